/*
 * Concrete list element class whose constructors forward to ListElementBase; the base casts itself
 * to this type for DAO calls.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListElement extends ListElementBase {
	public ListElement() {
	}

	public ListElement(Long id) {
		super(id);
	}

	public ListElement(Long id, String key, String s, String elementId) {
		super(id, key, s, elementId);
	}
}
