/*
 * Implements the account API on top of the stored login record and AccountRequests.
 * refreshUserToken reads the local token state and takes one of three paths: it logs the user out
 * when the token is unusable, reports success at once when the token is still valid, and otherwise
 * sends the login request again with the stored SNS credentials. A successful reply is written
 * into the stored LoginUserInfo on an IO thread. BizUserLifeCycleManager is then notified on the
 * main thread. The other methods pass requests through to AccountRequests, and two of them reduce
 * the JSON reply to a Boolean.
 */
package com.taltalia.myeditor.biz.user;

import android.content.Context;
import android.widget.Toast;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.biz.user.api.AccountRequests;
import com.taltalia.myeditor.biz.user.login2.LoginTokenChecker;
import com.taltalia.myeditor.biz.user.login2.LogoutManager;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.router.app.device.DeviceUserProxy;
import com.taltalia.myeditor.router.user.BizUserLifeCycleManager;
import com.taltalia.myeditor.router.user.IAccountAPI;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.router.user.model.LoginResponse;
import com.taltalia.myeditor.router.user.model.LoginUserInfo;
import com.taltalia.myeditor.util2.ClickUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class AccountAPIImpl implements IAccountAPI {

    @Override
    public void init(Context context) {

    }


    /**
     * Nothing is returned to the caller. Success is only signalled through
     * BizUserLifeCycleManager, either directly when no request is needed or from onNext after a
     * new token has been saved.
     */
    @Override
    public void refreshUserToken(boolean forceRefresh) {
        int userTokenState = LoginTokenChecker.checkLoginState();
        LogUtilsV2.d("refreshUserToken userTokenState : " + userTokenState);
        // 2: token no longer usable, log the user out
        if (userTokenState == 2) {
            LogUtilsV2.d("checkToken logout user");
            ToastUtils.show(VivaBaseApplication.getInstance(), R.string.xiaoying_str_com_auto_logout, Toast.LENGTH_SHORT);
            long logoutTime = System.currentTimeMillis();
            LogoutManager logoutManager = new LogoutManager(VivaBaseApplication.getInstance(), logoutTime);
            logoutManager.logout();
            // Return here so that no token request is sent after the logout has started.
            return;
        }

        // 1: token still valid, no request needed unless forced
        if (forceRefresh || userTokenState != 1) {
            // Without a stored user there are no credentials to log in with again, so nothing is
            // requested and no success is reported.
            LoginUserInfo loginUserInfo = UserServiceProxy.getUserInfo();
            if (loginUserInfo == null) {
                return;
            }
            String uniqueId = ClickUtils.getUniqueId();
            int snsType = loginUserInfo.snsInfo.snsType;
            String snsUID = loginUserInfo.snsInfo.snsUID;
            // Logs in again with the stored auid, the SNS type as a string, the SNS uid and access
            // token, a fresh unique id and the device token. The reply's tokenBean carries the new
            // token and its lifetime.
            AccountRequests.loginUser(loginUserInfo.auid, String.valueOf(snsType), snsUID,
                    loginUserInfo.snsInfo.snsAccessToken, uniqueId, DeviceUserProxy.getDeviceToken())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .doOnNext(new Consumer<LoginResponse>() {

                        @Override
                        public void accept(LoginResponse tokenResp) throws Exception {
                            if(tokenResp == null || tokenResp.tokenBean == null || tokenResp.tokenBean.token == null){
                                io.reactivex.exceptions.Exceptions.propagate(null);
                            }
                            // The stored record is read again inside the callback, so the new
                            // token is written onto whatever record is current when the reply
                            // arrives.
                            LoginUserInfo loginUserInfo = UserServiceProxy.getUserInfo();
                            loginUserInfo.token = tokenResp.tokenBean.token;
                            // tokenExpireTime arrives in seconds and becomes an absolute expiry in
                            // milliseconds. For example, 7200 seconds at a current time of
                            // 1,000,000 ms gives 1,000,000 + 7,200,000 = 8,200,000.
                            loginUserInfo.tokenExpireTime = System.currentTimeMillis() + tokenResp.tokenBean.tokenExpireTime * 1000;
                            // validity holds the same lifetime as a duration in milliseconds, not
                            // as a timestamp.
                            loginUserInfo.validity = tokenResp.tokenBean.tokenExpireTime * 1000;
                            // If the permission list fails to serialise, the error is ignored and
                            // the token is still saved with the earlier permission string.
                            try {
                                loginUserInfo.communityPermission = new Gson().toJson(tokenResp.permissionList);
                            } catch (Exception e) {
                            }
                            // The record is saved before the switch to the main thread, so the
                            // listeners notified from onNext already see the new token.
                            UserServiceProxy.saveLoginUserInfo(loginUserInfo);
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<LoginResponse>() {

                        private void onTokenRefreshed(LoginResponse tokenResp) {
                            LogUtilsV2.d("User Token Refresh Success");
                            BizUserLifeCycleManager.getInstance().performanceOnTokenRefreshSuccess();
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                        }

                        @Override
                        public void onNext(LoginResponse response) {
                            onTokenRefreshed(response);
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // The token is still valid and no refresh was forced, so success is reported without
            // any network call.
            BizUserLifeCycleManager.getInstance().performanceOnTokenRefreshSuccess();
        }
    }

    /**
     * Returns true only when the reply has a success field that reads as true. A missing field or
     * a false value gives false.
     */
    @Override
    public Single<Boolean> updateUserPrivilege(String userId) {
        return com.taltalia.myeditor.biz.user.api.AccountRequests.updateUserPrivilege(userId)
                .map(new Function<JsonObject, Boolean>() {
                    @Override
                    public Boolean apply(JsonObject jsonObject) throws Exception {
                        if (jsonObject.get("success") != null && jsonObject.get("success").getAsBoolean()) {
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Passes the bind request through unchanged, and the caller receives the raw JSON.
     */
    @Override
    public Observable<JsonObject> bindOpenID(String bindSource, String openId, String unionId) {
        return com.taltalia.myeditor.biz.user.api.AccountRequests.bindOpenID(bindSource, openId, unionId);
    }

    /**
     * Returns true only when the reply has a result field equal to 1. Any other value, or a
     * missing field, gives false.
     */
    @Override
    public Single<Boolean> changePrivacy() {
        return com.taltalia.myeditor.biz.user.api.AccountRequests.changePrivacy().map(new Function<JsonObject, Boolean>() {
            @Override
            public Boolean apply(JsonObject json) {
                if (json.has("result") && json.get("result").getAsInt() == 1) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns the raw freeze-reason JSON for the user without reading it.
     */
    @Override
    public Single<JsonObject> getFreezeReason(String userId) {
        return com.taltalia.myeditor.biz.user.api.AccountRequests.getFreezeReason(userId);
    }
}
