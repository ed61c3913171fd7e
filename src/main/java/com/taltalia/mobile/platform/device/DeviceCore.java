/*
 * Registers this device with the server and keeps the result, through one shared instance per
 * process. init checks the config, then on an IO thread builds a request of device identifiers,
 * reports an install or upgrade, and uses checkNeedLogin to choose between a full registration
 * (login) and uploading newly allowed IDs (updateDeviceInfo). Both requests save their results in
 * the UserStore and report outcomes through DeviceReporter, and the userInfo field mirrors the
 * stored user info. deactivate asks the server to deactivate the device and then clears local
 * state on both the success and the error path. The loggingIn and updatingDeviceInfo flags make
 * repeat calls return early while a request of that kind is running.
 */
package com.taltalia.mobile.platform.device;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.taltalia.mobile.platform.device.store.UserStore;
import com.taltalia.mobile.platform.device.api.DeviceApiProxy;
import com.taltalia.mobile.platform.device.api.model.DeviceResponse;
import com.taltalia.mobile.platform.device.util.DeviceUtil;
import com.taltalia.mobile.platform.device.util.MediaUtil;
import com.taltalia.mobile.platform.device.util.OaidHelper;
import com.taltalia.mobile.platform.device.model.DeviceConfig;
import com.taltalia.mobile.platform.device.model.DeviceRequest;
import com.taltalia.mobile.platform.device.model.DeviceUserInfo;
import com.taltalia.mobile.platform.device.model.ReportRequest;
import com.taltalia.mobile.platform.fingerprint.DeviceFingerprint;
import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.BaseResponse;
import com.taltalia.mobile.platform.util.AppLogger;
import com.taltalia.mobile.platform.util.Preconditions2;
import com.ta.utdid2.device.UTDevice;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;

/**
 * 设备统计功能的核心业务逻辑
 */
public class DeviceCore {

    /**
     * Created lazily and marked volatile, so the double-checked locking in getInstance publishes a
     * fully built object.
     */
    private static volatile DeviceCore instance;
    /**
     * Set by init. buildRequest, login and the init pipeline read it, so those paths need init to
     * have run first.
     */
    private DeviceConfig config;

    /**
     * Stops login from starting a second registration. It is set under the instance lock and
     * cleared in both observer callbacks.
     */
    private volatile boolean loggingIn = false;
    /**
     * Set while an update request runs, so repeat updateDeviceInfo calls return early. It is
     * cleared in both observer callbacks and on the path where no identifiers are found.
     */
    private boolean updatingDeviceInfo = false;
    /**
     * Becomes true after the first init pipeline succeeds, so onResult(1) is sent at most once per
     * process even if init is called again.
     */
    private volatile boolean initialized = false;
    /**
     * In-memory copy of the registered user. login sets it, getCachedUserInfo loads it from the
     * store when it is null, and clearAndNotify resets it.
     */
    private volatile DeviceUserInfo userInfo;
    /**
     * Persistent store for the fingerprint request, the registered user info and the flag that
     * marks the privacy IDs as sent.
     */
    private final UserStore cache = new UserStore();

    private DeviceCore() {

    }

    /**
     * Package-private; outside callers reach it through DeviceFacade.
     */
    static DeviceCore getInstance() {
        if (instance == null) {
            synchronized (DeviceCore.class) {
                if (instance == null) {
                    instance = new DeviceCore();
                }
            }
        }
        return instance;
    }

    /**
     * The OAID, Android ID and advertising ID are added only when config.isAllowCollectPrivacy is
     * set; otherwise those fields stay unset. The uuid comes from getFingerPrint, so an already
     * stored uuid is reused.
     */
    private DeviceRequest buildRequest() {
        DeviceRequest request = new DeviceRequest();
        if (config.isAllowCollectPrivacy) {
            // The helper's SDK is initialised before the static getOaid value is read.
            OaidHelper oaidHelper = new OaidHelper(ApiClientFactory.getContext());
            oaidHelper.initSdk(ApiClientFactory.getContext());
            request.setOaid(OaidHelper.getOaid());
            request.setDeviceId(DeviceUtil.getAndroidId());
            request.setIdfaId(DeviceUtil.getAdvertisingId());
        }
        request.setUuid(getFingerPrint());
        Context context = ApiClientFactory.getContext();
        // Each third-party ID lookup catches Throwable, so a missing or failing library leaves
        // only that field unset and does not break the init pipeline that calls this method.
        try {
            //utdid
            request.setUtdid(UTDevice.getUtdid(context));
        } catch (Throwable ignored) {
        }

        try {
            //AF
            request.setAppsflyerId(AppsFlyerLib.getInstance().getAppsFlyerUID(context));
        } catch (Throwable ignored) {
        }

        request.setCountryCode(config.countryCode);
        request.setDeviceInfo(new Gson().toJson(DeviceUtil.getDeviceInfoMap()));
        return request;
    }

