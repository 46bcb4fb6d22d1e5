/*
 * Host callback told whether linking produced a card or an error.
 */
package com.sollania.sdk.data.abstraction;

import com.sollania.sdk.LinkResult;
import com.sollania.sdk.LinkResultError;

public interface FidelCardLinkingObserver {
    void onCardLinkingSucceeded(LinkResult result);

    void onCardLinkingFailed(LinkResultError error);
}
