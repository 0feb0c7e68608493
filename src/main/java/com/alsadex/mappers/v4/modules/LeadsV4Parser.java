/*
 * Reads the leads section of a V4 JSON stream and stores it as a tree of greenDAO rows: the
 * module, its settings with four sub-settings, its QR code with fields, per-field option lists and
 * a field-position index, its qualifiers with their entries, and its export with its formats.
 * parse walks the top-level keys with the streaming parser and passes each nested section to a
 * helper that reads it as a Jackson tree. Each helper inserts child rows first, then the parent,
 * then links the module to that parent. The module row is written last, once all its link ids are
 * set. A static field counter numbers the QR code fields and is reset at the start of an update
 * and of each QR code section.
 */
package com.alsadex.mappers.v4.modules;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.LeadsExport;
import com.alsadex.models.LeadsExportFormat;
import com.alsadex.models.LeadsFieldsIndex;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQRCodeFields;
import com.alsadex.models.LeadsQRCodeFieldsList;
import com.alsadex.models.LeadsQualifier;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.LeadsSettingsExport;
import com.alsadex.models.LeadsSettingsLeads;
import com.alsadex.models.LeadsSettingsQualifier;
import com.alsadex.models.LeadsSettingsScan;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * Subclass of V4Parser; mUpdate and mDaoSession used throughout are inherited from it. With
 * mUpdate set, every write uses insertOrReplace, otherwise plain insert.
 */
public class LeadsV4Parser extends V4Parser{

    public static final String KEY = "leads";

    /**
     * Running position counter for QR code fields, shared by all instances because it is static.
     * parseQRCode sets it to 0, parseQRCodeFields post-increments it for each field that gets a
     * position, and its final value is saved as the QR code's fields count.
     */
    private static Integer KEY_LEADS_FIELDS_COUNT = 0;

    // JSON
    private static final String JSONCODE_MODULE_ID = "id";
    private static final String JSONCODE_MODULE_TYPE = "tp";
    private static final String JSONCODE_MODULE_NAME = "name";
    private static final String JSONCODE_MODULE_ISAVAILABLE = "isAvailable";
    private static final String JSONCODE_MODULE_SETTINGS = "settings";
    private static final String JSONCODE_MODULE_QRCODE = "qrcode";
    private static final String JSONCODE_MODULE_QUALIFIER = "qualifier";
    private static final String JSONCODE_MODULE_EXPORT = "export";

    private static final String JSONCODE_SETTINGS_ISONLINE = "isOnline";
    private static final String JSONCODE_SETTINGS_HASSHARECONTACT = "hasShareContact";
    private static final String JSONCODE_SETTINGS_COMMENTS = "comments";
    private static final String JSONCODE_SETTINGS_MODE = "mode";
    private static final String JSONCODE_SETTINGS_SCAN = "scan";
    private static final String JSONCODE_SETTINGS_LEADS = "leads";
    private static final String JSONCODE_SETTINGS_QUALIFIER = "qualifier";
    private static final String JSONCODE_SETTINGS_EXPORT = "export";

    private static final String JSONCODE_QRCODE_TYPE = "type";
    private static final String JSONCODE_QRCODE_SEPARATOR = "separator";
    private static final String JSONCODE_QRCODE_PREFIX = "prefix";
    private static final String JSONCODE_QRCODE_ENCODE = "encode";
    private static final String JSONCODE_QRCODE_HASLANDINGPAGE = "hasLandingPage";
    private static final String JSONCODE_QRCODE_FIELDS = "fields";

	/**
	 * Values of a QR code field's type key. Each one chooses which LeadsFieldsIndex slot receives
	 * that field's position in parseQRCodeFields.
	 */
	public static final String JSONCODE_QRCODE_FIELDS_TYPE_BADGE = "badge";
    public static final String JSONCODE_QRCODE_FIELDS_TYPE_FIRSTNAME = "firstname";
    public static final String JSONCODE_QRCODE_FIELDS_TYPE_LASTNAME = "lastname";
    public static final String JSONCODE_QRCODE_FIELDS_TYPE_FUNCTION = "function";
    public static final String JSONCODE_QRCODE_FIELDS_TYPE_COMPANY = "company";
    public static final String JSONCODE_QRCODE_FIELDS_TYPE_EMAIL = "email";
    public static final String JSONCODE_QRCODE_FIELDS_TYPE_PHONE = "phone";
    public static final String JSONCODE_QRCODE_FIELDS_TYPE_ADDRESS = "address";
    public static final String JSONCODE_QRCODE_FIELDS_TYPE_COUNTRY = "country";
    public static final String JSONCODE_QRCODE_FIELDS_TYPE_REGION = "region";
    public static final String JSONCODE_QRCODE_FIELDS_TYPE_SIGN = "sign";
	public static final String JSONCODE_QRCODE_FIELDS_TYPE_STORE_CODE = "store_code";
	public static final String JSONCODE_QRCODE_FIELDS_TYPE_RPPS = "rpps";

    private static final String JSONCODE_QRCODE_FIELDS_LABEL = "label";
    private static final String JSONCODE_QRCODE_FIELDS_ISINQRCODE = "isInQrcode";
    private static final String JSONCODE_QRCODE_FIELDS_ISEDITABLE = "isEditable";
    private static final String JSONCODE_QRCODE_FIELDS_ISDISPLAYED = "isDisplayed";
    private static final String JSONCODE_QRCODE_FIELDS_ISEXPORTED = "isExported";
    private static final String JSONCODE_QRCODE_FIELDS_ORDEREXPORT = "orderExport";
    private static final String JSONCODE_QRCODE_FIELDS_LIST = "list";
    private static final String JSONCODE_QRCODE_FIELDS_LIST_KEY = "key";
    private static final String JSONCODE_QRCODE_FIELDS_LIST_VALUE = "value";
    private static final String JSONCODE_QRCODE_FIELDS_TYPE = "type"; //FirstName, LastName, Function...

