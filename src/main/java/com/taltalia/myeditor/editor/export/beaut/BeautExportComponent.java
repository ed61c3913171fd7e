/*
 * Shows the result of a video export: it either plays an already exported video or starts an
 * export, then plays the output, shows a success button and may show an ad. The component must sit
 * in a FragmentActivity, since its context is cast to one to reach the lifecycle and build
 * dialogs. Its lifecycle callbacks register it on the EventBus, and the subscribed events drive
 * its state. StringPair supplies the project name, EmptyHolder and ExportFinishedEvent bracket a
 * running export, and VideoReadyEvent delivers the output file. The flags exportStarted,
 * videoReady, adPending and resumePending decide when showAdIfNeeded actually shows the back-home
 * ad.
 */
package com.taltalia.myeditor.editor.export.beaut;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taltalia.mobile.engine.model.GifExpModel;
import com.taltalia.mobile.engine.model.export.VideoExportParamsModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.mobile.engine.project.StoryboardResult;
import com.taltalia.mobile.engine.project.WorkSpaceCallback;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.utils.DataRefreshValidateUtil;
import com.taltalia.myeditor.editor.common.EditorConfig;
import com.taltalia.myeditor.editor.export.composite.CloudCompositeManager;
import com.taltalia.myeditor.editor.export.composite.OnlineCompositeResult;
import com.taltalia.myeditor.module.ad.backhome.BackHomeAdManager;
import com.taltalia.myeditor.router.editor.export.ReExportActionEvent;
import com.taltalia.myeditor.router.editor.export.model.ExportActIntentModel;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;
import com.taltalia.myeditor.sdk.slide.SlideProjectManager;
import com.taltalia.myeditor.xyui.RoundedTextView;
import com.taltalia.myeditor.xyui.dialog.ConfirmDialog2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *页面 -- 醒目导出组件
 */
public class BeautExportComponent extends FrameLayout implements LifecycleObserver {


    /**
     * Package-private so ComponentVideoViewListener can resize the progress bar.
     */
    ExportProgressLayout progressLayout;
    /**
     * Package-private so ComponentVideoViewListener can hide this view when the video is tapped.
     */
    RoundedTextView successView;
    private ExportVideoView videoView;

    private String projectName;

    private ExportActIntentModel exportIntent;
    private GifExpModel gifModel;

    /**
     * Set when showAdIfNeeded cannot run yet. onResume clears it and tries again, so the check
     * repeats on each resume until its conditions hold.
     */
    private boolean resumePending = false;
    /**
     * True between an EmptyHolder event and the next ExportFinishedEvent. While it is true no ad
     * is shown.
     */
    private boolean exportStarted = false;

    /**
     * Set by a VideoReadyEvent and cleared once the ad check has run. An ad therefore needs the
     * output to be ready and the export to be finished, whichever happens first.
     */
    private boolean videoReady = false;
    /**
     * True when the output became ready while the activity was not resumed. The ad is then also
     * gated by the time recorded in onPause.
     */
    private boolean adPending = false;

    public BeautExportComponent(Context context) {
        super(context);
        initView();
    }

