/*
 * Contract supplying two compiled regular expressions and an int array of group sizes.
 */
package com.sollania.sdk;

import java.util.regex.Pattern;

public interface CardPatterns {
    Pattern getSpacingPattern();

    int[] getGroupSizes();

    Pattern getDigitPattern();
}
