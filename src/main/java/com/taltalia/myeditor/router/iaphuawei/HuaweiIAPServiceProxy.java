package com.taltalia.myeditor.router.iaphuawei;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltalia.myeditor.router.BizServiceManager;

/**
 * Starts Huawei's in-app purchase SDK when the Huawei purchase module is present (it is not in
 * this build, so this does nothing).
 */
public class HuaweiIAPServiceProxy {

    public static final String SERVICE_NAME = "/XYIapHuawei/HuaweiIAPService";

    /** The Huawei purchase module's service. */
    public interface IHuaweiIAPService extends IProvider {
        void initHuaWeiSdk(Application application);
    }

    public static void initHuaWeiSdk(Application application) {
        IHuaweiIAPService service = BizServiceManager.getService(SERVICE_NAME, IHuaweiIAPService.class);
        if (service != null) {
            service.initHuaWeiSdk(application);
        }
    }
}
