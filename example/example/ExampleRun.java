/*
 * Drives the example host end to end under Robolectric. It starts the stub server, launches the
 * host with that server's address, and builds the card form from the intent the host started. It
 * then types the card and expiry, picks the country in the dialog and presses link. Finally it
 * polls until the form finishes, stops the server and hands the form's result back to the host,
 * whose onActivityResult prints it.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.sollania.sdk.Fidel;
import com.sollania.sdk.R;
import com.sollania.sdk.view.EnterCardDetailsActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.CardLinkingServer;

/**
 * Runs the example host under Robolectric against the stub server on 127.0.0.1, filling the form
 * as a person would with -Dcard, -Dexpiry (MM/YY) and -Dcountry (a Fidel.Country name).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    /**
     * Appending one char at a time fires the field's text watchers for each key, as typing would,
     * rather than once for the whole string.
     */
    private static void type(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            field.getText().append(key);
        }
    }

    @Test
    public void linkACard() throws Exception {
        // Port 0 lets the system choose a free port, read back below through getAddress.
        HttpServer server = CardLinkingServer.start(0);
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), ExampleHostActivity.class)
                .putExtra("serverAddress", "http://127.0.0.1:" + server.getAddress().getPort());
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class, launch).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        EnterCardDetailsActivity form = Robolectric.buildActivity(EnterCardDetailsActivity.class, started.intent)
                .setup().get();

        type(form.findViewById(R.id.fdl_card_number), System.getProperty("card", "4242424242424242"));
        // Non-digits are stripped, so "12/30" is typed as "1230"; the form's expiry watcher
        // inserts its own separator.
        type(form.findViewById(R.id.fdl_expiry_date), System.getProperty("expiry", "12/30").replaceAll("\\D", ""));
        // The Country ordinal is used as the row position clicked in the country dialog.
        int country = Fidel.Country.valueOf(System.getProperty("country", "UNITED_KINGDOM")).ordinal();
        form.findViewById(R.id.fdl_country).performClick();
        // Idling runs the posted work so the dialog is showing before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, country, country);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.fdl_link_button).performClick();

        // linkCard posts from a background thread, so the loop sleeps and idles the main looper
        // until the form finishes, giving up after 1000 rounds of 10 ms, about 10 seconds.
        for (int i = 0; i < 1000 && !form.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);
        // Feeds the form's result code and intent to the host as if the platform had returned
        // them.
        shadowOf(host).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }
}