    /**
     * Keys shared by all four sub-settings objects: scan, leads, qualifier and export.
     */
    private static final String JSONCODE_SETTINGS_NAME = "name";
    private static final String JSONCODE_SETTINGS_BACKGROUND = "background";
    private static final String JSONCODE_SETTINGS_COLOR = "color";
    private static final String JSONCODE_SETTINGS_ENABLED = "enabled";

    private static final String JSONCODE_QUALIFIER_HASCUSTOM = "hasCustom";
    private static final String JSONCODE_QUALIFIER_HASDEFAULT = "hasDefault";
    private static final String JSONCODE_QUALIFIER_HASCREATE = "hasCreate";
    private static final String JSONCODE_QUALIFIER_QUALIFIERS = "qualifiers";

    private static final String JSONCODE_QUALIFIER_QUALIFIERS_ID = "id";
    private static final String JSONCODE_QUALIFIER_QUALIFIERS_UNIK = "unik";
    private static final String JSONCODE_QUALIFIER_QUALIFIERS_VALUE = "value";
    private static final String JSONCODE_QUALIFIER_QUALIFIERS_ACCOUNTID = "account_id";
    private static final String JSONCODE_QUALIFIER_QUALIFIERS_ISCUSTOM = "isCustom";
    private static final String JSONCODE_QUALIFIER_QUALIFIERS_ISEDITABLE = "isEditable";
    private static final String JSONCODE_QUALIFIER_QUALIFIERS_LASTUPDATE = "lastUpdate";

    private static final String JSONCODE_EXPORT_EXPORTCOMMENTS = "exportComments";
    private static final String JSONCODE_EXPORT_EXPORTDATES = "exportDates";
    private static final String JSONCODE_EXPORT_EXPORTFORMAT = "exportFormat";
    private static final String JSONCODE_EXPORT_EXPORTFORMAT_SEPARATOR = "separator";
    private static final String JSONCODE_EXPORT_EXPORTFORMAT_PREFIX = "prefix";

    /**
     * Builds from another V4Parser by handing it to the superclass constructor, which decides what
     * state is carried over.
     */
    public LeadsV4Parser(V4Parser parser) {
        super(parser);
    }

    public LeadsV4Parser(long totalLength, DaoSession daoSession, long eventId, boolean isUpdate) {
        super(totalLength, daoSession, eventId, isUpdate);
    }

    /**
     * Consumes the fields of the leads object from a parser positioned inside it, and returns the
     * saved module, or null when no id was read. The loop stops at the first END_OBJECT that
     * nextValue returns at this level. Nested sections are consumed whole by the helpers or by
     * skipChildren, so their own closing tokens never reach the loop. IOExceptions from Jackson or
     * from the helpers are rethrown as MapperException.
     */
    @Override
    public LeadsModule parse(JsonParser jp) throws MapperException, V4ServerException {
        Timber.d("Parsing Leads...");
        // An update replaces the whole leads module, so all fourteen leads tables are cleared
        // before anything is parsed. A table added to the module must also be cleared here, or its
        // old rows stay behind.
        if(mUpdate) {
            // A bulk delete through a query that leaves any cached entities attached to the
            // session's identity scope instead of detaching them.
            mDaoSession.getLeadsModuleDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getLeadsSettingsDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getLeadsSettingsScanDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getLeadsSettingsLeadsDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getLeadsSettingsQualifierDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getLeadsSettingsExportDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getLeadsQRCodeDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getLeadsQRCodeFieldsDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getLeadsQRCodeFieldsListDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getLeadsQualifierDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getLeadsQualifierQualifiersDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getLeadsExportDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getLeadsExportFormatDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getLeadsFieldsIndexDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();

			// Starts the field counter at 0 for the new module.
			KEY_LEADS_FIELDS_COUNT = 0;
        }

        // Filled key by key. Its link ids for settings, QR code, qualifier and export are set by
        // the helpers as they run.
        LeadsModule mLeadsModule = new LeadsModule();

        try {
            // nextValue moves to the next value, and getCurrentName gives the key it belongs to.
            // The null check skips any token that carries no field name.
            while (jp.nextValue() != JsonToken.END_OBJECT) {
                if(jp.getCurrentName() != null) {
                    switch (jp.getCurrentName()) {
                        // The id must arrive before settings, qrcode, qualifier and export,
                        // because each helper copies mLeadsModule.getId() into its rows when it
                        // starts. If the id comes later, those rows hold null.
                        case JSONCODE_MODULE_ID:
                            mLeadsModule.setId(jp.getValueAsString());
                            break;
                        case JSONCODE_MODULE_TYPE:
                            mLeadsModule.setType(jp.getValueAsString());
                            break;
                        case JSONCODE_MODULE_NAME:
                            mLeadsModule.setName(jp.getValueAsString());
                            break;
                        // A missing key leaves the default. Through getValueAsBoolean, only true,
                        // a non-zero number or the text "true" read as true; any other value reads
                        // as false.
                        case JSONCODE_MODULE_ISAVAILABLE:
                            mLeadsModule.setIsAvailable(jp.getValueAsBoolean());
                            break;
                        case JSONCODE_MODULE_SETTINGS:
                            // Each helper reads its whole value as a tree, which leaves the parser
                            // on the section's closing token, so the next nextValue moves on to
                            // the following key.
                            parseSettings(mLeadsModule, jp);
                            break;
                        case JSONCODE_MODULE_QRCODE:
                            parseQRCode(mLeadsModule, jp);
                            break;
                        case JSONCODE_MODULE_QUALIFIER:
                            parseQualifiers(mLeadsModule, jp);
                            break;
                        case JSONCODE_MODULE_EXPORT:
                            parseExport(mLeadsModule, jp);
                            break;
                        default:
                            // For unknown keys, skipChildren jumps over an object or array value
                            // in one step. It does nothing for a scalar, which nextValue has
                            // already consumed.
                            jp.skipChildren();
                            break;
                    }
                }
            }

            // A module without an id makes parse return null. Rows that the helpers already
            // inserted stay in the tables.
            if (mLeadsModule.getId() == null) {
                Timber.e("Found a Leads Module without ID");
                mLeadsModule = null;
            } else {
                //save the module in DB
                if(mUpdate) {
                    // insertOrReplace overwrites a row with the same key instead of failing on it.
                    mDaoSession.getLeadsModuleDao().insertOrReplace(mLeadsModule);
                } else {
                    mDaoSession.getLeadsModuleDao().insert(mLeadsModule);
                }
                Timber.d("Leads module parsed successfully");
            }

            return mLeadsModule;
        } catch (IOException e) {
            // Only IOException is wrapped. Runtime exceptions, such as a failed ArrayNode cast in
            // the list helpers, pass through unchanged.
            throw new MapperException(e);
        }

    }



