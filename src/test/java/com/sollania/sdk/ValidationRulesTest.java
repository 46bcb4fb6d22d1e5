/*
 * Tests the card form's rules. TextFieldController checks a value, stores it in the
 * CardDetailsState from getInstance when it passes, and returns null for a valid value or an error
 * code otherwise. The card number formatter and CardUtils.isValidExpiryDate are tested directly.
 */
package com.sollania.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sollania.sdk.validation.FormatterProvider;
import com.sollania.sdk.validation.MaxLengthValidator;
import com.sollania.sdk.validation.TextFieldController;
import com.sollania.sdk.validation.UrlValidator;
import com.sollania.sdk.view.model.CardDetailsState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class ValidationRulesTest {
    private final TextFieldController controller = new TextFieldController();
    private final CardDetailsState state = CardDetailsState.getInstance();

    {
        // Runs for each test instance, wiring the controller to the shared state and formatter and
        // giving it a URL validator and a 60-character limit.
        controller.setCardDetailsState(state);
        controller.setFormatterProvider(FormatterProvider.getInstance());
        controller.websiteValidator = new UrlValidator();
        controller.customFieldValidator = new MaxLengthValidator(60);
        controller.websiteFormatString = "The %s is too long.";
    }

    @Test
    public void cardNumbersAreCutAtNineteenDigits() {
        CardNumberFormatter formatter = FormatterProvider.getInstance().getCardNumberFormatter();
        // The 21 digits lose the space and everything after the nineteenth digit, then group in
        // fours: 1234567890123456789 becomes "1234 5678 9012 3456 789".
        assertEquals("1234 5678 9012 3456 789", formatter.format("12345678 9012345678901"));
    }

    @Test
    public void cardNumberNeedsTwelveToNineteenLuhnDigits() {
        assertNull(controller.setCardNumber("4242 4242 4242 4242"));
        // Stored without the spaces.
        assertEquals("4242424242424242", state.cardNumber);
        assertNull(controller.setCardNumber("6011000990139424009"));
        // At 11 and 20 digits, these fall just outside the accepted length, one on each side.
        assertEquals(LinkResultErrorCode.INVALID_CARD_NUMBER, controller.setCardNumber("42424242420"));
        assertEquals(LinkResultErrorCode.INVALID_CARD_NUMBER, controller.setCardNumber("42424242424242424242"));
    }

    @Test
    public void expiryDateMayBeThisMonthButNotEarlier() {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("MM / yy");

        assertNull(controller.setExpiryDate(YearMonth.now().format(format)));
        // The two-digit year is stored as the full year.
        assertEquals(YearMonth.now().getYear(), state.expYear);
        assertEquals(LinkResultErrorCode.INVALID_EXPIRY_DATE,
                controller.setExpiryDate(YearMonth.now().minusMonths(1).format(format)));
        // A one-digit year is not a complete date here, although isValidExpiryDate accepts "09 /
        // 3" as a prefix still being typed.
        assertEquals(LinkResultErrorCode.INVALID_EXPIRY_DATE, controller.setExpiryDate("12 / 3"));
    }

    @Test
    public void expiryPrefixesNeedAMonth() {
        for (String text : new String[]{"0", "12", "12 ", "12 /", "12 / ", "09 / 3", "10 / 31"}) {
            assertTrue(text, CardUtils.isValidExpiryDate(text));
        }
        // A month can't be 00 or 13 or hold a letter, and a lone "2" can start no month. The
        // separator needs its spaces, and the year has at most two digits.
        for (String text : new String[]{"00", "13", "1a", "12/", "12 / 345", "2"}) {
            assertFalse(text, CardUtils.isValidExpiryDate(text));
        }
    }

    @Test
    public void termsUrlMustBeGivenAndAtMostSixtyCharacters() {
        // 20 characters of prefix plus 40 gives exactly 60, the longest allowed.
        String sixty = "https://example.com/" + "a".repeat(40);

        assertNull(controller.checkTermsUrl(sixty));
        LinkResultError missing = controller.checkTermsUrl(null).getError();
        assertEquals(LinkResultErrorCode.NULL_STRING_TO_VALIDATE, missing.errorCode);
        assertEquals("Please provide the terms URL.", missing.message);
    }
}
