/*
 * Runs a real start under Robolectric against a server already listening at the swing.server
 * address, and prints each step rather than asserting it. It waits for SplashActivity to finish,
 * start an activity or show a toast. It then builds whichever main activity the splash started,
 * from that same intent, and reports the URL its WebView last loaded and the class registered as
 * "swing".
 */
package com.belvirio.swing_module;

import static com.belvirio.swing_module.SwingAppTest.await;
import static com.belvirio.swing_module.SwingAppTest.webView;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.belvirio.swing_module.activity.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The host's part of a start: runs the app from SplashActivity against -Dswing.server and prints each screen (see README). */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> splash.isFinishing() || shadowOf(splash).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        System.out.println("SplashActivity finishing: " + splash.isFinishing() + ", toast: " + ShadowToast.getTextOfLatestToast());
        // If nothing was started, as after a failure toast, the run ends after the first print.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            return;
        }
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        WebView webView = webView(main);
        System.out.println(main.getClass().getSimpleName() + " loaded " + shadowOf(webView).getLastLoadedUrl()
                + ", JavaScript interface \"swing\": " + shadowOf(webView).getJavascriptInterface("swing").getClass().getSimpleName());
    }
}
