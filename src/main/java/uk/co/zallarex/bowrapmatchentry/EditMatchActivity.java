/*
 * Shows a web page for editing a match. It loads the EditUrl extra in a WebView with JavaScript on
 * and an HTTP Basic Authorization header built from the UserName and Password extras. Callback
 * intercepts navigation: links on the starting URL's host are reloaded with that header, and
 * others go to an ACTION_VIEW intent. A WebAppInterface built with the TablesUrl extra is exposed
 * to page scripts as "Android", console messages go to the debug log, and the WebView state is
 * saved and restored on recreation instead of reloading.
 */
package uk.co.zallarex.bowrapmatchentry;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

    private String mHost;

    private class Callback extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isOwnHost(url)) {
                view.loadUrl(url, getCustomHeaders());
            } else {
                // Other hosts open in the browser: they get neither the credentials nor the bridge.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            // Returning true stops the WebView loading the URL itself, so the header-bearing load
            // above takes its place.
            return true;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Newer platforms call this overload; it passes the URL to the string version so both
            // apply the same host rule.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_match);

        final Intent intent = getIntent();

        final Bundle extras = intent.getExtras();

        // The intent must carry extras, or this line throws; the host of this URL is what
        // isOwnHost compares against.
        final String url = extras.getString("EditUrl");

        mHost = Uri.parse(url).getHost();

        final String tablesUrl = extras.getString("TablesUrl");

        final String userName = extras.getString("UserName");

        final String password = extras.getString("Password");

        // Generate the authorization string for the headers.
        mAuthorizationCredentials = "Basic " + Base64.encodeToString((userName + ":" + password).getBytes(), Base64.NO_WRAP);

        mWebView = findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Keep the authorization header on links to the same host followed in the page.
        mWebView.setWebViewClient(new Callback());

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(final ConsoleMessage message) {
                Log.d("BowrapMatchEntry", message.message() + " -- From line " + message.lineNumber() + " of " + message.sourceId());
                // Returning true marks the message as handled once it is logged.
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

    private boolean isOwnHost(final String url) {
        // Hosts match regardless of case; if the start URL has no host, every link is sent outside
        // the WebView.
        return mHost != null && mHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    private Map<String, String> getCustomHeaders() {

        final Map<String, String> customHeaders = new HashMap<>();

        customHeaders.put("Authorization", mAuthorizationCredentials);

        return customHeaders;
    }
}
