/*
 * Builds the consent text and sends the form's card to the server. linkCard runs postCard on a new
 * thread. postCard reads the number and expiry from the shared CardDetailsState and the settings
 * from Fidel's static fields, POSTs them as JSON, and turns the reply into a LinkResult: the
 * card's fields on a 2xx status, SERVER_REFUSED with the server's message otherwise, and
 * NETWORK_ERROR on an I/O or JSON failure. The result is then handed to the activity's result
 * handler on the main thread. The state must already hold checked values, which the activity's
 * field controller stores before it calls linkCard.
 */
package com.sollania.sdk.presenter;

import com.sollania.sdk.CountryGroup;
import com.sollania.sdk.Fidel;
import com.sollania.sdk.LinkResult;
import com.sollania.sdk.LinkResultErrorCode;
import com.sollania.sdk.R;
import com.sollania.sdk.presenter.contract.LinkTextFormatter;
import com.sollania.sdk.view.EnterCardDetailsActivity;
import com.sollania.sdk.view.model.CardDetailsState;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Scanner;

/**
 * Fills the consent text, and links the form's card with the card-linking server.
 */
public final class CardLinkingPresenter implements LinkTextFormatter {
    private final CardDetailsState state;
    private final EnterCardDetailsActivity activity;

    public CardLinkingPresenter(CardDetailsState state, EnterCardDetailsActivity activity) {
        this.state = state;
        this.activity = activity;
    }

    /**
     * text takes the terms link as %1$s and the country group's part as %2$s.
     */
    @Override
    public String format(String text, CountryGroup countryGroup) {
        // The href is the host's terms URL; the activity runs checkTermsUrl on it before any
        // consent text is built.
        String termsLink = "<a href=\"" + Fidel.termsConditionsURL + "\">"
                + activity.getString(R.string.fdl_terms_link) + "</a>";
        String[] countryParts = activity.getResources().getStringArray(R.array.fdl_consent_country_parts);
        // countryGroup.ordinal() indexes the resource array, so its entries must follow
        // CountryGroup's declaration order.
        return String.format(text, termsLink, countryParts[countryGroup.ordinal()]);
    }

    /**
     * Posts the card with the chosen country's alpha-3 code off the main thread; the result goes to
     * the activity's result handler on the main thread.
     */
    public void linkCard(String countryCode) {
        // The request runs off the main thread; runOnUiThread posts the result back so the handler
        // and observer run on the main thread.
        new Thread(() -> {
            LinkResult result = postCard(countryCode);
            activity.runOnUiThread(() -> activity.resultHandler.deliverResult(result, activity.observer));
        }).start();
    }

    private LinkResult postCard(String countryCode) {
        try {
            JSONObject card = new JSONObject()
                    .put("number", state.cardNumber)
                    .put("expMonth", state.expMonth)
                    .put("expYear", state.expYear)
                    .put("countryCode", countryCode)
                    .put("metaData", Fidel.metaData);

            URL url = new URL(Fidel.serverAddress + "/programs/" + Fidel.programId + "/cards");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            // The key header is sent only when a key is set; with a null key the request goes
            // without it.
            if (Fidel.apiKey != null) {
                connection.setRequestProperty("X-Api-Key", Fidel.apiKey);
            }
            connection.setDoOutput(true);
            // The JSON body is written as UTF-8, and the stream is closed before getResponseCode
            // reads the reply.
            try (OutputStream body = connection.getOutputStream()) {
                body.write(card.toString().getBytes(StandardCharsets.UTF_8));
            }

            int status = connection.getResponseCode();
            // Integer division groups statuses by hundreds: 201 / 100 is 2 and passes, while 404 /
            // 100 is 4 and fails.
            if (status / 100 != 2) {
                String message = "HTTP " + status;
                try {
                    // Takes error.message from a JSON error body. If the body is empty, not JSON
                    // or lacks that path, message stays as, for example, "HTTP 404". read returns
                    // "" for a null stream, and new JSONObject("") throws the JSONException caught
                    // below.
                    message = new JSONObject(read(connection.getErrorStream()))
                            .getJSONObject("error").getString("message");
                } catch (JSONException notJson) {
                    // The status alone tells what the server refused.
                }
                return new LinkResult(LinkResultErrorCode.SERVER_REFUSED, message, Instant.now().toString());
            }
            // A 2xx reply without an "id" string throws JSONException and so becomes
            // NETWORK_ERROR.
            return readCard(new JSONObject(read(connection.getInputStream())));
        } catch (IOException | JSONException exception) {
            // String.valueOf turns a null exception message into the text "null" instead of a null
            // message.
            return new LinkResult(LinkResultErrorCode.NETWORK_ERROR, String.valueOf(exception.getMessage()),
                    Instant.now().toString());
        }
    }

    private static String read(InputStream stream) {
        if (stream == null) {
            return "";
        }
        // The \A delimiter matches only at the start of input, so next returns the whole stream as
        // one token; an empty stream has no token and gives "".
        try (Scanner scanner = new Scanner(stream, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /**
     * Only "id" is required; through the opt getters every other missing field becomes null, false
     * or 0.
     */
    private static LinkResult readCard(JSONObject json) throws JSONException {
        LinkResult result = new LinkResult(json.getString("id"));
        result.created = json.optString("created", null);
        result.updated = json.optString("updated", null);
        result.type = json.optString("type", null);
        result.scheme = json.optString("scheme", null);
        result.programId = json.optString("programId", null);
        result.live = json.optBoolean("live");
        result.firstNumbers = json.optString("firstNumbers", null);
        result.lastNumbers = json.optString("lastNumbers", null);
        result.expYear = json.optInt("expYear");
        result.expMonth = json.optInt("expMonth");
        result.expDate = json.optString("expDate", null);
        result.countryCode = json.optString("countryCode", null);
        result.accountId = json.optString("accountId", null);
        result.metaData = json.optJSONObject("metaData");
        return result;
    }
}
