/*
 * Turns custom goomeowebview tags in parsed HTML into clickable text that posts a popup event. An
 * opening tag puts a zero-length WebViewRef marker at the current end of the output, holding the
 * title attribute and the href attribute parsed as an integer index. The matching closing tag
 * takes the last marker and replaces it with a WebViewSpan over the text between the two tags. A
 * click splits the field's string array value on character U+001D and posts the entry at that
 * index, with the title, on the default EventBus.
 */
package com.alsadex.common.html;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alsadex.common.busevents.actions.OnWebViewPopupClickEvent;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.LnsField;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import timber.log.Timber;

public class GoomeoWebViewHandler implements Html.TagHandler {
    private LnsField mLnsField;

    public GoomeoWebViewHandler(LnsField lnsField) {
        mLnsField = lnsField;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader, Attributes attributes) {
        if (tag.equalsIgnoreCase("goomeowebview")) {
            int len = output.length();
            if (opening) {
                String title = null;
                // Stays -1 when href is missing or is not a number. Integer.parseInt throws for
                // null as well, so both cases are logged. A span with index -1 does nothing when
                // clicked.
                int index = -1;
                if (attributes != null) {
                    title = attributes.getValue("title");
                    String strindex = attributes.getValue("href");
                    try {
                        index = Integer.parseInt(strindex);
                    } catch (NumberFormatException e) {
                        Timber.e(e, "Error while parsing %s into Integer", strindex);
                    }
                }
                // Zero-length marker at the current end, remembering where the tagged text starts.
                output.setSpan(new WebViewRef(title, index), len, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // Pairs the closing tag with the last WebViewRef that getSpans returns.
                WebViewRef obj = (WebViewRef) getLast(output, WebViewRef.class);
                int where = output.getSpanStart(obj);
                // When the tag enclosed no text, no clickable span is created.
                if (where != len) {
                    output.removeSpan(obj);
                    output.setSpan(new WebViewSpan(obj.title, obj.index), where, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }

    }

    /**
     * Returns null when no span of the given kind exists.
     */
    private static Object getLast(Spanned text, Class kind) {
        Object[] objs = text.getSpans(0, text.length(), kind);
        return objs.length == 0 ? null : objs[objs.length - 1];
    }

    private class WebViewRef {
        CharSequence title;
        int index;

        private WebViewRef(CharSequence title, int index) {
            this.title = title;
            this.index = index;
        }
    }

    private class WebViewSpan extends ClickableSpan {

        int index;
        CharSequence title;

        private WebViewSpan(CharSequence title, int index) {
            this.index = index;
            this.title = title;
        }

        @Override
        public void onClick(View widget) {
            // A negative index means href could not be parsed. The click is then ignored.
            if (index >= 0) {
                String strArrayValue = mLnsField.getStringArrayValue();
                if (TextUtils.isEmpty(strArrayValue)) {
                    Timber.d("strArrayValue empty, quick return");
                } else {
                    // Example: with the value "a", U+001D, "b" and index 1, the posted entry is
                    // "b".
                    String[] split = strArrayValue.split(String.valueOf('\u001d'));
                    // An index past the last entry is logged, and no event is posted.
                    if (index >= split.length) {
                        Timber.e("index >= split.length for LnsField %s with stringarrayvalue = %s", mLnsField.getId(),
                                strArrayValue);
                    } else {
                        EventBus.getDefault().post(new OnWebViewPopupClickEvent(title, split[index]));
                    }
                }
            }
        }
    }
}
