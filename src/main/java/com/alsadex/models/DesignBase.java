/*
 * Base entity for a design record, holding nullable ids, colors, an image, a type and fonts, with
 * Jackson mapping and greenDAO persistence helpers. A DaoSession must first be attached with
 * __setDaoSession. delete, update and refresh then go through the DesignDao taken from that
 * session, and each throws DaoException when no DAO is set. updateNotNull merges another Design
 * into this one field by field, copying only values that are not null. The font fields are kept
 * out of JSON, and toString also leaves them out.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class DesignBase extends AbstractPojo {

    /**
     * Every field is a wrapper type, so null can mean "not set". updateNotNull depends on this to
     * skip absent values.
     */
    protected Long id;
    protected String hbgColor;
    protected String htxtColor;
    protected String ctxtColor;
    protected String cbgColor;
    protected String cbgImage;
    protected String coddColor;
    protected String cevenColor;
    protected String chColor;
    protected String cselColor;
    protected Long evt_id;
    protected Long mod_id;
    protected Integer type;
    @JsonIgnore
    protected String defaultFont;
    @JsonIgnore
    protected String menuFont;
    @JsonIgnore
    protected String headerFont;
    @JsonIgnore
    protected String sectionFont;

    /**
     * Design() calls this constructor. Jackson needs a no-argument constructor on Design to build
     * it from JSON.
     */
    public DesignBase() {
    }

    /**
     * Sets only the id; every other field stays null.
     */
    public DesignBase(Long id) {
        this.id = id;
    }

    /**
     * The arguments follow the field order, and Design passes them in that same order. Swapping
     * two String arguments still compiles but stores the values in the wrong fields.
     */
    public DesignBase(Long id, String hbgColor, String htxtColor, String ctxtColor, String cbgColor, String cbgImage, String coddColor, String cevenColor, String chColor, String cselColor, Long evt_id, Long mod_id, Integer type, String defaultFont, String menuFont, String headerFont, String sectionFont) {
        this.id = id;
        this.hbgColor = hbgColor;
        this.htxtColor = htxtColor;
        this.ctxtColor = ctxtColor;
        this.cbgColor = cbgColor;
        this.cbgImage = cbgImage;
        this.coddColor = coddColor;
        this.cevenColor = cevenColor;
        this.chColor = chColor;
        this.cselColor = cselColor;
        this.evt_id = evt_id;
        this.mod_id = mod_id;
        this.type = type;
        this.defaultFont = defaultFont;
        this.menuFont = menuFont;
        this.headerFont = headerFont;
        this.sectionFont = sectionFont;
    }

    /**
     * Attaches or detaches the entity. A null session also clears myDao, so later calls to delete,
     * update or refresh throw DaoException instead of using an old DAO.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDesignDao() : null;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHbgColor() {
        return hbgColor;
    }

    public void setHbgColor(String hbgColor) {
        this.hbgColor = hbgColor;
    }

    public String getHtxtColor() {
        return htxtColor;
    }

    public void setHtxtColor(String htxtColor) {
        this.htxtColor = htxtColor;
    }

    public String getCtxtColor() {
        return ctxtColor;
    }

    public void setCtxtColor(String ctxtColor) {
        this.ctxtColor = ctxtColor;
    }

    public String getCbgColor() {
        return cbgColor;
    }

    public void setCbgColor(String cbgColor) {
        this.cbgColor = cbgColor;
    }

    public String getCbgImage() {
        return cbgImage;
    }

    public void setCbgImage(String cbgImage) {
        this.cbgImage = cbgImage;
    }

    public String getCoddColor() {
        return coddColor;
    }

    public void setCoddColor(String coddColor) {
        this.coddColor = coddColor;
    }

    public String getCevenColor() {
        return cevenColor;
    }

    public void setCevenColor(String cevenColor) {
        this.cevenColor = cevenColor;
    }

    public String getChColor() {
        return chColor;
    }

    public void setChColor(String chColor) {
        this.chColor = chColor;
    }

    public String getCselColor() {
        return cselColor;
    }

    public void setCselColor(String cselColor) {
        this.cselColor = cselColor;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    public Long getMod_id() {
        return mod_id;
    }

    public void setMod_id(Long mod_id) {
        this.mod_id = mod_id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDefaultFont() {
        return defaultFont;
    }

    public void setDefaultFont(String defaultFont) {
        this.defaultFont = defaultFont;
    }

    public String getMenuFont() {
        return menuFont;
    }

    public void setMenuFont(String menuFont) {
        this.menuFont = menuFont;
    }

    public String getHeaderFont() {
        return headerFont;
    }

    public void setHeaderFont(String headerFont) {
        this.headerFont = headerFont;
    }

    public String getSectionFont() {
        return sectionFont;
    }

    public void setSectionFont(String sectionFont) {
        this.sectionFont = sectionFont;
    }

    @JsonIgnore
    protected transient DaoSession daoSession;


    /**
     * Set only through __setDaoSession, from the session's getDesignDao. It is null while the
     * entity is detached.
     */
    @JsonIgnore
    protected transient DesignDao myDao;


    /**
     * Empty hook in this class; a subclass can override it.
     */
    public void onBeforeSave() {

    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // All three persistence helpers share this guard, because without an attached session
        // there is no DAO to call.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The DAO is typed to Design, so this object is cast. Calling this on any DesignBase that
        // is not a Design throws ClassCastException.
        myDao.delete((Design) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Design) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Design) this);
    }

    /**
     * Copies each field of updatedElement that is not null onto this object and leaves this
     * object's value wherever updatedElement holds null. Example: this has type 1 and hbgColor
     * "x", and updatedElement has type 2 and hbgColor null; the result keeps hbgColor "x" and gets
     * type 2. A null updatedElement throws NullPointerException. daoSession and myDao are never
     * touched.
     */
    public void updateNotNull(Design updatedElement) {
        // Merging an object into itself would change nothing, so that case returns at once.
        if (this != updatedElement) {
            // The id is merged like every other field, so a merge can change this entity's key.
            if (updatedElement.id != null) {
                this.id = updatedElement.id;
            }
            if (updatedElement.hbgColor != null) {
                this.hbgColor = updatedElement.hbgColor;
            }
            if (updatedElement.htxtColor != null) {
                this.htxtColor = updatedElement.htxtColor;
            }
            if (updatedElement.ctxtColor != null) {
                this.ctxtColor = updatedElement.ctxtColor;
            }
            if (updatedElement.cbgColor != null) {
                this.cbgColor = updatedElement.cbgColor;
            }
            if (updatedElement.cbgImage != null) {
                this.cbgImage = updatedElement.cbgImage;
            }
            if (updatedElement.coddColor != null) {
                this.coddColor = updatedElement.coddColor;
            }
            if (updatedElement.cevenColor != null) {
                this.cevenColor = updatedElement.cevenColor;
            }
            if (updatedElement.chColor != null) {
                this.chColor = updatedElement.chColor;
            }
            if (updatedElement.cselColor != null) {
                this.cselColor = updatedElement.cselColor;
            }
            if (updatedElement.evt_id != null) {
                this.evt_id = updatedElement.evt_id;
            }
            if (updatedElement.mod_id != null) {
                this.mod_id = updatedElement.mod_id;
            }
            if (updatedElement.type != null) {
                this.type = updatedElement.type;
            }
            if (updatedElement.defaultFont != null) {
                this.defaultFont = updatedElement.defaultFont;
            }
            if (updatedElement.menuFont != null) {
                this.menuFont = updatedElement.menuFont;
            }
            if (updatedElement.headerFont != null) {
                this.headerFont = updatedElement.headerFont;
            }
            if (updatedElement.sectionFont != null) {
                this.sectionFont = updatedElement.sectionFont;
            }
        }
    }

    /**
     * The four font fields are not part of this text.
     */
    @Override
    public String toString() {
        return "DesignBase{" +
                "id=" + id +
                ", hbgColor='" + hbgColor + '\'' +
                ", htxtColor='" + htxtColor + '\'' +
                ", ctxtColor='" + ctxtColor + '\'' +
                ", cbgColor='" + cbgColor + '\'' +
                ", cbgImage='" + cbgImage + '\'' +
                ", coddColor='" + coddColor + '\'' +
                ", cevenColor='" + cevenColor + '\'' +
                ", chColor='" + chColor + '\'' +
                ", cselColor='" + cselColor + '\'' +
                ", evt_id=" + evt_id +
                ", mod_id=" + mod_id +
                ", type=" + type +
                '}';
    }
}
