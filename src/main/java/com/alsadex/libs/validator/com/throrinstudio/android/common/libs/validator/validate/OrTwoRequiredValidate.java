package com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validate;

import android.text.TextUtils;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.AbstractValidate;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.AbstractValidator;

/**
 * Valid when at least one of the two fields is filled; the error goes on the first.
 */
public class OrTwoRequiredValidate extends AbstractValidate {

    private final TextView mFirst;
    private final TextView mSecond;

    public OrTwoRequiredValidate(TextView first, TextView second) {
        mFirst = first;
        mSecond = second;
    }

    @Override
    public void addValidator(AbstractValidator validator) {
        throw new UnsupportedOperationException("OrTwoRequiredValidate takes no validator");
    }

    @Override
    public boolean isValid(Object o) {
        return !TextUtils.isEmpty(mFirst.getText()) || !TextUtils.isEmpty(mSecond.getText());
    }

    @Override
    public String getMessages() {
        return mFirst.getContext().getString(R.string.validator_empty);
    }

    @Override
    public TextView getSource() {
        return mFirst;
    }
}
