/*
 * Checks the card form under Robolectric. The tests cover that it opens with its views, spaces the
 * card number and shapes the expiry as keys arrive, and picks a country through the dialog. They
 * also cover that the consent text follows the country and its link opens the terms, that a bad
 * terms URL ends the form with an error result, and that bad fields show errors without sending.
 * Each test opens the form through the base class's openForm and reads observer calls from heard.
 * Several tests set static Fidel fields and read the shared CardDetailsState singleton.
 */
package com.sollania.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sollania.sdk.Fidel.Country;
import com.sollania.sdk.view.EnterCardDetailsActivity;
import com.sollania.sdk.view.TOSWebViewActivity;
import com.sollania.sdk.view.model.CardDetailsState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CardFormTest extends CardFormTestBase {
    /**
     * Opens the country dialog, clicks the row at index, then the given button; idling the main
     * looper before and after lets the dialog appear and the choice be applied.
     */
    private static void pickCountry(Activity form, int index, int button) {
        form.findViewById(R.id.fdl_country).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, index, index);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void presentOpensTheCardForm() {
        EnterCardDetailsActivity form = openForm();

        assertFalse(form.isFinishing());
        for (int id : new int[]{R.id.fdl_card_number, R.id.fdl_expiry_date, R.id.fdl_country,
                R.id.fdl_consent_text, R.id.fdl_link_button}) {
            assertNotNull(form.findViewById(id));
        }
    }

    @Test
    public void cardNumberIsSpacedAsItIsTyped() {
        EditText field = openForm().findViewById(R.id.fdl_card_number);

        // Sixteen digits in groups of four get three spaces, so the text is 19 characters and the
        // cursor ends after the last one.
        type(field, "4242424242424242");

        assertEquals("4242 4242 4242 4242", field.getText().toString());
        assertEquals(19, field.getSelectionEnd());
    }

    @Test
    public void expiryDateTakesOnlyMonthsAndItsSeparator() {
        EditText field = openForm().findViewById(R.id.fdl_expiry_date);

        // "12" completes a valid month, so the separator is appended at once.
        type(field, "12");
        assertEquals("12 / ", field.getText().toString());
        // Deleting one character at a time from "12 / " must step back through each shorter
        // prefix.
        for (String expected : new String[]{"12 /", "12 ", "12", "1"}) {
            field.getText().delete(field.length() - 1, field.length());
            assertEquals(expected, field.getText().toString());
        }
        // "13" is not a month, so the added 3 is refused and "1" stays.
        type(field, "3");
        assertEquals("1", field.getText().toString());

        field.setText("");
        // A month can only start with 0 or 1, so a lone 3 is expected to be read as month 03.
        type(field, "3");
        assertEquals("03 / ", field.getText().toString());
    }

    @Test
    public void countryIsChosenInTheDialog() {
        // The first country, at index 0, is expected to show before any choice is made.
        Fidel.allowedCountries = new Country[]{Country.UNITED_KINGDOM, Country.SWEDEN, Country.JAPAN};
        EnterCardDetailsActivity form = openForm();
        TextView country = form.findViewById(R.id.fdl_country);
        assertEquals("United Kingdom", country.getText().toString());

        pickCountry(form, 2, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Japan", country.getText().toString());
        assertEquals(2, CardDetailsState.getInstance().countryIndex);

        // Here the neutral button is Cancel: afterwards the earlier choice, Japan at 2, must
        // remain, and the list still holds the 3 allowed names.
        pickCountry(form, 1, DialogInterface.BUTTON_NEUTRAL);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(3, list.getCount());
        assertEquals("Sweden", list.getItemAtPosition(1));
        assertEquals("Japan", country.getText().toString());
        assertEquals(2, CardDetailsState.getInstance().countryIndex);
    }

    @Test
    public void consentFollowsTheCountryAndItsLinkOpensTheTerms() {
        // United States comes first, so the consent first ends with parts[1]; picking Ireland at 1
        // switches it to parts[0].
        Fidel.allowedCountries = new Country[]{Country.UNITED_STATES, Country.IRELAND};
        EnterCardDetailsActivity form = openForm();
        TextView consent = form.findViewById(R.id.fdl_consent_text);
        String[] parts = form.getResources().getStringArray(R.array.fdl_consent_country_parts);
        assertTrue(consent.getText().toString().endsWith(parts[1]));

        pickCountry(form, 1, DialogInterface.BUTTON_POSITIVE);
        assertTrue(consent.getText().toString().endsWith(parts[0]));

        Spanned text = (Spanned) consent.getText();
        // Clicking the first clickable span must start the terms screen, which is built from that
        // intent and must load TERMS_URL.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(consent);
        Intent started = shadowOf(form).getNextStartedActivity();
        TOSWebViewActivity terms = Robolectric.buildActivity(TOSWebViewActivity.class, started).setup().get();
        assertEquals(TERMS_URL, shadowOf(terms.<android.webkit.WebView>findViewById(R.id.fdl_tos_web_view)).getLastLoadedUrl());
        assertEquals("Terms and Conditions", terms.getSupportActionBar().getTitle().toString());
        // The home button must finish the terms screen.
        assertTrue(terms.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(terms.isFinishing());
    }

    @Test
    public void badTermsUrlEndsTheFormWithAnError() {
        // The extra "/" plus 60 characters is expected to push the URL past the validator's length
        // limit, giving STRING_TOO_LONG.
        String tooLong = TERMS_URL + "/" + "a".repeat(60);
        String[][] cases = {
                {"not a url", "INVALID_URL", "The provided terms URL is not a valid URL."},
                {tooLong, "STRING_TOO_LONG", "The provided terms URL has too many characters."},
        };
        for (String[] badCase : cases) {
            // heard is cleared so each case checks only its own observer call.
            heard.clear();
            Fidel.termsConditionsURL = badCase[0];
            EnterCardDetailsActivity form = openForm();

            assertTrue(form.isFinishing());
            assertEquals(Fidel.FIDEL_LINK_CARD_REQUEST_CODE, shadowOf(form).getResultCode());
            LinkResult result = shadowOf(form).getResultIntent().getParcelableExtra(Fidel.FIDEL_LINK_CARD_RESULT_CARD);
            assertEquals(badCase[1], result.getError().errorCode.name());
            // startsWith lets the message carry more text after the expected sentence.
            assertTrue(result.getError().message.startsWith(badCase[2]));
            // The observer must receive an error object, not a card result.
            assertEquals(LinkResultError.class, heard.get(0).getClass());
        }
    }

    @Test
    public void badFieldsShowTheirErrorsAndSendNothing() {
        EnterCardDetailsActivity form = openForm();
        EditText cardNumber = form.findViewById(R.id.fdl_card_number);
        EditText expiryDate = form.findViewById(R.id.fdl_expiry_date);

        // With both fields empty, one press must show both errors.
        form.findViewById(R.id.fdl_link_button).performClick();
        assertEquals("Please enter a valid Card number.", cardNumber.getError().toString());
        assertEquals("The Expiry date is not valid or has passed.", expiryDate.getError().toString());

        // This number differs from the valid 4242424242424242 only in its last digit, so the Luhn
        // sum drops by one and ends in 9, failing the check.
        type(cardNumber, "4242424242424241");
        // Typed as "01 / 20", an expiry that has already passed, so it is refused.
        type(expiryDate, "0120");
        form.findViewById(R.id.fdl_link_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(cardNumber.getError());
        assertNotNull(expiryDate.getError());
        assertFalse(form.isFinishing());
        // Nothing reaches the observer and no result is set, since linkCard stops before calling
        // the presenter.
        assertTrue(heard.isEmpty());
        assertNull(shadowOf(form).getResultIntent());
    }
}
