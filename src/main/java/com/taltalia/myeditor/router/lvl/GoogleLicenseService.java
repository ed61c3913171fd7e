/*
 * ARouter provider contract for a license check run from an activity with two listeners, plus
 * following the last licensing URL and releasing the service.
 */
package com.taltalia.myeditor.router.lvl;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Funtion: 授权验证服务
 */
public interface GoogleLicenseService extends IProvider {
    /**
     * <p>调用授权验证</p>
     */
    void checkLicense(Activity activity, GoogleLicenseErrorListener mOnFailedListener, GoogleLicenseErrorListener authSuperSuccessListener);

    void followLastLicensingUrl(Activity activity);

    void release();
}
