/*
 * Hands a finished LinkResult back, passing along the host's observer.
 */
package com.sollania.sdk.data.abstraction;

import com.sollania.sdk.LinkResult;

public interface LinkResultHandler {
    void deliverResult(LinkResult result, FidelCardLinkingObserver observer);
}
