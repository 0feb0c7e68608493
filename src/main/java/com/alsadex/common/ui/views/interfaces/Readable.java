/*
 * A contract for items that keep a read or unread flag, with a setter and a getter.
 */
package com.alsadex.common.ui.views.interfaces;

public interface Readable {
	public void setRead(boolean read);
	public boolean isRead();
}
