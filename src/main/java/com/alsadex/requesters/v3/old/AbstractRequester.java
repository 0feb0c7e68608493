/*
 * Base class for blocking HTTP requesters built on Apache HttpClient. A subclass's request usually
 * calls checkNetwork first, builds a fresh client with initHttpClient and adds headers with
 * settDefaultHeaderOptions. It then fills a form from getDefaultParams and hands the request to
 * execute or executeStreamAndLength, which return the response body, gunzipped when needed.
 * mClient and mRequest hold the latest client and request so that abort can cancel them. Each call
 * overwrites both fields, so one instance tracks one request at a time. Transport failures are
 * wrapped in RequesterException after mClient's connection manager is shut down.
 */
package com.alsadex.requesters.v3.old;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alsadex.Application;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.requesters.StreamAndLength;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;

import com.alsadex.utils.Encrypt;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.MathUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import timber.log.Timber;

@Deprecated
public abstract class AbstractRequester {
	
	/**
	 * Set by each initHttpClient call. execute, executeStreamAndLength and abort shut down this
	 * client's connection manager, which need not be the client passed to execute.
	 */
	protected HttpClient mClient;
	/**
	 * Assigned before the request runs, so abort can cancel it while execute is still blocked.
	 */
	protected HttpUriRequest mRequest;
	protected static final boolean DEBUG_STREAM = false;
	
	/**
	 * Builds a new mutable list of nine device and event fields each time, so callers can append
	 * their own pairs without affecting other requests.
	 */
	protected List<NameValuePair> getDefaultParams(long evtId) {
		int version = 0;
		Application application = Application.getInstance();
		application.getPreferences();
		// The event's version comes from Application for this evtId and is sent as a decimal
		// string.
		version = application.getEventVersion(evtId);
		
		List< NameValuePair > nameValuePairs = new ArrayList< NameValuePair >();
        // Sends language and country joined by an underscore, for example "fr_FR" under a
        // French-France locale. The multipart variant sends only "fr".
        nameValuePairs.add( new BasicNameValuePair( "lang", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()));
		nameValuePairs.add( new BasicNameValuePair( "version", String.valueOf( version ) ) );
		nameValuePairs.add( new BasicNameValuePair( "idEvent", String.valueOf( evtId ) ) );
		nameValuePairs.add( new BasicNameValuePair( "appVersion", InformationsContent.getApplicationVersion() ) );
		nameValuePairs.add( new BasicNameValuePair( "idPhone", InformationsContent.getPhoneId() ) );
		nameValuePairs.add( new BasicNameValuePair( "OSVersion", InformationsContent.getAndroidVersion() ) );
		nameValuePairs.add( new BasicNameValuePair( "marque", InformationsContent.getPhoneManufacturer() ) );
		nameValuePairs.add( new BasicNameValuePair( "model", InformationsContent.getPhoneModel() ) );
		nameValuePairs.add( new BasicNameValuePair( "screen", InformationsContent.getScreenSize() ) );
		return nameValuePairs;
	}
	
	/**
	 * Same nine fields as getDefaultParams, but as browser-compatible multipart parts; the
	 * StringBody constructor is the source of the declared UnsupportedEncodingException.
	 */
	public MultipartEntity getDefaultMultiPartParams(long evtId) throws UnsupportedEncodingException {
		int version = Application.getInstance().getEventVersion(evtId);

		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		entity.addPart("lang", new StringBody(Locale.getDefault().getLanguage()));
		entity.addPart("version", new StringBody(String.valueOf(version)));
		entity.addPart("idEvent", new StringBody(String.valueOf(evtId)));
		entity.addPart("appVersion", new StringBody(InformationsContent.getApplicationVersion()));
		entity.addPart("idPhone", new StringBody(InformationsContent.getPhoneId()));
		entity.addPart("OSVersion", new StringBody(InformationsContent.getAndroidVersion()));
		entity.addPart("marque", new StringBody(InformationsContent.getPhoneManufacturer()));
		entity.addPart("model", new StringBody(InformationsContent.getPhoneModel()));
		entity.addPart("screen", new StringBody(InformationsContent.getScreenSize()));
		return entity;
	}

