/*
 * Registers an LnsDetailsFragment, with no changes of its own, under the "abstract" details
 * fragment type.
 */
package com.alsadex.modules.lns.details.abstracts;

import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.lns.details.javaannotations.LNSDetailsFragmentType;

@LNSDetailsFragmentType(type = "abstract")
public class AbstractsLnsDetailsFragment extends LnsDetailsFragment {

}
