/*
 * Keeps the device user record and runs device logins. init starts a login and registers the
 * connectivity receiver, which calls login on later reconnects. deviceLogin runs DeviceLoginTask,
 * stamps each emitted record with the zone code, stores it, notifies observers with type 2 and
 * then calls the optional callback. deactivate detaches the SDK success callback and clears the
 * stored data.
 */
package com.taltalia.myeditor.origin.device;

import android.content.Context;

import com.taltalia.mobile.platform.device.DeviceFacade;
import com.taltalia.mobile.platform.device.SuccessCallback;
import com.taltalia.myeditor.apicore.XYErrorResponse;
import com.taltalia.myeditor.apicore.ApiErrorUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.router.app.device.DeviceLoginCallback;
import com.taltalia.myeditor.router.app.device.DeviceLoginObserver;
import com.taltalia.myeditor.router.app.device.DeviceUserInfo;
import com.taltalia.myeditor.util2.ClickUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class DeviceUserManager {
    private static volatile DeviceUserManager instance;

    private final DeviceUserInfoStore userInfoStore;
    private final DeviceLoginNotifier notifier;
    private final DeviceLoginTask loginTask;

    private DeviceUserManager() {
        userInfoStore = new DeviceUserInfoStore();
        notifier = new DeviceLoginNotifier();
        loginTask = new DeviceLoginTask();
    }

    public static DeviceUserManager getInstance() {
        if (instance == null) {
            synchronized (DeviceUserManager.class) {
                if (instance == null) {
                    instance = new DeviceUserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Same as deviceLogin with no callback; the connectivity receiver triggers logins through
     * this.
     */
    void login() {
        deviceLogin(null);
    }

    DeviceUserInfo getDeviceUserInfo() {
        return userInfoStore.getDeviceUserInfo();
    }

    void deactivate() {
        DeviceFacade.setSuccessCallback((SuccessCallback) null);
        userInfoStore.clearData();
    }

    void deviceLogin(DeviceLoginCallback callback) {
        // Click id and zone code are captured once per call, so a login and its error report use
        // the same zone code even if it changes meanwhile.
        final String srcClickId = ClickUtils.getClickId();
        final String zoneCode = AppStateModel.getInstance().getZoneCode();
        loginTask.loginDevice(srcClickId, userInfoStore).doOnNext(new Consumer<DeviceUserInfo>() {
            @Override
            public void accept(DeviceUserInfo userInfo) throws Exception {
                // Runs before onNext, so observers and the callback see the record already stored
                // with this zone code.
                userInfo.zoneCode = zoneCode;
                userInfoStore.setDeviceUserInfo(userInfo);
                notifier.notifyObservers(2);
            }
        }).subscribe(new Observer<DeviceUserInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DeviceUserInfo deviceUserInfo) {
                // Called for each emitted record; a failed login calls it from onError instead, so
                // a caller waiting on the callback hears back on success and on failure.
                if (callback != null) {
                    callback.onResult();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                boolean reportError = false;
                try {
                    // Error reporting mirrors the app config path: API errors go out with their
                    // error code and zone code, anything else with class name and message.
                    XYErrorResponse err = ApiErrorUtils.toErrorResponse(e);
                    if (err != null) {
                        reportError = true;
                        DeviceLoginReporter.reportError(err.errorCode, zoneCode);
                    }
                } catch (Exception ignored) {
                }
                if (!reportError) {
                    String msg = e.getClass().getSimpleName() + "(" + e.getMessage() + ")";
                    DeviceLoginReporter.reportException(zoneCode, msg);
                }
                if (callback != null) {
                    callback.onResult();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    void init(Context context) {
        LogUtilsV2.d("_DeviceUserManager init()");

        userInfoStore.getDeviceUserInfo();

        // CONNECTIVITY_ACTION is a sticky broadcast, so registering afterwards delivers it at once;
        // the receiver skips that initial one, as this login already runs.
        deviceLogin(null);
        DeviceBroadcastReceiver.register(context);
    }

    void registerObserver(DeviceLoginObserver observer) {
        // Null observers are ignored here; duplicates are dropped by the notifier.
        if (observer == null) {
            return;
        }
        notifier.addObserver(observer);
    }

}
