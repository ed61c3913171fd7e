/*
 * Data holder for a login response. It groups SNS links, the access token, bound accounts, the
 * profile, VIP data and welcome counters into nested beans. Gson fills the fields by name, except
 * vipInfo, which comes from the key userVipInfoAndroid. The VIP data is kept as an unparsed
 * JsonObject rather than a typed bean.
 */
package com.taltalia.myeditor.biz.user.api.model;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class LoginAccountDataInfo {
    public List<SnsInfoBean> snsInfos;
    public TokenInfoBean tokenInfo;
    public List<AccountBindInfo> userBinds;
    public UserInfoBean userInfo;
    /**
     * The JSON key is fixed by SerializedName, so renaming the Java field leaves parsing intact,
     * but changing the annotation string does not.
     */
    @SerializedName("userVipInfoAndroid")
    public JsonObject vipInfo;
    public WelcomeInfoBean welcomeInfo;

    /**
     * snsType is a String here, while bind types elsewhere in this package are ints.
     */
    public static class SnsInfoBean {
        public String snsType;
        public String snsUrl;
    }

    public static class TokenInfoBean {
        public String accessToken;
        public long accessTokenExpire;
    }

    public static class UserInfoBean {
        public String address;
        public long auid;
        public String auiddigest;
        public String backgroundImg;
        public String businessJson;
        public String city;
        public String country;
        public String description;
        public String devicename;
        public String extendInfo;
        public int fansCount;
        public int followCount;
        public String gender;
        public int grade;
        public String gradeImgUrl;
        public int isPrivacy;
        public int isUniqueNickname;
        public int likeCount;
        public String nickname;
        /**
         * powers stays a raw JsonArray instead of a typed list, so readers must walk it
         * themselves.
         */
        public JsonArray powers;
        public String profileImageUrl;
        public String province;
        public int publicVideoCount;
        public int regType;
        public String state;
        public String studioGrade;
        public String userClass;
        public int userSvipFlag;
        public int videoCount;
        public String videoCreatorInfo;
        public String zone;
    }

    /**
     * Welcome counters are held as plain ints, including isFirst.
     */
    public static class WelcomeInfoBean {
        public int count;
        public int isFirst;
    }
}
