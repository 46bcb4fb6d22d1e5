/*
 * Puts HTML text, formatted for a CountryGroup, into a TextView with clickable links;
 * HtmlTextPresenter implements it.
 */
package com.sollania.sdk.view.contract;

import android.widget.TextView;

import com.sollania.sdk.CountryGroup;

public interface TextLinkPresenter {
    void setHtmlText(TextView textView, String text, CountryGroup countryGroup) throws NullPointerException;
}
