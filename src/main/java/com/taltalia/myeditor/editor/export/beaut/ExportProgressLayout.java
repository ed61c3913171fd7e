/*
 * Shows export progress over the editor and turns the export presenter's callbacks into view state
 * and error dialogs. Each constructor inflates the layout and creates an ExportPresenter attached
 * to this view. exportVideo and exportGif hand the work to that presenter and return its
 * Observable, and the presenter reports back through the ExportView methods. The isExporting flag
 * is set when an export starts and is cleared when it is cancelled, finishes, or takes the failure
 * path, which also logs an event and picks a dialog. The package-private click handlers either ask
 * the registered ExportEventListener to retry or open feedback.
 */
package com.taltalia.myeditor.editor.export.beaut;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.mobile.engine.config.EngineAudioConfig;
import com.taltalia.mobile.engine.model.GifExpModel;
import com.taltalia.mobile.engine.model.export.VideoExportParamsModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.utils.UtilsMSize;
import com.taltalia.myeditor.editor.export.preview.ExportPresenter;
import com.taltalia.myeditor.editor.export.preview.ExportView;
import com.taltalia.myeditor.router.app.IAppService;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.dialog.MessageDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

public class ExportProgressLayout extends ConstraintLayout implements LifecycleObserver, ExportView {
    private ExportEventListener eventListener;
    private ExportPresenter presenter;
    private ExportProgressBar progressBar;
    private TextView progressText;
    private TextView durationText;
    private boolean isExporting;

    public ExportProgressLayout(Context context) {
        super(context);
        initView();
    }

