/*
 * A tab made of a title and an icon, inflated from a layout. Unselected tabs show the icon at 30%
 * opacity; setSelect switches between a bold title with a full icon and that dimmed look.
 */
package com.taltalia.myeditor.editor.slideshow.funny.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.imageloader.ImageLoader;

public class FunnyTabView extends LinearLayout {

    TextView titleView;

    ImageView iconView;

    public FunnyTabView(Context context) {
        this(context, null);
    }

    public FunnyTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunnyTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.editor_funny_category_item_tab_layout, this, true);
        titleView = findViewById(R.id.tab_title);
        iconView = findViewById(R.id.tab_icon);
        // Starts in the unselected look, matching setSelect(false).
        iconView.setAlpha(0.3f);
    }

    /**
     * An empty title or url leaves the current text or image unchanged instead of clearing it; the
     * icon is fetched from the url through ImageLoader.
     */
    public void setTitleAndIcon(String title, String url) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImage(getContext(), url, iconView);
        }
    }

    public void setSelect(boolean selected) {
        titleView.getPaint().setFakeBoldText(selected);
        iconView.setAlpha(selected ? 1f : 0.3f);
    }
}
