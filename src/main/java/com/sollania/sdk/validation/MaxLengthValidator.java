/*
 * Rejects null strings and strings longer than its limit, returning the reason, or null when the
 * string is accepted.
 */
package com.sollania.sdk.validation;

import com.sollania.sdk.LinkResultErrorCode;
import com.sollania.sdk.data.abstraction.StringValidator;

public class MaxLengthValidator implements StringValidator {
    private final int maxLength;

    public MaxLengthValidator(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public LinkResultErrorCode validate(String stringToValidate) {
        if (stringToValidate == null) {
            return LinkResultErrorCode.NULL_STRING_TO_VALIDATE;
        }

        // The limit is inclusive: with maxLength 10, a 10-character string passes and an
        // 11-character one fails.
        return stringToValidate.length() > maxLength ? LinkResultErrorCode.STRING_TOO_LONG : null;
    }
}
