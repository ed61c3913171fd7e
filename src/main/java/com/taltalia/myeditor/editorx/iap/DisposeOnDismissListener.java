/*
 * Dismiss listener that disposes a CompositeDisposable, cancelling every subscription it holds
 * once the dialog closes; disposables added later are disposed immediately by RxJava.
 */
package com.taltalia.myeditor.editorx.iap;

import android.content.DialogInterface;

import io.reactivex.disposables.CompositeDisposable;
final class DisposeOnDismissListener implements DialogInterface.OnDismissListener {
    final CompositeDisposable disposable;

    DisposeOnDismissListener(CompositeDisposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.disposable.dispose();
    }
}
