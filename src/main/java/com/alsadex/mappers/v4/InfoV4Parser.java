/*
 * Parses the "infos" JSON payload into an InfoEvent and stores it together with splash screens and
 * the authentication configuration. parse reads the whole stream into one tree, maps the root to
 * InfoEvent, then passes the "splashs" and "authentication" subtrees to parseSplashs and
 * parseAuthentication. parseAuthentication handles each optional section (myVisit, login,
 * notLogged, design, menu, registration) in turn. A section that is present clears its table
 * before inserting the newly mapped rows, while an absent or null section leaves the stored rows
 * as they were. Jackson I/O and mapping errors from any helper are rethrown as MapperException,
 * except for field arrays, whose mapping errors are ignored.
 */
package com.alsadex.mappers.v4;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.AuthField;
import com.alsadex.models.AuthGeneral;
import com.alsadex.models.AuthLogin;
import com.alsadex.models.AuthLoginConnectors;
import com.alsadex.models.AuthMyVisit;
import com.alsadex.models.AuthNotLogged;
import com.alsadex.models.AuthProfileMenu;
import com.alsadex.models.AuthStructure;
import com.alsadex.models.AuthentRegistration;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Splash;
import com.alsadex.utils.CollectionsUtils;

import java.io.IOException;

import timber.log.Timber;

/**
 * Handle InfoEvent parsing
 */
public class InfoV4Parser extends V4Parser {

    static final String KEY = "infos";

    /**
     * JSON property names: "authentication" is read from the payload root, and the others are read
     * inside that object or its nested login, forgotPwd and registration objects.
     */
    private static final String JSONCODE_PROFILE_AUTHGENERAL = "authentication";
    private static final String JSONCODE_PROFILE_AUTHLOGIN = "login";
    private static final String JSONCODE_PROFILE_AUTHNOTLOGGED = "notLogged";
    private static final String JSONCODE_PROFILE_DESIGN = "design";
    private static final String JSONCODE_PROFILE_MENU = "menu";
    private static final String JSONCODE_PROFILE_AUTHREGISTRATION = "registration";
    private static final String JSONCODE_PROFILE_AUTHREGISTRATION_CGU = "cgu";
    private static final String JSONCODE_PROFILE_AUTHSTRUCTURE = "structures";
    private static final String JSONCODE_PROFILE_AUTHFIELD = "fields";
    private static final String JSONCODE_PROFILE_AUTHMYVISIT = "myVisit";
    private static final String JSONCODE_PROFILE_FORGOTPWD = "forgotPwd";
    private static final String JSONCODE_PROFILE_FORGOTPWD_LABEL = "label";
    private static final String JSONCODE_PROFILE_FORGOTPWD_TYPE = "type";
    private static final String JSONCODE_PROFILE_FORGOTPWD_URL = "url";
    private static final String JSONCODE_PROFILE_FORGOTPWD_DESC = "desc";
    private static final String JSONCODE_PROFILE_CONNECTORS = "connectors";

    /**
     * Every argument goes to V4Parser; mObjectMapper, mDaoSession and mEventId, used below but not
     * declared here, are inherited from it.
     */
    public InfoV4Parser(long totalLength, DaoSession session, long eventId, boolean update) {
        super(totalLength, session, eventId, update);
    }

    /**
     * Convert raw data from JSON stream into mapped objects and persist them
     * into database.
     *
     * @param jp json stream
     * @return the infoEvent mapped object
     * @throws MapperException      if any error occurs during JSON parsing process
     */
    @Override
    public InfoEvent parse(JsonParser jp) throws MapperException, V4ServerException {
        Timber.d("Parsing Info...");
        try {
            // readTree consumes the whole value from the stream, so the same tree can be mapped to
            // InfoEvent and also searched for nested sections, which a single pass over the parser
            // could not do.
            JsonNode jsonNode = mObjectMapper.readTree(jp);
            InfoEvent infoEvent = mObjectMapper.treeToValue(jsonNode, InfoEvent.class);

            if (infoEvent != null) {
                Timber.d("Parsed info: %s", infoEvent.toString());

                // Deleting before inserting keeps at most one InfoEvent row; a null mapping result
                // leaves the previous row in place.
                mDaoSession.getInfoEventDao().deleteAll();
                mDaoSession.getInfoEventDao().insert(infoEvent);
            }

            // hasNonNull is false for both a missing key and an explicit JSON null, so either case
            // keeps the splash rows already stored.
            if (jsonNode.hasNonNull("splashs")) {
                parseSplashs(jsonNode.get("splashs"));
            }

            if (jsonNode.hasNonNull(JSONCODE_PROFILE_AUTHGENERAL)) {
                parseAuthentication(jsonNode.get(JSONCODE_PROFILE_AUTHGENERAL));
            }

            return infoEvent;
        } catch (IOException e) {
            // JsonProcessingException, thrown by the helpers, is a subclass of IOException, so
            // mapping failures in any section also end up here.
            throw new MapperException("Error while trying to parse InfoEvent object", e);
        }
    }

