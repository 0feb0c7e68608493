/*
 * Checks email text against the platform's email-address regular expression, which RegExpValidator
 * applies, but accepts null or empty input so that only text actually entered is checked.
 */
package com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.alsadex.R;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.ValidatorException;

public class EmailValidator extends RegExpValidator {
	private static final String PATTERN = Patterns.EMAIL_ADDRESS.pattern();
	private int mErrorMessage = R.string.empty_email;
	
	public EmailValidator(Context c) {
		super(c);
		setPattern(PATTERN);
	}
	
	@Override
	public boolean isValid(Object o) throws ValidatorException {
		// This makes the check optional: null or "" returns true without touching the pattern,
		// while any non-empty text is handed to the parent.
		return (o != null && !TextUtils.isEmpty(o.toString())) ? super.isValid(o) : true;
	}
	
	@Override
	public String getMessage() {
		// The message is looked up from the string resource on each call.
		return mContext.getString(mErrorMessage);
	}
}
