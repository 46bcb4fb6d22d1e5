/*
 * Fills a consent text template for a given country group.
 */
package com.sollania.sdk.presenter.contract;

import com.sollania.sdk.CountryGroup;

public interface LinkTextFormatter {
    String format(String text, CountryGroup countryGroup);
}
