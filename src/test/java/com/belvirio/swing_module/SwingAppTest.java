/*
 * Robolectric tests that drive the app against a local SwingServer. They cover the splash start
 * offline, online, in permanent mode and for an unknown app id, the setup of both main screens,
 * the URL helpers, the JavaScript bridge calls for share, external open, login, push and logout,
 * and the push setting dialog. Tests that need the server start it in-process on the port of the
 * swing.server property, which is where the app's URLs point, and tearDown stops it. Requests
 * answer on background threads, so tests call await to run the main looper until a condition
 * holds.
 */
package com.belvirio.swing_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.activity.main.MainCkActivity;
import com.belvirio.swing_module.activity.splash.SplashActivity;
import com.belvirio.swing_module.system.control.ckwebview.javascript.SwingCkJavascriptModule;
import com.belvirio.swing_module.system.control.webview.javascript.SwingJavascriptModule;
import com.belvirio.swing_module.system.control.webview.javascript.protocol.SwingJavascriptInterface;
import com.belvirio.swing_module.system.model.UserInfoModel;
import com.belvirio.swing_module.system.network.NotificationUtils;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.core.JavascriptInterface;

import java.io.File;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import swingserver.SwingServer;

@RunWith(RobolectricTestRunner.class)
public class SwingAppTest {

    /**
     * Must equal the app_url that SwingServer.APPS gives the app's id, because the start stores
     * whatever the server sends.
     */
    private static final String APP_URL = "https://www.customer-site.example/shop/";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same file the app code uses: named after the package, in private mode.
     */
    private final SharedPreferences preferences = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    private HttpServer server;

    @After
    public void tearDown() {
        // IS_PERMERNENT is static, so without this reset a test that sets it would carry permanent
        // mode into later tests.
        SwingVariable.IS_PERMERNENT = false;
        if (server != null) {
            // Stopping with no delay frees the port for the next test's server.
            server.stop(0);
        }
    }

