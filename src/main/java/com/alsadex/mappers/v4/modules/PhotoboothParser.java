/*
 * Reads a photobooth JSON node, maps it to a Photobooth, replaces its pictures with the tab's
 * picture URLs joined into one string, and saves it. parse returns null in every case; the saved
 * object is only returned from parsePhotobooth.
 */
package com.alsadex.mappers.v4.modules;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.Photobooth;
import com.alsadex.providers.moduleproviders.PhotoboothModuleProvider;
import com.alsadex.utils.CollectionsUtils;

import java.io.IOException;

public class PhotoboothParser extends V4Parser {
  public static final String KEY = PhotoboothModuleProvider.menuId();

  public PhotoboothParser(long totalLength, DaoSession session, long eventId, boolean update) {
    super(totalLength, session, eventId, update);
  }

  @Override
  public Photobooth parse(JsonParser jsonParser) throws MapperException, V4ServerException {
    try {
      JsonNode photoboothNode = jsonParser.readValueAsTree();

      if (photoboothNode != null) {
        parsePhotobooth(photoboothNode);
      }
      return null;
    } catch (IOException e) {
      throw new MapperException(e);
    }
  }

  /**
   * Update mode uses insertOrReplace so a row with the same key is overwritten; otherwise a plain
   * insert is done.
   */
  private Photobooth parsePhotobooth(JsonNode photoboothNode) throws JsonProcessingException {
    Photobooth photobooth = mObjectMapper.treeToValue(photoboothNode, Photobooth.class);

    if (photoboothNode.hasNonNull("tabPicture")) {
      JsonNode tabPictureNode = photoboothNode.get("tabPicture");
      photobooth.setPictures(parsePictures(tabPictureNode));
    }

    if (mUpdate) {
      mDaoSession.getPhotoboothDao().insertOrReplace(photobooth);
    } else {
      mDaoSession.getPhotoboothDao().insert(photobooth);
    }
    return photobooth;
  }

  /**
   * Joins the url of each picture that has one, with the U+001E record separator between them; for
   * example [{url:a},{},{url:b}] gives a, U+001E, b, and a list with no urls gives an empty
   * string.
   */
  private String parsePictures(JsonNode tabPictureNode) {
    StringBuilder builder = new StringBuilder();
    boolean isFirst = true;

    for (JsonNode pictureNode : CollectionsUtils.asIterable(tabPictureNode.elements())) {
      String url = null;
      if (pictureNode.hasNonNull("url")) {
        // isFirst flips only when a url is appended, so skipped pictures never produce a leading
        // separator.
        if (!isFirst) {
          builder.append('\u001e');
        } else {
          isFirst = false;
        }

        url = pictureNode.get("url").asText();
        builder.append(url);
      }
    }
    return builder.toString();
  }
}
