/*
 * Holds one shared card number formatter built on fixed patterns, and maps error codes to message
 * templates that take the field name as their one %s. getInstance creates the single instance
 * lazily under the class lock.
 */
package com.sollania.sdk.validation;

import com.sollania.sdk.CardNumberFormatter;
import com.sollania.sdk.CardPatterns;
import com.sollania.sdk.LinkResultErrorCode;

import java.util.regex.Pattern;

public final class FormatterProvider {
    private static FormatterProvider instance;

    /**
     * Card numbers: separators are white space, groups of 4-4-4-4-3, so 19 digits at most.
     */
    private static final CardPatterns CARD_PATTERNS = new CardPatterns() {
        private final Pattern spacingPattern = Pattern.compile("\\s+");
        private final Pattern digitPattern = Pattern.compile("\\d");

        @Override
        public Pattern getSpacingPattern() {
            return spacingPattern;
        }

        @Override
        public int[] getGroupSizes() {
            // A new array is returned on each call, so a caller that changes it cannot alter the
            // grouping for others.
            return new int[]{4, 4, 4, 4, 3};
        }

        @Override
        public Pattern getDigitPattern() {
            return digitPattern;
        }
    };

    /**
     * CARD_PATTERNS is static, so it is already set when this instance field is built.
     */
    private final CardNumberFormatter cardNumberFormatter = new CardNumberFormatter(CARD_PATTERNS);

    private FormatterProvider() {
    }

    public static synchronized FormatterProvider getInstance() {
        if (instance == null) {
            instance = new FormatterProvider();
        }
        return instance;
    }

    public CardNumberFormatter getCardNumberFormatter() {
        return cardNumberFormatter;
    }

    /**
     * A message with one %s for the name of the field or setting that has the error.
     */
    public String getFormatString(LinkResultErrorCode errorCode) {
        // Codes without a case, such as STRING_TOO_LONG, SERVER_REFUSED and NETWORK_ERROR, get the
        // generic template; a null code throws NullPointerException in the switch.
        switch (errorCode) {
            case NULL_STRING_TO_VALIDATE:
                return "Please provide the %s.";
            case INVALID_URL:
                return "The provided %s is not a valid URL.";
            case INVALID_CARD_NUMBER:
                // With "Card number" this gives "Please enter a valid Card number."
                return "Please enter a valid %s.";
            case INVALID_EXPIRY_DATE:
                return "The %s is not valid or has passed.";
            default:
                return "The %s could not be used.";
        }
    }
}
