package com.alsadex.requesters.v3.old;

import com.alsadex.Application;
import com.alsadex.common.socialnetworks.SocialPerson;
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
 * Sends a contact card built from a SocialPerson to the v3 API's /api/send/vcard path. It does
 * this as a UTF-8 form POST of the nine default fields followed by vCard-style keys and social
 * profile keys, and returns execute's body stream.
 */
public class CardRequester extends AbstractRequester {

	private static final String URL = "/api/send/vcard";
	private static final String TAG = CardRequester.class.getName();

	@Override
	public InputStream request(long evtId, Object... args) throws RequesterException, NetworkException {
		InputStream is = null;
		try {

			if (checkNetwork()) {
				HttpClient httpClient = initHttpClient();
				HttpPost request = new HttpPost(Application.getApiV3Host() + URL);
				settDefaultHeaderOptions(request);
				// args[0] must be a SocialPerson. An empty args throws
				// ArrayIndexOutOfBoundsException and a null args[0] a NullPointerException at the
				// first getter; neither is wrapped.
				SocialPerson sp = (SocialPerson) args[0];
				List<NameValuePair> nameValuePairs = getDefaultParams(evtId);
				
				// Each null field is sent as an empty string, so every key always appears in the
				// form.
				nameValuePairs.add(new BasicNameValuePair("N", sp.getName() != null ? sp.getName() : ""));
				nameValuePairs.add(new BasicNameValuePair("ORG", sp.getCompany() != null ? sp.getCompany() : ""));
				nameValuePairs.add(new BasicNameValuePair("TITLE", sp.getFunction() != null ? sp.getFunction() : ""));
				nameValuePairs.add(new BasicNameValuePair("TEL", sp.getPhone() != null ? sp.getPhone() : ""));
				nameValuePairs.add(new BasicNameValuePair("EMAIL", sp.getMail() != null ? sp.getMail() : ""));
				nameValuePairs.add(new BasicNameValuePair("ADR", sp.getAddress() != null ? sp.getAddress() : ""));
				nameValuePairs.add(new BasicNameValuePair("URL", sp.getWebsite() != null ? sp.getWebsite() : ""));
				// NOTE carries the person's badge value.
				nameValuePairs.add(new BasicNameValuePair("NOTE", sp.getBadge() != null ? sp.getBadge() : ""));
				// The boolean is sent as "1" or "0".
				nameValuePairs.add(new BasicNameValuePair("CHECKED", sp.isMailboxChecked() ? "1" : "0"));
				nameValuePairs.add(new BasicNameValuePair("id", sp.getId() != null ? sp.getId() : ""));
				nameValuePairs.add(new BasicNameValuePair("friends", sp.getFriends() != null ? sp.getFriends() : ""));
				nameValuePairs.add(new BasicNameValuePair("gender", sp.getGender() != null ? sp.getGender() : ""));
				nameValuePairs.add(new BasicNameValuePair("avatar", sp.getAvatar() != null ? sp.getAvatar() : ""));
				nameValuePairs.add(new BasicNameValuePair("connection", sp.getConnectionType() != null ? sp.getConnectionType() : ""));
				
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
				request.setEntity(entity);
				is = execute(httpClient, request, TAG);
			}

			// Null when execute got no entity; NetworkException from checkNetwork propagates
			// unchanged because it is declared.
			return is;
		} catch (UnsupportedEncodingException e) {
			throw new RequesterException("UnsupportedEncodingException", e);
		}
	}
}
