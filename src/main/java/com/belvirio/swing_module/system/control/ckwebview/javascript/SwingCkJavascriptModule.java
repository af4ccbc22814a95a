/*
 * Exposes methods that page JavaScript can call through the XWalk JavascriptInterface annotation.
 * Each call becomes an Android intent or a plugin call made with the stored context. Login and
 * logout go to the login plugin, which the constructor creates as SwingLoginPluginModule and a
 * setter can replace. Pushes go to the push plugin, which starts null and must be set before the
 * push methods do anything. Share, external-open, login and logout catch their exceptions, so a
 * failure does not propagate back to the page.
 */
package com.belvirio.swing_module.system.control.ckwebview.javascript;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belvirio.swing_module.plugin.module.SwingLoginPluginModule;
import com.belvirio.swing_module.plugin.protocol.SwingLoginPluginInterface;
import com.belvirio.swing_module.plugin.protocol.SwingPushPluginInterface;
import com.belvirio.swing_module.system.control.webview.javascript.protocol.SwingJavascriptInterface;

import org.xwalk.core.JavascriptInterface;

public class SwingCkJavascriptModule implements SwingJavascriptInterface {

    /**
     * Serves both as the argument passed to the plugins and as the context that starts the share
     * and view activities.
     */
    private Context webViewContext;
    private SwingLoginPluginInterface loginPluginInterface;
    private SwingPushPluginInterface pushPluginInterface;

    public SwingCkJavascriptModule(Context context) {
        this.webViewContext = context;
        loginPluginInterface = new SwingLoginPluginModule();
    }

    /** Set&Get Function 영역 start */
    public SwingLoginPluginInterface getLoginPluginInterface() {
        return loginPluginInterface;
    }

    public void setLoginPluginInterface(SwingLoginPluginInterface loginPluginInterface) {
        this.loginPluginInterface = loginPluginInterface;
    }

    public SwingPushPluginInterface getPushPluginInterface() {
        return pushPluginInterface;
    }

    public void setPushPluginInterface(SwingPushPluginInterface pushPluginInterface) {
        this.pushPluginInterface = pushPluginInterface;
    }

    /** Override function 영역 */
    @Override
    @JavascriptInterface
    public void doLogin(String userId, String userName) {
        try {
            if(loginPluginInterface != null) {
                // Does nothing when the login plugin has been set to null.
                loginPluginInterface.loginExternalUser(webViewContext, userId, userName, "YOUR_LOGIN_PLUGIN_KEY");
            }
        }catch(Exception e) {
            System.out.print("test");
        }
    }

    @Override
    @JavascriptInterface
    public void doShare(String shareUrl, String shareName) {
        try {
            // Sends the URL as plain text with the name as its subject, through a chooser that has
            // a fixed title.
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareName);
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareUrl);
            webViewContext.startActivity(Intent.createChooser(shareIntent, "공유하기"));
        }catch(Exception e) {
            System.out.print("test");
        }
    }

    @Override
    @JavascriptInterface
    public void doLogout(String userId) {
        try {
            if(loginPluginInterface != null) {
                // Uses the same plugin key string as doLogin.
                loginPluginInterface.logoutExternalUser(webViewContext, userId, "YOUR_LOGIN_PLUGIN_KEY");
            }
        }catch(Exception e) {
        }
    }

    @Override
    @JavascriptInterface
    public void doExternalOpen(String linkUrl) {
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The string is parsed as given. If no app can handle the URI, startActivity throws
            // and the exception is caught here.
            intent.setData(Uri.parse(linkUrl));
            webViewContext.startActivity(intent);
        }catch(Exception e) {
        }
    }

    @Override
    @JavascriptInterface
    public void sendImagePush(String userDbIdArray, String pushMessage, String pushImgUrl, String pushLink) {
        // Ignored until setPushPluginInterface has supplied a plugin.
        if(pushPluginInterface != null) {
            pushPluginInterface.sendImagePush(webViewContext, userDbIdArray, pushMessage, pushImgUrl, pushLink);
        }
    }

    @Override
    @JavascriptInterface
    public void sendTextPush(String userDbIdArray, String pushMessage) {
        // Unlike the login calls, this is not wrapped in a try, so exceptions from the plugin
        // propagate.
        if(pushPluginInterface != null) {
            pushPluginInterface.sendTextPush(webViewContext, userDbIdArray, pushMessage);
        }
    }
}
