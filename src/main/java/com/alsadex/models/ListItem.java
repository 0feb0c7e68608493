/*
 * Concrete class; its one-argument constructor passes a String id to ListItemBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListItem extends ListItemBase {
	public ListItem() {
	}

	public ListItem(String id) {
		super(id);
	}
}
