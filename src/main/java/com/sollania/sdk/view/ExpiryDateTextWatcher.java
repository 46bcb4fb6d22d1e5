/*
 * Filters and formats an expiry-date EditText as the user types. beforeTextChanged snapshots the
 * text into previousText, and onTextChanged clears any shown error. afterTextChanged then either
 * reverts to the snapshot when the new text is rejected or rewrites it with a " / " separator.
 * Deletion is detected by comparing the new length with the snapshot's length.
 */
package com.sollania.sdk.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.sollania.sdk.CardUtils;

public class ExpiryDateTextWatcher implements TextWatcher {
    private EditText editText;
    private String previousText = "";

    ExpiryDateTextWatcher(EditText editText) {
        this.editText = editText;
    }

    private void restorePreviousText() {
        // setText re-enters this watcher, so the snapshot is kept aside and put back afterwards
        String text = previousText;
        editText.setText(text);
        previousText = text;
    }

    private void snapshotText() {
        previousText = editText.getText().toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An emptied field is accepted as is, with no revert and no cursor move.
        if (s.length() == 0) {
            return;
        }

        int previousTextLength = previousText.length();
        int newTextLength = editText.getText().length();
        boolean deleting = newTextLength < previousTextLength;

        // A lone non-digit is reverted. A digit above 1, such as 3, cannot begin a two-digit
        // month, so it becomes formatMonthDigit(3) + " / ". A 0 or 1 is left to wait for a second
        // digit.
        if (newTextLength == 1) {
            char c = s.charAt(0);
            if (!Character.isDigit(c)) {
                restorePreviousText();
            } else {
                int n = Character.getNumericValue(c);
                if (n > 1) {
                    editText.setText(CardUtils.formatMonthDigit(n) + " / ");
                    snapshotText();
                }
            }
        } else if (!CardUtils.isValidExpiryDate(s.toString())) {
            restorePreviousText();
        } else if (newTextLength == 2 && !deleting) {
            editText.setText(s + " / ");
            snapshotText();
        }

        // Keeps the cursor at the end after any rewrite or revert.
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        snapshotText();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        editText.setError(null);
    }
}
