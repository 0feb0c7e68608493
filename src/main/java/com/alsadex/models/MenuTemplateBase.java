/*
 * Persisted menu template record that Jackson fills from JSON and the DAO layer stores, holding
 * the colors, image, opacity and blur ranges and line count as nullable raw values. Before delete,
 * update or refresh can work, __setDaoSession must attach a session, which also caches the
 * MenuTemplateDao used by those three calls; without it each throws DaoException. updateNotNull
 * merges another template into this one field by field, and MenuTemplate adds parsing and defaults
 * on top of these raw fields.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MenuTemplateDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MenuTemplateBase {

    protected Long id;
    @JsonProperty("type")
    protected String type;
    @JsonProperty("bgImage")
    protected String bgImage;
    @JsonProperty("bgColor")
    protected String bgColor;
    @JsonProperty("textColor")
    protected String textColor;
    @JsonProperty("selectedColor")
    protected String selectedColor;

    @JsonProperty("layerColor")
    protected String layerColor;
    @JsonProperty("opacityMin")
    protected Float opacityMin;
    @JsonProperty("opacityMax")
    protected Float opacityMax;

    @JsonProperty("blurMin")
    protected Float blurMin;
    @JsonProperty("blurMax")
    protected Float blurMax;
    /**
     * The JSON key is lines, while the Java field and its accessors use the name linesCount.
     */
    @JsonProperty("lines")
    protected Integer linesCount;
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient MenuTemplateDao myDao;

    public MenuTemplateBase() {
    }

    public MenuTemplateBase(Long id) {
        this.id = id;
    }

    public MenuTemplateBase(Long id, String type, String bgImage, String bgColor, String textColor, String selectedColor, String layerColor, Float opacityMin, Float opacityMax, Float blurMin, Float blurMax, Integer linesCount) {
        this.id = id;
        this.type = type;
        this.bgImage = bgImage;
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.selectedColor = selectedColor;
        this.layerColor = layerColor;
        this.opacityMin = opacityMin;
        this.opacityMax = opacityMax;
        this.blurMin = blurMin;
        this.blurMax = blurMax;
        this.linesCount = linesCount;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both fields and detaches the entity; from then on delete, update and
        // refresh throw DaoException until a non-null session is supplied again.
        myDao = daoSession != null ? daoSession.getMenuTemplateDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    public String getLayerColor() {
        return layerColor;
    }

    public void setLayerColor(String layerColor) {
        this.layerColor = layerColor;
    }

    public Float getOpacityMin() {
        return opacityMin;
    }

    public void setOpacityMin(Float opacityMin) {
        this.opacityMin = opacityMin;
    }

    public Float getOpacityMax() {
        return opacityMax;
    }

    public void setOpacityMax(Float opacityMax) {
        this.opacityMax = opacityMax;
    }

    public Float getBlurMin() {
        return blurMin;
    }

    public void setBlurMin(Float blurMin) {
        this.blurMin = blurMin;
    }

    public Float getBlurMax() {
        return blurMax;
    }

    public void setBlurMax(Float blurMax) {
        this.blurMax = blurMax;
    }

    public Integer getLinesCount() {
        return linesCount;
    }

    public void setLinesCount(Integer linesCount) {
        this.linesCount = linesCount;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        // Fails fast with a clear message instead of a NullPointerException when no session is
        // attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The DAO is typed on the concrete MenuTemplate, so the cast relies on this object being a
        // MenuTemplate; update and refresh cast the same way.
        myDao.delete((MenuTemplate) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MenuTemplate) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MenuTemplate) this);
    }

    /**
     * copy non null value from the entity. This is useful to save a new entity while preserving constants properties.
     */
    public void updateNotNull(MenuTemplate entity) {
        // Merging an entity into itself would change nothing, so the method returns at once.
        if (this == entity) {
            return;
        }
        // Each field is copied only when the source holds a non-null value, so this merge can set
        // but never clear a field. For example, if the source has only type "classic" and
        // opacityMax 0.5, those two fields change and the other ten keep their current values. The
        // DAO session links are not copied.
        if (entity.id != null) {
            this.id = entity.id;
        }
        if (entity.type != null) {
            this.type = entity.type;
        }
        if (entity.bgImage != null) {
            this.bgImage = entity.bgImage;
        }
        if (entity.bgColor != null) {
            this.bgColor = entity.bgColor;
        }
        if (entity.textColor != null) {
            this.textColor = entity.textColor;
        }
        if (entity.selectedColor != null) {
            this.selectedColor = entity.selectedColor;
        }

        if (entity.layerColor != null) {
            this.layerColor = entity.layerColor;
        }
        if (entity.opacityMin != null) {
            this.opacityMin = entity.opacityMin;
        }
        if (entity.opacityMax != null) {
            this.opacityMax = entity.opacityMax;
        }
        if (entity.blurMin != null) {
            this.blurMin = entity.blurMin;
        }
        if (entity.blurMax != null) {
            this.blurMax = entity.blurMax;
        }

        if (entity.linesCount != null) {
            this.linesCount = entity.linesCount;
        }
    }

    /**
     * Does nothing in this class, and MenuTemplate does not override it either.
     */
    public void onBeforeSave() {
    }

}