    /**
     * Reads the settings object as a tree and fills the scalar fields. It then lets each of the
     * four sub-settings helpers insert its own row and store that row's id on the settings. The
     * settings row itself is inserted last. The sub-helpers therefore see mLeadsSettings before it
     * is saved, and any id they copy from it is whatever the unsaved entity holds at that point.
     */
    private void parseSettings(LeadsModule mLeadsModule, JsonParser jp) throws IOException {

        LeadsSettings mLeadsSettings = new LeadsSettings();
        mLeadsSettings.setIdModule(mLeadsModule.getId());

        // readValueAsTree consumes the whole object, so the streaming loop in parse resumes after
        // it.
        JsonNode jsonTree = jp.readValueAsTree();

        // hasNonNull is false both for a missing key and for an explicit JSON null, so either case
        // leaves the field unset.
        if(jsonTree.hasNonNull(JSONCODE_SETTINGS_ISONLINE)) {
            mLeadsSettings.setIsOnline(jsonTree.get(JSONCODE_SETTINGS_ISONLINE).asBoolean());
        }

        if(jsonTree.hasNonNull(JSONCODE_SETTINGS_HASSHARECONTACT)) {
            mLeadsSettings.setHasShareContact(jsonTree.get(JSONCODE_SETTINGS_HASSHARECONTACT).asBoolean());
        }

        if(jsonTree.hasNonNull(JSONCODE_SETTINGS_COMMENTS)) {
            // asInt gives 0 for text that is not a number, so "abc" is stored as 0 rather than
            // failing, while "12" becomes 12.
            mLeadsSettings.setComments(jsonTree.get(JSONCODE_SETTINGS_COMMENTS).asInt());
        }

        if(jsonTree.hasNonNull(JSONCODE_SETTINGS_MODE)) {
            mLeadsSettings.setMode(jsonTree.get(JSONCODE_SETTINGS_MODE).asText());
        }

        // A sub-settings section is parsed only when present. An absent one leaves its id on the
        // settings unset.
        if(jsonTree.hasNonNull(JSONCODE_SETTINGS_SCAN)) {
            parseSettingsScan(mLeadsSettings, jsonTree.get(JSONCODE_SETTINGS_SCAN));
        }

        if(jsonTree.hasNonNull(JSONCODE_SETTINGS_LEADS)) {
            parseSettingsLeads(mLeadsSettings, jsonTree.get(JSONCODE_SETTINGS_LEADS));
        }

        if(jsonTree.hasNonNull(JSONCODE_SETTINGS_QUALIFIER)) {
            parseSettingsQualifier(mLeadsSettings, jsonTree.get(JSONCODE_SETTINGS_QUALIFIER));
        }

        if(jsonTree.hasNonNull(JSONCODE_SETTINGS_EXPORT)) {
            parseSettingsExport(mLeadsSettings, jsonTree.get(JSONCODE_SETTINGS_EXPORT));
        }

        if(mUpdate) {
            mDaoSession.getLeadsSettingsDao().insertOrReplace(mLeadsSettings);
        } else {
            mDaoSession.getLeadsSettingsDao().insert(mLeadsSettings);
        }

        // greenDAO's insert writes the generated row key back to the entity, so the id is read
        // only after the insert.
        mLeadsModule.setIdSettings(mLeadsSettings.getId());

    }


    /**
     * Builds one scan-settings row from name, background, color and enabled, saves it, and stores
     * its id on the settings. Unlike the other three sub-settings helpers, it links back by
     * passing the settings entity itself rather than copying an id.
     */
    private void parseSettingsScan(LeadsSettings mLeadsSettings, JsonNode jsonNode) throws IOException {

        LeadsSettingsScan mLeadsSettingsScan = new LeadsSettingsScan();
        mLeadsSettingsScan.setLeadsSettings(mLeadsSettings);

        if(jsonNode.hasNonNull(JSONCODE_SETTINGS_NAME)) {
            mLeadsSettingsScan.setName(jsonNode.get(JSONCODE_SETTINGS_NAME).asText());
        }

        if(jsonNode.hasNonNull(JSONCODE_SETTINGS_BACKGROUND)) {
            mLeadsSettingsScan.setBackground(jsonNode.get(JSONCODE_SETTINGS_BACKGROUND).asText());
        }

        if(jsonNode.hasNonNull(JSONCODE_SETTINGS_COLOR)) {
            mLeadsSettingsScan.setColor(jsonNode.get(JSONCODE_SETTINGS_COLOR).asText());
        }

        if(jsonNode.hasNonNull(JSONCODE_SETTINGS_ENABLED)) {
            mLeadsSettingsScan.setEnabled(jsonNode.get(JSONCODE_SETTINGS_ENABLED).asBoolean());
        }

        if(mUpdate) {
            mDaoSession.getLeadsSettingsScanDao().insertOrReplace(mLeadsSettingsScan);
        } else {
            mDaoSession.getLeadsSettingsScanDao().insert(mLeadsSettingsScan);
        }

        mLeadsSettings.setIdScanSettings(mLeadsSettingsScan.getId());
    }


