package uk.co.zallarex.bowrapmatchentry;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class EditMatchActivity extends Activity {

    private WebView mWebView;

    private String mAuthorizationCredentials;

    private class Callback extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url, getCustomHeaders());
            return true;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString(), getCustomHeaders());
            return true;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_match);

        final Intent intent = getIntent();

        final Bundle extras = intent.getExtras();

        final String url = extras.getString("EditUrl");

        final String tablesUrl = extras.getString("TablesUrl");

        final String userName = extras.getString("UserName");

        final String password = extras.getString("Password");

        // Generate the authorization string for the headers.
        mAuthorizationCredentials = "Basic " + Base64.encodeToString((userName + ":" + password).getBytes(), Base64.NO_WRAP);

        mWebView = findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Keep the authorization header on links followed in the page.
        mWebView.setWebViewClient(new Callback());

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(final ConsoleMessage message) {
                Log.d("BowrapMatchEntry", message.message() + " -- From line " + message.lineNumber() + " of " + message.sourceId());
                return true;
            }
        });

        // Include a custom interface to receive callbacks from web form.
        mWebView.addJavascriptInterface(new WebAppInterface(this, tablesUrl), "Android");

        // Only load the url if this is a cold start.
        if (savedInstanceState == null) {
            mWebView.loadUrl(url, getCustomHeaders());
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        mWebView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Pass the bundle data back to fully restore the web view.
        mWebView.restoreState(savedInstanceState);
    }

    private Map<String, String> getCustomHeaders() {

        final Map<String, String> customHeaders = new HashMap<>();

        customHeaders.put("Authorization", mAuthorizationCredentials);

        return customHeaders;
    }
}
