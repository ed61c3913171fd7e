/*
 * Keeps the current user's verification level in a single shared instance and uses it to decide
 * whether to send the user to phone verification. refreshVerifyLevel first sets the level from a
 * per-user preference, raised to at least 2 if a phone is bound. It then asks the server and, on
 * success, stores the higher level it finds both in memory and in preferences. needMove2VerifyPage
 * reads the in-memory level, so its answer depends on whether that server reply has arrived yet.
 */
package com.taltalia.myeditor.biz.user.verify;

import android.app.Activity;
import android.text.TextUtils;

import com.taltalia.myeditor.biz.user.api.UserVerifyRequests;
import com.taltalia.myeditor.biz.user.api.model.UserVerifyInfoRequestParams;
import com.taltalia.myeditor.biz.user.api.model.UserVerifyInfoResult;
import com.taltalia.myeditor.biz.user.login2.AccountBindCache;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.DeviceInfo;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.router.user.UserRouter;
import com.taltalia.myeditor.router.user.UserServiceProxy;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class VerifyStateManager {



    /**
     * Volatile because onSuccess writes it on an io thread while needMove2VerifyPage reads it on
     * the caller's thread; the values set here are 0, 2 and 3.
     */
    private volatile int verifyLevel = 0;
    private volatile static VerifyStateManager sInstance;

    private VerifyStateManager(){

    }

    /**
     * Double-checked locking: the volatile sInstance ensures another thread never sees a
     * half-built instance, and the lock is taken only on first use.
     */
    public static VerifyStateManager getInstance(){
        if (sInstance == null) {
            synchronized (VerifyStateManager.class) {
                if (sInstance == null) {
                    sInstance = new VerifyStateManager();
                }
            }
        }
        return sInstance;
    }

    public void refreshVerifyLevel() {

        // Captured once so the async callback writes to the preference key of the user who started
        // the request, even if the user changes meanwhile.
        final String auid = UserServiceProxy.getUserId();

        // Example: no stored value and a bound phone gives 0, then raised to 2 before the server
        // replies.
        verifyLevel = AppPreferencesSetting.getInstance().getAppSettingInt("pref_key_verify_info_" + auid, 0);
        if (AccountBindCache.hasBindPhone(auid)) {
            //只要绑定手机号过，强制至少为L1；
            if (verifyLevel < 2) {
                verifyLevel = 2;
            }
        }

        UserVerifyInfoRequestParams params = new UserVerifyInfoRequestParams();
        params.fields = new ArrayList<>();
        params.fields.add("realname");
        params.fields.add("phoneverify");
        params.fields.add("thirdRealname");

        params.appInfo = new UserVerifyInfoRequestParams.AppInfoBean();
        params.appInfo.mobileType = DeviceInfo.getModule();
        params.appInfo.platform = "Android";
        params.appInfo.platformVersion = DeviceInfo.getSDKVersion();

        // Both subscribe and observe run on io, so handleVerifyInfo runs off the main thread;
        // errors are ignored, which leaves the cached or forced level in place.
        UserVerifyRequests.queryUserVerifyInfo(auid, params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<UserVerifyInfoResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(UserVerifyInfoResult result) {
                        handleVerifyInfo(result);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    // Realname is checked first, so passing both gives 3; if neither passed,
                    // nothing changes, so a reply never lowers a level.
                    private void handleVerifyInfo(UserVerifyInfoResult response) {
                        /*
                         * 先判断L3，如果不过，再判断L1
                         */
                        if (response.realname != null && "passed".equals(response.realname.status)) {
                            // Updates memory only if the same user is still signed in; the
                            // preference for the original user is written either way.
                            if (TextUtils.equals(auid, UserServiceProxy.getUserId())) {
                                verifyLevel = 3;
                            }
                            AppPreferencesSetting.getInstance().setAppSettingInt("pref_key_verify_info_" + auid, 3);

                        } else if (response.phoneverify != null && "passed".equals(response.phoneverify.status)) {

                            if (TextUtils.equals(auid, UserServiceProxy.getUserId())) {
                                verifyLevel = 2;
                            }
                            AppPreferencesSetting.getInstance().setAppSettingInt("pref_key_verify_info_" + auid, 2);

                        }

                    }
                });
    }


    /**
     * Returns true only when it has logged the event and opened the phone page. For example, in
     * China with level 0 and need 3, it navigates and returns true; with level 2 and need 3 it
     * returns false without navigating; outside China it always returns false.
     */
    public boolean needMove2VerifyPage(Activity activity, int needVerifyLevel, boolean fromShare) {
        if (!AppStateModel.getInstance().isInChina()) {
            return false;
        }

        if (verifyLevel < needVerifyLevel) {
            if (verifyLevel >= 2) {
                return false;

            } else {
                //L0->L1/L2
                HashMap<String, String> kvs = new HashMap<>();
                kvs.put("From", "实名认证");
                UserBehaviorLog.onKVEvent(activity, "Pageview_PhonePage", kvs);
                UserRouter.launchPhoneVerifyActivity(activity, 3, 2, -1L, -1L);
                return true;
            }

        }
        return false;
    }


    /**
     * Changes only memory and not preferences, so the next refreshVerifyLevel overwrites it.
     */
    void setVerifyLevel(int verifyLevel) {
        this.verifyLevel = verifyLevel;
    }
}
