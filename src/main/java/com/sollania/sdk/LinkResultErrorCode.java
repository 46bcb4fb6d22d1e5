/*
 * Reasons a setting, field or link request failed, carried in LinkResult errors.
 */
package com.sollania.sdk;

public enum LinkResultErrorCode {
    NULL_STRING_TO_VALIDATE,
    INVALID_URL,
    STRING_TOO_LONG,
    INVALID_CARD_NUMBER,
    INVALID_EXPIRY_DATE,
    SERVER_REFUSED,
    NETWORK_ERROR
}
