/*
 * Feeds SingleChoiceDialog its title, button labels, list items and initially checked index.
 */
package com.sollania.sdk.view.contract;

public interface ChoiceDialogData {
    CharSequence getTitle();

    CharSequence getNeutralText();

    CharSequence getPositiveText();

    CharSequence[] getItems();

    int getSelectedIndex();
}
