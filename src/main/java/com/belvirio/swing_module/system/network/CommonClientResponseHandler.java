/*
 * A callback with no data that SwingCommonClient.getServerContextPath runs after storing the
 * server URL.
 */
package com.belvirio.swing_module.system.network;

public interface CommonClientResponseHandler {

    void onSuccess();
}
