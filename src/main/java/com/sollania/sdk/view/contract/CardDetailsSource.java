/*
 * Supplies settings for the card-details screen: accepted card schemes and countries, display
 * texts, a logo, and enabled and required flags, which as Boolean objects may be null.
 */
package com.sollania.sdk.view.contract;

import android.graphics.Bitmap;

import com.sollania.sdk.Fidel;

import java.util.Set;

public interface CardDetailsSource {
    Set<Fidel.CardScheme> getCardSchemes();

    Fidel.Country[] getCountries();

    Boolean isEnabled();

    String getHeading();

    String getLabel();

    String getPlaceholder();

    Bitmap getLogo();

    String getHint();

    Boolean isRequired();

    String getFooter();
}