    public ExportProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExportProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors call this, so presenter is set for the view's whole life and the
     * lifecycle null checks never see null after construction; the inflate attaches the layout to
     * this view, which the findViewById calls depend on.
     */
    private void initView() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.editor_view_beaut_export_progress_layout, this, true);
        progressBar = findViewById(R.id.layoutProgressBar);
        progressText = findViewById(R.id.tvProgress);
        durationText = findViewById(R.id.tvDuration);
        presenter = new ExportPresenter();
        presenter.attachView(this);
    }

    /**
     * These hooks fire only after this view is added as an observer to a Lifecycle; on destroy
     * this view is detached from the presenter that initView attached it to.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onActivityDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onActivityPause() {
        if (presenter != null) {
            presenter.onActivityPause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onActivityResume() {
        if (presenter != null) {
            presenter.onActivityResume();
        }
    }

    /**
     * Both entry points pass the same arguments, but exportVideo goes through presenter.export
     * while exportGif goes through presenter.exportToFile; view state changes arrive separately
     * through the ExportView callbacks.
     */
    public io.reactivex.Observable<VideoExportParamsModel> exportVideo(ProjectManagerBase projectManager, DataItemProject
            dataItemProject, EngineProject engineProject,
                                                           int expType, GifExpModel exportGifModel) {
        return presenter.export(getContext(), projectManager, dataItemProject, engineProject, expType,
                exportGifModel);
    }

    public io.reactivex.Observable<VideoExportParamsModel> exportGif(ProjectManagerBase projectManager, DataItemProject
            dataItemProject, EngineProject engineProject,
                                                         int expType, GifExpModel exportGifModel) {
        return presenter.exportToFile(getContext(), projectManager, dataItemProject, engineProject, expType,
                exportGifModel);
    }

    /**
     * Marks the export as running and queues a ProgressRefreshRunnable for this view on the main
     * thread with no delay.
     */
    @Override
    public void onExportStarted() {
        this.isExporting = true;
        AndroidSchedulers.mainThread().scheduleDirect(new ProgressRefreshRunnable(this));
    }

    /**
     * This callback ends the export: it hides the layout, clears isExporting and logs the failure
     * before choosing which dialog to show.
     */
    @Override
    public void onExportProgress(int errorCode, int extraInfo, String errorMessage) {
        setVisibility(INVISIBLE);
        this.isExporting = false;
        reportExportFail(String.valueOf(extraInfo), String.valueOf(System.currentTimeMillis()), errorMessage);
        // extraInfo 9429005 always gets show4kErrorDialog; otherwise errorCode 4 or 5 gets it
        // unless extraInfo is 9429004. Example: errorCode 5 with extraInfo 3 gives the 4K dialog,
        // while errorCode 5 with extraInfo 9429004 falls through to showErrorDialog.
        if ((extraInfo != 9429004 && (errorCode == 4 || errorCode == 5)) ||
                9429005 == extraInfo) {
            show4kErrorDialog();
        } else {
            showErrorDialog(extraInfo, errorMessage);
        }
    }

    /**
     * Sends a single key, "errcode", whose value joins the three arguments with colons; from the
     * failure path these are extraInfo, the current time in milliseconds and the message, e.g.
     * "11:<millis>:msg". The application context is used, so the event does not depend on this
     * view's context.
     */
    public void reportExportFail(String err, String type, String extra) {
        Context applicationContext = VivaBaseApplication.getInstance().getApplicationContext();
        HashMap map = new HashMap<>();
        map.put("errcode", err + ":" + type + ":" + extra);
        UserBehaviorLog.onKVEvent(applicationContext, "EXPORT_FAIL_HARDWARE", map);
    }

    private void show4kErrorDialog() {
        // MessageDialog needs a FragmentActivity; with any other context no dialog appears,
        // although the layout is already hidden by then.
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }

        new MessageDialog((FragmentActivity) getContext())
                .setTitleText(getContext().getString(R.string.xiaoying_str_ve_msg_video_or_prj_export_4k_failed_tip))
                .setMainButtonText(getContext().getString(R.string.xiaoying_str_ve_error_recover_op))
                .setMainButtonListener(new PrimaryProgressClickListener(this))
                .setCancelText(getContext().getString(R.string.xiaoying_str_studio_share_retry_title))
                .setCancelListener(new SecondaryProgressClickListener(this))
                .show();
    }

    private void showErrorDialog(int extraInfo, String errorMessage) {
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }

        String title = getContext().getString(R.string.xiaoying_str_ve_msg_video_or_prj_export_failed);
        String desc = getContext().getString(R.string.xiaoying_str_encode_error_export_fail_tip);
        String cancel = getContext().getString(R.string.xiaoying_str_iap_vip_query_extra_connect_service);
        // 11: not enough disk space
        if (extraInfo == 11) {
            desc = getContext().getString(R.string.xiaoying_str_no_disk_export_fail_tip);
            cancel = getContext().getString(R.string.xiaoying_str_studio_share_retry_title);
        }
        // The main button listener carries extraInfo, so onErrorButtonClick can tell code 11
        // (retry) from other codes (feedback); the description always begins with the numeric
        // code.
        MessageDialog dialog = new MessageDialog((FragmentActivity) getContext())
                .setTitleText(title)
                .setDesc("ErrorCode : " + extraInfo + "\n" + desc)
                .setExtraText(getResources().getString(R.string.xiaoying_str_new_publish_feedback_this_problem))
                .setExtraListener(DefaultProgressClickListener.INSTANCE)
                .setMainButtonText(cancel)
                .setMainButtonListener(new ProgressClickListener(this,extraInfo));
        dialog.show();
    }

    /**
     * 取消导出。
     */
    public void cancelExport() {
        presenter.cancelExport();
    }

    /**
     * Only the start, cancel, finish and failure callbacks change this flag; onExportFailed leaves
     * it as it is.
     */
    public boolean isExporting() {
        return isExporting;
    }

    public void releaseExport() {
        presenter.release();
    }

    @Override
    public void onExportCancelled() {
        this.setVisibility(INVISIBLE);
        this.isExporting = false;
    }

    @Override
    public void onExportFinished(String outputPath) {
        this.setVisibility(INVISIBLE);
        this.isExporting = false;
    }

    /**
     * Forwards the three values straight to updateProgress without touching isExporting or
     * visibility.
     */
    @Override
    public void onExportFailed(int progress, String status, String duration) {
        updateProgress(progress, status, duration);
    }

    /**
     * Package-private so classes in this package can call it; it only requests a retry, and does
     * nothing when no listener is set.
     */
    final void onCloseClick(View v) {
        if (this.eventListener != null) {
            this.eventListener.onRetryRequested();
        }
    }

    /**
     * Calls EngineAudioConfig.setEnabled(false) before the retry request, so the setting has
     * already changed when the listener runs.
     */
    final void onDontShowClick(View v) {
        EngineAudioConfig.setEnabled(false);
        if (this.eventListener != null) {
            this.eventListener.onRetryRequested();
        }
    }

    /**
     * Code 11 matches the retry button set up in showErrorDialog. Other codes open feedback
     * through the IAppService that ARouter finds, and nothing happens if the service is missing or
     * the context is not a FragmentActivity.
     */
    final void onErrorButtonClick(int extraInfo, View button) {
        if (extraInfo == 11) {
            if (this.eventListener != null) {
                this.eventListener.onRetryRequested();
            }
        } else {
            IAppService service = ARouter.getInstance().navigation(IAppService.class);
            if (service != null && getContext() instanceof FragmentActivity) {
                service.showFeedBack((FragmentActivity) getContext());
            }
        }
    }

    /**
     * Static, so it needs no layout instance; any view that is not a TextView is ignored, and
     * otherwise its text becomes the thanks string and its color changes.
     */
    static void showFeedbackThanks(View button) {
        if (!(button instanceof TextView)) {
            return;
        }
        TextView feedbackButton = (TextView) button;
        feedbackButton.setText(R.string.xiaoying_str_com_feedback_thanks);
        feedbackButton.setTextColor(Color.parseColor("#cccccc"));
    }

    private void updateProgress(int progress, String statusText, String durationText) {
        this.progressBar.setCurProgress(progress);
        this.progressText.setText(statusText);
        this.durationText.setText(durationText);
    }

    /**
     * Needs a measured layout, because before measurement getMeasuredWidth and getMeasuredHeight
     * return 0 and the bounds go negative. The box is the layout minus 30dp in width and 24dp in
     * height, and the progress bar takes whatever UtilsMSize.getFitInSize returns for the video
     * size in that box.
     */
    public void resizeProgressBar(MSize videoSize) {
        int maxWidth = getMeasuredWidth() - DisplayUtils.dpToPixelForApp(30);
        int maxHeight = getMeasuredHeight() - DisplayUtils.dpToPixelForApp(24);
        final View progress = progressBar;
        ViewGroup.LayoutParams originParam = progress.getLayoutParams();
        MSize bestSize = UtilsMSize.getFitInSize(videoSize, new MSize(maxWidth, maxHeight));
        originParam.width = bestSize.width;
        originParam.height = bestSize.height;
        // Setting the params again makes the view request a new layout with the new size.
        progress.setLayoutParams(originParam);
    }

    /**
     * This is the only place in the class that makes the layout visible again; every end path sets
     * INVISIBLE, which keeps its space in the parent.
     */
    final void showLayout() {
        this.setVisibility(VISIBLE);
    }

    public void setExportEventListener(ExportEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * A single callback, called from onCloseClick, onDontShowClick and onErrorButtonClick when the
     * code is 11.
     */
    public interface ExportEventListener {
        void onRetryRequested();
    }
}
