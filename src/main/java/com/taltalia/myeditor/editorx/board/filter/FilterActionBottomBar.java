/*
 * A filter bottom bar whose only behaviour is the action view it supplies to BaseActionBottomBar.
 * onCreateActionView inflates that view from the filter bottom-bar layout without a parent, so the
 * base class decides where it is attached.
 */
package com.taltalia.myeditor.editorx.board.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.clip.widget.BaseActionBottomBar;

/**
 * @class FilterActionBottomBar
 * @brief 滤镜底部操作控件，继承于 BaseActionBottomBar，提供滤镜的操作区域视图
 */
public class FilterActionBottomBar extends BaseActionBottomBar {

    public FilterActionBottomBar(Context context) {
        super(context);
    }

    public FilterActionBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterActionBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View onCreateActionView() {
        // Passing null as the root means the layout's own root layout parameters are not applied
        // here; the caller attaches the returned view.
        return LayoutInflater.from(getContext()).inflate(R.layout.editorx__filter_view_aciton_bottom_bar, null);
    }
}
