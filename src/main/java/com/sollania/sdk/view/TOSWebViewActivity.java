/*
 * Shows a web page in a WebView. The address comes from the "url_extras" extra and the action-bar
 * title from "title_extras", both put there by TosLauncher.
 */
package com.sollania.sdk.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.sollania.sdk.R;

public class TOSWebViewActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fdl_activity_tosweb_view);
        webView = findViewById(R.id.fdl_tos_web_view);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url_extras");
        // Without a url extra, the WebView stays blank.
        if (url != null)
            webView.loadUrl(url);

        String title = intent.getStringExtra("title_extras");
        // The Up arrow is shown only when a title was passed and an action bar exists.
        if (title != null) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up simply finishes this activity, returning to whatever screen launched it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
