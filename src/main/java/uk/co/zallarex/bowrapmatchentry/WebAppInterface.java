package uk.co.zallarex.bowrapmatchentry;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

public class WebAppInterface {

    private final Context mContext;

    private final String mTablesUrl;

    WebAppInterface(final Context context, final String tablesUrl) {
        mContext = context;
        mTablesUrl = tablesUrl;
    }

    // Called by the match entry page, as Android.showTables(), once the match is saved.
    @JavascriptInterface
    public void showTables() {
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mTablesUrl)));
    }
}
