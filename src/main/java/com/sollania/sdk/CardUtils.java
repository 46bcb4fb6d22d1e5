package com.sollania.sdk;

import java.util.Locale;
import java.util.regex.Pattern;

public final class CardUtils {
    /**
     * Every prefix of "MM / YY" whose month, once it has two digits, is 01 to 12.
     */
    private static final Pattern EXPIRY_DATE_PREFIX =
            Pattern.compile("[01]|(0[1-9]|1[0-2])( (/( \\d{0,2})?)?)?");

    private CardUtils() {
    }

    public static String formatMonthDigit(int month) {
        return String.format(Locale.US, "%02d", month);
    }

    public static boolean isValidExpiryDate(String text) {
        return EXPIRY_DATE_PREFIX.matcher(text).matches();
    }
}
