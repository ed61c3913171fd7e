package com.taltalia.myeditor.editorx.facebook.boradtab.main;

import android.content.Context;
import android.view.View;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.facebook.boradtab.StoryChoiceRow;
import com.taltalia.myeditor.router.editor.studio.BoardType;

import java.util.HashMap;
import java.util.List;

/**
 * Main tab of the story editor (BoardType.FB_MAIN): the tool row that opens the duration, speed,
 * filter, transition and canvas tabs. Before a tab opens it checks that the project allows it,
 * with the editor's own rules and tips: speed needs a video clip, transitions need two clips.
 */
public class AccessChecker extends BaseBoard2 {
    static final BoardType[] TOOLS = {
            BoardType.FB_DURATION, BoardType.FB_SPEED, BoardType.FB_FILTER,
            BoardType.FB_TRANSITION, BoardType.FB_CANVAS
    };

    private final StoryChoiceRow toolRow;

    public AccessChecker(HashMap map) {
        super(map);
        Context ctx = context;
        toolRow = new StoryChoiceRow(ctx, new CharSequence[]{
                ctx.getString(R.string.xiaoying_str_ve_img_duration_title),
                ctx.getString(R.string.xiaoying_str_ve_basic_speed_tool_title),
                ctx.getString(R.string.xiaoying_str_normal_filter_title),
                ctx.getString(R.string.xiaoying_str_ve_transition_title),
                ctx.getString(R.string.xiaoying_str_ve_edit_ratio_title)});
        toolRow.setListener(index -> openTool(TOOLS[index]));
    }

    @Override
    public View getView() {
        return toolRow;
    }

    /** Opens the tab of type when the project allows it; otherwise shows why not. */
    public boolean openTool(BoardType type) {
        int tip = checkAccess(type);
        if (tip != 0) {
            ToastUtils.show(context, tip, 0);
            return false;
        }
        if (boardManager != null) {
            boardManager.showBoard(type, null);
        }
        return true;
    }

    /** 0 when the tab may be used on the current project, else the string of the tip. */
    public int checkAccess(BoardType type) {
        List<ClipModelV2> clips = project == null ? null : project.getTimelineModel().getClipList();
        int count = clips == null ? 0 : clips.size();
        if (type == BoardType.FB_TRANSITION && count < 2) {
            return R.string.xiaoying_str_ve_transition_only_one_tip;
        }
        if (type == BoardType.FB_SPEED) {
            for (int i = 0; i < count; i++) {
                if (clips.get(i).isVideo()) {
                    return 0;
                }
            }
            return R.string.xiaoying_str_ve_basic_speed_img_not_support_tip;
        }
        return 0;
    }
}
