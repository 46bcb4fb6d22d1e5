/*
 * Builds two parallel arrays at construction from the static Fidel.allowedCountries list: ISO
 * alpha-3 codes and localized display names, both in that list's order, so index i in one names
 * the same country as index i in the other. Callers move between code, index, country and
 * localized name through these arrays. indexOfCountry and isNorthAmerica read the static list live
 * rather than the snapshot. The allowed list must be non-null before construction, because the
 * index and code lookups loop over codes.length.
 */
package com.sollania.sdk;

import com.sollania.sdk.Fidel.Country;
import com.sollania.sdk.data.abstraction.CountryDataSource;
import com.sollania.sdk.view.contract.ResourceStrings;

public class CountryCodeTable implements CountryDataSource {
    /**
     * Resolves the string resource for each of the seven handled countries; any other value falls
     * through to null.
     */
    private String localizeCountry(Country country, ResourceStrings resourceStrings) {
        switch (country) {
            case CANADA:
                return resourceStrings.getString(R.string.fdl_country_value_canada);
            case JAPAN:
                return resourceStrings.getString(R.string.fdl_country_value_japan);
            case IRELAND:
                return resourceStrings.getString(R.string.fdl_country_value_ireland);
            case SWEDEN:
                return resourceStrings.getString(R.string.fdl_country_value_sweden);
            case UNITED_KINGDOM:
                return resourceStrings.getString(R.string.fdl_country_value_uk);
            case UNITED_STATES:
                return resourceStrings.getString(R.string.fdl_country_value_us);
            case UNITED_ARAB_EMIRATES:
                return resourceStrings.getString(R.string.fdl_country_value_united_arab_emirates);
        }

        return null;
    } 

    /**
     * Names come out in allowedCountries order so they line up with codes by index; null when no
     * allowed list is set.
     */
    private String[] localizeCountries(ResourceStrings resourceStrings) {
        if (Fidel.allowedCountries != null) {
            String[] localizedNames = new String[Fidel.allowedCountries.length];

            for (int i = 0; i < Fidel.allowedCountries.length; i++) {
                localizedNames[i] = localizeCountry(Fidel.allowedCountries[i], resourceStrings);
            }

            return localizedNames;
        } else { return null; }
    }

    /**
     * For example, an allowed list {JAPAN, CANADA} yields {"JPN", "CAN"}.
     */
    private String[] buildCountryCodes() {
        if (Fidel.allowedCountries != null) {
            String[] countryCodes = new String[Fidel.allowedCountries.length];

            for (int i = 0; i < Fidel.allowedCountries.length; i++) {
                countryCodes[i] = getAlpha3Code(Fidel.allowedCountries[i]);
            }
            return countryCodes;
        } else {
            return null;
        }
    }

    /**
     * Identity search over the current static list, not the codes snapshot; returns -1 when the
     * country isn't allowed.
     */
    private int indexOfCountry(Country country) {
        for (int i = 0; i < Fidel.allowedCountries.length; i++) {
            if (Fidel.allowedCountries[i] == country) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Alpha-3 codes in allowedCountries order; codes[i] pairs with localizedNames[i].
     */
    public String[] codes;
    private String[] localizedNames;

    public CountryCodeTable(ResourceStrings resourceStrings) {
        super();
        this.codes = this.buildCountryCodes();
        this.localizedNames = this.localizeCountries(resourceStrings);
    }

    @Override
    public int indexOfCode(String code) {
        // Exact, case-sensitive match on the first equal entry; -1 when the code is absent.
        for (int index = 0; index < this.codes.length; index += 1) {
            if (this.codes[index].equals(code)) {
                return index;
            }
        }

        return -1;
    }

    @Override
    public String getCode(int countryIndex) {
        // An out-of-range index returns null instead of throwing.
        if (countryIndex < 0 || countryIndex >= this.codes.length) {
            return null;
        }

        return this.codes[countryIndex];
    }

    @Override
    public String getAlpha3Code(Country country) {
        // Returns the ISO 3166-1 alpha-3 code for each handled country, or null for any other
        // value.
        switch (country) {
            case CANADA:
                return "CAN";
            case JAPAN:
                return "JPN";
            case IRELAND:
                return "IRL";
            case SWEDEN:
                return "SWE";
            case UNITED_KINGDOM:
                return "GBR";
            case UNITED_STATES:
                return "USA";
            case UNITED_ARAB_EMIRATES:
                return "ARE";
        }

        return null;
    }

    @Override
    public String[] getCodes() {
        return this.codes;
    }

    @Override
    public int getCountryIndex(Country country) {
        // Each case passes its own constant to indexOfCountry, so the result is the position in
        // allowedCountries or -1 when not allowed; only a country outside the switch gets 0.
        switch (country) {
            case CANADA:
                return this.indexOfCountry(Country.CANADA);
            case JAPAN:
                return this.indexOfCountry(Country.JAPAN);
            case IRELAND:
                return this.indexOfCountry(Country.IRELAND);
            case SWEDEN:
                return this.indexOfCountry(Country.SWEDEN);
            case UNITED_KINGDOM:
                return this.indexOfCountry(Country.UNITED_KINGDOM);
            case UNITED_STATES:
                return this.indexOfCountry(Country.UNITED_STATES);
            case UNITED_ARAB_EMIRATES:
                return this.indexOfCountry(Country.UNITED_ARAB_EMIRATES);
        }

        return 0;
    }

    @Override
    public Boolean isNorthAmerica(int countryIndex) {
        // An empty list or an index past the end yields true. With {IRELAND, CANADA}, index 1
        // gives true, index 0 gives false and index 5 gives true.
        if (Fidel.allowedCountries.length > 0 && countryIndex < Fidel.allowedCountries.length) {
            return (Fidel.allowedCountries[countryIndex] == Country.UNITED_STATES
                    || Fidel.allowedCountries[countryIndex] == Country.CANADA);
        }

        return true;
    }

    @Override
    public String getLocalizedName(String code) {
        // Finds the code's slot and returns the name at that same index; null when the code is not
        // present.
        for (int index = 0; index < this.codes.length; index += 1) {
            if (this.codes[index].equals(code)) {
                return this.localizedNames[index];
            }
        }

        return null;
    }
}
