/*
 * Copies profile fields into a LoginUserInfo in place, from either an account data record or a
 * user info response. Both paths map gender to 1, 0 or 2, parse the admin field through IdCodec,
 * and read verification flags from an embedded JSON string. A malformed verification JSON string
 * is logged, and the verification fields it would have set keep their earlier values. The account
 * path HTML-unescapes the nickname with decode and serializes its SNS list with Gson. The response
 * path copies the nickname and the SNS strings as they are.
 */
package com.taltalia.myeditor.biz.user.login2;

import android.text.TextUtils;

import com.taltalia.myeditor.biz.user.api.model.LoginAccountDataInfo;
import com.taltalia.myeditor.router.user.model.LoginUserInfo;
import com.taltalia.myeditor.router.user.model.UserInfoResponse;
import com.galtafen.framework.util.IdCodec;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

/**
 * Maps user info from account data or user info responses to the login user info parcel.
 */
public class UserInfoMapper {

    public static void fillFromAccount(LoginUserInfo parcel, LoginAccountDataInfo accountDataInfo){
        // A null or empty nickname becomes "". Anything else is unescaped, so "Tom &amp; Jerry" is
        // stored as "Tom & Jerry".
        parcel.nickname = TextUtils.isEmpty(accountDataInfo.userInfo.nickname) ? "" : decode(accountDataInfo.userInfo.nickname);
        parcel.avatarUrl = accountDataInfo.userInfo.profileImageUrl;
        parcel.level = Integer.valueOf(accountDataInfo.userInfo.studioGrade);
        parcel.fans = accountDataInfo.userInfo.fansCount;
        parcel.follows = accountDataInfo.userInfo.followCount;
        parcel.location = accountDataInfo.userInfo.address;
        parcel.description = accountDataInfo.userInfo.description;
        parcel.background = accountDataInfo.userInfo.backgroundImg;
        Gson gson = new Gson();
        // Gson writes a null snsInfos as the string "null", so this field is set even when there
        // is no SNS data.
        parcel.mSnsInfosStr = gson.toJson(accountDataInfo.snsInfos);
        parcel.publicVideoCount = accountDataInfo.userInfo.publicVideoCount;
        parcel.grade = accountDataInfo.userInfo.grade;
        parcel.totalLikeCount = accountDataInfo.userInfo.likeCount;
        parcel.gradeIconUrl = accountDataInfo.userInfo.gradeImgUrl;
        parcel.numberId = accountDataInfo.userInfo.auid;
        parcel.privacyFlag = accountDataInfo.userInfo.isPrivacy;
        // "1" maps to 1 and "0" maps to 0. Any other value, null included, maps to 2.
        parcel.gender = ("1".equals(accountDataInfo.userInfo.gender) ? 1 : ("0".equals(accountDataInfo.userInfo.gender) ? 0 : 2));
        parcel.isAdmin = IdCodec.parseInt(accountDataInfo.userInfo.userClass);
        parcel.uniqueFlag = accountDataInfo.userInfo.isUniqueNickname;
        parcel.verifiedInfoJson = accountDataInfo.userInfo.extendInfo;
        // optString returns "" for a missing key, so absent "authentication" or "excellentCreator"
        // keys leave both flags false. These fields are only assigned when the JSON parses.
        if (!TextUtils.isEmpty(parcel.verifiedInfoJson)) {
            JSONObject verifiedInfo = null;
            try {
                verifiedInfo = new JSONObject(parcel.verifiedInfoJson);
                String authentication = verifiedInfo.optString("authentication");
                parcel.isExcellentCreator = "1".equals(verifiedInfo.optString("excellentCreator"));
                parcel.isVerified = "1".equals(authentication);
                parcel.verifiedDesc = verifiedInfo.optString("authenticationOrg", "");
                parcel.strSinaWeiboLinkApp = verifiedInfo.optString("sinaAuthenticationApp", "");
                parcel.strSinaWeiboLinkWeb = verifiedInfo.optString("sinaAuthenticationWeb", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Round-trips the SNS data through JSON so that Gson rebuilds it as a plain HashMap.
        // Numbers in an untyped Gson map come back as Double. If the JSON is not an object, the
        // parse throws, the exception is caught, and mSnsInfoMap keeps its old value.
        if (accountDataInfo.snsInfos != null) {
            try {
                String snsInfoMapStr = new Gson().toJson(accountDataInfo.snsInfos);
                Gson sGsonParser = new Gson();
                parcel.mSnsInfoMap = sGsonParser.fromJson(snsInfoMapStr, HashMap.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike fillFromAccount, the nickname is stored without decoding, and the SNS string is taken
     * as given rather than rebuilt.
     */
    public static void fillFromResponse(LoginUserInfo parcel, UserInfoResponse response){
        parcel.nickname = response.nickName;
        parcel.avatarUrl = response.avatarUrl;
        parcel.level = response.level;
        parcel.fans = response.fans;
        parcel.follows = response.follows;
        parcel.location = response.location;
        parcel.description = response.description;
        parcel.background = response.background;
        parcel.mSnsInfosStr = response.mSnsInfosStr;
        parcel.publicVideoCount = response.publicVideoCount;
        parcel.grade = response.grade;
        parcel.totalLikeCount = response.totalLikeCount;
        parcel.gradeIconUrl = response.gradeIconUrl;
        parcel.numberId = response.numberId;
        parcel.privacyFlag = response.privacy;
        parcel.gender = ("1".equals(response.gender) ? 1 : ("0".equals(response.gender) ? 0 : 2));
        parcel.isAdmin = IdCodec.parseInt(response.admin);
        parcel.uniqueFlag = response.unique;
        parcel.verifiedInfoJson = response.verifiedInfoJson;
        if (!TextUtils.isEmpty(parcel.verifiedInfoJson)) {
            JSONObject verifiedInfo = null;
            try {
                verifiedInfo = new JSONObject(parcel.verifiedInfoJson);
                String authentication = verifiedInfo.optString("authentication");
                parcel.isExcellentCreator = "1".equals(verifiedInfo.optString("excellentCreator"));
                parcel.isVerified = "1".equals(authentication);
                parcel.verifiedDesc = verifiedInfo.optString("authenticationOrg", "");
                parcel.strSinaWeiboLinkApp = verifiedInfo.optString("sinaAuthenticationApp", "");
                parcel.strSinaWeiboLinkWeb = verifiedInfo.optString("sinaAuthenticationWeb", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // An empty or missing snsMapStr leaves the parcel's existing mSnsInfoMap untouched instead
        // of clearing it.
        String mSnsInfoMapStr = response.snsMapStr;
        if (!TextUtils.isEmpty(mSnsInfoMapStr)) {
            try {
                Gson sGsonParser = new Gson();
                parcel.mSnsInfoMap = sGsonParser.fromJson(mSnsInfoMapStr, HashMap.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Numeric entities other than "&#39;" are left as they are, so "&#34;" stays literal.
     */
    public static String decode(String orign) {
        if (TextUtils.isEmpty(orign)) {
            return orign;
        }
        // "&amp;" is replaced after the other named entities, so "&amp;lt;" becomes the literal
        // "&lt;", not "<". Null or empty input is returned unchanged.
        return orign.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&#39;", "'").replace("&amp;", "&");
    }
}
