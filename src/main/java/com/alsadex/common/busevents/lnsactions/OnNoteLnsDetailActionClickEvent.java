/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.alsadex.common.busevents.lnsactions;

public class OnNoteLnsDetailActionClickEvent {
}
