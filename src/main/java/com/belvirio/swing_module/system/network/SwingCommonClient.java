/*
 * Posts form data to the Swing servers and turns their JSON answers into stored settings and the
 * switch to the main screen. request runs each post on a new thread and hands the answer, or the
 * failure, back to the main looper, so callbacks may touch activities and views.
 * getServerContextPath stores the web server URL in SwingSingleton and preferences before calling
 * its handler. getShopBuildDataOperation builds its URL from that stored URL, so it has to run
 * afterwards.
 */
package com.belvirio.swing_module.system.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.activity.main.MainCkActivity;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class SwingCommonClient {

    private static final String TAG = "SWING_CLIENT";

    public interface AnswerHandler {
        void onAnswer(JSONObject answer);
    }

    /** 이 앱의 웹서버 URL 조회 */
    public static void getServerContextPath(String version, final Activity activity, final CommonClientResponseHandler handler) {
        // A failed or refused lookup shows a toast and never calls the handler.
        request(SwingVariable.getMobileContextServerHttpUrl(), answer -> {
            String serverUrl = answer.optString("server_url");
            SwingSingleton.getInstance().setWebServerUrl(serverUrl);
            activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit()
                    .putString(SwingVariable.SERVER_URL_PROPERTY, serverUrl).commit();
            handler.onSuccess();
        }, () -> showFailure(activity), "app_id", SwingVariable.APP_ID, "version", version);
    }

    /** 앱 빌드 데이터 조회 후 메인화면 시작 */
    public static void getShopBuildDataOperation(final Activity activity) {
        request(SwingVariable.getServerHttpUrl("/build_data"), answer -> {
            String appUrl = answer.optString("app_url");
            activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit()
                    .putString(SwingVariable.APP_NAME_PROPERTY, answer.optString("app_name"))
                    .putString(SwingVariable.APP_URL_PROPERTY, appUrl)
                    .putString(SwingVariable.ADMIN_IMAGE_URL_PROPERTY, answer.optString("admin_image_url"))
                    .commit();
            // Set before the main activity starts, because that activity loads this static field
            // in onCreate; the value holds only for the life of the process.
            SwingVariable.WEBVIEW_LOAD_SRC = appUrl;
            Intent intent = new Intent(activity, SwingVariable.IS_CKWEBVIEW ? MainCkActivity.class : MainActivity.class);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            // The splash finishes only on success; after a failure it stays open behind the toast.
            activity.finish();
        }, () -> showFailure(activity), "app_id", SwingVariable.APP_ID);
    }

    private static void showFailure(Activity activity) {
        Toast.makeText(activity.getApplicationContext(), "서버에 연결할 수 없습니다.", Toast.LENGTH_LONG).show();
    }

    /**
     * Posts params (name, value, name, value, ...) to url off the main thread and hands the JSON
     * answer to onAnswer on the main thread. A failure (no answer or an error reply) is logged,
     * then onFailure, if given, runs on the main thread.
     */
    public static void request(final String url, final AnswerHandler onAnswer, final Runnable onFailure, final String... params) {
        // Bound to the main looper whatever thread calls request, so every callback runs on the
        // main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                JSONObject answer = post(url, params);
                mainHandler.post(() -> onAnswer.onAnswer(answer));
            } catch (Exception e) {
                Log.e(TAG, "request failed: " + url, e);
                if (onFailure != null) {
                    mainHandler.post(onFailure);
                }
            }
        }).start();
    }

    private static JSONObject post(String url, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            // Names go in unencoded, values are UTF-8 form-encoded and null values are left empty,
            // so ("app_id", "A", "link", null) gives app_id=A&link=.
            body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                    .append(params[i + 1] == null ? "" : URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Writing a body turns the request into a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole body as one token; an empty body
            // throws and takes the failure path.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }
}
