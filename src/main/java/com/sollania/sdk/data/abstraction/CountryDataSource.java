/*
 * Maps between country list positions, Country values, country codes and localized names, and
 * tells North American positions.
 */
package com.sollania.sdk.data.abstraction;

import com.sollania.sdk.Fidel.Country;

public interface CountryDataSource {
    int indexOfCode(String code);

    String getCode(int countryIndex);

    String getAlpha3Code(Country country);

    String[] getCodes();

    int getCountryIndex(Country country);

    Boolean isNorthAmerica(int countryIndex);

    String getLocalizedName(String code);
}
