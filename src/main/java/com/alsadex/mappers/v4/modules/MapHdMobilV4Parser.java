/*
 * Reads the map module object token by token into a MapHDMobilModule, marking it ready to download
 * when its url is non-empty. A module without an id is logged and returns null without being
 * stored. Otherwise, below Android M the file download is prepared through MapDownload when ready,
 * while on M and above only a global ready flag is set, and the module is stored and returned.
 */
package com.alsadex.mappers.v4.modules;

import android.os.Build;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.modules.maphdm.utilities.MapDownload;
import com.alsadex.utils.BooleanUtils;

import java.io.IOException;

import timber.log.Timber;

/**
 * Parser for the MapHdMobil
 */
public class MapHdMobilV4Parser extends V4Parser {

    public static final String KEY = "maphdmobil";

    private static final String JSONCODE_MODULE_ID = "id";
    private static final String JSONCODE_MODULE_TYPE = "tp";
    private static final String JSONCODE_MODULE_NAME = "name";
    private static final String JSONCODE_MODULE_ISAVAILABLE = "isAvailable";
    private static final String JSONCODE_MODULE_URL = "url";
    private static final String JSONCODE_MODULE_LIST = "list";
    private static final String JSONCODE_MODULE_ZOOM = "zoom";
    private static final String JSONCODE_MODULE_FLOOR = "floor";
    private static final String JSONCODE_MODULE_ROUTE = "route";

    public MapHdMobilV4Parser(long totalLength, DaoSession daoSession, long eventId, boolean isUpdate) {
        super(totalLength, daoSession, eventId, isUpdate);
    }

    @Override
    public MapHDMobilModule parse(JsonParser jp) throws MapperException, V4ServerException {
        Timber.d("Parsing MapHDMobil...");

        // On update all stored map modules are removed before reading, so a module without an id
        // leaves none stored.
        if (mUpdate) {
            // Delete old MapHDMobil module
            mDaoSession.getMapHDMobilModuleDao().queryBuilder()
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }

        try {
            final MapHDMobilModule module = new MapHDMobilModule();

            // Reading goes on until the END_OBJECT that closes the module; the parser is expected
            // to sit inside that object when parse is called.
            while (jp.nextValue() != JsonToken.END_OBJECT) {

                // A value without a field name is passed over.
                if (jp.getCurrentName() == null) {
                    continue;
                }

                switch (jp.getCurrentName()) {
                    case JSONCODE_MODULE_ID:
                        module.setId(jp.getValueAsString());
                        break;
                    case JSONCODE_MODULE_TYPE:
                        module.setType(jp.getValueAsString());
                        break;
                    case JSONCODE_MODULE_NAME:
                        module.setName(jp.getValueAsString());
                        break;
                    case JSONCODE_MODULE_ISAVAILABLE:
                        module.setIsAvailable(jp.getValueAsBoolean());
                        break;
                    case JSONCODE_MODULE_URL:
                        module.setUrl(jp.getValueAsString());
                        // A null or empty url leaves the ready flag unset, and falseIfNull then
                        // reads it as false.
                        if (!TextUtils.isEmpty(jp.getValueAsString())) {
                            module.setReadyToDownload(true);
                        }
                        break;
                    case JSONCODE_MODULE_LIST:
                        module.setList(jp.getValueAsString());
                        break;
                    case JSONCODE_MODULE_ZOOM:
                        // getValueAsInt returns 0 for a value it cannot convert.
                        module.setZoom(jp.getValueAsInt());
                        break;
                    case JSONCODE_MODULE_FLOOR:
                        module.setFloor(jp.getValueAsInt());
                        break;
                    case JSONCODE_MODULE_ROUTE:
                        module.setRoute(jp.getValueAsBoolean());
                        break;
                    default:
                        // Unknown fields are skipped along with their nested content, so an inner
                        // END_OBJECT does not end the loop.
                        jp.skipChildren();
                        break;
                }
            }

            if (module.getId() == null) {
                Timber.e("Found a MapHDMobil Module without ID");

                return null;
            } else {
                // Below Android M the download is prepared from the event id, module id and url at
                // parse time; on newer versions only the global ready flag is set here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (BooleanUtils.falseIfNull(module.getReadyToDownload())) {
                        MapDownload.initFileToDownload(mEventId, module.getId(), module.getUrl(), false);
                    }
                } else {
                    MapDownload.setReadyToDL(true);
                }

                // On update a row with the same key is replaced; a first load uses plain insert.
                if (mUpdate) {
                    mDaoSession.getMapHDMobilModuleDao().insertOrReplace(module);
                } else {
                    mDaoSession.getMapHDMobilModuleDao().insert(module);
                }

                Timber.d("MapHDMobil module parsed successfully");

                return module;
            }
        } catch (IOException e) {
            throw new MapperException(e);
        }
    }
}
