/*
 * Sends a badge id to a server described by a Badge object rather than to the API host. The badge
 * supplies the URL, the HTTP method, the form field name for the id and extra fixed parameters,
 * and none of the default device fields are sent. The request goes through execute, so a non-2xx
 * status throws.
 */
package com.alsadex.requesters.v3.old;

import com.alsadex.exceptions.GoomeoException;
import com.alsadex.models.Badge;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class BadgeRequester extends AbstractRequester {

	/**
	 * Supplies the URL, the method ("POST" or "GET"), the id field name and an optional
	 * "k=v&k2=v2" parameter string.
	 */
	private Badge mBadge;

	private static final String TAG = "Requesting badge";
	
	public BadgeRequester(Badge badge) {
		mBadge = badge;
	}
	
	@Override
	public InputStream request(long evtId, Object... args) throws RequesterException, NetworkException, GoomeoException {
		InputStream is = null;

		// With null args nothing is sent and null is returned.
		if (args != null) {
			try {
				// fails when no badge id was given
				args[0].toString();
			}
			catch (Exception e) {
				// Reached when args is empty or args[0] is null.
				throw new GoomeoException("Bad Badge Id", e);
			}
			try {
				
				if (checkNetwork()) {
					HttpClient httpClient = initHttpClient();

					List< NameValuePair > nameValuePairs = new ArrayList< NameValuePair >();
					nameValuePairs.add( new BasicNameValuePair( mBadge.getInput(), args[0].toString() ) );


					if (mBadge.getParams() != null && mBadge.getParams().length() > 0) {
						// Pairs are split on "&" then "="; for example "a=1&b=&c=2=3" yields (a,1)
						// and (c,2). "b=" splits to one element and is skipped, and "=3" is
						// dropped. Values are not URL-decoded before being re-encoded.
						String [] tabAttributes = mBadge.getParams().split("&");
						for (String attribute : tabAttributes) {
							if (attribute != null && attribute.length() > 0) {
								String [] tabKV = attribute.split("=");
								if (tabKV.length >= 2) {
									nameValuePairs.add(new BasicNameValuePair(tabKV[0], tabKV[1]));
								}
							}
						}
					}

					HttpUriRequest request = null; 
					// The comparison is case-sensitive; any other value, such as "post", leaves
					// request null, so null is returned without a network call.
					if (mBadge.getMethod().equals("POST")) {
						request = new HttpPost(mBadge.getUrl());
						UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
						( (HttpPost)request ).setEntity( entity );
					}
					else if (mBadge.getMethod().equals("GET")) {
						// The GET query string is the UTF-8 form encoding of the same pairs the
						// POST branch puts in its body.
						request = new HttpGet(mBadge.getUrl() + "?" + URLEncodedUtils.format(nameValuePairs, HTTP.UTF_8));
					}
					if (request != null) {
						settDefaultHeaderOptions((AbstractHttpMessage) request);
						is = execute(httpClient, request, TAG);
					}
				}
				return is;
			} catch (NetworkException e) {
				throw e;
			} catch (UnsupportedEncodingException e) {
				throw new RequesterException(e);
			}
		}
		return is;
	}
}
