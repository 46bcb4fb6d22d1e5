/*
 * Checks a string against Android's Patterns.WEB_URL, returning null on a match and an error code
 * otherwise.
 */
package com.sollania.sdk.validation;

import android.util.Patterns;

import com.sollania.sdk.LinkResultErrorCode;
import com.sollania.sdk.data.abstraction.StringValidator;

public class UrlValidator implements StringValidator {

    @Override
    public LinkResultErrorCode validate(String stringToValidate) {
        // Null gets its own code because Pattern.matcher would throw on it.
        if (stringToValidate == null) {
            return LinkResultErrorCode.NULL_STRING_TO_VALIDATE;
        }

        return Patterns.WEB_URL.matcher(stringToValidate).matches() ? null : LinkResultErrorCode.INVALID_URL;
    }
}
