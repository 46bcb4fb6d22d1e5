/*
 * Opens a terms page for a link's URL, using the link's visible text as the title.
 */
package com.sollania.sdk.view.contract;

public interface TosOpener {
    void openTos(String url, String title);
}
