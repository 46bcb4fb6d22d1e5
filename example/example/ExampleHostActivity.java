/*
 * Sets the SDK's static settings in Fidel, registers an observer that prints success or failure,
 * and calls present so the SDK's form starts for a result. onActivityResult then reads the
 * LinkResult from the returned intent and prints either its error or the linked card's fields. The
 * settings are assigned before present because the form and its presenter read them from those
 * same static fields.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sollania.sdk.Fidel;
import com.sollania.sdk.LinkResult;
import com.sollania.sdk.LinkResultError;
import com.sollania.sdk.data.abstraction.FidelCardLinkingObserver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A host app's screen: sets the SDK's settings, opens the card form and prints what it hands
 * back. The server address comes in the launch intent.
 */
public class ExampleHostActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ExampleRun passes its stub server's address here, with the port picked when the server
        // starts.
        Fidel.serverAddress = getIntent().getStringExtra("serverAddress");
        Fidel.apiKey = "example-api-key";
        Fidel.programId = "example-program";
        Fidel.termsConditionsURL = "https://example.com/terms";
        Fidel.allowedCountries = Fidel.Country.values();
        try {
            // JSONObject.put declares JSONException even for a fixed key, so it is rethrown
            // unchecked.
            Fidel.metaData = new JSONObject().put("customer", "example-customer");
        } catch (JSONException exception) {
            throw new IllegalStateException(exception);
        }
        Fidel.fidelCardLinkingObserver = new FidelCardLinkingObserver() {
            public void onCardLinkingSucceeded(LinkResult result) {
                System.out.println("Observer: card " + result.id + " linked");
            }

            public void onCardLinkingFailed(LinkResultError error) {
                System.out.println("Observer: linking failed, " + error.message);
            }
        };
        Fidel.present(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when the form finishes without a result intent; the result then stays null
        // and the first branch runs.
        LinkResult result = data == null ? null : data.getParcelableExtra(Fidel.FIDEL_LINK_CARD_RESULT_CARD);
        if (result == null) {
            System.out.println("Result: none, the form was left");
        } else if (result.getError() != null) {
            System.out.println("Result: " + result.getError().errorCode + " " + result.getError().message);
        } else {
            // %02d pads the month, so expMonth 3 prints as 03.
            System.out.printf("Result: card %s, %s %s...%s, expires %02d/%d, country %s, program %s, metaData %s%n",
                    result.id, result.scheme, result.firstNumbers, result.lastNumbers, result.expMonth,
                    result.expYear, result.countryCode, result.programId, result.metaData);
        }
    }
}
