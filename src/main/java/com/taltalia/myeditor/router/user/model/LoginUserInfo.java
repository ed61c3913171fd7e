package com.taltalia.myeditor.router.user.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The signed-in user as the app keeps it (UserSession stores it as JSON).
 */
public class LoginUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The SNS account the user signed in with. */
    public static class SnsInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public int snsType = -1;
        public String snsUID;
        public String snsAccessToken;
        public String snsNickName;
        public String name;
        public long updateTime;
        public long expiredtime;
    }

    /** Digest of the account id, used as the user id. */
    public String auid;
    /** The numeric account id shown to the user. */
    public long numberId;
    public SnsInfo snsInfo = new SnsInfo();

    public String token;
    /** When the token expires (ms since epoch). */
    public long tokenExpireTime;
    /** How long the token is valid (ms). */
    public long validity;
    public String communityPermission;
    public String androidVipInfo;

    public String country;
    public String zone;

    public String nickname;
    public String avatarUrl;
    public String description;
    /** 0 female, 1 male, 2 not given. */
    public int gender = 2;
    public int level;
    public int fans;
    public int follows;
    public String location;
    public String background;
    public String mSnsInfosStr;
    public HashMap mSnsInfoMap;
    public int publicVideoCount;
    public int grade;
    public int totalLikeCount;
    public String gradeIconUrl;
    public int privacyFlag;
    public int isAdmin;
    public int uniqueFlag;

    public String verifiedInfoJson;
    public boolean isExcellentCreator;
    public boolean isVerified;
    public String verifiedDesc;
    public String strSinaWeiboLinkApp;
    public String strSinaWeiboLinkWeb;

    public LoginUserInfo() {
    }
}
