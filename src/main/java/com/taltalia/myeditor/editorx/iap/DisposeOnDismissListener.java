package com.taltalia.myeditor.editorx.iap;

import android.content.DialogInterface;

import io.rxcore.b.a_2;

final class DisposeOnDismissListener implements DialogInterface.OnDismissListener {
    final a_2 disposable;

    DisposeOnDismissListener(a_2 disposable) {
        this.disposable = disposable;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.disposable.dispose();
    }
}
