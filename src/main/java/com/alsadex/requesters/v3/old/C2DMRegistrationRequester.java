package com.alsadex.requesters.v3.old;

import com.alsadex.Application;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Registers the device for push messages by POSTing the nine default fields plus the token,
 * pushkey and senderid from args. The request goes as a UTF-8 form to the /api/send/push path on
 * the v3 API host and returns the response body stream from execute.
 */
public class C2DMRegistrationRequester extends AbstractRequester {

	private static final String URL = "/api/send/push";
	private static final String TAG = C2DMRegistrationRequester.class.getName();

	@Override
	public InputStream request(long evtId, Object... args) throws RequesterException, NetworkException {
		InputStream is = null;
		try {
			if (checkNetwork()) {
				HttpClient httpClient = initHttpClient();
				HttpPost request = new HttpPost(Application.getApiV3Host() + URL);
				settDefaultHeaderOptions(request);
				List<NameValuePair> nameValuePairs = getDefaultParams(evtId);
				// args must hold three Strings in the order token, pushkey, senderid. Fewer
				// elements or other types throw unchecked exceptions that are not wrapped.
				nameValuePairs.add(new BasicNameValuePair("token", (String) args[0]));
				nameValuePairs.add(new BasicNameValuePair("pushkey", (String) args[1]));
				nameValuePairs.add(new BasicNameValuePair("senderid", (String) args[2]));
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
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
