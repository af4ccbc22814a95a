/*
 * Holds the current user's id and server-side DB id; SwingLoginPluginModule fills it and
 * SwingSingleton keeps it, and after logout the DB id is null.
 */
package com.belvirio.swing_module.system.model;

public class UserInfoModel {

    private String userId;
    private String userDbId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserDbId() {
        return userDbId;
    }

    public void setUserDbId(String userDbId) {
        this.userDbId = userDbId;
    }
}
