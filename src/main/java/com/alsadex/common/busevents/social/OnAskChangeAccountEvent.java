package com.alsadex.common.busevents.social;

/**
 * Posted when the user asks to sign in with another account.
 */
public class OnAskChangeAccountEvent {
}
