/*
 * Carries one lead for syncing in a form that both Jackson and Gson can map: a badge id, comment
 * and qualifier lists, a content object, a last-update time and a delete flag. Instances come in
 * two shapes: a full form with lists, content and lastUpdate, and a deletion form that sets only
 * badge_id and delete. The setters turn null input into empty values, but the public fields can
 * still be set to null directly.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncLeads {
    @JsonProperty("badge_id")
    public String badge_id;

    @JsonProperty("comments")
    public List<String> comments = new ArrayList<String>();

    /**
     * Both Jackson and Gson map this field to the key "content".
     */
    @JsonProperty("content")
    @SerializedName("content")
    public SyncLeadsContent syncLeadsContent = new SyncLeadsContent();

    /// The leads qualifiers ///

    @JsonProperty("qualifiers")
    public List<String> qualifiers = new ArrayList<String>();
    
    @JsonProperty("lastUpdate")
    public Long lastUpdate;

    @JsonProperty("delete")
    public Boolean delete;

    public SyncLeads(String badge_id, List<String> comments, SyncLeadsContent syncLeadsContent, List<String> qualifiers, long lastUpdate) {
        this.badge_id = badge_id;
        this.comments = comments;
        this.syncLeadsContent = syncLeadsContent;
        this.qualifiers = qualifiers;
        this.lastUpdate = lastUpdate;
    }
    
    /**
     * Deletion form: lastUpdate stays null, while comments, qualifiers and content keep the empty
     * values from their field initializers.
     */
    public SyncLeads(String badge_id, boolean delete) {
    	this.badge_id = badge_id;
    	this.delete = delete;
    }
    
    public SyncLeads() {
        // Starts with an empty badge id, empty lists and content, and the current time in
        // milliseconds since the epoch.
        this("", new ArrayList<String>(), new SyncLeadsContent(), new ArrayList<String>(), new Date().getTime());
    }
    
    public SyncLeads(boolean delete) { this("", delete);}

    public String getBadgeId() { return badge_id; }

    public void setBadgeId(String badge_id)
    {
        // TextUtils.isEmpty treats null and "" alike, so both cases store "".
        if (!TextUtils.isEmpty(badge_id))
        {
            this.badge_id = badge_id;
        }
        else
        {
            this.badge_id = "";
        }
    }

    public List<String> getComments() { return comments; }

    /// Will override obj passed param if "null" ///

    public void setComment(String comment)
    {
        comment = (comment == null) ? "" : comment;

        // Appends to the list currently held, so a null list passed to the first constructor makes
        // this throw NullPointerException.
        comments.add(comment);
    }

    public void setComment(String comment, int overridePosition)
    {
        comment = (comment == null) ? "" : comment;

        // Inserts rather than replaces: adding "x" at 1 to ["a","b"] gives ["a","x","b"]. The
        // position must lie from 0 to the list size, or IndexOutOfBoundsException is thrown.
        comments.add(overridePosition, comment);
    }

    public void setComments(ArrayList<String> comments)
    {
        if (comments != null)
        {
            // Keeps the caller's list itself, so later changes to it show up here.
            this.comments = comments;
        }
        else
        {
            this.comments = new ArrayList<String>();
        }
    }

    public SyncLeadsContent getSyncLeadsContent() {
        // A missing content yields a new empty object that is not stored, so changes made to it
        // are lost.
        return (syncLeadsContent != null) ? syncLeadsContent : new SyncLeadsContent();
    }

    public void setSyncLeadsContent(SyncLeadsContent syncLeadsContent) {
        if(syncLeadsContent != null)
            this.syncLeadsContent = syncLeadsContent;
        else
            this.syncLeadsContent = new SyncLeadsContent();
    }

    public List<String> getQualifiers() { return qualifiers; }

    // Will override obj passed param if "null"
    public void setQualifier(String qualifier)
    {
        qualifier = (qualifier == null) ? "" : qualifier;

        qualifiers.add(qualifier);
    }

    public void setQualifier(String qualifier, int overridePosition)
    {
        qualifier = (qualifier == null) ? "" : qualifier;

        // Inserts at the position like setComment, shifting later qualifiers right.
        qualifiers.add(overridePosition, qualifier);
    }

    public void setQualifiers(ArrayList<String> qualifiers)
    {
        if (qualifiers != null)
        {
            this.qualifiers = qualifiers;
        }
        else
        {
            this.qualifiers = new ArrayList<String>();
        }
    }

    public Long getLastUpdate() { return lastUpdate; }

    /**
     * Takes a primitive, so this setter cannot put lastUpdate back to null.
     */
    public void setLastUpdate(long lastUpdate) { this.lastUpdate = lastUpdate; }
    
    public Boolean getDelete() { return delete; }
    
    public void setDelete(Boolean delete) {
    	// Null is stored as false.
    	if(delete != null)
        	this.delete = delete;
        else
        	this.delete = false;
    }
}
