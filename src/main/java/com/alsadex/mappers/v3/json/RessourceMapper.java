/*
 * Turns the "load" and "del" arrays of a resource JSON object into Download rows, reading them
 * straight from the token stream instead of going through map. Each link becomes one row, flagged
 * true for "load" or false for "del". Links that carry l, w and h query values are instead
 * expanded into one row per tile over a range of zoom levels. "del" entries are only stored when
 * the mapper runs as an update; otherwise they are read and dropped.
 */
package com.alsadex.mappers.v3.json;

import android.net.Uri;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DownloadDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.models.Download;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.utils.FileUtils;

import java.io.IOException;

public class RessourceMapper extends AbstractJsonPartsMapper {

    private DownloadDao mDownloadDao;
    private ImageRessourceProvider mImageLoader;

    public RessourceMapper(ObjectMapper objectMapper, long eventId, DaoSession daoSession, boolean update, long totalLength) {
        super(objectMapper, eventId, daoSession, update, totalLength, null);
    }

    @Override
    public AbstractPojo map(JsonNode node) throws JsonMapperException {
        return null;
    }

    @Override
    public void persist(JsonParser jp) throws JsonMapperException, JsonProcessingException, IOException {
        // The DAO is fetched here and shared with getMapTiles, so tile expansion only works once
        // persist has started.
        mDownloadDao = mSession.getDownloadDao();

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentName().equals("load")) {
                // Steps from the field name onto START_ARRAY, so the inner loop reads the array's
                // elements up to END_ARRAY.
                jp.nextToken();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    String link = jp.getText();
                    if (link != null) {
                        if (testMap(link)) {
                            getMapTiles(link, true);
                        } else {
                            Download download = new Download(link, true);
                            mDownloadDao.insertOrReplace(download);
                        }
                    }
                }
            }
            if (jp.getCurrentName().equals("del")) {
                jp.nextToken();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    // The array is still read to its end when not updating, so the outer loop
                    // stays aligned with the token stream.
                    if (mUpdate) {
                        String link = jp.getText();
                        if (link != null) {
                            if (testMap(link)) {
                                getMapTiles(link, false);
                            } else {
                                Download download = new Download(link, false);
                                mDownloadDao.insertOrReplace(download);
                            }
                        }
                    }
                }
            }
        }
    }

    public void setImageProvider(ImageRessourceProvider imageLoader) {
        this.mImageLoader = imageLoader;
    }

    /**
     * A cheap substring test; getMapTiles checks the real query parameters again and gives up if
     * any is missing, empty or not numeric.
     */
    private boolean testMap(String link) {
        return ((link.contains("h=") && link.contains("w=") && link.contains("l=")));
    }

    private void getMapTiles(String link, boolean mustInsert) {

        Uri url = Uri.parse(link);

        // Rebuilds the URL without its query, so the name and extension helpers see only scheme,
        // host and path.
        String cleanUrl = url.getScheme() + "://" + url.getHost() + url.getPath();
        String link_name = FileUtils.getFileName(cleanUrl);
        String link_ext = FileUtils.getFileExt(cleanUrl);

        String lParam = url.getQueryParameter("l");
        String wParam = url.getQueryParameter("w");
        String hParam = url.getQueryParameter("h");
        if (lParam != null && lParam.length() > 0
                && wParam != null && wParam.length() > 0
                && hParam != null && hParam.length() > 0) {

            int level_origin;
            float w;
            float h;
            try {
                level_origin = Integer.valueOf(lParam);

                w = Float.valueOf(wParam);
                h = Float.valueOf(hParam);
            } catch (NumberFormatException e) {
                // An unparsable value abandons the whole link, so neither tile rows nor a plain
                // row are written for it.
                return;
            }

            // Walks l from origin - 1 down to 0, so an origin of 0 or below yields no rows. level
            // is 1000 / 2^l truncated: 1000, 500, 250, 125 for l = 0 to 3. With 256 px tiles and w
            // = 1024, h = 512, level 1000 needs 4 x 2 tiles and level 500 needs 2 x 1.
            for (int l = level_origin - 1; l >= 0; l--) {
                int level = (int) (100 / (float) Math.pow(2d, l) * 10);
                int nbw = (int) Math.ceil(level / 1000f * w / 256f);
                int nbh = (int) Math.ceil(level / 1000f * h / 256f);

                for (int i = 0; i < nbw; i++) {
                    for (int j = 0; j < nbh; j++) {

                        // Tile names follow name_level_column_row plus the extension, e.g. column
                        // 1, row 0 at level 500 gives name_500_1_0.
                        String tileLink = link_name + "_" + level + "_" + String.valueOf(i) + "_" + String.valueOf(j) + link_ext;

                        Download d = new Download(tileLink, mustInsert);
                        mDownloadDao.insertOrReplace(d);
                    }
                }
            }
        }
    }
}
