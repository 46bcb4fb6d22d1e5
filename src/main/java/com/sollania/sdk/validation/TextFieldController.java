package com.sollania.sdk.validation;

import com.sollania.sdk.LinkResult;
import com.sollania.sdk.LinkResultErrorCode;
import com.sollania.sdk.data.abstraction.StringValidator;
import com.sollania.sdk.view.model.CardDetailsState;

import java.time.Instant;
import java.time.YearMonth;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks the form's fields and the host's settings. A field that passes is stored in the state.
 */
public class TextFieldController {
    private static final Pattern EXPIRY_DATE = Pattern.compile("(0[1-9]|1[0-2]) / (\\d\\d)");

    private CardDetailsState cardDetailsState;
    private FormatterProvider formatterProvider;
    public StringValidator customFieldValidator;
    public StringValidator websiteValidator;
    public String websiteFormatString;

    public void setCardDetailsState(CardDetailsState cardDetailsState) {
        this.cardDetailsState = cardDetailsState;
    }

    public void setFormatterProvider(FormatterProvider formatterProvider) {
        this.formatterProvider = formatterProvider;
    }

    /**
     * Returns null and stores the digits when the number has 12 to 19 digits that pass the Luhn
     * check.
     */
    public LinkResultErrorCode setCardNumber(String text) {
        String digits = text.replace(" ", "");
        if (!digits.matches("\\d{12,19}")) {
            return LinkResultErrorCode.INVALID_CARD_NUMBER;
        }

        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        if (sum % 10 != 0) {
            return LinkResultErrorCode.INVALID_CARD_NUMBER;
        }

        cardDetailsState.cardNumber = digits;
        return null;
    }

    /**
     * Returns null and stores month and year when the text is a whole "MM / YY" that is not
     * before this month.
     */
    public LinkResultErrorCode setExpiryDate(String text) {
        Matcher matcher = EXPIRY_DATE.matcher(text);
        if (!matcher.matches()) {
            return LinkResultErrorCode.INVALID_EXPIRY_DATE;
        }

        YearMonth expiry = YearMonth.of(2000 + Integer.parseInt(matcher.group(2)),
                Integer.parseInt(matcher.group(1)));
        if (expiry.isBefore(YearMonth.now())) {
            return LinkResultErrorCode.INVALID_EXPIRY_DATE;
        }

        cardDetailsState.expMonth = expiry.getMonthValue();
        cardDetailsState.expYear = expiry.getYear();
        return null;
    }

    /**
     * Returns null when the host's terms URL can be used, else the error result to hand back.
     */
    public LinkResult checkTermsUrl(String termsUrl) {
        String fieldName = "terms URL";
        LinkResultErrorCode errorCode = websiteValidator.validate(termsUrl);
        String message;
        if (errorCode != null) {
            message = String.format(formatterProvider.getFormatString(errorCode), fieldName);
        } else {
            errorCode = customFieldValidator.validate(termsUrl);
            if (errorCode == null) {
                return null;
            }
            message = String.format(websiteFormatString, fieldName);
        }
        return new LinkResult(errorCode, message, Instant.now().toString());
    }
}
