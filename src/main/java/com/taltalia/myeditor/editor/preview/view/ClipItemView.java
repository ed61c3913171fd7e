/*
 * Shows one clip in a preview strip: its cover, duration, an image mask, a focus frame, an order
 * number, and delete, select and transition buttons. The constructors inflate a layout into this
 * view and cache its children. bind then copies a ClipItemInfo into those children and hands cover
 * loading to a ThumbnailLoader keyed by the clip's position. A numeric state decides which of the
 * info block, delete button, multi-select flag and select button are visible. setCover remembers
 * the last bitmap's hash code so that giving it the same bitmap again does nothing.
 */
package com.taltalia.myeditor.editor.preview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.preview.adapter.ThumbnailLoader;
import com.taltalia.myeditor.editor.preview.model.ClipItemInfo;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.xyui.RoundCornerImageView;

public class ClipItemView extends RelativeLayout {
    RoundCornerImageView coverView;
    RelativeLayout infoLayout;
    TextView durationView;
    ImageView maskView;
    ImageButton deleteButton;
    ImageButton selectButton;
    RelativeLayout focusLayout;
    TextView multiSelectFlag;
    TextView orderView;
    LinearLayout transitionLayout;
    ImageButton transitionButton;
    /**
     * Hash code of the bitmap last given to coverView, or -1 before any has been set; setCover
     * compares against it.
     */
    private int lastBitmapHash = -1;

    public ClipItemView(Context context) {
        this(context, null);
    }

    public ClipItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes v this view itself, so each lookup below searches
        // the freshly inflated children.
        View v = LayoutInflater.from(getContext()).inflate(
                R.layout.editor_preview_clip_item_layout, this, true);
        coverView = v.findViewById(R.id.item_cover);
        infoLayout = v.findViewById(R.id.rl_item_info);
        durationView = v.findViewById(R.id.item_duration);
        maskView = v.findViewById(R.id.iv_item_mask);
        deleteButton = v.findViewById(R.id.item_delete_btn);
        selectButton = v.findViewById(R.id.item_select_btn);
        focusLayout = v.findViewById(R.id.item_focus_layout);
        multiSelectFlag = v.findViewById(R.id.item_multi_select_flag);
        orderView = v.findViewById(R.id.item_order);
        transitionLayout = v.findViewById(R.id.transition_entrance_layout);
        transitionButton = v.findViewById(R.id.transition_entrance_btn);
    }

    /**
     * States 0 and 1 show the same thing: the info block and delete button. State 2 swaps the info
     * block for the multi-select flag and keeps delete. State 3 shows the info block and select
     * button and hides delete. Any other value leaves visibility untouched.
     */
    public void setState(int state) {
        switch (state) {
            case 0:
                infoLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                multiSelectFlag.setVisibility(View.GONE);
                selectButton.setVisibility(View.GONE);
                break;
            case 1:
                infoLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                multiSelectFlag.setVisibility(View.GONE);
                selectButton.setVisibility(View.GONE);
                break;
            case 3:
                infoLayout.setVisibility(View.VISIBLE);
                selectButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                multiSelectFlag.setVisibility(View.GONE);
                break;
            case 2:
                multiSelectFlag.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                selectButton.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * A bitmap whose hash matches lastBitmapHash is skipped. A null bitmap throws on hashCode, so
     * the catch passes it straight to setImageBitmap and leaves lastBitmapHash unchanged.
     */
    public void setCover(Bitmap imageContent) {
        try {
            int bitmapHashCode = imageContent.hashCode();
            if(bitmapHashCode != lastBitmapHash){
                coverView.setImageBitmap(imageContent);
                lastBitmapHash = bitmapHashCode;
            }
        }catch (Exception e){
            coverView.setImageBitmap(imageContent);
        }
    }

    public void setTransitionEntrance(boolean show, boolean hasTransition) {
        if (show) {
            transitionLayout.setVisibility(View.VISIBLE);
            transitionButton.setImageResource(hasTransition ? R.drawable.editor_icon_clip_transition
                    : R.drawable.editor_icon_clip_transition_normal);
        } else {
            transitionLayout.setVisibility(View.GONE);
            transitionButton.setImageResource(R.drawable.editor_icon_clip_transition_normal);
        }
    }

    /**
     * order is only the position passed to the loader; with a null loader the cover keeps whatever
     * it showed before.
     */
    public void bind(int order, ClipItemInfo content, ThumbnailLoader loader) {
        if (loader != null) {
            loader.loadThumbnail(coverView, order);
        }
        maskView.setVisibility(content.isImage ? View.VISIBLE : View.GONE);
        // The long duration is narrowed to int before formatting, so values above
        // Integer.MAX_VALUE wrap.
        durationView.setText(ClickUtils.formatDuration((int) content.lDuration));
        setFocused(content.bFocus);
        setState(content.state);
        // The select button's selected flag is copied only in state 3, the one state where the
        // button is visible; in other states it keeps its previous value.
        if(content.state == 3){
            selectButton.setSelected(content.bSelected);
        }
    }

    public void setItemSelected(boolean isSelected) {
        selectButton.setSelected(isSelected);
    }

    public void setFocused(boolean isFocused) {
        focusLayout.setVisibility(isFocused ? View.VISIBLE : View.GONE);
    }

    public void setTransitionEnabled(boolean enabled) {
        // Only opacity changes (full when enabled, half when not); the button's click handling is
        // not touched here.
        transitionButton.setAlpha(enabled ? 1.f : 0.5f);
    }

    public void setOrder(boolean editMode, int order) {
        // The order text is always updated, even when the view is hidden, so it is already correct
        // when edit mode turns on.
        orderView.setText(String.valueOf(order));
        orderView.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }
}
