/*
 * Sends the page's push requests as one POST to the Swing API server's /push. Both public methods
 * ignore the context and go through sendPush; the text variant passes a null image and link, which
 * SwingCommonClient posts as empty values. The answer is only logged, and a failure has no
 * handler.
 */
package com.belvirio.swing_module.plugin.module;

import android.content.Context;
import android.util.Log;

import com.belvirio.swing_module.plugin.protocol.SwingPushPluginInterface;
import com.belvirio.swing_module.system.network.SwingCommonClient;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;

public class SwingPushPluginModule implements SwingPushPluginInterface {

    private static final String TAG = "PUSH_PLUGIN";

    @Override
    public void sendImagePush(Context context, String userDbIdArray, String pushMessage, String pushImgUrl, String pushLink) {
        sendPush(userDbIdArray, pushMessage, pushImgUrl, pushLink);
    }

    @Override
    public void sendTextPush(Context context, String userDbIdArray, String pushMessage) {
        sendPush(userDbIdArray, pushMessage, null, null);
    }

    /** 스윙 API 서버로 푸시 발송 요청: 보낸 회원의 DB ID와 받을 회원들의 DB ID */
    private void sendPush(String userDbIdArray, String pushMessage, String pushImgUrl, String pushLink) {
        // The sender is read from SwingSingleton, so a UserInfoModel must be set first; with none,
        // this line throws a NullPointerException before any request starts.
        SwingCommonClient.request(SwingVariable.getSwingAPIServerHttpUrl("/push"),
                answer -> Log.i(TAG, "push sent: " + answer),
                null, "app_id", SwingVariable.APP_ID,
                "sender_db_id", SwingSingleton.getInstance().getUserInfoModel().getUserDbId(),
                "target_db_ids", userDbIdArray, "message", pushMessage, "image_url", pushImgUrl, "link", pushLink);
    }
}
