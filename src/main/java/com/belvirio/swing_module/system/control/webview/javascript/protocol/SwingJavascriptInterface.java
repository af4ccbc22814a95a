/*
 * Lists the calls a web page can make on the object registered as "swing": share, external open,
 * login, logout, and text or image push. The test requires SwingCkJavascriptModule to annotate
 * each of them for Crosswalk.
 */
package com.belvirio.swing_module.system.control.webview.javascript.protocol;

public interface SwingJavascriptInterface {

    void doShare(String linkUrl, String linkName);

    void doLogin(String userId, String userName);

    void doExternalOpen(String linkUrl);

    void sendImagePush(String userDbIdArray, String pushMessage, String pushImgUrl, String pushLink);

    void sendTextPush(String userDbIdArray, String pushMessage);

    void doLogout(String userId);
}
