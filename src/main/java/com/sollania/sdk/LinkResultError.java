/*
 * Holds the code, message and date of a failed link. LinkResult parcels these three in this order
 * and requires each to be non-null when reading them back.
 */
package com.sollania.sdk;

import androidx.annotation.NonNull;

public class LinkResultError {
    @NonNull public LinkResultErrorCode errorCode;
    @NonNull public String message;
    @NonNull public String date;

    public LinkResultError(@NonNull LinkResultErrorCode linkResultErrorCode, @NonNull String message, @NonNull String date) {
        super();
        this.errorCode = linkResultErrorCode;
        this.message = message;
        this.date = date;
    }
}
