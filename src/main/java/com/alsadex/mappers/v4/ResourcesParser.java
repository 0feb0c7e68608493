/*
 * Streams the "resources" section of a sync payload into the Download table. URLs under "load" are
 * queued as downloads, and URLs under "del" are removed from that table, but only in update mode.
 * A URL that looks like a map, with l, w and h query parameters, is expanded into per-level tile
 * file names, and these are queued or deleted alongside the URL itself. Any other key in the
 * section is skipped.
 */
package com.alsadex.mappers.v4;

import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.TypeReference;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DownloadDao;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.models.Download;
import com.alsadex.utils.FileUtils;

import de.greenrobot.dao.query.WhereCondition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ResourcesParser extends V4Parser {
	static final String KEY = "resources";

	private static final String KEY_LOAD = "load";
	private static final String KEY_DEL = "del";

	public ResourcesParser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
		super(totalLength, daoSession, eventId, update);
	}


	@Override
	public Object parse(JsonParser src) throws MapperException, V4ServerException {
		try {
			// The loop reads until the END_OBJECT that closes this section, so the parser must be
			// positioned inside the resources object. For an unknown key, skipChildren does
			// nothing on the field-name token. The next token, the value, still reports the same
			// name and is then skipped as a whole.
			while (src.nextToken() != JsonToken.END_OBJECT) {

				Timber.d("Parsing resources");

				mCurrentName = src.getCurrentName();

				if (mCurrentName != null) {
					if (KEY_LOAD.equals(mCurrentName)) {
						// Advances from the field name onto the array, so that readValueAs
						// consumes the complete list.
						src.nextToken();
						parseLoads(src);
					} else if (KEY_DEL.equals(mCurrentName)) {
						src.nextToken();
						parseDeletes(src);
					} else {
						src.skipChildren();
					}
				}
			}
		} catch (IOException e) {
			throw new MapperException("Error while parsing resources", e);
		}

		return null;
	}

	/**
	 * Tile names for a map resource are queued before the resource itself. With update false a
	 * plain insert is used; with update true an existing row with the same key is replaced.
	 */
	private void parseLoads(JsonParser src) throws IOException {
		List<String> arResources = src.readValueAs(new TypeReference<ArrayList<String>>() {});
		if (arResources != null) {
			for (String resource : arResources) {

				if(isMapResource(resource)) {
					List<String> maps = getMapTiles(resource);
					for (String map : maps) {
						if (mUpdate) {
							// Replaces the existing one if exists
							mDaoSession.getDownloadDao().insertOrReplace(new Download(map));
						} else {
							mDaoSession.getDownloadDao().insert(new Download(map));
						}
					}
				}
				if (mUpdate) {
					// Replaces the existing one if exists
					mDaoSession.getDownloadDao().insertOrReplace(new Download(resource));
				} else {
					mDaoSession.getDownloadDao().insert(new Download(resource));
				}
			}
		}
	}

	/**
	 * Deletions are ignored outside update mode. The tiles of each map resource and the resource
	 * URL are gathered into one OR query and deleted in a single statement; entities already
	 * loaded in the session are not detached.
	 */
	private void parseDeletes(JsonParser src) throws IOException {
		List<String> arResources =  src.readValueAs(new TypeReference<ArrayList<String>>() {});

		if (mUpdate && arResources != null) {

			List<WhereCondition> whereConditions = new ArrayList<>();
			for (String resource : arResources) {

				if(isMapResource(resource)) {
					List<String> maps = getMapTiles(resource);
					for (String map : maps) {
						whereConditions.add(DownloadDao.Properties.Url.eq(map));
					}
				}

				whereConditions.add(DownloadDao.Properties.Url.eq(resource));
			}

			if(!whereConditions.isEmpty()) {
				WhereCondition[] conditionArray = whereConditions.toArray(new WhereCondition[whereConditions.size()]);

				mDaoSession.getDownloadDao()
						.queryBuilder()
						 // whereOr takes two explicit conditions before the varargs
						.whereOr(conditionArray[0], conditionArray[0], conditionArray)
						.buildDelete()
						.executeDeleteWithoutDetachingEntities();
			}
		}
	}

	/**
	 * A plain substring test, so any URL that contains all three fragments qualifies. getMapTiles
	 * then checks the actual query parameters.
	 */
	private boolean isMapResource(String resource) {
		if(resource != null) {
			return resource.contains("h=") && resource.contains("w=") && resource.contains("l=");
		}
		return false;
	}

	/**
	 * Returns an empty list when any of l, w or h is missing, empty or not numeric. Otherwise it
	 * builds names from the URL's scheme, host and path, dropping the query.
	 */
	private List<String> getMapTiles(String resource) {
		Uri resourceUri = Uri.parse(resource);
		String mapUrl = resourceUri.getScheme() + "://" + resourceUri.getHost() + resourceUri.getPath();
		String fileName = FileUtils.getFileName(mapUrl);
		String fileExt = FileUtils.getFileExt(mapUrl);

		List<String> ret = new ArrayList<>();

		if(!TextUtils.isEmpty(resourceUri.getQueryParameter("l"))
				&& !TextUtils.isEmpty(resourceUri.getQueryParameter("w"))
				&& !TextUtils.isEmpty(resourceUri.getQueryParameter("h"))) {
			int lod;
			float width;
			float height;
			try {
				lod = Integer.valueOf(resourceUri.getQueryParameter("l"));
				width = Float.valueOf(resourceUri.getQueryParameter("w"));
				height = Float.valueOf(resourceUri.getQueryParameter("h"));
			} catch (NumberFormatException e) {
				return ret;
			}

			// Each level of detail halves the scale: 1000, 500, 250, ...
			for(int l = lod - 1; l >= 0; l--) {
				// level is 1000 / 2^l truncated to an int. For example, with l=3 the loop produces
				// 250, then 500, then 1000.
				int level = (int)(100.0F / Math.pow(2, l) * 10);

				// The level is expressed in thousandths; tiles are 256 pixels wide
				int nbX = (int)Math.ceil((level / 1000.0F) * width / 256);
				int nbY = (int)Math.ceil((level / 1000.0F) * height / 256);

				for(int i = 0; i < nbX; i++) {
					for(int j = 0; j < nbY; j++) {
						StringBuilder sb = new StringBuilder();
						sb.append(fileName).append("_").append(level).append("_").append(String.valueOf(i)).append("_").append(String.valueOf(j)).append(fileExt);

						String tileLink = sb.toString();
						ret.add(tileLink);
					}
				}
			}
		}
		return ret;
	}


}
