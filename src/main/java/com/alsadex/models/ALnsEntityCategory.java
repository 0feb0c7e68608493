/*
 * Concrete row linking an entity id to a category id; fields, lazy lookups and DAO calls all come
 * from ALnsEntityCategoryBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ALnsEntityCategory extends ALnsEntityCategoryBase {

    public ALnsEntityCategory() {
    }

    public ALnsEntityCategory(Long id) {
        super(id);
    }

    public ALnsEntityCategory(Long id, String idEntity, String idCategory) {
        super(id, idEntity, idCategory);
    }

}