    /**
     * Reads the same four keys as the scan helper. The parent link is copied from
     * mLeadsSettings.getId() as a plain value at call time.
     */
    private void parseSettingsLeads(LeadsSettings mLeadsSettings, JsonNode jsonNode) throws IOException {

        LeadsSettingsLeads mLeadsSettingsLeads = new LeadsSettingsLeads();
        mLeadsSettingsLeads.setIdSettings(mLeadsSettings.getId());

        if(jsonNode.hasNonNull(JSONCODE_SETTINGS_NAME)) {
            mLeadsSettingsLeads.setName(jsonNode.get(JSONCODE_SETTINGS_NAME).asText());
        }

        if(jsonNode.hasNonNull(JSONCODE_SETTINGS_BACKGROUND)) {
            mLeadsSettingsLeads.setBackground(jsonNode.get(JSONCODE_SETTINGS_BACKGROUND).asText());
        }

        if(jsonNode.hasNonNull(JSONCODE_SETTINGS_COLOR)) {
            mLeadsSettingsLeads.setColor(jsonNode.get(JSONCODE_SETTINGS_COLOR).asText());
        }

        if(jsonNode.hasNonNull(JSONCODE_SETTINGS_ENABLED)) {
            mLeadsSettingsLeads.setEnabled(jsonNode.get(JSONCODE_SETTINGS_ENABLED).asBoolean());
        }

        if(mUpdate) {
            mDaoSession.getLeadsSettingsLeadsDao().insertOrReplace(mLeadsSettingsLeads);
        } else {
            mDaoSession.getLeadsSettingsLeadsDao().insert(mLeadsSettingsLeads);
        }

        mLeadsSettings.setIdLeadsSettings(mLeadsSettingsLeads.getId());
    }


    /**
     * Reads the same four keys. Here the settings id is written into this row's own id, not into a
     * separate parent field.
     */
    private void parseSettingsQualifier(LeadsSettings mLeadsSettings, JsonNode jsonNode) throws IOException {

        LeadsSettingsQualifier mLeadsSettingsQualifier = new LeadsSettingsQualifier();
        mLeadsSettingsQualifier.setId(mLeadsSettings.getId());

        if(jsonNode.hasNonNull(JSONCODE_SETTINGS_NAME)) {
            mLeadsSettingsQualifier.setName(jsonNode.get(JSONCODE_SETTINGS_NAME).asText());
        }

        if(jsonNode.hasNonNull(JSONCODE_SETTINGS_BACKGROUND)) {
            mLeadsSettingsQualifier.setBackground(jsonNode.get(JSONCODE_SETTINGS_BACKGROUND).asText());
        }

        if(jsonNode.hasNonNull(JSONCODE_SETTINGS_COLOR)) {
            mLeadsSettingsQualifier.setColor(jsonNode.get(JSONCODE_SETTINGS_COLOR).asText());
        }

        if(jsonNode.hasNonNull(JSONCODE_SETTINGS_ENABLED)) {
            mLeadsSettingsQualifier.setEnabled(jsonNode.get(JSONCODE_SETTINGS_ENABLED).asBoolean());
        }

        if(mUpdate) {
            mDaoSession.getLeadsSettingsQualifierDao().insertOrReplace(mLeadsSettingsQualifier);
        } else {
            mDaoSession.getLeadsSettingsQualifierDao().insert(mLeadsSettingsQualifier);
        }

        mLeadsSettings.setIdQualifierSettings(mLeadsSettingsQualifier.getId());
    }

    /**
     * Follows the same pattern as parseSettingsQualifier: the settings id becomes this row's own
     * id.
     */
    private void parseSettingsExport(LeadsSettings mLeadsSettings, JsonNode jsonNode) throws IOException {

        LeadsSettingsExport mLeadsSettingsExport = new LeadsSettingsExport();
        mLeadsSettingsExport.setId(mLeadsSettings.getId());

        if(jsonNode.hasNonNull(JSONCODE_SETTINGS_NAME)) {
            mLeadsSettingsExport.setName(jsonNode.get(JSONCODE_SETTINGS_NAME).asText());
        }

        if(jsonNode.hasNonNull(JSONCODE_SETTINGS_BACKGROUND)) {
            mLeadsSettingsExport.setBackground(jsonNode.get(JSONCODE_SETTINGS_BACKGROUND).asText());
        }

        if(jsonNode.hasNonNull(JSONCODE_SETTINGS_COLOR)) {
            mLeadsSettingsExport.setColor(jsonNode.get(JSONCODE_SETTINGS_COLOR).asText());
        }

        if(jsonNode.hasNonNull(JSONCODE_SETTINGS_ENABLED)) {
            mLeadsSettingsExport.setEnabled(jsonNode.get(JSONCODE_SETTINGS_ENABLED).asBoolean());
        }

        if(mUpdate) {
            mDaoSession.getLeadsSettingsExportDao().insertOrReplace(mLeadsSettingsExport);
        } else {
            mDaoSession.getLeadsSettingsExportDao().insert(mLeadsSettingsExport);
        }

        mLeadsSettings.setIdExportSettings(mLeadsSettingsExport.getId());
    }


