package com.alsadex.guri;

import android.content.Context;
import android.net.Uri;

import com.alsadex.Application;
import com.alsadex.utils.Encrypt;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import timber.log.Timber;

/**
 * An in-app link: alsadex://guri/ACTION?q=PARAMS, where ACTION names the handler (last path
 * segment) and PARAMS is {"eventId": ..., "params": {...}} encoded as Encrypt.decryptGUri reads
 * it. Without eventId the link is for the current event; without q it has no parameters.
 */
public class GUri
{
    public static final String SCHEME = "alsadex";

    private static final ObjectMapper MAPPER = new ObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final Uri mUri;

    private GUriHandler<?> mHandler;

    private GUri(Uri uri)
    {
        mUri = uri;
        GUriHandler<?> handler = uri == null || !SCHEME.equals(uri.getScheme()) ? null : newHandler(uri.getLastPathSegment());
        if (handler != null)
        {
            try
            {
                String query = uri.getQueryParameter("q");
                JsonNode root = query == null ? MAPPER.createObjectNode() : MAPPER.readTree(Encrypt.decryptGUri(query));
                handler.init(root.path("eventId").asLong(Application.getInstance().getEventId()), MAPPER,
                    root.has("params") ? root.get("params") : MAPPER.createObjectNode());
                mHandler = handler;
            }
            catch (Exception e)
            {
                Timber.w(e, "Invalid GUri %s", uri);
            }
        }
    }

    private static GUriHandler<?> newHandler(String action)
    {
        if (action == null)
        {
            return null;
        }
        switch (action)
        {
            case "notification":
                return new NotificationHandler();
            case "profileBadge":
                return new ProfileBadgeHandler();
            case "profileMenu":
                return new ProfileMenuHandler();
            case "profileView":
                return new ProfileViewHandler();
            case "splash":
                return new SplashHandler();
            case "youAreHere":
                return new YouAreHereHandler();
            case "lnsDetails":
                return new LnsDetailsHandler();
            case "lnsList":
                return new LnsListHandler();
            case "mapHD":
                return new MapHDHandler();
            default:
                return null;
        }
    }

    public static GUri from(Uri uri)
    {
        return new GUri(uri);
    }

    public static GUri from(String uri)
    {
        return new GUri(uri == null ? null : Uri.parse(uri));
    }

    /**
     * A link that only opens the app.
     */
    public static Uri defaultUri()
    {
        return Uri.parse(SCHEME + "://guri");
    }

    public boolean isValid()
    {
        return mHandler != null;
    }

    public GUriHandler getHandler()
    {
        return mHandler;
    }

    public Uri getUri()
    {
        return mUri;
    }

    public boolean fire(Context context)
    {
        return isValid() && mHandler.fire(context);
    }
}
