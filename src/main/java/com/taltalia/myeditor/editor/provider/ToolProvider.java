package com.taltalia.myeditor.editor.provider;

import android.content.Context;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.common.model.EditorToolItem;

import java.util.ArrayList;

/**
 * The GIF maker's tools: the clip tools that apply to a GIF (filter, parameter adjust - the one the
 * tool list marks VIP -, ratio, trim, speed, rotate), with the clip editor's icons and titles
 * (MainToolProvider). Rotate is done by the GIF panel itself; the others switch the editor's mode.
 */
public class ToolProvider {

    private final Context mContext;

    public ToolProvider(Context context) {
        mContext = context;
    }

    public ArrayList<EditorToolItem> getToolItems() {
        ArrayList<EditorToolItem> items = new ArrayList<>();
        items.add(new EditorToolItem(1001, R.drawable.editor_icon_filter_tool, mContext.getString(R.string.xiaoying_str_ve_effect_title)));
        items.add(new EditorToolItem(1002, R.drawable.editor_icon_param_adjust_tool, mContext.getString(R.string.xiaoying_str_ve_video_param_adjust)));
        items.add(new EditorToolItem(1006, R.drawable.editor_icon_ratio_tool, mContext.getString(R.string.xiaoying_str_ve_edit_ratio_title)));
        items.add(new EditorToolItem(1003, R.drawable.editor_icon_trim_tool, mContext.getString(R.string.xiaoying_str_ve_basic_trim_title)));
        items.add(new EditorToolItem(1005, R.drawable.editor_icon_speed_tool, mContext.getString(R.string.xiaoying_str_ve_basic_speed_tool_title)));
        items.add(new EditorToolItem(1013, R.drawable.editor_icon_rotate_tool, mContext.getString(R.string.xiaoying_str_ve_basic_rotate_title)));
        return items;
    }
}
