package com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator;

import android.content.Context;

import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.AbstractValidator;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.ValidatorException;

import java.util.regex.Pattern;

/**
 * Valid when the whole text matches the pattern.
 */
public abstract class RegExpValidator extends AbstractValidator {

    private Pattern mPattern;

    public RegExpValidator(Context c) {
        super(c);
    }

    public void setPattern(String pattern) {
        mPattern = Pattern.compile(pattern);
    }

    @Override
    public boolean isValid(Object o) throws ValidatorException {
        return o != null && mPattern.matcher(o.toString()).matches();
    }
}
