/*
 * Parses a splash payload with tap, complete, time and url keys into Json but takes no action of
 * its own. fire returns false on every call, so the handler reports that it did nothing. The
 * parsed values can be read through the Json getters.
 */
package com.alsadex.guri;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public class SplashHandler extends GUriHandler<SplashHandler.Json>
{
    @Override
    public boolean fire(Context context)
    {
        // Always false, and no screen or notification is started here.
        return false;
    }

    @Override
    protected Json mapObject(ObjectMapper objectMapper, JsonNode eventData) throws JsonProcessingException
    {
        return objectMapper.treeToValue(eventData, Json.class);
    }

    /**
     * Jackson-bound splash values; each string field stays null when its key is missing.
     */
    @JsonIgnoreProperties
    static public class Json
    {
        @JsonProperty("tap")
        String tap;

        @JsonProperty("complete")
        String complete;

        /**
         * Held as an int, so it stays 0 when the time key is absent.
         */
        @JsonProperty("time")
        int time;

        @JsonProperty("url")
        String url;

        Json()
        {
        }

        public String getTap()
        {
            return tap;
        }

        public String getComplete()
        {
            return complete;
        }

        public int getTime()
        {
            return time;
        }

        public String getUrl()
        {
            return url;
        }

        public void setTap(String tap)
        {
            this.tap = tap;
        }

        public void setComplete(String complete)
        {
            this.complete = complete;
        }

        public void setTime(int time)
        {
            this.time = time;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }

        @Override
        public String toString()
        {
            return "Json{" +
                "tap='" + tap + '\'' +
                ", complete='" + complete + '\'' +
                ", time=" + time +
                ", url='" + url + '\'' +
                '}';
        }
    }
}
