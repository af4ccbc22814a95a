/*
 * Contract for logging an external user in and out; SwingLoginPluginModule implements it against
 * the Swing API server.
 */
package com.belvirio.swing_module.plugin.protocol;

import android.content.Context;

public interface SwingLoginPluginInterface {

    void loginExternalUser(Context context, String userId, String userName, String key);

    void logoutExternalUser(Context context, String userId, String key);
}