    /**
     * Builds the QR code row, writes its fields and their option lists through parseQRCodeFields,
     * and saves the QR code. It then gives the field rows this QR code's id and links the module.
     * A vcard type takes a short path that saves only the type and the module link, with no
     * fields, separator, prefix, encode or landing-page flag.
     */
    private void parseQRCode(LeadsModule mLeadsModule, JsonParser jp) throws IOException {

        LeadsQRCode mLeadsQRCode = new LeadsQRCode();
        mLeadsQRCode.setIdModule(mLeadsModule.getId());
		// Each QR code section counts its positioned fields from 0.
		KEY_LEADS_FIELDS_COUNT = 0;

        JsonNode jsonTree = jp.readValueAsTree();

        if(jsonTree.hasNonNull(JSONCODE_QRCODE_TYPE)) {
            mLeadsQRCode.setType(jsonTree.get(JSONCODE_QRCODE_TYPE).asText());
            // The comparison is case-sensitive, so "VCard" takes the full path.
            if(jsonTree.get(JSONCODE_QRCODE_TYPE).asText().equals("vcard")) {
                if(mUpdate) {
                    mDaoSession.getLeadsQRCodeDao().insertOrReplace(mLeadsQRCode);
                } else {
                    mDaoSession.getLeadsQRCodeDao().insert(mLeadsQRCode);
                }

                mLeadsModule.setIdQRCode(mLeadsQRCode.getId());
                // This early return never sets fieldsCount and writes no LeadsFieldsIndex row for
                // a vcard code.
                return;
            }
        }

        if(jsonTree.hasNonNull(JSONCODE_QRCODE_SEPARATOR)) {
            mLeadsQRCode.setSeparator(jsonTree.get(JSONCODE_QRCODE_SEPARATOR).asText());
        }

        if(jsonTree.hasNonNull(JSONCODE_QRCODE_PREFIX)) {
            mLeadsQRCode.setPrefix(jsonTree.get(JSONCODE_QRCODE_PREFIX).asText());
        }

        if(jsonTree.hasNonNull(JSONCODE_QRCODE_ENCODE)) {
            mLeadsQRCode.setEncode(jsonTree.get(JSONCODE_QRCODE_ENCODE).asText());
        }

        if(jsonTree.hasNonNull(JSONCODE_QRCODE_HASLANDINGPAGE)) {
            mLeadsQRCode.setHasLandingPage(jsonTree.get(JSONCODE_QRCODE_HASLANDINGPAGE).asBoolean());
        }

        if(jsonTree.hasNonNull(JSONCODE_QRCODE_FIELDS)) {
            parseQRCodeFields(mLeadsQRCode, jsonTree.get(JSONCODE_QRCODE_FIELDS));
        }

        // Holds the number of fields that got a position in parseQRCodeFields. Example: badge,
        // then firstname with isInQrcode true, lastname with it false, and company with it true,
        // give positions 0, 1 and 2 and a count of 3.
        mLeadsQRCode.setFieldsCount(KEY_LEADS_FIELDS_COUNT);

        if(mUpdate) {
            mDaoSession.getLeadsQRCodeDao().insertOrReplace(mLeadsQRCode);
        } else {
            mDaoSession.getLeadsQRCodeDao().insert(mLeadsQRCode);
        }

        // parseQRCodeFields inserted the field rows while this QR code was still unsaved, so their
        // parent id is set here after the insert. Every row in the table is loaded and given this
        // QR code's id, not only the rows from this section.
        List<LeadsQRCodeFields> mLeadsQRCodeFieldsList = mDaoSession.getLeadsQRCodeFieldsDao().queryBuilder().build().list();

        for(int i = 0; i < mLeadsQRCodeFieldsList.size(); i++) {
            mLeadsQRCodeFieldsList.get(i).setIdLeadsQRCode(mLeadsQRCode.getId());
        }

        // The table is emptied and then rewritten in one transaction with the new parent ids. Each
        // row keeps its own id; only deleteAll runs outside that transaction.
        mDaoSession.getLeadsQRCodeFieldsDao().deleteAll();
        mDaoSession.getLeadsQRCodeFieldsDao().insertInTx(mLeadsQRCodeFieldsList);

        mLeadsModule.setIdQRCode(mLeadsQRCode.getId());

    }


