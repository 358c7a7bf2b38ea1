/*
 * Shows a web chat page in a WebView with JavaScript enabled. Link navigation stays inside the
 * view, and an indeterminate action-bar spinner shows while pages load. initActivity(null)
 * triggers setupUI, which configures the view and loads the fixed URL.
 */
package com.garrinia.miruta.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrinia.miruta.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_chat)
public class ChatActivity extends GarriniaActivity {
    private String URL = "http://chat.example/chat.php?code=U0VSVkVSUEFHRQ";
    @InjectView(R.id.webView)
    private WebView _webView;

    @Override
    public void addListeners() {
    }

    @Override
    public void removeListeners() {
    }

    @Override
    public void onMenuClicked(int menuId) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The indeterminate progress feature must be requested before super.onCreate, or
        // showProgressInActionBar has no spinner to show.
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        this.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        this.initActivity(null);
    }

    @Override
    public void setupUI() {
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.setWebViewClient(new WebViewClient() {
            // Loading the URL in this view and returning true keeps link navigation inside the
            // WebView instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        _webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The spinner is shown on every progress update and hidden at 100, so each new
                // page load shows it again.
                showProgressInActionBar();

                if (progress == 100) {
                    hideProgressInActionBar();
                }
            }
        });

        _webView.loadUrl(URL);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items.
        return true;
    }
}
