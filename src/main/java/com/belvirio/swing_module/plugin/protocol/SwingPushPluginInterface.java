/*
 * Contract for sending a text or image push to users given by their DB ids; SwingPushPluginModule
 * implements it.
 */
package com.belvirio.swing_module.plugin.protocol;

import android.content.Context;

public interface SwingPushPluginInterface {

    void sendImagePush(Context context, String userDbIdArray, String pushMessage, String pushImgUrl, String pushLink);

    void sendTextPush(Context context, String userDbIdArray, String pushMessage);
}
