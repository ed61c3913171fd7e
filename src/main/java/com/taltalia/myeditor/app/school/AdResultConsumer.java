/*
 * Success callback for the reward-ad load chain. It forwards the emitted value to
 * TemplateAdUnlocker.onLoadResult, together with the chain's CompositeDisposable, the loading
 * dialog, the activity and the template, and onLoadResult acts only on Boolean true. Exceptions
 * from that call are rethrown unchanged.
 */
package com.taltalia.myeditor.app.school;

import android.app.Activity;
import android.app.Dialog;

import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

class AdResultConsumer implements Consumer {

    private final TemplateAdUnlocker presenter;
    /**
     * This is the same CompositeDisposable that holds this subscription, so onLoadResult can
     * dispose the chain before it closes the dialog.
     */
    private final CompositeDisposable disposable;
    private final Dialog dialog;
    private final Activity activity;
    private final QETemplateInfo info;

    public AdResultConsumer(TemplateAdUnlocker presenter, CompositeDisposable disposable, Dialog dialog, Activity activity, QETemplateInfo info) {
        this.presenter = presenter;
        this.disposable = disposable;
        this.dialog = dialog;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void accept(Object o) {
        try {
            presenter.onLoadResult(disposable,dialog,activity,info,o);
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
