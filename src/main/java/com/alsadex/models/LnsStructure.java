/*
 * Structure entity that adds one query on top of LnsStructureBase: whether any of its actions has
 * type toc, caching a positive answer.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class LnsStructure extends LnsStructureBase {

    /**
     * Null means not yet known; only ever set to true.
     */
    private Boolean mTableOfContents;

	public LnsStructure() {
        super();
    }

    public LnsStructure(String id) {
        super(id);
    }

    public LnsStructure(String id, String unik, String name, Boolean profilEditable, Boolean photoEditable, String emailField, String idModule, Long idBadgeStructure) {
        super(id, unik, name, profilEditable, photoEditable, emailField, idModule, idBadgeStructure);
    }
    
	public boolean hasTableOfContents() {
        // Only a true result is cached; with no toc action the field stays null, so the action
        // list is fetched and scanned again on every call.
        if (mTableOfContents == null) {
            final List<LnsAction> actions = getLnsActionList();
            if (actions != null) {
                for (LnsAction action : actions) {
                    if ("toc".equals(action.getType())) {
                        mTableOfContents = true;
                        break;
                    }
                }
            }
        }

        return Boolean.TRUE.equals(mTableOfContents);
    }


}
