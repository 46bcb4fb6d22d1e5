package com.sollania.sdk.view.model;

/**
 * What the card form took. countryIndex points into Fidel.allowedCountries; the first one is
 * preselected.
 */
public final class CardDetailsState {
    private static CardDetailsState instance;

    public String cardNumber;
    public int expMonth;
    public int expYear;
    public int countryIndex = 0;

    private CardDetailsState() {
    }

    public static synchronized CardDetailsState getInstance() {
        if (instance == null) {
            instance = new CardDetailsState();
        }
        return instance;
    }
}
