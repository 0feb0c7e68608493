package com.alsadex.mappers.v4.modules;

import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.BadgeStructureDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.FileObjectDao;
import com.alsadex.dao.LnsActionDao;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.LnsMarkerDao;
import com.alsadex.dao.LnsSectionDao;
import com.alsadex.dao.LnsSettingsDao;
import com.alsadex.dao.LnsSortDao;
import com.alsadex.dao.LnsStructureDao;
import com.alsadex.dao.ProfileSettingsDao;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.ALnsEntityCategory;
import com.alsadex.models.BadgeStructure;
import com.alsadex.models.FileObject;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsMarker;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSection;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.LnsSort;
import com.alsadex.models.LnsStructure;
import com.alsadex.models.ProfileSettings;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.StringUtils;
import com.alsadex.utils.StreamUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

/**
 * One instance parses one module; the constructor arguments go unchanged to V4Parser, whose fields
 * supply the DAO session, the update flag and the current key name used by every method here.
 */
public class LnsV4Parser extends V4Parser {

    public final static String fKEY = "lns";

    /**
     * Keys of the module object itself, matched in parse; "tp", "name" and "display" are stored as
     * strings, "isAvailable" and "subModule" as booleans, and the four nested keys go to their own
     * parsers.
     */
    private static final String JSONCODE_MODULE_ID = "id";
    private static final String JSONCODE_MODULE_TYPE = "tp";
    private static final String JSONCODE_MODULE_NAME = "name";
    private static final String JSONCODE_MODULE_SETTINGS = "settings";
    private static final String JSONCODE_MODULE_ELEMENTS = "elements";
    private static final String JSONCODE_MODULE_CATEGORIES = "categories";
    private static final String JSONCODE_MODULE_STRUCTURE = "structure";
    private static final String JSONCODE_MODULE_ENABLED = "isAvailable";
    private static final String JSONCODE_MODULE_DISPLAY = "display";
    private static final String JSONCODE_MODULE_SUBMODULE = "subModule";

    /**
     * Keys inside the settings object; parseSettings reads them from a tree, so their order inside
     * that object does not matter.
     */
    private static final String JSONCODE_SETTINGS_FILTERS_ID = "filters";
    private static final String JSONCODE_SETTINGS_MARKERS = "markers";
    private static final String JSONCODE_SETTINGS_DISPLAY_COUNTER = "display_counter";
    private static final String JSONCODE_SETTINGS_HIGHLIGHT_ON_TOP = "highlightOnTop";
    private static final String JSONCODE_SETTINGS_SORTS = "sort";
    private static final String JSONCODE_SETTINGS_DEFAULT_CAT = "defaultCat";
    private static final String JSONCODE_SETTINGS_FILTER_OPERATOR = "filterOperator";
    private static final String JSONCODE_SETTINGS_FILTER_NAME = "filterName";
    private static final String JSONCODE_SETTINGS_ALONE_VERSION = "aloneVersion";
    private static final String JSONCODE_SETTINGS_LIGHT_STATUS = "lightStatus";
    private static final String JSONCODE_SETTINGS_VERSION = "version";
    private static final String JSONCODE_SETTINGS_SOCIAL_BAR = "social_bar";

    /**
     * Keys of the social_bar sub-object of the settings.
     */
    private static final String JSONCODE_SOCIAL_BAR_ACTIVATED = "activated";
    private static final String JSONCODE_SOCIAL_BAR_PARAMS = "params";

    /**
     * Keys of the elements container: "list" holds element objects to store and "delete" holds ids
     * to remove, acted on only in update mode.
     */
    private static final String JSONCODE_ELEMENTS_LIST = "list";
    private static final String JSONCODE_ELEMENTS_DELETE = "delete";

    /**
     * Same two keys for the categories container, with the same meaning.
     */
    private static final String JSONCODE_CATEGORIES_LIST = "list";
    private static final String JSONCODE_CATEGORIES_DELETE = "delete";

    /**
     * Keys of one category object; "_id" is the category's own id and "parent" names another
     * category by its id.
     */
    private static final String JSONCODE_CATEGORY_ID = "_id";
    private static final String JSONCODE_CATEGORY_NAME = "name";
    private static final String JSONCODE_CATEGORY_IMAGE = "img";
    private static final String JSONCODE_CATEGORY_COLOR = "clr";
    private static final String JSONCODE_CATEGORY_PARENT = "parent";
    private static final String JSONCODE_CATEGORY_PRIO = "prio";
    private static final String JSONCODE_CATEGORY_TYPE = "type";
    private static final String JSONCODE_CATEGORY_FIELDDESCRIPTIONID = "fdid";
    private static final String JSONCODE_CATEGORY_DISPLAY = "display";
    private static final String JSONCODE_CATEGORY_COUNT = "count";

    /**
     * Keys of one element object. Both "_id" and "id" set the entity id, and which of the two
     * appears decides the ismyprofile flag; "img" and "photo" both feed the entity icon.
     */
    private static final String JSONCODE_ELEMENT_ID = "_id";
    private static final String JSONCODE_ELEMENT_ID_PROFILE = "id";
    private static final String JSONCODE_ELEMENT_NAME = "name";
    private static final String JSONCODE_ELEMENT_NAME2 = "name2";
    private static final String JSONCODE_ELEMENT_STATUS = "status";
    private static final String JSONCODE_ELEMENT_AVAILABILITY = "availability";
    private static final String JSONCODE_ELEMENT_PRINCIPAL = "principal";
    private static final String JSONCODE_ELEMENT_IMAGE = "img";
    private static final String JSONCODE_ELEMENT_HEADER_IMAGE = "h_img";
    private static final String JSONCODE_ELEMENT_PHOTO = "photo";
    private static final String JSONCODE_ELEMENT_UNIK = "unik";
    private static final String JSONCODE_ELEMENT_LOGIN = "login";
    private static final String JSONCODE_ELEMENT_BADGE = "badge";
    private static final String JSONCODE_ELEMENT_DESC = "desc";
    private static final String JSONCODE_ELEMENT_DESC2 = "desc2";
    private static final String JSONCODE_ELEMENT_STARTDATE = "startD";
    private static final String JSONCODE_ELEMENT_ENDDATE = "endD";
    private static final String JSONCODE_ELEMENT_HIGHLIGHT = "h";
    private static final String JSONCODE_ELEMENT_FIELDS = "f";
    private static final String JSONCODE_ELEMENT_CATEGORIES = "cats";
    private static final String JSONCODE_ELEMENT_REDIRECT = "redirect";
    private static final String JSONCODE_ELEMENT_MARKERS = "markers";
    private static final String JSONCODE_ELEMENT_LAST_ACTIVITY = "lastActivity";
    private static final String JSONCODE_ELEMENT_STRUCTURE_ID = "structure_id";
    private static final String JSONCODE_ELEMENT_SETTINGS = "settings";

    /**
     * Keys of an element's settings object, stored together as one ProfileSettings row.
     */
    private static final String JSONCODE_PROFILE_SETTINGS_SEND_MAIL = "sendMail";
    private static final String JSONCODE_PROFILE_SETTINGS_SEND_PUSH = "sendPush";
    private static final String JSONCODE_PROFILE_SETTINGS_SEND_PUSH_GLOBAL = "sendPushGlobal";
    private static final String JSONCODE_PROFILE_SETTINGS_HAS_GEOLOC = "hasGeoLoc";
    private static final String JSONCODE_PROFILE_SETTINGS_UPDATE_MODE = "updateMode";
    private static final String JSONCODE_PROFILE_SETTINGS_DOWNLOAD_RESOURCES = "downloadRessources";


