/*
 * Shows an AlertDialog with a single-choice list. Its title, items, button labels and initially
 * checked index come from ChoiceDialogData. Tapping an item only updates selectedIndex. The choice
 * reaches ChoiceListener only when the positive button is pressed, while the neutral button closes
 * the dialog without reporting. dataSource must be set before the dialog is created, because
 * onCreateDialog reads it with no null check.
 */
package com.sollania.sdk.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.sollania.sdk.view.contract.ChoiceDialogData;
import com.sollania.sdk.view.contract.ChoiceListener;

public final class SingleChoiceDialog extends DialogFragment {
    /**
     * -1 means no item is checked. If the positive button is pressed with no tap, the listener
     * gets the data source's index, which may still be -1.
     */
    private int selectedIndex = -1;
    public ChoiceDialogData dataSource;
    public ChoiceListener listener;

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    public void setDataSource(ChoiceDialogData dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Each time the dialog is built, the selection resets to the data source's value,
        // discarding any earlier tap.
        selectedIndex = dataSource.getSelectedIndex();

        return new AlertDialog.Builder(getActivity())
                .setTitle(dataSource.getTitle())
                .setSingleChoiceItems(
                        dataSource.getItems(),
                        selectedIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedIndex = which;
                            }
                        }
                )
                .setNeutralButton(dataSource.getNeutralText(), new DialogInterface.OnClickListener() {
                    // AlertDialog dismisses itself on any button press, so this empty handler
                    // makes the neutral button act as a plain close.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Do nothing
                    }
                })
                .setPositiveButton(dataSource.getPositiveText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener, the confirmed choice is dropped.
                        if (listener != null) {
                            listener.onSelected(selectedIndex);
                        }
                    }
                })
                .create();
    }
}
