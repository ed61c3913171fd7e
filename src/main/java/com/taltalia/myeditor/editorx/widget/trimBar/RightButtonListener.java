/*
 * Click listener that forwards every click to its stored no-argument callback. In mode 1,
 * TrimBarView.setMode attaches it to rightBtn with the rightClick callback.
 */
package com.taltalia.myeditor.editorx.widget.trimBar;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class RightButtonListener implements View.OnClickListener {
    final Function0<Unit> callback;

    RightButtonListener(Function0<Unit> callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        this.callback.invoke();
    }
}
