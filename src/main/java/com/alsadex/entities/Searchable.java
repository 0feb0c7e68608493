/*
 * Contract for items exposing a title and an array of description strings.
 */
package com.alsadex.entities;

public interface Searchable {

    public String[] getDescriptions();

    public String getTitle();
}
