package com.sollania.sdk;

import android.app.Activity;
import android.content.Intent;

import com.sollania.sdk.data.abstraction.FidelCardLinkingObserver;
import com.sollania.sdk.view.EnterCardDetailsActivity;

import org.json.JSONObject;

/**
 * The SDK's entry: the host sets the settings below, then calls present and reads the LinkResult
 * under FIDEL_LINK_CARD_RESULT_CARD in onActivityResult.
 */
public final class Fidel {
    public enum Country {
        CANADA, IRELAND, JAPAN, SWEDEN, UNITED_ARAB_EMIRATES, UNITED_KINGDOM, UNITED_STATES
    }

    public enum CardScheme {
        VISA, MASTERCARD, AMERICAN_EXPRESS
    }

    public static final String FIDEL_LINK_CARD_RESULT_CARD = "fidel_link_card_result_card";
    public static final int FIDEL_LINK_CARD_REQUEST_CODE = 624;

    public static Country[] allowedCountries = Country.values();
    public static FidelCardLinkingObserver fidelCardLinkingObserver;
    /**
     * Base address of the card-linking server, such as "https://host:port"; there is no default.
     */
    public static String serverAddress;
    public static String apiKey;
    public static String programId;
    public static String termsConditionsURL;
    public static JSONObject metaData;

    private Fidel() {
    }

    public static void present(Activity startingActivity) {
        Intent intent = new Intent(startingActivity, EnterCardDetailsActivity.class);
        startingActivity.startActivityForResult(intent, FIDEL_LINK_CARD_REQUEST_CODE);
    }
}
