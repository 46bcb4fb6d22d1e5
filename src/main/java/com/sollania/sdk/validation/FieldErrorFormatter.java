package com.sollania.sdk.validation;

import com.sollania.sdk.LinkResultErrorCode;

/**
 * Turns a field's error code into the text shown on that field.
 */
public class FieldErrorFormatter {
    private final FormatterProvider formatterProvider;

    public FieldErrorFormatter(FormatterProvider formatterProvider) {
        this.formatterProvider = formatterProvider;
    }

    public String format(LinkResultErrorCode errorCode, String fieldName) {
        return String.format(formatterProvider.getFormatString(errorCode), fieldName);
    }
}
