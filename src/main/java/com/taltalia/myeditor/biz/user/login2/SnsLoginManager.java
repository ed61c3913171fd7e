/*
 * Turns the result of a third-party SNS sign-in into an app account session. startLogin parses the
 * SNS bundle into snsResponse and snsType, which every later step reads. Type 52 goes straight to
 * loginAccount. Other types first ask the server for the user's zone; when it differs from the
 * current one, the client is reconfigured and a device login runs before loginAccount. On server
 * success the session, last-login record, bind cache and community data are stored, and a success
 * broadcast says whether profile details need editing; failures are broadcast with an error code.
 */
package com.taltalia.myeditor.biz.user.login2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.AppMiscListener;
import com.taltalia.myeditor.MiscManager;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.biz.user.LastLoginManager;
import com.taltalia.myeditor.biz.user.api.AccountRequests;
import com.taltalia.myeditor.biz.user.api.model.AccountBindDisplayModel;
import com.taltalia.myeditor.biz.user.api.model.CommonResponseResult;
import com.taltalia.myeditor.biz.user.api.model.LoginAccountDataInfo;
import com.taltalia.myeditor.biz.user.api.model.LoginAccountRequestInfo;
import com.taltalia.myeditor.biz.user.api.model.SNSResponse;
import com.taltalia.myeditor.biz.user.api.model.UserZoneResponse;
import com.taltalia.myeditor.biz.user.bind.AccountBindManager;
import com.taltalia.myeditor.biz.user.login.UserInfoUpdater;
import com.taltalia.myeditor.biz.user.session.UserSession;
import com.taltalia.myeditor.biz.user.verify.VerifyStateManager;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.DeviceInfo;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.XYToastUtils;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtils;
import com.taltalia.myeditor.common.gson.GsonUtils;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.datacenter.SocialConstDef;
import com.taltalia.myeditor.project.UserProjectLoader;
import com.taltalia.myeditor.router.app.device.DeviceLoginCallback;
import com.taltalia.myeditor.router.app.device.DeviceUserProxy;
import com.taltalia.myeditor.router.community.ICommunityAPI;
import com.taltalia.myeditor.router.user.BizUserLifeCycleManager;
import com.taltalia.myeditor.router.user.model.LastLoginModel;
import com.taltalia.myeditor.router.user.model.LoginErrorResponse;
import com.taltalia.myeditor.router.user.model.LoginUserInfo;
import com.taltalia.myeditor.sns.login.coupling.LoginUserInfoUpdateEvent;
import com.taltalia.myeditor.util2.ClickUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.taltalia.sns.base.MetaDataReader;
import com.galtafen.framework.codec.IdCodec;

