/*
 * Opens TOSWebViewActivity from the held activity, passing the URL and title under the extra keys
 * that activity reads, so the key strings must match in both classes.
 */
package com.sollania.sdk.view;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.sollania.sdk.view.contract.TosOpener;

public final class TosLauncher implements TosOpener {
    private Activity activity;

    public TosLauncher(@NonNull Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void openTos(String url, String title)
    {
        Intent intent = new Intent(activity, TOSWebViewActivity.class);
        intent.putExtra("url_extras", url);
        intent.putExtra("title_extras", title);
        activity.startActivity(intent);
    }
}
