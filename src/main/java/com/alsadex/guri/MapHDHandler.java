package com.alsadex.guri;

import android.content.Context;

import com.alsadex.dispatchers.modules.MapHDModuleDispatcher;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Shows a place (geoId) on an HD map module.
 */
class MapHDHandler extends GUriHandler<MapHDHandler.Json>
{
    @Override
    public boolean fire(Context context)
    {
        MapHDModuleDispatcher dispatcher = new MapHDModuleDispatcher(context, eventId);
        dispatcher.setModuleID(jsonObject.moduleId);
        return dispatcher.dispatch(jsonObject.geoId, false);
    }

    @Override
    public boolean tryDispatch(HandlerCallbacks callback)
    {
        return callback.dispatchMapHD(eventId, jsonObject.moduleId, jsonObject.geoId, false);
    }

    @Override
    protected Json mapObject(ObjectMapper objectMapper, JsonNode eventData) throws JsonProcessingException
    {
        return objectMapper.treeToValue(eventData, Json.class);
    }

    static class Json
    {
        @JsonProperty("moduleId")
        String moduleId;
        @JsonProperty("geoId")
        long geoId;
    }

    public interface Callback
    {
        boolean dispatchMapHD(long eventId, String moduleId, long geoId, boolean fromMapHD);
    }
}
