/*
 * Handles confirmation of the upload prompt. It logs a warning-level entry through Rescue tagged
 * with the activity's class name, starts a project scan of the draft's prj_url and shows a toast.
 * The activity and draft are fixed when the prompt is built.
 */
package com.taltalia.myeditor.editor.studio;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.XYToastUtils;
import com.taltalia.myeditor.editor.service.ProjectScanService;
import com.taltalia.rescue.Rescue;
import com.taltalia.rescue.model.LogModel;

final class UploadConfirmListener implements MaterialDialog.SingleButtonCallback {
    final FragmentActivity activity;
    final ProjectEntity draftInfo;

    UploadConfirmListener(FragmentActivity fragmentActivity, ProjectEntity projectEntity) {
        this.activity = fragmentActivity;
        this.draftInfo = projectEntity;
    }

    /**
     * Runs for whichever button the callback is attached to; showUploadConfirm attaches it only to
     * the positive button.
     */
    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        Rescue.log(new LogModel().withPageName(this.activity.getLocalClassName()).withLogLevel("WARING").withMessage("Upload_User_ProjectFile"));
        ProjectScanService.scanProject(this.activity.getApplicationContext(), this.draftInfo.prj_url);
        XYToastUtils.show((Context) VivaBaseApplication.getInstance(), VivaBaseApplication.getInstance().getString(R.string.xiaoying_str_ve_after_uplode_toast), 0);
    }
}
