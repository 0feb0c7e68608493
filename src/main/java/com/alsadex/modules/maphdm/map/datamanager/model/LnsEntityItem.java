/*
 * Plain holder of five strings: id, geo id, entity name, booth name and floor. The constructor
 * sets them and the getters read them. Unlike GeoItem, geo id and floor are strings here and no
 * JSON names are declared.
 */
package com.alsadex.modules.maphdm.map.datamanager.model;

public class LnsEntityItem {

    public String id;

    public String geoID;

    public String entityName;

    public String boothName;

    public String floor;

    public LnsEntityItem(String id, String geoID, String entityName, String boothName, String floor) {
        this.id = id;
        this.geoID = geoID;
        this.entityName = entityName;
        this.boothName = boothName;
        this.floor = floor;
    }

    public String getId() {
        return id;
    }

    public String getGeoID() {
        return geoID;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getBoothName() {
        return boothName;
    }

    public String getFloor() {
        return floor;
    }
}
