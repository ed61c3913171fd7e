/*
 * Dismiss handler on the ad loading dialog. However the dialog closes, it disposes the
 * CompositeDisposable holding the ad load chain, so results that arrive later are dropped.
 */
package com.taltalia.myeditor.app.school;

import android.content.DialogInterface;

import io.reactivex.disposables.CompositeDisposable;

class DisposeOnDismissListener implements DialogInterface.OnDismissListener {

    private final CompositeDisposable disposable;

    public DisposeOnDismissListener(CompositeDisposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        TemplateAdUnlocker.disposeOnDismiss(disposable, dialog);
    }
}
