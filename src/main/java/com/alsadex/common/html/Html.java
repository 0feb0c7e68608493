package com.alsadex.common.html;

import android.text.Editable;
import android.text.Spanned;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

import timber.log.Timber;

/**
 * android.text.Html, with tag handlers that also get the attributes of each opening tag.
 */
public class Html {

    public interface TagHandler {
        void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader, Attributes attributes);
    }

    public static Spanned fromHtml(String source) {
        return android.text.Html.fromHtml(source);
    }

    public static Spanned fromHtml(String source, android.text.Html.ImageGetter imageGetter, final TagHandler tagHandler) {
        // A first pass collects the attributes of every element in document order; the
        // conversion then hands them out tag by tag.
        final Map<String, Queue<Attributes>> attributes = new HashMap<String, Queue<Attributes>>();
        Parser parser = new Parser();
        parser.setContentHandler(new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes atts) {
                String key = localName.toLowerCase(Locale.US);
                if (!attributes.containsKey(key)) {
                    attributes.put(key, new LinkedList<Attributes>());
                }
                attributes.get(key).add(new AttributesImpl(atts));
            }
        });
        try {
            parser.parse(new InputSource(new StringReader(source)));
        } catch (Exception e) {
            Timber.w(e, "Cannot read the attributes of %s", source);
        }
        return android.text.Html.fromHtml(source, imageGetter, tagHandler == null ? null : new android.text.Html.TagHandler() {
            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                Queue<Attributes> queue = opening ? attributes.get(tag.toLowerCase(Locale.US)) : null;
                tagHandler.handleTag(opening, tag, output, xmlReader, queue == null ? null : queue.poll());
            }
        });
    }
}
