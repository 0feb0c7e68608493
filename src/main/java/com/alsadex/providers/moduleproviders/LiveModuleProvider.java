/*
 * Gives the Live module's menu id and the display names and order of its two feeds, twitter and
 * news, read from the app's SharedPreferences. Every preference key is the current event id
 * followed by one of the suffix constants, so each event keeps its own values. A feed counts as
 * present only when its stored name is non-empty, and getOrderedTypes combines presence and stored
 * order into the list of feeds to show.
 */
package com.alsadex.providers.moduleproviders;

import android.content.SharedPreferences;
import android.util.SparseArray;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.entities.AbstractPojo;

import java.util.ArrayList;

public class LiveModuleProvider extends ModuleProvider {

    /**
     * Shared instance rebuilt by getInstance under a class lock whenever instanceNullOrOld reports
     * it.
     */
    private static volatile LiveModuleProvider instance = null;

    public static LiveModuleProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (LiveModuleProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new LiveModuleProvider();
                }
            }
        }

        return instance;
    }

    public static String menuId() {
        return "live";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    /**
     * Suffixes appended to the event id to form preference keys; for event 42 the news name is
     * read from "42_news_name".
     */
    public static final String NEWS_NAME = "_news_name";
    public static final String NEWS_ORDER = "_news_order";
    public static final String TWITTER_NAME = "_twitter_name";
    public static final String TWITTER_ORDER = "_twitter_order";
    public static final String WALL_NAME = "_wall_name";
    public static final String WALL_ORDER = "_wall_order";

    protected LiveModuleProvider(){
        super();
    }

    public AbstractPojo getEntity(long id) {
        return null;
    }

    /**
     * True only for a stored, non-empty name; a missing key gives null and so false.
     */
    public boolean hasTwitter() {
        SharedPreferences prefs = Application.getInstance().getPreferences();
        String name = prefs.getString(Application.getInstance().getEventId() + TWITTER_NAME, null);
        return name != null && name.length() > 0;
    }

    public boolean hasNews() {
        SharedPreferences prefs = Application.getInstance().getPreferences();
        String name = prefs.getString(Application.getInstance().getEventId() + NEWS_NAME, null);
        return name != null && name.length() > 0;
    }

    /**
     * Falls back to the localized "news" string when the stored name is missing or empty, so the
     * label is never empty.
     */
    public String getNewsName() {
        SharedPreferences prefs = Application.getInstance().getPreferences();
        String name = prefs.getString(Application.getInstance().getEventId() + NEWS_NAME, null);
        if (name == null || name.length() <= 0) {
            name = Application.getInstance().getString(R.string.news);
        }
        return name;
    }

    /**
     * An unset order reads as 0, the same as an explicit 0.
     */
    public int getNewsOrder() {
        SharedPreferences prefs = Application.getInstance().getPreferences();
        return prefs.getInt(Application.getInstance().getEventId() + NEWS_ORDER, 0);
    }

    public String getTwitterName() {
        SharedPreferences prefs = Application.getInstance().getPreferences();
        String name = prefs.getString(Application.getInstance().getEventId() + TWITTER_NAME, null);
        if (name == null || name.length() <= 0) {
            name = Application.getInstance().getString(R.string.twitter);
        }
        return name;
    }

    public int getTwitterOrder() {
        SharedPreferences prefs = Application.getInstance().getPreferences();
        return prefs.getInt(Application.getInstance().getEventId() + TWITTER_ORDER, 0);
    }

    /**
     * Example: twitter order 2 and news order 1 give ["news", "twitter"]; only twitter present
     * gives ["twitter"]; neither gives an empty list.
     */
    public ArrayList<String> getOrderedTypes() {
        SparseArray<String> list = new SparseArray<>();
        ArrayList<String> types = new ArrayList<>();
        boolean newsSameOrder = false;
        if (hasTwitter()) {
            // SparseArray keys are unique: if both orders are equal (for example both unset, so
            // 0), "news" is added right after "twitter" instead of replacing it.
            list.put(getTwitterOrder(), "twitter");
        }
        if (hasNews()) {
            if (list.indexOfKey(getNewsOrder()) >= 0) {
                newsSameOrder = true;
            } else {
                list.put(getNewsOrder(), "news");
            }
        }

        // SparseArray keeps its keys sorted, so keyAt(i) walks the orders in ascending order.
        for (int i = 0; i < list.size(); i++) {
            types.add(list.get(list.keyAt(i)));
        }
        // The displaced news entry goes last, after every keyed entry, not merely after twitter.
        if (newsSameOrder) {
            types.add("news");
        }

        return types;
    }

    public static final String URL_TWITTER = "/webview/live/twitter";
    public static final String URL_NEWS = "/webview/live/news";
}
