/*
 * Declares an empty class with no fields or methods.
 */
package com.alsadex.modules.maphdm.views;

public class PoiItemView {}
