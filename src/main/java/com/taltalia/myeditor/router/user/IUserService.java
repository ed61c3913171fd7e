/*
 * Declares the user module's service contract: the sign-in state and the kept LoginUserInfo,
 * server calls returned as RxJava Single or Observable, SNS sign-in helpers tied to a
 * FragmentActivity, and logout. It is an IProvider, so an implementation is looked up at run time
 * and may be absent; UserServiceProxy guards each call for that case.
 */
package com.taltalia.myeditor.router.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.google.gson.JsonObject;
import com.taltalia.myeditor.router.user.model.LastLoginModel;
import com.taltalia.myeditor.router.user.model.LoginUserInfo;
import com.taltalia.myeditor.router.user.model.PrivilegeGoods;
import com.taltalia.myeditor.router.user.model.UserGradeInfoResult;
import com.taltalia.myeditor.router.user.model.UserGradeUpInfo;
import com.taltalia.myeditor.router.user.model.UserInfoResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * The user module's service (UserServiceImpl, route /biz_user/UserService); other modules reach
 * it through UserServiceProxy.
 */
public interface IUserService extends IProvider {

    boolean isLogin();

    LoginUserInfo getUserInfo();

    /**
     * Stores the app's own model; the overload below takes the server's profile form instead.
     */
    void saveUserInfo(LoginUserInfo userInfo);

    /**
     * Takes the profile as the server sends it; some fields there are strings where LoginUserInfo
     * keeps ints.
     */
    void saveUserInfo(UserInfoResponse userInfo);

    void saveLoginState(LastLoginModel lastLoginModel);

    /**
     * All three lookup arguments are plain strings passed through to the server request.
     */
    Single<List<PrivilegeGoods>> getPrivilegeGoodsInfo(String userId, String sku, String channel);

    Single<JsonObject> setPrivilegeAward(String userId);

    Single<UserGradeInfoResult> getUserGradeInfo(String userId, String sku);

    Single<List<UserGradeUpInfo>> getUserGradeUpInfo(String userId, int channel);

    LastLoginModel getLastLoginUserModel();

    boolean checkAccountInvalid(String auid, boolean showToast);

    boolean needMove2VerifyPage(Activity activity, int requestCode, boolean approve);

    void updateUserSnsInfo(int snsType, String snsUid, String snsAccessToken, IUserInfoModifyListener listener);

    boolean isSnsSDKAndApkInstalled(Context context, int location);

    /**
     * The boolean result lets the caller tell whether the sign-in started at all.
     */
    boolean startSnsLogin(FragmentActivity activity, long fromLoginPoint, long nextLoginPoint,
                          int targetLoginType, boolean isNeedSaveLoginType, String channelExtra, String openLoginTime);

    /**
     * Takes the request code, result code and data of an activity result that belongs to the SNS
     * sign-in flow.
     */
    void handleSnsLoginActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data);

    void logout(Context context, long fromPoint);

    void clearUserInfo();

    /**
     * Needs a FragmentActivity, as the other SNS methods do.
     */
    void registerSnsLoginListener(FragmentActivity activity);

    Single<Boolean> isDelAccount(String auid);

    String getAccountBindPhone(String auid);

    /**
     * The answer is a stream, so callers subscribe rather than read a value at once.
     */
    Observable<Boolean> checkUserBindPhone(boolean isRemote);

    void refreshAccountInfo();
}
