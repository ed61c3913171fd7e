/*
 * Receives the export params for an export of the current project and then shows the progress
 * dialog. It stores that dialog in the handler so the export callbacks can reach it. Errors are
 * only printed.
 */
package com.taltalia.myeditor.editor.export.beaut;

import androidx.fragment.app.FragmentActivity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.taltalia.mobile.engine.model.export.VideoExportParamsModel;
import com.taltalia.myeditor.xyui.progress.ProgressDialogFragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ProcessDialogCallback implements Observer {

    final ExportDialogHandler owner;
    final FragmentActivity activity;
    final String hint;

    ProcessDialogCallback(ExportDialogHandler owner, FragmentActivity activity, String hint){
        this.owner = owner;
        this.activity = activity;
        this.hint = hint;
    }

    /**
     * The back key opens the cancel confirmation and is consumed; any other key is left to the
     * dialog.
     */
    final boolean onProcessKey(FragmentActivity context, DialogInterface dialog, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            owner.showCancelConfirm(context);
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
        showProcessDialog((VideoExportParamsModel) value);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    /**
     * The params are not read; their arrival alone triggers the dialog, which is shown with the
     * hint passed to startExport.
     */
    public void showProcessDialog(VideoExportParamsModel params) {
        owner.progressDialog = new ProgressDialogFragment();
        owner.progressDialog.setOnKeyListener(new ProcessDialogKeyListener(this, activity));
        owner.progressDialog.setHint(hint);
        owner.progressDialog.show(activity.getSupportFragmentManager(), "ExportProcessDialog");
    }
}