    private void parseSplashs(JsonNode splashsNode) throws JsonProcessingException {
        // The table is cleared before mapping, so an empty "splashs" array removes every stored
        // splash, and it stays cleared if mapping then throws.
        mDaoSession.getSplashDao().deleteAll();
        Splash[] splashs = mObjectMapper.treeToValue(splashsNode, Splash[].class);
        if (!CollectionsUtils.isEmpty(splashs)) {
            for (Splash splash: splashs) {
                // Each splash is tagged with the event id given to the constructor before the
                // batch insert.
                splash.setEventId(mEventId);
            }
            mDaoSession.getSplashDao().insertInTx(splashs);
        }
    }

    private void parseAuthentication(JsonNode authNode) throws JsonProcessingException {
        if (mDaoSession.getAuthGeneralDao() != null) {
            mDaoSession.getAuthGeneralDao().deleteAll();
        }

        // The whole authentication object is mapped to AuthGeneral; its nested sections are also
        // stored separately in their own tables below.
        AuthGeneral authGeneral = mObjectMapper.treeToValue(authNode, AuthGeneral.class);

        if (authGeneral != null) {
            mDaoSession.getAuthGeneralDao().insertInTx(authGeneral);
        }

        if (authNode.hasNonNull(JSONCODE_PROFILE_AUTHMYVISIT)) {
            // The myVisit table is cleared only when the key is present and non-null.
            mDaoSession.getAuthMyVisitDao().deleteAll();
            AuthMyVisit authMyVisit = mObjectMapper.treeToValue(authNode.get(JSONCODE_PROFILE_AUTHMYVISIT), AuthMyVisit.class);
            if (authMyVisit != null) {
                mDaoSession.getAuthMyVisitDao().insertInTx(authMyVisit);
            }
        }

        if (authNode.hasNonNull(JSONCODE_PROFILE_AUTHLOGIN)) {
            mDaoSession.getAuthLoginDao().deleteAll();
            JsonNode authLoginNode = authNode.get(JSONCODE_PROFILE_AUTHLOGIN);
            // The login object is mapped first, and the nested forgotPwd values are then copied
            // onto it by hand, so they are stored as flat AuthLogin fields.
            AuthLogin authLogin = mObjectMapper.treeToValue(authLoginNode, AuthLogin.class);
            if (authLoginNode.hasNonNull(JSONCODE_PROFILE_FORGOTPWD)) {
                JsonNode forgotPwdNode = authLoginNode.get(JSONCODE_PROFILE_FORGOTPWD);
                // All forgotPwd keys are optional; a missing one leaves its field unset.
                if (forgotPwdNode.hasNonNull(JSONCODE_PROFILE_FORGOTPWD_LABEL)) {
                    authLogin.setForgotPwdLabel(forgotPwdNode.get(JSONCODE_PROFILE_FORGOTPWD_LABEL).asText());
                }
                if (forgotPwdNode.hasNonNull(JSONCODE_PROFILE_FORGOTPWD_TYPE)) {
                    authLogin.setForgotPwdType(forgotPwdNode.get(JSONCODE_PROFILE_FORGOTPWD_TYPE).asText());
                }
                if (forgotPwdNode.hasNonNull(JSONCODE_PROFILE_FORGOTPWD_URL)) {
                    authLogin.setForgotPwdUrl(forgotPwdNode.get(JSONCODE_PROFILE_FORGOTPWD_URL).asText());
                }
                if (forgotPwdNode.hasNonNull(JSONCODE_PROFILE_FORGOTPWD_DESC)) {
                    authLogin.setForgotPwdDesc(forgotPwdNode.get(JSONCODE_PROFILE_FORGOTPWD_DESC).asText());
                }
            }

            // Connector rows are replaced only when the array is non-empty; for example
            // "connectors": [] keeps the connectors already stored.
            if (authLoginNode.hasNonNull(JSONCODE_PROFILE_CONNECTORS)) {
                JsonNode connectorNode = authLoginNode.get(JSONCODE_PROFILE_CONNECTORS);
                if (connectorNode != null) {
                    AuthLoginConnectors[] authLoginConnectors = mObjectMapper.treeToValue(connectorNode, AuthLoginConnectors[].class);
                    if (!CollectionsUtils.isEmpty(authLoginConnectors)) {
                        if (mDaoSession.getAuthLoginConnectorsDao() != null) {
                            mDaoSession.getAuthLoginConnectorsDao().deleteAll();
                            mDaoSession.getAuthLoginConnectorsDao().insertInTx(authLoginConnectors);
                        }
                    }
                }
            }
            // The insert comes after the forgotPwd setters, so the copied values are part of the
            // stored row.
            if (authLogin != null) {
                mDaoSession.getAuthLoginDao().insertInTx(authLogin);
            }
        }

        if (authNode.hasNonNull(JSONCODE_PROFILE_AUTHNOTLOGGED)) {
            // The previous notLogged row is removed even if mapping returns null, which leaves the
            // table empty.
            mDaoSession.getAuthNotLoggedDao().deleteAll();
            JsonNode authNotLoggedNode = authNode.get(JSONCODE_PROFILE_AUTHNOTLOGGED);
            AuthNotLogged authNotLogged = mObjectMapper.treeToValue(authNotLoggedNode, AuthNotLogged.class);
            if (authNotLogged != null) {
                mDaoSession.getAuthNotLoggedDao().insertInTx( authNotLogged);
            }
        }

        if (authNode.hasNonNull(JSONCODE_PROFILE_DESIGN)) {
            mDaoSession.getAuthDesignProfileDao().deleteAll();
            JsonNode authDesignProfileNode = authNode.get(JSONCODE_PROFILE_DESIGN);
            AuthDesignProfile authDesignProfile = mObjectMapper.treeToValue(authDesignProfileNode, AuthDesignProfile.class);
            // Both the id and the event id come from the application's current event id rather
            // than mEventId, so the design profile row is keyed by that event.
            authDesignProfile.setId(Application.getInstance().getEventId());
            authDesignProfile.setEventId(Application.getInstance().getEventId());
            mDaoSession.getAuthDesignProfileDao().insertInTx(authDesignProfile);
        }

        if (authNode.hasNonNull(JSONCODE_PROFILE_MENU)) {
            // The menu table is cleared whenever the key is present, so an empty menu array
            // removes all stored menu entries.
            mDaoSession.getAuthProfileMenuDao().deleteAll();
            JsonNode authProfileMenuNode = authNode.get(JSONCODE_PROFILE_MENU);
            if (authProfileMenuNode != null) {
                AuthProfileMenu[] authProfileMenu = mObjectMapper.treeToValue(authProfileMenuNode, AuthProfileMenu[].class);
                if (!CollectionsUtils.isEmpty(authProfileMenu)) {
                    mDaoSession.getAuthProfileMenuDao().insertInTx(authProfileMenu);
                }
            }
        }


        if (authNode.hasNonNull(JSONCODE_PROFILE_AUTHREGISTRATION)) {
            mDaoSession.getAuthentRegistrationDao().deleteAll();
            JsonNode arNode = authNode.get(JSONCODE_PROFILE_AUTHREGISTRATION);
            AuthentRegistration authentRegistration = mObjectMapper.treeToValue(arNode, AuthentRegistration.class);

            // As with forgotPwd, the cgu object is flattened into separate fields of the
            // registration row.
            if (arNode.hasNonNull(JSONCODE_PROFILE_AUTHREGISTRATION_CGU)) {
                JsonNode cguNode = arNode.get(JSONCODE_PROFILE_AUTHREGISTRATION_CGU);
                // A present "cgu" node must carry "label", or this line throws.
                // "url" and "text" are optional.
                authentRegistration.setCguLabel(cguNode.get("label").asText());

                if (cguNode.hasNonNull("url")) {
                    authentRegistration.setCguUrl(cguNode.get("url").asText());
                }
                if (cguNode.hasNonNull("text")) {
                    authentRegistration.setCguText(cguNode.get("text").asText());
                }
            }

            // The registration row is inserted after its cgu fields are set, and before its
            // structures are handled.
            if (authentRegistration != null) {
                mDaoSession.getAuthentRegistrationDao().insertInTx(authentRegistration);
            }

            // This uses get instead of hasNonNull, so only a missing "structures" key skips the
            // block; the structure table is cleared whenever the key exists.
            JsonNode arStructuresNode = arNode.get(JSONCODE_PROFILE_AUTHSTRUCTURE);
            if (arStructuresNode != null) {
                mDaoSession.getAuthStructureDao().deleteAll();

                AuthStructure[] authStructures = mObjectMapper.treeToValue(arStructuresNode, AuthStructure[].class);
                if (!CollectionsUtils.isEmpty(authStructures) ) {
                    // Clear once so the fields of every structure are kept
                    mDaoSession.getAuthFieldDao().deleteAll();
                    // Index i of the mapped array matches element i of the JSON array, so each
                    // structure's own "fields" array is read. All fields go into one table; for
                    // example, structures with 3 and 2 fields give 5 AuthField rows.
                    for (int i = 0; i<authStructures.length; i++) {
                        JsonNode arFieldsNode = arStructuresNode.get(i).get(JSONCODE_PROFILE_AUTHFIELD);
                        parseAuthFields(arFieldsNode);
                    }

                    // Structures are inserted only after all their fields have been parsed and
                    // inserted.
                    mDaoSession.getAuthStructureDao().insertInTx(authStructures);
                }
            }
        }
    }

    /**
     * Parse and persist auth fields
     *
     * @param arFieldsNode The fields results node
     */
    private void parseAuthFields( JsonNode arFieldsNode) {
        // A structure without a "fields" key gives a null node here, and nothing is stored for it.
        if (arFieldsNode != null) {
            AuthField[] authFields = null;
            try {
                authFields = mObjectMapper.treeToValue(arFieldsNode, AuthField[].class);
            } catch (Exception e) {
                // A mapping error skips only this structure's fields; the loop goes on to the next
                // structure, and the structures themselves are still inserted.
                return;
            }
            // Fields are appended without clearing, because the caller clears the field table once
            // before the loop.
            if (!CollectionsUtils.isEmpty(authFields) ) {
                mDaoSession.getAuthFieldDao().insertInTx(authFields);
            }
        }
    }
}
