/*
 * Represents a booth as an item selectable on the map view, so it can be shown and located by
 * name, map id and reference id. Its position is the centre of a box derived from a shape string
 * when the object is built. Most SelectableItem members return null, false or do nothing; a booth
 * supplies only its title, name, position, map id, reference id, item type BOOTH and
 * path-findability.
 */
package com.alsadex.models;

import android.graphics.PointF;
import android.graphics.RectF;

import com.alsadex.common.shapes.ShapeUtils;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.gl.base.TextureManager;

import java.io.Serializable;
import java.util.List;

public class GEBooth implements MapGLSurfaceView.SelectableItem, Serializable {

    private String      boothName;

    private String      mapId;
    private String      mapName;
    private Long        boothId;
    private float       x;
    private float       y;

    public GEBooth() {}

    public GEBooth(Long boothId, String mapId, String boothName, String mapName, String innerbox) {
        super();

        this.boothId    = boothId;
        this.mapId       = mapId;
        this.boothName      = boothName;
        this.mapName        = mapName;

        // If ShapeUtils yields no box, x and y stay 0. For a box from (10,20) to (30,60), the
        // point becomes (20,40).
        final RectF tapBox = ShapeUtils.getOuterBox(innerbox);
        if (tapBox != null) {
            this.x = tapBox.centerX();
            this.y = tapBox.centerY();
        }
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getBoothName() {
        return boothName;
    }

    public void setBoothName(String boothName) {
        this.boothName = boothName;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    /**
     * This method and the Lns-related getters return null, so callers receive no plans or Lns data
     * from a booth.
     */
    @Override
    public List<Plan> getPlansWithoutCurrentMapId(String currentMapId) {
        return null;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.BOOTH;
    }

    @Override
    public List<LnsEntity> getLnsList() {
        return null;
    }

    @Override
    public List<LnsEntity> getLnsList(String[] selectedIds) {
        return null;
    }

    @Override
    public String getPrincipalLnsName() {
        return null;
    }

    @Override
    public String getLnsNames(String[] selectedIds) {
        return null;
    }

    @Override
    public String getTitle() {
        return boothName;
    }

    /**
     * A booth is always reported as path-findable.
     */
    @Override
    public boolean isPathFindable() {
        return true;
    }

    @Override
    public SelectType getSelectType() {
        return null;
    }

    @Override
    public void setSelectType(SelectType type) {

    }

    @Override
    public void drawFlag(TextureManager textureManager, boolean showAsHighlighted) {
        
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public String getName() {
        return boothName;
    }

    @Override
    public String getMapId() {
        return mapId;
    }

    @Override
    public Long getRefId() {
        return boothId;
    }

    /**
     * Point hit tests always fail for a booth.
     */
    @Override
    public boolean contains(PointF p) {
        return false;
    }
}
