package com.taltalia.myeditor.app.service;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.mobile.platform.mediasource.MediaSourceOpener;
import com.taltalia.mobile.platform.mediasource.model.Attribution;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.ActivityTracker;
import com.taltalia.myeditor.app.ApplicationInitWrapper;
import com.taltalia.myeditor.app.MediaSourceTracker;
import com.taltalia.myeditor.app.PushForbiddenChecker;
import com.taltalia.myeditor.app.TemplateInitHelper;
import com.taltalia.myeditor.app.about.PolicyViewActivity;
import com.taltalia.myeditor.app.feedback.FeedbackHelper;
import com.taltalia.myeditor.app.webview.H5WebViewDialog;
import com.taltalia.myeditor.app.youngermode.YoungerModePrefs;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.origin.appconfig.AppConfigCenter;
import com.taltalia.myeditor.origin.appconfig.UserOriginPrefs;
import com.taltalia.myeditor.router.StudioRouter;
import com.taltalia.myeditor.router.app.ExternalStorageListener;
import com.taltalia.myeditor.router.app.IAppService;
import com.taltalia.myeditor.router.app.config.AppConfigObserver;
import com.taltalia.myeditor.util2.DialogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The app shell's IAppService (route /app/AppService): each call goes to the app's own class for
 * it. The app keeps no switch for saving logs to a file, for a pending data migration or for the
 * pop-up sign-in style, so those answer false.
 */
public class AppServiceImpl implements IAppService {

    static final String PROJECT_CHANNEL_ID = "project_message";

    private Context appContext;

    @Override
    public void init(Context context) {
        this.appContext = context == null ? null : context.getApplicationContext();
    }

    @Override
    public boolean isForbiddenWave() {
        return PushForbiddenChecker.isForbiddenWave();
    }

    @Override
    public void registerAppConfigObserver(AppConfigObserver observer) {
        AppConfigCenter.setObserver(observer);
    }

    @Override
    public void showFeedBack(FragmentActivity activity) {
        if (activity != null) {
            FeedbackHelper.openFeedbackList(activity);
        }
    }

    @Override
    public void startNewFeedback(Activity activity) {
        if (activity != null) {
            FeedbackHelper.openFeedbackCreate(activity);
        }
    }

    @Override
    public Dialog startH5Dialog(Activity activity, String url) {
        return new H5WebViewDialog(activity, url);
    }

    /**
     * Posts the notification for the project at prjUrl; tapping it opens the drafts list.
     */
    @Override
    public void showNotification(Context context, int notificationId, String prjUrl) {
        if (context == null || TextUtils.isEmpty(prjUrl)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(PROJECT_CHANNEL_ID, "Projects", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = studioIntent(context);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, notificationId, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ProjectEntity project = ProjectManager.getInstance().getProjectByUrl(prjUrl);
        String name = project != null && !TextUtils.isEmpty(project.prj_name) ? project.prj_name : null;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PROJECT_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString())
                .setContentText(name)
                .setAutoCancel(true)
                .setContentIntent(pi);
        manager.notify(notificationId, builder.build());
    }

    private static Intent studioIntent(Context context) {
        try {
            Postcard postcard = ARouter.getInstance().build(StudioRouter.STUDIO_URL);
            LogisticsCenter.completion(postcard);
            if (postcard.getDestination() != null) {
                return new Intent(context, postcard.getDestination());
            }
        } catch (RuntimeException e) {
            // no route for the drafts list: the app's start screen instead
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch == null ? new Intent() : launch;
    }

    /**
     * Checks the storage permission and card, prepares the media folders and the templates, then
     * tells the listener; with showProgress the top screen shows a progress dialog meanwhile.
     */
    @Override
    public void initExternal(ExternalStorageListener listener, boolean showProgress) {
        Context context = appContext;
        if (showProgress) {
            WeakReference<Activity> top = ActivityTracker.getInstance().getTopActivityRef();
            Activity activity = top == null ? null : top.get();
            if (activity != null && !activity.isFinishing()) {
                DialogUtils.showProgressDialog(activity);
                context = activity;
            }
        }
        if (context == null) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        new TemplateInitHelper(listener).init(context, false);
    }

    @Override
    public void initExternalWithoutProgress(ExternalStorageListener listener) {
        initExternal(listener, false);
    }

    @Override
    public boolean needDataMigration() {
        return false;
    }

    /**
     * Reports the media source this device came from (after the device registered).
     */
    @Override
    public void recordDeviceMediaSourceEvent() {
        HashMap<String, String> values = new HashMap<>();
        String source = "null";
        if (!isDefaultOrganic()) {
            source = isNonOrganic() ? "non-organic" : "organic";
        }
        values.put("media_source", source);
        String name = getCurMediaSourceName();
        values.put("media_source_name", name == null ? "" : name);
        UserBehaviorLog.onKVEvent("Dev_Device_Media_Source", values);
    }

    @Override
    public boolean isSaveLog2FileOpen() {
        return false;
    }

    /**
     * A paid media source now, or one stored by an earlier attribution result.
     */
    @Override
    public boolean isNonOrganic() {
        return MediaSourceTracker.isNonOrganic() || UserOriginPrefs.isNonOrganicUser();
    }

    /**
     * No attribution has arrived yet (the attribution is still the default ORGANIC).
     */
    @Override
    public boolean isDefaultOrganic() {
        return MediaSourceOpener.getAttribution() == Attribution.ORGANIC;
    }

    @Override
    public boolean isYoungerMode() {
        return YoungerModePrefs.getInstance().isYoungerMode();
    }

    @Override
    public String getCurMediaSourceName() {
        return MediaSourceTracker.getMediaSourceName();
    }

    @Override
    public void initAfterAgree(Context context) {
        if (context != null) {
            ApplicationInitWrapper.initAfterAgree((android.app.Application) context.getApplicationContext());
        }
    }

    /**
     * PolicyViewActivity has the privacy page and the terms page; every type opens the privacy page.
     */
    @Override
    public void showPrivacyTerms(Context context, int type) {
        openPolicy(context, "pol");
    }

    @Override
    public void showUserProtocol(Context context) {
        openPolicy(context, "tos");
    }

    /**
     * The app has no page of its own for the stock media shop: its terms of service apply.
     */
    @Override
    public void showEeyefulProtocol(Context context) {
        openPolicy(context, "tos");
    }

    @Override
    public boolean getLoginPopUIStyle() {
        return false;
    }

    /**
     * As the splash and settings links do: "pol_tos" = "pol" or "tos"; callers pass the
     * application, hence a new task.
     */
    private static void openPolicy(Context context, String type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PolicyViewActivity.class).putExtra("pol_tos", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
