/*
 * Runs user-module work when the main activity is created and paused. On create it refreshes the
 * verification level, registers a ContactConfigObserver with the app service, and starts SNS auth
 * handling when the version and privacy checks pass. It also loads the cached account states on an
 * IO thread and drops the local login when the current user's cached state calls for it. On pause
 * it writes the same account state cache back, so the load done on the next create can read it.
 */
package com.taltalia.myeditor.biz.user;

import android.text.TextUtils;
import android.util.Log;

import com.taltalia.auth.AuthResponseHandler;
import com.taltalia.myeditor.biz.user.delete.AccountStateInfo;
import com.taltalia.myeditor.biz.user.delete.AccountStateManager;
import com.taltalia.myeditor.biz.user.session.UserSession;
import com.taltalia.myeditor.biz.user.verify.VerifyStateManager;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.app.IAppService;
import com.taltalia.myeditor.router.domestic.DomesticAPIProxy;
import com.taltalia.myeditor.router.lifecycle.BaseMainActivityLifeCycle;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.sns.base.SnsCallback;
import com.galtafen.framework.VersionInfo;

import io.reactivex.Observer;

import java.util.HashMap;

public class UserMainActivityLifeCycleImpl extends BaseMainActivityLifeCycle {

    @Override
    public void onCreate() {
        super.onCreate();
        // The verification level is refreshed only for a logged-in user while the app state
        // reports China.
        if (UserSession.isLogin() && AppStateModel.getInstance().isInChina()) {
            VerifyStateManager.getInstance().refreshVerifyLevel();
        }

        // The app service lookup may return null, so the observer is registered only when a
        // service is found.
        IAppService iAppService = BizServiceManager.getService(IAppService.class);
        if (iAppService != null) {
            iAppService.registerAppConfigObserver(new ContactConfigObserver());
        }

        if (VersionInfo.getInstance().isVersionCode8Series() && DomesticAPIProxy.isAgreePrivacy()) {
            Log.d("fxq", "initSnsAuth");
            // Auth handling is set up with the application context rather than the activity, and
            // it receives an SnsCallback subclass with an empty body.
            AuthResponseHandler.getInstance().init(mActivity.getApplication(), new SnsCallback() {
            });
        }

        // There is no observeOn, so unless loadCache switches threads itself, onNext runs on the
        // IO thread, and any clearing of user info happens there.
        AccountStateManager.getInstance()
                .loadCache()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<HashMap<String, AccountStateInfo>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(HashMap<String, AccountStateInfo> s) {
                        // With no current user id there is no entry to look up, so the login is
                        // left alone.
                        String userId = UserServiceProxy.getUserId();
                        if (TextUtils.isEmpty(userId)) {
                            return;
                        }
                        // The map is keyed by user id. A user with no cached entry keeps the
                        // login.
                        AccountStateInfo stateInfo = s.get(userId);
                        if (stateInfo != null) {
                            // state 3, or state 1 past its expire time: drop the local login
                            if (stateInfo.state == 3 ||
                                    (stateInfo.state == 1 && System.currentTimeMillis() > stateInfo.expireTime)) {
                                LogUtilsV2.d("xsj : " + System.currentTimeMillis());
                                LogUtilsV2.d("xsj : " + stateInfo.expireTime);
                                // Only the local user info is cleared here; no logout request is
                                // made.
                                UserServiceProxy.clearUserInfo();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the account state cache each time the main activity pauses, so the next onCreate's
        // loadCache can read it back.
        AccountStateManager.getInstance().saveCache();
    }
}
