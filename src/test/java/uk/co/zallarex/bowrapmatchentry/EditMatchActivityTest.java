/*
 * Starts the match form with the same four extras MainActivity passes and checks what its web view
 * loads and what it hands to other activities. The first test follows the form, a link on the same
 * server and a link elsewhere. The second calls the page-facing bridge object directly.
 */
package uk.co.zallarex.bowrapmatchentry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class EditMatchActivityTest {

    private EditMatchActivity activity;

    private ShadowWebView webView;

    @Before
    public void startWithTheExtrasThatMainActivityGives() {
        // These extra names must match the ones MainActivity puts on its intent.
        Intent intent = new Intent()
                .putExtra("EditUrl", "http://localhost/L1/edit_match")
                .putExtra("TablesUrl", "http://localhost/L1/tables")
                .putExtra("UserName", "u1")
                .putExtra("Password", "secret");
        activity = Robolectric.buildActivity(EditMatchActivity.class, intent).setup().get();
        webView = shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    @Test
    public void loadsTheFormAndFollowedLinksWithBasicAuthorization() {
        assertEquals("http://localhost/L1/edit_match", webView.getLastLoadedUrl());
        // The expected Authorization value is a fixed Basic value, and every page the view loads
        // itself must carry it.
        assertEquals("Basic dTE6c2VjcmV0", webView.getLastAdditionalHttpHeaders().get("Authorization"));

        // A link on the same server loads inside the view, with the same header again.
        webView.getWebViewClient().shouldOverrideUrlLoading(activity.findViewById(R.id.webview), "http://localhost/L1/next");
        assertEquals("http://localhost/L1/next", webView.getLastLoadedUrl());
        assertEquals("Basic dTE6c2VjcmV0", webView.getLastAdditionalHttpHeaders().get("Authorization"));

        // A link to another host leaves the view on its last page and goes out as a started
        // activity.
        webView.getWebViewClient().shouldOverrideUrlLoading(activity.findViewById(R.id.webview), "http://example.org/page");
        assertEquals("http://localhost/L1/next", webView.getLastLoadedUrl());
        assertEquals("http://example.org/page", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void showTablesOpensTheTablesUrl() {
        ((WebAppInterface) webView.getJavascriptInterface("Android")).showTables();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost/L1/tables", intent.getDataString());
    }
}
