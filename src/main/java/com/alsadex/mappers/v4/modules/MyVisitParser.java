/*
 * Maps the My Visit module JSON to a Visit, adds the ids of its enabled modules, and inserts it
 * through the DAO session. On update every stored visit is deleted first so the new one replaces
 * them, and any failure while reading or saving becomes a MapperException.
 */
package com.alsadex.mappers.v4.modules;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.Visit;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.utils.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MyVisitParser extends V4Parser {
  static final String KEY = MyVisitModuleProvider.menuId();

  public MyVisitParser(long totalLength, DaoSession session, long eventId, boolean update) {
    super(totalLength, session, eventId, update);
  }

  @Override
  public Object parse(JsonParser jsonParser) throws MapperException, V4ServerException {
    Timber.d("Parsing My Visit module...");
    if (mUpdate) {
      mDaoSession.getVisitDao().deleteAll();
    }
    try {
      // The tree is read once so the same node feeds both the object mapping and the manual walk
      // over modulesEnabled.
      JsonNode myVisitModuleNode = jsonParser.readValueAsTree();
      Visit visit = mObjectMapper.treeToValue(myVisitModuleNode, Visit.class);

      // Only non-empty moduleId values are kept; for example [{moduleId:"a"},{},{moduleId:""}]
      // gives [a]. When the key is absent or null the visit keeps whatever the mapper set.
      if (myVisitModuleNode.hasNonNull("modulesEnabled")) {
        List<String> modulesEnabled = new ArrayList<>();

        for (JsonNode node : CollectionsUtils.asIterable(myVisitModuleNode.get("modulesEnabled").elements())) {
          if (node.hasNonNull("moduleId")) {
            String moduleId = node.get("moduleId").asText();
            if (!TextUtils.isEmpty(moduleId)) {
              modulesEnabled.add(moduleId);
            }
          }
        }
        visit.setLnsModulesEnabled(modulesEnabled);
      }
      mDaoSession.insert(visit);

      Timber.d("My Visit module parsed: %s", visit);

      return visit;
    } catch (Exception e) {
      throw new MapperException("Cannot parse MyVisit V4 json");
    }
  }
}
