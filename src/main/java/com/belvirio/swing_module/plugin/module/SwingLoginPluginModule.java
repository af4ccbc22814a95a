/*
 * Logs page users in and out through the Swing API server and keeps the outcome in two places: the
 * package-named SharedPreferences file and the UserInfoModel in SwingSingleton. Login stores the
 * user only when the server answers, using the DB id from that answer. Logout sends its request
 * and turns the user into SwingVariable.GUEST_ID at once, whatever the server replies.
 */
package com.belvirio.swing_module.plugin.module;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;

import com.belvirio.swing_module.plugin.protocol.SwingLoginPluginInterface;
import com.belvirio.swing_module.system.model.UserInfoModel;
import com.belvirio.swing_module.system.network.SwingCommonClient;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;

public class SwingLoginPluginModule implements SwingLoginPluginInterface {

    private static final String TAG = "LOGIN_PLUGIN";

    /** 웹뷰 쿠키 저장소 준비 */
    public void initCookie(Context context) {
        CookieManager.getInstance().setAcceptCookie(true);
    }

    @Override
    public void loginExternalUser(final Context context, final String userId, String userName, String key) {
        // There is no failure handler, so a refused or failed login, such as one with an empty
        // user id, is only logged by SwingCommonClient and nothing is saved.
        SwingCommonClient.request(SwingVariable.getSwingAPIServerHttpUrl("/login"),
                answer -> saveUser(context, userId, answer.optString(SwingVariable.ID_DB_ID_PROPERTY)),
                null, "app_id", SwingVariable.APP_ID, "user_id", userId, "user_name", userName, "key", key);
    }

    @Override
    public void logoutExternalUser(Context context, String userId, String key) {
        SwingCommonClient.request(SwingVariable.getSwingAPIServerHttpUrl("/logout"),
                answer -> Log.i(TAG, "logout: " + answer),
                null, "app_id", SwingVariable.APP_ID, "user_id", userId, "key", key);
        saveUser(context, SwingVariable.GUEST_ID, null);
    }

    /** 로그인 회원 저장: 다음 시작에서 SplashActivity가 읽는다 (user_db_id가 null이면 지운다) */
    private void saveUser(Context context, String userId, String userDbId) {
        // commit writes before returning, and a null DB id removes that key, because
        // SharedPreferences treats putting a null string as a removal.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString(SwingVariable.ID_PROPERTY, userId)
                .putString(SwingVariable.ID_DB_ID_PROPERTY, userDbId)
                .commit();
        UserInfoModel userData = new UserInfoModel();
        userData.setUserId(userId);
        userData.setUserDbId(userDbId);
        SwingSingleton.getInstance().setUserInfoModel(userData);
    }
}
