/*
 * Runs the card form end to end against a local CardLinkingServer. Before each test the server
 * starts on a free port, and Fidel is pointed at it with a key, a program id and metadata.
 * linkCard fills in a valid card, presses link, waits for the form to finish and reads the
 * LinkResult from its result intent. The tests check the card fields the server sends back, and
 * that a refused request and an unreachable server both arrive as error results, with the observer
 * told as well.
 */
package com.sollania.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.sollania.sdk.view.EnterCardDetailsActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.YearMonth;

import server.CardLinkingServer;

@RunWith(RobolectricTestRunner.class)
public class CardLinkingTest extends CardFormTestBase {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back on the next line.
        server = CardLinkingServer.start(0);
        Fidel.serverAddress = "http://127.0.0.1:" + server.getAddress().getPort();
        Fidel.apiKey = "test-key";
        Fidel.programId = "program-1";
        Fidel.metaData = new JSONObject().put("customer", "c-42");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Fills the form with a good card, presses the link button and waits for the result. */
    private LinkResult linkCard() throws InterruptedException {
        EnterCardDetailsActivity form = openForm();
        type(form.findViewById(R.id.fdl_card_number), "4242424242424242");
        // Builds the expiry as MMyy digits one year ahead: "YYYY-MM" loses its century to become
        // "YY-MM", and the regex swaps the two halves to give "MMYY".
        type(form.findViewById(R.id.fdl_expiry_date), YearMonth.now().plusYears(1).toString().substring(2).replaceAll("(..)-(..)", "$2$1"));
        form.findViewById(R.id.fdl_link_button).performClick();
        // Polls for up to about ten seconds (1000 × 10 ms). Each pass idles the main looper so
        // that callbacks posted by the request can run and finish the form.
        for (int i = 0; i < 1000 && !form.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(form.isFinishing());
        return shadowOf(form).getResultIntent().getParcelableExtra(Fidel.FIDEL_LINK_CARD_RESULT_CARD);
    }

    @Test
    public void cardIsLinkedWithTheServer() throws Exception {
        LinkResult result = linkCard();

        assertNotNull(result.id);
        assertEquals("VISA", result.scheme);
        assertEquals("program-1", result.programId);
        assertEquals("424242", result.firstNumbers);
        assertEquals("4242", result.lastNumbers);
        assertEquals(YearMonth.now().getYear() + 1, result.expYear);
        assertEquals("CAN", result.countryCode);
        assertEquals("c-42", result.metaData.getString("customer"));
        assertEquals(result.id, ((LinkResult) heard.get(0)).id);
    }

    @Test
    public void refusalAndNetworkFailureBecomeErrorResults() throws Exception {
        Fidel.apiKey = null;
        LinkResult refused = linkCard();
        assertEquals(LinkResultErrorCode.SERVER_REFUSED, refused.getError().errorCode);
        assertEquals("An API key is required.", refused.getError().message);
        assertEquals("An API key is required.", ((LinkResultError) heard.get(0)).message);

        // With the key restored and the server stopped, the unreachable address is the only cause
        // of failure.
        server.stop(0);
        Fidel.apiKey = "test-key";
        assertEquals(LinkResultErrorCode.NETWORK_ERROR, linkCard().getError().errorCode);
    }
}