	/**
	 * Subclasses send their request for event evtId and return the body stream, or null when no
	 * request was made or the response had no entity; the meaning of args is defined per subclass.
	 */
	public abstract InputStream request(long evtId, Object... args) throws RequesterException, NetworkException, GoomeoException;

	/**
	 * Adds the headers that every requester sends.
	 */
	protected void settDefaultHeaderOptions(AbstractHttpMessage httpRequest) {
	    // execute and executeStreamAndLength unwrap only a "gzip" Content-Encoding, so only gzip
	    // is advertised.
	    httpRequest.addHeader("Accept-Encoding", "gzip");
		// The key hash is derived again on every request.
		httpRequest.addHeader("Api-Key", Encrypt.deriveKeyHash());
	}
	
	/**
	 * Only the connect timeout is set, at 30 000 ms. Expect-continue is disabled so a POST body
	 * goes out at once rather than after a 100 Continue reply.
	 */
	protected HttpParams getDefaultHttpSettings() {
		HttpParams httpParameters = new BasicHttpParams();
		//timeout in milliseconds until a connection is established
		int timeoutConnection = 30000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParameters, "utf-8");
		httpParameters.setBooleanParameter("http.protocol.expect-continue", false);
		return httpParameters;
	}
	
	/**
	 * Returns true or throws NetworkException, so the callers' if (checkNetwork()) guard never
	 * takes its false path. A connected or connecting Wi-Fi network passes; any other type passes
	 * unless its subtype is GPRS or unknown.
	 */
	protected boolean checkNetwork() throws NetworkException {
		boolean result = false;
        boolean internet = false;
        boolean wifi = false;
        boolean mobile = false;

        ConnectivityManager cm = (ConnectivityManager)Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if ((activeNetwork != null) && (activeNetwork.isConnectedOrConnecting())) {
        	internet = true;
        }
        if (internet) {
        	// activeNetwork is non-null here because internet is set only after the null check.
        	int networkType = activeNetwork.getType();
        	switch (networkType) {
        	case ConnectivityManager.TYPE_WIFI:
        		wifi = true;
        		break;
        	default:
    			// Non-Wi-Fi types are judged by subtype: for example, an EDGE subtype sets mobile
    			// and passes, while GPRS leaves it false and leads to the exception below.
    			int subtype = activeNetwork.getSubtype();
    			// GPRS and unknown mobile networks are not accepted
        		if (subtype == TelephonyManager.NETWORK_TYPE_GPRS) {
        			mobile = false;
        		}
    			else if (subtype == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
        			mobile = false;
        		}
    			else {
        			mobile = true;
        		}
        		break;
        	}
        }
        // Both branches require internet, which already holds whenever wifi or mobile is true.
        if ((internet && wifi) || (internet && mobile)) {
        	result = true;
        }
        if (!result) {
        	throw new NetworkException("Network Error");
        }
        return result;
	}
	
	/**
	 * Creates a new client on every call and stores it in mClient. It uses a thread-safe
	 * connection manager with http on port 80, https on port 443 and browser-compatible hostname
	 * checks. If any step throws, a default DefaultHttpClient is used instead, without the 30 s
	 * connect timeout.
	 */
	protected HttpClient initHttpClient() {
		HttpParams params = getDefaultHttpSettings();
        try {
        	SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
        	sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        	
        	HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        	HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        	SchemeRegistry registry = new SchemeRegistry();
        	registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        	registry.register(new Scheme("https", sf, 443));
        	ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
        	mClient = new DefaultHttpClient(ccm, params);
        }
        catch (Exception e) {
        	mClient = new DefaultHttpClient();
        }
		return mClient;
	}

	/**
	 * Runs the request synchronously and returns the body stream; the tag argument is not used.
	 * Only statuses accepted by MathUtils.between(statuscode, 200, 300, true, false) return a
	 * body; any other status throws RequesterException.
	 */
	protected InputStream execute(HttpClient client, HttpUriRequest request, String tag) throws RequesterException, NetworkException {
	    Timber.d("Start requesting request %s", request.getURI().toString());
		InputStream is = null;
		try {
			mRequest = request;
			HttpResponse httpResponse = client.execute(request);
			HttpEntity entity = httpResponse.getEntity();
			// The encoding header is read before the entity is detached on the next line; the
			// local entity reference keeps its content readable.
			Header tabHeader = httpResponse.getFirstHeader("Content-Encoding");
			httpResponse.setEntity(null);

			StatusLine statusline = httpResponse.getStatusLine();

			// With no status line the code stays 0, fails the range check and throws.
			int statuscode = 0;
			if (statusline != null) {
				statuscode = statusline.getStatusCode();
			}

			if (!MathUtils.between(statuscode, 200, 300, true, false)) {
				// Shuts down mClient, the latest client from initHttpClient, rather than the
				// client argument.
				if (mClient != null) {
					mClient.getConnectionManager().shutdown();
				}
				throw new RequesterException("Aborting request, received status code " + statuscode);
			}

			// A successful response without an entity returns null.
			if (entity != null) {
				Timber.d("Received something");
				// Matching is exact and case-sensitive: "gzip" is unwrapped, while "GZIP" or
				// "x-gzip" bodies are returned raw. The GZIPInputStream constructor reads the gzip
				// header, so a bad header ends in the IOException branch.
				if (tabHeader != null && tabHeader.getValue().equals("gzip")) {
					Timber.d("GZIPPED response");
					is = new GZIPInputStream(entity.getContent());
				} else {
					Timber.d("Response not compressed");
					is = entity.getContent();
				}
			}
		} catch (ClientProtocolException e) {
			if (mClient != null) {
				mClient.getConnectionManager().shutdown();
			}
			throw new RequesterException("ClientProtocolException", e);
		} catch (IllegalStateException e) {
			if (mClient != null) {
				mClient.getConnectionManager().shutdown();
			}
			throw new RequesterException("IllegalStateException", e);
		} catch (IOException e) {
			if (mClient != null) {
				mClient.getConnectionManager().shutdown();
			}
			throw new RequesterException("IOException", e);
		}
		// The caller receives an open stream backed by the live connection and must read and close
		// it.
		return is;
	}

	/**
	 * Like execute, but it also returns the body length and never checks the status code, so an
	 * error page comes back like a normal body. It returns null when the response has no entity.
	 */
	protected StreamAndLength executeStreamAndLength(HttpClient client, HttpUriRequest request, String tag) throws RequesterException, NetworkException {
	    Timber.d("Start requesting request %s", request.getURI().toString());
	    StreamAndLength r = null;
		try {
			mRequest = request;
			HttpResponse httpResponse = client.execute(request);
			HttpEntity entity = httpResponse.getEntity();
			Header tabHeader = httpResponse.getFirstHeader("Content-Encoding");
			if (entity != null) {
				r = new StreamAndLength();
				Timber.d("Received something");
				if (tabHeader != null && tabHeader.getValue().equals("gzip")) {
					Timber.d("GZIPPED response");
					// For gzip responses this is the compressed Content-Length, not the number of
					// bytes the stream will yield.
					r.setLength(entity.getContentLength());
					r.setStream(new GZIPInputStream(entity.getContent()));
				} else {
					Timber.d("Response not compressed");
					r.setLength(entity.getContentLength());
					r.setStream(entity.getContent());

				}
				// getContentLength gives a negative value when the length is unknown. The header
				// is then parsed directly; if the header is missing, the resulting exception is
				// printed and the length stays negative.
				if (r.getLength() < 0) {
					try {
						r.setLength(Long.parseLong(httpResponse.getFirstHeader("Content-Length").getValue()));
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The entity is detached only after its stream and length have been taken.
			httpResponse.setEntity(null);
		} catch (ClientProtocolException e) {
			if (mClient != null) {
				mClient.getConnectionManager().shutdown();
			}
			throw new RequesterException("ClientProtocolException", e);
		} catch (IllegalStateException e) {
			if (mClient != null) {
				mClient.getConnectionManager().shutdown();
			}
			throw new RequesterException("IllegalStateException", e);
		} catch (IOException e) {
			if (mClient != null) {
				mClient.getConnectionManager().shutdown();
			}
			throw new RequesterException("IOException", e);
		}
		return r;
	}
	
	/**
	 * Can be called from another thread to cancel a request blocked in execute. Shutting down
	 * mClient's connection manager leaves that client unusable, so a later request needs a new
	 * initHttpClient call.
	 */
	public void abort() {
		if (mRequest != null) {
			mRequest.abort();
		}
		if (mClient != null) {
			mClient.getConnectionManager().shutdown();
		}
	}
}
