package com.taltalia.myeditor.app.route;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's ARouter route table, written by hand in place of the tables arouter-compiler
 * generated from the (stripped) @Route annotations.
 * <p>
 * ARouter finds its tables by scanning the APK's dex files, which a JVM host (Robolectric) does
 * not have. ARouter also keeps the found class names in its own SharedPreferences cache and, when
 * the app version is unchanged, reads the cache instead of scanning. {@link #prime(Context)} writes
 * that cache (the table classes below plus ARouter's own) with the current version right before
 * ARouter.init, so the real ARouter library loads this table through its normal path on any host.
 * <p>
 * Every entry names its classes by name; an entry whose class is not in the build is skipped, so a
 * part that is not compiled yet cannot break the table. To add a route: add a line to ENTRIES and,
 * for a new group, a ARouter$$Group$$&lt;group&gt; class (a one-line subclass of
 * {@link AppRouteGroup}) plus its name in GROUPS.
 */
public final class AppRouteTable {

    private static final String TAG = "AppRouteTable";

    static final class Entry {
        final RouteType type;
        final String path;
        final String group;
        final String destination;
        /**
         * For providers: the service interface found by navigation(Class); null otherwise.
         */
        final String service;

        Entry(RouteType type, String path, String destination, String service) {
            this.type = type;
            this.path = path;
            this.group = groupOf(path);
            this.destination = destination;
            this.service = service;
        }
    }

    private static final String APP = "com.taltalia.myeditor.";

    static final List<Entry> ENTRIES = Collections.unmodifiableList(new ArrayList<Entry>() {{
        // app: screens
        add(activity("/app/Splash", APP + "app.splash.SplashActivity"));
        add(activity("/app/Main", APP + "MainActivity"));
        // The home opened from outside (editor.intent forwarders: "open with"/"share to", CLEAR_TOP; links).
        add(activity("/app/IntentHome", APP + "app.IntentHomeActivity"));
        add(activity("/app/YoungerModeSetting", APP + "app.youngermode.XYyoungerSettingActivity"));
        add(activity("/app/LocalLocaleSet/entry", APP + "app.setting.SettingLocaleConfigActivity"));
        // app: services
        add(provider("/app/ISettingRouter", APP + "app.setting.ISettingRouterImpl", APP + "router.setting.ISettingRouter"));
        add(provider("/app/IFreezeService", APP + "app.service.IFreezeServiceImpl", APP + "router.app.IFreezeService"));
        add(provider("/app/AppService", APP + "app.service.AppServiceImpl", APP + "router.app.IAppService"));
        add(provider("/app/ANR", APP + "app.service.IANRServiceImpl", APP + "router.app.IANRService"));
        add(provider("/app/CommonFuncRouter", APP + "app.CommonFuncRouterImp", APP + "router.common.ICommonFuncRouter"));
        add(provider("/app/UserCenterRouter", APP + "app.service.UserCenterRouterImpl", APP + "router.usercenter.UserCenterRouter"));
        add(provider("/app/DemoDraftUseCase", APP + "app.home8.template.DemoDraftUseCaseImpl", APP + "router.usercenter.DemoDraftUseCase"));
        add(provider("/base_performance/base_release_perf_service", APP + "perf.ReleasePerfServiceImpl", APP + "router.performance.IReleasePerfService"));
        // other parts' services whose implementations are in the tree
        add(provider("/Explorer/IExplorerAPI", APP + "explorer.IExplorerAPIImpl", APP + "router.explorer.IExplorerAPI"));
        add(provider("/XYVideoEditor/EditorService", APP + "editor.provider.EditorServiceImpl", APP + "router.editor.IEditorService"));
        add(provider("/biz_user/UserService", APP + "biz.user.UserServiceImpl", APP + "router.user.IUserService"));
        add(provider("/biz_user/AccountAPI", APP + "biz.user.AccountAPIImpl", APP + "router.user.IAccountAPI"));
        // todo interceptors, asked in order by BizAppTodoActionManager (found by path)
        add(provider("/VideoEditorX/todoInterceptorX", APP + "editorx.EditorXTodoInterceptorImpl", null));
        add(provider("/TemplateX/todoInterceptor", APP + "templatex.todo.TemplateXTodoInterceptorImpl", null));
        add(provider("/XYTemplate/todoInterceptor", APP + "template.TemplateTodoInterceptorImpl", null));
        add(provider("/biz_user/todoInterceptor", APP + "biz.user.UserTodoInterceptorImpl", null));
        add(provider("/XYVideoEditor/todoInterceptor", APP + "router.todoCode.EditorTodoInterceptor", null));
        // screens the todo codes open
        add(activity("/gallery/TmpGallery", APP + "editor.TmpGalleryActivity"));
        // the other screens of com.taltalia.myeditor.router's routers (P5b)
        add(activity("/XYH5/H5Page", "com.weldelix.mobile.h5core.ui.H5TransActivity"));
        add(activity("/VideoEditorX/VideoEditor", APP + "editorx.EditorActivity"));
        add(activity("/VideoEditorX/VideoTrimV2", APP + "editorx.trim.VideoTrimActivityV2"));
        add(activity("/XYVideoEditor/ExportActivity/entry", APP + "editor.export.beaut.BeautExportActivity"));
        add(activity("/XYVideoEditor/SlideEditor", APP + "editor.slideshow.SlideEditorActivity"));
        add(activity("/XYVideoEditor/FunnyEdit", APP + "editor.slideshow.funny.FunnyEditActivity"));
        add(activity("/XYVideoEditor/FunnyTemplateDetail", APP + "editor.slideshow.funny.FunnyTemplateDetailActivity"));
        add(activity("/XYVideoEditor/Studio", APP + "editor.studio.StudioActivity"));
        add(activity("/XYVideoEditor/ClipSort", APP + "editor.clipedit.sort.EditorSortActivity"));
        add(activity("/XYVideoEditor/WatermarkVideo", APP + "editor.export.watermark.WatermarkVideoActivity"));
        add(activity("/TemplateX/Package", APP + "templatex.ui.TemplatePackageActivity"));
        add(activity("/TemplateX/PackageDetail", APP + "templatex.ui.TemplatePackageDetailActivity"));
        add(activity("/XYTemplate/TemplateInfo", APP + "template.info.TemplateRollDetailActivity"));
        add(activity("/XYTemplate/AnimateFrame", APP + "template.info.AnimateFrameActivity"));
        add(activity("/Explorer/ExtractMusicComplete", APP + "explorer.extract.ExtractMusicCompleteActivity"));
        add(activity("/biz_user/PhoneVerify", APP + "biz.user.verify.PhoneVerifyActivity"));
        add(activity("/biz_user/AccountInfoEditor", APP + "biz.user.ui.AccountInfoEditorActivity"));
        add(activity("/biz_user/SettingBindAccount", APP + "biz.user.ui.SettingBindAccountV6Activity"));
        add(activity("/XYIap/VipHome", APP + "module.iap.business.home.VipHomeNewActivity"));
        add(activity("/XYIap/VipMembership", APP + "module.iap.business.VipMembershipActivity"));
        add(activity("/XYIap/VipManage", APP + "module.iap.business.VipManagerActivity"));
        add(activity("/XYIap/VipSubscribeCancelConfirm", APP + "module.iap.business.VipSubscribeCancelConfirmActivity"));
        add(activity("/XYIap/VipExchange", APP + "module.iap.business.exchange.VipExchangeActivity"));
        add(activity("/XYCamera/CameraEntry", APP + "camera.CameraActivity"));
        add(new Entry(RouteType.FRAGMENT, "/XYVideoEditor/EditLesson", APP + "editor.common.view.EditLessonView", null));
        add(new Entry(RouteType.FRAGMENT, "/Explorer/MusicNewV2", APP + "explorer.musiceditor.MusicMainFragment", null));
        add(new Entry(RouteType.FRAGMENT, "/Explorer/MusicEffectV2", APP + "explorer.musiceditor.online.MusicEffectOnlineFragment", null));
        // module lifecycle hooks (router.lifecycle.LifeCycleConstant, router.user.BizUserLifeCycleManager)
        add(provider("/biz_user/UserAppLifeCycle", APP + "biz.user.UserApplicationLifeCycleImpl", null));
        add(provider("/VideoEditorX/EditorAppLifeCycle", APP + "editor.impl.EditorApplicationLifeCycleImpl", null));
        add(provider("/Explorer/ExplorerAppLifeCycle", APP + "explorer.ExplorerAppLiftCycleImpl", null));
        add(provider("/biz_user/UserMainActLifeCycle", APP + "biz.user.UserMainActivityLifeCycleImpl", null));
        add(provider("/XYVideoEditor/UserLifeCycle", APP + "editor.impl.EditorUserLifeCycleImpl", null));
    }});

    /**
     * Group names that have a ARouter$$Group$$&lt;name&gt; class.
     */
    static final String[] GROUPS = {"app", "base_performance", "Explorer", "biz_user", "VideoEditorX", "TemplateX",
            "XYTemplate", "XYVideoEditor", "gallery", "XYIap", "XYH5", "XYCamera"};

    /**
     * The table classes ARouter loads: its own (from arouter-api) and the app's.
     */
    private static final String[] TABLE_CLASSES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
    };

    private AppRouteTable() {
    }

    private static Entry activity(String path, String destination) {
        return new Entry(RouteType.ACTIVITY, path, destination, null);
    }

    private static Entry provider(String path, String destination, String service) {
        return new Entry(RouteType.PROVIDER, path, destination, service);
    }

    static String groupOf(String path) {
        int end = path.indexOf('/', 1);
        return end > 0 ? path.substring(1, end) : path.substring(1);
    }

    private static Class<?> load(String className) {
        try {
            return Class.forName(className);
        } catch (Throwable e) {
            Log.w(TAG, "route class not in the build: " + className);
            return null;
        }
    }

    private static RouteMeta meta(Entry e, Class<?> destination) {
        return RouteMeta.build(e.type, destination, e.path, e.group, null, -1, Integer.MIN_VALUE);
    }

    /**
     * ARouter$$Root$$app: group name to group class.
     */
    static void loadGroups(Map<String, Class<? extends IRouteGroup>> routes) {
        for (String group : GROUPS) {
            Class<?> cls = load("com.alibaba.android.arouter.routes.ARouter$$Group$$" + group);
            if (cls != null && IRouteGroup.class.isAssignableFrom(cls)) {
                routes.put(group, cls.asSubclass(IRouteGroup.class));
            }
        }
    }

    /**
     * ARouter$$Group$$&lt;group&gt;: path to route.
     */
    static void loadGroup(String group, Map<String, RouteMeta> atlas) {
        for (Entry e : ENTRIES) {
            if (!e.group.equals(group)) {
                continue;
            }
            Class<?> destination = load(e.destination);
            if (destination != null) {
                atlas.put(e.path, meta(e, destination));
            }
        }
    }

    /**
     * ARouter$$Providers$$app: service interface name to provider route.
     */
    static void loadProviders(Map<String, RouteMeta> providers) {
        for (Entry e : ENTRIES) {
            if (e.type != RouteType.PROVIDER || e.service == null) {
                continue;
            }
            Class<?> destination = load(e.destination);
            if (destination != null && load(e.service) != null) {
                providers.put(e.service, meta(e, destination));
            }
        }
    }

    /**
     * Writes ARouter's route cache (SharedPreferences "SP_AROUTER_CACHE": ROUTER_MAP,
     * LAST_VERSION_NAME, LAST_VERSION_CODE) for the installed version. Must run before ARouter.init.
     */
    @SuppressWarnings("deprecation")
    public static void prime(Context context) {
        if (context == null) {
            return;
        }
        String versionName = null;
        int versionCode = -1;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            Log.w(TAG, "no package info: " + e.getMessage());
        }
        if (versionName == null) {
            // ARouter compares the version name with equals() and cannot handle a missing one.
            Log.w(TAG, "versionName missing in the manifest; ARouter will scan dex files");
            return;
        }
        Set<String> tables = new HashSet<>();
        for (String name : TABLE_CLASSES) {
            if (load(name) != null) {
                tables.add(name);
            }
        }
        SharedPreferences sp = context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE);
        sp.edit()
                .putStringSet("ROUTER_MAP", tables)
                .putString("LAST_VERSION_NAME", versionName)
                .putInt("LAST_VERSION_CODE", versionCode)
                .commit();
    }
}
