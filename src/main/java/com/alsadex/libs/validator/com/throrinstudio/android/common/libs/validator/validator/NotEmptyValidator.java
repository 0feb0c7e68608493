package com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator;

import android.content.Context;
import android.text.TextUtils;

import com.alsadex.R;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.AbstractValidator;

public class NotEmptyValidator extends AbstractValidator {

    public NotEmptyValidator(Context c) {
        super(c);
    }

    @Override
    public boolean isValid(Object o) {
        return o != null && !TextUtils.isEmpty(o.toString());
    }

    @Override
    public String getMessage() {
        return mContext.getString(R.string.validator_empty);
    }
}
