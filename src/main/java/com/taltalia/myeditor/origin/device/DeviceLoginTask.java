/*
 * Performs a device login: it initialises the device SDK with privacy, country and zone settings,
 * and when the SDK returns a result it decides whether the stored token can be reused or a new one
 * must be fetched. loginDevice seeds a new DeviceUserInfo with the stored token fields and fills
 * in the SDK's device id and duid. It then either emits the old record or calls DeviceLoginApi and
 * fills token, validity and expiry from the response. The work runs on the io scheduler, and
 * shouldLogin reports each decision with its reason.
 */
package com.taltalia.myeditor.origin.device;

import android.text.TextUtils;

import com.taltalia.mobile.platform.device.DeviceCallback;
import com.taltalia.mobile.platform.device.DeviceFacade;
import com.taltalia.mobile.platform.device.model.DeviceConfig;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.origin.device.api.DeviceLoginApi;
import com.taltalia.myeditor.origin.device.api.LoginDeviceResult;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.app.IAppService;
import com.taltalia.myeditor.router.app.device.DeviceUserInfo;
import com.taltalia.myeditor.router.domestic.DomesticAPIProxy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import com.google.gson.Gson;

class DeviceLoginTask {

    private boolean shouldLogin(int loginType, DeviceUserInfo oldDeviceInfo) {
        // 2 is the HTTP device login type
        boolean isHTTPDeviceLogin = (loginType == 2);
        if (isHTTPDeviceLogin) {
            DeviceLoginReporter.reportDecision(true, "DeviceLoginType.TYPE_HTTP");
            return true;
        }

        // Any missing or unusable field of the stored record forces a login, all reported under
        // the same reason string.
        if (oldDeviceInfo == null || TextUtils.isEmpty(oldDeviceInfo.token)
                || oldDeviceInfo.expired <= 0 || oldDeviceInfo.validTime <= 0) {
            DeviceLoginReporter.reportDecision(true, "oldDeviceInfo == null");
            return true;
        }

        // 判断token利用率是否大于一半
        boolean needLogin = System.currentTimeMillis() + oldDeviceInfo.validTime / 2 >= oldDeviceInfo.expired;
        DeviceLoginReporter.reportDecision(needLogin, needLogin ? "expired" : "hitCache");
        return needLogin;

    }

    /**
     * Only records the media source event when IAppService is registered with BizServiceManager;
     * the log line shows whether the lookup returned null.
     */
    private void recordMediaSource() {
        IAppService appService = BizServiceManager.getService(IAppService.class);
        LogUtilsV2.d("TestDeviceMS: device register recordDeviceMediaSource null == appService ? "
                + (null == appService));
        if (appService != null) {
            appService.recordDeviceMediaSourceEvent();
        }
    }


    /**
     * The old info is read before DeviceFacade init, because onResult overwrites the store with a
     * record holding the new deviceId and duid and only the old token fields.
     */
    Observable<DeviceUserInfo> loginDevice(String srcClickId, DeviceUserInfoStore userInfoStore) {
        final DeviceUserInfo oldDeviceInfo = userInfoStore.getDeviceUserInfo();
        // This record is filled in place by onResult and the login response, then stored and
        // emitted, so the store and the emitted value share one object.
        final DeviceUserInfo userInfo = new DeviceUserInfo();
        if (oldDeviceInfo != null) {
            userInfo.token = oldDeviceInfo.token;
            userInfo.expired = oldDeviceInfo.expired;
            userInfo.validTime = oldDeviceInfo.validTime;
        }
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                DeviceConfig config = new DeviceConfig();
                config.isAllowCollectPrivacy = DomesticAPIProxy.isAgreePrivacy();
                config.countryCode = AppStateModel.getInstance().getCountryCode();
                config.zoneCode = AppStateModel.getInstance().getZoneCode();
                config.callback = new DeviceCallback() {

                    @Override
                    public void onEvent(String eventID, HashMap<String, String> hashMap) {
                        UserBehaviorLog.onAliEvent(eventID, hashMap);
                    }

                    @Override
                    public void onResult(int resultDeviceLoginStatus) {
                        // 在这里记录一些信息
                        userInfo.deviceId = DeviceFacade.getUserInfo().deviceId;
                        userInfo.duid = DeviceFacade.getUserInfo().duid;
                        userInfoStore.setDeviceUserInfo(userInfo);
                        // The SDK status is emitted as the login type that shouldLogin checks.
                        // Each onResult call emits again, so one init can lead to more than one
                        // login decision.
                        emitter.onNext(resultDeviceLoginStatus);
                        recordMediaSource();
                    }
                };
                DeviceFacade.init(config);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<Integer, ObservableSource<DeviceUserInfo>>() {
                    @Override
                    public ObservableSource<DeviceUserInfo> apply(Integer loginType) throws Exception {
                        // Reuse emits the record read before init, which still holds its token,
                        // not the one now in the store.
                        if (!shouldLogin(loginType, oldDeviceInfo)) {
                            return Observable.just(oldDeviceInfo);
                        }
                        // Device id and duid are read again from DeviceFacade right before the
                        // request, since the request sends that device id.
                        userInfo.deviceId = DeviceFacade.getUserInfo().deviceId;
                        userInfo.duid = DeviceFacade.getUserInfo().duid;
                        final String deviceFingerprint = DeviceFacade.getFingerPrint();
                        // The login Observable is resubscribed up to three times after an error,
                        // so at most four attempts are made before the error reaches the
                        // subscriber.
                        return DeviceLoginApi.login(userInfo.deviceId,
                                null, deviceFingerprint, srcClickId).retry(3L).map(new Function<LoginDeviceResult, DeviceUserInfo>() {

                            @Override
                            public DeviceUserInfo apply(LoginDeviceResult loginDeviceResult) throws Exception {
                                // Seconds become milliseconds: 7200 valid seconds give validTime
                                // 7,200,000 and expired the current time plus 7,200,000, which
                                // shouldLogin later halves.
                                userInfo.validTime = loginDeviceResult.getData().getValidSeconds() * 1000L;
                                userInfo.expired = loginDeviceResult.getData().getValidSeconds() * 1000L
                                        + System.currentTimeMillis();
                                userInfo.token = loginDeviceResult.getData().getToken();

                                Gson gson = new Gson();
                                LogUtilsV2.d("_DeviceUserManager DeviceUserInfo onNext = " + gson.toJson(userInfo));
                                return userInfo;
                            }
                        });
                    }
                });
    }
}
