/*
 * Holds one design profile: a Long id, an eventId that links it to an AuthGeneral, and 23 string
 * style values, mapped to JSON by Jackson and to storage by greenDAO. __setDaoSession attaches the
 * profile to a session. After that, delete, update and refresh forward to the profile DAO, and
 * getAuthGeneral loads the linked AuthGeneral by eventId and caches it with the key it was loaded
 * for. setAuthGeneral and updateNotNull write through the same eventId and cache, which keeps the
 * foreign key and the cached object in step. The session, the DAO and the cached relation are all
 * marked @JsonIgnore.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.AuthDesignProfileDao;
import com.alsadex.dao.AuthGeneralDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

/**
 * With ignoreUnknown, JSON keys that match no property are skipped during deserialization instead
 * of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AuthDesignProfileBase {

    /**
     * Foreign key of the linked AuthGeneral: getAuthGeneral loads by this value, and
     * setAuthGeneral overwrites it with the target's id.
     */
    protected Long eventId;
    protected Long id;
    /**
     * The fields from backgroundContent to textSection are plain strings with no validation. Each
     * is copied by the full constructor and by updateNotNull, so a new style field must be added
     * to both.
     */
    protected String backgroundContent;
    protected String textContent;
    protected String buttonContent;
    protected String textButtonContent;
    protected String iconButtonContent;
    protected String unselectedTab;
    protected String textUnselectedTab;
    protected String backgroundHeader;
    protected String textHeader;
    protected String buttonHeader;
    protected String textButtonHeader;
    protected String lockedButtonHeader;
    protected String iconLockedButtonHeader;
    protected String myVisitBackground;
    protected String textMyVisit;
    protected String buttonMyVisit;
    protected String textButtonMyVisit;
    protected String buttonForm;
    protected String textButtonForm;
    protected String inputForm;
    protected String placeholderInputForm;
    protected String textInputForm;
    protected String textSection;
    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient AuthDesignProfileDao myDao;

    /**
     * Key for which authGeneral was last loaded or set; getAuthGeneral compares it with eventId to
     * decide whether the cache is still valid. Unlike the session fields it is not transient, but
     * JSON ignores it.
     */
    @JsonIgnore
    protected java.lang.Long authGeneral__resolvedKey;

    /**
     * Leaves every field null, including daoSession, so the object stays detached until
     * __setDaoSession is called.
     */
    public AuthDesignProfileBase() {
    }

    public AuthDesignProfileBase(Long id) {
        this.id = id;
    }

    /**
     * Assigns in parameter order without attaching a session or resolving authGeneral. eventId
     * comes before id, both are Long, and the 23 strings share one type, so swapped arguments
     * still compile.
     */
    public AuthDesignProfileBase(Long eventId, Long id, String backgroundContent, String textContent, String buttonContent, String textButtonContent, String iconButtonContent, String unselectedTab, String textUnselectedTab, String backgroundHeader, String textHeader, String buttonHeader, String textButtonHeader, String lockedButtonHeader, String iconLockedButtonHeader, String myVisitBackground, String textMyVisit, String buttonMyVisit, String textButtonMyVisit, String buttonForm, String textButtonForm, String inputForm, String placeholderInputForm, String textInputForm, String textSection) {
        this.eventId = eventId;
        this.id = id;
        this.backgroundContent = backgroundContent;
        this.textContent = textContent;
        this.buttonContent = buttonContent;
        this.textButtonContent = textButtonContent;
        this.iconButtonContent = iconButtonContent;
        this.unselectedTab = unselectedTab;
        this.textUnselectedTab = textUnselectedTab;
        this.backgroundHeader = backgroundHeader;
        this.textHeader = textHeader;
        this.buttonHeader = buttonHeader;
        this.textButtonHeader = textButtonHeader;
        this.lockedButtonHeader = lockedButtonHeader;
        this.iconLockedButtonHeader = iconLockedButtonHeader;
        this.myVisitBackground = myVisitBackground;
        this.textMyVisit = textMyVisit;
        this.buttonMyVisit = buttonMyVisit;
        this.textButtonMyVisit = textButtonMyVisit;
        this.buttonForm = buttonForm;
        this.textButtonForm = textButtonForm;
        this.inputForm = inputForm;
        this.placeholderInputForm = placeholderInputForm;
        this.textInputForm = textInputForm;
        this.textSection = textSection;
    }

    /**
     * Attaching a session also takes the profile DAO from it. Passing null clears both, after
     * which delete, update, refresh and an uncached getAuthGeneral throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAuthDesignProfileDao() : null;
    }

    public Long getEventId() {
        return eventId;
    }

    /**
     * Changing eventId leaves the cached authGeneral in place; the next getAuthGeneral sees the
     * key mismatch and reloads.
     */
    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBackgroundContent() {
        return backgroundContent;
    }

    public void setBackgroundContent(String backgroundContent) {
        this.backgroundContent = backgroundContent;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getButtonContent() {
        return buttonContent;
    }

    public void setButtonContent(String buttonContent) {
        this.buttonContent = buttonContent;
    }

    public String getTextButtonContent() {
        return textButtonContent;
    }

    public void setTextButtonContent(String textButtonContent) {
        this.textButtonContent = textButtonContent;
    }

    public String getIconButtonContent() {
        return iconButtonContent;
    }

    public void setIconButtonContent(String iconButtonContent) {
        this.iconButtonContent = iconButtonContent;
    }

    public String getUnselectedTab() {
        return unselectedTab;
    }

    public void setUnselectedTab(String unselectedTab) {
        this.unselectedTab = unselectedTab;
    }

    public String getTextUnselectedTab() {
        return textUnselectedTab;
    }

    public void setTextUnselectedTab(String textUnselectedTab) {
        this.textUnselectedTab = textUnselectedTab;
    }

    public String getBackgroundHeader() {
        return backgroundHeader;
    }

    public void setBackgroundHeader(String backgroundHeader) {
        this.backgroundHeader = backgroundHeader;
    }

    public String getTextHeader() {
        return textHeader;
    }

    public void setTextHeader(String textHeader) {
        this.textHeader = textHeader;
    }

    public String getButtonHeader() {
        return buttonHeader;
    }

    public void setButtonHeader(String buttonHeader) {
        this.buttonHeader = buttonHeader;
    }

    public String getTextButtonHeader() {
        return textButtonHeader;
    }

    public void setTextButtonHeader(String textButtonHeader) {
        this.textButtonHeader = textButtonHeader;
    }

    public String getLockedButtonHeader() {
        return lockedButtonHeader;
    }

    public void setLockedButtonHeader(String lockedButtonHeader) {
        this.lockedButtonHeader = lockedButtonHeader;
    }

    public String getIconLockedButtonHeader() {
        return iconLockedButtonHeader;
    }

    public void setIconLockedButtonHeader(String iconLockedButtonHeader) {
        this.iconLockedButtonHeader = iconLockedButtonHeader;
    }

    public String getMyVisitBackground() {
        return myVisitBackground;
    }

    public void setMyVisitBackground(String myVisitBackground) {
        this.myVisitBackground = myVisitBackground;
    }

    public String getTextMyVisit() {
        return textMyVisit;
    }

    public void setTextMyVisit(String textMyVisit) {
        this.textMyVisit = textMyVisit;
    }

    public String getButtonMyVisit() {
        return buttonMyVisit;
    }

    public void setButtonMyVisit(String buttonMyVisit) {
        this.buttonMyVisit = buttonMyVisit;
    }

    public String getTextButtonMyVisit() {
        return textButtonMyVisit;
    }

    public void setTextButtonMyVisit(String textButtonMyVisit) {
        this.textButtonMyVisit = textButtonMyVisit;
    }

    public String getButtonForm() {
        return buttonForm;
    }

    public void setButtonForm(String buttonForm) {
        this.buttonForm = buttonForm;
    }

    public String getTextButtonForm() {
        return textButtonForm;
    }

    public void setTextButtonForm(String textButtonForm) {
        this.textButtonForm = textButtonForm;
    }

    public String getInputForm() {
        return inputForm;
    }

    public void setInputForm(String inputForm) {
        this.inputForm = inputForm;
    }

    public String getPlaceholderInputForm() {
        return placeholderInputForm;
    }

    public void setPlaceholderInputForm(String placeholderInputForm) {
        this.placeholderInputForm = placeholderInputForm;
    }

    public String getTextInputForm() {
        return textInputForm;
    }

    public void setTextInputForm(String textInputForm) {
        this.textInputForm = textInputForm;
    }

    public String getTextSection() {
        return textSection;
    }

    public void setTextSection(String textSection) {
        this.textSection = textSection;
    }

    /** To-one relationship, resolved on first access. */
    public AuthGeneral getAuthGeneral() {
        // Reloads when nothing is resolved yet or eventId has changed since. Example: after
        // setAuthGeneral with an AuthGeneral whose id is 7, the key is 7 and calls return the
        // cached object even without a session. After setEventId(9), 7 no longer equals 9, so the
        // next call loads by 9. While eventId and the key are both null, every call takes this
        // branch.
        if (authGeneral__resolvedKey == null
                || !authGeneral__resolvedKey.equals(eventId)) {
            // A session is needed only on this reload path; a cache hit works on a detached
            // entity.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthGeneralDao targetDao = daoSession.getAuthGeneralDao();
            authGeneral = targetDao.load(eventId);
            // For a non-null eventId, a null load result is cached as well, so a missing row is
            // not looked up again until eventId changes.
            authGeneral__resolvedKey = eventId;
        }
        return authGeneral;
    }

    @JsonIgnore
    protected AuthGeneral authGeneral;

    /**
     * The key becomes the target's id, or null for a null target, and is marked resolved so no
     * load follows. A target whose own id is still null also leaves eventId null.
     */
    public void setAuthGeneral(AuthGeneral authGeneral) {
        this.authGeneral = authGeneral;
        eventId = authGeneral == null ? null : authGeneral.getId();
        authGeneral__resolvedKey = eventId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Shared guard of delete, update and refresh: only an attached entity has myDao.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast assumes the runtime class is AuthDesignProfile; any other subclass fails here
        // with ClassCastException.
        myDao.delete((AuthDesignProfile)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((AuthDesignProfile)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((AuthDesignProfile)this);
    }

    /** Only update attributes not null **/
    public void updateNotNull(AuthDesignProfile src) {
        // Skips merging an object into itself.
        if (this != src) {
            // Each field is copied only when src holds a non-null value, so this method can never
            // reset a field to null.
            if (src.eventId != null) {
                this.eventId = src.eventId;
            }
            if (src.id != null) {
                this.id = src.id;
            }
            if (src.backgroundContent != null) {
                this.backgroundContent = src.backgroundContent;
            }
            if (src.textContent != null) {
                this.textContent = src.textContent;
            }
            if (src.buttonContent != null) {
                this.buttonContent = src.buttonContent;
            }
            if (src.textButtonContent != null) {
                this.textButtonContent = src.textButtonContent;
            }
            if (src.iconButtonContent != null) {
                this.iconButtonContent = src.iconButtonContent;
            }
            if (src.unselectedTab != null) {
                this.unselectedTab = src.unselectedTab;
            }
            if (src.textUnselectedTab != null) {
                this.textUnselectedTab = src.textUnselectedTab;
            }
            if (src.backgroundHeader != null) {
                this.backgroundHeader = src.backgroundHeader;
            }
            if (src.textHeader != null) {
                this.textHeader = src.textHeader;
            }
            if (src.buttonHeader != null) {
                this.buttonHeader = src.buttonHeader;
            }
            if (src.textButtonHeader != null) {
                this.textButtonHeader = src.textButtonHeader;
            }
            if (src.lockedButtonHeader != null) {
                this.lockedButtonHeader = src.lockedButtonHeader;
            }
            if (src.iconLockedButtonHeader != null) {
                this.iconLockedButtonHeader = src.iconLockedButtonHeader;
            }
            if (src.myVisitBackground != null) {
                this.myVisitBackground = src.myVisitBackground;
            }
            if (src.textMyVisit != null) {
                this.textMyVisit = src.textMyVisit;
            }
            if (src.buttonMyVisit != null) {
                this.buttonMyVisit = src.buttonMyVisit;
            }
            if (src.textButtonMyVisit != null) {
                this.textButtonMyVisit = src.textButtonMyVisit;
            }
            if (src.buttonForm != null) {
                this.buttonForm = src.buttonForm;
            }
            if (src.textButtonForm != null) {
                this.textButtonForm = src.textButtonForm;
            }
            if (src.inputForm != null) {
                this.inputForm = src.inputForm;
            }
            if (src.placeholderInputForm != null) {
                this.placeholderInputForm = src.placeholderInputForm;
            }
            if (src.textInputForm != null) {
                this.textInputForm = src.textInputForm;
            }
            if (src.textSection != null) {
                this.textSection = src.textSection;
            }
            // src.getAuthGeneral() throws DaoException when src is detached and has no AuthGeneral
            // cached for its current eventId, so src must meet one of those conditions. A non-null
            // result goes through setAuthGeneral, which replaces the eventId copied above with the
            // target's id. The second call returns the cached object.
            if (src.getAuthGeneral() != null) {
                this.setAuthGeneral(src.getAuthGeneral());
            }
        }
    }

    /**
     * Does nothing in this class; any pre-save step must come from an override.
     */
    public void onBeforeSave() {
    }

}
