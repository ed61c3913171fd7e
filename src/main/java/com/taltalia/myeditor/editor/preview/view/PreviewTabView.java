/*
 * One tab in the preview tab bar, made of an icon and a title. setTabType stores the tab type and
 * fills in its unselected icon and title from TabResources. setStatus later redraws the icon and
 * title colour for selected or unselected, using that stored type.
 */
package com.taltalia.myeditor.editor.preview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.preview.TabResources;

public class PreviewTabView extends LinearLayout {
    ImageView iconView;
    TextView titleView;
    /**
     * Kept so that setStatus can fetch the right icon; it stays 0 until setTabType is called, so
     * setTabType should come first.
     */
    private int tabType;

    public PreviewTabView(Context context) {
        this(context, null);
    }

    public PreviewTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.editor_preview_tab_item_layout, this, true);
        iconView = view.findViewById(R.id.tab_iv);
        titleView = view.findViewById(R.id.tab_tv);
    }

    public void setTabType(int type) {
        tabType = type;
        iconView.setImageResource(TabResources.getTabIcon(type, false));
        iconView.setVisibility(View.VISIBLE);
        titleView.setText(TabResources.getTabTitle(getContext(), type));
    }

    /**
     * isShown also requires every ancestor to be visible and attached, so this returns null
     * whenever the tab bar itself is hidden.
     */
    public View getShownIcon() {
        return iconView.isShown() ? iconView : null;
    }

    public void setStatus(boolean select) {
        iconView.setImageResource(TabResources.getTabIcon(tabType, select));
        // Selected tabs use the color_ff5e13 text colour; unselected tabs use color_8E8E93.
        titleView.setTextColor(select ? getResources().getColor(R.color.color_ff5e13) : getResources().getColor(R.color.color_8E8E93));
    }
}
