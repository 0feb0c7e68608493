/*
 * Declares an empty class with no members, so it has no behavior of its own.
 */
package com.alsadex.common.ui.views.layouts;

public class LeadsLoginLinearLayout {}
