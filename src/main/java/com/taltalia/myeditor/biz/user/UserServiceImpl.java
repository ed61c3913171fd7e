/*
 * Implements the user service, mostly by forwarding to the module's session, request,
 * account-state and login helpers. init must run first: it stores the context used for the
 * last-login lookup, sets the UserRouter module flag and initialises UserSession, which the login
 * and user-info methods read. Beyond delegation, it merges server user info into the stored login
 * record and answers whether the account has a phone binding, using either the local bind cache or
 * the server. It also refreshes account info in the background and announces the outcome through a
 * local broadcast.
 */
package com.taltalia.myeditor.biz.user;

import androidx.fragment.app.FragmentActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.biz.user.api.AccountRequests;
import com.taltalia.myeditor.biz.user.api.UserInfoRequests;
import com.taltalia.myeditor.biz.user.api.model.AccountBindInfo;
import com.taltalia.myeditor.biz.user.api.model.CommonResponseResult;
import com.taltalia.myeditor.biz.user.delete.AccountStateInfo;
import com.taltalia.myeditor.biz.user.delete.AccountStateManager;
import com.taltalia.myeditor.biz.user.login.FragmentRequestManager;
import com.taltalia.myeditor.biz.user.login.SnsLoginFragment;
import com.taltalia.myeditor.biz.user.login.UserInfoUpdater;
import com.taltalia.myeditor.biz.user.login2.AccountBindCache;
import com.taltalia.myeditor.biz.user.login2.LogoutManager;
import com.taltalia.myeditor.biz.user.login2.UserInfoMapper;
import com.taltalia.myeditor.biz.user.session.UserSession;
import com.taltalia.myeditor.biz.user.verify.VerifyStateManager;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.gson.GsonUtils;
import com.taltalia.myeditor.router.community.ICommunityAPI;
import com.taltalia.myeditor.router.user.IUserInfoModifyListener;
import com.taltalia.myeditor.router.user.IUserService;
import com.taltalia.myeditor.router.user.UserRouter;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.router.user.model.LastLoginModel;
import com.taltalia.myeditor.router.user.model.LoginUserInfo;
import com.taltalia.myeditor.router.user.model.PrivilegeGoods;
import com.taltalia.myeditor.router.user.model.UserGradeInfoResult;
import com.taltalia.myeditor.router.user.model.UserGradeUpInfo;
import com.taltalia.myeditor.router.user.model.UserInfoResponse;

