/*
 * Reformats a card-number field through CardNumberFormatter after each edit. It keeps the cursor
 * next to what the user typed, stepping over spaces the formatter inserts. onTextChanged records
 * where the edit ended and whether characters were added or removed. afterTextChanged then
 * rewrites the whole text, and the updating flag stops that rewrite from being handled again.
 */
package com.sollania.sdk.view;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.sollania.sdk.CardNumberFormatter;

class SpacingTextWatcher implements TextWatcher {
    boolean updating = false;
    final CardNumberFormatter formatter;
    int selectionPosition = 0;
    int changeDelta = 0;

    SpacingTextWatcher(CardNumberFormatter formatter) {
        this.formatter = formatter;
    }

    void formatText(Editable text) {
        String processed = formatter.format(text);
        text.replace(0, text.length(), processed);

        int previousSelectionPosition = selectionPosition;

        int processedLength = processed.length();

        // Clamps the cursor when formatting shortened the text.
        if (selectionPosition >= processedLength) {
            selectionPosition = processedLength;
        }
        // When typing leaves a space just before the cursor, the cursor moves past it. For
        // example, with the text "4242 4" and the cursor at 5, charAt(4) is a space, so the cursor
        // moves to 6, after the typed digit.
        if (changeDelta > 0) {
            if (selectionPosition > 0 && processed.charAt(selectionPosition - 1) == ' ') {
                selectionPosition++;
            }
        }
        // When deleting leaves the cursor just after a space, it steps back before that space. The
        // "> 1" guard keeps the cursor from moving to 0.
        if (changeDelta < 0) {
            if (selectionPosition > 1 && processed.charAt(selectionPosition - 1) == ' ') {
                selectionPosition--;
            }
        }

        // The selection is set only when it moved, so an unchanged cursor is left alone.
        if (selectionPosition != previousSelectionPosition) {
            Selection.setSelection(text, selectionPosition);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // replace() fires onTextChanged and afterTextChanged again, so the flag makes those nested
        // calls do nothing and keeps the recorded edit intact.
        if (!updating) {
            updating = true;
            formatText(s);
            updating = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!updating) {
            changeDelta = count - before;
            selectionPosition = start + count;
        }
    }

}
