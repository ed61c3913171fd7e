/*
 * Data holder for a profile and access token from a third-party sign-in, with expiry and update
 * times as longs.
 */
package com.taltalia.myeditor.biz.user.api.model;

public class SNSResponse {
    public String accessToken;
    public String avatar;
    public String description;
    public long expiredTime;
    public String extra;
    public String gender;
    public String location;
    public String name;
    public String nickName;
    public String uid;
    public long updatetime;
    public String verifyCode;
}
