package com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks every field; each failing field shows its message as the TextView error.
 */
public class Form {

    private final List<AbstractValidate> mValidates = new ArrayList<AbstractValidate>();

    public void addValidates(AbstractValidate validate) {
        mValidates.add(validate);
    }

    public boolean validate() {
        boolean ret = true;
        for (AbstractValidate validate : mValidates) {
            if (validate.isValid(validate.getSource().getText())) {
                validate.getSource().setError(null);
            } else {
                validate.getSource().setError(validate.getMessages());
                ret = false;
            }
        }
        return ret;
    }
}
