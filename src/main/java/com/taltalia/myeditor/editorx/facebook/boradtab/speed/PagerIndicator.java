package com.taltalia.myeditor.editorx.facebook.boradtab.speed;

import android.view.View;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.facebook.boradtab.StoryChoiceRow;
import com.taltalia.myeditor.sdk.clipedit.ClipSpeedOp;

import java.util.HashMap;
import java.util.List;

/**
 * Speed tab of the story editor (BoardType.FB_SPEED): a row of speeds whose indicator marks the
 * story's speed; a choice is written to every clip of the story (ClipSpeedOp, all clips, as the
 * editor's speed board does with "apply to all").
 */
public class PagerIndicator extends BaseBoard2 {
    static final float[] SPEEDS = {0.5f, 1f, 1.5f, 2f};

    private final StoryChoiceRow speedRow;

    public PagerIndicator(HashMap map) {
        super(map);
        CharSequence[] labels = new CharSequence[SPEEDS.length];
        for (int i = 0; i < SPEEDS.length; i++) {
            labels[i] = SPEEDS[i] + "x";
        }
        speedRow = new StoryChoiceRow(context, labels);
        speedRow.setSelectedIndex(1);
        speedRow.setListener(this::applySpeed);
    }

    @Override
    public View getView() {
        return speedRow;
    }

    /** Speed at index goes to all clips of the story; the indicator moves to it. */
    public void applySpeed(int index) {
        if (project == null) {
            return;
        }
        List<ClipModelV2> clips = project.getTimelineModel().getClipList();
        int first = -1;
        for (int i = 0; clips != null && i < clips.size(); i++) {
            if (clips.get(i).isVideo()) {
                first = i;
                break;
            }
        }
        if (first < 0) {
            return;
        }
        project.setOptions(new ClipSpeedOp(clips, first, SPEEDS[index], true, false, true));
        speedRow.setSelectedIndex(index);
    }

    public float getSelectedSpeed() {
        return SPEEDS[speedRow.getSelectedIndex()];
    }
}
