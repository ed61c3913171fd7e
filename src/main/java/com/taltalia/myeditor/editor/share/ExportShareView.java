/*
 * Runs the share panel on the export page: sharing the exported video to social apps, uploading it
 * to the community service, and copying its published link. Callers fill a shared
 * VideoUploadAndShareInfo through the setters or one of the setExportInfo overloads, then call
 * setSnsListData. List taps pass through the privacy dialog into shareToSns, which chooses between
 * an image share, upload first, re-export, a downloaded file, or a plain link or file share.
 * pendingShareItem holds a choice while an upload, download or re-export runs, and the EventBus
 * handlers replay it when their event arrives. Results come back through snsShareListener, or
 * through needShareResult in onResume for intent shares.
 */
package com.taltalia.myeditor.editor.share;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.export.VideoExportParamsModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.export.ExportSizeEstimator;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.mobile.engine.core.utils.AudioClipUtils;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.myeditor.MiscManager;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.MD5;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.SnsConfigMgr;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.XYToastUtils;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtils;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtilsV5;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.editor.common.ShareTipsManager;
import com.taltalia.myeditor.editor.export.beaut.ExportResultInfo;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.position.PositionUtils;
import com.taltalia.myeditor.router.AppRouter;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.LoginRouter;
import com.taltalia.myeditor.router.community.ICommunityService;
import com.taltalia.myeditor.router.community.event.VideoDownloaderFinishEvent;
import com.taltalia.myeditor.router.community.publish.PublishVideoDelEvent;
import com.taltalia.myeditor.router.community.publish.PublishVideoInfo;
import com.taltalia.myeditor.router.community.publish.VideoUploadAndShareInfo;
import com.taltalia.myeditor.router.community.publish.VideoUploadDoneDialogEvent;
import com.taltalia.myeditor.router.domestic.DomesticAPIProxy;
import com.taltalia.myeditor.router.editor.export.ExportVideoInfo;
import com.taltalia.myeditor.router.editor.export.ReExportActionEvent;
import com.taltalia.myeditor.router.editor.export.model.ExportActIntentModel;
import com.taltalia.myeditor.router.privacy.IPrivacyListener;
import com.taltalia.myeditor.router.user.IUserService;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.sdk.display.MediaPathUtils;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;
import com.taltalia.myeditor.sdk.slide.SlideProjectManager;
import com.taltalia.myeditor.sns.ShareInfoUtils;
import com.taltalia.myeditor.sns.SnsShareInfo;
import com.taltalia.myeditor.sns.SnsShareManager;
import com.taltalia.myeditor.sns.login.coupling.LoginCouplingConstant;
import com.taltalia.myeditor.sns.share.ShareSnsInfoMgr;
import com.taltalia.myeditor.sns.ui.SnsShareListView;
import com.taltalia.myeditor.sns.utils.ShareErrorHandler;
import com.taltalia.myeditor.sns.utils.ShareLogicChecker;
import com.taltalia.myeditor.util2.AppFlags;
import com.taltalia.myeditor.util2.NetworkUtils2;
import com.taltalia.myeditor.xyui.dialog.CheckDialogBuilder;
import com.taltalia.myeditor.xyui.dialog.XYCommonDialog;
import com.taltalia.sns.base.share.ShareContent;
import com.taltalia.sns.base.share.ShareListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaoying.engine.slideshowsession.QSlideShowSession;

/**
 * The host context must be an Activity, and for most share paths a FragmentActivity, because many
 * methods cast getContext() to these types. EventBus delivery depends on this view being added as
 * an observer to a lifecycle, so that onCreate and onDestroy run.
 */
public class ExportShareView extends ConstraintLayout implements LifecycleObserver {
    private SnsShareListView shareListView;
    /**
     * One listener instance goes to every SnsShareManager call that accepts a listener, so the
     * link, file, image and no-watermark shares all report to the same callbacks.
     */
    private final ShareListener snsShareListener;
    private View oneKeyShareView;
    private View bottomView;
    private TextView actionTextView;
    private View vipTipView;
    /**
     * Created in each constructor and never reassigned; only its fields change, so it is never
     * null. The share, upload, download and result paths all read and write it.
     */
    private VideoUploadAndShareInfo uploadAndShareInfo;
    /**
     * Null until setExportActIntentModel runs. onShareSuccess, onResume, getApplyThemeId and
     * handleExportResult dereference it directly, so the export-result flow must set it before any
     * of them run.
     */
    private ExportActIntentModel exportIntentModel;
    /**
     * Replaced entirely by the one-argument setExportInfo. Its videoViewUrl decides between upload
     * and link sharing, and its shareFlag decides whether list taps may share at all.
     */
    private PublishVideoInfo publishVideoInfo;
    /**
     * Holds a share target while an asynchronous step runs, whether an upload, a download or a
     * re-export. The event handler that matches the step replays the target through
     * showPrivacyThenShare and then clears this field.
     */
    private SnsConfigMgr.SnsItemInfo pendingShareItem;
    private long themeId;
    private boolean isSlideVideo;
    /**
     * Becomes true only in the one-argument setExportInfo. While true, no share-result page opens,
     * and the bottom button can become copy-link or upload.
     */
    private boolean isVideoShowMode;
    /**
     * Set when a share hands control to another app by intent. onResume then opens the
     * share-result page once and clears the flag.
     */
    private boolean needShareResult;
    private String activityId2;
    /**
     * Records that showTipsOnSnsList ran while the list was still empty. setSnsListData then shows
     * the tips once data arrives and resets the flag.
     */
    private boolean isShareLoaded;

    /**
     * All three constructors set up the same state and the same share listener, then inflate the
     * layout. The listener has to exist before initView runs.
     */
    public ExportShareView(Context context) {
        super(context);
        this.uploadAndShareInfo = new VideoUploadAndShareInfo();
        this.publishVideoInfo = new PublishVideoInfo();
        this.isShareLoaded = false;
        // The callbacks check isVideoShowMode when they run, not at construction, so a later
        // setExportInfo call still changes how a success is handled.
        this.snsShareListener = new ShareListener() {
            @Override
            public void onHandleIntentShare(int snsType) {
                // Video-show mode never opens the result page, so the flag stays false and
                // onResume does nothing.
                if (ExportShareView.this.isVideoShowMode) {
                    return;
                }

                ExportShareView.this.needShareResult = true;
            }

            @Override
            public void onShareCanceled(int snsType) {
                // Only codes 50, 54 and 56 call MiscManager.startWakeupActivity after a cancel;
                // any other code needs no action here.
                if (snsType == 50 || snsType == 54 || snsType == 56) {
                    MiscManager.startWakeupActivity(ExportShareView.this.getContext());
                }

            }

            @Override
            public void onShareFailed(int snsType, int errorCode, String errorMsg) {
                LogUtilsV2.d("ShareFailed : " + errorMsg);
                if (snsType == 50 || snsType == 54 || snsType == 56) {
                    MiscManager.startWakeupActivity(ExportShareView.this.getContext());
                }

                // The codes are logged above; ShareErrorHandler decides what the user sees for
                // this code and error.
                ShareErrorHandler.handleShareError(ExportShareView.this.getContext(), snsType, errorCode, errorMsg);
            }

            @Override
            public void onShareSuccess(int snsType) {
                // In video-show mode a success only repeats the wake-up call for the same three
                // codes. In export-result mode it opens the share-result page and finishes the
                // host activity, which requires exportIntentModel to be set.
                if (ExportShareView.this.isVideoShowMode) {
                    if (snsType == 50 || snsType == 54 || snsType == 56) {
                        MiscManager.startWakeupActivity(ExportShareView.this.getContext());
                    }

                } else {
                    AppRouter.gotoShareResultActivity((Activity)ExportShareView.this.getContext(), ExportShareView.this.isSlideVideo, ExportShareView.this.uploadAndShareInfo, ExportShareView.this.publishVideoInfo.videoViewUrl, ExportShareView.this.publishVideoInfo.puid, ExportShareView.this.shouldShowVipUpsell(), ExportShareView.this.exportIntentModel.activityId2);
                    ((Activity)ExportShareView.this.getContext()).finish();
                }
            }
        };
        this.initView();
    }

