/*
 * Shared singleton change listener whose onChanged only checks its argument for null and otherwise
 * does nothing. The background board holds this instance and removes it from the project on
 * destroy.
 */
package com.taltalia.myeditor.editorx.board.clip.bg;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.listener.ChangeListener;

import kotlin.jvm.internal.Intrinsics;

final class NoOpOperateListener implements ChangeListener {
    public static final NoOpOperateListener INSTANCE = new NoOpOperateListener();

    @Override
    public final void onChanged(ModifyOperation operate) {
        Intrinsics.checkNotNullParameter(operate, "operate");
    }
}
