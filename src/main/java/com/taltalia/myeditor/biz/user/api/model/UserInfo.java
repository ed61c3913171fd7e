/*
 * Plain data holder for a user's profile, with the SNS type as an int and extra SNS data kept as a
 * JSON string.
 */
package com.taltalia.myeditor.biz.user.api.model;

public class UserInfo {
    public String mSnsAddr;
    public int mSnsType;
    public int nGender;
    public String snsInfoJson;
    public String strAUID;
    public String strBackgroundUrl;
    public String strDesc;
    public String strLogoURL;
    public String strNickName;
}
