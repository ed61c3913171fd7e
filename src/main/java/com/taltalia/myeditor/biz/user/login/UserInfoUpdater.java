/*
 * Sends edits of the logged-in user's profile to the server and copies them into the local login
 * record. updateProfile and updateUserSnsInfo both go through sendUserInfoUpdate, which builds a
 * UserInfo with buildUserInfo, sends it on the io scheduler and handles the result on the main
 * thread. On success, the changed fields are copied into the saved LoginUserInfo, the record is
 * saved again, an UpdateUserEvent(true) is posted and the listener is told. On error, a code and
 * message are read from the JSON error text when possible and passed to the listener. The listener
 * may be null.
 */
package com.taltalia.myeditor.biz.user.login;

import android.text.TextUtils;

import com.taltalia.myeditor.biz.user.api.UserInfoEditRequests;
import com.taltalia.myeditor.biz.user.api.model.UserInfo;
import com.taltalia.myeditor.biz.user.api.model.UserInfoModifyResult;
import com.taltalia.myeditor.common.HtmlUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.router.UpdateUserEvent;
import com.taltalia.myeditor.router.user.IUserInfoModifyListener;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.router.user.model.LoginUserInfo;

import retrofit2.HttpException;
import retrofit2.Response;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public class UserInfoUpdater {
    private static UserInfo buildUserInfo(String nickName, int gender, String des, final String headLogo, final String backgroudUrl,
                                          int snsType, String snsAddress, String snsInfoJson) {
        // Only the request copy of the nickname and description is HTML-encoded; the local copy
        // updated in onSuccess keeps the caller's plain text.
        if (!TextUtils.isEmpty(nickName)) {
            nickName = HtmlUtils.encode(nickName);
        }
        if (!TextUtils.isEmpty(des)) {
            des = HtmlUtils.encode(des);
        }
        UserInfo userInfo = new UserInfo();
        // The user id comes from the current login, not from the caller.
        String auid = UserServiceProxy.getUserId();
        userInfo.strAUID = auid;
        userInfo.strNickName = nickName;
        userInfo.strLogoURL = headLogo;
        userInfo.nGender = gender;
        userInfo.strBackgroundUrl = backgroudUrl;
        userInfo.strDesc = des;
        userInfo.mSnsType = snsType;
        userInfo.mSnsAddr = snsAddress;
        userInfo.snsInfoJson = snsInfoJson;
        return userInfo;
    }

    public static void updateProfile(final String nickName,
                                     final String description,
                              final int gender, final IUserInfoModifyListener listener) {
        LogUtilsV2.i("updateStudioProfile start");
        // Passes no logo, background or sns data, and snsType -1.
        sendUserInfoUpdate(nickName, description, gender, null, null, -1, null, null, listener);
    }

    private static void sendUserInfoUpdate(final String nickName, final String description, final int gender, final String logoUrl,
                                    final String backgroundUrl,
                                    final int snsType, final String snsAddress, final String snsInfoJson,
                                    final IUserInfoModifyListener listener) {
        UserInfoEditRequests.modifyUserInfo(buildUserInfo(nickName, gender, description, logoUrl, backgroundUrl, snsType, snsAddress, snsInfoJson)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<UserInfoModifyResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(UserInfoModifyResult result) {
                LoginUserInfo loginUserInfo = UserServiceProxy.getUserInfo();
                // The result body is not examined; success depends only on a saved login being
                // present locally.
                if (loginUserInfo != null) {
                    // Merge rules: the nickname changes only when non-empty, the gender only when
                    // not -1, and the description whenever it is non-null. An empty description
                    // therefore clears the stored one, while an empty nickname is ignored. An
                    // sns-only update changes none of these fields but still saves the record and
                    // posts the event.
                    if (!TextUtils.isEmpty(nickName)) {
                        loginUserInfo.nickname = nickName;
                    }
                    if (gender != -1) {
                        loginUserInfo.gender = gender;
                    }
                    if (description != null) {
                        loginUserInfo.description = description;
                    }
                    UserServiceProxy.saveLoginUserInfo(loginUserInfo);
                    EventBus.getDefault().post(new UpdateUserEvent(true));
                    LogUtilsV2.i("更新成功");
                    if (listener != null) {
                        listener.onUserInfoModifySuccess();
                    }
                } else {
                    LogUtilsV2.i("result is null");
                    if (listener != null) {
                        // "1" is the local failure code; updateUserSnsInfo also uses it for bad
                        // parameters.
                        listener.onUserInfoModifyFailure("1", "result is null");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Defaults are code "3000" and an empty message; they are kept when the error text
                // cannot be parsed as JSON.
                String extraInfo = "3000";
                String errorMsg = "";
                String errorInfoStr = e.getMessage();
                // For HTTP errors, the response body replaces the exception message as the text to
                // parse.
                if (e instanceof HttpException) {
                    Response<?> response = ((HttpException) e).response();
                    try {
                        if (response.errorBody() != null) {
                            errorInfoStr = response.errorBody().string();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                try {
                    // For example, a body of {"errorCode":"42","msg":"denied"} yields ("42",
                    // "denied"), and a JSON body without errorCode still gives "3000". Any parse
                    // failure is printed and the defaults stay.
                    JSONObject jsonObject = new JSONObject(errorInfoStr);
                    String errorCode = jsonObject.optString("errorCode", "3000");
                    errorMsg = jsonObject.optString("msg", "");
                    extraInfo = errorCode;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                if (listener != null) {
                    listener.onUserInfoModifyFailure(extraInfo, errorMsg);
                }
            }
        });
    }

    public static void updateUserSnsInfo(int snsType, String snsUrl, String snsUsername,
                                  IUserInfoModifyListener listener) {
        try {
            // Builds a one-element array such as
            // [{"snsType":5,"snsUsername":"name","snsUrl":"url"}]; snsUsername is left out when it
            // is empty.
            JSONObject snsJsonObject = new JSONObject();
            snsJsonObject.put("snsType", snsType);
            if (!TextUtils.isEmpty(snsUsername)) {
                snsJsonObject.put("snsUsername", snsUsername);
            }

            // Putting a null value with org.json removes the key, so a null snsUrl leaves snsUrl
            // out of the object.
            snsJsonObject.put("snsUrl", snsUrl);
            JSONArray snsJsonArray = new JSONArray();
            snsJsonArray.put(snsJsonObject);
            // The URL is also sent as the sns address. Nickname, description and gender are passed
            // as null, null and -1, so onSuccess keeps the local values.
            sendUserInfoUpdate(null, null, -1, null, null, snsType, snsUrl, snsJsonArray.toString(), listener);
        } catch (JSONException e) {
            // A JSON error is reported to the listener with local code "1" instead of being
            // thrown.
            if(listener != null){
                listener.onUserInfoModifyFailure("1", "params is error");
            }
        }
    }
}
