/*
 * Startup and lifetime state for the main screen, kept in a ViewModel so it lives as long as that
 * screen's owner. init() does the synchronous setup and registers several receivers and a content
 * observer. initAsync() hands the slower reporting, migration and cleanup work to TaskExecutor.
 * Each receiver and the observer is unregistered again in onCleared. The activity reads ad, tab
 * and tip state through LiveData getters and asks shouldFinish() and isBackPressedInterval() about
 * back presses, which share the mBackPressedMillis timestamp.
 */
package com.taltalia.myeditor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldeno.api.NetConfig;
import com.jaldeno.support.ktx.CoreKt;
import com.taltalia.myeditor.apicore.ApiConfig;
import com.taltalia.myeditor.app.AppInitManager;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.app.StartupFixes;
import com.taltalia.myeditor.app.StartupTasks;
import com.taltalia.myeditor.app.anr.AnrOrCrashInfo;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.app.config.ConfigLoader;
import com.taltalia.myeditor.app.feedback.FeedbackHelper;
import com.taltalia.myeditor.app.home8.cut.HomeTabRecorder;
import com.taltalia.myeditor.app.home8.videosame.VideoSameIndex;
import com.taltalia.myeditor.app.i.HybridLauncher;
import com.taltalia.myeditor.app.manager.RouterClientManager;
import com.taltalia.myeditor.app.report.AnrReporter;
import com.taltalia.myeditor.app.report.LaunchReporter;
import com.taltalia.myeditor.app.report.StartupReporter;
import com.taltalia.myeditor.app.stats.TabStatistics;
import com.taltalia.myeditor.app.storage.SpStore;
import com.taltalia.myeditor.app.util2.AppLaunchHelper;
import com.taltalia.myeditor.app.util2.ShortcutHelper;
import com.taltalia.myeditor.app.youngermode.YoungerModePrefs;
import com.taltalia.myeditor.audio.SilentModeManager;
import com.taltalia.myeditor.background.BackgroundTaskFlags;
import com.taltalia.myeditor.background.tracking.PageRecorder;
import com.taltalia.myeditor.module.ad.route.AdRouter2;
import com.taltalia.myeditor.module.iap.business.coupon.CouponManager;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.permission.PermissionConstants;
import com.taltalia.myeditor.task.TaskChecker;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.ContextHelper;
import com.taltalia.myeditor.util2.LogFileCache;
import com.taltalia.myeditor.util2.NetworkUtils;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.MagicCode;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtils;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtilsV5;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.common.prefs.UtilsPrefs;
import com.taltalia.myeditor.common.utils.PeriodDetectUtil;
import com.taltalia.myeditor.datacenter.SocialConstDef;
import com.taltalia.myeditor.mode.RunningModeParam;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.IMRouter;
import com.taltalia.myeditor.router.community.ICommunityService;
import com.taltalia.myeditor.router.editor.IEditorService;
import com.taltalia.myeditor.router.lbs.LbsManagerProxy;
import com.taltalia.myeditor.router.lbs.LocationInfo;
import com.taltalia.myeditor.router.user.IUserService;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.weldelix.component.permission.PermissionChecker;
import com.galtafen.framework.TaskExecutor;
import com.galtafen.framework.VersionInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class MainViewModel extends MainViewModel2 {

    private static final String TAG = "MainViewModel";

    /**
     * Preference key holding whether the video pop window was shown; checkShowVideoPopWindow reads
     * it and markVideoPopWindowShown sets it to true.
     */
    private static final String SP_KEY_VIDEO_POP_WINDOW_SHOWN = "SP_KEY_VIDEO_POP_WINDOW_SHOWN";

    /**
     * Window in milliseconds inside which a second back press counts as a confirmation.
     */
    private static final int PRESS_BACK_KEY_INTERVAL_TIME = 2000;//ms

    private HeadsetPlugReceiver mHeadsetPlugReceiver;

    /**
     * Turns the "state" extra of headset plug broadcasts into SilentModeState events on the
     * default EventBus: 0 posts false, 1 posts true, and any other value or a missing extra posts
     * nothing.
     */
    private static class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    EventBus.getDefault().post(new SilentModeManager.SilentModeState(false));
                } else if (intent.getIntExtra("state", 0) == 1) {
                    EventBus.getDefault().post(new SilentModeManager.SilentModeState(true));
                }
            }
        }
    }

    private BroadcastReceiver systemLocaleChangedReceiver = null;
    private BroadcastReceiver mLoginDoneBroadcastReceiver = null;
    private SocialServiceBroadcastReceiver mSocialFeedbackReceiver = null;
    /**
     * Set only when no usable location was in memory at async init; the receiver unregisters
     * itself after its first update, and onCleared unregisters it if it is still set.
     */
    private volatile BroadcastReceiver mLocationReceiver = null;

    /**
     * Time of the back press that opened the current confirmation window; 0 means no press has
     * been seen yet.
     */
    private long mBackPressedMillis = 0;
    /**
     * Posted true by initAdSDK when the age choice prompt must be shown before ads load.
     */
    private MutableLiveData<Boolean> mAdChooseAgeLiveData = new MutableLiveData<>();
    /**
     * Posted true by startLoadAds to tell the screen to start the launch ad flow.
     */
    private MutableLiveData<Boolean> mAdInLaunchLiveData = new MutableLiveData<>();
    /**
     * Mirrors the persisted pop window flag so the screen can react to it.
     */
    private MutableLiveData<Boolean> mVideoNewTipLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> mHomeIndex = new MutableLiveData<>();
    private MutableLiveData<VideoSameIndex> mVideoSameIndex = new MutableLiveData<>();
    private MutableLiveData<ICommunityService.StudioIndex> mStudioIndex = new MutableLiveData<>();

    /**
     * Created in init before registerObserver uses it; unRegisterObserver skips the call while it
     * is null.
     */
    private TaskObserver mObserver;

    /**
     * Synchronous setup. onCleared later calls mSocialFeedbackReceiver.unregister() without a null
     * check, so init must have run before the ViewModel is cleared.
     */
    void init() {
        Log.i(TAG, "[init]");

        AppStateModel.getInstance().setEffectiveNextStart();
        VivaBaseApplication.markReady();
        AppInitManager.getInstance().initialize();

        // Configures the router client only when no configuration exists yet, passing false and
        // null arguments.
        if (!RouterClientManager.isConfigured()) {
            MiscManager.getInstance().getListener().onRouterClientConfigure(CoreKt.getApp(), false, null, null, null);
        }

        StartupFixes.apply(CoreKt.getApp());

        // The IP config event is recorded only once the splash has been shown.
        if (ApplicationBase.isSplashShown) {
            UserBehaviorUtils.recordIpConfig(CoreKt.getApp(), ApplicationBase.isStartupComplete, AppStateModel.getInstance().getCountryCode());
        }

        registerSystemLocalChangeReceiver();

        // The IM client is started only when the misc listener is present.
        if (MiscManager.getInstance().getListener() != null) {
            IMRouter.initIMClientInside(null, 0, true);
        }
        CountryCodeHolder.setCountryCode(AppStateModel.getInstance().getCountryCode());
        IapManager3.getInstance().resetVipState();
        PageRecorder.start();

        // Registers the local broadcast receiver for login and event actions before the later
        // steps.
        runAtNormalMode();

        mSocialFeedbackReceiver = new SocialServiceBroadcastReceiver(CoreKt.getApp());
        mSocialFeedbackReceiver.register();
        mObserver = new TaskObserver(null);
        registerObserver();

        StartupTasks.run();

        // The edit shortcut is added only in video-show builds.
        if (VersionInfo.getInstance().isVideoShowBuild()) {
            ShortcutHelper.addShortcut(CoreKt.getApp(),
                    "action_launch_xiaoying_intenthome_mv",
                    R.drawable.editor_launch_edit_mv_icon,
                    CoreKt.getApp().getString(R.string.xiaoying_str_com_home_edit_photo),
                    "SHORT_CUT_MV");
        }

        // The editor service may be absent, in which case the four quality parameters from
        // AppConfig are not pushed.
        IEditorService iEditorService = BizServiceManager.getService(IEditorService.class);
        if (iEditorService != null) {
            iEditorService.updateQualityParams(AppConfig.getInstance().getFirstQualityParam(),
                    AppConfig.getInstance().getSecondQualityParam(), AppConfig.getInstance().getThirdQualityParam(),
                    AppConfig.getInstance().getFourthQualityParam());
        }

        registerHeadsetReceiver();
        ConfigLoader.getInstance().load();

        // Location services start only when the location permission is already granted, told
        // whether the app is in the China region.
        if (PermissionChecker.hasPermissions(CoreKt.getApp(), PermissionConstants.locationPermission)) {
            boolean isInChina = AppStateModel.getInstance().isInChina();

            LbsManagerProxy.init(CoreKt.getApp(), isInChina);
        }
        LogFileCache.init();
    }

    /**
     * Queues initAsyncTasks on TaskExecutor instead of running it on the calling thread.
     */
    void initAsync() {
        TaskExecutor.getInstance().execute(() -> initAsyncTasks());
    }

    private void initAsyncTasks() {

        Log.i(TAG, "[initAsync]");

        // Passing false means a one-shot location receiver is registered if no location is in
        // memory yet.
        updateLocationInfo(false);
        UserBehaviorUtils.onEventDevDeviceX86();

        IEditorService editorService = BizServiceManager.getService(IEditorService.class);
        if (editorService != null) {
            // The event reports "2k" whenever 2K is supported, even if 4K is supported as well.
            if (editorService.isPureHD2KSupport() || editorService.isPureHD4KSupport()) {
                UserBehaviorUtils.onEventShareExport2k4kSupport(editorService.isPureHD2KSupport() ? "2k" : "4k");
            }
        }

        boolean upgrade;
        String curVer = ContextHelper.getAppVersionName(CoreKt.getApp());
        String lastVersion = FeatureFlags.getLastVersionName();

        // An upgrade needs both a recorded previous version and a different current one; for
        // example, last "1.0" and current "1.1" gives true, while an empty last version gives
        // false.
        upgrade = !curVer.equals(lastVersion) && !TextUtils.isEmpty(lastVersion);

        // An empty last version marks a fresh install and turns on every help and guide flag;
        // TextUtils.equals(null, "") is false, so a null last version counts neither as fresh
        // install nor as upgrade.
        if (TextUtils.equals(lastVersion, "")) {
            AppPreferencesSetting.getInstance().setAppSettingBoolean("pref_help_project", true);
            AppPreferencesSetting.getInstance().setAppSettingBoolean("pref_help_camera", true);
            AppPreferencesSetting.getInstance().setAppSettingBoolean("pref_help_edit", true);
            AppPreferencesSetting.getInstance().setAppSettingBoolean("pref_help_edit_trim_pic", true);
            AppPreferencesSetting.getInstance().setAppSettingBoolean("pref_help_edit_trim_video", true);
            AppPreferencesSetting.getInstance().setAppSettingBoolean("pref_help_edit_subtitle", true);
            AppPreferencesSetting.getInstance().setAppSettingBoolean("pref_guide_mode_onoff", true);
        }

        // After an upgrade only the edit and subtitle help flags are switched back on.
        if (upgrade) {
            AppPreferencesSetting.getInstance().setAppSettingBoolean("pref_help_edit", true);
            AppPreferencesSetting.getInstance().setAppSettingBoolean("pref_help_edit_subtitle", true);

        }

        UserBehaviorLog.updateOnlineConfig(CoreKt.getApp());
        MiscManager.getInstance().getListener().initPushClient(CoreKt.getApp());
        channelCheck(CoreKt.getApp());
        deleteDouYinCache();

        // The current version is saved only after the comparisons above, so the next launch
        // compares against this run.
        FeatureFlags.saveVersionName(CoreKt.getApp());

        UserBehaviorUtilsV5.recordDeviceLanguage();
        UserBehaviorUtilsV5.recordPermissionNotificationStatus(CoreKt.getApp());

        // Sends the current network type as a single-entry event map.
        String network = NetworkUtils.getNetworkType(CoreKt.getApp());
        HashMap<String, String> mapNetwork = new HashMap<>();
        mapNetwork.put("Network", network);
        UserBehaviorLog.onAliEvent("App_Network", mapNetwork);

        StartupReporter.report(CoreKt.getApp());

        LaunchReporter.report(CoreKt.getApp());

        CouponManager.load(null);

        //初始化意见反馈回调
        FeedbackHelper.init();

        requestProperty();
        recordAnrEvent();

        // One-time step guarded by the stored flag: once the flag is written it never runs again,
        // and it logs out only a logged-in user with user info whose sns type is 31.
        if (XYMMKVUtil.getBoolean("INS_LOG_OUT_ONCE_ON_840", false)) {
        }else {
            Log.e(TAG,"ins:  logout because ins update");
            XYMMKVUtil.putBoolean("INS_LOG_OUT_ONCE_ON_840", true);
            IUserService userService = BizServiceManager.getService(IUserService.class);
            if (userService != null && userService.isLogin() && userService.getUserInfo() != null
                    && userService.getUserInfo().snsInfo!=null && userService.getUserInfo().snsInfo.snsType == 31) {
                userService.logout(VivaBaseApplication.getInstance(), -1);
            }
        }
        AppLaunchHelper.onLaunch(CoreKt.getApp());

        LogFileCache.trimLogFiles();
    }

    /**
     * Signals the launch ad flow, then preloads three ad positions by their ids.
     */
    void startInitLoadAds() {

        startLoadAds();
        AdRouter2.getInstance().preloadAd(CoreKt.getApp(), 34);
        AdRouter2.getInstance().preloadAd(CoreKt.getApp(), 37);
        AdRouter2.getInstance().preloadAd(CoreKt.getApp().getApplicationContext(), 36);
    }

    /**
     * Uses setValue, so it must be called on the main thread; the value defaults to false when the
     * key was never written.
     */
    void checkShowVideoPopWindow() {
        mVideoNewTipLiveData.setValue(UtilsPrefs.with(CoreKt.getApp()).readBoolean(SP_KEY_VIDEO_POP_WINDOW_SHOWN, false));
    }

    /**
     * Clears the shown flag before the launch ad flow starts; postValue lets this run off the main
     * thread.
     */
    private void startLoadAds() {
        AdRouter2.getInstance().setAdShown(false);
        mAdInLaunchLiveData.postValue(true);
    }

    /**
     * True when the background task flags all report done or the stored assets-copy flag is set.
     */
    boolean isTaskDone() {
        boolean copyAssetsDone = AppPreferencesSetting.getInstance().getAppSettingBoolean("assets_copy_done", false);
        return BackgroundTaskFlags.isAllTasksDone() || copyAssetsDone;
    }

    /**
     * Releases what init, runAtNormalMode and the location path registered.
     */
    @Override
    protected void onCleared() {
        super.onCleared();

        PageRecorder.end("Home");
        PageRecorder.release();
        IMRouter.uninitIMClient();
        unRegisterObserver();

        if (systemLocaleChangedReceiver != null) {
            CoreKt.getApp().unregisterReceiver(systemLocaleChangedReceiver);
            systemLocaleChangedReceiver = null;
        }

        if (mLoginDoneBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(CoreKt.getApp()).unregisterReceiver(mLoginDoneBroadcastReceiver);
        }

        // The location is recorded here only when the device model string is non-empty and does
        // not contain the listed substring.
        if (!TextUtils.isEmpty(Build.MODEL) && !Build.MODEL.contains("TCL")) {
            LbsManagerProxy.recordLocation(false, false);
        }

        if (mLocationReceiver != null) {
            LocalBroadcastManager.getInstance(CoreKt.getApp()).unregisterReceiver(mLocationReceiver);
            mLocationReceiver = null;
        }

        // Assumes init created this receiver.
        mSocialFeedbackReceiver.unregister();
        unregisterHeadsetReceiver();
    }

    /**
     * Looks up the parameter through MagicCode keyed by the mode and "AppRunningMode"; the cast
     * assumes the stored object is a RunningModeParam, and a null passes through.
     */
    RunningModeParam getRunModeInfo(int runningMode) {
        return (RunningModeParam) MagicCode.getMagicParam(runningMode, "AppRunningMode", null);
    }

    /**
     * Double-press check: a first press at t=1000 stores 1000 and returns false; a press at 2500
     * is 1500 ms later, under 2000, and returns true; a press at 3500 instead would open a new
     * window and return false. The stamp is not reset after true, so further presses inside the
     * window also return true.
     */
    boolean shouldFinish() {
        long currentTimestamp = mBackPressedMillis;
        long newtimestamp = System.currentTimeMillis();
        if (currentTimestamp <= 0) {
            mBackPressedMillis = newtimestamp;
            return false;
        } else if (newtimestamp - currentTimestamp >= PRESS_BACK_KEY_INTERVAL_TIME) {
            mBackPressedMillis = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    /**
     * True when the last stored press is at most 2000 ms old, inclusive; while the stamp is still
     * 0 this is false for any real clock.
     */
    boolean isBackPressedInterval() {
        long currentTimestamp = System.currentTimeMillis();
        if (currentTimestamp - mBackPressedMillis <= PRESS_BACK_KEY_INTERVAL_TIME) {
            return true;
        } else {
            return false;
        }
    }

    //注册广播
    private void runAtNormalMode() {
        mLoginDoneBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("com.taltalia.myeditor.event_action".equals(action)) {
                    String event = intent.getStringExtra("event_name");
                    MiscManager.getInstance().getListener().recordEvtOnAppflyer(context.getApplicationContext(), event);
                    return;
                } else if ("com.taltalia.myeditor.SHOW_URL".equals(action)) {
                    String url = null;
                    if (intent != null) {
                        url = intent.getStringExtra("url");
                    }
                    if (TextUtils.isEmpty(url))
                        return;
                    HybridLauncher.openUrl(url);
                }
                try {
                    MiscManager.getInstance().getListener().initPushClient(context);
                    MiscManager.getInstance().getListener().setPushTag(context, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("account.login");
        filter.addAction("device.login");
        filter.addAction("com.taltalia.myeditor.event_action");
        filter.addAction("com.taltalia.myeditor.SHOW_URL");
        LocalBroadcastManager.getInstance(CoreKt.getApp()).registerReceiver(mLoginDoneBroadcastReceiver, filter);
    }

    // Detects system locale language changes; the result is only logged.
    private void registerSystemLocalChangeReceiver() {
        // Drops any earlier receiver before creating a new one so repeated calls do not leave
        // duplicate registrations.
        if (systemLocaleChangedReceiver != null) {
            CoreKt.getApp().unregisterReceiver(systemLocaleChangedReceiver);
            systemLocaleChangedReceiver = null;
        }
        systemLocaleChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                    LogUtilsV2.i("Language---->SystemLocaleLanguageChanged happen!!!!");
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        CoreKt.getApp().registerReceiver(systemLocaleChangedReceiver, filter);
    }

    /**
     * Any change reported under the Task table URI runs TaskChecker.check on the application
     * context; it is built with a null handler.
     */
    private class TaskObserver extends ContentObserver {

        public TaskObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            TaskChecker.getInstance().check(CoreKt.getApp());
        }
    }

    /**
     * When FeatureFlags says to save, stores the current channel code. Otherwise the comparison
     * runs only when PeriodDetectUtil reports the key outside its 8-hour period (60*60*8*1000 =
     * 28,800,000 ms). A stored "01" replaced by another code sends Dev_Event_Channel_Replace, for
     * example from_to "01_05"; any other difference sends the domestic event.
     */
    private void channelCheck(Context mContext) {
        if (FeatureFlags.shouldSaveChannelCode()) {
            UtilsPrefs.with(mContext, "viva_biz_app", true).write("VIVA_CHANNEL_CODE", ClickUtils.getChannelCode(mContext));
        } else {
            boolean isInPeriod = PeriodDetectUtil.isInPeriod("PREF_KEY_VIVA_CHANNEL_CODE", 60 * 60 * 8 * 1000);
            if (!isInPeriod) {
                String channelCodePrev = UtilsPrefs.with(mContext, "viva_biz_app", true).read("VIVA_CHANNEL_CODE");
                String channelCode = ClickUtils.getChannelCode(mContext);
                if ("01".equals(channelCodePrev) && !"01".equals(channelCode)) {
                    HashMap<String, String> mapEvent = new HashMap<String, String>();
                    mapEvent.put("from_to", channelCodePrev + "_" + channelCode);
                    UserBehaviorLog.onKVEvent(CoreKt.getApp(), "Dev_Event_Channel_Replace", mapEvent);
                } else if (!TextUtils.equals(channelCodePrev, channelCode)) {
                    HashMap<String, String> mapEvent = new HashMap<String, String>();
                    mapEvent.put("from_to", channelCodePrev + "_" + channelCode);
                    UserBehaviorLog.onKVEvent(CoreKt.getApp(), "Dev_Event_Domestic_Channel_Replace", mapEvent);
                }
            }
        }
    }

    private void registerObserver() {
        String uriString = "Task";
        Uri uri = SocialConstDef.getTableUri(uriString);
        ContentResolver contentResolver = CoreKt.getApp().getContentResolver();
        // Passing true also delivers changes to URIs below the Task table URI.
        contentResolver.registerContentObserver(uri, true, mObserver);
    }

    private void unRegisterObserver() {
        ContentResolver contentResolver = CoreKt.getApp().getContentResolver();
        if (mObserver != null) {
            contentResolver.unregisterContentObserver(mObserver);
        }
    }

    /**
     * The grade request and the push state check always run. The freeze check runs only when the
     * stored freeze code is not -1, and medals are requested only for logged-in users in the China
     * region.
     */
    private void requestProperty() {
        com.taltalia.myeditor.app.community.usergrade.UserGradeManager.getInstance().requestGrade();
        int banShowTipCode = com.taltalia.myeditor.app.community.freeze.FreezeManager.getFreezeCode();
        if (banShowTipCode != -1) {
            com.taltalia.myeditor.app.community.freeze.FreezeManager.getInstance().checkFreeze(CoreKt.getApp(), UserServiceProxy.getUserId(), banShowTipCode);
        }
        if (UserServiceProxy.isLogin()) {
            if (AppStateModel.getInstance().isInChina()) {
                com.taltalia.myeditor.app.community.usergrade.UserMedalManager.getInstance().requestMedal(CoreKt.getApp(), "", null);
            }
        }

        com.taltalia.myeditor.app.push.PushHelper.checkPushState(CoreKt.getApp());
    }

    LiveData<Boolean> getAdChooseAgeLiveData() {
        return mAdChooseAgeLiveData;
    }

    LiveData<Boolean> getAdInLaunchLiveData() {
        return mAdInLaunchLiveData;
    }

    public MutableLiveData<Integer> getHomeIndex() {
        return mHomeIndex;
    }

    public LiveData<VideoSameIndex> getVideoSameIndex() {
        return mVideoSameIndex;
    }

    public LiveData<ICommunityService.StudioIndex> getStudioIndex() {
        return mStudioIndex;
    }

    LiveData<Boolean> getVideoNewTipLiveData() {
        return mVideoNewTipLiveData;
    }

    /**
     * Uses setValue, so callers must be on the main thread; the same holds for the two setters
     * below.
     */
    public void setIndex(int index) {
        mHomeIndex.setValue(index);
    }

    public void setVideoSameIndex(VideoSameIndex index) {
        mVideoSameIndex.setValue(index);
    }

    public void setStudioIndex(ICommunityService.StudioIndex index) {
        mStudioIndex.setValue(index);
    }

    /**
     * Registers a fresh HeadsetPlugReceiver on the application context for headset plug
     * broadcasts.
     */
    private void registerHeadsetReceiver() {
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        CoreKt.getApp().registerReceiver(mHeadsetPlugReceiver, intentFilter);
    }

    private void unregisterHeadsetReceiver() {
        if (mHeadsetPlugReceiver != null) {
            CoreKt.getApp().unregisterReceiver(mHeadsetPlugReceiver);
        }
    }

    /**
     * Only the create and video tabs have names; any other index is recorded with an empty name.
     */
    void reportTabEvent(int index) {
        String name = "";

        if (index == MainActivity.TAB_CREATE) {
            name = "create";
        } else if (index == MainActivity.TAB_VIDEO) {
            name = "video";
        }

        TabStatistics.recordTab(CoreKt.getApp(), name);
        HomeTabRecorder.record(name);
    }

    /**
     * Persists the flag first, then updates the LiveData on the main thread.
     */
    public void markVideoPopWindowShown() {
        UtilsPrefs.with(CoreKt.getApp()).writeBoolean(SP_KEY_VIDEO_POP_WINDOW_SHOWN, true);
        mVideoNewTipLiveData.setValue(true);
    }

    /**
     * A location counts only when both latitude and longitude are greater than 0, so any zero or
     * negative coordinate is treated as missing. Coordinates are pushed as strings into ApiConfig
     * and the network headers only in the China region.
     */
    private void updateLocationInfo(boolean recordLocation) {

        LocationInfo currentLocation = LbsManagerProxy.getCurrentLocation();
        if (null != currentLocation && currentLocation.mLatitude > 0 && currentLocation.mLongitude > 0) {
            LogUtilsV2.i("getLocation mAddressStrDetail : " + currentLocation.mAddressStrDetail);
            LogUtilsV2.i("getLocation mLongitude : " + currentLocation.mLongitude);
            LogUtilsV2.i("getLocation mLatitude : " + currentLocation.mLatitude);

            if (AppStateModel.getInstance().isInChina()) {
                ApiConfig.getInstance().setLatitude("" + currentLocation.mLatitude);
                ApiConfig.getInstance().setLongitude("" + currentLocation.mLongitude);

                NetConfig.setParameter("X-Xiaoying-Security-latitude", "" + currentLocation.mLatitude);
                NetConfig.setParameter("X-Xiaoying-Security-longitude", "" + currentLocation.mLongitude);
            }
        } else if (!recordLocation) {
            // 内存没有位置信息，只更新一次
            // 只处理初始化时的位置更新
            regLbsUpdateActionReceiver(CoreKt.getApp());
        }

    }

    /**
     * The receiver handles the first location update and then unregisters itself from
     * LocalBroadcastManager.
     */
    private void regLbsUpdateActionReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("location_update_action");
        mLocationReceiver =
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if ("location_update_action".equals(intent.getAction())) {
                            updateLocationInfo(true);

                            LocalBroadcastManager.getInstance(context.getApplicationContext())
                                    .unregisterReceiver(this);
                        }
                    }
                };
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(mLocationReceiver, intentFilter);
    }

    /**
     * Reads the stored ANR record and reports it; an empty string or a failed parse reports
     * nothing, and exceptions are only printed.
     */
    private void recordAnrEvent() {
        try {
            String anrEvent = SpStore.mainSp.getString("key_main_sp_anr_event", "");
            if (TextUtils.isEmpty(anrEvent)) {
                return;
            }
            AnrOrCrashInfo info = AnrOrCrashInfo.parse(anrEvent);
            if (info == null) {
                return;
            }
            AnrReporter.report(info);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean configOpen() {
        return AppConfig.getInstance().isConfigOpen();
    }

    /**
     * True only when both the init switch and the general config switch are on.
     */
    private boolean configInitOpen() {
        return AppConfig.getInstance().isConfigInitOpen() && configOpen();
    }

    /**
     * When the version is in the 6 series, init config is open and no age choice is stored (-1),
     * posts the age prompt instead of loading ads; otherwise loads ads at once.
     */
    private void initAdSDK() {
        boolean popBoxOverAble = VersionInfo.getInstance().isVersionCode6Series() && configInitOpen()
                && YoungerModePrefs.getInstance().getAgeChoice() == -1;
        if (popBoxOverAble) {
            mAdChooseAgeLiveData.postValue(true);
        } else {
            startInitLoadAds();
        }
    }

    private void deleteDouYinCache() {

        // Resolves the editor service through ARouter; when it is absent the cache is left as is.
        IEditorService editorService = ARouter.getInstance().navigation(IEditorService.class);
        if (null == editorService) {
            return;
        }
        editorService.deleteDouyinCacheVideo();
    }

    private static void restoreGoodsAndPurchase() {
        IapManager3.getInstance().restoreGoodsAndPurchaseInfo();
    }
}
