/*
 * Defines how a host shows an operation dialog for one draft project. The call takes the activity,
 * the project, two optional actions, a DraftViewModel and a reference text. DefaultArgs forwards
 * to an implementation after resetting masked actions.
 */
package com.taltalia.myeditor.editor.studio;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.editor.studio.draft2.DraftViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.editor.studio.draft2.DraftViewModel;

public interface OperateDialogHost {
    void showOperateDialog(
        FragmentActivity activity,
        ProjectEntity projectItem,
        Function0<Unit> action1,
        Function0<Unit> action2,
        DraftViewModel draftViewModel,
        String refText
    );

    final class DefaultArgs {
        public static void showOperateDialog(
            OperateDialogHost self,
            FragmentActivity activity,
            ProjectEntity projectItem,
            Function0 action1,
            Function0 action2,
            DraftViewModel draftViewModel,
            String refText,
            int mask,
            Object obj
        ) {
            // A non-null obj always throws, so callers must pass null.
            if ((obj != null)) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showOperateDialog");
            }
            // Mask bit 4 sets action1 to null and bit 8 sets action2 to null before forwarding;
            // mask 12 clears both, while mask 0 forwards them unchanged.
            if ((mask & 4) != 0) {
                action1 = ((Function0)null);
            }
            if ((mask & 8) != 0) {
                action2 = ((Function0)null);
            }
            self.showOperateDialog(activity, projectItem, action1, action2, draftViewModel, refText);
        }
    }
}
