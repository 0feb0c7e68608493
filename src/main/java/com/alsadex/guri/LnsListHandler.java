package com.alsadex.guri;

import android.content.Context;

import com.alsadex.dispatchers.modules.LnsModuleDispatcher;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Opens the list of a category of a list module, in the given sort.
 */
class LnsListHandler extends GUriHandler<LnsListHandler.Json>
{
    @Override
    public boolean fire(Context context)
    {
        LnsModuleDispatcher dispatcher = new LnsModuleDispatcher(context, eventId);
        dispatcher.setModuleID(jsonObject.moduleId);
        return dispatcher.dispatchToList(jsonObject.categoryId, jsonObject.sortId);
    }

    @Override
    public boolean tryDispatch(HandlerCallbacks callback)
    {
        return callback.dispatchLnsList(eventId, jsonObject.moduleId, jsonObject.categoryId, jsonObject.sortId);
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
        @JsonProperty("categoryId")
        String categoryId;
        @JsonProperty("sortId")
        String sortId;
    }

    public interface Callback
    {
        boolean dispatchLnsList(long eventId, String moduleId, String categoryId, String sortId);
    }
}
