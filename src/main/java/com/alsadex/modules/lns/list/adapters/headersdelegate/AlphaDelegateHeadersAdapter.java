/*
 * Groups rows by the first character of the row's name after CharUtils.capitalize. That
 * character's code is the header id, and converting the id back to a char gives the header text.
 */
package com.alsadex.modules.lns.list.adapters.headersdelegate;

import android.database.Cursor;
import android.text.TextUtils;

import com.alsadex.modules.lns.list.LnsListCursorHelper;
import com.alsadex.utils.CharUtils;

/**
 * Crée des headers par rapport à la première lettre du nom de l'item
 * 
 */
public class AlphaDelegateHeadersAdapter implements DelegateHeaderAdapter {
	
	@Override
	public CharSequence getHeaderText(Cursor entity) {
		return String.valueOf((char)getHeaderId(entity));
	}

	@Override
	public long getHeaderId(Cursor entity) {
		if (entity != null) {
			String name = LnsListCursorHelper.getName(entity);
			if (!TextUtils.isEmpty(name)) {
				char c = name.charAt(0);
				c = CharUtils.capitalize(c);
				return c;
			}
		}
		// A null cursor or an empty name gives id 0, so the header text for such rows is the
		// single character with code 0.
		return 0;
	}
}
