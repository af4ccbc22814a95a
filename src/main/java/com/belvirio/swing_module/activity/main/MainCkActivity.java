/*
 * Builds the same screen as MainActivity on Crosswalk's XWalkView: the user agent gets the same
 * suffix, a SwingCkJavascriptModule with a SwingPushPluginModule is exposed as "swing", and
 * SwingVariable.WEBVIEW_LOAD_SRC is loaded. Unlike MainActivity it sets no client and adds no
 * options menu.
 */
package com.belvirio.swing_module.activity.main;

import android.app.Activity;
import android.os.Bundle;

import com.belvirio.swing_module.plugin.module.SwingPushPluginModule;
import com.belvirio.swing_module.system.control.ckwebview.javascript.SwingCkJavascriptModule;
import com.belvirio.swing_module.system.resource.SwingVariable;

import org.xwalk.core.XWalkView;

public class MainCkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XWalkView xWalkView = new XWalkView(this);
        xWalkView.setUserAgentString(xWalkView.getUserAgentString() + SwingVariable.getUserAgent());

        SwingCkJavascriptModule javascriptModule = new SwingCkJavascriptModule(this);
        javascriptModule.setPushPluginInterface(new SwingPushPluginModule());
        xWalkView.addJavascriptInterface(javascriptModule, "swing");

        xWalkView.load(SwingVariable.WEBVIEW_LOAD_SRC, null);
        setContentView(xWalkView);
    }
}
