/*
 * Drives application startup. attachBaseContext records the start time, gives secondary processes
 * their own WebView data directory, starts cold-start timing in the main process, installs the
 * crash handler and queues AppInitRunnable on the main looper. onCreate then runs synchronous init
 * followed by async scheduling, but only in the main process and only when the component check
 * finds nothing missing. It also reports startup cost and passes memory-pressure callbacks to
 * export state reporting. Static volatile flags hold startup state that other code reads.
 */
package com.taltalia.myeditor.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.syvalio.base.ActivityStack;
import com.syvalio.base.basea.ServicesKt;
import com.taltalia.mobile.component.miss_component.MissComponentChecker;
import com.taltalia.myeditor.ProcessUtils;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.background.timing.LaunchTimer;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;
import com.taltalia.myeditor.editor.export.beaut.ExportStateManager;
import com.calberix.component.ComponentConfig;
import com.calberix.component.ComponentInitializer;
import com.calberix.develop.DevelopConfig;
import com.calberix.develop.DevelopManager;
import com.calberix.serverlog.config.ServerLogConfig;
import com.calberix.serverlog.config.ServerLogManager;

import java.util.HashMap;

public class ApplicationBase extends VivaBaseApplication {

    /**
     * isForeground treats any value above zero as foreground; nothing in this class changes the
     * count.
     */
    public static int foregroundCount;
    public static volatile boolean isStartupComplete;
    public static volatile boolean isSplashShown;
    public static volatile boolean isMainReady;
    public static volatile boolean asyncInitFinished;

    /**
     * Posting defers AppInitRunnable until the main thread finishes its current work, including
     * this lifecycle callback.
     */
    private void postStartupTask() {
        Handler mainHandler = new Handler(getMainLooper());
        mainHandler.post(AppInitRunnable.INSTANCE);
    }