    /**
     * For each element of the fields array, this builds a field row, gives known types a position
     * in a single LeadsFieldsIndex, and parses the field's option list. It then inserts the field
     * and attaches to it the option rows that still have no parent. The index row is saved once
     * after the loop, even for an empty array.
     */
    private void parseQRCodeFields(LeadsQRCode mLeadsQRCode, JsonNode jsonNode) throws IOException {

        // The value must be a JSON array; any other node type throws ClassCastException here.
        ArrayNode mArrayNode = (ArrayNode) jsonNode;

        Iterator<JsonNode> jsonNodeIterator = mArrayNode.elements();

		// There is one index row per fields array. Each known type writes the current counter into
		// its own slot, so a type that appears twice keeps the later position. Example: two
		// firstname fields, both in the QR code, leave the slot at 1 and the counter at 2.
		LeadsFieldsIndex mLeadsFieldsIndex = new LeadsFieldsIndex();

        while(jsonNodeIterator.hasNext()) {

            JsonNode elementNode = jsonNodeIterator.next();

            LeadsQRCodeFields mLeadsQRCodeFields = new LeadsQRCodeFields();
            // The QR code is not saved yet at this point; parseQRCode sets the real parent id on
            // these rows afterwards.
            mLeadsQRCodeFields.setIdLeadsQRCode(mLeadsQRCode.getId());

            if(elementNode.hasNonNull(JSONCODE_QRCODE_FIELDS_TYPE)) {
                mLeadsQRCodeFields.setType(elementNode.get(JSONCODE_QRCODE_FIELDS_TYPE).asText());

                // Unknown types get no position and no isInQrcode value, because isInQrcodeValue
                // is only called from these cases. A field without a type key is handled the same
                // way.
                switch(elementNode.get(JSONCODE_QRCODE_FIELDS_TYPE).asText()) {
                    case JSONCODE_QRCODE_FIELDS_TYPE_BADGE:
						// A badge always takes the next position, whatever its isInQrcode value.
						// The call still records that value on the row.
						isInQrcodeValue(elementNode, mLeadsQRCodeFields);
						mLeadsFieldsIndex.setBadgeIndex(KEY_LEADS_FIELDS_COUNT++);
                        break;
                    case JSONCODE_QRCODE_FIELDS_TYPE_FIRSTNAME:
							// Other types take a position only when isInQrcode is present and
							// true, so a field left out of the QR code does not shift any later
							// position.
							if(isInQrcodeValue(elementNode, mLeadsQRCodeFields)) {
								mLeadsFieldsIndex.setFirstnameIndex(KEY_LEADS_FIELDS_COUNT++);
							}
                        break;
                    case JSONCODE_QRCODE_FIELDS_TYPE_LASTNAME:
							if(isInQrcodeValue(elementNode, mLeadsQRCodeFields)) {
								mLeadsFieldsIndex.setLastnameIndex(KEY_LEADS_FIELDS_COUNT++);
							}
                        break;
                    case JSONCODE_QRCODE_FIELDS_TYPE_FUNCTION:
							if(isInQrcodeValue(elementNode, mLeadsQRCodeFields)) {
								mLeadsFieldsIndex.setFunctionIndex(KEY_LEADS_FIELDS_COUNT++);
							}
                        break;
                    case JSONCODE_QRCODE_FIELDS_TYPE_COMPANY:
							if(isInQrcodeValue(elementNode, mLeadsQRCodeFields)) {
								mLeadsFieldsIndex.setCompanyIndex(KEY_LEADS_FIELDS_COUNT++);
							}
                        break;
                    case JSONCODE_QRCODE_FIELDS_TYPE_EMAIL:
							if(isInQrcodeValue(elementNode, mLeadsQRCodeFields)) {
								mLeadsFieldsIndex.setMailIndex(KEY_LEADS_FIELDS_COUNT++);
							}
                        break;
                    case JSONCODE_QRCODE_FIELDS_TYPE_PHONE:
							if(isInQrcodeValue(elementNode, mLeadsQRCodeFields)) {
								mLeadsFieldsIndex.setPhoneIndex(KEY_LEADS_FIELDS_COUNT++);
							}
                        break;
                    case JSONCODE_QRCODE_FIELDS_TYPE_ADDRESS:
							if(isInQrcodeValue(elementNode, mLeadsQRCodeFields)) {
								mLeadsFieldsIndex.setAddressIndex(KEY_LEADS_FIELDS_COUNT++);
							}
                        break;
                    case JSONCODE_QRCODE_FIELDS_TYPE_COUNTRY:
							if(isInQrcodeValue(elementNode, mLeadsQRCodeFields)) {
								mLeadsFieldsIndex.setCountryIndex(KEY_LEADS_FIELDS_COUNT++);
							}
                        break;
                    case JSONCODE_QRCODE_FIELDS_TYPE_REGION:
							if(isInQrcodeValue(elementNode, mLeadsQRCodeFields)) {
								mLeadsFieldsIndex.setRegionIndex(KEY_LEADS_FIELDS_COUNT++);
							}
                        break;
                    case JSONCODE_QRCODE_FIELDS_TYPE_SIGN:
							if(isInQrcodeValue(elementNode, mLeadsQRCodeFields)) {
								mLeadsFieldsIndex.setSignIndex(KEY_LEADS_FIELDS_COUNT++);
							}
                        break;
					case JSONCODE_QRCODE_FIELDS_TYPE_STORE_CODE:
						if(isInQrcodeValue(elementNode, mLeadsQRCodeFields)) {
							mLeadsFieldsIndex.setStoreCodeIndex(KEY_LEADS_FIELDS_COUNT++);
						}
						break;
					case JSONCODE_QRCODE_FIELDS_TYPE_RPPS:
						if(isInQrcodeValue(elementNode, mLeadsQRCodeFields)) {
							mLeadsFieldsIndex.setRppsIndex(KEY_LEADS_FIELDS_COUNT++);
						}
						break;
                }
            }

            // The remaining keys are read for every element, whatever its type.
            if(elementNode.hasNonNull(JSONCODE_QRCODE_FIELDS_LABEL)) {
                mLeadsQRCodeFields.setLabel(elementNode.get(JSONCODE_QRCODE_FIELDS_LABEL).asText());
            }

            if(elementNode.hasNonNull(JSONCODE_QRCODE_FIELDS_ISEDITABLE)) {
                mLeadsQRCodeFields.setIsEditable(elementNode.get(JSONCODE_QRCODE_FIELDS_ISEDITABLE).asBoolean());
            }

            if(elementNode.hasNonNull(JSONCODE_QRCODE_FIELDS_ISDISPLAYED)) {
                mLeadsQRCodeFields.setIsDisplayed(elementNode.get(JSONCODE_QRCODE_FIELDS_ISDISPLAYED).asBoolean());
            }

            if(elementNode.hasNonNull(JSONCODE_QRCODE_FIELDS_ISEXPORTED)) {
                mLeadsQRCodeFields.setIsExported(elementNode.get(JSONCODE_QRCODE_FIELDS_ISEXPORTED).asBoolean());
            }

            // asInt gives 0 for a non-numeric value, so a missing order and a bad one differ only
            // in that the bad one is set explicitly.
            if(elementNode.hasNonNull(JSONCODE_QRCODE_FIELDS_ORDEREXPORT)) {
                mLeadsQRCodeFields.setOrderExport(elementNode.get(JSONCODE_QRCODE_FIELDS_ORDEREXPORT).asInt());
            }

            // Option rows are inserted inside parseQRCodeFieldsList before this field row exists
            // in the table.
            if(elementNode.hasNonNull(JSONCODE_QRCODE_FIELDS_LIST)) {
                parseQRCodeFieldsList(mLeadsQRCodeFields, elementNode.get(JSONCODE_QRCODE_FIELDS_LIST));
            }

			// The field is inserted first so that its id is available for the re-parenting below.
			if(mUpdate) {
				mDaoSession.getLeadsQRCodeFieldsDao().insertOrReplace(mLeadsQRCodeFields);
			} else {
				mDaoSession.getLeadsQRCodeFieldsDao().insert(mLeadsQRCodeFields);
			}

			// Loads all option rows and gives this field's id to those whose parent id is null;
			// rows that already have a parent keep it. This load, delete and reinsert runs once
			// for each field element.
			List<LeadsQRCodeFieldsList> mLeadsQRCodeFieldsListList = mDaoSession.getLeadsQRCodeFieldsListDao().queryBuilder().build().list();
			for(int i = 0; i < mLeadsQRCodeFieldsListList.size(); i++) {
				if(mLeadsQRCodeFieldsListList.get(i).getIdLeadsQRCodeFields() == null) {
					mLeadsQRCodeFieldsListList.get(i).setIdLeadsQRCodeFields(mLeadsQRCodeFields.getId());
				}
			}
			mDaoSession.getLeadsQRCodeFieldsListDao().deleteAll();
			mDaoSession.getLeadsQRCodeFieldsListDao().insertInTx(mLeadsQRCodeFieldsListList);
		}
		// The index row is saved after the loop so it holds every slot the fields set. No link to
		// the QR code is set on it here.
		if(mUpdate) {
			mDaoSession.getLeadsFieldsIndexDao().insertOrReplace(mLeadsFieldsIndex);
		} else {
			mDaoSession.getLeadsFieldsIndexDao().insert(mLeadsFieldsIndex);
		}
    }

