/*
 * Runs an export behind a progress dialog and relays the presenter's callbacks to that dialog.
 * startExport exports the current project at once or, for a non-slideshow prjUrl, first loads the
 * engine project. ProcessDialogCallback or WaitDialogCallback then creates the dialog and stores
 * it in progressDialog. A back press on that dialog asks for confirmation, and confirming releases
 * the presenter. A finished export posts ExportDialogDoneEvent, and finishing or cancelling
 * detaches the presenter.
 */
package com.taltalia.myeditor.editor.export.beaut;

import androidx.fragment.app.FragmentActivity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.export.preview.ExportPresenter;
import com.taltalia.myeditor.editor.export.preview.ExportView;
import com.taltalia.myeditor.router.editor.export.ExportDialogDoneEvent;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;
import com.taltalia.myeditor.sdk.slide.SlideProjectManager;
import com.taltalia.myeditor.xyui.dialog.ConfirmDialog2;
import com.taltalia.myeditor.xyui.progress.ProgressDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class ExportDialogHandler implements ExportView {

    /**
     * Set by the dialog callbacks once the export params arrive and null before that, so each
     * export callback checks it.
     */
    ProgressDialogFragment progressDialog;

    /**
     * Attached to this handler in the constructor and detached by uninit.
     */
    ExportPresenter presenter;
    /**
     * Keeps confirmation dialogs from stacking: it is set when one is shown and cleared when that
     * one is dismissed.
     */
    private boolean dialogShowing;

    public ExportDialogHandler() {
        presenter = new ExportPresenter();
        presenter.attachView(this);
    }

    final void resetDialogShowing() {
        dialogShowing = false;
    }

    final void onCancelClick(View view) {
        presenter.release();
    }

    /**
     * Does nothing for a missing or finishing activity, or while a confirmation is already shown.
     */
    final void showCancelConfirm(final FragmentActivity context) {
        if (context == null || context.isFinishing() || dialogShowing) return;
        new ConfirmDialog2(context)
                .setDesc(context.getString(R.string.xiaoying_str_new_publish_share_cancel_ask))
                .setNegativeText(context.getString(R.string.xiaoying_str_com_export_wait_btn))
                .setPositiveText(context.getString(R.string.xiaoying_str_new_publish_share_cancel))
                .setPositiveListener(new CancelClickListener2(this))
                .setDismissListener(new DialogDismissListener(this))
                .show();
        dialogShowing = true;
    }

    private void uninit() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * A slideshow video always exports the current slideshow project, even when a prjUrl is given.
     * Otherwise an empty prjUrl uses the editor's current project, and a non-empty prjUrl loads
     * that project into the engine before exporting.
     */
    public void startExport(final FragmentActivity context, boolean isSlideshowVideo, String prjUrl, int apiFrom, String hint)
    {
        ProjectManagerBase projectManager = isSlideshowVideo
                ? SlideProjectManager.getInstance()
                : EditorProjectManager.getInstance();

        if (TextUtils.isEmpty(prjUrl) || isSlideshowVideo) {
            DataItemProject project = projectManager.getCurrentProject();
            presenter.exportToFile(context, projectManager, project, null, apiFrom, null)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProcessDialogCallback(this, context, hint));
        } else {
            DataItemProject project = ProjectManagerBase.getProject(prjUrl);
            Log.e("TestProjectLoad", " ExportDialogHandler startExportWithoutWaterMark prjUrl = " + prjUrl);
            ProjectManager.getInstance().loadProject(prjUrl, new ProjectLoadCallback(this, context, projectManager, project, apiFrom, hint));
        }
    }

    @Override
    public void onExportStarted() {
        if (progressDialog != null) progressDialog.onDialogShown();
    }

    @Override
    public void onExportCancelled() {
        if (progressDialog != null) progressDialog.closeDialog();
        uninit();
    }

    @Override
    public void onExportProgress(int total, int current, String duration) {
        if (progressDialog != null) progressDialog.cancelDialog();
        uninit();
    }

    @Override
    public void onExportFinished(String videoPath) {
        EventBus.getDefault().post(new ExportDialogDoneEvent(videoPath));
        if (progressDialog != null) progressDialog.hideDialog();
        uninit();
    }

    @Override
    public void onExportFailed(int current, String errorId, String errorInfo) {
        if (progressDialog != null) progressDialog.setProgress(current);
    }
}