    /**
     * Cost is measured from stateStartTime, which is set in attachBaseContext, and values under 10
     * ms or over 20 s are not reported. For 3450 ms, allCost is "3450" and allCostInit is "3", in
     * whole seconds. Foreground mode, meaning ActivityStack reports a started activity, stores
     * both cost and mode in MMKV, while background mode stores only the mode. Exceptions are
     * printed and swallowed, so reporting cannot break the caller.
     */
    static void logAppStartCost() {
        long allCost = System.currentTimeMillis() - stateStartTime;
        if (allCost < 10 || allCost > 20 * 1000) {
            return;
        }
        try {
            HashMap<String, String> mapInfo = new HashMap<>();
            mapInfo.put("allCost", String.valueOf(allCost));
            mapInfo.put("allCostInit", String.valueOf(allCost / 1000));
            String logMsg;
            if (ActivityStack.getInstance().getStartedCount() > 0) {
                // 前台启动
                mapInfo.put("mode", "Foreground");
                XYMMKVUtil.putLong("key_app_start_cost_time", allCost);
                XYMMKVUtil.putString("key_app_start_mode", "Foreground");

                if (!TextUtils.isEmpty(ActivityStack.getInstance().getCurrentName())) {
                    mapInfo.put("page", ActivityStack.getInstance().getCurrentName());
                }
                logMsg = "前台启动 cost = " + allCost;
            } else {
                // 后台启动
                mapInfo.put("mode", "Background");
                XYMMKVUtil.putString("key_app_start_mode", "Background");
                logMsg = "后台启动 cost = " + allCost;
            }
            Log.e("AppState : ", logMsg);
            UserBehaviorLog.onKVEvent("event_app_start", mapInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logBase1() {
        System.out.println("==>checkbase: on create");
    }

    public static void logBase2() {
        System.out.println("==>checkbase: not init");
    }

    @Override
    protected void attachBaseContext(Context base) {
        // appState becomes 2 only at the end of onCreate in the main process; processes that
        // return early keep 1.
        appState = 1;
        stateStartTime = System.currentTimeMillis();

        // Marked before super.attachBaseContext so the timing starts as early as possible.
        StartupCostReporter.markStartTime();

        ProcessUtils.init(base);

        super.attachBaseContext(base);

        // Each non-main process needs its own WebView data directory
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            if (!ProcessUtils.isMainProcess()) {
                WebView.setDataDirectorySuffix(Application.getProcessName());
            }
        }

        // - 如果是主进程，开始记录冷启动耗时
        if (ProcessUtils.isMainProcess()) {
            LaunchTimer.startTiming("cold_start");
            LaunchTimer.recordMainThreadMark("XYMultiDex");
        }

        // + 记录主线程耗时 VivaAppCrashHandler
        LaunchTimer.recordMainThreadMark("VivaAppCrashHandler before");
        // The marks on both sides time the crash handler installation.
        CrashHandler.getInstance().install();
        LaunchTimer.recordMainThreadMark("VivaAppCrashHandler after");

        // exe startup task
        postStartupTask();

        LaunchTimer.recordMainThreadMark("InitAppState");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logBase1();
        // Secondary processes, and installs where required components are missing, skip all
        // initialisation below.
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        MissComponentChecker componentChecker = MissComponentChecker.from(ApplicationBase.this);
        if (componentChecker.isMissing()) {
            return;
        }
        // - 开始记录主线程耗时
        long time_start = SystemClock.elapsedRealtime();
        // init runs on the main thread before async work is scheduled, and the logged cost covers
        // both steps.
        init();
        initAsync();

        long time_end = SystemClock.elapsedRealtime();
        Log.d("ApplicationBase", "[onCreate] init time cost: " + (time_end - time_start));

        logBase2();
        appState = 2;
    }

    protected void checkFirebasePerfDisable(boolean disable) {

    }

    /**
     * Every trim level, not only severe ones, ends export reporting; the level is included in the
     * message.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        final String tips = "Application onTrimMemory,level is " + level;
        ExportStateManager.getInstance().reportExportEnd(tips);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        final String tips = "Application onLowMemory";
        ExportStateManager.getInstance().reportExportEnd(tips);
    }

    /**
     * DevelopManager must be set up first, because the server log config reads
     * DevelopManager.isEnabled.
     */
    private void init() {
        // 功能配置
        DevelopConfig baseConfig =
                new DevelopConfig.Builder()
                        .setContext(this)
                        .setDebug(false)
                        .setMainTag("vivavideo_app_main")
                        .setOpenTag("vivavideo_develop_open")
                        .setErrorTag("vivavideo_develop_error")
                        .build();
        DevelopManager.INSTANCE.init(baseConfig);
        DevelopManager.INSTANCE.install(this);

        // 初始化日志配置
        ServerLogConfig serverLogConfig =
                new ServerLogConfig.Builder()
                        .setEnabled(DevelopManager.INSTANCE.isEnabled())
                        .setProductName("videoplus")
                        .build();
        ServerLogManager.INSTANCE.init(serverLogConfig);

        // Runs after logging is configured and before components and the theme preload are
        // initialised.
        ApplicationInitWrapper.initializeApp(this);

        ComponentConfig initConfig = ComponentConfig.builder(this)
                .enableRouter(true)
                .enableHttpCore(true)
                .enableLicense(true)
                .enableWaterMark(true)
                .build();
        ComponentInitializer.init(false, initConfig);

        ServicesKt.getThemeService().preload();
    }

    private void initAsync() {
        System.out.println("==>check: application is null: " + this);
        ApplicationInitWrapper.scheduleAsyncInit(this);
    }

    public static boolean isForeground() {
        return foregroundCount > 0;
    }

    protected void onStartupEvent(String name) {

    }

    /**
     * The application context of the running app.
     */
    public static Context getAppContext() {
        // Resolves through the base class getInstance and returns its application context.
        return getInstance().getApplicationContext();
    }
}