import retrofit2.HttpException;
import retrofit2.Response;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class SnsLoginManager {
    private static final String TAG = "ins_log_check";

    private Context appContext;

    /**
     * Passed unchanged in every success and failure broadcast; 0 when the two-argument constructor
     * is used.
     */
    private long requestPageCode;
    /**
     * Lets receivers of the local broadcasts tell which login attempt a result belongs to.
     */
    private long uniqueRequestId;

    /**
     * Set by startLogin and read by loginAccount, saveLoginUserInfo and the result handlers, so
     * startLogin must run first on each instance.
     */
    private int snsType;
    private SNSResponse snsResponse;
    /**
     * Raw login bundle kept for the project loader after a successful server login.
     */
    private Bundle loginExtras;

    public SnsLoginManager(Context appContext, long requestId) {
        this(appContext, requestId, 0);
    }

    public SnsLoginManager(Context appContext, long uniqueRequestId, long requestCode) {
        this.appContext = appContext;
        this.uniqueRequestId = uniqueRequestId;
        this.requestPageCode = requestCode;
    }

    /**
     * A null error response gives code -999 and an empty message. The auid extra is added only
     * when non-empty, so receivers must treat it as optional.
     */
    private static void broadcastLoginFailed(Context context,
                                             long uniqueRequestId,
                                             LoginErrorResponse loginErrorResponse,
                                             long requestPageCode,
                                             String auid,
                                             int sns) {
        if (context == null) {
            return;
        }
        int errorCode = loginErrorResponse != null ? loginErrorResponse.errorCode : -999;

        Intent intent = new Intent();
        intent.setAction("action_login_cb_failed");
        intent.putExtra("type", sns);
        intent.putExtra("extra_unique_request_id", uniqueRequestId);
        intent.putExtra("intent_extra_request_page_code", requestPageCode);

        intent.putExtra("extra_login_cb_error_code", errorCode);
        intent.putExtra("extra_login_cb_error_msg", loginErrorResponse == null ? "" : loginErrorResponse.errorMsg);

        if (!TextUtils.isEmpty(auid)) {
            intent.putExtra("auid", auid);
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * isNeedNickName tells receivers whether to open profile editing; extras carries the prefilled
     * profile fields and is left out when null.
     */
    private static void broadcastLoginSuccess(Context context, boolean isNeedNickName, Bundle extras, long uniqueRequestId, long requestPageCode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("action_login_cb_success");
        intent.putExtra("extra_unique_request_id", uniqueRequestId);
        intent.putExtra("intent_extra_request_page_code", requestPageCode);
        intent.putExtra("extra_login_cb_success_arg1", isNeedNickName);
        if (extras != null) {
            intent.putExtra("extra_login_cb_success_bundle", extras);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Updates the stored last-login model in place with this sns type, the decoded nickname (empty
     * when the server sent none), avatar, current time and region flag, then saves it.
     */
    private void saveLastLoginModel(LoginAccountDataInfo loginAccountDataInfo) {
        LastLoginModel lastLoginModel = LastLoginManager.getInstance().getLastLogin(appContext);
        String nickname = TextUtils.isEmpty(loginAccountDataInfo.userInfo.nickname) ? ""
                : UserInfoMapper.decode(loginAccountDataInfo.userInfo.nickname);

        lastLoginModel.snsType = snsType;
        lastLoginModel.name = nickname;
        lastLoginModel.avatarUrl = loginAccountDataInfo.userInfo.profileImageUrl;
        lastLoginModel.time = System.currentTimeMillis();
        lastLoginModel.isChina = AppStateModel.getInstance().isInChina();

        LastLoginManager.getInstance().saveLoginState(lastLoginModel);
    }

    /**
     * Runs on an IO thread after a successful server login. The last-login record and session are
     * saved before the project loader and community API see the new user. notifyLoginSuccess runs
     * last, so broadcast receivers find everything already stored. A null dataInfo returns
     * silently, so neither a success nor a failure broadcast is sent.
     */
    private void onLoginAccountSuccess(LoginAccountDataInfo dataInfo, String accountType) {
        if (dataInfo == null) {
            return;
        }
        saveLastLoginModel(dataInfo);
        saveLoginUserInfo(dataInfo);
        UserProjectLoader.onUserLogin(VivaBaseApplication.getInstance(), accountType, loginExtras, false);
        // Both selection arguments are null, so every row of the Inside_Backup table is deleted.
        clearInsideBackup(appContext);

        // Community storage is optional: a missing service is skipped and any exception is only
        // logged, so the login still completes.
        try {
            ICommunityAPI api = ARouter.getInstance().navigation(ICommunityAPI.class);
            if (api != null) {
                api.saveUserBusinessInfo(dataInfo.userInfo.auiddigest, dataInfo.userInfo.businessJson);
                api.saveUserVideoCreatorInfo(dataInfo.userInfo.auiddigest, dataInfo.userInfo.videoCreatorInfo);
                api.saveUserSvipInfo(dataInfo.userInfo.auiddigest, dataInfo.userInfo.userSvipFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For regType 1, updateSnsUserInfo pushes the SNS account name and nickname, but only for
        // types 28 and 31.
        if (dataInfo.userInfo.regType == 1) {
            updateSnsUserInfo();
        }

        // Stores the current time in milliseconds as a string under the token-check key.
        AppPreferencesSetting.getInstance()
                .setAppSettingStr("pref_key_last_token_check_timestamp", "" + System.currentTimeMillis());

        // Bind info from the response is cached first; the bind-list fetch is subscribed only to
        // start it, and its items and errors are discarded here.
        if (dataInfo.userBinds != null) {
            AccountBindCache.saveBindInfo(dataInfo.userBinds, dataInfo.userInfo.auiddigest);
            AccountBindManager.getInstance().fetchBindList(dataInfo.userInfo.auiddigest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Observer<List<AccountBindDisplayModel>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<AccountBindDisplayModel> accountBindDisplayModels) {

                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        notifyLoginSuccess(dataInfo);
    }

    /**
     * If the server's zone differs from the current zone code, the client is reconfigured for it
     * and loginAccount waits for the device login callback. Otherwise loginAccount runs at once.
     * TextUtils.equals treats two nulls as equal. A null response ends the flow with no broadcast.
     */
    private void handleUserZone(UserZoneResponse userZone) {
        Log.e(TAG, "onRequestUserZoneCallback");
        if (userZone == null) {
            return;
        }

        AppMiscListener miscListener = MiscManager.getInstance().getListener();
        boolean needSwitchZone = !TextUtils.equals(AppStateModel.getInstance().getZoneCode(), userZone.zone);
        LogUtilsV2.d("UserZone needSwitchZone = " + needSwitchZone + ",jsonObject = " + userZone.zone);

        if (needSwitchZone) {
            miscListener.onRouterClientConfigure(appContext, false, userZone.zone, null, null);
            DeviceUserProxy.deviceLogin(new DeviceLoginCallback() {
                @Override
                public void onResult() {
                    loginAccount();
                }
            });
        } else {
            loginAccount();
        }
    }

    /**
     * Returns APP_DATA_PATH plus /.logo, creating the directory tree on first use so the avatar
     * paths built on it point into an existing directory.
     */
    private String getLogoDirectory() {
        StringBuilder logoDirectory = new StringBuilder();
        logoDirectory.append(CommonConfigure.getIns().APP_DATA_PATH).append("/.logo");
        if (!FileUtils.isDirectoryExisted(logoDirectory.toString())) {
            FileUtils.createMultilevelDirectory(logoDirectory.toString());
        }
        return logoDirectory.toString();
    }

    /**
     * Fixed avatar file inside the logo directory; every login reuses the same file name.
     */
    private String getAvatarPath() {
        StringBuilder avatarPath = new StringBuilder(getLogoDirectory());
        avatarPath.append("/avatar.jpg");
        return avatarPath.toString();

    }

    private String getUploadAvatarPath() {
        return getLogoDirectory() + "/upload_avatar.jpg";
    }

    /**
     * A null or empty location becomes the localized hint string, trimmed and followed by a comma.
     * A non-empty location, or the original value if reading the resource throws, is returned
     * unchanged.
     */
    private String normalizeLocation(Context context, String location) {
        try {
            if (TextUtils.isEmpty(location)) {
                String hintStr = context.getResources().getString(R.string.xiaoying_str_community_account_info_sex_list_screat);
                location = hintStr.trim() + ",";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return location;
    }

    /**
     * Builds the account login request from snsResponse, using the SNS uid as account id and the
     * access token as password. accountType is snsType as a decimal string, so 28 becomes "28".
     * Types 48 and 3 set operateType 1. Type 52 instead forwards its extra JSON with an app key
     * added from manifest metadata. A null snsResponse returns without any broadcast.
     */
    private void loginAccount() {
        Log.e(TAG, "loginAccount");
        if (snsResponse == null) {
            return;
        }
        final LoginAccountRequestInfo request = new LoginAccountRequestInfo();
        request.accountType = "" + snsType;
        request.accountId = snsResponse.uid;
        request.accountPwd = snsResponse.accessToken;
        request.accountName = "";
        request.accountProfile = snsResponse.avatar;
        request.countryCode = AppStateModel.getInstance().getCountryCode();
        request.language = ClickUtils.getLanguage();

        if (snsType == 48 || snsType == 3) {
            request.operateType = 1;
        } else if (snsType == 52) {
            // If the extra is not valid JSON the exception is only logged and flashJson stays
            // unset, but the request is still sent.
            if (!TextUtils.isEmpty(snsResponse.extra)) {
                try {
                    JSONObject jsonObject = new JSONObject(snsResponse.extra);
                    jsonObject.put("appKey", MetaDataReader.getMetaDataValue(appContext, "shanyan.appkey", "YOUR_SHANYAN_APP_KEY"));
                    request.flashJson = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        AccountRequests.loginAccount(request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<CommonResponseResult<LoginAccountDataInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // A false status becomes a failure broadcast with code -999 and the server
                    // message; code 9801001 also shows that message as a toast.
                    private void handleLoginResult(CommonResponseResult<LoginAccountDataInfo> response) {
                        if (response.status) {
                            onLoginAccountSuccess(response.data, request.accountType);
                        } else {
                            LoginErrorResponse errorResponse = new LoginErrorResponse(-999);
                            try {
                                if ("9801001".equals(response.code)) {
                                    XYToastUtils.show(VivaBaseApplication.getInstance(), response.message, Toast.LENGTH_SHORT);
                                }
                                errorResponse.errorMsg = response.message;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            broadcastLoginFailed(appContext, uniqueRequestId, errorResponse, requestPageCode, null, snsType);
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponseResult<LoginAccountDataInfo> response) {
                        handleLoginResult(response);
                    }

                    // For an HTTP error, the body is read as JSON for errorCode, msg and
                    // data.auiddigest, in that order. If a later field is missing, earlier values
                    // are kept and auid stays null. Other exceptions leave the -999 default with
                    // no message.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LoginErrorResponse errorResponse = new LoginErrorResponse(-999);

                        String auid = null;

                        try {
                            if (e instanceof HttpException) {
                                Response<?> response = ((HttpException) e).response();
                                ResponseBody body = response.errorBody();
                                if (body != null) {
                                    JsonObject json = GsonUtils.fromJson(body.charStream(), JsonObject.class);
                                    if (json != null) {
                                        errorResponse.errorCode = json.get("errorCode").getAsInt();
                                        errorResponse.errorMsg = json.get("msg").getAsString();
                                        auid = json.get("data").getAsJsonObject().get("auiddigest").getAsString();
                                    }
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        broadcastLoginFailed(appContext, uniqueRequestId, errorResponse, requestPageCode, auid, snsType);
                    }
                });
    }

    /**
     * Type 28 sends the SNS uid as account name and type 31 sends the SNS name; both send the SNS
     * nickname, and other types send nothing.
     */
    private void updateSnsUserInfo() {
        if (snsType == 28
                || snsType == 31) {
            final String accountName = snsType == 28 ? snsResponse.uid : snsResponse.name;
            UserInfoUpdater.updateUserSnsInfo(snsType, accountName, snsResponse.nickName, null);
        }
    }

    /**
     * Combines SNS identity fields from snsResponse with account, token and VIP fields from the
     * server response. Token lifetime comes in seconds: an accessTokenExpire of 3600 gives a
     * validity of 3,600,000 ms and an expiry time of now plus that amount.
     */
    private void saveLoginUserInfo(LoginAccountDataInfo loginAccountDataInfo) {

        LoginUserInfo loginUserInfo = new LoginUserInfo();

        loginUserInfo.auid = loginAccountDataInfo.userInfo.auiddigest;

        loginUserInfo.snsInfo.snsNickName = snsResponse.nickName;
        loginUserInfo.snsInfo.snsType = snsType;
        loginUserInfo.snsInfo.snsAccessToken = snsResponse.accessToken;
        loginUserInfo.snsInfo.snsUID = snsResponse.uid;
        loginUserInfo.snsInfo.updateTime = snsResponse.updatetime;
        loginUserInfo.snsInfo.expiredtime = snsResponse.expiredTime;
        loginUserInfo.snsInfo.name = snsResponse.name;

        loginUserInfo.country = loginAccountDataInfo.userInfo.country;
        loginUserInfo.zone = loginAccountDataInfo.userInfo.zone;
        loginUserInfo.token = loginAccountDataInfo.tokenInfo.accessToken;
        loginUserInfo.tokenExpireTime = loginAccountDataInfo.tokenInfo.accessTokenExpire * 1000L + System.currentTimeMillis();
        loginUserInfo.validity = loginAccountDataInfo.tokenInfo.accessTokenExpire * 1000L;
        loginUserInfo.androidVipInfo = loginAccountDataInfo.vipInfo == null ? null : loginAccountDataInfo.vipInfo.toString();
        // Permissions are stored as Gson JSON and left unset when the server sends no powers.
        if (loginAccountDataInfo.userInfo.powers != null) {
            loginUserInfo.communityPermission = new Gson().toJson(loginAccountDataInfo.userInfo.powers);
        }
        UserInfoMapper.fillFromAccount(loginUserInfo, loginAccountDataInfo);
        UserSession.saveLoginUserInfo(loginUserInfo);
    }

    /**
     * Refreshes the verify level. Then any regType other than 1 posts a user-info update event
     * before dispatching; regType 1 dispatches without the event.
     */
    private void notifyLoginSuccess(LoginAccountDataInfo dataInfo) {
        VerifyStateManager.getInstance().refreshVerifyLevel();

        if (dataInfo.userInfo.regType == 1) {
            dispatchLoginResult(dataInfo);
        } else {
            EventBus.getDefault().post(new LoginUserInfoUpdateEvent());
            dispatchLoginResult(dataInfo);
        }
    }

    /**
     * When the nickname is not unique (isUniqueNickname 0) or regType is 1, the success broadcast
     * asks for profile editing with a prefilled bundle; otherwise it carries no bundle. Types 3
     * and 48 never get the name prefilled. The lifecycle success hook runs afterwards on the main
     * thread and receives whether regType is 1.
     */
    private void dispatchLoginResult(LoginAccountDataInfo dataInfo) {

        if (dataInfo.userInfo.isUniqueNickname == 0 || dataInfo.userInfo.regType == 1) {
            String country = dataInfo.userInfo.address;
            String nickname = TextUtils.isEmpty(dataInfo.userInfo.nickname) ? ""
                    : UserInfoMapper.decode(dataInfo.userInfo.nickname);
            String intro = dataInfo.userInfo.description;
            int sex = Integer.valueOf(dataInfo.userInfo.gender);

            Bundle data = new Bundle();
            if (null != nickname && snsType != 3 && snsType != 48) {
                data.putString("name", nickname);
            }

            if (null != country) {
                data.putString("address", country);
            }

            data.putString("equipment", DeviceInfo.getModule());
            data.putInt("sex", sex);
            data.putString("account_info_editor_avatar_path", getAvatarPath());
            data.putString("account_info_editor_upload_path", getUploadAvatarPath());
            data.putString("introduce", intro);
            data.putString("numberId", intro);
            // True only in the non-unique-nickname case, so a regType 1 user with a unique name
            // gets false.
            data.putBoolean("account_info_editor_isrenamed", dataInfo.userInfo.isUniqueNickname == 0);


            broadcastLoginSuccess(appContext, true, data, uniqueRequestId, requestPageCode);
        } else {
            broadcastLoginSuccess(appContext, false, null, uniqueRequestId, requestPageCode);
        }

        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                BizUserLifeCycleManager.getInstance().performOnLoginSuccess(dataInfo.userInfo.regType == 1);
            }
        });
    }

    /**
     * Copies the SNS bundle fields into a response object. expiredtime is parsed only when it is
     * all digits. A bad updatetime is logged and left unset, so neither field can fail the login.
     */
    private SNSResponse parseSnsResponse(Bundle bundle, String verifyCode) {
        SNSResponse response = new SNSResponse();
        response.uid = bundle.getString("uid");
        response.accessToken = bundle.getString("accesstoken");
        final String expiredTime = bundle.getString("expiredtime");
        if (!TextUtils.isEmpty(expiredTime) && TextUtils.isDigitsOnly(expiredTime)) {
            response.expiredTime = IdCodec.parseLong(expiredTime);
        }
        response.name = bundle.getString("name");
        response.nickName = bundle.getString("nickname");
        response.gender = bundle.getString("gender");
        response.avatar = bundle.getString("avatar");
        try {
            response.updatetime = IdCodec.parseLong(bundle.getString("updatetime"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        response.location = normalizeLocation(appContext, bundle.getString("location"));
        response.description = bundle.getString("description");

        response.verifyCode = verifyCode;

        response.extra = bundle.getString("extra");
        return response;
    }

    private void clearInsideBackup(Context ctx) {
        ctx.getContentResolver().delete(SocialConstDef.getTableUri("Inside_Backup"), null, null);
    }

    /**
     * Entry point that sets loginExtras, snsResponse and snsType for every later step. A null
     * context or bundle returns with no broadcast. Type 52 skips the zone lookup and logs in
     * directly; other types look up the zone first.
     */
    public void startLogin(Bundle loginResult, int sns, String verifyCode) {
        Log.e(TAG, "gotoServerLogin");
        if (appContext == null || loginResult == null) {
            return;
        }
        loginExtras = loginResult;
        snsResponse = parseSnsResponse(loginResult, verifyCode);

        snsType = sns;

        // For type 28 with a uid but no avatar, a default avatar URL is built from the uid.
        if (snsType == 28
                && TextUtils.isEmpty(snsResponse.avatar)
                && !TextUtils.isEmpty(snsResponse.uid)) {
            snsResponse.avatar = "http://graph.facebook.com/" + snsResponse.uid + "/picture?type=large";
        }

        // The uid and nickname pair is cached for binding only when both are present.
        if (!TextUtils.isEmpty(snsResponse.uid) && !TextUtils.isEmpty(snsResponse.nickName)) {
            AccountBindManager.getInstance().cacheBindName(snsResponse.uid, snsResponse.nickName);
        }

        UserBehaviorUtils.recordUserLoginNameResult(appContext, snsType, !TextUtils.isEmpty(snsResponse.nickName));

        if (snsType == 52) {
            loginAccount();
        } else {
            String snsUID = snsResponse.uid;

            // The lookup sends the sns type as a decimal string plus the SNS uid; both callbacks
            // run on an IO thread.
            AccountRequests.getUserZoneInfo(String.valueOf(sns), snsUID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new SingleObserver<JsonObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        // Gson maps the JSON into UserZoneResponse; a null result reaches
                        // handleUserZone, which then stops without any broadcast.
                        private void onUserZoneResult(JsonObject result) {
                            handleUserZone(new Gson().fromJson(result, UserZoneResponse.class));
                        }

                        @Override
                        public void onSuccess(JsonObject jsonObject) {
                            onUserZoneResult(jsonObject);
                        }

                        // The HTTP error body, or else the exception message, is parsed as a
                        // LoginErrorResponse and its message prefixed with "API[aj]". If parsing
                        // throws, including when the text parses to null, the code becomes -999
                        // and the raw text is wrapped in the message. The failure is broadcast,
                        // the zone-failure hook runs, and loginAccount is never called.
                        @Override
                        public void onError(Throwable e) {
                            String error = e.getMessage();
                            if (e instanceof HttpException) {
                                Response<?> response = ((HttpException) e).response();
                                try {
                                    if (response.errorBody() != null) {
                                        error = response.errorBody().string();
                                    }
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            LoginErrorResponse errorResponse;
                            try {
                                errorResponse = new Gson().fromJson(error, LoginErrorResponse.class);
                                errorResponse.errorMsg = TextUtils.isEmpty(errorResponse.errorMsg) ? "API[aj] error" : "API[aj] " + errorResponse.errorMsg;
                            } catch (Exception e2) {
                                errorResponse = new LoginErrorResponse(-999);
                                errorResponse.errorMsg = "getUserZoneInfo->" + error + "<";
                            }

                            broadcastLoginFailed(appContext, uniqueRequestId, errorResponse, requestPageCode, null, snsType);

                            BizUserLifeCycleManager.getInstance().performanceOnUserZoneFailed(errorResponse);
                        }
                    });
        }
    }
}
