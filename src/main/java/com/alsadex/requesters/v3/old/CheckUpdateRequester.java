package com.alsadex.requesters.v3.old;

import com.alsadex.Application;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;

/**
 * Asks the v3 API's /api/data/isupdated path about event evtId by POSTing the nine default fields,
 * which include the event's stored version. It returns the body stream from execute and ignores
 * args.
 */
public class CheckUpdateRequester extends AbstractRequester {

	private static final String URL = "/api/data/isupdated";
	
	@Override
	public InputStream request(long evtId, Object... args) throws RequesterException, NetworkException {
		InputStream is = null;
		try {
			if (checkNetwork()) {
				HttpClient httpClient = initHttpClient();
				HttpPost request = new HttpPost(Application.getApiV3Host() + URL);
				settDefaultHeaderOptions(request);
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(getDefaultParams(evtId), HTTP.UTF_8);
				request.setEntity( entity );
				is = execute(httpClient, request, getClass().getName());
			}
			return is;
		} catch (UnsupportedEncodingException e) {
			throw new RequesterException("UnsupportedEncodingException", e);
		}
	}
	
}
