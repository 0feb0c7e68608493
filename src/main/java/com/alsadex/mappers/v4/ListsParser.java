/*
 * Applies a lists sync response straight to the database and returns null. parse reads the body as
 * a tree; it first deletes list items by the keys given in "delete", then stores each "list" item
 * and every entry of its "elements" array. mUpdate chooses insert-or-replace over plain insert for
 * both tables. An id found in both "delete" and "list" is therefore removed and then added again.
 */
package com.alsadex.mappers.v4;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.models.ListElement;
import com.alsadex.models.ListItem;
import com.alsadex.utils.CollectionsUtils;

import java.io.IOException;
import java.util.Iterator;

import timber.log.Timber;

public class ListsParser extends V4Parser {

	static final String fKEY = "lists";

	public ListsParser(long totalLength, DaoSession daoSession, long evtId, boolean update) {
		super(totalLength, daoSession, evtId, update);
	}

	@Override
	public Object parse(JsonParser jp) throws MapperException, V4ServerException {
		try {

			JsonNode root = jp.readValueAsTree();
			// readValueAsTree gives null when there is no content, and then nothing is changed.
			if (root != null){

				if (root.hasNonNull("delete")) { // Handle "delete" content
					deleteElements(root.get("delete"));
				}

				if (root.hasNonNull("list")) { // Handle "list" content
					addList(root.get("list"));
				}

			}

			return null;

		} catch (IOException e) {

			Timber.e(e, "IOException");
			throw new MapperException(e);

		}

	}

	private void addList(JsonNode list) throws JsonProcessingException {

		// Items are stored whole through the mapper, then the raw nodes are walked again to pull
		// out their nested elements.
		ListItem[] listItems = mObjectMapper.treeToValue(list, ListItem[].class);
		if (!CollectionsUtils.isEmpty(listItems)) {

			if (mUpdate) {

				mDaoSession.getListItemDao().insertOrReplaceInTx(listItems);

			} else {

				mDaoSession.getListItemDao().insertInTx(listItems);

			}

			// Go through each list item
			Iterator<JsonNode> items = list.elements();
			while (items.hasNext()) {

				JsonNode item = items.next();
				// Every item must carry an "elements" array and an "id", and every element a "key"
				// and an "s", or a null node is dereferenced.
				JsonNode elements = item.get("elements");
				Iterator<JsonNode> itemElements = elements.elements();
				while (itemElements.hasNext()) {

					JsonNode element = itemElements.next();
					ListElement listElement = new ListElement();
					// The parent item's id links each element row to its list item.
					listElement.setElementId(item.get("id").asText());
					listElement.setKey(element.get("key").asText());
					listElement.setS(element.get("s").asText());

					// Insert the new data into database
					if (mUpdate) {

						mDaoSession.getListElementDao().insertOrReplace(listElement);

					} else {

						mDaoSession.getListElementDao().insert(listElement);

					}

				}

			}

		}

	}

	private void deleteElements(JsonNode delete) throws JsonProcessingException {

		// Each string in "delete" is used directly as a list item key.
		String[] elements = mObjectMapper.treeToValue(delete, String[].class);
		if (!CollectionsUtils.isEmpty(elements)) {

			for (String element : elements) {

				mDaoSession.getListItemDao().deleteByKey(element);

			}

		}

	}

}
