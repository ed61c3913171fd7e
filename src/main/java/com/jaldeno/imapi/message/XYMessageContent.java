package com.jaldeno.imapi.message;

import android.os.Parcelable;

import com.jaldeno.imapi.XYIMUserInfo;

/**
 * Content of an IM message: its text form and the sender's user info.
 */
public abstract class XYMessageContent implements Parcelable {

    private XYIMUserInfo userInfo;

    /**
     * The content as text.
     */
    public abstract String getMessage();

    public XYIMUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(XYIMUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
