package com.taltalia.myeditor.editorx.facebook.boradtab.bg;

import android.view.View;

import com.taltalia.mobile.engine.util.AspectRatioUtil;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.facebook.boradtab.StoryChoiceRow;
import com.taltalia.myeditor.sdk.clipedit.ClipProportionOp;

import java.util.HashMap;

/**
 * Canvas tab of the story editor (BoardType.FB_CANVAS): the canvas ratios a story can take; a
 * choice sets the project's output size for that ratio (ClipProportionOp, as the editor's ratio
 * board does; the fill mode and size apply to the whole storyboard) and moves the indicator.
 */
public class NavigatorAdapter extends BaseBoard2 {
    static final float[] RATIOS = {9f / 16f, 1f, 4f / 5f, 16f / 9f};
    static final String[] LABELS = {"9:16", "1:1", "4:5", "16:9"};

    private final StoryChoiceRow ratioRow;

    public NavigatorAdapter(HashMap map) {
        super(map);
        ratioRow = new StoryChoiceRow(context, LABELS);
        ratioRow.setListener(this::applyRatio);
    }

    @Override
    public View getView() {
        return ratioRow;
    }

    public void applyRatio(int index) {
        if (project == null || project.getTimelineModel().getClipList().isEmpty()) {
            return;
        }
        project.setOptions(new ClipProportionOp(0, AspectRatioUtil.createSizeForAspect(RATIOS[index]),
                false, project.getStatus().getCore().getCurrentPosition(), true));
        ratioRow.setSelectedIndex(index);
    }
}
