/*
 * Puts the SDK's static settings into a known state before every test and installs an observer
 * that appends each success and each error to heard. openForm opens the card form as a host app
 * would, building it from the very intent that Fidel.present started, so the extras present put
 * there reach the form; type feeds text in one key at a time.
 */
package com.sollania.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.sollania.sdk.Fidel.Country;
import com.sollania.sdk.data.abstraction.FidelCardLinkingObserver;
import com.sollania.sdk.view.EnterCardDetailsActivity;
import com.sollania.sdk.view.model.CardDetailsState;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Settings and a host as a host app gives them, and what the observer heard. */
abstract class CardFormTestBase {
    static final String TERMS_URL = "https://example.com/terms";
    /**
     * Starts empty for each test, since JUnit builds a new instance for every test method.
     */
    final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() {
        Fidel.allowedCountries = Country.values();
        Fidel.termsConditionsURL = TERMS_URL;
        // With every Country allowed, index 0 selects Country.values()[0].
        CardDetailsState.getInstance().countryIndex = 0;
        Fidel.fidelCardLinkingObserver = new FidelCardLinkingObserver() {
            public void onCardLinkingSucceeded(LinkResult result) {
                heard.add(result);
            }

            public void onCardLinkingFailed(LinkResultError error) {
                heard.add(error);
            }
        };
    }

    /** Opens the form as a host does: Fidel.present, then the intent it started. */
    static EnterCardDetailsActivity openForm() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Fidel.present(host);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Fidel.FIDEL_LINK_CARD_REQUEST_CODE, started.requestCode);
        return Robolectric.buildActivity(EnterCardDetailsActivity.class, started.intent).setup().get();
    }

    static void type(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            // Inserting one key at a time at the selection end lets any text watcher react to each
            // key, as with real typing.
            field.getText().insert(field.getSelectionEnd(), String.valueOf(key));
        }
    }
}
