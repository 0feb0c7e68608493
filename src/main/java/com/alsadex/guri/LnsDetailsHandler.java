package com.alsadex.guri;

import android.content.Context;

import com.alsadex.dispatchers.modules.LnsModuleDispatcher;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Opens the details of an entity of a list module.
 */
class LnsDetailsHandler extends GUriHandler<LnsDetailsHandler.Json>
{
    @Override
    public boolean fire(Context context)
    {
        return new LnsModuleDispatcher(context, eventId).dispatchToLnsEntity(jsonObject.moduleId, jsonObject.entityId);
    }

    @Override
    public boolean tryDispatch(HandlerCallbacks callback)
    {
        return callback.dispatchLnsDetails(eventId, jsonObject.moduleId, jsonObject.entityId);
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
        @JsonProperty("entityId")
        String entityId;
    }

    public interface Callback
    {
        boolean dispatchLnsDetails(long eventId, String moduleId, String entityId);
    }
}
