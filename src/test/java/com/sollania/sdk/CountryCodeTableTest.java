/*
 * Checks that CountryCodeTable follows Fidel.allowedCountries in order. Codes and index look-ups
 * match the allowed list, and names come from the app's string resources. Anything outside the
 * list gives null or -1, and isNorthAmerica picks out the United States and Canada by position.
 */
package com.sollania.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sollania.sdk.Fidel.Country;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountryCodeTableTest {
    private CountryCodeTable table(Country... countries) {
        // Set before the table is built; every test shares this static field.
        Fidel.allowedCountries = countries;
        return new CountryCodeTable(RuntimeEnvironment.getApplication()::getString);
    }

    @Test
    public void codesAndNamesFollowTheAllowedCountries() {
        CountryCodeTable table = table(Country.UNITED_KINGDOM, Country.JAPAN, Country.UNITED_ARAB_EMIRATES);

        assertArrayEquals(new String[]{"GBR", "JPN", "ARE"}, table.getCodes());
        assertEquals("JPN", table.getCode(1));
        // Index 3 is one past the last of three entries and gives null rather than throwing.
        assertNull(table.getCode(3));
        assertEquals("United Arab Emirates", table.getLocalizedName("ARE"));
        assertNull(table.getLocalizedName("USA"));
    }

    @Test
    public void indexLookUps() {
        CountryCodeTable table = table(Country.UNITED_STATES, Country.CANADA);

        assertEquals(1, table.indexOfCode("CAN"));
        assertEquals(-1, table.indexOfCode("SWE"));
        assertEquals(1, table.getCountryIndex(Country.CANADA));
        // Japan is a valid Country but is not in this table, so it counts as absent.
        assertEquals(-1, table.getCountryIndex(Country.JAPAN));
    }

    @Test
    public void northAmericaIsTheUnitedStatesAndCanada() {
        CountryCodeTable table = table(Country.IRELAND, Country.CANADA, Country.UNITED_STATES);

        assertFalse(table.isNorthAmerica(0));
        assertTrue(table.isNorthAmerica(1));
        assertTrue(table.isNorthAmerica(2));
    }
}
