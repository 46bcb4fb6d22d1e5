/*
 * Writes a LinkResult to a Parcel and reads it back through CREATOR, for both the success form and
 * the error form. Each field, the metadata JSON and the error's code, message and date must
 * survive, and the other form must stay null.
 */
package com.sollania.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkResultTest {
    private static LinkResult throughParcel(LinkResult result) {
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // Rewinds to the start; otherwise createFromParcel would read from the end of what was
        // just written.
        parcel.setDataPosition(0);
        return LinkResult.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void successKeepsItsFieldsAndMetaData() throws Exception {
        LinkResult result = new LinkResult("card-1");
        result.scheme = "VISA";
        result.live = true;
        result.expYear = 2031;
        result.lastNumbers = "4242";
        result.metaData = new JSONObject().put("customer", "c-42");

        LinkResult read = throughParcel(result);

        assertNull(read.getError());
        assertEquals("card-1", read.id);
        assertEquals("VISA", read.scheme);
        assertEquals(true, read.live);
        assertEquals(2031, read.expYear);
        assertEquals("4242", read.lastNumbers);
        assertEquals("c-42", read.metaData.getString("customer"));
    }

    @Test
    public void errorKeepsCodeMessageAndDate() {
        // The third argument is the date, kept as a plain string and compared back as text.
        LinkResult read = throughParcel(new LinkResult(LinkResultErrorCode.INVALID_URL, "bad", "2026-12-16"));

        assertEquals(LinkResultErrorCode.INVALID_URL, read.getError().errorCode);
        assertEquals("bad", read.getError().message);
        assertEquals("2026-12-16", read.getError().date);
        assertNull(read.id);
    }
}
