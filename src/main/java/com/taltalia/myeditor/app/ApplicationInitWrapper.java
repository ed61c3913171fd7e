/*
 * Runs application start-up in three timed phases on the calling thread, bracketed by LaunchTimer
 * marks and phase durations in Log.d. It also queues performBaseInit on TaskExecutor without
 * waiting for it. A separate entry point, scheduleAsyncInit, runs initAsync on TaskExecutor: it
 * sets the locale, logging, consent-gated SDKs and push, and behaviour reporting, then sets
 * ApplicationBase.asyncInitFinished. Both paths use the same consent test: outside China always,
 * inside China only once AppStateModel.isAgree is true. State shared across threads includes
 * ApplicationBase.foregroundCount, ApplicationBase.asyncInitFinished and MiscManager.lastTarget.
 */
package com.taltalia.myeditor.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.syvalio.base.basea.ServicesKt;
import com.jaldeno.api.NetConfig;
import com.taltalia.mobile.component.oss.OssClient;
import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.mobile.core.monitor.reporter.MonitorReporter;
import com.taltalia.mobile.platform.viva_setting.VivaSettingManager;
import com.taltalia.mobile.platform.viva_setting.VivaSettingModel;
import com.taltalia.myeditor.AppNameHelper;
import com.taltalia.myeditor.FeatureFlags;
import com.taltalia.myeditor.MiscManager;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.analytics.EventReporter;
import com.taltalia.myeditor.app.iaputils.IapServiceImpl;
import com.taltalia.myeditor.app.manager.ManagerInitializer;
import com.taltalia.myeditor.app.receiver.NetworkRuntimeBroadcastReceiver;
import com.taltalia.myeditor.app.school.db.SchoolDatabase;
import com.taltalia.myeditor.app.util2.AsyncTaskPatch;
import com.taltalia.myeditor.apicore.AppConfig;
import com.taltalia.myeditor.background.timing.LaunchTimer;
import com.taltalia.myeditor.channel.ChannelHelper;
import com.taltalia.myeditor.consent.manager.ConsentHelper;
import com.taltalia.myeditor.module.ad.route.AdRouteInitializer;
import com.taltalia.myeditor.module.ModuleBootstrap;
import com.taltalia.myeditor.module.iap.goods.VipGoodsLoader;
import com.taltalia.myeditor.module.iap.interceptor.check.PaymentManager;
import com.taltalia.myeditor.perf.PerformanceHelper;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.LocaleUtils;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.OnBehaviorEventListener;
import com.taltalia.myeditor.common.ResourceUtils;
import com.taltalia.myeditor.common.StorageInfo;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtils;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.router.iaphuawei.HuaweiIAPServiceProxy;
import com.taltalia.myeditor.router.lifecycle.BizAppLifeCycleManager;
import com.taltalia.myeditor.router.setting.ISettingRouter;
import com.taltalia.myeditor.xyui.screen.DisplayUtil;
import com.taltalia.rescue.Rescue;
import com.calberix.serverlog.bean.MessageBean;
import com.calberix.serverlog.bean.UserBehaviorBean;
import com.galtafen.framework.TaskExecutor;
import com.galtafen.framework.VersionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApplicationInitWrapper {

    /**
     * A null app does nothing at all. Otherwise every step below runs synchronously, apart from
     * the queued base init.
     */
    public static void initializeApp(ApplicationBase app) {
        if (app == null) {
            return;
        }
        LaunchTimer.recordMainThreadMark("BeforeAppCreateInit");
        // Base init runs on an executor thread at the same time as the rest of this method, and
        // nothing here waits for it to finish.
        TaskExecutor.getInstance().execute(new BaseInitRunnable(app));
        LaunchTimer.recordMainThreadMark("BeforeARouterInit");
        // ARouter is initialised before anything that navigates through it, such as applyLocale.
        initARouter(app);
        LaunchTimer.recordMainThreadMark("ARouter");
        // Each phase is timed from System.currentTimeMillis to its Log.d line. For example, a
        // phase that starts at 1000 and reaches its log at 1085 logs cost=85ms.
        long phase1Start = System.currentTimeMillis();
        AppPreferencesSetting.getInstance().init(app);
        LaunchTimer.recordMainThreadMark("AppPreferencesSettingInit");
        LogUtilsV2.init(false, null);
        LaunchTimer.recordMainThreadMark("LogUtilsV2Init");
        VersionInfo.attachApplication(app);
        ResourceUtils.attachApplication(app);
        LaunchTimer.recordMainThreadMark("ApkInfoInit");
        StorageInfo.attachApplication(app);
        XYMMKVUtil.init(app);
        AppStateModel.getInstance().syncVivaSetting();
        LaunchTimer.recordMainThreadMark("StorageInit");
        // This runs after AppStateModel.syncVivaSetting, so the isInChina value passed here is
        // read after that sync.
        CommonConfigure.attachApplication(app, AppNameHelper.getAppName(VivaBaseApplication.getInstance()), AppStateModel.getInstance().isInChina(), VersionInfo.getInstance().isInternalBuild());
        LaunchTimer.recordMainThreadMark("CommonConfigureInit");
        FeatureFlags.initAppRuntime(app);
        LaunchTimer.recordMainThreadMark("AppRuntimeInit");
        NetworkRuntimeBroadcastReceiver.register(app);
        LaunchTimer.recordMainThreadMark("NetworkRuntimeBRrInit");
        // MonitorReporter key-value events now reach UserBehaviorLog through AliEventForwarder.
        MonitorReporter.setListener(AliEventForwarder.instance);
        LaunchTimer.recordMainThreadMark("QuBusinessMonitorInit");
        HttpConfigurator.init(app);
        ConsentHelper.init(app);
        onPreInit(app);
        warmUpStartupHelper();
        // foregroundCount goes up on each start and down on each stop. With two started activities
        // and one stopped, it is 1. It returns to 0 once no activity is started.
        app.registerActivityLifecycleCallbacks(new ActivityCallbacksAdapter() {
            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);
                ApplicationBase.foregroundCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                super.onActivityStopped(activity);
                ApplicationBase.foregroundCount--;
            }
        });
        app.registerActivityLifecycleCallbacks(new ForegroundSplashCallbacks());
        app.registerActivityLifecycleCallbacks(new ActivityCallbacksAdapter());
        VipGoodsLoader.setUp();
        MediaSourceTracker.init(app.getApplicationContext());
        NetConfig.setParameter("ProductId", VersionInfo.getInstance().getTypeCode());
        StartupTasks.init();
        EventReporter.init(app);
        // The product id given to AppConfig is the same VersionInfo type code given to NetConfig
        // as "ProductId".
        AppConfig.getInstance().setAppKey(ChannelHelper.getAppKey(app));
        AppConfig.getInstance().setProductId(VersionInfo.getInstance().getTypeCode());
        AppListener listener = new AppListener(app);
        MiscManager.getInstance().setListener(listener);
        Log.d("ApplicationInitWrapper", "[phase 1] cost=" + (System.currentTimeMillis() - phase1Start) + "ms");

        long phase2Start = System.currentTimeMillis();
        // Both of these calls have empty bodies in StartupHelper.
        StartupHelper.prepareFeatures(app);
        StartupHelper.prepareServices(app);
        initNotificationSettings(app);
        ManagerInitializer.init();
        LaunchTimer.recordMainThreadMark("XiaoYingInitThread2");
        Log.d("ApplicationInitWrapper", "[phase 2] cost=" + (System.currentTimeMillis() - phase2Start) + "ms");

        long phase3Start = System.currentTimeMillis();
        LaunchTimer.recordMainThreadMark("CrashHelper");
        HuaweiIAPServiceProxy.initHuaWeiSdk(app);
        LaunchTimer.recordMainThreadMark("initHuaWeiSdk");
        app.checkFirebasePerfDisable(true);
        LaunchTimer.recordMainThreadMark("checkFirebasePerfDisable");
        MainInitTasks.execute();
        PerformanceHelper.init(app);
        LaunchTimer.recordMainThreadMark("initVivaMonitor");
        // ModuleBootstrap and AdRouteInitializer each get a separate IapServiceImpl instance.
        ModuleBootstrap.initialize(app, new IapServiceImpl());
        AdRouteInitializer.init(app, new IapServiceImpl());
        LaunchTimer.recordMainThreadMark("AD_IAP");
        AppStateModel.getInstance();
        boolean isGDPRAgree = AppStateModel.isAgree();
        LogUtilsV2.d("MMKVTest : 1 isChina = " + AppStateModel.getInstance().isInChina() + " , isAgree = " + isGDPRAgree);
        // The condition reduces to "not in China, or agreed". Outside China the SDKs always start.
        // In China with isAgree false they do not start here.
        if (!AppStateModel.getInstance().isInChina() || (AppStateModel.getInstance().isInChina() && isGDPRAgree)) {
            com.taltalia.myeditor.app.sdk.SdkInitializer.init();
        }
        PaymentManager.initGoogleBilling();
        LaunchTimer.recordMainThreadMark("UB");
        // performOnCreate must run before performOnCreateFinished on the same manager instance.
        BizAppLifeCycleManager lifeCycleManager = new BizAppLifeCycleManager(app);
        lifeCycleManager.performOnCreate();

        LaunchTimer.recordMainThreadMark("LifeCycle");
        LaunchTimer.recordMainThreadMark("initAdsSDK");
        lifeCycleManager.performOnCreateFinished();
        LaunchTimer.recordMainThreadMark("performOnCreateFinished");
        StartupCostReporter.reportElapsedCost(app.getApplicationContext());
        LaunchTimer.recordMainThreadMark("XiaoYingInitThread2");
        Log.d("ApplicationInitWrapper", "[phase 3] cost=" + (System.currentTimeMillis() - phase3Start));
        AsyncTaskPatch.installRejectionHandler();
    }

    private static void warmUpStartupHelper() {
        StartupHelper.setUpTrackers();
    }

    /**
     * A null app is ignored. Otherwise initAsync is queued on TaskExecutor and this returns at
     * once.
     */
    public static void scheduleAsyncInit(ApplicationBase app) {
        if (app == null) return;
        TaskExecutor.getInstance().execute(new AsyncInitRunnable(app));
    }

    /**
     * Runs on an executor thread. applyLocale navigates through ARouter, so it relies on
     * initializeApp having already run initARouter.
     */
    static void initAsync(ApplicationBase app) {
        Log.d("ApplicationInitWrapper", "[initAsync]");
        initapplication_i_2();

        AppStateModel.getInstance().isGDPRAgree();
        initapplication_i_3();
        applyLocale(app);
        initapplication_i_4();
        DisplayUtil.init(app, ClickUtils.getDisplayOption());

        initapplication_i();
        AppContext.init(app);
        VivaSettingModel vivaSettingModel = VivaSettingManager.getModel(app);
        // for log
        if (AppPreferencesSetting.getInstance().getAppSettingBoolean("key_logger_event_to_web", false) || vivaSettingModel.mLoggerEnable) {
            UserBehaviorLog.setLoggerDebug(true);
            Log.d("ApplicationInitWrapper", "Logger.initEventWebSite(mContext);");
        }
        String appKey = ClickUtils.getAppkey(app);
        // The match is on the lowercased key, so a key such as "AbTs1" becomes "abts1" and counts
        // as internal. A null key does not.
        boolean isInternalVersion = appKey != null && appKey.toLowerCase().contains("ts");
        if (isInternalVersion) {
            LogUtilsV2.init(true, "QQQVVV");
        }
        recordRecentTaskIntent(app);

        app.onStartupEvent(ChannelHelper.getChannelName(app));
        com.taltalia.myeditor.app.sdk.SdkInitializer.initAsync();

        initRescueSdk(app);

        if (LogUtilsV2.Logable) {
            LogUtilsV2.initLoggerWriterAdapter();
        }

        UserBehaviorUtils.recordCountrySimInfoEvent();
        AppStateModel.getInstance();
        boolean isGDPRAgree = AppStateModel.isAgree();
        LogUtilsV2.d("MMKVTest : 1 isChina = " + AppStateModel.getInstance().isInChina() + " , isAgree = " + isGDPRAgree);
        // This is the same consent test as in phase 3. Any exception from push set-up is
        // swallowed, so the steps after it still run.
        if (!AppStateModel.getInstance().isInChina() || (AppStateModel.getInstance().isInChina() && isGDPRAgree)) {
            StartupHelper.onPrivacyAgreed(app);
            try {
                com.taltalia.myeditor.app.push.PushInitializer.initPushClient(VivaBaseApplication.getInstance());
            } catch (Exception ignored) {}
        }
        OssClient.init(app, null);

        // Each behaviour event is wrapped as a "userBehavior" MessageBean holding the account type
        // and parameters, then sent to ServerLogClient. A failure there is dropped so that logging
        // never throws into the caller.
        UserBehaviorLog.setOnBehaviorEventListener(new OnBehaviorEventListener(){

            @Override
            public void onEvent(String accountType, Map<String, String> mapParams) {
                try {
                    MessageBean<UserBehaviorBean> msg = new MessageBean<>();
                    msg.setType("userBehavior");
                    msg.setData(new UserBehaviorBean(accountType, mapParams));
                    com.calberix.serverlog.client.ServerLogClient.INSTANCE.report(msg);
                } catch (Exception ignored) {
                }
            }
        });
        Log.d("faceBookInit", "app initAsync ok");
        ServicesKt.getInstance().initServices();
        // The template component (template centre, installed xyt templates): the home feed and the editors' template lists read it.
        // It installs the built-in templates ("assets_android://" files), which the engine reads: the engine starts first.
        try {
            com.taltalia.mobile.engine.EngineContext.getEngine();
            com.taltalia.myeditor.editorx.template.TemplateInitializer.instance.init();
        } catch (Exception e) {
            LogUtilsV2.e("ApplicationInitWrapper", e);
        }
        // The flag becomes true before AsyncInitTasks, the observers, DeviceInfoCenter,
        // SchoolDatabase and the ad router have run. So a true value does not mean those steps are
        // done.
        ApplicationBase.asyncInitFinished = true;
        AsyncInitTasks.execute();
        com.galtafen.framework.error.ErrorHandler.setCallback(new com.galtafen.framework.error.ErrorHandler.Callback() {
            @Override
            public void onError(Exception e) {
                LogUtilsV2.e("VivaError", e);
            }
        });
        com.taltalia.myeditor.origin.appconfig.AppConfigCenter.setObserver(new com.taltalia.myeditor.app.observer.AppConfigObserver());
        // The device observer is registered before DeviceInfoCenter.init runs.
        com.taltalia.myeditor.origin.device.DeviceInfoCenter.registerObserver(new com.taltalia.myeditor.app.observer.DeviceObserver());
        com.taltalia.myeditor.origin.device.DeviceInfoCenter.init(app);
        SchoolDatabase.getInstance().init(app);
        UserBehaviorLog.setUserProperty(AppStateModel.getInstance().getCountryCode(), ClickUtils.getUserPropertyValue());
        StartupHelper.initAdRouter(app);
    }

    static void performBaseInit(ApplicationBase application) {
        AppStartupHelper.instance.init(application);
    }

    private static void onPreInit(Context context) {}

    private static void initNotificationSettings(Context context) {
        // The notification preference is read, with default true, only when neither the runtime
        // check nor the config check forbids push.
        if (!PushForbiddenChecker.isPushForbidden() && !PushForbiddenChecker.isPushForbiddenByConfig()) {
            XYMMKVUtil.getBoolean("pref_receive_notification", true);
        }
    }

    private static void initRescueSdk(Context ctx) {
        if (ctx == null) {
            return;
        }
        Rescue.init(VivaBaseApplication.getInstance());
        // Rescue is enabled in every build. Keys whose lowercased form contains "pt" return here,
        // so they skip the buffer and debug mode that all other keys, including a null key, turn
        // on.
        Rescue.clearBefore(7);
        Rescue.setEnable(true);
        String appKey = ClickUtils.getAppkey(ctx);
        boolean isProductionLine = appKey != null && appKey.toLowerCase().contains("pt");
        if (isProductionLine) {
            return;
        }
        Rescue.setBufferEnabled(true);
        Rescue.setDebug(true);
    }

    public static void initAfterAgree(Application app) {}

    public static void initapplication_i() {
        System.out.println("==>checkbase: init cua i");
    }

    public static void initapplication_i_2() {
        System.out.println("==>checkbase: init cua i 2");
    }

    public static void initapplication_i_3() {
        System.out.println("==>checkbase: init cua i 3");
    }

    public static void initapplication_i_4() {
        System.out.println("==>checkbase: init cua i 4");
    }

    private static void initARouter(Application application) {
        long startTime = System.currentTimeMillis();
        // The route table is primed before ARouter.init. The Log.d line reports the combined time
        // of both.
        com.taltalia.myeditor.app.route.AppRouteTable.prime(application);
        com.alibaba.android.arouter.launcher.ARouter.init(application);
        Log.d("ApplicationInitWrapper", "ARouter cost=" + (System.currentTimeMillis() - startTime) + "ms");
    }

    public static void applyLocale(Application application) {
        ISettingRouter settingRouter = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ISettingRouter.class);
        // If no ISettingRouter is registered, the current locale is left unchanged.
        if (settingRouter != null) {
            LocaleUtils.setAppLocale(application, LocaleUtils.getLocaleByTag(settingRouter.getAppSettedLocaleModel(application).value));
        }
    }

    private static void recordRecentTaskIntent(Application application) {
        try {
            // Only the first task with non-null task info is used: its base intent string goes
            // into MiscManager.lastTarget. Any exception, including one from a null task list, is
            // caught and printed, so start-up continues.
            List<ActivityManager.AppTask> appTaskList = getAppTasks(application);
            for (ActivityManager.AppTask task : appTaskList) {
                ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
                if (taskInfo == null) {
                    continue;
                }
                MiscManager.lastTarget = taskInfo.baseIntent.toString();
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static List<ActivityManager.AppTask> getAppTasks(Application application) {
        // A null application yields null. A missing ActivityManager yields an empty list.
        if (application == null) {
            return null;
        }
        List<ActivityManager.AppTask> tasks = new ArrayList<>();
        ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return tasks;
        }
        return activityManager.getAppTasks();
    }
}
