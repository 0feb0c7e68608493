package com.alsadex.entities;

/**
 * A visit note backed by a file (photo, audio or video) stored locally and as a server blob.
 */
public interface MvLnsFileNote {

    String getId();

    String getUri();

    void setUri(String uri);

    String getAzureBlob();

    void setAzureBlob(String azureBlob);

    void update();

    String getNoteType();
}
