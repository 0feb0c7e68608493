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
 * Asks the v3 API to stop push messages for this device by POSTing only the nine default fields to
 * /api/send/nopush. args is ignored, and the body stream from execute is returned.
 */
public class C2DMUnregistrationRequester extends AbstractRequester {

	private static final String URL = "/api/send/nopush";
	/**
	 * Holds the registration class's name; execute ignores its tag argument, so this has no effect
	 * on the request.
	 */
	private static final String TAG = C2DMRegistrationRequester.class.getName();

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
				is = execute(httpClient, request, TAG);
			}
			return is;
		} catch (UnsupportedEncodingException e) {
			throw new RequesterException("UnsupportedEncodingException", e);
		} catch (NetworkException e) {
			throw e;
		}
	}
	
}
