package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Field description; the TYPE_ constants are the raw type strings and the DISPLAY_ constants the
 * raw display strings this class defines.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsFieldDescription extends LnsFieldDescriptionBase {

    /**
     * Adresse
     */
    public static final String TYPE_ADDRESS = "address";

    /**
     * Date
     */
    public static final String TYPE_DATE = "date";

    /**
     * Email
     */
    public static final String TYPE_EMAIL = "email";

    /**
     * Categories
     */
    public static final String TYPE_CATEGORIES = "categories";

    /**
     * Tags
     */
    public static final String TYPE_TAGS = "tags";

    /**
     * URL
     */
    public static final String TYPE_URL = "url";

    /**
     * Webview
     */
    public static final String TYPE_WEBVIEW = "webview";

    /**
     * Html
     */
    public static final String TYPE_HTML = "html";

    /**
     * Hidden
     */
    public static final String TYPE_HIDDEN = "hidden";

    /**
     * Phone
     */
    public static final String TYPE_PHONE = "phone";

    /**
     * Fax
     */
    public static final String TYPE_FAX = "fax";

    /**
     * Geolocalisation
     */
    public static final String TYPE_GEOID = "geoid";

    /**
     * MapView. A map is to be displayed
     */
    public static final String TYPE_MAPVIEW = "mapview";

    /**
     * TWITTER. Etat Type pas encore déterminé
     */
    public static final String TYPE_TWITTER = "twitter";

    /**
     * INSTAGRAM. Etat Type pas encore déterminé
     */
    public static final String TYPE_INSTAGRAM = "instagram";

    /**
     * FACEBOOK. Etat Type pas encore déterminé
     */
    public static final String TYPE_FACEBOOK = "facebook";

    /**
     * LINKEDIN. Etat Type pas encore déterminé
     */
    public static final String TYPE_LINKEDIN = "linkedin";

    /**
     * GOOGLEPLUS. Etat Type pas encore déterminé
     */
    public static final String TYPE_GOOGLEPLUS = "googleplus";

    /**
     * Gallery Type pas encore déterminé
     */
    public static final String TYPE_GALLERY = "gallery";

    /**
     * Substructure Type pas encore déterminé
     */
    public static final String TYPE_SUBSTRUCTURE = "subStructure";

    /**
     * Text input field
     */
    public static final String TYPE_TEXT = "text";

    /**
     * Html input field
     */
    public static final String TYPE_HTMLI18N = "htmli18n";

    /**
     * Text area field
     */
    public static final String TYPE_TEXTAREA = "textarea";

    /**
     * Text area field
     */
    public static final String TYPE_TEXTAREAI18N = "textareai18n";

    /**
     * Text input field
     */
    public static final String TYPE_TEXTI18N = "texti18n";

    /**
     * Entities
     */
    public static final String TYPE_ENTITIES = "entities";

    /**
     * Tag / entities
     */
    public final static String TYPE_TAGENTITIES = "tagEntities";

    /**
     * Youtube
     */
    public static final String TYPE_YOUTUBE = "youtube";

    /**
     * Vimeo
     */
    public static final String TYPE_VIMEO = "vimeo";

    /**
     * Webview i18n
     */
    public static final String TYPE_WEBVIEW_I18N = "webviewi18n";

    /**
     * Audioguide
     */
    public static final String TYPE_AUDIO = "audioguide";

    /**
     * Display modes for entity-linked fields; the values are compared as plain strings.
     */
    public static final String DISPLAY_ENTITIES_LIST = "entitiesList";
    public static final String DISPLAY_ENTITIES_DETAILED_LIST = "entitiesDetailedList";
    public static final String DISPLAY_MODULE = "module";


    public LnsFieldDescription() {
    }

    public LnsFieldDescription(String id) {
        super(id);
    }

    public LnsFieldDescription(String id, Long idSection, String type, Boolean isSearchable, String icon, String name, String indexedInTargetModule, String targetModule, Integer prio, String display, Boolean hidden, Boolean breadcrumbs, Boolean isMandatory, Boolean isEditable) {
        super(id, idSection, type, isSearchable, icon, name, indexedInTargetModule, targetModule, prio, display, hidden, breadcrumbs, isMandatory, isEditable);
    }

    /**
     * Returns null when no section is linked; getLnsSection may throw if this object is detached.
     */
    public String getSectionName() {
        LnsSection lnsSection = getLnsSection();

        if (lnsSection == null) {
            return null;
        }

        return lnsSection.getName();
    }

    /**
     * Null when there is no section, or when the section's name is empty.
     */
    public String getSectionAbbreviation() {
        LnsSection lnsSection = getLnsSection();

        if (lnsSection == null) {
            return null;
        }

        return lnsSection.getAbbreviationName();
    }

}
