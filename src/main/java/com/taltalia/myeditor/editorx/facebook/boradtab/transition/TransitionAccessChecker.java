package com.taltalia.myeditor.editorx.facebook.boradtab.transition;

import android.view.View;
import android.widget.FrameLayout;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.clip.CrossInfo;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.facebook.boradtab.StoryChoiceRow;
import com.taltalia.myeditor.sdk.clipedit.CrossTransitionOp;
import com.taltalia.mobile.engine.template.TemplateIdUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;

/**
 * Transition tab of the story editor (BoardType.FB_TRANSITION): one transition for the whole
 * story. It offers "None" and each transition the story already uses; a choice is set between
 * every pair of clips (CrossTransitionOp per front clip, as the editor's transition board's
 * "apply to all" does), "None" removes them.
 */
public class TransitionAccessChecker extends BaseBoard2 {
    private final FrameLayout root;
    private final List<String> paths = new ArrayList<>();
    private StoryChoiceRow row;

    public TransitionAccessChecker(HashMap map) {
        super(map);
        root = new FrameLayout(context);
        refresh();
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void resume() {
        super.resume();
        refresh();
    }

    /** Rebuilds the choices from the story's transitions. */
    void refresh() {
        paths.clear();
        paths.add(null);
        List<ClipModelV2> clips = project == null ? null : project.getTimelineModel().getClipList();
        for (int i = 0; clips != null && i < clips.size() - 1; i++) {
            CrossInfo info = clips.get(i).getCrossInfo();
            if (info != null && info.crossPath != null && !info.crossPath.isEmpty() && !paths.contains(info.crossPath)) {
                paths.add(info.crossPath);
            }
        }
        CharSequence[] labels = new CharSequence[paths.size()];
        labels[0] = "None";
        for (int i = 1; i < labels.length; i++) {
            labels[i] = new File(paths.get(i)).getName();
        }
        root.removeAllViews();
        row = new StoryChoiceRow(context, labels);
        row.setListener(this::applyTransition);
        root.addView(row);
    }

    public void applyTransition(int index) {
        List<ClipModelV2> clips = project == null ? null : project.getTimelineModel().getClipList();
        if (clips == null || clips.size() < 2) {
            return;
        }
        String path = paths.get(index);
        int duration = path == null ? 0 : TemplateIdUtil.getTransitionDuration(path);
        for (int i = 0; i < clips.size() - 1; i++) {
            ClipModelV2 front = clips.get(i);
            project.setOptions(new CrossTransitionOp(front.getUniqueId(),
                    new CrossInfo(path, duration, 0), front.getCrossInfo(), false));
        }
        row.setSelectedIndex(index);
    }
}
