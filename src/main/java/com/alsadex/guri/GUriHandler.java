package com.alsadex.guri;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The action of one kind of GUri, with the event it is for and its parameters read from the
 * link's JSON.
 */
public abstract class GUriHandler<T>
{
    /**
     * What a screen must offer to show the targets of links itself.
     */
    public interface HandlerCallbacks extends ProfileBadgeHandler.Callback, ProfileMenuHandler.Callback,
        ProfileViewHandler.Callback, YouAreHereHandler.Callback, LnsDetailsHandler.Callback, LnsListHandler.Callback,
        MapHDHandler.Callback
    {
    }

    protected T jsonObject;

    protected long eventId;

    void init(long eventId, ObjectMapper objectMapper, JsonNode params) throws JsonProcessingException
    {
        this.eventId = eventId;
        this.jsonObject = mapObject(objectMapper, params);
    }

    public T getJsonObject()
    {
        return jsonObject;
    }

    public long getEventId()
    {
        return eventId;
    }

    /**
     * Runs the action from any context; false when it could not.
     */
    public abstract boolean fire(Context context);

    protected abstract T mapObject(ObjectMapper objectMapper, JsonNode eventData) throws JsonProcessingException;

    /**
     * Hands the action to the screen showing the link; false when the screen does not take it.
     */
    public boolean tryDispatch(HandlerCallbacks callback)
    {
        return false;
    }
}
