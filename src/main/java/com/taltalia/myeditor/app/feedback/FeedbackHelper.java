/*
 * Connects the app to a feedback component. init() registers a config provider that supplies UI
 * settings, app, user and device details, and one shared callback, plus a provider for the
 * component's hybrid web plugin. The open methods start the feedback screens, or show a toast when
 * VersionInfo reports feedback as disabled. The shared callback sends files ending in ".prj"
 * through the editor service to be zipped before upload and uploads all other files directly,
 * passing progress and results back to the component's UploadCallback. checkNewMessage asks for
 * unread messages off the main thread and posts the answer as an EventBus event.
 */
package com.taltalia.myeditor.app.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvalio.base.ActivityStack;
import com.taltalia.mobile.component.oss.UploadManager;
import com.taltalia.mobile.component.oss.UploadRequest;
import com.taltalia.mobile.component.oss.callback.UploadListener;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.moblie.component.feedback.FeedbackCallback;
import com.taltalia.moblie.component.feedback.FeedbackConfigProvider;
import com.taltalia.moblie.component.feedback.FeedbackManager;
import com.taltalia.moblie.component.feedback.config.FeedbackAppConfig;
import com.taltalia.moblie.component.feedback.config.FeedbackUiConfig;
import com.taltalia.moblie.component.feedback.detail.upload.DraftFileInfo;
import com.taltalia.moblie.component.feedback.detail.upload.UploadCallback;
import com.taltalia.moblie.component.feedback.plugin.hybrid.FeedbackHybridPlugin;
import com.taltalia.moblie.component.feedback.plugin.hybrid.HybridConfigProvider;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.i.HybridLauncher;
import com.taltalia.myeditor.app.setting.SettingHelper;
import com.taltalia.myeditor.app.userstate.UserStateManager;
import com.taltalia.myeditor.channel.ChannelHelper;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.IapLevelNames;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.app.device.DeviceUserProxy;
import com.taltalia.myeditor.router.app.event.FeedbackNewMsgEvent;
import com.taltalia.myeditor.router.domestic.DomesticAPIProxy;
import com.taltalia.myeditor.router.editor.IEditorService;
import com.taltalia.myeditor.router.iap.IapServiceProxy;
import com.taltalia.myeditor.router.privacy.IPrivacyListener;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.router.user.model.LoginUserInfo;
import com.taltalia.myeditor.sdk.project.ProjectManager;
import com.taltalia.myeditor.util2.ClickUtils;
import com.weldelix.mediasourcelib.util.ToastUtils2;
import com.weldelix.mobile.h5api.api.H5Extension;
import com.weldelix.mobile.h5api.api.H5Plugin;
import com.galtafen.framework.VersionInfo;
import com.galtafen.framework.utils.IdCodec;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class FeedbackHelper {

    /**
     * The feedback entry of the settings: opens the page to write a new feedback.
     */
    public static void openFeedback(Activity activity) {
        // The settings entry goes to the page for a new feedback, not the list, so it shares that
        // page's disabled check.
        openFeedbackCreate(activity);
    }

    public static void openFeedbackList(Activity activity) {
        // When feedback is disabled, a toast with a duration argument of 2000 replaces the screen.
        if (VersionInfo.getInstance().isFeedbackDisabled()) {
            ToastUtils2.show(activity, R.string.xiaoying_str_toast_feedback_close, 2000);
        } else {
            FeedbackManager.INSTANCE.startFeedbackList(activity);
        }
    }

    public static void openFeedbackCreate(Activity activity) {
        if (VersionInfo.getInstance().isFeedbackDisabled()) {
            ToastUtils2.show(activity, R.string.xiaoying_str_toast_feedback_close, 2000);
        } else {
            FeedbackManager.INSTANCE.startFeedbackCreate(activity);
        }
    }

    /**
     * The query runs on the io scheduler and the result arrives on the main thread. On success a
     * FeedbackNewMsgEvent carrying the boolean is posted. On error the stack trace is only printed
     * and no event is posted.
     */
    public static void checkNewMessage() {
        FeedbackManager.INSTANCE.hasNewMessage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {}

                    @Override
                    public void onSuccess(Boolean result) {
                        EventBus.getDefault().post(new FeedbackNewMsgEvent(result));
                    }
                });
    }

    /**
     * This single static instance is what getCallback() in init() returns, so every upload, email
     * and event request from the component goes through it.
     */
    private static final FeedbackCallback feedbackCallback = new FeedbackCallback() {
        @Override
        public void onUpload(String filePath, String fileName, UploadCallback callback) {
            // For project files, SettingHelper.onProjectUpload runs right after uploadProject
            // returns. When zipping is used, that happens before the zipped file has been
            // uploaded.
            if (filePath.endsWith(".prj")) {
                uploadProject(filePath, fileName, callback);
                SettingHelper.onProjectUpload(VivaBaseApplication.getInstance());
            } else {
                uploadFile(filePath, fileName, callback);
            }
        }

        @Override
        public void requestPrivacy(final Function0<Unit> agreed) {

            // The component's continuation runs only when the user agrees. On disagree nothing is
            // invoked, so the action that asked for consent does not go on.
            DomesticAPIProxy.showPrivacyDialog(ActivityStack.getInstance().getTopActivity(), 3, new IPrivacyListener() {
                @Override
                public void onAgree() {
                    agreed.invoke();
                }

                @Override
                public void onDisagree() {

                }
            });
        }

        @Override
        public List<DraftFileInfo> getDraftFiles() {
            // Each project becomes a DraftFileInfo built from its project URL, cover and formatted
            // duration, in the order ProjectManager returns them.
            List<ProjectEntity> list = ProjectManager.getInstance().getList();
            List<DraftFileInfo> result = new ArrayList<>();
            for (ProjectEntity entity : list) {
                DraftFileInfo draftFileInfo = new DraftFileInfo(entity.prj_url);
                draftFileInfo.setCoverUrl(entity.coverUrl);
                draftFileInfo.setDurationStr(ClickUtils.formatDuration(entity.duration));
                result.add(draftFileInfo);
            }
            return result;
        }

        @Override
        public String getExtraInfo() {
            // The component gets no extra info.
            return null;
        }

        @Override
        public void openUrl(Activity activity, String uri) {
            FeedbackHybridPlugin.Companion.getInstance().openPage(activity, uri);
        }

        @Override
        public void openVipPage(Context context) {
            // The purchase page opens only when the user is not in China; inside China the call
            // does nothing.
            if (!IapManager2.getInstance().isInChina()) {
                IapManager3.getInstance().launchPurchase(context, IapLevelNames.getDefaultLevel(),
                        "", "customer_service", -1);
            }
        }

        @Override
        public void sendEmail(Context context) throws ActivityNotFoundException {
            // A null context returns before any work. Otherwise the mail body gets a block of app,
            // engine, user and device details, using placeholder text for the engine version when
            // no IEditorService is registered.
            if (context == null) return;

            String channelCode = ClickUtils.getAppkey(context.getApplicationContext());
            String engineVersion = "IEditorService has not implementation.";
            IEditorService service = BizServiceManager.getService(IEditorService.class);
            if (service != null) {
                engineVersion = String.valueOf(service.getEngineVersion());
            }
            String content = "\n\n---------------------------------------\n" + // log 标识
                    "AppId = com.example.reelmaker\n" +
                    "VersionCode = " + VersionInfo.getInstance().getVersionCode() + "\n" +
                    "VersionName = " + VersionInfo.getInstance().getVersionName() + "\n" +
                    "Channel = " + channelCode + "\n" +
                    "AndroidVersion = " + android.os.Build.VERSION.SDK_INT + "->" + android.os.Build.VERSION.CODENAME + "\n" +
                    "CountryCode = " + AppStateModel.getInstance().getCountryCode() + "\n" +
                    "zone = " + AppStateModel.getInstance().getZoneCode() + "\n" +
                    "Engine version = " + engineVersion + "\n" +
                    "UserId = " + UserServiceProxy.getUserId() + "\n" +
                    "DUID = " + ClickUtils.getDeviceId(context.getApplicationContext()) + "\n" +
                    "Manufacturer = " + Build.MANUFACTURER + "\n" +
                    "ModelName = " + Build.MODEL + "\n" +
                    "VersionType = " + VersionInfo.getInstance().getVersionType() + "\n" +
                    "TargetSDKVersion = " + VersionInfo.getInstance().getTargetSdkVersion() + "\n" +
                    "BuildType = " + "Release Build" + "\n" +
                    "---------------------------------------\n\n";

            // The ACTION_SENDTO intent with a bare "mailto:" is set as the selector, so only email
            // apps are offered, while the ACTION_SEND intent carries the recipient, subject and
            // body extras.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "【Feedback-Android】Reelmaker User feedback");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.setSelector(emailIntent);
            // The chooser has an empty title; if no app can handle it, ActivityNotFoundException
            // goes to the caller as declared.
            context.startActivity(Intent.createChooser(intent, ""));
        }

        @Override
        public void onEvent(String event, HashMap<String, String> extMap) {
            // Component events are forwarded unchanged as key-value behavior logs.
            UserBehaviorLog.onKVEvent(event, extMap);
        }
    };

    /**
     * If no editor service is found, the raw project file is uploaded as is. Otherwise the project
     * is zipped on the io scheduler and each emitted path is uploaded. On error the raw file is
     * used instead. If the zip completes without emitting, nothing is uploaded and the callback is
     * never called.
     */
    private static void uploadProject(String path, String fileName, UploadCallback callback) {
        IEditorService service = ARouter.getInstance().navigation(IEditorService.class);
        if (service == null) {
            uploadFile(path, fileName, callback);
            return;
        }
        service.zipPrjData(path)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String t) {
                        uploadFile(t, fileName, callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        uploadFile(path, fileName, callback);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds one upload request with the current country code and a listener that passes progress,
     * success and failure straight to the component's callback.
     */
    private static void uploadFile(String path, String fileName, UploadCallback callback) {
        UploadRequest request = new UploadRequest.Builder()
                .filePath(path)
                .flag(true)
                .countryCode(AppStateModel.getInstance().getCountryCode())
                .uploadListener(new UploadListener() {
                    @Override
                    public void onUploadProgress(String id, int progress) {
                        callback.onUploadProgress(id, progress);
                    }

                    @Override
                    public void onUploadSuccess(String id, String url) {
                        callback.onUploadSuccess(id, url);
                    }

                    @Override
                    public void onUploadFailed(String id, int errorCode, String message) {
                        callback.onUploadFailed(id, errorCode, message);
                    }
                })
                .build();
        // The upload id is the file name with an "id_" prefix, so "log.txt" is uploaded as
        // "id_log.txt" and that id comes back in the callback events.
        UploadManager.upload("id_" + fileName, request);
    }

    public static void init() {
        // The channel code is read once here and captured, so later calls to getAppConfig use the
        // value from init time.
        final String channelCode = ChannelHelper.getChannelCode(VivaBaseApplication.getInstance());

        FeedbackManager.INSTANCE.setConfigProvider(new FeedbackConfigProvider() {
            @Override
            public FeedbackUiConfig getUiConfig() {
                FeedbackUiConfig config = new FeedbackUiConfig();
                config.setIconRes(R.mipmap.ic_launcher);
                config.setEnabled(true);
                return config;
            }

            @Override
            public FeedbackAppConfig getAppConfig() {
                FeedbackAppConfig config = new FeedbackAppConfig();
                // The product id is parsed from the channel code minus its last two characters;
                // for example "1234567" is parsed as "12345". A code shorter than two characters
                // makes substring throw.
                config.setProductId(
                        IdCodec.parseInt(channelCode.substring(0, channelCode.length() - 2))
                );

                // Without an app version from VersionInfo, one is built as versionName plus "_"
                // plus the buildVersionCode manifest meta-data, for example "3.2.0_45". If the
                // package is not found, the error is only printed and no app version is set.
                if (TextUtils.isEmpty(VersionInfo.getInstance().getAppVersion())) {
                    try {
                        PackageManager pm = VivaBaseApplication.getInstance().getPackageManager();
                        PackageInfo pkgInfo = pm.getPackageInfo(VivaBaseApplication.getInstance().getPackageName(), 0);
                        ApplicationInfo appInfo = pm.getApplicationInfo(VivaBaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);

                        config.setAppVersion(pkgInfo.versionName + "_" + appInfo.metaData.getInt("buildVersionCode"));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    config.setAppVersion(VersionInfo.getInstance().getAppVersion());
                }

                LoginUserInfo userInfo = UserServiceProxy.getUserInfo();
                // The user id is set only when someone is logged in.
                if (userInfo != null) {
                    config.setAuid(userInfo.numberId);
                }

                config.setDuiddigest(DeviceUserProxy.getDuid());
                config.setChannel(ClickUtils.getChannel(VivaBaseApplication.getInstance()));
                config.setCountryCode(AppStateModel.getInstance().getCountryCode());
                config.setLanguage(ClickUtils.getLanguage());
                config.setEmail("feedback@mail.example");
                config.setUserFlag(UserStateManager.getInstance().getUserFlag());

                Object obj = IapServiceProxy.execute("isVip");
                // The VIP flag is true only if the IAP service returns a Boolean true; null or any
                // other type counts as not VIP.
                config.setVip((obj instanceof Boolean) && ((Boolean) obj));

                return config;
            }

            @Override
            public FeedbackCallback getCallback() {
                // Returns the same static callback on every call.
                return feedbackCallback;
            }
        });

        FeedbackHybridPlugin.Companion.getInstance().setProvider(new HybridConfigProvider() {
            @Override
            public List<com.weldelix.mobile.h5api.api.r> getPlugins() {
                // A new plugin registry and list are built on every call.
                return HybridLauncher.buildPluginList(HybridLauncher.createPluginRegistry());
            }

            @Override
            public H5Extension getExtension() {
                // No H5 extension is supplied.
                return null;
            }

            @Override
            public String getCountryCode() {
                // Country and language come from the same sources as the app config, so the web
                // pages and the native feedback screens agree.
                return AppStateModel.getInstance().getCountryCode();
            }

            @Override
            public String getLanguage() {
                return ClickUtils.getLanguage();
            }
        });
    }
}
