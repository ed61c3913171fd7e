/*
 * Shared workspace change listener for the pip blend board: it ignores failed operations and only
 * logs when a successful operation is a PipMixAction.
 */
package com.taltalia.myeditor.editorx.board.effect.mix;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.sdk.effect.action.PipMixAction;

final class PipMixObserver implements ChangeListener {
    /**
     * One instance shared by every PipMixBoard.
     */
    public static final PipMixObserver INSTANCE = new PipMixObserver();

    @Override
    public final void onChanged(ModifyOperation operation) {
        if (!(operation.success())) {
            return;
        }

        if (operation instanceof PipMixAction) {
            LogUtilsV2.d("PipMixTab : Observer EffectOperatePipMixModel");
        }

    }
}
