/*
 * Shows a "you are here" position on a map module. The payload names a module, a map and x and y
 * coordinates. fire passes them to a MapModuleDispatcher built for the inherited event id, while
 * tryDispatch hands the same values plus the event id to a host callback. Both return the result
 * of whichever side handled the request.
 */
package com.alsadex.guri;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dispatchers.modules.MapModuleDispatcher;

class YouAreHereHandler extends GUriHandler<YouAreHereHandler.Json>
{
    @Override
    public boolean fire(Context context) {
        // A new dispatcher is created on every call and is given the module ID before dispatch
        // receives the map id and coordinates.
        MapModuleDispatcher dispatcher = new MapModuleDispatcher(context, eventId);

        dispatcher.setModuleID(getJsonObject().moduleId);

        // Returns the dispatcher's own result.
        return dispatcher.dispatch(getJsonObject().mapId, getJsonObject().x, getJsonObject().y);
    }

    @Override
    protected Json mapObject(ObjectMapper objectMapper, JsonNode eventData) throws JsonProcessingException
    {
        return objectMapper.treeToValue(eventData, Json.class);
    }

    @Override
    public boolean tryDispatch(HandlerCallbacks callback)
    {
        // Same values as fire, read here from jsonObject directly and given to the host together
        // with the event id.
        return callback.dispatchYouAreHere(getEventId(), jsonObject.moduleId, jsonObject.mapId, jsonObject.x, jsonObject.y);
    }

    @JsonIgnoreProperties
    static public class Json
    {
        @JsonProperty("moduleId")
        String moduleId;

        @JsonProperty("mapId")
        String mapId;

        /**
         * Coordinates are floats and stay 0 when their keys are missing, while moduleId and mapId
         * stay null.
         */
        @JsonProperty("x")
        float x;

        @JsonProperty("y")
        float y;

        Json()
        {
        }

        public void setModuleId(String moduleId)
        {
            this.moduleId = moduleId;
        }

        public void setMapId(String mapId)
        {
            this.mapId = mapId;
        }

        public void setX(float x)
        {
            this.x = x;
        }

        public void setY(float y)
        {
            this.y = y;
        }

        @Override
        public String toString()
        {
            return "Json{" +
                "moduleId='" + moduleId + '\'' +
                ", mapId='" + mapId + '\'' +
                ", x='" + x + '\'' +
                ", y='" + y + '\'' +
                '}';
        }
    }

    /**
     * Host hook for showing the position; true means the host handled it.
     */
    public interface Callback
    {
        boolean dispatchYouAreHere(long eventId, String moduleId, String mapId, float x, float y);
    }
}
