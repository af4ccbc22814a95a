/*
 * Keeps one eagerly created instance holding the current UserInfoModel and the web server URL,
 * shared by SwingCommonClient and the plugin modules. Both values start as null and last only as
 * long as the process. The login module replaces the model with a new object on each save.
 */
package com.belvirio.swing_module.system.resource;

import com.belvirio.swing_module.system.model.UserInfoModel;

public class SwingSingleton {

    private static final SwingSingleton instance = new SwingSingleton();

    private UserInfoModel userInfoModel;
    private String webServerUrl;

    public static SwingSingleton getInstance() {
        return instance;
    }

    public UserInfoModel getUserInfoModel() {
        return userInfoModel;
    }

    public void setUserInfoModel(UserInfoModel userInfoModel) {
        this.userInfoModel = userInfoModel;
    }

    public String getWebServerUrl() {
        return webServerUrl;
    }

    public void setWebServerUrl(String webServerUrl) {
        this.webServerUrl = webServerUrl;
    }
}
