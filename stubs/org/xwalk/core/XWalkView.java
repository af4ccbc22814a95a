/* Stand-in for Crosswalk's XWalkView (Crosswalk is served by no registry here): the system WebView with JavaScript on. */
package org.xwalk.core;

import android.content.Context;
import android.webkit.WebView;

public class XWalkView extends WebView {

    public XWalkView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public void load(String url, String content) {
        loadUrl(url);
    }

    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    public void setUserAgentString(String userAgent) {
        getSettings().setUserAgentString(userAgent);
    }
}
