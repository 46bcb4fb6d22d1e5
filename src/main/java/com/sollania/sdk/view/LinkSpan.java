package com.sollania.sdk.view;

import android.text.style.URLSpan;

/**
 * A link whose click is left to the subclass, so that it does not open a browser.
 */
class LinkSpan extends URLSpan {
    LinkSpan(String url) {
        super(url);
    }
}
