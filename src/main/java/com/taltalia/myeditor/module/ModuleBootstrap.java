/*
 * Starts the module: initialize stores the Application, installs the callback into IapManager2,
 * registers the config observer when an app service exists, then initialises CoinIapManager;
 * initOptionalModule runs the optional init only when analytics is enabled.
 */
package com.taltalia.myeditor.module;

import android.app.Application;

import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.config.FeatureConfig;
import com.taltalia.myeditor.module.config.RemoteConfigObserver;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.app.IAppService;

/**
 * 编辑器应用模块依赖
 */
public class ModuleBootstrap {

    // 应用上下文
    public static Application application;

    /**
     * 初始化模块
     */
    public static void initialize(Application app, AppCallback callback) {
        application = app;

        IapManager2.install(callback);

        // 注册配置观察者
        IAppService appService = BizServiceManager.getService(IAppService.class);
        // With no app service the observer is not registered, and the rest of initialize still
        // runs.
        if (appService != null) {
            appService.registerAppConfigObserver(RemoteConfigObserver.getInstance());
        }

        com.taltalia.myeditor.module.iap.billing.CoinIapManager.INSTANCE.init(app);
    }

    /**
     * 初始化可选模块
     */
    public static void initOptionalModule() {
        if (FeatureConfig.isAnalyticsEnabled()) {
            // Takes the Context from the IapManager2 instance rather than from the stored
            // application field.
            ModuleInitializer.init(IapManager2.getInstance().getContext());
        }
    }

}
