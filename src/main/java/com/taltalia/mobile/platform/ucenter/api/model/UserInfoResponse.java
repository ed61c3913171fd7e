/*
 * Parses a user profile reply. Data holds identity ids, profile fields and a list of third-party
 * bindings, each an SnsBindResponse with a platform id, type and tokens. UserBindInfoResponse
 * reuses the same Data form as its list item type.
 */
package com.taltalia.mobile.platform.ucenter.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class UserInfoResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    /**
     * Static nested, so Data instances stand alone and can serve as list items in other responses.
     */
    public static class Data {

        //用户唯一ID
        @SerializedName("userUniqueId")
        public long userUniqueId;
        //用户昵称
        @SerializedName("nickname")
        public String nickname;
        //国家区号
        @SerializedName("countryCode")
        public String countryCode;
        //用户头像URL
        @SerializedName("avatarUrl")
        public String avatarUrl;
        //创建的类型
        @SerializedName("createType")
        public int createType;
        //登录账号
        @SerializedName("accountId")
        public String accountId;
        //账号类型
        @SerializedName("accountType")
        public int accountType;
        //生日
        @SerializedName("birthday")
        public String birthday;
        //扩展属性信息
        @SerializedName("extendInfo")
        public String extendInfo;
        //地址
        @SerializedName("address")
        public String address;
        //性别：0:女; 1:男
        @SerializedName("gender")
        public int gender;
        //语言
        @SerializedName("language")
        public String language;
        //绑定ID
        @SerializedName("bindId")
        public long bindId;
        //产品ID
        @SerializedName("productId")
        public long productId;
        //用户unionId
        @SerializedName("unionId")
        public String unionId;
        //用户uid
        @SerializedName("uid")
        public long uid;

        //平台用户id
        @SerializedName("platformUserId")
        public long platformUserId;

        /**
         * The Java name differs from the JSON key thirdPartBindInfoList; renaming the field leaves
         * parsing intact, while changing the annotation breaks it.
         */
        @SerializedName("thirdPartBindInfoList")
        public List<SnsBindResponse> mSnsBindResponseList;

    }

    /**
     * Field snsId reads the JSON key thirdPartyId; accountType here gives the third-party platform
     * type, separate from Data.accountType.
     */
    public static class  SnsBindResponse {

        //第三方平台id
        @SerializedName("thirdPartyId")
        public String snsId;
        //第三方平台类型
        @SerializedName("accountType")
        public int accountType;
        //获取用户信息凭证
        @SerializedName("accessToken")
        public String accessToken;
        //刷新用户登录凭证
        @SerializedName("refreshToken")
        public String refreshToken;

    }
}