    /**
     * Sends the device info JSON and album names on an IO thread. The outcome is only logged:
     * nothing is retried or passed back. init calls it only when privacy collection is allowed and
     * the store says a refresh is due.
     */
    private void reportInfoToServer(){
        ReportRequest reportRequest = new ReportRequest();
        reportRequest.setDeviceInfo(new Gson().toJson(DeviceUtil.getDeviceInfoMap()));
        reportRequest.setAlbumName(MediaUtil.getAlbumNames(ApiClientFactory.getContext()));

        DeviceApiProxy.report2(reportRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        AppLogger.d("DeviceLogin:", "reportDeviceInfo Success = " + new Gson().toJson(reportRequest));
                        AppLogger.d("DeviceLogin:", "reportDeviceInfo Success = " + new Gson().toJson(response));
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.e("DeviceLogin:", "reportDeviceInfo onError = " + new Gson().toJson(reportRequest));
                        AppLogger.e("DeviceLogin:", "reportDeviceInfo onError = ", e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Reports the deactivation with the IDs from the stored fingerprint, if there is one. It then
     * wipes the store and userInfo, so the next checkNeedLogin returns true, and finally notifies
     * the caller on the main thread.
     */
    private void clearAndNotify(final SuccessCallback callback) {
        DeviceRequest request = cache.getFingerPrint();
        if (request != null) {
            // 清除缓存时上报
            DeviceReporter.reportDeactivate(request.getUuid(), request.getDeviceId(), request.getIdfaId());
        }
        cache.clear();
        userInfo = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * The stored fingerprint is sent as is, which may be null if the device never registered.
     * onNext and onError both call clearAndNotify, so local data is cleared and the callback runs
     * whatever the server answers.
     */
    void deactivate(SuccessCallback successCallback) {
        final SuccessCallback callback = successCallback;
        DeviceApiProxy.deactivateDevice2(cache.getFingerPrint())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        clearAndNotify(callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        clearAndNotify(callback);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The config, its zoneCode, countryCode and callback must be non-null.
     */
    void init(DeviceConfig deviceConfig) {
        Preconditions2.checkNotNull(deviceConfig);
        Preconditions2.checkNotNull(deviceConfig.zoneCode);
        Preconditions2.checkNotNull(deviceConfig.countryCode);
        Preconditions2.checkNotNull(deviceConfig.callback);

        // The reporter gets the callback before the pipeline starts, so the install or upgrade
        // event below can be delivered.
        DeviceReporter.setConfig(deviceConfig);
        config = deviceConfig;

        // Single.just(true) only moves the blocking work in map onto an IO thread.
        Single.just(true)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        DeviceRequest request = buildRequest();
                        // A failure while reporting the install or upgrade is itself reported and
                        // swallowed, so the login check still runs.
                        try {
                            DeviceReporter.reportInstallOrUpgrade(request);
                        } catch (Throwable throwable) {
                            DeviceReporter.reportInstallError(throwable);
                        }
                        // The zoneCode from config is compared with the zone saved at
                        // registration.
                        final boolean needLogin = checkNeedLogin(config.zoneCode);
                        if (needLogin) {
                            // The request built above is reused for registration, so the reported
                            // and registered identifiers match.
                            login("Init", request);
                        } else if (!cache.isCollect()
                                && deviceConfig.isAllowCollectPrivacy) {
                            // Reached when the device is already registered, collection is
                            // allowed, but the IDs are not marked as sent. If the stored
                            // fingerprint has none of the three IDs, for example because it was
                            // registered before permission was given, they are uploaded. Otherwise
                            // they were already sent, so only the flag is set.
                            DeviceRequest fingerPrint = cache.getFingerPrint();
                            if (TextUtils.isEmpty(fingerPrint.getDeviceId())
                                    && TextUtils.isEmpty(fingerPrint.getOaid())
                                    && TextUtils.isEmpty(fingerPrint.getIdfaId())) {
                                updateDeviceInfo("Init");
                            } else {
                                cache.setCollect(true);
                            }
                        }
                        // A true result means login was started asynchronously; its own observer
                        // sends onResult(2).
                        return needLogin;
                    }
                }).subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                // Only the first successful init sends onResult(1), and only when no registration
                // was needed.
                if (!initialized) {
                    if (!aBoolean && config.callback != null) {
                        //无需更新用户
                        config.callback.onResult(1);
                    }
                }
                initialized = true;
                // Device info is sent both as an event and to the server, only with privacy
                // permission and when the store's refresh check passes.
                if (config.isAllowCollectPrivacy && cache.shouldRefreshDevice()) {
                    DeviceReporter.reportDeviceInfo();
                    reportInfoToServer();
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    //设备登录 region---------------------------------------------------------------------------------
    void login(final String from, final DeviceRequest request) {
        // The check-and-set runs under the lock, so of two concurrent callers only one registers.
        // The other returns without any callback.
        synchronized (this) {
            if (loggingIn) {
                AppLogger.d("DemoHttpCore","DeviceLogin: isWorking");
                return;
            }
            loggingIn = true;
        }
        // The privacy flag is read once, so the saved collect flag and the reported value match
        // the request that was sent.
        final boolean allowCollectPrivacy = config.isAllowCollectPrivacy;
        // retry(1L) resubscribes once after an error, so a transient failure gets two attempts in
        // total.
        DeviceApiProxy.deviceRegister(request)
                .retry(1L)//自动重试
                .observeOn(Schedulers.io())
                .map(new Function<DeviceResponse, DeviceUserInfo>() {
                    @Override
                    public DeviceUserInfo apply(DeviceResponse deviceResponse) throws Exception {
                        // A response with success false is turned into an exception and goes to
                        // onError, so nothing is saved.
                        if (!deviceResponse.success) {
                            int errorCode = deviceResponse.code;
                            String msg = deviceResponse.message;
                            throw new Exception("Device Login Failed errorCode=" + errorCode + ",msg=" + msg);
                        } else {
                            // deviceId comes from duidDigest. The zone and current device model
                            // are stored so that later checkNeedLogin calls can detect SwitchZone
                            // and ModelChange.
                            DeviceUserInfo deviceUserInfo = new DeviceUserInfo();
                            deviceUserInfo.deviceId = deviceResponse.dataObj.duidDigest;
                            deviceUserInfo.duid = deviceResponse.dataObj.duid;
                            deviceUserInfo.zoneCode = config.zoneCode;
                            deviceUserInfo.lastRequestTime = System.currentTimeMillis();
                            deviceUserInfo.deviceModel = DeviceUserInfo.getDeviceModel();
                            deviceUserInfo.matchType = deviceResponse.dataObj.matchType;
                            deviceUserInfo.registerDuration = deviceResponse.dataObj.registerDuration;
                            // Memory and store are updated together. Saving the fingerprint keeps
                            // the uuid stable, and the collect flag records whether the privacy
                            // IDs went with this registration.
                            userInfo = deviceUserInfo;
                            cache.saveFingerPrint(request);
                            cache.saveDeviceUserInfo(deviceUserInfo);
                            cache.setCollect(allowCollectPrivacy);
                            AppLogger.d("DeviceLogin:", "deviceLogin Success = " + new Gson().toJson(deviceResponse));
                            AppLogger.d("DeviceLogin:", "deviceLogin Success = " + new Gson().toJson(deviceUserInfo));
                            return deviceUserInfo;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeviceUserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DeviceUserInfo response) {
                        // matchType is read from the userInfo field, not the onNext argument, and
                        // falls back to -1 if it is null.
                        int matchType = userInfo != null ? userInfo.matchType : -1;
                        DeviceReporter.reportRegisterResult(request, allowCollectPrivacy, matchType, from, null);
                        // Cleared on the main thread in both onNext and onError, so a later login
                        // can start.
                        loggingIn = false;
                        if (config.callback != null) {
                            //有更新用户
                            config.callback.onResult(2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Passing -1 makes reportRegisterResult record success as "false".
                        DeviceReporter.reportRegisterResult(request, allowCollectPrivacy, -1, from, e);
                        AppLogger.e("DeviceLogin:", "deviceLogin onError = ", e);
                        loggingIn = false;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A null result is not remembered, so the next call reads the store again.
     */
    DeviceUserInfo getCachedUserInfo() {
        if (userInfo != null) {
            return userInfo;
        }else {
            userInfo = cache.getDeviceUserInfo();
            return userInfo;
        }
    }

    /**
     * Checks run in order and the first one that fails returns true after reporting its reason: no
     * stored user or deviceId, then a model change, then a zone mismatch. For example, a stored
     * zone "A" with the parameter "B" reports SwitchZone and returns true.
     */
    boolean checkNeedLogin(String currentCountryCode) {
        DeviceUserInfo device = getCachedUserInfo();
        if (device == null || TextUtils.isEmpty(device.deviceId)) {
            DeviceReporter.reportCheckReason(true, "DeviceUserInfo is null,Need Login");
            return true;
        }

        // Skipped when the current model is empty. A stored model that is empty counts as a
        // change, but reportModelChange then sends no model event.
        if (!TextUtils.isEmpty(DeviceUserInfo.getDeviceModel())&& (TextUtils.isEmpty(device.deviceModel) ||!device.deviceModel.equals(DeviceUserInfo.getDeviceModel()))){
            DeviceReporter.reportCheckReason(true, "ModelChange");
            DeviceReporter.reportModelChange(device.deviceModel, DeviceUserInfo.getDeviceModel());
            return true;
        }

        if (TextUtils.isEmpty(device.zoneCode) || !device.zoneCode.equals(currentCountryCode)) {
            DeviceReporter.reportCheckReason(true, "SwitchZone");
            return true;
        }

        // Passing all checks reports no reason event; it is only logged.
        AppLogger.d("DemoHttpCore","DeviceLogin: device.zone = "+device.zoneCode+",currentZone = " + currentCountryCode);
        return false;
    }
    //设备登录 endregion---------------------------------------------------------------------------------


    ///设备指纹

    public String getFingerPrint() {
        // The stored uuid is preferred so the fingerprint stays stable after registration. Without
        // one, a fresh value is computed on each call and is not saved.
        DeviceRequest request = cache.getFingerPrint();
        if (request != null && !TextUtils.isEmpty(request.getUuid())) {
            return request.getUuid();
        } else {
            return DeviceFingerprint.getFingerprint(ApiClientFactory.getContext());
        }
    }

    //设备权限信息更新
    void updateDeviceInfo(final String from) {
        // Does nothing while an update is running or once the IDs are marked as sent.
        if (updatingDeviceInfo || cache.isCollect()) {
            return;
        }
        updatingDeviceInfo = true;
        // The cached user info is captured to become the map result; the response data itself is
        // not stored.
        final DeviceUserInfo deviceFromCache = getCachedUserInfo();
        final DeviceRequest request = new DeviceRequest();
        OaidHelper oaidHelper = new OaidHelper(ApiClientFactory.getContext());
        oaidHelper.initSdk(ApiClientFactory.getContext());
        request.setOaid(OaidHelper.getOaid());
        request.setDeviceId(DeviceUtil.getAndroidId());
        request.setIdfaId(DeviceUtil.getAdvertisingId());
        // When the device offers none of the three IDs, it is still marked as sent, so later inits
        // do not try again. The code -888 is reported and no request is made.
        if (TextUtils.isEmpty(request.getOaid())
                && TextUtils.isEmpty(request.getDeviceId())
                && TextUtils.isEmpty(request.getIdfaId())) {
            AppLogger.d("DeviceLogin:", "deviceInfoUpdate params null = ");
            updatingDeviceInfo = false;
            cache.setCollect(true);
            DeviceReporter.reportUpdateResult(request, -888, from, null);
            return;
        }
        DeviceApiProxy.updateDeviceInfo(request)
                .retry(1L)//自动重试
                .observeOn(Schedulers.io())
                .map(new Function<DeviceResponse, DeviceUserInfo>() {
                    @Override
                    public DeviceUserInfo apply(DeviceResponse deviceResponse) throws Exception {
                        // The server code is reported before the success check, so a failed
                        // response is reported twice: once here with its code, and again in
                        // onError with -999.
                        DeviceReporter.reportUpdateResult(request, deviceResponse.code, from, null);
                        if (!deviceResponse.success) {
                            int errorCode = deviceResponse.code;
                            String msg = deviceResponse.message;
                            throw new Exception("deviceInfoUpdate errorCode=" + errorCode + ",msg=" + msg);
                        } else {
                            // Patches the fingerprint saved by login, replacing only the three IDs
                            // and keeping its uuid.
                            DeviceRequest currentRequest = cache.getFingerPrint();
                            currentRequest.setOaid(request.getOaid());
                            currentRequest.setDeviceId(request.getDeviceId());
                            currentRequest.setIdfaId(request.getIdfaId());
                            cache.saveFingerPrint(currentRequest);
                            cache.setCollect(true);

                            AppLogger.d("DeviceLogin:", "allowCollectPrivacy deviceInfoUpdate Result Success = " + new Gson().toJson(deviceFromCache));
                            return deviceFromCache;
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Observer<DeviceUserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DeviceUserInfo response) {
                        // Cleared on success, and on error below, so a later call can run again.
                        updatingDeviceInfo = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        updatingDeviceInfo = false;

                        DeviceReporter.reportUpdateResult(request, -999, from, e);
                        AppLogger.e("DeviceLogin:", "allowCollectPrivacy deviceInfoUpdate Result onError = ", e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


}