	/**
	 * Copies isInQrcode onto the field row when the key is present and non-null, and returns it.
	 * When the key is missing or null it returns false and leaves the row unset. Values go through
	 * asBoolean, so the text "true" or a non-zero number count as true.
	 */
	private boolean isInQrcodeValue(JsonNode fieldNode, LeadsQRCodeFields mLeadsQRCodeFields) {
		boolean isInQrcode = false;
		if(fieldNode.hasNonNull(JSONCODE_QRCODE_FIELDS_ISINQRCODE)) {
            mLeadsQRCodeFields.setIsInQrcode(fieldNode.get(JSONCODE_QRCODE_FIELDS_ISINQRCODE).asBoolean());
			isInQrcode = fieldNode.get(JSONCODE_QRCODE_FIELDS_ISINQRCODE).asBoolean();
        }
		return isInQrcode;
	}


    /**
     * Inserts one row per key/value element of a field's list; the value must be an array. The
     * parent id is copied before the field has been inserted. parseQRCodeFields fills in any row
     * whose parent id is still null once it has the field's id.
     */
    private void parseQRCodeFieldsList(LeadsQRCodeFields mLeadsQRCodeFields, JsonNode jsonNode) throws IOException {

        ArrayNode mArrayNode = (ArrayNode) jsonNode;

        Iterator<JsonNode> jsonNodeIterator = mArrayNode.elements();

        while(jsonNodeIterator.hasNext()) {

            JsonNode elementNode = jsonNodeIterator.next();

            LeadsQRCodeFieldsList mLeadsQRCodeFieldsList = new LeadsQRCodeFieldsList();
            mLeadsQRCodeFieldsList.setIdLeadsQRCodeFields(mLeadsQRCodeFields.getId());

            if(elementNode.hasNonNull(JSONCODE_QRCODE_FIELDS_LIST_KEY)) {
                mLeadsQRCodeFieldsList.setKey(elementNode.get(JSONCODE_QRCODE_FIELDS_LIST_KEY).asText());
            }

            if(elementNode.hasNonNull(JSONCODE_QRCODE_FIELDS_LIST_VALUE)) {
                mLeadsQRCodeFieldsList.setValue(elementNode.get(JSONCODE_QRCODE_FIELDS_LIST_VALUE).asText());
            }

			if(mUpdate) {
				mDaoSession.getLeadsQRCodeFieldsListDao().insertOrReplace(mLeadsQRCodeFieldsList);
			} else {
				mDaoSession.getLeadsQRCodeFieldsListDao().insert(mLeadsQRCodeFieldsList);
			}
        }
    }


    /**
     * Works like parseQRCode. parseQualifiersList inserts the entries first, then the qualifier
     * row is saved, then every entry row in the table gets the qualifier's id and the table is
     * rewritten. Finally the module is linked.
     */
    private void parseQualifiers(LeadsModule mLeadsModule, JsonParser jp) throws IOException {

        LeadsQualifier mLeadsQualifier = new LeadsQualifier();
        mLeadsQualifier.setIdModule(mLeadsModule.getId());

        JsonNode jsonTree = jp.readValueAsTree();

        if(jsonTree.hasNonNull(JSONCODE_QUALIFIER_HASCUSTOM)) {
            mLeadsQualifier.setHasCustom(jsonTree.get(JSONCODE_QUALIFIER_HASCUSTOM).asBoolean());
        }

        if(jsonTree.hasNonNull(JSONCODE_QUALIFIER_HASDEFAULT)) {
            mLeadsQualifier.setHasDefault(jsonTree.get(JSONCODE_QUALIFIER_HASDEFAULT).asBoolean());
        }

        if(jsonTree.hasNonNull(JSONCODE_QUALIFIER_HASCREATE)) {
            mLeadsQualifier.setHasCreate(jsonTree.get(JSONCODE_QUALIFIER_HASCREATE).asBoolean());
        }

        if(jsonTree.hasNonNull(JSONCODE_QUALIFIER_QUALIFIERS)) {
            parseQualifiersList(mLeadsQualifier, jsonTree.get(JSONCODE_QUALIFIER_QUALIFIERS));
        }

        if(mUpdate) {
            mDaoSession.getLeadsQualifierDao().insertOrReplace(mLeadsQualifier);
        } else {
            mDaoSession.getLeadsQualifierDao().insert(mLeadsQualifier);
        }

        // As in parseQRCode, every row in the table is loaded, not only those from this section.
        List<LeadsQualifierQualifiers> mLeadsQualifierQualifiersList = mDaoSession.getLeadsQualifierQualifiersDao().queryBuilder().build().list();

        for(int i = 0; i < mLeadsQualifierQualifiersList.size(); i++) {
            mLeadsQualifierQualifiersList.get(i).setIdLeadsQualifier(mLeadsQualifier.getId());
        }
        mDaoSession.getLeadsQualifierQualifiersDao().deleteAll();
        mDaoSession.getLeadsQualifierQualifiersDao().insertInTx(mLeadsQualifierQualifiersList);

        mLeadsModule.setIdQualifier(mLeadsQualifier.getId());

    }

