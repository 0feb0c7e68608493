/*
 * Reads the menu module object and replaces the stored home buttons, top buttons and menu template
 * with the ones it holds. Each recognised key's value is bound through Jackson data binding, hex
 * color strings on buttons are turned into Android color ints, and each table is emptied with
 * deleteAll before the new rows go in, so the result replaces old data whatever the update flag.
 * Results go only to the database; parse returns null.
 */
package com.alsadex.mappers.v4.modules;

import android.graphics.Color;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.TypeReference;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.models.MenuTemplate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MenuV4Parser extends V4Parser {

    static final String KEY = "menu";

    public MenuV4Parser(long totalLength, DaoSession daoSession, long eventID, boolean isUpdate) {
        super(totalLength, daoSession, eventID, isUpdate);
    }


    @Override
    public Object parse(JsonParser jp) throws MapperException, V4ServerException {
        Timber.d("Parsing Menu...");
        try {
            // Uses nextToken, so the loop stops on FIELD_NAME tokens; each known key then needs
            // its own nextToken to reach the value before binding it.
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                mCurrentName = jp.getCurrentName();
                if (mCurrentName == null) {
                    continue;
                }
                if ("buttons".equals(mCurrentName)) {
                    jp.nextToken();
                    List<HomeButton> buttons = jp.readValueAs(new TypeReference<ArrayList<HomeButton>>() {
                    });
                    for (HomeButton button : buttons) {
                        if (!TextUtils.isEmpty(button.getColorFilterString())) {
                            try {
                                // The string is read as hex without its "#", e.g. "FF0000" becomes
                                // "#FF0000" and parses to the opaque color 0xFFFF0000; a string
                                // Color can't parse leaves the filter null.
                                int color = Color.parseColor("#" + button.getColorFilterString());
                                button.setColorFilter(color);
                            } catch (IllegalArgumentException iae) {
                                Timber.e(iae, "Error while parsing #%s into a color", button.getColorFilterString());
                                button.setColorFilter(null);
                            }
                        }
                    }
                    // Deleting first makes the received list the whole set of home buttons,
                    // including when it is empty.
                    mDaoSession.getHomeButtonDao().deleteAll();
                    mDaoSession.getHomeButtonDao().insertInTx(buttons);
                } else if ("topButtons".equals(mCurrentName)) {
                    jp.nextToken();
                    List<HomeTopButton> topButtons = jp.readValueAs(new TypeReference<ArrayList<HomeTopButton>>() {
                    });
                    // Holds the last color parsed without error, 0 if none; a failed parse leaves
                    // the previous value in place.
                    int colorFilter = 0;
                    for (HomeTopButton button : topButtons) {
                        if (!TextUtils.isEmpty(button.getColorFilterString())) {
                            try {
                                colorFilter = Color.parseColor("#" + button.getColorFilterString());
                                button.setColorFilter(colorFilter);
                            } catch (IllegalArgumentException iae) {
                                Timber.e(iae, "Error while parsing #%s into a color", button.getColorFilterString());
                                button.setColorFilter(null);
                            }
                        }
                    }
                    // A profile button is always appended, tinted with the last parsed color
                    HomeTopButton profileButton = new HomeTopButton();
                    profileButton.setModule("profile");
                    try {
                        profileButton.setColorFilter(colorFilter);
                        topButtons.add(profileButton);
                    } catch (Exception e) {
                        profileButton.setColorFilter(null);
                        Timber.e("Error while adding Profile TopButton", colorFilter);
                    }
                    mDaoSession.getHomeTopButtonDao().deleteAll();
                    mDaoSession.getHomeTopButtonDao().insertInTx(topButtons);
                } else if ("template".equals(mCurrentName)) {
                    jp.nextToken();
                    // The template is a single object and its table is emptied first, so one
                    // template row remains after each menu.
                    MenuTemplate template = jp.readValueAs(MenuTemplate.class);
                    mDaoSession.getMenuTemplateDao().deleteAll();
                    mDaoSession.getMenuTemplateDao().insert(template);
                } else {
                    // On a FIELD_NAME this does nothing, and the loop's next nextToken reaches the
                    // value; if that value is an object or array, skipChildren then skips it
                    // whole.
                    jp.skipChildren();
                }
            }
        } catch (IOException e) {
            throw new MapperException(e);
        }
        Timber.d("Menu parsed!");
        return null;
    }
}
