/*
 * Runs the launch screen. It loads the stored user into the shared singleton and records the
 * first-run time, adding a home-screen shortcut on that first run, before it checks connectivity.
 * When offline it shows a toast and closes. When online it either asks SwingCommonClient for the
 * server context path and requests start data once that succeeds, or, in the permanent
 * web-view-only setup, goes straight to a three-second wait on a background thread and then opens
 * MainActivity or MainCkActivity. Stored values live in a private SharedPreferences file named
 * after the package.
 */
package com.belvirio.swing_module.activity.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.belvirio.swing_module.R;
import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.activity.main.MainCkActivity;
import com.belvirio.swing_module.plugin.module.SwingLoginPluginModule;
import com.belvirio.swing_module.system.model.UserInfoModel;
import com.belvirio.swing_module.system.network.CommonClientResponseHandler;
import com.belvirio.swing_module.system.network.NotificationUtils;
import com.belvirio.swing_module.system.network.SwingCommonClient;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashActivity extends Activity {

    /**
     * Created only on Android O and above; on older versions it stays null.
     */
    private NotificationUtils mNotificationUtils;
    private String TAG = "SPLASH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // The flag that hides the navigation bar exists only from KitKat on, so older versions
        // skip this call.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ){
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        // On N and above IS_CKWEBVIEW is forced false, so the later launch picks MainActivity.
        // Below N the flag keeps whatever value it already held.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            SwingVariable.IS_CKWEBVIEW = false;

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationUtils = new NotificationUtils(this);
            }
        }

        String[] Permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.VIBRATE
        };

        // User data and the install date are set up before the network check, so both steps still
        // run when the activity then closes for being offline.
        initUserData();
        setAppInstallDate();

        // Only the permanent web-view-only case skips the server-path request. Both other branches
        // fetch the path first and load start data from its success callback.
        if(isOnline()) {
            if(SwingVariable.IS_WEBVIEW_ONLY) {
                if(SwingVariable.IS_PERMERNENT) {
                    getShopBuildDataOperation();
                }else {
                    getWebServerURLOperation();
                }
            }else {
                getWebServerURLOperation();
            }
        }else {
            Log.e(TAG, "not connect network");
            Toast.makeText(getApplicationContext(), "인터넷 연결 상태를 확인해주세요.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Builds the current user from saved preferences. A missing ID falls back to
     * SwingVariable.GUEST_ID and a missing DB id stays null. The model is then stored in
     * SwingSingleton.
     */
    private void initUserData() {
        // READ COOKIE
        new SwingLoginPluginModule().initCookie(SplashActivity.this);

        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        UserInfoModel userData = new UserInfoModel();
        userData.setUserId(preferences.getString(SwingVariable.ID_PROPERTY, SwingVariable.GUEST_ID));
        userData.setUserDbId(preferences.getString(SwingVariable.ID_DB_ID_PROPERTY, null));

        SwingSingleton.getInstance().setUserInfoModel(userData);
    }

    //** 앱 쇼트컷생성 함수
    private void addShortcut(Context context)
    {
        //Adding shortcut on Home screen
        Intent shortcutIntent = new Intent();
        // The shortcut relaunches this activity as a launcher entry, in a new task with CLEAR_TOP
        // so that existing copies above it are cleared.
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.setClassName(context, getClass().getName());
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);


        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource
                .fromContext(this,
                             R.drawable.swing_icon);

        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                        shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                        getResources().getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        // Don't allow multiple shortcuts
        intent.putExtra("duplicate", false);
        // Sent as a broadcast to the launcher's install action. Nothing here checks whether any
        // receiver handled it.
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        sendBroadcast(intent);
    }


    /** 네트워크 상태 체크 함수 */
    private boolean isOnline() {
        boolean isOnline = false;
        // Wi-Fi is checked first, then mobile, and CONNECTING counts as online. If a
        // getNetworkInfo call returns null, the NullPointerException is caught and the result is
        // offline; a null for Wi-Fi ends the check before mobile is looked at.
        try {
            ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
                isOnline = true;
            } else {
                NetworkInfo.State mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
                    isOnline = true;
                }
            }
        } catch ( NullPointerException npe ){
            isOnline = false;
        }
        return isOnline;
    }

    /** 앱 설치날짜 저장 함수 */
    private void setAppInstallDate() {
        long unixTime = System.currentTimeMillis();
        Date date = new Date(unixTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String nowTime = sdf.format(date);
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        String installDateStr = preferences.getString(SwingVariable.APP_INSTALL_DATE_PROPERTY, null);
        // The timestamp is written only when no install date is stored yet, so it keeps the first
        // launch's time. The shortcut is added only on that launch.
        if(installDateStr == null){
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(SwingVariable.APP_INSTALL_DATE_PROPERTY, nowTime);
            // commit() writes synchronously, so the date is saved before the shortcut broadcast
            // goes out.
            editor.commit();
            addShortcut(this);
        }
    }

    /** Check and Get Webservice URL Operation */
    private void getWebServerURLOperation() {
        String versionString = null;
        try {
            // If the package lookup fails, versionString stays null and is still passed to the
            // server-path request.
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            versionString = pInfo.versionName;
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Start data is requested inside the success callback, so it runs only after the server
        // path has been obtained.
        SwingCommonClient.getServerContextPath(versionString, this, new CommonClientResponseHandler() {
            @Override
            public void onSuccess() {
                getShopBuildDataOperation();
            }
        });
    }

    /** Get Start Data Operation */
    private void getShopBuildDataOperation() {
        if(SwingVariable.IS_WEBVIEW_ONLY) {
            if(SwingVariable.IS_PERMERNENT){
                // Waits 3000 ms as thirty sleeps of 100 ms each, then launches the main screen
                // from this background thread.
                Thread splashThread = new Thread() {
                    @Override
                    public void run() {
                        int wait = 0;
                        try {
                            super.run();
                            while( wait <3000) {
                                sleep(100);
                                wait += 100;
                            }
                        } catch( Exception e ) {
                        } finally {
                            // The launch sits in finally, so an interrupted wait still opens the
                            // main screen, only sooner.
                            Intent intent = null;
                            // Opens MainCkActivity when IS_CKWEBVIEW is set, and MainActivity
                            // otherwise.
                            if(SwingVariable.IS_CKWEBVIEW) {
                                intent = new Intent(SplashActivity.this, MainCkActivity.class);
                            }else {
                                intent = new Intent( SplashActivity.this, MainActivity.class );
                            }
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity( intent );
                        }
                    }
                };
                splashThread.start();
            }else {
                // All other setups hand start-data loading to SwingCommonClient, which gets this
                // activity as its context.
                SwingCommonClient.getShopBuildDataOperation(this);
            }
        }else {
            SwingCommonClient.getShopBuildDataOperation(this);
        }
    }

}
