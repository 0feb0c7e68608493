/*
 * Marks this details fragment with the type key "news" through its annotation and otherwise keeps
 * LnsDetailsFragment's behaviour unchanged.
 */
package com.alsadex.modules.lns.details.news;

import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.lns.details.javaannotations.LNSDetailsFragmentType;

@LNSDetailsFragmentType(type = NewsLnsDetailsFragment.TYPE)
public class NewsLnsDetailsFragment extends LnsDetailsFragment {

    public static final String TYPE = "news";
}
