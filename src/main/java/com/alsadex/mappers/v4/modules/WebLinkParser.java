/*
 * Binds the web link module JSON straight to a WebLinkModule and saves it, overwriting a row with
 * the same key on update and inserting otherwise. The saved object is returned, and read errors
 * become a MapperException.
 */
package com.alsadex.mappers.v4.modules;

import com.fasterxml.jackson.core.JsonParser;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.WebLinkModule;
import com.alsadex.providers.moduleproviders.WebLinkModuleProvider;

import java.io.IOException;

public class WebLinkParser extends V4Parser {
  public static final String KEY = WebLinkModuleProvider.menuId();

  public WebLinkParser(long totalLength, DaoSession session, long eventId, boolean update) {
    super(totalLength, session, eventId, update);
  }

  @Override
  public WebLinkModule parse(JsonParser jsonParser) throws MapperException, V4ServerException {
    try {
      // readValueAs consumes the current JSON value, so the parser must already be positioned at
      // the module object.
      WebLinkModule weblink = jsonParser.readValueAs(WebLinkModule.class);

      if (mUpdate) {
        mDaoSession.getWebLinkModuleDao().insertOrReplace(weblink);
      } else {
        mDaoSession.getWebLinkModuleDao().insert(weblink);
      }
      return weblink ;
    } catch (IOException e) {
      throw new MapperException("Cannot parse this as a WebLinkModule, sorry", e);
    }
  }
}
