/*
 * Gives every subclass JSON output through Jackson and makes it Parcelable, leaving the parcel
 * methods to each subclass.
 */
package com.alsadex.entities;

import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

public abstract class AbstractPojo implements Parcelable {
    public String toJson() throws JsonGenerationException, JsonMappingException, IOException {
        ObjectMapper mapper = new ObjectMapper();
        // A fresh mapper is built on each call. This setting drops null values inside Map
        // properties only; other null properties are still written.
        mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
        return mapper.writeValueAsString(this);
    }
}
