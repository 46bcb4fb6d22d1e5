/*
 * Hands a card-linking outcome back in three steps. It puts the LinkResult into the activity's
 * result Intent, then notifies the optional observer, then finishes the activity.
 */
package com.sollania.sdk.view;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.sollania.sdk.Fidel;
import com.sollania.sdk.LinkResult;
import com.sollania.sdk.LinkResultError;
import com.sollania.sdk.data.abstraction.FidelCardLinkingObserver;
import com.sollania.sdk.data.abstraction.LinkResultHandler;

public final class CardLinkingResultHandler implements LinkResultHandler {

    @NonNull
    private final Activity activity;

    public CardLinkingResultHandler(@NonNull Activity activity) {
        this.activity = activity;
    }

    @Override
    public void deliverResult(@NonNull LinkResult result, FidelCardLinkingObserver observer) {
        Intent intent = new Intent();
        intent.putExtra(Fidel.FIDEL_LINK_CARD_RESULT_CARD, result);
        activity.setResult(Fidel.FIDEL_LINK_CARD_REQUEST_CODE, intent);

        if (observer != null) {
            // A non-null error alone marks failure; otherwise the whole result is reported as
            // success.
            LinkResultError error = result.getError();

            if (error != null) {
                observer.onCardLinkingFailed(error);
            } else {
                observer.onCardLinkingSucceeded(result);
            }
        }

        // Finishing comes after the observer callbacks and happens whether or not an observer was
        // given.
        activity.finish();
    }
}
