/*
 * Groups leads and qualifiers into one object that Jackson and Gson both map to the keys leads and
 * qualifiers. The no-argument constructor starts both lists empty, and the add and delete methods
 * work directly on the lists the getters return.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class SyncLeadsList {

    @JsonProperty("leads")
    @com.google.gson.annotations.SerializedName("leads")
    List<SyncLeads> syncLeadsList = new ArrayList<>();

    @JsonProperty("qualifiers")
    @com.google.gson.annotations.SerializedName("qualifiers")
    List<SyncLeadsQualifiers> syncLeadsQualifiersList = new ArrayList<>();

    /**
     * Stores the given lists by reference. Passing null leaves that list null, and the matching
     * add or delete method then throws NullPointerException.
     */
    @JsonCreator
    public SyncLeadsList(@JsonProperty("leads") ArrayList<SyncLeads> syncLeadsList, @JsonProperty("qualifiers") ArrayList<SyncLeadsQualifiers> syncLeadsQualifiersList) {
        this.syncLeadsList = syncLeadsList;
        this.syncLeadsQualifiersList = syncLeadsQualifiersList;
    }

    @JsonCreator
    public SyncLeadsList() {
        this(new ArrayList<SyncLeads>(), new ArrayList<SyncLeadsQualifiers>());
    }

    public List<SyncLeads> getSyncLeadsList() {
        return syncLeadsList;
    }

    public void addSyncLeads(SyncLeads syncLeads) {
        this.syncLeadsList.add(syncLeads);
    }

    public void deleteSyncLeads(SyncLeads syncLeads) {
        syncLeadsList.remove(syncLeads);
    }

    /**
     * The int parameter selects List.remove(int), which removes by position and throws
     * IndexOutOfBoundsException when index is out of range. deleteSyncLeads instead removes the
     * first element equal to its argument.
     */
    public void deleteSyncLeadsByIndex(int index) {
        syncLeadsList.remove(index);
    }

    public List<SyncLeadsQualifiers> getSyncLeadsQualifiersList() {
        return syncLeadsQualifiersList;
    }

    public void addSyncLeadsQualifiers(SyncLeadsQualifiers syncLeadsQualifiers) {
        this.syncLeadsQualifiersList.add(syncLeadsQualifiers);
    }

    public void deleteSyncLeadsQualifiers(SyncLeadsQualifiers syncLeadsQualifiers) {
        syncLeadsQualifiersList.remove(syncLeadsQualifiers);
    }

    /**
     * Same positional removal as deleteSyncLeadsByIndex, applied to the qualifiers list.
     */
    public void deleteSyncLeadsQualifiersByIndex(int index) {
        syncLeadsQualifiersList.remove(index);
    }
}