    /** Starts the Swing server stand-in on the port of the build's swing.server setting. */
    private void startServer(String dataFile) throws Exception {
        String host = System.getProperty("swing.server");
        // The port is the text after the last colon, so a swing.server of localhost:8123 gives
        // 8123.
        server = SwingServer.start(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)), dataFile);
    }

    /** Runs the main looper until done holds, for 10 s at the most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 s. A timeout does not fail by itself; the assertions
        // that follow do. Each round runs the callbacks that request posted to the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static WebView webView(Activity main) {
        // The first child of the content frame is the view passed to setContentView.
        return (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void offlineStartToastsAndFinishes() {
        // Reports the mobile network as disconnected, the case where the splash toasts and
        // finishes without contacting a server.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals("인터넷 연결 상태를 확인해주세요.", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // The notification channel is created even on this offline path.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(NotificationUtils.CHANNEL_ID));
    }

    @Test
    public void onlineStartLoadsUserAndBuildDataThenOpensMainScreen() throws Exception {
        startServer(SwingServer.APPS);
        // SplashActivity loads this stored user into SwingSingleton during setup, as the checks
        // made before any await show.
        preferences.edit().putString("user_id", "kim").putString("user_db_id", "7").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals("kim", SwingSingleton.getInstance().getUserInfoModel().getUserId());
        assertEquals("7", SwingSingleton.getInstance().getUserInfoModel().getUserDbId());
        assertNotNull(preferences.getString("app_install_date", null));
        // A first start stores an install date and sends one launcher shortcut broadcast.
        assertEquals(1, shortcutBroadcasts());
        // Finishing comes from the build data answer, after which the stored values can be read.
        await(splash::isFinishing);
        assertEquals("http://" + System.getProperty("swing.server"), preferences.getString(SwingVariable.SERVER_URL_PROPERTY, null));
        assertEquals(APP_URL, preferences.getString(SwingVariable.APP_URL_PROPERTY, null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertMainScreen(Robolectric.buildActivity(MainActivity.class, next).setup().get(), SwingJavascriptModule.class, APP_URL);

        // With an install date already stored, a second start keeps it and sends no second
        // broadcast, so the total over both starts stays 1.
        preferences.edit().putString("app_install_date", "2020/01/01 00:00:00").commit();
        await(Robolectric.buildActivity(SplashActivity.class).setup().get()::isFinishing);
        assertEquals("2020/01/01 00:00:00", preferences.getString("app_install_date", null));
        assertEquals(1, shortcutBroadcasts());
    }

    @Test
    public void permanentModeOpensMainScreenWithoutServer() throws Exception {
        SwingVariable.IS_PERMERNENT = true;
        // No server runs here, yet the main activity is still started.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownAppIdNeverOpensMainScreen() throws Exception {
        // An empty data file gives no app_url for any app id, so the server refuses every call
        // with status 400.
        startServer(File.createTempFile("apps", ".properties").getPath());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("서버에 연결할 수 없습니다.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void crosswalkMainScreenRegistersItsModule() throws Exception {
        // Built without an intent, the activity loads whatever SwingVariable.WEBVIEW_LOAD_SRC
        // holds, and the field is read again for the expected URL.
        assertMainScreen(Robolectric.buildActivity(MainCkActivity.class).setup().get(), SwingCkJavascriptModule.class, SwingVariable.WEBVIEW_LOAD_SRC);
        // Every method of SwingJavascriptInterface must exist on the Crosswalk module with the
        // same parameters, or getMethod throws. Each must also carry Crosswalk's
        // JavascriptInterface annotation so the page can call it.
        for (Method method : SwingJavascriptInterface.class.getMethods()) {
            assertTrue(method.getName(), SwingCkJavascriptModule.class.getMethod(method.getName(), method.getParameterTypes()).isAnnotationPresent(JavascriptInterface.class));
        }
    }

    @Test
    public void urlHelpersJoinServerAndPath() {
        SwingSingleton.getInstance().setWebServerUrl("http://web.example");
        // A leading slash on the path is optional; an empty path throws, and the test pins that.
        assertEquals("http://web.example/api/x", SwingVariable.getServerHttpUrl("api/x"));
        assertEquals("http://web.example/api/x", SwingVariable.getServerHttpUrl("/api/x"));
        assertThrows(StringIndexOutOfBoundsException.class, () -> SwingVariable.getServerHttpUrl(""));
        String host = "http://" + System.getProperty("swing.server");
        // The API and context URLs are built on the swing.server address, not on the web server
        // URL set above.
        assertEquals(host + "/login", SwingVariable.getSwingAPIServerHttpUrl("/login"));
        assertEquals(host + "/mobile/mobile_context_path", SwingVariable.getMobileContextServerHttpUrl());
        assertEquals("/Acme.Swing.AND.YOUR_APP_ID", SwingVariable.getUserAgent());
    }

    @Test
    public void shareAndExternalOpenStartTheirIntents() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        swing(main).doShare("https://shop.example/item/1", "Item");
        // getNextStartedActivity removes the intent it returns, so the next call sees the intent
        // from doExternalOpen.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Item", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://shop.example/item/1", send.getStringExtra(Intent.EXTRA_TEXT));

        swing(main).doExternalOpen("https://shop.example/");
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://shop.example/", view.getDataString());
    }

    @Test
    public void loginPushAndLogoutGoThroughTheServer() throws Exception {
        startServer(SwingServer.APPS);
        SwingJavascriptModule swing = swing(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The server refuses an empty user id, so the only trace is the error log from
        // SWING_CLIENT and nothing is saved.
        swing.doLogin("", "");
        await(() -> !ShadowLog.getLogsForTag("SWING_CLIENT").isEmpty());
        assertFalse(preferences.contains("user_id"));

        swing.doLogin("kim", "Kim");
        // user_db_id appears only after the login answer has been handled on the main looper.
        await(() -> preferences.contains("user_db_id"));
        String userDbId = preferences.getString("user_db_id", null);
        assertEquals("kim", preferences.getString("user_id", null));
        assertEquals("kim", SwingSingleton.getInstance().getUserInfoModel().getUserId());
        assertEquals(userDbId, SwingSingleton.getInstance().getUserInfoModel().getUserDbId());

        swing.sendTextPush(userDbId, "hello");
        // Both target forms resolve to one id: the server replaces runs of non-word characters
        // with spaces and trims, so "[1]" becomes "1", and each push answers sent 1.
        swing.sendImagePush("[" + userDbId + "]", "look", "https://shop.example/a.png", "https://shop.example/a");
        await(() -> ShadowLog.getLogsForTag("PUSH_PLUGIN").size() == 2);
        assertEquals(2, ShadowLog.getLogsForTag("PUSH_PLUGIN").stream().filter(log -> log.msg.equals("push sent: {\"sent\":\"1\"}")).count());

        // Checked without await, because the guest state is written before the logout request
        // answers.
        swing.doLogout("kim");
        UserInfoModel user = SwingSingleton.getInstance().getUserInfoModel();
        assertEquals("GUEST", preferences.getString("user_id", null));
        assertFalse(preferences.contains("user_db_id"));
        assertEquals("GUEST", user.getUserId());
        assertNull(user.getUserDbId());
    }

    @Test
    public void menuOpensPushSettingThatSavesAndClosesOnBackdrop() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        // The menu holds only the push setting item, at index 0.
        main.onOptionsItemSelected(menu.getItem(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        CheckBox push = dialog.findViewById(R.id.push_checkbox);
        // With no stored value the checkbox starts checked.
        assertTrue(push.isChecked());

        push.performClick();
        // One click saves push as false at once.
        assertFalse(preferences.getBoolean("push", true));
        dialog.findViewById(R.id.dialog_background).performClick();
        assertFalse(dialog.isShowing());

        main.onOptionsItemSelected(menu.getItem(0));
        assertFalse(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.push_checkbox)).isChecked());
    }

    private static SwingJavascriptModule swing(Activity main) {
        return (SwingJavascriptModule) shadowOf(webView(main)).getJavascriptInterface("swing");
    }

    private long shortcutBroadcasts() {
        // Counts the launcher install-shortcut broadcasts the application has sent so far, across
        // all starts in the test.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())).count();
    }

    private static void assertMainScreen(Activity main, Class<?> moduleClass, String url) {
        WebView webView = webView(main);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getUserAgentString().endsWith(SwingVariable.getUserAgent()));
        assertEquals(moduleClass, shadowOf(webView).getJavascriptInterface("swing").getClass());
    }
}
