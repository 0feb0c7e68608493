/*
 * Carries one success flag, held in a public field.
 */
package com.alsadex.common.busevents.actions;

public class OnGuideMeEvent {

	public boolean mSuccess;
	
	public OnGuideMeEvent(boolean success) {
		mSuccess = success;
	}
}