    public BeautExportComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BeautExportComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this view and wires the three children. Every constructor calls it,
     * so the fields are non-null after construction.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.editor_frag_beaut_export, this, true);

        videoView = findViewById(R.id.layoutVideo);
        ((FragmentActivity) getContext()).getLifecycle().addObserver(videoView);

        successView = findViewById(R.id.viewExportSuccess);
        successView.setOnClickListener(new ExportComponentClickListener(this));

        progressLayout = findViewById(R.id.layoutProgress);
    }

    /**
     * Activity -- onCreate
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // Paired with the unregister in onDestroy. Events posted before ON_CREATE or after
        // ON_DESTROY do not reach this component.
        EventBus.getDefault().register(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (resumePending) {
            resumePending = false;
            showAdIfNeeded();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Records the pause time under the same "export_Ad" key that showAdIfNeeded checks when
        // adPending is set.
        DataRefreshValidateUtil.recordDataRefreshTime("export_Ad");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化导出组件的 model
     */
    public void bindModel(ExportActIntentModel exportIntent, GifExpModel gifModel) {
        // Must be called before any other export action, because startExport, the re-export
        // handler and the video setup all read exportIntent without null checks.
        this.exportIntent = exportIntent;
        this.gifModel = gifModel;

        //如果是视频展示模式
        if (this.exportIntent.isVideoShowMode) {
            videoView.setVideoSource(this.exportIntent.videoCoverUrl, this.exportIntent.videoWidth, this.exportIntent.videoHeight);
            // Plays the uploaded URL once the video has been uploaded, otherwise the local file
            // path.
            videoView.startVideo(
                    this.exportIntent.hasUploaded() ? this.exportIntent.publishVideoInfo.uploadedVideoUrl : this.exportIntent.localVideoPath
            );
            setupFullScreenCallback();
            videoView.showFullScreenButton();
            progressLayout.setVisibility(GONE);
        } else {
            progressLayout.setVisibility(VISIBLE);
            ((FragmentActivity) getContext()).getLifecycle().addObserver(progressLayout);
            progressLayout.setExportEventListener(new ExportProgressCompleteListener(this));
            setupExport();
        }
        // For cloud composite exports the success view is shown at once in both modes, without
        // waiting for a VideoReadyEvent.
        if (this.exportIntent.isCloudComposite) {
            showSuccessView();
        }
    }

    public boolean isExporting() {
        return progressLayout != null && progressLayout.isExporting();
    }

    public boolean onBackPressed() {
        // Returns true to consume the back press while an export runs. If no project name has
        // arrived yet, no dialog appears but the press is still consumed.
        if (progressLayout.isExporting()) {
            showGiveUpDialog();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The video view gets its data and callbacks before the export starts, so size changes during
     * export can resize the progress bar.
     */
    private void setupExport() {
        videoView.bindData(exportIntent, new ComponentVideoViewListener(this));
        setupFullScreenCallback();
        startExport(false);
    }

    private void setupFullScreenCallback() {
        videoView.setFullScreenCallback(new ExportVideoView.FullScreenCallback() {
            @Override
            public void onEnterFullScreen() {
                // Entering full screen makes the whole component match its parent's height and
                // hides the success button over the video.
                ViewGroup.LayoutParams params = BeautExportComponent.this.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                BeautExportComponent.this.setLayoutParams(params);
                successView.setVisibility(GONE);
            }

            @Override
            public void onExitFullScreen() {
                ViewGroup.LayoutParams params = BeautExportComponent.this.getLayoutParams();
                // Leaving full screen sets the height back to 0, not to its earlier value. The
                // success view stays hidden until something shows it again.
                params.height = 0;
                BeautExportComponent.this.setLayoutParams(params);
            }
        });
    }

    /**
     * Runs only with a FragmentActivity context. If the export has finished, the output is ready
     * and the activity is resumed, it attempts the ad once. Otherwise it defers to the next
     * onResume.
     */
    private void showAdIfNeeded() {
        if (getContext() instanceof FragmentActivity) {
            if (!exportStarted && videoReady && ((FragmentActivity) getContext()).getLifecycle().getCurrentState().equals(Lifecycle.State.RESUMED)) {
                // With adPending false the ad is always shown. With adPending true it is shown
                // only when isRefreshTimeout reports that the "export_Ad" time recorded in onPause
                // has not timed out against 300.
                if (!adPending || !DataRefreshValidateUtil.isRefreshTimeout("export_Ad",
                        300)) {
                    BackHomeAdManager.getInstance().showBackHomeAd();
                }
                // Both flags are cleared whether or not the ad was shown, so one ready output
                // leads to at most one attempt.
                videoReady = false;
                adPending = false;
            } else {
                resumePending = true;
            }
        }
    }

    private void showGiveUpDialog() {
        // The dialog needs the project name from a StringPair event. Without it nothing is shown.
        if (getContext() instanceof FragmentActivity && !TextUtils.isEmpty(projectName)) {
            String content = getResources().getString(
                    R.string.xiaoying_str_new_publish_give_up_export_warning, projectName);
            // The positive button keeps waiting. The negative button's handling is delegated to
            // ExportComponentOtherClickListener.
            new ConfirmDialog2((FragmentActivity) getContext()).setDesc(content)
                    .setPositiveText(VivaBaseApplication.getInstance().getString(R.string.xiaoying_str_com_export_wait_btn))
                    .setNegativeText(VivaBaseApplication.getInstance().getString(R.string.xiaoying_str_ve_simpleedit_dialog_cancel))
                    .setNegativeListener(new ExportComponentOtherClickListener(this)).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringPair pair) {
        if (pair == null) {
            return;
        }
        // Only the second element of the pair is used, as the name in the give-up dialog.
        projectName = pair.second;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExportFinishedEvent event) {
        if (event == null) {
            return;
        }
        // Clearing the flag first lets showAdIfNeeded proceed if the output is already ready.
        exportStarted = false;
        showAdIfNeeded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyHolder holder) {
        if (holder == null) {
            return;
        }
        // Marks an export as running, which blocks ads until ExportFinishedEvent arrives.
        exportStarted = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoReadyEvent event) {
        if (event == null || TextUtils.isEmpty(event.filePath)) {
            return;
        }
        // adPending is recorded before videoReady so that a deferred ad is later gated by the
        // pause-time check.
        if (!((FragmentActivity) getContext()).getLifecycle().getCurrentState().equals(Lifecycle.State.RESUMED)) {
            adPending = true;
        }
        videoReady = true;
        // The config check gates only this call. ExportFinishedEvent calls showAdIfNeeded without
        // it.
        if (EditorConfig.getInstance().isExportAdEnabled()) {
            showAdIfNeeded();
        }
        // The ready file replaces whatever the video view was playing. Playback, the full-screen
        // button and the success view follow regardless of the ad.
        videoView.startVideo(event.filePath);
        videoView.showFullScreenButton();
        showSuccessView();
    }


    /**
     * Package-private for the click listeners, which pass the clicked view. The view argument is
     * not used.
     */
    final void hideSuccessView(View v) {
        successView.setVisibility(GONE);
    }

    final void onStopClick(View v) {


        // Package-private hook for the stop action. It hands cancellation to the progress layout.
        progressLayout.releaseExport();
    }

    private void showSuccessView() {
        successView.setVisibility(VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReExportActionEvent event) throws JSONException {
        // A re-export request is ignored while an export is still running.
        if (event == null || progressLayout.isExporting()) {
            return;
        }
        videoView.stopPlayback();
        // INVISIBLE, not GONE, so the success view keeps its space in the layout during the
        // re-export.
        successView.setVisibility(View.INVISIBLE);

        // The cloud path recomposes on the server side through CloudCompositeManager. Every other
        // case re-exports locally.
        if (exportIntent.isCloudComposite && exportIntent.cloudExportBean != null) {
            progressLayout.onExportStarted();
            MSize size = new MSize(exportIntent.videoWidth, exportIntent.videoHeight);
            progressLayout.resizeProgressBar(size);
            // Example of the flow: onComplete reads the output's width and height, posts a
            // VideoReadyEvent that this component receives itself, and then marks the progress as
            // finished.
            CloudCompositeManager.INSTANCE.composeFiles(exportIntent.cloudExportBean.todoEvent, new CloudCompositeManager.ExportListener() {
                @Override
                public void onComplete(OnlineCompositeResult result) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        // If the metadata cannot be read or parsed, no VideoReadyEvent is posted,
                        // but onExportFinished still runs below.
                        retriever.setDataSource(result.getLocalPath());
                        String strWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        String strHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        int videoWidth = Integer.parseInt(strWidth);
                        int videoHeight = Integer.parseInt(strHeight);
                        EventBus.getDefault().post(new VideoReadyEvent(result.getLocalPath(), new MSize(videoWidth, videoHeight)));
                    } catch (Exception ignored) {
                    } finally {
                        try {
                            // Release sits in its own try, so a failure there cannot skip
                            // onExportFinished.
                            retriever.release();
                        } catch (Exception ignoredRelease) {
                        }
                    }
                    progressLayout.onExportFinished(result.getLocalPath());
                }

                @Override
                public void onProgress(int progress) {
                    progressLayout.onExportFailed(progress, "", "");
                }

                @Override
                public void onFailure(int errorCode, String errorDesc) {
                    // On failure the progress layout is hidden but keeps its space. No error is
                    // shown here.
                    progressLayout.setVisibility(View.INVISIBLE);
                }
            }, exportIntent.cloudExportBean.mediaPaths, exportIntent.cloudExportBean.sourceType, false);
        } else {
            exportVideoWithoutWatermark();
        }


    }

    private void exportVideoWithoutWatermark() {
        // Slideshow exports use the slide project manager; all others use the editor one.
        ProjectManagerBase projectManager = exportIntent.isSlideshowVideo ? SlideProjectManager.getInstance() : EditorProjectManager.getInstance();
        // With no project URL the current project is exported directly. Otherwise the project is
        // loaded first and exported once its workspace exists.
        if (TextUtils.isEmpty(exportIntent.prjUrl)) {
            DataItemProject project = projectManager.getCurrentProject();
            // Unlike startExport, this passes null instead of gifModel. The export runs on the IO
            // scheduler.
            progressLayout.exportGif(projectManager, project, null, exportIntent.exportType, null)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer() {
                        public void handleResult(VideoExportParamsModel result) {
                            // Each emitted parameter model is posted on the EventBus as an
                            // ExportParamsHolder. Errors are only printed, so the UI gets no
                            // failure signal from this chain.
                            EventBus.getDefault().post(new ExportParamsHolder(result));
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Object value) {
                            handleResult((VideoExportParamsModel) value);
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }
                    });
        } else {
            // The project record is looked up before loading, so the callback can pass both it and
            // the new engine project to the export.
            final DataItemProject loadedProject = ProjectManagerBase.getProjectByUrl(exportIntent.prjUrl);
            Log.e("TestProjectLoad", " BeautExportComponent exportVideoWithoutWatermark exportActIntentModel.prjUrl = " + exportIntent.prjUrl);
            ProjectManager.getInstance().loadProject(exportIntent.prjUrl, new WorkSpaceCallback() {
                @Override
                public void onWorkSpaceCreated(EngineProject engineProject) {
                    progressLayout.exportGif(projectManager, loadedProject, engineProject, exportIntent.exportType, null)
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Observer() {
                                public void handleResult(VideoExportParamsModel result) {
                                    EventBus.getDefault().post(new ExportParamsHolder(result));
                                }

                                @Override
                                public void onComplete() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(Object value) {
                                    handleResult((VideoExportParamsModel) value);
                                }

                                @Override
                                public void onSubscribe(Disposable disposable) {
                                }
                            });
                }

                @Override
                public void onProjectLoaded(StoryboardResult storyboardResult) {

                }
            });
        }
    }

    /**
     * Package-private entry point for re-exporting. It cancels the running export before starting
     * a new one.
     */
    final void restartExport() {
        startExport(true);
    }

    private void startExport(boolean isReExport) {
        if (isReExport) {
            // Cancelling first keeps two exports from running in the same progress layout.
            progressLayout.cancelExport();
        }
        ProjectManagerBase projectManager = exportIntent.isSlideshowVideo ? SlideProjectManager.getInstance() : EditorProjectManager.getInstance();
        if (TextUtils.isEmpty(exportIntent.prjUrl)) {
            DataItemProject project = projectManager.getCurrentProject();
            // Same flow as exportVideoWithoutWatermark, but it calls exportVideo and passes the
            // GIF model given to bindModel.
            progressLayout.exportVideo(projectManager, project, null, exportIntent.exportType, gifModel)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer() {
                        public void handleResult(VideoExportParamsModel result) {
                            EventBus.getDefault().post(new ExportParamsHolder(result));
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Object value) {
                            handleResult((VideoExportParamsModel) value);
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }
                    });
        } else {
            final DataItemProject loadedProject = ProjectManagerBase.getProjectByUrl(exportIntent.prjUrl);
            Log.e("TestProjectLoad", " BeautExportComponent exportVideo exportActIntentModel.prjUrl = " + exportIntent.prjUrl);
            ProjectManager.getInstance().loadProject(exportIntent.prjUrl, new WorkSpaceCallback() {
                @Override
                public void onWorkSpaceCreated(EngineProject engineProject) {
                    progressLayout.exportVideo(projectManager, loadedProject, engineProject, exportIntent.exportType, gifModel)
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Observer() {
                                public void handleResult(VideoExportParamsModel result) {
                                    EventBus.getDefault().post(new ExportParamsHolder(result));
                                }

                                @Override
                                public void onComplete() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(Object value) {
                                    handleResult((VideoExportParamsModel) value);
                                }

                                @Override
                                public void onSubscribe(Disposable disposable) {
                                }
                            });
                }

                @Override
                public void onProjectLoaded(StoryboardResult storyboardResult) {
                }
            });
        }
    }

}
