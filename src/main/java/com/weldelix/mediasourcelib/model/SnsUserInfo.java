/*
 * Plain mutable holder for a user's id and name, with fetch state.
 */
package com.weldelix.mediasourcelib.model;

public class SnsUserInfo {

    public String userId;
    public String userName;
    public boolean finishFetching = false;
    public long lastUpdateTime;

    public SnsUserInfo() {

    }

    /**
     * Takes the name first, then the id.
     */
    public SnsUserInfo(String userName, String userId) {
        this.userId = userId;
        this.userName = userName;
    }
}
