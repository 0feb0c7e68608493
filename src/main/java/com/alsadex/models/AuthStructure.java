/*
 * Concrete registration structure entity with constructors that forward every argument, in order,
 * to AuthStructureBase, one of them setting only the string id; Jackson skips unknown JSON keys
 * when reading it.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthStructure extends AuthStructureBase {

    public AuthStructure() {
        super();
    }

    public AuthStructure(String _id) {
        super(_id);
    }

    public AuthStructure(String _id,
                         Long idAuthStructure,
                         String title,
                         String moderation,
                         String moderationTitle,
                         String moderationDesc,
                         String moderationButton) {
        super(_id, idAuthStructure, title, moderation, moderationTitle, moderationDesc, moderationButton);
    }

}
