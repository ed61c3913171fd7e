/*
 * Plays the role of ProcessDialogCallback for a project loaded by URL. When the export params
 * arrive, it builds the progress dialog, stores it in the handler and routes back presses to the
 * cancel confirmation. It reaches the handler, activity and hint through the ProjectLoadCallback
 * that created it.
 */
package com.taltalia.myeditor.editor.export.beaut;

import androidx.fragment.app.FragmentActivity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.taltalia.mobile.engine.model.export.VideoExportParamsModel;
import com.taltalia.myeditor.xyui.progress.ProgressDialogFragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class WaitDialogCallback implements Observer {

    final ProjectLoadCallback projectCallback;

    WaitDialogCallback(ProjectLoadCallback projectCallback){
        this.projectCallback = projectCallback;
    }

    /**
     * The back key is consumed and opens the confirmation; any other key is left to the dialog.
     */
    final boolean onWaitKey(FragmentActivity context, DialogInterface dialog, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            projectCallback.owner.showCancelConfirm(context);
            return true;
        }
        return false;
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
        showWaitDialog((VideoExportParamsModel) value);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    /**
     * Shown under the same tag as ProcessDialogCallback's dialog; the params only trigger it.
     */
    public void showWaitDialog(VideoExportParamsModel params) {
        projectCallback.owner.progressDialog = new ProgressDialogFragment();
        projectCallback.owner.progressDialog.setOnKeyListener(new WaitDialogKeyListener(this, projectCallback.activity));
        projectCallback.owner.progressDialog.setHint(projectCallback.hint);
        projectCallback.owner.progressDialog.show(projectCallback.activity.getSupportFragmentManager(), "ExportProcessDialog");
    }
}