    /**
     * Inserts one entry row per array element; the value must be an array. Keys that are missing
     * or null leave their field unset.
     */
    private void parseQualifiersList(LeadsQualifier mLeadsQualifier, JsonNode jsonNode) throws IOException {

        ArrayNode mArrayNode = (ArrayNode) jsonNode;

        Iterator<JsonNode> jsonNodeIterator = mArrayNode.elements();

        while(jsonNodeIterator.hasNext()) {

            JsonNode elementNode = jsonNodeIterator.next();

            LeadsQualifierQualifiers mLeadsQualifierQualifiers = new LeadsQualifierQualifiers();
            mLeadsQualifierQualifiers.setIdLeadsQualifier(mLeadsQualifier.getId());

            if(elementNode.hasNonNull(JSONCODE_QUALIFIER_QUALIFIERS_ID)) {
                mLeadsQualifierQualifiers.set_id(elementNode.get(JSONCODE_QUALIFIER_QUALIFIERS_ID).asText());
            }

            if(elementNode.hasNonNull(JSONCODE_QUALIFIER_QUALIFIERS_UNIK)) {
                mLeadsQualifierQualifiers.setUnik(elementNode.get(JSONCODE_QUALIFIER_QUALIFIERS_UNIK).asText());
            }

            if(elementNode.hasNonNull(JSONCODE_QUALIFIER_QUALIFIERS_VALUE)) {
                mLeadsQualifierQualifiers.setValue(elementNode.get(JSONCODE_QUALIFIER_QUALIFIERS_VALUE).asText());
            }

            if(elementNode.hasNonNull(JSONCODE_QUALIFIER_QUALIFIERS_ACCOUNTID)) {
                mLeadsQualifierQualifiers.setAccount_id(elementNode.get(JSONCODE_QUALIFIER_QUALIFIERS_ACCOUNTID).asText());
            }

            if(elementNode.hasNonNull(JSONCODE_QUALIFIER_QUALIFIERS_ISCUSTOM)) {
                mLeadsQualifierQualifiers.setIsCustom(elementNode.get(JSONCODE_QUALIFIER_QUALIFIERS_ISCUSTOM).asBoolean());
            }

            if(elementNode.hasNonNull(JSONCODE_QUALIFIER_QUALIFIERS_ISEDITABLE)) {
                mLeadsQualifierQualifiers.setIsEditable(elementNode.get(JSONCODE_QUALIFIER_QUALIFIERS_ISEDITABLE).asBoolean());
            }

            if(elementNode.hasNonNull(JSONCODE_QUALIFIER_QUALIFIERS_LASTUPDATE)) {
                // asLong gives 0 for text that is not a number, while numeric text such as "1500"
                // becomes 1500.
                mLeadsQualifierQualifiers.setLastUpdate(elementNode.get(JSONCODE_QUALIFIER_QUALIFIERS_LASTUPDATE).asLong());
            }

			if(mUpdate) {
				mDaoSession.getLeadsQualifierQualifiersDao().insertOrReplace(mLeadsQualifierQualifiers);
			} else {
				mDaoSession.getLeadsQualifierQualifiersDao().insert(mLeadsQualifierQualifiers);
			}
        }
    }

    /**
     * Reads exportComments and exportDates, inserts the format rows through parseExportFormat, and
     * saves the export row. It then gives every format row in the table this export's id and links
     * the module, in the same order as parseQualifiers.
     */
    private void parseExport(LeadsModule mLeadsModule, JsonParser jp) throws IOException {

        LeadsExport mLeadsExport = new LeadsExport();
        mLeadsExport.setIdModule(mLeadsModule.getId());

        JsonNode jsonTree = jp.readValueAsTree();

        if(jsonTree.hasNonNull(JSONCODE_EXPORT_EXPORTCOMMENTS)) {
            mLeadsExport.setExportComments(jsonTree.get(JSONCODE_EXPORT_EXPORTCOMMENTS).asBoolean());
        }

        if(jsonTree.hasNonNull(JSONCODE_EXPORT_EXPORTDATES)) {
            mLeadsExport.setExportDates(jsonTree.get(JSONCODE_EXPORT_EXPORTDATES).asBoolean());
        }

        if(jsonTree.hasNonNull(JSONCODE_EXPORT_EXPORTFORMAT)) {
            parseExportFormat(mLeadsExport, jsonTree.get(JSONCODE_EXPORT_EXPORTFORMAT));
        }

        if(mUpdate) {
            mDaoSession.getLeadsExportDao().insertOrReplace(mLeadsExport);
        } else {
            mDaoSession.getLeadsExportDao().insert(mLeadsExport);
        }

        List<LeadsExportFormat> mLeadsExportFormatList = mDaoSession.getLeadsExportFormatDao().queryBuilder().build().list();

        for(int i = 0; i < mLeadsExportFormatList.size(); i++) {
            mLeadsExportFormatList.get(i).setIdLeadsExport(mLeadsExport.getId());
        }

        mDaoSession.getLeadsExportFormatDao().deleteAll();
        mDaoSession.getLeadsExportFormatDao().insertInTx(mLeadsExportFormatList);

        mLeadsModule.setIdExport(mLeadsExport.getId());
    }

    /**
     * Inserts one format row per array element, holding prefix and separator; the value must be an
     * array. parseExport replaces the parent id copied here once the export row is saved.
     */
    private void parseExportFormat(LeadsExport mLeadsExport, JsonNode jsonNode) throws IOException {

        ArrayNode mArrayNode = (ArrayNode) jsonNode;

        Iterator<JsonNode> jsonNodeIterator = mArrayNode.elements();

        while(jsonNodeIterator.hasNext()) {

            JsonNode elementNode = jsonNodeIterator.next();

            LeadsExportFormat mLeadsExportFormat = new LeadsExportFormat();
            mLeadsExportFormat.setIdLeadsExport(mLeadsExport.getId());

            if(elementNode.hasNonNull(JSONCODE_EXPORT_EXPORTFORMAT_PREFIX)) {
                mLeadsExportFormat.setPrefix(elementNode.get(JSONCODE_EXPORT_EXPORTFORMAT_PREFIX).asText());
            }

            if(elementNode.hasNonNull(JSONCODE_EXPORT_EXPORTFORMAT_SEPARATOR)) {
                mLeadsExportFormat.setSeparator(elementNode.get(JSONCODE_EXPORT_EXPORTFORMAT_SEPARATOR).asText());
            }

			if(mUpdate) {
				mDaoSession.getLeadsExportFormatDao().insertOrReplace(mLeadsExportFormat);
			} else {
				mDaoSession.getLeadsExportFormatDao().insert(mLeadsExportFormat);
			}
        }
    }
}
