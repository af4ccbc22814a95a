/*
 * Creates the app's notification channel, CHANNEL_ID labelled with the app name, as a side effect
 * of wrapping a context.
 */
package com.belvirio.swing_module.system.network;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.belvirio.swing_module.R;

public class NotificationUtils extends ContextWrapper {

    public static final String CHANNEL_ID = "swing_channel";

    /** Android 8 이상: 앱의 알림 채널 생성 */
    public NotificationUtils(Context base) {
        super(base);
        // Channels exist from Android 8 on, so older versions create nothing. Creating a channel
        // that already exists does not recreate it, so constructing this class more than once has
        // no further effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
