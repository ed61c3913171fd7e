/*
 * Item view for list entries of types 1 and 2. It inflates its layout on construction. On bind it
 * sets the title and cover by item type, forwards cover clicks to the listener, and shows the
 * focus marker for the selected item. ThemeDetailAdapter calls bind for full binds and setFocused
 * alone for selection payloads.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.list.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.preview.fragment.theme.detail.model.ThemeDetailModel;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;

public class ThemeSpecificItemView extends RelativeLayout {
    DynamicLoadingImageView ivCover;
    ImageView ivFocus;
    TextView tvTitle;

    /**
     * Replaced on each bind. The click handler reads this field when clicked, so it uses the
     * latest listener.
     */
    private ThemeItemListener listener;

    public ThemeSpecificItemView(Context context) {
        this(context, null);
    }

    public ThemeSpecificItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeSpecificItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.editor_theme_detail_specific_item_view_layout, this
                , true);
        ivCover = findViewById(R.id.item_cover);
        ivFocus = findViewById(R.id.iv_focus);
        tvTitle = findViewById(R.id.item_title);
        ivCover.setCornerRadius(DisplayUtils.dpToPixelForApp(4));
    }

    public void bind(final ThemeDetailModel model, ThemeItemListener listener) {
        if (model == null) {
            return;
        }
        this.listener = listener;

        // Item type 1 is the original (no theme) entry, 2 opens the store.
        if (model.getThemeItemType() == 1) {
            tvTitle.setText(R.string.xiaoying_str_ve_template_empty_title);
            ivCover.setImage(R.drawable.editor_theme_origin_item_bg);
        } else if (model.getThemeItemType() == 2) {
            tvTitle.setText(R.string.xiaoying_str_template_get_more);
            ivCover.setImage(R.drawable.editor_theme_store_item_bg);
        }

        // A new listener per bind captures the model now bound. Clicks that
        // ClickUtils.isFastClick() flags are ignored.
        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (ThemeSpecificItemView.this.listener != null) {
                    ThemeSpecificItemView.this.listener.onItemClick(model);
                }
            }
        });

        // Without a listener the item shows as unselected.
        setFocused(listener != null && listener.isSelected(model));
    }

    /**
     * Only toggles the focus marker's visibility, so the adapter can apply selection payloads
     * without a rebind.
     */
    public void setFocused(boolean focused) {
        ivFocus.setVisibility(focused ? View.VISIBLE : View.GONE);
    }
}