import retrofit2.HttpException;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.List;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class UserServiceImpl implements IUserService {

    /**
     * Set by init and null before then. Of this class's methods, only getLastLoginUserModel reads
     * it; the other methods take their own context parameter.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
        UserRouter.MODULE_ENABLE = true;
        UserSession.init(context);
    }

    @Override
    public boolean isLogin() {
        return UserSession.isLogin();
    }

    @Override
    public LoginUserInfo getUserInfo() {
        return UserSession.getUserInfo();
    }

    @Override
    public void saveUserInfo(LoginUserInfo userInfo) {
        // A null record is ignored and does not overwrite or clear the stored one.
        if (userInfo == null) {
            return;
        }
        UserSession.saveLoginUserInfo(userInfo);
    }

    /**
     * Merges the server fields into the existing stored record instead of replacing it. Nothing is
     * saved when no user is logged in or no local record exists, so this method never creates a
     * login.
     */
    @Override
    public void saveUserInfo(UserInfoResponse userInfo) {
        if(userInfo == null){
            return;
        }
        LoginUserInfo localUserInfo = UserSession.getUserInfo();
        if (UserSession.isLogin() && localUserInfo != null) {
            UserInfoMapper.fillFromResponse(localUserInfo, userInfo);
            UserSession.saveLoginUserInfo(localUserInfo);
        }
    }

    @Override
    public void saveLoginState(LastLoginModel lastLoginModel) {
        // Saved through LastLoginManager, and getLastLoginUserModel reads it back.
        LastLoginManager.getInstance().saveLoginState(lastLoginModel);
    }

    @Override
    public Single<List<PrivilegeGoods>> getPrivilegeGoodsInfo(String userId, String sku, String channel) {
        return com.taltalia.myeditor.biz.user.api.UserInfoRequests.getPrivilegeGoodsInfo(userId, sku, channel);
    }

    @Override
    public Single<JsonObject> setPrivilegeAward(String userId) {
        return com.taltalia.myeditor.biz.user.api.UserInfoRequests.setPrivilegeAward(userId);
    }

    @Override
    public Single<UserGradeInfoResult> getUserGradeInfo(String userId, String sku) {
        return com.taltalia.myeditor.biz.user.api.UserInfoRequests.getUserGradeInfo(userId, sku);
    }

    @Override
    public Single<List<UserGradeUpInfo>> getUserGradeUpInfo(String userId, int channel) {
        return com.taltalia.myeditor.biz.user.api.UserInfoRequests.getUserGradeUpInfo(userId, channel);
    }

    @Override
    public LastLoginModel getLastLoginUserModel() {
        // Uses the context captured in init, so calling this before init passes null.
        return LastLoginManager.getInstance().getLastLogin(context);
    }

    /**
     * Answers from AccountStateManager's deletion-pending check. The toast appears only when the
     * account is invalid and showToast is true.
     */
    @Override
    public boolean checkAccountInvalid(String auid, boolean showToast) {
        boolean isAccountInvalid = AccountStateManager.getInstance().isDeletionPending(auid);
        if (isAccountInvalid && showToast) {
            ToastUtils.show(VivaBaseApplication.getInstance(), "此账号已冻结", Toast.LENGTH_SHORT);
        }
        return isAccountInvalid;
    }

    @Override
    public boolean needMove2VerifyPage(Activity activity, int requestCode, boolean approve) {
        return VerifyStateManager.getInstance().needMove2VerifyPage(activity, requestCode, approve);
    }

    @Override
    public void updateUserSnsInfo(int snsType, String snsUid, String snsAccessToken, IUserInfoModifyListener listener) {
        UserInfoUpdater.updateUserSnsInfo(snsType, snsUid, snsAccessToken, listener);
    }

    @Override
    public boolean isSnsSDKAndApkInstalled(Context context, int location) {
        // Passes false as the third argument to the install check.
        return com.taltalia.myeditor.biz.user.auth.SnsAuthManager.isSnsSDKAndApkInstalled(context, location, false);
    }

    @Override
    public boolean startSnsLogin(FragmentActivity activity, long fromLoginPoint, long nextLoginPoint,
            int targetLoginType, boolean isNeedSaveLoginType, String channel_extra, String openLoginTime) {
        // The login runs through the fragment found for this activity. When none is found, nothing
        // starts and false is returned.
        SnsLoginFragment fragment = FragmentRequestManager.getInstance().findFragment(activity);
        if (fragment != null) {
            fragment.initLogin(activity, fromLoginPoint, nextLoginPoint, targetLoginType,
                    isNeedSaveLoginType, channel_extra, openLoginTime);
            return true;
        }
        return false;
    }

    @Override
    public void handleSnsLoginActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
        // Activity results go to the same fragment lookup, and they are dropped without notice
        // when no fragment is found.
        SnsLoginFragment fragment = FragmentRequestManager.getInstance().findFragment(activity);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void logout(Context context, long fromPoint) {
        // A new LogoutManager is built for each call, with fromPoint passed as its second
        // argument.
        LogoutManager logoutManager = new LogoutManager(context, fromPoint);
        logoutManager.logout();
    }

    @Override
    public void clearUserInfo() {
        UserSession.clearUserInfo();
    }

    @Override
    public void registerSnsLoginListener(FragmentActivity activity) {
        // Attaches the activity to the same FragmentRequestManager that startSnsLogin and
        // handleSnsLoginActivityResult search.
        FragmentRequestManager.getInstance().attachActivity(activity);
    }

    /**
     * States 1 and 3 both count as deleted, and any other state code maps to false. Unlike
     * checkAccountInvalid, this goes through fetchAccountState.
     */
    @Override
    public Single<Boolean> isDelAccount(String auid) {
        return AccountStateManager.getInstance()
                .fetchAccountState(auid)
                .map(new Function<AccountStateInfo, Boolean>() {
                    @Override
                    public Boolean apply(AccountStateInfo accountStateInfo) throws Exception {
                        return accountStateInfo.state == 1
                                || accountStateInfo.state == 3;
                    }
                });
    }

    @Override
    public String getAccountBindPhone(String mAuid) {
        return AccountBindCache.getAccountBindPhone(mAuid);
    }

    @Override
    public Observable<Boolean> checkUserBindPhone(boolean isRemote) {
        // Starting from Single.just delays the choice of source until subscription, so isRemote
        // and the cache are read when the stream is subscribed, not when the method is called.
        return Single
                .just(true)
                .flatMap(new Function<Boolean, Single<CommonResponseResult<List<AccountBindInfo>>>>() {
                    @Override
                    public Single<CommonResponseResult<List<AccountBindInfo>>> apply(Boolean s) {
                        // Remote mode always asks the server. Local mode uses the current user's
                        // cached bind list and falls back to the server when nothing is cached.
                        if (isRemote) {
                            return AccountRequests.listAccountBinds();
                        } else {
                            List<AccountBindInfo> list = AccountBindCache.getBindInfoList(UserSession.getUserId());
                            if (list != null) {
                                CommonResponseResult<List<AccountBindInfo>> result = new CommonResponseResult<>();
                                result.data = list;
                                result.status = true;
                                // The message "locale" marks a result built from the cache, and
                                // the map step checks it before saving.
                                result.message = "locale";
                                return Single.just(result);
                            } else {
                                return AccountRequests.listAccountBinds();
                            }
                        }
                    }
                })
                .map(new Function<CommonResponseResult<List<AccountBindInfo>>, Boolean>() {
                    @Override
                    public Boolean apply(CommonResponseResult<List<AccountBindInfo>> listCommonResponseResult) {
                        // A false server status becomes an error in the stream rather than a false
                        // answer.
                        if (!listCommonResponseResult.status) {
                            throw new IllegalStateException("bind list request returned status false");
                        }
                        // A missing or empty list means there are no bindings. The method returns
                        // false before the save step, so such a list is never cached.
                        if (listCommonResponseResult.data == null || listCommonResponseResult.data.isEmpty()) {
                            return false;
                        }
                        // The loop stops at the first entry with bindType 2. For example, types 1,
                        // 2, 3 give true after the second entry.
                        boolean isBindPhone = false;
                        for (AccountBindInfo bindInfo : listCommonResponseResult.data) {
                            // bind type 2 is a phone binding
                            if (bindInfo.bindType == 2) {
                                isBindPhone = true;
                                break;
                            }
                        }
                        // Only server results are saved, under the current user id, whether or not
                        // a phone binding was found. A result built from the cache is not written
                        // again.
                        if (!"locale".equals(listCommonResponseResult.message)){
                            AccountBindCache.saveBindInfo(listCommonResponseResult.data, UserSession.getUserId());
                        }
                        return isBindPhone;
                    }
                })
                .toObservable();
    }

    @Override
    public void refreshAccountInfo() {
        // Does nothing when there is no stored user or the auid is empty.
        LoginUserInfo loginUserInfo = getUserInfo();
        if (loginUserInfo == null || TextUtils.isEmpty(loginUserInfo.auid)) {
            return;
        }
        // The fetch and its callbacks run on IO threads. The outcome reaches others only as a
        // local broadcast, either the success action or the failed action.
        UserInfoRequests
                .getUserInfo(loginUserInfo.auid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new SingleObserver<UserInfoResponse>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onSuccess(UserInfoResponse userInfoResponse) {
                        // The reply is saved only if a user record still exists when it arrives.
                        if (getUserInfo() != null) {
                            UserServiceProxy.saveLoginUserInfo(userInfoResponse);
                        }
                        // Community data is saved through an ARouter lookup. When no ICommunityAPI
                        // is found, the three saves are skipped but the success broadcast is still
                        // sent.
                        ICommunityAPI iCommunityAPI = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ICommunityAPI.class);
                        if (iCommunityAPI != null) {
                            iCommunityAPI.saveUserBusinessInfo(userInfoResponse.auid, userInfoResponse.businessJson);
                            iCommunityAPI.saveUserVideoCreatorInfo(userInfoResponse.auid, userInfoResponse.videoCreatorInfo);
                            iCommunityAPI.saveUserSvipInfo(userInfoResponse.auid, userInfoResponse.userSvipFlag);
                        }
                        Intent intent = new Intent();
                        intent.setAction("action_refresh_account_info_success");
                        // The broadcast is sent from an IO thread. LocalBroadcastManager delivers
                        // it to receivers on the main thread.
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(VivaBaseApplication.getInstance()).sendBroadcast(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Intent intent = new Intent();
                        intent.setAction("action_refresh_account_info_failed");
                        // For HTTP errors, the error body, when there is one, is parsed as JSON
                        // and attached as a string extra. Other errors send the failed broadcast
                        // without extras.
                        if (e instanceof HttpException) {
                            ResponseBody formatException = ((HttpException) e).response().errorBody();
                            if (formatException != null) {
                                JsonObject jsonObject = GsonUtils.fromJson(formatException.charStream(), JsonObject.class);
                                intent.putExtra("extra_error_json_str", new Gson().toJson(jsonObject));
                            }
                        }
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(VivaBaseApplication.getInstance()).sendBroadcast(intent);
                    }
                });
    }
}
