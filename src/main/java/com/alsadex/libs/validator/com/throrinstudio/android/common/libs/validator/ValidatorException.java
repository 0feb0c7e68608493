package com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator;

public class ValidatorException extends Exception {

    public ValidatorException(String message) {
        super(message);
    }
}
