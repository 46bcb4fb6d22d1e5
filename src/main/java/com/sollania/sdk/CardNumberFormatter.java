package com.sollania.sdk;

import java.util.regex.Matcher;

/**
 * Keeps the digits of a card number and puts one space between the groups that CardPatterns
 * gives; digits past the last group are dropped.
 */
public final class CardNumberFormatter {
    private final CardPatterns patterns;

    public CardNumberFormatter(CardPatterns patterns) {
        this.patterns = patterns;
    }

    public String format(CharSequence text) {
        String unspaced = patterns.getSpacingPattern().matcher(text).replaceAll("");
        StringBuilder digits = new StringBuilder();
        Matcher digitMatcher = patterns.getDigitPattern().matcher(unspaced);
        while (digitMatcher.find()) {
            digits.append(digitMatcher.group());
        }

        StringBuilder formatted = new StringBuilder();
        int start = 0;
        for (int groupSize : patterns.getGroupSizes()) {
            if (start >= digits.length()) {
                break;
            }
            int end = Math.min(start + groupSize, digits.length());
            if (start > 0) {
                formatted.append(' ');
            }
            formatted.append(digits, start, end);
            start = end;
        }
        return formatted.toString();
    }
}