    /**
     * This is the constructor used for XML inflation, with the same state and listener as the
     * one-argument form.
     */
    public ExportShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.uploadAndShareInfo = new VideoUploadAndShareInfo();
        this.publishVideoInfo = new PublishVideoInfo();
        this.isShareLoaded = false;
        this.snsShareListener = new ShareListener() {
            @Override
            public void onHandleIntentShare(int snsType) {
                if (ExportShareView.this.isVideoShowMode) {
                    return;
                }

                ExportShareView.this.needShareResult = true;
            }

            @Override
            public void onShareCanceled(int snsType) {
                if (snsType == 50 || snsType == 54 || snsType == 56) {
                    MiscManager.startWakeupActivity(ExportShareView.this.getContext());
                }

            }

            @Override
            public void onShareFailed(int snsType, int errorCode, String errorMsg) {
                LogUtilsV2.d("ShareFailed : " + errorMsg);
                if (snsType == 50 || snsType == 54 || snsType == 56) {
                    MiscManager.startWakeupActivity(ExportShareView.this.getContext());
                }

                ShareErrorHandler.handleShareError(ExportShareView.this.getContext(), snsType, errorCode, errorMsg);
            }

            @Override
            public void onShareSuccess(int snsType) {
                if (ExportShareView.this.isVideoShowMode) {
                    if (snsType == 50 || snsType == 54 || snsType == 56) {
                        MiscManager.startWakeupActivity(ExportShareView.this.getContext());
                    }

                } else {
                    AppRouter.gotoShareResultActivity((Activity)ExportShareView.this.getContext(), ExportShareView.this.isSlideVideo, ExportShareView.this.uploadAndShareInfo, ExportShareView.this.publishVideoInfo.videoViewUrl, ExportShareView.this.publishVideoInfo.puid, ExportShareView.this.shouldShowVipUpsell(), ExportShareView.this.exportIntentModel.activityId2);
                    ((Activity)ExportShareView.this.getContext()).finish();
                }
            }
        };
        this.initView();
    }

    /**
     * This is the styled XML constructor, with the same setup as the others.
     */
    public ExportShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.uploadAndShareInfo = new VideoUploadAndShareInfo();
        this.publishVideoInfo = new PublishVideoInfo();
        this.isShareLoaded = false;
        this.snsShareListener = new ShareListener() {
            @Override
            public void onHandleIntentShare(int snsType) {
                if (ExportShareView.this.isVideoShowMode) {
                    return;
                }

                ExportShareView.this.needShareResult = true;
            }

            @Override
            public void onShareCanceled(int snsType) {
                if (snsType == 50 || snsType == 54 || snsType == 56) {
                    MiscManager.startWakeupActivity(ExportShareView.this.getContext());
                }

            }

            @Override
            public void onShareFailed(int snsType, int errorCode, String errorMsg) {
                LogUtilsV2.d("ShareFailed : " + errorMsg);
                if (snsType == 50 || snsType == 54 || snsType == 56) {
                    MiscManager.startWakeupActivity(ExportShareView.this.getContext());
                }

                ShareErrorHandler.handleShareError(ExportShareView.this.getContext(), snsType, errorCode, errorMsg);
            }

            @Override
            public void onShareSuccess(int snsType) {
                if (ExportShareView.this.isVideoShowMode) {
                    if (snsType == 50 || snsType == 54 || snsType == 56) {
                        MiscManager.startWakeupActivity(ExportShareView.this.getContext());
                    }

                } else {
                    AppRouter.gotoShareResultActivity((Activity)ExportShareView.this.getContext(), ExportShareView.this.isSlideVideo, ExportShareView.this.uploadAndShareInfo, ExportShareView.this.publishVideoInfo.videoViewUrl, ExportShareView.this.publishVideoInfo.puid, ExportShareView.this.shouldShowVipUpsell(), ExportShareView.this.exportIntentModel.activityId2);
                    ((Activity)ExportShareView.this.getContext()).finish();
                }
            }
        };
        this.initView();
    }

    /**
     * Passing attachToRoot true merges the layout into this ConstraintLayout, so the findViewById
     * calls search this view. The bottom button starts as a home button, and the one-argument
     * setExportInfo may later swap its handler for copy or upload.
     */
    private void initView() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.editor_view_export_share, this, true);
        this.shareListView = this.findViewById(R.id.layoutShareList);
        this.oneKeyShareView = this.findViewById(R.id.layoutOnekeyShare);
        this.vipTipView = this.findViewById(R.id.text_share_win_vip);
        this.actionTextView = this.findViewById(R.id.tvBack);
        this.bottomView = this.findViewById(R.id.viewBottom);
        this.bottomView.setOnClickListener(new ExportShareHomeClickHandler(this));
    }

    /**
     * Makes sure a local cover image exists before the user shares or uploads. When no cover path
     * is set, Glide decodes a bitmap from the local video file, or from coverUrl when there is no
     * file. The bitmap is written as a JPEG under the media .cover/ folder and its path is stored.
     * The path is stored only when Glide delivers the bitmap, so code that reads videoCoverPath
     * right after this call may still find it empty.
     */
    public void loadVideoCoverIfNeeded() {
        // A cover path that is already set takes priority, and nothing is loaded.
        if (!TextUtils.isEmpty(this.uploadAndShareInfo.videoCoverPath)) {
        } else {
            String tempCoverPath = MediaPathUtils.getMediaDirOfFile(".cover/");
            String url;
            if (TextUtils.isEmpty(this.uploadAndShareInfo.videoFilePath)) {
                url = this.uploadAndShareInfo.coverUrl;
                // The file name is the MD5 of the URL, so a given coverUrl always maps to the same
                // .jpg and is decoded to disk at most once.
                tempCoverPath = tempCoverPath + MD5.md5(this.uploadAndShareInfo.coverUrl);
            } else {
                url = this.uploadAndShareInfo.videoFilePath;
                // For a local video the cover takes the video's file name, so a file at path
                // .../clip.mp4 gives .cover/clip.mp4.jpg.
                tempCoverPath = tempCoverPath + FileUtils.getFileName(this.uploadAndShareInfo.videoFilePath);
            }

            final String filePath = tempCoverPath + ".jpg";
            Log.d("ExportShareView", "[loadVideoCoverUrlIfNecessary] " + url + " " + filePath);
            // The application context ties the request to the app rather than to this view's
            // activity.
            Glide.with(VivaBaseApplication.getInstance().getApplicationContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    File outFile = new File(filePath);
                    // An existing file with that name is reused as is and not overwritten.
                    if (!outFile.exists()) {
                        FileOutputStream outputStream = null;

                        try {
                            // Creates the .cover/ folder the first time a cover is written.
                            outFile.getParentFile().mkdirs();
                            outFile.createNewFile();
                            outputStream = new FileOutputStream(outFile);
                            // The JPEG is written at full quality, 100.
                            resource.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.flush();
                        } catch (IOException e) {
                            // On a write error the stack trace is printed, and the path is still
                            // stored below. hasValidCoverAndFile checks that the file exists
                            // before an upload.
                            e.printStackTrace();
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Throwable ignored) {
                                }
                            }

                        }
                    }

                    ExportShareView.this.uploadAndShareInfo.videoCoverPath = filePath;
                }
            });
        }
    }

    /**
     * Video-show mode shares a video that is already local or published, without reading any
     * project. publishVideoInfo is replaced by the model's object, so
     * exportIntent.publishVideoInfo must not be null. exportIntentModel is not set here.
     */
    public void setExportInfo(ExportActIntentModel exportIntent) {
        this.setVideoFilePath(exportIntent.localVideoPath);
        this.publishVideoInfo = exportIntent.publishVideoInfo;
        this.uploadAndShareInfo.exportType = exportIntent.exportType;
        this.uploadAndShareInfo.videoDuration = exportIntent.publishVideoInfo.videoDuration;
        this.uploadAndShareInfo.videoDesc = exportIntent.publishVideoInfo.videoDesc;
        this.uploadAndShareInfo.coverUrl = exportIntent.videoCoverUrl;
        this.uploadAndShareInfo.videoInfo = new ExportVideoInfo(this.uploadAndShareInfo.videoDuration, exportIntent.videoWidth, exportIntent.videoHeight);
        // From here on, a successful share only wakes the app and never opens the result page.
        this.isVideoShowMode = true;
        // The bottom button becomes copy-link or upload only when the community feature is
        // supported and the region check returns false. Otherwise it keeps the home action set up
        // in initView.
        if (AppStateModel.getInstance().getSnsConfig().isCommunitySupport() && !AppStateModel.getInstance().isIndonesia()) {
            this.updateActionText();
            this.bottomView.setOnClickListener(new ExportShareUploadClickHandler(this));
        }

    }

    /**
     * Export-result mode: keeps the export model and fills the upload info from the project and
     * the export params (a second later, off the main thread). engineProject is null when the
     * export has no saved project url.
     */
    public void setExportInfo(ExportActIntentModel exportIntent, EngineProject engineProject, VideoExportParamsModel exportParams) {
        this.setExportActIntentModel(exportIntent);
        // Without a local video the path stays empty. shareToSns then downloads the published
        // video first for targets that share a file.
        if (exportIntent.hasLocalVideo()) {
            this.setVideoFilePath(exportIntent.localVideoPath);
        }
        this.loadUploadInfoDelayed(exportIntent, engineProject, exportParams);
    }

    /**
     * The label and icon depend on publishVideoInfo.videoViewUrl. An empty URL means the video is
     * not published yet, so the button offers upload; otherwise it offers copy link.
     * onCopyOrUploadClick tests the same field, which keeps the label and the action in step. The
     * upload-done and delete events run this method again.
     */
    private void updateActionText() {
        Drawable drawable;
        if (TextUtils.isEmpty(this.publishVideoInfo.videoViewUrl)) {
            this.actionTextView.setText(this.getResources().getString(R.string.xiaoying_str_creator_gallery_save_to_vivavideo));
            drawable = this.getResources().getDrawable(R.drawable.editor_icon_export_bottom_upload);
        } else {
            this.actionTextView.setText(R.string.xiaoying_str_studio_copy_link);
            drawable = this.getResources().getDrawable(R.drawable.editor_icon_export_bottom_copy);
        }

        // setCompoundDrawables draws nothing without bounds; the intrinsic size keeps the icon at
        // its natural size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        this.actionTextView.setCompoundDrawables(drawable, (Drawable)null, (Drawable)null, (Drawable)null);
    }

    /**
     * Fills the share page from the export model (the same as setExportInfo).
     */
    public void initShareData(ExportActIntentModel exportIntent) {
        setExportInfo(exportIntent);
    }

    /**
     * Shows the share list with the exported video's cover.
     */
    public void showShareList() {
        setVisibility(VISIBLE);
        loadVideoCoverIfNeeded();
    }

    /**
     * Called once the share page is visible: shows the one-time tips over the share list.
     */
    public void onShareShown() {
        showTipsOnSnsList();
    }

    public void setSlideVideo(boolean isSlideVideo) {
        this.isSlideVideo = isSlideVideo;
    }

    public void setActivityId2(String activityId2) {
        this.activityId2 = activityId2;
    }

    public void setExportActIntentModel(ExportActIntentModel exportIntentModel) {
        this.exportIntentModel = exportIntentModel;
    }

    /**
     * True only when the remote switch is on, the page is in export-result mode, and the user is
     * not VIP. The same value drives the tip view and is passed to the result page.
     */
    private boolean shouldShowVipUpsell() {
        return AppConfig.getInstance().isShareWinVipEnabled() && !this.isVideoShowMode && !IapServiceHolder.getAssetsService().isVip();
    }

    /**
     * Shows nothing unless the host is a FragmentActivity. Button type 2 is passed through
     * unchanged.
     */
    private void showMessageDialog(int msgId, int btnId) {
        if (this.getContext() instanceof FragmentActivity) {
            (new XYCommonDialog.CommonDialogBuilder((FragmentActivity)this.getContext())).setButtonType(2).setContentText(this.getContext().getString(msgId)).setPositiveText(this.getContext().getString(btnId)).build().showAsync();
        }

    }

    /**
     * Binds the share targets to the list and decides whether the one-key panel appears. It
     * appears only in China and only when activityID is non-empty. fillUploadInfo writes
     * activityID, so until that has run the panel stays hidden.
     */
    public void setSnsListData(List<SnsConfigMgr.SnsItemInfo> data) {
        this.shareListView.init(data, new ExportShareItemClickHandler(this));
        this.shareListView.animateFirstItem();
        boolean enableOneKey = AppStateModel.getInstance().isInChina() && !TextUtils.isEmpty(this.uploadAndShareInfo.activityID);
        if (enableOneKey) {
            this.oneKeyShareView.setVisibility(VISIBLE);
            this.oneKeyShareView.findViewById(R.id.btnOneKeyShare).setOnClickListener(new ExportShareOneKeyClickHandler(this));
            this.oneKeyShareView.findViewById(R.id.btnShareMore).setOnClickListener(new ExportShareMoreClickHandler(this));
        } else {
            this.oneKeyShareView.setVisibility(GONE);
        }

        // Tips requested before the list had data are shown now, and only when the one-key panel
        // is hidden.
        if (!enableOneKey && this.isShareLoaded) {
            this.showTipsOnSnsList();
            this.isShareLoaded = false;
        }

    }

    /**
     * Shows the VIP tip when shouldShowVipUpsell allows it, plus at most one floating tip from
     * ShareTipsManager over a list item. With a null or empty list it only sets isShareLoaded, so
     * that setSnsListData can try again.
     */
    public void showTipsOnSnsList() {
        if (this.shareListView != null && this.shareListView.getSnsList() != null && this.shareListView.getSnsList().size() != 0) {
            if (this.shouldShowVipUpsell()) {
                this.vipTipView.setVisibility(0);
            }

            int listSize = this.shareListView.getSnsList().size();
            String tiktokTip = ShareTipsManager.getInstance().getTip(50);
            String dyTip = ShareTipsManager.getInstance().getTip(31);
            // Neither tip is configured, so there is nothing to anchor. The VIP tip above may
            // already be visible.
            if (TextUtils.isEmpty(tiktokTip) && TextUtils.isEmpty(dyTip)) {
                return;
            }

            int tiktokIndex = -1;
            int dyIndex = -1;
            String tip = "";
            String dyText = "";

            // The code-31 entry wins; otherwise the last code-50 entry is used
            for(int i = 0; i < listSize; ++i) {
                // Example with both tips set and list codes [50, 12, 31]: i=0 records index 0 for
                // code 50, and i=2 finds code 31 and breaks, so the code-31 tip goes at index 2.
                // With list [50, 12, 50] and no code-31 match, the code-50 index ends at 2.
                SnsConfigMgr.SnsItemInfo info = (SnsConfigMgr.SnsItemInfo)this.shareListView.getSnsList().get(i);
                if (info.mSnsCode == 31 && !TextUtils.isEmpty(dyTip)) {
                    dyIndex = i;
                    tip = dyTip;
                    break;
                }

                if (info.mSnsCode == 50 && !TextUtils.isEmpty(tiktokTip)) {
                    tiktokIndex = i;
                    dyText = tiktokTip;
                }
            }

            // With no code-31 match, the code-50 match is used. If neither matched, the index stays
            // -1 and no tip is posted.
            if (dyIndex < 0) {
                dyIndex = tiktokIndex;
                tip = dyText;
            }

            if (dyIndex >= 0 && !tip.isEmpty()) {
                // ExportShareTextRunnable gets the chosen index and tip text, and runs on this
                // view's handler after 500 ms.
                this.postDelayed(new ExportShareTextRunnable(this, dyIndex, tip), 500L);
            }

        } else {
            this.isShareLoaded = true;
        }
    }

    /**
     * This path is the file that gets shared or uploaded. If it is empty, targets that share a
     * file have to download the published video first.
     */
    public void setVideoFilePath(String url) {
        this.uploadAndShareInfo.videoFilePath = url;
    }

    /**
     * Despite the parameter name, this sets the local cover path that hasValidCoverAndFile checks
     * on disk.
     */
    public void setVideoCoverUrl(String url) {
        this.uploadAndShareInfo.videoCoverPath = url;
    }

    public void setVideoDesc(String desc) {
        this.uploadAndShareInfo.videoDesc = desc;
    }

    /**
     * applyHashTag uses this tag for codes 50 and 54, and falls back to the configured default
     * when it is empty.
     */
    public void setHashTag(String tag) {
        this.uploadAndShareInfo.videoHashTag = tag;
    }

    /**
     * getApplyThemeId reads this only when the export model has a project URL.
     */
    public void setThemeId(long id) {
        this.themeId = id;
    }

    public void loadUploadInfoDelayed(ExportActIntentModel exportIntent, EngineProject engineProject, VideoExportParamsModel exportParams) {
        // The task runs one second later on RxJava's io scheduler. The returned Disposable is not
        // kept, so nothing here cancels the task.
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new ExportShareTaskRunnable(this, exportIntent, engineProject, exportParams), 1L, TimeUnit.SECONDS);
    }

    /**
     * Serves both the share-after-upload path and the plain upload button. requestAction, either
     * "upload_action_share" or "upload_action_upload", comes back in VideoUploadDoneDialogEvent
     * and decides whether a pending share resumes.
     */
    public void upload(ICommunityService service, final SnsConfigMgr.SnsItemInfo info, final String requestAction) {
        this.checkAccountAndShare(service, info, requestAction);
    }

    private void checkAccountAndShare(ICommunityService service, final SnsConfigMgr.SnsItemInfo info, final String requestAction) {
        // The current user id is checked with the flag true; when the account is reported invalid,
        // nothing else happens here.
        boolean invalid = UserServiceProxy.checkAccountInvalid(UserServiceProxy.getUserId(), true);
        if (!invalid) {
            this.showUploadProgress(service, info, requestAction);
        }

    }

    /**
     * Runs the publish checks, stores the target, then opens the community service's progress
     * dialog unless the file is over the size limit. A null target sets share type -1, the same
     * value the upload button sets.
     */
    private void showUploadProgress(final ICommunityService service, final SnsConfigMgr.SnsItemInfo info, final String requestAction) {
        // The cast requires a FragmentActivity host; checkPublishCondition may redirect to login
        // or verification and return false.
        if (checkPublishCondition((FragmentActivity)this.getContext(), this.uploadAndShareInfo)) {
            FragmentManager fm = ((FragmentActivity)this.getContext()).getSupportFragmentManager();
            if (fm == null) {
            } else if (service == null) {
            } else {
                // The target is stored before the size check, so it stays pending even when the
                // limit dialog is shown instead of the upload.
                this.pendingShareItem = info;
                if (info == null) {
                    this.uploadAndShareInfo.shareType = -1;
                }

                // Uploads are limited to 1 GB
                File file = new File(this.uploadAndShareInfo.videoFilePath);
                if (file.length() > 1073741824L) {
                    // A file of 1073741825 bytes or more gets the limit dialog, while exactly
                    // 1073741824 bytes still uploads. A missing file reports length 0, but
                    // hasValidCoverAndFile has already rejected that case.
                    this.showMessageDialog(R.string.xiaoying_str_upload_sns_exceed_limitation, R.string.xiaoying_str_com_msg_got_it);
                } else {
                    service.getVideoShareProgressDialog(this.isSlideVideo, this.uploadAndShareInfo, requestAction).show(fm, "ShareProgressDialog");
                }
            }
        }

    }

    /**
     * The checks run in order and stop at the first failure: cover and file on disk, then network,
     * then login, then optional verification. A user who is not logged in gets a toast, the login
     * position is set, the bind-account page opens, and the position is recorded for analytics.
     */
    private static boolean checkPublishCondition(Activity activity, VideoUploadAndShareInfo uploadAndShareInfo) {
        if (!hasValidCoverAndFile(uploadAndShareInfo)) {
            return false;
        } else if (!NetworkUtils2.checkNetwork(activity, true)) {
            return false;
        } else if (!UserServiceProxy.isLogin()) {
            XYToastUtils.shortShow(activity, R.string.xiaoying_str_community_account_register);
            LoginCouplingConstant.mLoginPosition = 2;
            LoginRouter.startSettingBindAccountActivity(activity, "upload");
            UserBehaviorUtils.recordUserLoginPosition(activity, "publish");
            return false;
        } else {
            IUserService userService = BizServiceManager.getService(IUserService.class);
            // A missing IUserService counts as passing. Otherwise publishing goes ahead only when
            // needMove2VerifyPage returns false.
            return userService == null || !userService.needMove2VerifyPage(activity, AppConfig.getInstance().getVerifyConfig(), false);
        }
    }

    /**
     * Both paths must be non-empty and exist on disk. For example, a cover that
     * loadVideoCoverIfNeeded has not yet written fails this check.
     */
    private static boolean hasValidCoverAndFile(VideoUploadAndShareInfo uploadAndShareInfo) {
        return !TextUtils.isEmpty(uploadAndShareInfo.videoCoverPath) && (new File(uploadAndShareInfo.videoCoverPath)).exists() && !TextUtils.isEmpty(uploadAndShareInfo.videoFilePath) && (new File(uploadAndShareInfo.videoFilePath)).exists();
    }

    /**
     * For codes 28 and 26, shows a notice dialog before sharing unless AppFlags records that it
     * was already shown. It returns true when the dialog takes over, so the caller stops. Continue
     * shares by link when the target is a link target, the file is not a GIF and a community
     * service exists; otherwise it shares the video file. The checkbox starts ticked, and either
     * button persists the do-not-show flag while it is ticked.
     */
    private boolean showFacebookTipDialog(final SnsConfigMgr.SnsItemInfo info, final ICommunityService service, final ShareContent.Builder contentBuilder) {
        boolean isFacebookInfo = info.mSnsCode == 28 || info.mSnsCode == 26;
        if (!AppFlags.isCopyrightTipShown() && isFacebookInfo) {
            new CheckDialogBuilder((FragmentActivity)this.getContext()).setDescription(this.getResources().getString(R.string.xiaoying_str_com_share_dialog_facebook_content)).setCheckboxText(this.getResources().getString(R.string.xiaoying_str_com_user_tip_not_show)).setChecked(true).setPositiveText(this.getResources().getString(R.string.xiaoying_str_new_publish_continue_share)).setNegativeText(this.getResources().getString(R.string.xiaoying_str_com_cancel)).setCheckListener(new CheckDialogBuilder.CheckListener() {
                @Override
                public void onPositiveClick(View view, boolean isChecked) {
                    if (isChecked) {
                        AppFlags.markCopyrightTipShown();
                    }

                    if (!ExportShareView.this.uploadAndShareInfo.isGifFile() && service != null && ShareLogicChecker.isShareWithLink(info.mSnsCode)) {
                        ExportShareView.this.shareLink(info);
                    } else {
                        SnsShareManager.shareVideo((Activity)ExportShareView.this.getContext(), info.mSnsCode, contentBuilder.build(), ExportShareView.this.snsShareListener);
                    }

                }

                @Override
                public void onNegativeClick(View view, boolean isChecked) {
                    if (isChecked) {
                        AppFlags.markCopyrightTipShown();
                    }

                }
            }).show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shares the published page URL with title, description and cover. When videoViewUrl is empty
     * nothing happens, which is why shareToSns uploads first for link targets. isNeedWXProgram is
     * set only when a cover path exists.
     */
    private void shareLink(SnsConfigMgr.SnsItemInfo info) {
        if (this.getContext() instanceof FragmentActivity) {
            if (!TextUtils.isEmpty(this.publishVideoInfo.videoViewUrl)) {
                String title = ShareInfoUtils.getShareTitle(this.getContext(), info.mSnsCode, this.uploadAndShareInfo.videoDesc);
                String desc = ShareInfoUtils.getShareDesc(this.getContext(), info.mSnsCode, this.publishVideoInfo.videoViewUrl, this.uploadAndShareInfo.videoDesc);
                SnsShareInfo shareInfo = (new SnsShareInfo.Builder()).strTitle(title).strDesc(desc).strImgUrl(this.uploadAndShareInfo.videoCoverPath).strLinkUrl(this.publishVideoInfo.videoViewUrl).strPuid(this.publishVideoInfo.puid).strPver(this.publishVideoInfo.pver).isNeedWXProgram(!TextUtils.isEmpty(this.uploadAndShareInfo.videoCoverPath)).snsShareListener(this.snsShareListener).build();
                SnsShareManager.shareLink((Activity)this.getContext(), info.mSnsCode, shareInfo, this.uploadAndShareInfo.pageFrom);
            }
        }
    }

    private void shareVideoContent(SnsConfigMgr.SnsItemInfo info, ShareContent.Builder builder) {
        SnsShareManager.shareVideo((Activity)this.getContext(), info.mSnsCode, builder.build(), this.snsShareListener);
    }

    /**
     * Handles list taps. A non-zero shareFlag blocks sharing with a dialog; otherwise the item at
     * position goes through the privacy dialog. A null item is ignored.
     */
    final void onItemClicked(int position) {
        if (!this.isShareAllowed()) {
            this.showSharePolicyForbidden();
        } else {
            SnsConfigMgr.SnsItemInfo item = this.shareListView.getItemInfo(position);
            if (item != null) {
                this.showPrivacyThenShare(item);
            }
        }

    }

    /**
     * Goes straight to re-export or the delayed no-watermark share, without the privacy dialog and
     * the checks in shareToSns.
     */
    final void onSnsClick(SnsConfigMgr.SnsItemInfo itemInfo, View anchor) {
        this.reexportOrWait(itemInfo);
    }

    /**
     * Shares the video file directly through SnsShareManager with the common listener.
     */
    void shareVideoWithView(final SnsConfigMgr.SnsItemInfo info, final ShareContent.Builder builder, View view) {
        SnsShareManager.shareVideo((FragmentActivity)this.getContext(), info.mSnsCode, builder.build(), this.snsShareListener);
    }

    /**
     * List taps, the one-key button and replayed pending items all pass through here. Only onAgree
     * continues; onDisagree drops the share.
     */
    private void showPrivacyThenShare(final SnsConfigMgr.SnsItemInfo info) {
        DomesticAPIProxy.showPrivacyDialog(this.getContext(), 2, new IPrivacyListener() {
            @Override
            public void onAgree() {
                ExportShareView.this.shareToSns(info);
            }

            @Override
            public void onDisagree() {
            }
        });
    }

    /**
     * Chooses how to share to one target. It first ensures a cover, logs analytics and checks that
     * a client app is installed. Then a GIF is shared as an image, and a link target without a
     * published URL is uploaded first. Any other target with a local file goes through the notice
     * dialog, the watermark rules for codes 50 and 54, an intent share for codes 100 and 37, or a
     * link or file share. Without a local file, and for a target that is not a link target, the
     * published video is downloaded first.
     */
    private void shareToSns(SnsConfigMgr.SnsItemInfo info) {
        if (this.getContext() instanceof FragmentActivity) {
            // Fills a missing cover from the saved project, so that link shares and uploads have
            // an image.
            this.ensureCoverPath();
            boolean isShareLink = ShareLogicChecker.isShareWithLink(info.mSnsCode);
            // The last argument labels the share as a link share or a file share; a GIF always
            // counts as a file share.
            UserBehaviorUtilsV5.onEventSNSVideoShare(VivaBaseApplication.getInstance(), PositionUtils.getPosition(57), ShareSnsInfoMgr.getSnsName(info.mSnsCode), this.publishVideoInfo.puid, this.getEventApplyTemplateID(), isShareLink && !this.uploadAndShareInfo.isGifFile() ? "分享链接" : "分享文件");
            if (this.isFromTemplate()) {
                UserBehaviorUtilsV5.onEventTemplateVideoShare(ShareSnsInfoMgr.getSnsName(info.mSnsCode), this.exportIntentModel != null ? this.exportIntentModel.ttid : null, this.exportIntentModel != null ? this.exportIntentModel.getModuleTypeStr() : null);
            }

            // Code 100 skips the installed-client check. Any other code with no resolving client
            // shows a toast and stops.
            if (info.mSnsCode != 100) {
                ResolveInfo info2 = SnsShareManager.getResolveInfoBySnsType(this.getContext().getApplicationContext(), info.mSnsCode);
                if (info2 == null) {
                    XYToastUtils.shortShow(this.getContext(), R.string.xiaoying_str_com_no_sns_client);
                    return;
                }
            }

            // May be null. Later branches treat a null service as "no link sharing", and upload
            // does nothing without one.
            ICommunityService service = ARouter.getInstance().navigation(ICommunityService.class);
            if (isShareLink || !TextUtils.isEmpty(this.uploadAndShareInfo.videoFilePath)) {
                ShareContent.Builder builder;
                if (this.uploadAndShareInfo.isGifFile()) {
                    SnsShareInfo shareInfo = (new SnsShareInfo.Builder()).snsShareListener(this.snsShareListener).strTitle(this.uploadAndShareInfo.videoTitle).strDesc(this.uploadAndShareInfo.videoDesc).strImgUrl(this.uploadAndShareInfo.videoFilePath).build();
                    SnsShareManager.shareImage((Activity)this.getContext(), info.mSnsCode, shareInfo);
                } else if (isShareLink && TextUtils.isEmpty(this.publishVideoInfo.videoViewUrl)) {
                    // Records the target code and starts an upload. pendingShareItem, set in
                    // showUploadProgress, resumes when VideoUploadDoneDialogEvent arrives with
                    // "upload_action_share". By then videoViewUrl is set, so the replay takes the
                    // link branch.
                    this.uploadAndShareInfo.shareType = info.mSnsCode;
                    this.upload(service, info, "upload_action_share");
                } else {
                    builder = (new ShareContent.Builder()).setStrVideoUrl(this.uploadAndShareInfo.videoFilePath).setStrTitle(this.uploadAndShareInfo.videoTitle).setStrDesc(this.uploadAndShareInfo.videoDesc);
                    if (info.mSnsCode == 50 || info.mSnsCode == 54) {
                        this.applyHashTag(builder);
                    }

                    if (this.showFacebookTipDialog(info, service, builder)) {
                        return;
                    }

                    // Watermark rules apply to codes 50 and 54 in export-result mode, or in
                    // video-show mode only for cloud composites. When a no-watermark file already
                    // exists, the share always goes through reexportOrWait, which shares that file
                    // after 500 ms.
                    if ((info.mSnsCode == 50 || info.mSnsCode == 54) && (!this.isVideoShowMode || this.exportIntentModel.isCloudComposite)) {
                        if (!TextUtils.isEmpty(this.uploadAndShareInfo.videoFilePathWithoutWatermark)) {
                            this.reexportOrWait(info);
                            return;
                        }

                        // When DouyinShareHelper.watermarkEnabled is on, not keeping the watermark
                        // triggers a re-export or a wait. Keeping it falls through to a normal
                        // share of the current file.
                        if (DouyinShareHelper.watermarkEnabled) {
                            if (!DouyinShareHelper.isKeepWatermark()) {
                                this.reexportOrWait(info);
                                return;
                            }
                        } else {
                            // When the switch is off, slide videos always re-export or wait. Other
                            // videos show DouyinShareHelper's dialog unless keep-watermark is on,
                            // and both dialog outcomes go to listener objects bound to this target
                            // and builder.
                            if (this.isSlideVideo) {
                                this.reexportOrWait(info);
                                return;
                            }

                            if (!DouyinShareHelper.isKeepWatermark() && (info.mSnsCode == 50 || info.mSnsCode == 54)) {
                                DouyinShareHelper.showDouyinShareDialog((FragmentActivity)this.getContext(), new SnsItemClickListener(this, info), new SnsItemCallbackClickListener(this, info, builder));
                                return;
                            }
                        }
                    }

                    // Codes 100 and 37 share through a resolved activity instead of the SDK call
                    // that takes a listener, so no callback arrives. In export-result mode,
                    // needShareResult makes onResume open the result page instead.
                    if (info.mSnsCode == 100 || info.mSnsCode == 37) {
                        ResolveInfo resolveInfo = SnsShareManager.getResolveInfoBySnsType(VivaBaseApplication.getInstance(), info.mSnsCode);
                        ShareContent shareContent = builder.build();
                        SnsShareManager.shareVideo((Activity)this.getContext(), resolveInfo, shareContent);
                        if (!this.isVideoShowMode) {
                            this.needShareResult = true;
                        }
                        return;
                    }

                    // Link targets with a community service reach here only with a non-empty
                    // videoViewUrl, because the empty case uploaded above. Everything else shares
                    // the file.
                    if (!this.uploadAndShareInfo.isGifFile() && service != null && ShareLogicChecker.isShareWithLink(info.mSnsCode)) {
                        this.shareLink(info);
                    } else {
                        this.shareVideoContent(info, builder);
                    }
                }

            } else {
                // This is a target that is not a link target and has no local file, so the
                // published video is fetched. VideoDownloaderFinishEvent then sets the path and
                // replays pendingShareItem.
                this.downloadVideo(info);
            }
        }
    }

    /**
     * Needs a FragmentActivity host, a publishVideoInfo and a community service. If any of these
     * is missing, the share is dropped without a message.
     */
    private void downloadVideo(SnsConfigMgr.SnsItemInfo info) {
        if (this.getContext() instanceof FragmentActivity && this.publishVideoInfo != null) {
            ICommunityService service = ARouter.getInstance().navigation(ICommunityService.class);
            if (service == null) {
            } else {
                FragmentManager fm = ((FragmentActivity)this.getContext()).getSupportFragmentManager();
                if (fm == null) {
                } else {
                    this.pendingShareItem = info;
                    service.getVideoDownloaderDialog(this.publishVideoInfo).show(fm, "VideoDownloaderDialog");
                }
            }
        }

    }

    /**
     * Logs the click with an empty parameter map, opens the main page and finishes the host
     * activity.
     */
    final void onHomeClick(View view) {
        if (this.getContext() instanceof Activity) {
            HashMap<String, String> map = new HashMap<String, String>();
            UserBehaviorLog.onKVEvent("Share_Export_Page_Click_Home", map);
            AppRouter.showMainPage((Activity)this.getContext(), false);
            ((Activity)this.getContext()).finish();
        }
    }

    /**
     * With no no-watermark file yet, this stores the target and posts ReExportActionEvent;
     * onExportFinish replays the target when an export result arrives. Once the file exists,
     * SnsItemRunnable runs after 500 ms.
     */
    private void reexportOrWait(SnsConfigMgr.SnsItemInfo itemInfo) {
        if (TextUtils.isEmpty(this.uploadAndShareInfo.videoFilePathWithoutWatermark)) {
            this.pendingShareItem = itemInfo;
            EventBus.getDefault().post(new ReExportActionEvent());
        } else {
            this.postDelayed(new SnsItemRunnable(this, itemInfo), 500L);
        }

    }

    final void shareWithoutWatermark(SnsConfigMgr.SnsItemInfo info) {
        // Does nothing once the view is detached from its window, so a late delayed call cannot
        // start a share from a closed page.
        if (this.isAttachedToWindow()) {
            // Uses the no-watermark path rather than videoFilePath, and adds the hashtag for codes
            // 50 and 54, as shareToSns does.
            ShareContent.Builder builder = (new ShareContent.Builder()).setStrVideoUrl(this.uploadAndShareInfo.videoFilePathWithoutWatermark).setStrTitle(this.uploadAndShareInfo.videoTitle).setStrDesc(this.uploadAndShareInfo.videoDesc);
            if (info.mSnsCode == 50 || info.mSnsCode == 54) {
                this.applyHashTag(builder);
            }

            SnsShareManager.shareVideo((Activity)this.getContext(), info.mSnsCode, builder.build(), this.snsShareListener);
        }
    }

    /**
     * This is the bottom button in video-show mode. With no URL it starts an upload only: a null
     * target, "upload_action_upload" and share type -1, so the upload-done event updates the
     * button without sharing anything. With a URL it copies the link as plain text and shows a
     * toast.
     */
    final void onCopyOrUploadClick(View view) {
        if (TextUtils.isEmpty(this.publishVideoInfo.videoViewUrl)) {
            ICommunityService service = ARouter.getInstance().navigation(ICommunityService.class);
            if (service != null) {
                this.uploadAndShareInfo.shareType = -1;
                this.upload(service, (SnsConfigMgr.SnsItemInfo)null, "upload_action_upload");
            }
        } else {
            // The string "clipboard" is the value of Context.CLIPBOARD_SERVICE; if the service is
            // null, nothing is copied and no toast appears.
            ClipboardManager clipboardManager = (ClipboardManager)this.getContext().getSystemService("clipboard");
            ClipData clipData = ClipData.newPlainText("video link", this.publishVideoInfo.videoViewUrl);
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(clipData);
                XYToastUtils.shortShow(this.getContext(), R.string.xiaoying_str_studio_copy_link_toast);
            }
        }

    }

    final void onCloseOnekeyClick(View view) {
        this.oneKeyShareView.setVisibility(GONE);
    }

    /**
     * Builds a bare target with only code 50 set and sends it through the usual privacy dialog and
     * shareToSns path.
     */
    final void onOneKeyShareClick(View view) {
        SnsConfigMgr.SnsItemInfo info = new SnsConfigMgr.SnsItemInfo();
        info.mSnsCode = 50;
        this.showPrivacyThenShare(info);
    }

    /**
     * Anchors the popup to the list child at position. getChildAt counts only attached children,
     * so the index matches the data index while the list is at its start. Any scroll then
     * dismisses the popup.
     */
    final void showTipsAt(final int position, String tips) {
        final ExportShareTipsPopup popup = new ExportShareTipsPopup();
        popup.showTips(this.shareListView.getChildAt(position), tips);
        this.shareListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                popup.dismiss();
            }
        });
    }

    /**
     * False whenever no export model is set.
     */
    private boolean isFromTemplate() {
        return this.exportIntentModel != null && this.exportIntentModel.isTemplateSource;
    }

    /**
     * Fills only an empty cover path, and only when a project URL is known. It prefers the export
     * cover and falls back to the project cover, as fillUploadInfo and fillProjectInfo also do.
     */
    private void ensureCoverPath() {
        if (this.uploadAndShareInfo != null && TextUtils.isEmpty(this.uploadAndShareInfo.videoCoverPath)) {
            if (this.exportIntentModel != null && !TextUtils.isEmpty(this.exportIntentModel.prjUrl)) {
                DataItemProject projectItem = ProjectManagerBase.getProject(this.exportIntentModel.prjUrl);
                if (projectItem != null) {
                    this.uploadAndShareInfo.videoCoverPath = TextUtils.isEmpty(projectItem.strExportCoverURL) ? projectItem.strCoverURL : projectItem.strExportCoverURL;
                }
            }

        }
    }

    private boolean isShareAllowed() {
        // Only shareFlag 0 allows list shares; any other value makes onItemClicked show the policy
        // dialog instead.
        return this.publishVideoInfo.shareFlag == 0;
    }

    private void showSharePolicyForbidden() {
        this.showMessageDialog(R.string.xiaoying_str_share_policy_forbidden, R.string.xiaoying_str_community_confirm_btn);
    }

    /**
     * Only slide videos report a template ID. In video-show mode it comes from the published info;
     * otherwise it comes from the project theme.
     */
    private String getEventApplyTemplateID() {
        if (!this.isSlideVideo) {
            return null;
        } else {
            return this.isVideoShowMode ? this.publishVideoInfo.applyTemplateId : this.getApplyThemeId();
        }
    }

    /**
     * With no project URL, the theme is read from the live slide session or storyboard; otherwise
     * themeId from setThemeId is used. A positive id is converted by TemplateIdUtil, and 0 or a
     * negative id gives "", so a themeId left at 0 reports "". exportIntentModel must be set.
     */
    private String getApplyThemeId() {
        long id = 0L;
        if (TextUtils.isEmpty(this.exportIntentModel.prjUrl)) {
            ProjectManagerBase projectManager;
            if (this.exportIntentModel.isSlideshowVideo) {
                projectManager = SlideProjectManager.getInstance();
            } else {
                projectManager = EditorProjectManager.getInstance();
            }

            // projectManager was just chosen from isSlideshowVideo, so this check follows the same
            // branch.
            if (projectManager instanceof SlideProjectManager) {
                QSlideShowSession session = ((SlideProjectManager)projectManager).getSession();
                if (session != null) {
                    id = session.GetTheme();
                }
            } else if (projectManager instanceof EditorProjectManager) {
                id = AudioClipUtils.getStoryboardThemeId(projectManager.getStoryboard());
            }
        } else {
            id = this.themeId;
        }

        return id > 0L ? TemplateIdUtil.toTemplateId(id) : "";
    }

    /**
     * Fills the upload info from the project behind the export. Without a project URL it uses the
     * current in-memory project; with one, it uses the saved project, and the title comes from
     * engineProject, which must not be null in that case. When a project is found, cover, creation
     * time, duration, theme, URL, size and activity fields are copied. When none is found, those
     * fields are reset to empty or zero.
     */
    void fillUploadInfo(ExportActIntentModel exportIntent, EngineProject engineProject, VideoExportParamsModel exportParams) {
        DataItemProject projectItem = null;
        if (TextUtils.isEmpty(exportIntent.prjUrl)) {
            ProjectManagerBase projectManagerBase;
            if (exportIntent.isSlideshowVideo) {
                projectManagerBase = SlideProjectManager.getInstance();
            } else {
                projectManagerBase = EditorProjectManager.getInstance();
            }

            projectItem = projectManagerBase.getCurrentProject();
            this.uploadAndShareInfo.videoTitle = BubbleStateFactory.getTitle(projectManagerBase.getStoryboard());
        } else {
            projectItem = ProjectManagerBase.getProject(exportIntent.prjUrl);
            this.uploadAndShareInfo.videoTitle = BubbleStateFactory.getTitle(engineProject.getStoryboard());
        }

        String videoDesc;
        if (projectItem != null) {
            this.uploadAndShareInfo.videoCoverPath = TextUtils.isEmpty(((DataItemProject)projectItem).strExportCoverURL) ? ((DataItemProject)projectItem).strCoverURL : ((DataItemProject)projectItem).strExportCoverURL;
            this.uploadAndShareInfo.videoCreateTime = ((DataItemProject)projectItem).strCreateTime;
            this.uploadAndShareInfo.videoDuration = ((DataItemProject)projectItem).iPrjDuration;
            this.uploadAndShareInfo.applyThemeHexId = this.getApplyThemeId();
            this.uploadAndShareInfo.prjURL = ((DataItemProject)projectItem).strPrjURL;
            this.uploadAndShareInfo.exportType = exportIntent.exportType;
            this.uploadAndShareInfo.coverTitle = MediaPathUtils.getCoverTitle(((DataItemProject)projectItem).strPrjURL);
            // Export size is estimated from the export params. Without params or a size, videoInfo
            // keeps its previous value.
            if (exportParams != null) {
                VeMSize videoSize = ExportSizeEstimator.getExportSize(exportParams);
                if (videoSize != null) {
                    this.uploadAndShareInfo.videoInfo = new ExportVideoInfo(((DataItemProject)projectItem).iPrjDuration, videoSize.width, videoSize.height);
                }
            }

            this.uploadAndShareInfo.activityID = exportIntent.activityID;
            this.uploadAndShareInfo.activityData = ((DataItemProject)projectItem).strActivityData;
            // A description set earlier, for example by setVideoDesc, takes priority over the
            // project's, and only the description copy is skipped.
            if (!TextUtils.isEmpty(this.uploadAndShareInfo.videoDesc)) {
                return;
            }

            this.uploadAndShareInfo.videoDesc = ((DataItemProject)projectItem).strVideoDesc;
        } else {
            // With no project every field is reset, including a description set earlier, while
            // videoTitle keeps the storyboard title read above.
            this.uploadAndShareInfo.videoCoverPath = "";
            this.uploadAndShareInfo.videoCreateTime = "";
            this.uploadAndShareInfo.videoDuration = 0;
            this.uploadAndShareInfo.applyThemeHexId = "";
            this.uploadAndShareInfo.prjURL = "";
            this.uploadAndShareInfo.exportType = 0;
            this.uploadAndShareInfo.coverTitle = "";
            if (exportParams != null) {
                VeMSize videoSize = ExportSizeEstimator.getExportSize(exportParams);
                if (videoSize != null) {
                    this.uploadAndShareInfo.videoInfo = new ExportVideoInfo(0, videoSize.width, videoSize.height);
                }
            }

            this.uploadAndShareInfo.activityID = "";
            this.uploadAndShareInfo.activityData = "";
            videoDesc = "";
            this.uploadAndShareInfo.videoDesc = videoDesc;
        }
    }

    /**
     * Uses the per-video tag first, then the configured default. When both are empty the builder
     * gets no hashtag.
     */
    private void applyHashTag(ShareContent.Builder builder) {
        String tag = this.uploadAndShareInfo.videoHashTag;
        if (TextUtils.isEmpty(tag)) {
            tag = AppConfig.getInstance().getDefaultHashTag();
        }

        if (!TextUtils.isEmpty(tag)) {
            builder.setStrHashtag(tag);
        }

    }

    /**
     * Subscribes to EventBus when the observed lifecycle is created; onDestroy unsubscribes, so
     * handlers stop at destruction.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(VideoDownloaderFinishEvent event) {
        if (event != null) {
            this.uploadAndShareInfo.videoFilePath = event.videoUrl;
            if (this.pendingShareItem != null) {
                this.showPrivacyThenShare(this.pendingShareItem);
                this.pendingShareItem = null;
            }

        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(PublishVideoDelEvent event) {
        if (event != null) {
            this.publishVideoInfo.videoViewUrl = null;
            this.publishVideoInfo.puid = null;
            if (this.isVideoShowMode) {
                this.updateActionText();
            }

        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(VideoUploadDoneDialogEvent event) {
        if (event != null) {
            this.publishVideoInfo.videoViewUrl = event.viewUrl;
            this.publishVideoInfo.puid = event.puid;
            if (this.isVideoShowMode) {
                this.updateActionText();
            }

            if (TextUtils.equals("upload_action_share", event.requestAction)) {
                if (this.pendingShareItem != null) {
                    this.showPrivacyThenShare(this.pendingShareItem);
                    this.pendingShareItem = null;
                }

            }
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onExportFinish(ExportResultInfo exportResult) {
        // Results without a file path are ignored, and the event is copied before it is handled.
        if (exportResult != null && !TextUtils.isEmpty(exportResult.filePath)) {
            this.handleExportResult(new ExportResultInfo(exportResult));
        }
    }

    /**
     * The new export becomes videoFilePath, and for VIP users it also counts as watermark-free. If
     * a target is waiting from reexportOrWait, the new file becomes the no-watermark file. When
     * the watermark switch is on and an earlier file existed, videoFilePath goes back to that
     * earlier file, so both versions stay available. The replayed target then reaches
     * reexportOrWait again for codes 50 and 54, which shares the no-watermark file after 500 ms.
     */
    private void handleExportResult(ExportResultInfo exportResult) {
        String watermarkPath = this.uploadAndShareInfo.videoFilePath;
        this.setVideoFilePath(exportResult.filePath);
        // Cloud composites skip the project lookup; other exports refresh cover, duration and size
        // from the project.
        if (!this.exportIntentModel.isCloudComposite) {
            this.fillProjectInfo(this.exportIntentModel, exportResult.size);
        }

        if (IapServiceHolder.getAssetsService().isVip()) {
            this.uploadAndShareInfo.videoFilePathWithoutWatermark = exportResult.filePath;
        }

        if (this.pendingShareItem != null) {
            if (DouyinShareHelper.watermarkEnabled && !TextUtils.isEmpty(watermarkPath)) {
                this.setVideoFilePath(watermarkPath);
            }

            this.uploadAndShareInfo.videoFilePathWithoutWatermark = exportResult.filePath;
            this.showPrivacyThenShare(this.pendingShareItem);
            this.pendingShareItem = null;
        }
    }

    /**
     * A lighter refresh than fillUploadInfo. It returns without changes when there is no model or
     * no project, prefers the export cover, and sets the size only when exportSize is given.
     */
    private void fillProjectInfo(ExportActIntentModel exportIntent, MSize exportSize) {
        if (exportIntent == null) {
        } else {
            DataItemProject projectItem = null;
            if (TextUtils.isEmpty(exportIntent.prjUrl)) {
                ProjectManagerBase projectManagerBase;
                if (exportIntent.isSlideshowVideo) {
                    projectManagerBase = SlideProjectManager.getInstance();
                } else {
                    projectManagerBase = EditorProjectManager.getInstance();
                }

                projectItem = projectManagerBase.getCurrentProject();
            } else {
                projectItem = ProjectManagerBase.getProject(exportIntent.prjUrl);
            }

            if (projectItem == null) {
                return;
            }

            this.uploadAndShareInfo.videoCoverPath = TextUtils.isEmpty(((DataItemProject)projectItem).strExportCoverURL) ? ((DataItemProject)projectItem).strCoverURL : ((DataItemProject)projectItem).strExportCoverURL;
            this.uploadAndShareInfo.videoDuration = ((DataItemProject)projectItem).iPrjDuration;
            if (exportSize != null) {
                this.uploadAndShareInfo.videoInfo = new ExportVideoInfo(((DataItemProject)projectItem).iPrjDuration, exportSize.width, exportSize.height);
            }

        }
    }

    /**
     * Runs when the user returns from an intent share: opens the result page once and finishes the
     * host activity. The flag is cleared first, so a later resume does not open the page again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (this.needShareResult) {
            this.needShareResult = false;
            AppRouter.gotoShareResultActivity((Activity)this.getContext(), this.isSlideVideo, this.uploadAndShareInfo, this.publishVideoInfo.videoViewUrl, this.publishVideoInfo.puid, this.shouldShowVipUpsell(), this.exportIntentModel.activityId2);
            ((Activity)this.getContext()).finish();
        }

    }
}
