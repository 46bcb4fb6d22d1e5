package com.sollania.sdk.data.abstraction;

import com.sollania.sdk.LinkResultErrorCode;

public interface StringValidator {
    /**
     * Returns null when the string is valid, else the reason it is not.
     */
    LinkResultErrorCode validate(String stringToValidate);
}