    /**
     * Keys of one field object; each value key fills a different typed column of LnsField, while
     * "fdid" ties the field to its description.
     */
    private static final String JSONCODE_FIELD_FIELDDESCRIPTIONID = "fdid";
    private static final String JSONCODE_FIELD_STRING = "s";
    private static final String JSONCODE_FIELD_DATE = "d";
    private static final String JSONCODE_FIELD_INT = "i";
    private static final String JSONCODE_FIELD_BOOLEAN = "b";
    private static final String JSONCODE_FIELD_FLOAT = "f";
    private static final String JSONCODE_FIELD_STRINGARRAY = "sa";
    private static final String JSONCODE_FIELD_FILEOBJECT = "fo";
    private static final String JSONCODE_FIELD_FILEOBJECTARRAY = "foa";
    private static final String JSONCODE_FIELD_DUPLICATE = "dup";
    private static final String JSONCODE_FIELD_MP3 = "mp3";

    /**
     * Keys of one field description inside a section's "f" array.
     */
    private static final String JSONCODE_FIELDDESCRIPTION_ID = "id";
    private static final String JSONCODE_FIELDDESCRIPTION_NAME = "name";
    private static final String JSONCODE_FIELDDESCRIPTION_SEARCHABLE = "sc";
    private static final String JSONCODE_FIELDDESCRIPTION_TYPE = "tp";
    private static final String JSONCODE_FIELDDESCRIPTION_IMAGE = "img";
    private static final String JSONCODE_FIELDDESCRIPTION_TARGET = "tg";
    private static final String JSONCODE_FIELDDESCRIPTION_TARGET_MODULE = "tgmod";
    private static final String JSONCODE_FIELDDESCRIPTION_DISPLAY = "display";
    private static final String JSONCODE_FIELDDESCRIPTION_HIDDEN = "hidden";
    private static final String JSONCODE_FIELDDESCRIPTION_BREADCRUMBS = "breadcrumbs";
    private static final String JSONCODE_FIELDDESCRIPTION_EDITABLE = "editable";
    private static final String JSONCODE_FIELDDESCRIPTION_REQUIRED = "required";

    /**
     * Keys of a file object, found under a field's "fo" or "foa" key.
     */
    private static final String JSONCODE_FILEOBJECT_TYPE = "tp";
    private static final String JSONCODE_FILEOBJECT_URL = "url";
    private static final String JSONCODE_FILEOBJECT_THUMB = "tb";
    private static final String JSONCODE_FILEOBJECT_LABEL = "label";

    /**
     * Keys of the structure object and of its badge, action and section children; "_id" and "id"
     * both set the structure id.
     */
    private static final String JSONCODE_STRUCTURE_ID = "_id";
    private static final String JSONCODE_STRUCTURE_ID_PROFILE = "id";
    private static final String JSONCODE_STRUCTURE_UNIK = "unik";
    private static final String JSONCODE_STRUCTURE_NAME = "name";
    private static final String JSONCODE_STRUCTURE_PROFILE_EDITABLE = "profilEditable";
    private static final String JSONCODE_STRUCTURE_PHOTO_EDITABLE = "photoEditable";
    private static final String JSONCODE_STRUCTURE_BADGE = "badge";
    private static final String JSONCODE_BADGE_TYPE = "type";
    private static final String JSONCODE_BADGE_DISPLAY_CODE = "displayCode";
    private static final String JSONCODE_STRUCTURE_ACTIONS = "actions";
    private static final String JSONCODE_ACTION_TYPE = "type";
    private static final String JSONCODE_ACTION_NAME = "name";
    private static final String JSONCODE_ACTION_ICON = "icon";
    private static final String JSONCODE_ACTION_WHERE = "where";
    private static final String JSONCODE_ACTION_ORDER = "prio";
    private static final String JSONCODE_ACTION_PARAMS = "params";
    private static final String JSONCODE_STRUCTURE_SECTIONS = "sections";
    private static final String JSONCODE_SECTION_NAME = "name";
    private static final String JSONCODE_SECTION_COL = "col";
    private static final String JSONCODE_SECTION_PRIO = "prio";
    private static final String JSONCODE_SECTION_FIELDSDESCRIPTION = "f";

    /**
     * Passes every argument to V4Parser unchanged; no state of its own is set here.
     */
    public LnsV4Parser(long length, DaoSession daoSession, long eventId, boolean update) {
        super(length, daoSession, eventId, update);

    }

    /**
     * Reads the module object until its closing END_OBJECT. Each key either sets a scalar on
     * module or goes to a nested parser that consumes the whole nested value, so the loop carries
     * on at the following key; unknown keys have their value skipped. The module starts enabled
     * and stays so unless "isAvailable" says otherwise. An IOException from the parser or a nested
     * method is rethrown wrapped in MapperException.
     */
    @Override
    public LnsModule parse(JsonParser jp) throws MapperException {
        Timber.d("Parsing LNS...");

        LnsModule module = new LnsModule();
        module.setIsEnabled(true);

        try {
            while (jp.nextValue() != JsonToken.END_OBJECT) {
                mCurrentName = jp.getCurrentName();
                if (mCurrentName != null) {
                    if (JSONCODE_MODULE_ID.equals(mCurrentName)) {
                        module.setId(jp.getValueAsString());
                        continue;
                    }
                    if (JSONCODE_MODULE_TYPE.equals(mCurrentName)) {
                        module.setType(jp.getValueAsString());
                        continue;
                    }
                    if (JSONCODE_MODULE_NAME.equals(mCurrentName)) {
                        module.setName(jp.getValueAsString());
                        continue;
                    }
                    // The rows written by parseSettings, parseElements and parseCategories copy
                    // module.getId(), so the module's "id" key has to be read before these nested
                    // keys.
                    if (JSONCODE_MODULE_SETTINGS.equals(mCurrentName)) {
                        parseSettings(jp, module);
                        continue;
                    }
                    if (JSONCODE_MODULE_ELEMENTS.equals(mCurrentName)) {
                        parseElements(jp, module);
                        continue;
                    }
                    if (JSONCODE_MODULE_CATEGORIES.equals(mCurrentName)) {
                        parseCategories(jp, module);
                        continue;
                    }
                    // parseStructure writes the structure id back into module, which is one reason
                    // the module row is stored only after the loop.
                    if (JSONCODE_MODULE_STRUCTURE.equals(mCurrentName)) {
                        parseStructure(jp, module);
                        continue;
                    }
                    if (JSONCODE_MODULE_ENABLED.equals(mCurrentName)) {
                        module.setIsEnabled(jp.getValueAsBoolean());
                        continue;
                    }
                    if (JSONCODE_MODULE_DISPLAY.equals(mCurrentName)) {
                        module.setDisplay(jp.getValueAsString());
                        continue;
                    }
                    if (JSONCODE_MODULE_SUBMODULE.equals(mCurrentName)) {
                        module.setIsSubModule(jp.getValueAsBoolean());
                        continue;
                    }

                    // Unrecognised key: skipChildren jumps over an object or array value and
                    // leaves a scalar as it is, so the next nextValue lands on the following key
                    // either way.
                    jp.skipChildren();
                }
            }

            // Stored last so that idStructure and idSettings, set by the nested parsers, are part
            // of the row; in update mode insertOrReplace overwrites a row with the same key,
            // otherwise a plain insert is made.
            notifyProgress(jp);
            if (mUpdate) {
                mDaoSession.getLnsModuleDao().insertOrReplace(module);
            } else {
                mDaoSession.getLnsModuleDao().insert(module);
            }
        } catch (IOException e) {
            throw new MapperException(e);
        }

        Timber.d("LNS Module parsed!");
        return module;
    }

