/*
 * Receives the index confirmed in SingleChoiceDialog, which may be -1 when nothing was checked.
 */
package com.sollania.sdk.view.contract;

public interface ChoiceListener {
    void onSelected(int which);
}
