/*
 * Shows the app's web page in a system WebView with JavaScript on and the
 * SwingVariable.getUserAgent() suffix appended to the default user agent. It exposes a
 * SwingJavascriptModule, given a SwingPushPluginModule for its push calls, to page scripts as
 * "swing". The options menu has a single item that opens ConfigDialog.
 */
package com.belvirio.swing_module.activity.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvirio.swing_module.plugin.module.SwingPushPluginModule;
import com.belvirio.swing_module.system.control.dialog.ConfigDialog;
import com.belvirio.swing_module.system.control.webview.javascript.SwingJavascriptModule;
import com.belvirio.swing_module.system.resource.SwingVariable;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient makes the WebView load followed links itself instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + SwingVariable.getUserAgent());

        SwingJavascriptModule javascriptModule = new SwingJavascriptModule(this);
        javascriptModule.setPushPluginInterface(new SwingPushPluginModule());
        // Registered before loadUrl, because an added JavaScript interface only appears to pages
        // loaded after it was added.
        webView.addJavascriptInterface(javascriptModule, "swing");

        webView.loadUrl(SwingVariable.WEBVIEW_LOAD_SRC);
        setContentView(webView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("푸시 설정");
        return true;
    }

    /** 메뉴: 푸시 설정 창 */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        new ConfigDialog(this).show();
        return true;
    }
}
