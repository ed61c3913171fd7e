package com.taltalia.mobile.platform.ucenter.model;

import java.util.HashMap;

/**
 * The signed-in user as the user centre knows them: ids, token, account, profile, region and
 * linked social accounts (by account type).
 */
public class UserInfo {
    public Long uid;
    public String token;
    public String accountId;
    public String accountToken;
    public int accountType;
    public long platformUserId;
    public long productId;
    public long userUniqueId;
    public String unionId;
    public String nickname;
    public String avatarUrl;
    public int gender;
    public String address;
    public String birthday;
    public String countryCode;
    public String language;
    public String extendInfo;
    public String zone;
    public String zoneCode;
    public HashMap<String, SnsBindInfo> mSnsBindList;

    public static class SnsBindInfo {
        public String snsId;
        public int accountType;
        public String accessToken;
        public String refreshToken;
    }
}