    /*
     * Builds one "categories" field per entity from its category links
     */
    public void buildNaturalCategories(LnsModule module) throws IOException {
        //Get the list of entities. We might be able to go smaller ( only enities which category list is not null )
        List<LnsEntity> entitiesList = mDaoSession.getLnsEntityDao().queryBuilder().where(LnsEntityDao.Properties.IdModule.eq(module.getId())).list();

        //For each entity having categories, add a field for every "categories" field description
        for (LnsEntity entityItem : entitiesList) {
           // Reads only stored rows, so it works after parse has written the module's structure,
           // sections, field descriptions, entities and category links. For each entity of the
           // module, the category ids linked to it are joined into one string and stored as a new
           // field under every field description of type TYPE_CATEGORIES in the module's first
           // structure. Any exception while handling one entity is logged at debug level and the
           // loop moves on, so one entity's failure does not stop the others.
           try {
            //Delete the natural category fields built previously
            if (mUpdate) {
                // Only fields with a non-null DupCatValue are made by this method, so deleting
                // those clears the previous pass before new ones are built, without touching the
                // fields parsed from "f".
                mDaoSession.getLnsFieldDao().queryBuilder().where(LnsFieldDao.Properties.DupCatValue.isNotNull(), LnsFieldDao.Properties.IdEntity.eq(entityItem.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
            }

            // Entities with no category link get no natural category field at all.
            List<ALnsEntityCategory> ar = mDaoSession.getALnsEntityCategoryDao().queryBuilder().where(ALnsEntityCategoryDao.Properties.IdEntity.eq(entityItem.getId())).list();

            if (!CollectionsUtils.isEmpty(ar)) {
                List<String> fdidList = new ArrayList<>();

                // Queried again for every entity; only the first structure in the returned list is
                // consulted.
                List<LnsStructure> structure = mDaoSession.getLnsStructureDao().queryBuilder().where(LnsStructureDao.Properties.IdModule.eq(module.getId())).list();

                QueryBuilder<LnsSection> qb = mDaoSession.getLnsSectionDao().queryBuilder();
                qb.where(LnsSectionDao.Properties.IdStructure.eq(structure.get(0).getId()));
                // Sections missing a name or a column count are left out, so descriptions inside
                // them are never considered.
                qb.and(LnsSectionDao.Properties.Name.isNotNull(), LnsSectionDao.Properties.Columns.isNotNull());
                List<LnsSection> sections = qb.list();

                for (LnsSection item : sections) {
                    List<LnsFieldDescription> lnsFieldDescriptions = mDaoSession.getLnsFieldDescriptionDao().queryBuilder().where(LnsFieldDescriptionDao.Properties.IdSection.eq(item.getId())).list();
                    for (LnsFieldDescription lnsFieldDescription : lnsFieldDescriptions)
                    {
                        // Only descriptions whose type equals TYPE_CATEGORIES collect an id, in
                        // the order of the section list and of each section's descriptions.
                        if(lnsFieldDescription.getType().equals(LnsFieldDescription.TYPE_CATEGORIES))
                        {
                            fdidList.add(lnsFieldDescription.getId());
                        }
                    }
                }

            try
            {
                // Category ids are copied out in link order, e.g. links to c1 and c2 give the
                // array {"c1", "c2"}.
                String[] arCat = new String[ar.size()];

                for (int i = 0; i < ar.size(); i++) {
                    arCat[i] = ar.get(i).getIdCategory();
                }

                // One field per collected description id, each carrying the same joined category
                // list.
                for (String id : fdidList)
                {
                    // The description object is looked up by id so the field can hold both the id
                    // and the object itself.
                    LnsFieldDescription lnsFieldDescription = mDaoSession.getLnsFieldDescriptionDao().queryBuilder().where(LnsFieldDescriptionDao.Properties.Id.eq(id)).unique();

                    LnsField lnsField = new LnsField();
                    lnsField.setIdEntity(entityItem.getId());
                    lnsField.setIdFieldDescription(id);
                    lnsField.setLnsEntity(entityItem);
                    lnsField.setLnsFieldDescription(lnsFieldDescription);

                    char NATURAL_CATEGORIES_DELIMITER_CHAR = '\u001D';

                    lnsField.setDupCatValue(StringUtils.join(arCat, NATURAL_CATEGORIES_DELIMITER_CHAR));

                    // In update mode insertOrReplace is used, otherwise a plain insert, matching
                    // the rest of the parser.
                    if (mUpdate) {
                        mDaoSession.getLnsFieldDao().insertOrReplace(lnsField);
                    } else {
                        mDaoSession.getLnsFieldDao().insert(lnsField);
                    }
                }
            }
            catch(Exception e)
            {
                // A failure here is logged at error level and the entity's remaining descriptions
                // are dropped, while the loop still goes on to the next entity.
                Timber.e("error while calling setDupCatValue(idCat)",e);
            }
            }
           }
            catch(Exception e){
                // Catches any other failure for this entity, including those of the queries above,
                // and logs it at debug level.
                Timber.d("This appears to be just an update in buildNaturalCategories",e );
            }
        }//entity loop ends
    }

    /*******************************************************************************
     * STRUCTURE
     ******************************************************************************/
    public void parseStructure(JsonParser jp, LnsModule module) throws IOException {
        // Reads one structure object until END_OBJECT and stores it afterwards. With a null module
        // the structure is still stored, only without any module link. The action, section and
        // badge parsers key their rows by structure.getId(), so "_id" or "id" must come before
        // "actions", "sections" and "badge" in the object.
        LnsStructure structure = new LnsStructure();

        while (jp.nextValue() != JsonToken.END_OBJECT) {
            mCurrentName = jp.getCurrentName();
            if (mCurrentName != null) {
                // Either id key is accepted; the module and structure are linked both ways at
                // once, so the module row written later by parse points at this structure.
                if (JSONCODE_STRUCTURE_ID.equals(mCurrentName) || JSONCODE_STRUCTURE_ID_PROFILE.equals(mCurrentName)) {
                    structure.setId(jp.getValueAsString());
                    if (module != null) {
                        module.setIdStructure(structure.getId());
                        structure.setIdModule(module.getId());
                    }
                    continue;
                }

                if (JSONCODE_STRUCTURE_UNIK.equals(mCurrentName)) {
                    structure.setUnik(jp.getValueAsString());
                    continue;
                }

                if (JSONCODE_STRUCTURE_NAME.equals(mCurrentName)) {
                    structure.setName(jp.getValueAsString());
                    continue;
                }

                if (JSONCODE_STRUCTURE_PROFILE_EDITABLE.equals(mCurrentName)) {
                    structure.setProfilEditable(jp.getValueAsBoolean());
                    continue;
                }

                // Photos editable in profile
                if (JSONCODE_STRUCTURE_PHOTO_EDITABLE.equals(mCurrentName)) {
                    // getBooleanValue, unlike the getValueAsBoolean used for profilEditable,
                    // accepts only a JSON true or false token and throws JsonParseException for
                    // anything else.
                    structure.setPhotoEditable(jp.getBooleanValue());
                    continue;
                }

                if (JSONCODE_STRUCTURE_ACTIONS.equals(mCurrentName)) {
                    parseActions(jp, structure);
                    continue;
                }

                if (JSONCODE_STRUCTURE_SECTIONS.equals(mCurrentName)) {
                    parseSections(jp, structure);
                    continue;
                }

                if (JSONCODE_STRUCTURE_BADGE.equals(mCurrentName)) {
                    parseBadge(jp, structure);
                    continue;
                }
                jp.skipChildren();
            }
        }

        // Written after its child rows, which already carry its id.
        notifyProgress(jp);
        if (mUpdate) {
            mDaoSession.getLnsStructureDao().insertOrReplace(structure);
        } else {
            mDaoSession.getLnsStructureDao().insert(structure);
        }
    }

    /**
     * Consumes the actions array. In update mode every stored action of the structure is deleted
     * first, so the array replaces the set instead of merging with it. Each array element becomes
     * one LnsAction keyed to the structure id; "prio" and "where" go through getValueAsInt, which
     * yields 0 for values it cannot convert.
     */
    private void parseActions(JsonParser jp, LnsStructure structure) throws IOException {
        if (mUpdate) {
            mDaoSession.getLnsActionDao().queryBuilder().where(LnsActionDao.Properties.IdStructure.eq(structure.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }

        while (jp.nextValue() != JsonToken.END_ARRAY) {

            LnsAction action = new LnsAction();
            action.setIdStructure(structure.getId());

            while (jp.nextValue() != JsonToken.END_OBJECT) {
                mCurrentName = jp.getCurrentName();
                if (mCurrentName != null) {

                    if (JSONCODE_ACTION_TYPE.equals(mCurrentName)) {
                        action.setType(jp.getValueAsString());
                        continue;
                    }
                    if (JSONCODE_ACTION_PARAMS.equals(mCurrentName)) {
                        action.setJsonParams(jp.getValueAsString());
                        continue;
                    }

                    if (JSONCODE_ACTION_ICON.equals(mCurrentName)) {
                        action.setIcon(jp.getValueAsString());
                        continue;
                    }

                    if (JSONCODE_ACTION_NAME.equals(mCurrentName)) {
                        action.setName(jp.getValueAsString());
                        continue;
                    }

                    if (JSONCODE_ACTION_ORDER.equals(mCurrentName)) {
                        action.setPrio(jp.getValueAsInt());
                        continue;
                    }

                    if (JSONCODE_ACTION_WHERE.equals(mCurrentName)) {
                        action.setWhere(jp.getValueAsInt());
                        continue;
                    }

                    jp.skipChildren();
                }
            }

            if (mUpdate) {
                mDaoSession.getLnsActionDao().insertOrReplace(action);
            } else {
                mDaoSession.getLnsActionDao().insert(action);
            }

        }

    }

    /**
     * Consumes the sections array; in update mode the structure's stored sections are deleted
     * before the array is read, so the new array replaces them.
     */
    private void parseSections(JsonParser jp, LnsStructure structure) throws IOException {

        if (mUpdate) {
            mDaoSession.getLnsSectionDao().queryBuilder().where(LnsSectionDao.Properties.IdStructure.eq(structure.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }

        while (jp.nextValue() != JsonToken.END_ARRAY) {
            LnsSection section = new LnsSection();
            // Sections carry no id of their own in the input; only the structure id is set here.
            section.setIdStructure(structure.getId());

            while (jp.nextValue() != JsonToken.END_OBJECT) {
                mCurrentName = jp.getCurrentName();
                if (mCurrentName != null) {
                    if (JSONCODE_SECTION_PRIO.equals(mCurrentName)) {
                        section.setPrio(jp.getValueAsInt());
                        continue;
                    }
                    if (JSONCODE_SECTION_COL.equals(mCurrentName)) {
                        section.setColumns(jp.getValueAsInt());
                        continue;
                    }
                    if (JSONCODE_SECTION_NAME.equals(mCurrentName)) {
                        section.setName(jp.getValueAsString());
                        continue;
                    }
                    // The section is written before its field descriptions are parsed, so
                    // section.getId() holds the key given by that write when
                    // parseFieldsDescriptions copies it onto each description.
                    if (JSONCODE_SECTION_FIELDSDESCRIPTION.equals(mCurrentName)) {
                        if (mUpdate) {
                            mDaoSession.getLnsSectionDao().insertOrReplace(section);
                        } else {
                            mDaoSession.getLnsSectionDao().insert(section);
                        }
                        parseFieldsDescriptions(jp, section);
                        continue;

                    }

                    jp.skipChildren();
                }
            }

            // Written again with insertOrReplace in both modes, so keys that follow "f" in the
            // object, such as a later "prio", reach the stored row; a section with no "f" key is
            // stored only here.
            mDaoSession.getLnsSectionDao().insertOrReplace(section);
        }
    }

    /**
     * Reads the badge object into a single BadgeStructure linked to the structure by id and by
     * object. The structure's existing badge rows are deleted whatever mUpdate is, and the new row
     * is always written with insertOrReplace.
     */
    private void parseBadge(JsonParser jp, LnsStructure structure) throws IOException {

        mDaoSession.getBadgeStructureDao().queryBuilder().where(BadgeStructureDao.Properties.IdStructure.eq(structure.getId())).buildDelete().executeDeleteWithoutDetachingEntities();

        BadgeStructure badgeStructure = new BadgeStructure();
        badgeStructure.setIdStructure(structure.getId());
        badgeStructure.setLnsStructure(structure);

        while (jp.nextValue() != JsonToken.END_OBJECT) {
            mCurrentName = jp.getCurrentName();
            if (mCurrentName != null) {
                if (JSONCODE_BADGE_TYPE.equals(mCurrentName)) {
                    badgeStructure.setType(jp.getValueAsString());
                    continue;
                }

                if (JSONCODE_BADGE_DISPLAY_CODE.equals(mCurrentName)) {
                    badgeStructure.setDisplayCode(jp.getValueAsString());
                    continue;
                }
            }

        }

        mDaoSession.getBadgeStructureDao().insertOrReplace(badgeStructure);
    }

    /**
     * Consumes a section's "f" array. In update mode the section's stored descriptions are deleted
     * first. prio comes from the element's position, counting from 0: the third description in the
     * array gets prio 2, whatever keys it carries.
     */
    private void parseFieldsDescriptions(JsonParser jp, LnsSection section) throws IOException {

        if (mUpdate) {
            mDaoSession.getLnsFieldDescriptionDao().queryBuilder().where(LnsFieldDescriptionDao.Properties.IdSection.eq(section.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }

        int prio = 0;
        while (jp.nextValue() != JsonToken.END_ARRAY) {
            LnsFieldDescription fieldDescription = new LnsFieldDescription();
            fieldDescription.setIdSection(section.getId());
            fieldDescription.setPrio(prio++);

            while (jp.nextValue() != JsonToken.END_OBJECT) {
                mCurrentName = jp.getCurrentName();
                if (mCurrentName != null) {

                    if (JSONCODE_FIELDDESCRIPTION_TYPE.equals(mCurrentName)) {
                        fieldDescription.setType(jp.getValueAsString());
                        continue;
                    }

                    if (JSONCODE_FIELDDESCRIPTION_NAME.equals(mCurrentName)) {
                        fieldDescription.setName(jp.getValueAsString());
                        continue;
                    }

                    // Like breadcrumbs, editable and required below, "sc" is read with
                    // getBooleanValue, which needs a true or false token, while hidden goes
                    // through the lenient getValueAsBoolean.
                    if (JSONCODE_FIELDDESCRIPTION_SEARCHABLE.equals(mCurrentName)) {
                        fieldDescription.setSearchable(jp.getBooleanValue());
                        continue;
                    }

                    // The description id comes from the input, so fields ("fdid") and categories
                    // elsewhere in the document can refer to it.
                    if (JSONCODE_FIELDDESCRIPTION_ID.equals(mCurrentName)) {
                        fieldDescription.setId(jp.getValueAsString());
                        continue;
                    }

                    if (JSONCODE_FIELDDESCRIPTION_IMAGE.equals(mCurrentName)) {
                        fieldDescription.setIcon(jp.getValueAsString());
                        continue;
                    }

                    if (JSONCODE_FIELDDESCRIPTION_TARGET.equals(mCurrentName)) {
                        fieldDescription.setTarget(jp.getValueAsString());
                        continue;
                    }

                    if (JSONCODE_FIELDDESCRIPTION_TARGET_MODULE.equals(mCurrentName)) {
                        fieldDescription.setTargetModule(jp.getValueAsString());
                        continue;
                    }

                    if (JSONCODE_FIELDDESCRIPTION_DISPLAY.equals(mCurrentName)) {
                        fieldDescription.setDisplayType(jp.getValueAsString());
                        continue;
                    }

                    if (JSONCODE_FIELDDESCRIPTION_HIDDEN.equals(mCurrentName)) {
                        fieldDescription.setHidden(jp.getValueAsBoolean());
                        continue;
                    }

                    if (JSONCODE_FIELDDESCRIPTION_BREADCRUMBS.equals(mCurrentName)) {
                        fieldDescription.setBreadcrumbs(jp.getBooleanValue());
                        continue;
                    }

                    if (JSONCODE_FIELDDESCRIPTION_EDITABLE.equals(mCurrentName)) {
                        fieldDescription.setEditable(jp.getBooleanValue());
                        continue;
                    }

                    if (JSONCODE_FIELDDESCRIPTION_REQUIRED.equals(mCurrentName)) {
                        fieldDescription.setRequired(jp.getBooleanValue());
                        continue;
                    }

                    jp.skipChildren();
                }
            }

            if (mUpdate) {
                mDaoSession.getLnsFieldDescriptionDao().insertOrReplace(fieldDescription);
            } else {
                mDaoSession.getLnsFieldDescriptionDao().insert(fieldDescription);
            }
        }

    }

    /*******************************************************************************
     * CATEGORIES
     ******************************************************************************/
    private void parseCategories(JsonParser jp, LnsModule module) throws IOException {
        // Reads the categories container. "list" entries are stored one by one by parseCategory;
        // "delete" ids remove, in update mode, the category row and every entity link to it.
        // Outside update mode the delete array is still read to its end so the parser stays in
        // step, but nothing is removed. notifyProgress is called after each key of the container.
        while (jp.nextValue() != JsonToken.END_OBJECT) {
            mCurrentName = jp.getCurrentName();
            if (mCurrentName != null) {
                if (JSONCODE_CATEGORIES_LIST.equals(mCurrentName)) {
                    while (jp.nextValue() != JsonToken.END_ARRAY) {
                        parseCategory(jp, module);
                    }
                }

                else if (JSONCODE_CATEGORIES_DELETE.equals(mCurrentName)) {

                    while (jp.nextValue() != JsonToken.END_ARRAY) {

                        if (mUpdate) {
                            String key =jp.getValueAsString();
                            // The category row and its entity links are removed together so no
                            // link is left pointing at a deleted category.
                            mDaoSession.getLnsCategoryDao().queryBuilder().where(LnsCategoryDao.Properties.Id.eq(key)).buildDelete().executeDeleteWithoutDetachingEntities();
                            mDaoSession.getALnsEntityCategoryDao().queryBuilder().where(ALnsEntityCategoryDao.Properties.IdCategory.eq(key)).buildDelete().executeDeleteWithoutDetachingEntities();
                        }
                    }
                } else {
                    jp.skipChildren();
                }

                notifyProgress(jp);
            }
        }
    }

    /**
     * Builds one category tagged with the module id read earlier and stores it after the object's
     * closing brace.
     */
    private void parseCategory(JsonParser jp, LnsModule module) throws IOException {
        LnsCategory category = new LnsCategory();
        category.setIdModule(module.getId());
        while (jp.nextValue() != JsonToken.END_OBJECT) {
            mCurrentName = jp.getCurrentName();
            if (mCurrentName != null) {
                if (JSONCODE_CATEGORY_ID.equals(mCurrentName)) {
                    category.setId(jp.getValueAsString());
                    continue;
                }
                if (JSONCODE_CATEGORY_NAME.equals(mCurrentName)) {
                    category.setName(jp.getValueAsString());
                    continue;
                }
                if (JSONCODE_CATEGORY_IMAGE.equals(mCurrentName)) {
                    category.setIcon(jp.getValueAsString());
                    continue;
                }
                if (JSONCODE_CATEGORY_COLOR.equals(mCurrentName)) {
                    // An empty or missing color string is not passed to ColorUtils.parseColor, so
                    // the category's color stays unset.
                    String color = jp.getValueAsString();
                    if (!TextUtils.isEmpty(color)) {
                        category.setColor(ColorUtils.parseColor(color, 0, false));
                    }
                    continue;
                }
                if (JSONCODE_CATEGORY_PARENT.equals(mCurrentName)) {
                    category.setIdCategoryParent(jp.getValueAsString());
                    continue;
                }
                if (JSONCODE_CATEGORY_PRIO.equals(mCurrentName)) {
                    // getLongValue here and getIntValue for "count" need a numeric token; a value
                    // sent as a string throws JsonParseException, which parse turns into
                    // MapperException.
                    category.setPrio(jp.getLongValue());
                    continue;
                }
                if (JSONCODE_CATEGORY_TYPE.equals(mCurrentName)) {
                    category.setType(jp.getValueAsString());
                    continue;
                }
                if (JSONCODE_CATEGORY_FIELDDESCRIPTIONID.equals(mCurrentName)) {
                    category.setIdFieldDescription(jp.getValueAsString());
                    continue;
                }
                if (JSONCODE_CATEGORY_DISPLAY.equals(mCurrentName)) {
                    category.setDisplay(jp.getValueAsString());
                    continue;
                }

                if (JSONCODE_CATEGORY_COUNT.equals(mCurrentName)) {
                    category.setCount(jp.getIntValue());
                    continue;
                }

                jp.skipChildren();
            }
        }

        if (mUpdate) {
            mDaoSession.getLnsCategoryDao().insertOrReplace(category);
        } else {
            mDaoSession.getLnsCategoryDao().insert(category);
        }
    }

    /*******************************************************************************
     * ELEMENTS
     ******************************************************************************/
    private void parseElements(JsonParser jp, LnsModule module) throws IOException, MapperException {
        // Reads the elements container. Each "list" entry is stored by parseElement, and a
        // ParseException from it ends the whole parse as MapperException. "delete" ids remove, in
        // update mode only, the entity row by key and all of its category links.
        while (jp.nextValue() != JsonToken.END_OBJECT) {
            mCurrentName = jp.getCurrentName();
            if (mCurrentName != null) {
                if (JSONCODE_ELEMENTS_LIST.equals(mCurrentName)) {
                    while (jp.nextValue() != JsonToken.END_ARRAY) {
                        try {
                            parseElement(jp, module);
                        } catch (ParseException e) {
                            throw new MapperException("Error while trying to parse a lns ElementEntity because of startDate or endDate", e);
                        }
                    }
                    continue;
                }

                if (JSONCODE_ELEMENTS_DELETE.equals(mCurrentName)) {

                    while (jp.nextValue() != JsonToken.END_ARRAY) {

                        if (mUpdate) {

                            String key =jp.getValueAsString();

                            mDaoSession.getLnsEntityDao().deleteByKey(key);
                            mDaoSession.getALnsEntityCategoryDao().queryBuilder().where(ALnsEntityCategoryDao.Properties.IdEntity.eq(key)).buildDelete().executeDeleteWithoutDetachingEntities();
                        }

                    }
                    continue;
                }

                jp.skipChildren();
            }
        }
    }

    /**
     * Builds one entity from its object and stores it after the closing brace; with a null module
     * the entity gets no module id. Nested "cats", "f" and "settings" are written right away under
     * entity.getId(), so the element's id key must come before them.
     */
    public void parseElement(JsonParser jp, LnsModule module) throws IOException, ParseException {
        LnsEntity lnsEntity = new LnsEntity();
        if (module != null) {
            lnsEntity.setIdModule(module.getId());
        }

        while (jp.nextValue() != JsonToken.END_OBJECT) {
            mCurrentName = jp.getCurrentName();
            if (mCurrentName != null) {
                // No continue after the id branches: every later key check misses and skipChildren
                // does nothing on a scalar, so the loop simply moves on. "_id" sets ismyprofile to
                // false, "id" sets it to true.
                if (JSONCODE_ELEMENT_ID.equals(mCurrentName)) {
                    lnsEntity.setId(jp.getValueAsString());
                    lnsEntity.setIsmyprofile(false);
                } else if (JSONCODE_ELEMENT_ID_PROFILE.equals(mCurrentName)) {
                    lnsEntity.setId(jp.getValueAsString());
                    lnsEntity.setIsmyprofile(true);
                }

                if (JSONCODE_ELEMENT_NAME.equals(mCurrentName)) {
                    lnsEntity.setName(jp.getValueAsString());
                    continue;
                }
                if (JSONCODE_ELEMENT_NAME2.equals(mCurrentName)) {
                    lnsEntity.setName2(jp.getValueAsString());
                    continue;
                }
                if (JSONCODE_ELEMENT_STATUS.equals(mCurrentName)) {
                    lnsEntity.setStatus(jp.getValueAsString());
                    continue;
                }
                if (JSONCODE_ELEMENT_AVAILABILITY.equals(mCurrentName)) {
                    lnsEntity.setAvailability(jp.getValueAsString());
                    continue;
                }
                if (JSONCODE_ELEMENT_PRINCIPAL.equals(mCurrentName)) {
                    lnsEntity.setPrincipal(jp.getValueAsBoolean());
                    continue;
                }
                if (JSONCODE_ELEMENT_DESC.equals(mCurrentName)) {
                    lnsEntity.setDescription(jp.getValueAsString());
                    continue;
                }
                if (JSONCODE_ELEMENT_DESC2.equals(mCurrentName)) {
                    lnsEntity.setDescription2(jp.getValueAsString());
                    continue;
                }
                // Both keys write the same icon, so if an object carries both, the one read last
                // wins.
                if (JSONCODE_ELEMENT_IMAGE.equals(mCurrentName) || JSONCODE_ELEMENT_PHOTO.equals(mCurrentName)) {
                    lnsEntity.setIcon(jp.getValueAsString());
                    continue;
                }
                if (JSONCODE_ELEMENT_HEADER_IMAGE.equals(mCurrentName)) {
                    lnsEntity.setHeaderImage(jp.getValueAsString());
                    continue;
                }
                if (JSONCODE_ELEMENT_STRUCTURE_ID.equals(mCurrentName)) {
                    lnsEntity.setStructure_id(jp.getValueAsString());
                    continue;
                }
                if (JSONCODE_ELEMENT_UNIK.equals(mCurrentName)) {
                    lnsEntity.setUnik(jp.getValueAsString());
                    continue;
                }
                if (JSONCODE_ELEMENT_LOGIN.equals(mCurrentName)) {
                    lnsEntity.setLogin(jp.getValueAsString());
                    continue;
                }
                if (JSONCODE_ELEMENT_BADGE.equals(mCurrentName)) {
                    lnsEntity.setBadge(jp.getValueAsString());
                    continue;
                }
                if (JSONCODE_ELEMENT_STARTDATE.equals(mCurrentName)) {
                    // Start and end dates arrive as epoch millisecond timestamps and are passed
                    // straight to Date.
                    lnsEntity.setStartDate(new Date(jp.getLongValue()));
                    continue;
                }
                if (JSONCODE_ELEMENT_ENDDATE.equals(mCurrentName)) {
                    lnsEntity.setEndDate(new Date(jp.getLongValue()));
                    continue;
                }
                if (JSONCODE_ELEMENT_HIGHLIGHT.equals(mCurrentName)) {
                    lnsEntity.setHighlighted(jp.getBooleanValue());
                    continue;
                }
                if (JSONCODE_ELEMENT_CATEGORIES.equals(mCurrentName)) {
                    parseElementsCategories(jp, lnsEntity);
                    continue;
                }
                if (JSONCODE_ELEMENT_FIELDS.equals(mCurrentName)) {
                    parseElementFields(jp, lnsEntity, module);
                    continue;
                }
                // parseElementMarkers only sets the list on the entity object, which the insert
                // below then stores.
                if (JSONCODE_ELEMENT_MARKERS.equals(mCurrentName)) {
                    parseElementMarkers(jp, lnsEntity);
                    continue;
                }
                if (JSONCODE_ELEMENT_REDIRECT.equals(mCurrentName)) {
                    lnsEntity.setRedirect(jp.getValueAsString());
                    continue;
                }

                if (JSONCODE_ELEMENT_LAST_ACTIVITY.equals(mCurrentName)) {
                    lnsEntity.setLastActivity(jp.getValueAsString());
                   continue;
                }

                if (JSONCODE_ELEMENT_SETTINGS.equals(mCurrentName)) {
                    parseElementSettings(jp, lnsEntity);
                    continue;
                }

                jp.skipChildren();
            }
        }

        notifyProgress(jp);

        if (mUpdate) {
            mDaoSession.getLnsEntityDao().insertOrReplace(lnsEntity);
        } else {
            mDaoSession.getLnsEntityDao().insert(lnsEntity);
        }
    }

    /**
     * Consumes an element's "f" array. In update mode every stored field of the entity is deleted
     * first, including any built by buildNaturalCategories. A ParseException for one field is
     * logged, skipChildren is called, and reading goes on with the next array entry.
     */
    private void parseElementFields(JsonParser jp, LnsEntity entity, LnsModule module) throws IOException {

        if (mUpdate) {
            mDaoSession.getLnsFieldDao().queryBuilder().where(LnsFieldDao.Properties.IdEntity.eq(entity.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }

        while (jp.nextValue() != JsonToken.END_ARRAY) {
            try {
                parseElementField(jp, entity);
            } catch (ParseException e) {
                Timber.e(e, "Error while trying to parse LnsElementField because of date value");
                jp.skipChildren();
            }
        }
    }

    private void parseElementField(JsonParser jp, LnsEntity entity) throws IOException, ParseException {
        LnsField lnsField = new LnsField();
        lnsField.setIdEntity(entity.getId());

        List<FileObject> fileObjectList = null;
        while (jp.nextValue() != JsonToken.END_OBJECT) {
            mCurrentName = jp.getCurrentName();
            // A value without a key name is passed over without skipChildren.
            if (mCurrentName == null) {
                continue;
            }
            if (JSONCODE_FIELD_FIELDDESCRIPTIONID.equals(mCurrentName)) {
                lnsField.setIdFieldDescription(jp.getValueAsString());
                continue;
            }
            if (JSONCODE_FIELD_STRING.equals(mCurrentName)) {
                lnsField.setStringValue(jp.getValueAsString());
                continue;
            }

            if (JSONCODE_FIELD_DATE.equals(mCurrentName)) {
                // WEB SERVICE RETURNS TIMESTAMPS.
                lnsField.setDateValue(new Date(jp.getLongValue()));
                continue;
            }

            if (JSONCODE_FIELD_INT.equals(mCurrentName)) {
                lnsField.setIntValue(jp.getValueAsInt());
                continue;
            }
            if (JSONCODE_FIELD_BOOLEAN.equals(mCurrentName)) {
                lnsField.setBooleanValue(jp.getValueAsBoolean());
                continue;
            }
            if (JSONCODE_FIELD_FLOAT.equals(mCurrentName)) {
                lnsField.setDoubleValue(jp.getValueAsDouble());
                continue;
            }
            if (JSONCODE_FIELD_STRINGARRAY.equals(mCurrentName)) {

                //Single String_id serialization
                String[] array = jp.readValueAs(String[].class);
                lnsField.setStringArrayValue(StringUtils.join(array, '\u001D'));
                continue;
            }

            if (JSONCODE_FIELD_DUPLICATE.equals(mCurrentName)) {

                //Multiple String_id serialization
                String[] array = jp.readValueAs(String[].class);
                lnsField.setDupValue(StringUtils.join(array, '\u001D'));
                continue;
            }

            // A single "fo" object starts a fresh list, dropping any objects gathered earlier in
            // this field; "foa" appends to the existing list or creates one.
            if (JSONCODE_FIELD_FILEOBJECT.equals(mCurrentName)) {
                fileObjectList = new ArrayList<>(1);
                fileObjectList.add(parseFileObject(jp));
                continue;
            }

            if (JSONCODE_FIELD_FILEOBJECTARRAY.equals(mCurrentName)) {
                while (jp.nextValue() != JsonToken.END_ARRAY) {
                    if (fileObjectList == null) {
                        fileObjectList = new ArrayList<>();
                    }
                    fileObjectList.add(parseFileObject(jp));
                }
                continue;
            }

            jp.skipChildren();
        }

        // The field is stored before its file objects so that lnsField.getId() holds the key they
        // reference.
        if (mUpdate) {
            mDaoSession.getLnsFieldDao().insertOrReplace(lnsField);
        } else {
            mDaoSession.getLnsFieldDao().insert(lnsField);
        }


        // File objects are replaced only when this field carried "fo" or "foa"; in update mode the
        // old ones under the same field id are deleted first, then each new object is inserted.
        if (fileObjectList != null) {
            deleteAllFileObjects(lnsField);
            FileObjectDao fileObjectDao = mDaoSession.getFileObjectDao();
            for (FileObject fileObject : fileObjectList) {
                fileObject.setFieldId(lnsField.getId());
                fileObjectDao.insert(fileObject);

            }
        }
    }

    /**
     * Deletes the file objects stored under the field's id, in update mode only; in a first import
     * there is nothing to remove.
     */
    private void deleteAllFileObjects(LnsField field) {
        if (mUpdate) {
            mDaoSession.getFileObjectDao().queryBuilder().where(FileObjectDao.Properties.FieldId.eq(field.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Reads one file object. mCurrentName is not checked for null here; equals on a null name is
     * false, so such a value falls through to skipChildren. Reading "url" also calls downloadMP3,
     * so parsing waits while an MP3 file is fetched.
     */
    private FileObject parseFileObject(JsonParser jp) throws IOException {
        FileObject ret = new FileObject();
        while (jp.nextValue() != JsonToken.END_OBJECT) {
            mCurrentName = jp.getCurrentName();
            if (JSONCODE_FILEOBJECT_THUMB.equals(mCurrentName)) {
                ret.setThumb(jp.getValueAsString());
                continue;
            }
            if (JSONCODE_FILEOBJECT_TYPE.equals(mCurrentName)) {
                ret.setType(jp.getValueAsString());
                continue;
            }
            if (JSONCODE_FILEOBJECT_URL.equals(mCurrentName)) {
                ret.setUrl(jp.getValueAsString());
                downloadMP3(jp.getValueAsString());
                continue;
            }
            if (JSONCODE_FILEOBJECT_LABEL.equals(mCurrentName)) {
                ret.setLabel(jp.getValueAsString());
                continue;
            }

            jp.skipChildren();
        }
        return ret;
    }

    /**
     * Consumes the "cats" array of category ids, writing one link row per id. In update mode the
     * entity's links are replaced as a whole. Each single link goes through the InTx variant, so
     * every id is written in its own transaction.
     */
    private void parseElementsCategories(JsonParser jp, LnsEntity lnsEntity) throws IOException {


        if (mUpdate) {
            mDaoSession.getALnsEntityCategoryDao().queryBuilder().where(ALnsEntityCategoryDao.Properties.IdEntity.eq(lnsEntity.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }

        while (jp.nextValue() != JsonToken.END_ARRAY) {
            ALnsEntityCategory aLnsEntityCategory = new ALnsEntityCategory();
            aLnsEntityCategory.setIdCategory(jp.getValueAsString());
            aLnsEntityCategory.setIdEntity(lnsEntity.getId());

            if (mUpdate) {
                mDaoSession.getALnsEntityCategoryDao().insertOrReplaceInTx(aLnsEntityCategory);
            } else {
                mDaoSession.getALnsEntityCategoryDao().insertInTx(aLnsEntityCategory);
            }


        }
    }

    /**
     * Gathers the marker strings in array order, keeping duplicates, and hands the list to the
     * entity object.
     */
    private void parseElementMarkers(JsonParser jp, LnsEntity lnsEntity) throws IOException {
        List<String> markersList = new ArrayList<>();
        while (jp.nextValue() != JsonToken.END_ARRAY) {
            String marker = jp.getValueAsString();
            markersList.add(marker);
        }

        lnsEntity.setMarkers(markersList);
    }


    /**
     * Reads an element's settings object into one ProfileSettings row tied to the entity id. In
     * update mode the entity's earlier settings rows are deleted before the new row is written.
     * The object is also attached to the entity with setProfileSettings before it is stored.
     */
    private void parseElementSettings(JsonParser jp, LnsEntity lnsEntity) throws IOException {

        if (mUpdate) {
            mDaoSession.getProfileSettingsDao().queryBuilder().where(ProfileSettingsDao.Properties.IdLnsEntity.eq(lnsEntity.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }

        ProfileSettings settings = new ProfileSettings();
        settings.setIdLnsEntity(lnsEntity.getId());

        while (jp.nextValue() != JsonToken.END_OBJECT) {
            mCurrentName = jp.getCurrentName();
            if (mCurrentName != null) {
                if (JSONCODE_PROFILE_SETTINGS_SEND_MAIL.equals(mCurrentName)) {
                    settings.setSendMail(jp.getValueAsBoolean());
                    continue;
                }
                if (JSONCODE_PROFILE_SETTINGS_SEND_PUSH.equals(mCurrentName)) {
                    settings.setSendPush(jp.getValueAsBoolean());
                    continue;
                }
                if (JSONCODE_PROFILE_SETTINGS_SEND_PUSH_GLOBAL.equals(mCurrentName)) {
                    settings.setSendPushGlobal(jp.getValueAsBoolean());
                    continue;
                }
                if (JSONCODE_PROFILE_SETTINGS_HAS_GEOLOC.equals(mCurrentName)) {
                    settings.setHasGeoLoc(jp.getValueAsBoolean());
                    continue;
                }
                if (JSONCODE_PROFILE_SETTINGS_UPDATE_MODE.equals(mCurrentName)) {
                    settings.setUpdateMode(jp.getValueAsString());
                    continue;
                }
                if (JSONCODE_PROFILE_SETTINGS_DOWNLOAD_RESOURCES.equals(mCurrentName)) {
                    settings.setDownloadRessources(jp.getValueAsString());
                    continue;
                }
                jp.skipChildren();
            }
        }

        lnsEntity.setProfileSettings(settings);

        if (mUpdate) {
            mDaoSession.getProfileSettingsDao().insertOrReplace(settings);
        } else {
            mDaoSession.getProfileSettingsDao().insert(settings);
        }
    }


    /*******************************************************************************
     * Settings
     ******************************************************************************/
    private void parseSettings(JsonParser jp, LnsModule module) throws IOException {
        // Reads the whole settings object at once as a JsonNode tree, so key order inside it does
        // not matter, and maps arrays with mObjectMapper. In update mode every settings row of the
        // module is deleted and a new one written; for a social-feed module the old row's id is
        // looked up first and reused, so the replacement keeps the same key. If that lookup fails
        // in any way, the id simply stays unset.
        LnsSettings lnsSettings = new LnsSettings();

        if (mUpdate) {
            // module.getType() is dereferenced here, so the module's "tp" must have been read
            // before "settings".
            if (module.getType().equals(LnsModule.TYPE_SOCIAL_FEED) && module.getId() != null) {
                try
                {
                    LnsSettings lnsSettingsObject = mDaoSession.getLnsSettingsDao().queryBuilder().where(LnsSettingsDao.Properties.IdModule.eq(module.getId())).unique();

                    if(lnsSettingsObject.getId() != null)
                    {
                        Long settingsIdToKeep = lnsSettingsObject.getId();
                        lnsSettings.setId(settingsIdToKeep);
                    }
                }catch (Exception e) {

                }
            }
            mDaoSession.getLnsSettingsDao().queryBuilder().where(LnsSettingsDao.Properties.IdModule.eq(module.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }

        lnsSettings.setIdModule(module.getId());

        // readValueAsTree consumes the settings object completely, leaving parse positioned for
        // its next key.
        JsonNode node = jp.readValueAsTree();

        JsonNode filtersListNode = node.get(JSONCODE_SETTINGS_FILTERS_ID);
        if (filtersListNode != null && filtersListNode.size() > 0) {
            String[] array = mObjectMapper.treeToValue(filtersListNode, String[].class);

            lnsSettings.setFilters(StringUtils.join(array, '\u001D'));
        }

        JsonNode socialNode;

        // hasNonNull treats a JSON null like a missing key, so explicit nulls here and in the
        // checks below leave the setting unset.
        if (node.hasNonNull(JSONCODE_SETTINGS_SOCIAL_BAR)) {
            socialNode = node.get(JSONCODE_SETTINGS_SOCIAL_BAR);

            if (socialNode.hasNonNull(JSONCODE_SOCIAL_BAR_ACTIVATED)) {
                lnsSettings.setSocialBarActivated(socialNode.get(JSONCODE_SOCIAL_BAR_ACTIVATED).asBoolean());
            }

            if (socialNode.hasNonNull(JSONCODE_SOCIAL_BAR_PARAMS)) {
                lnsSettings.setSocialBarParams(socialNode.get(JSONCODE_SOCIAL_BAR_PARAMS).asText());
            }
        }


        if (node.hasNonNull(JSONCODE_SETTINGS_SORTS)) {
            JsonNode sortsNode = node.get(JSONCODE_SETTINGS_SORTS);
            // Each sort object is mapped onto LnsSort and tagged with the module id. In update
            // mode the module's old sorts are deleted first; the new ones are inserted in one
            // transaction in both modes.
            LnsSort[] sortList = mObjectMapper.treeToValue(sortsNode, LnsSort[].class);
            for (LnsSort sort : sortList) {
                sort.setIdModule(module.getId());
            }

            if (mUpdate) {
                mDaoSession.getLnsSortDao().queryBuilder().where(LnsSortDao.Properties.IdModule.eq(module.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
            }

            mDaoSession.getLnsSortDao().insertInTx(sortList);
        }

        if (node.hasNonNull(JSONCODE_SETTINGS_DISPLAY_COUNTER)) {
            // asBoolean(true) returns true when the value cannot be read as a boolean, so text
            // such as "yes" turns counters on; highlightOnTop below falls back to false the same
            // way.
            boolean display_counters = node.get(JSONCODE_SETTINGS_DISPLAY_COUNTER).asBoolean(true);
            lnsSettings.setDisplayCategoriesCounter(display_counters);
        }

        if (node.hasNonNull(JSONCODE_SETTINGS_HIGHLIGHT_ON_TOP)) {
            boolean highlight_on_top = node.get(JSONCODE_SETTINGS_HIGHLIGHT_ON_TOP).asBoolean(false);
            lnsSettings.setHighlightOnTop(highlight_on_top);
        }

        if (node.hasNonNull(JSONCODE_SETTINGS_DEFAULT_CAT)) {
            String default_cat = node.get(JSONCODE_SETTINGS_DEFAULT_CAT).asText();
            lnsSettings.setDefaultCat(default_cat);
        }

        if (node.hasNonNull(JSONCODE_SETTINGS_FILTER_OPERATOR)) {
            String filter_operator = node.get(JSONCODE_SETTINGS_FILTER_OPERATOR).asText();
            lnsSettings.setFilterOperator(filter_operator);
        }

        if (node.hasNonNull(JSONCODE_SETTINGS_FILTER_NAME)) {
            String filter_name = node.get(JSONCODE_SETTINGS_FILTER_NAME).asText();
            lnsSettings.setFilterName(filter_name);
        }

        if (node.hasNonNull(JSONCODE_SETTINGS_ALONE_VERSION)) {
            // asInt gives 0 for text that does not parse as a number; the same holds for "version"
            // below.
            int aloneVersion = node.get(JSONCODE_SETTINGS_ALONE_VERSION).asInt();
            lnsSettings.setAloneVersion(aloneVersion);
        }

        if (node.hasNonNull(JSONCODE_SETTINGS_LIGHT_STATUS)) {
            boolean lightVersion = node.get(JSONCODE_SETTINGS_LIGHT_STATUS).asBoolean();
            lnsSettings.setLightStatus(lightVersion);
        }

        if (node.hasNonNull(JSONCODE_SETTINGS_VERSION)) {
            int setting_version = node.get(JSONCODE_SETTINGS_VERSION).asInt();
            lnsSettings.setVersion(setting_version);
        }

        // Module markers are read under the same "markers" key used by elements. Old markers are
        // deleted in update mode, then the array is mapped to LnsMarker rows tagged with the
        // module id and written in one transaction.
        if (node.hasNonNull(JSONCODE_ELEMENT_MARKERS)) {

            if (mUpdate) {
                mDaoSession.getLnsMarkerDao().queryBuilder().where(LnsMarkerDao.Properties.IdModule.eq(module.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
            }

            JsonNode markersNode = node.get(JSONCODE_ELEMENT_MARKERS);
            LnsMarker[] markerList = mObjectMapper.treeToValue(markersNode, LnsMarker[].class);
            for (LnsMarker marker : markerList) {
                marker.setIdModule(module.getId());
            }
            if (mUpdate) {
                mDaoSession.getLnsMarkerDao().insertOrReplaceInTx(markerList);
            } else {
                mDaoSession.getLnsMarkerDao().insertInTx(markerList);
            }
        }


        if (mUpdate) {
            mDaoSession.getLnsSettingsDao().insertOrReplace(lnsSettings);
        } else {
            mDaoSession.getLnsSettingsDao().insert(lnsSettings);
        }

        // Read after the write, so the module gets the key of the stored settings row, either the
        // reused one or the one assigned on insert.
        module.setIdSettings(lnsSettings.getId());
    }


    /**
     * Copies an MP3 referenced by url into a cache folder on external storage unless a file of the
     * same name is already in the "audio" assets or in that folder. Only urls ending in ".mp3",
     * compared case-sensitively, are handled. The file name is the text after the last '/', e.g.
     * "a/b/song.mp3" gives "song.mp3". The whole file is held in memory before it is written, and
     * any IOException is printed while the method returns normally, so parsing goes on.
     */
    public static void downloadMP3(String url) {
        if (url.endsWith(".mp3")) {
            String nameMp3 = url.split("/")[url.split("/").length - 1];
            try {
                AssetManager am = Application.getInstance().getResources().getAssets();
                List<String> audioAssetNames = Arrays.asList(am.list("audio"));
                boolean assetMp3 = audioAssetNames.contains(nameMp3);
                if (!assetMp3) {
                    // Folder under external storage named after the app's package; it is created
                    // with its parents if it does not exist yet.
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + Application.getInstance().getPackageName() + "/cache";
                    File root = new File(path);
                    if (!root.exists()) {
                        root.mkdirs(); // / this creates the folder
                    }
                    File[] filesDirectory = root.listFiles();
                    List<String> listFilesDirectory = new ArrayList<>();
                    if (filesDirectory != null && filesDirectory.length > 0) {
                        for (File f : filesDirectory) {
                            listFilesDirectory.add(f.getName());
                        }

                    }
                    // Files already present under the same name are not fetched again, so each MP3
                    // is downloaded once per folder.
                    if(!listFilesDirectory.contains(nameMp3)) {
                        File outputFile = new File(root, nameMp3);
                        URL u = new URL(url);
                        // One connection is opened to read the declared length and a second one
                        // through openStream for the data itself.
                        int fileLength = u.openConnection().getContentLength();

                        DataInputStream stream = null;
                        byte[] buffer;
                        try {
                            stream = new DataInputStream(u.openStream());

                            // With a known length the body is read into an exactly sized buffer by
                            // readFully, which throws EOFException if fewer bytes arrive; with -1,
                            // meaning no declared length, the stream is copied into a growing
                            // ByteArrayOutputStream instead.
                            if (fileLength >= 0) {
                                buffer = new byte[fileLength];
                                stream.readFully(buffer);
                            } else {
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                StreamUtils.copyStream(stream, bytes);
                                buffer = bytes.toByteArray();
                            }
                        } finally {
                            if (stream != null) {
                                stream.close();
                            }
                        }

                        // The input stream is closed in its own finally before writing starts; the
                        // buffer is written in one call and the file is closed even if writing
                        // fails.
                        DataOutputStream fos = null;
                        try {
                            fos = new DataOutputStream(new FileOutputStream(outputFile));


                            fos.write(buffer);
                            fos.flush();
                        } finally {
                            if (fos != null) {
                                fos.close();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
