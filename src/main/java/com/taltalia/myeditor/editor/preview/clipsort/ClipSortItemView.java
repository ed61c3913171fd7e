/*
 * Draws one clip cell: a rounded cover image, a duration label, a mask shown only for still
 * images, and an order number. The view inflates its layout into itself once at construction; bind
 * fills in clip data and setOrder toggles the number.
 */
package com.taltalia.myeditor.editor.preview.clipsort;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.preview.adapter.ThumbnailLoader;
import com.taltalia.myeditor.editor.preview.model.ClipItemInfo;
import com.taltalia.myeditor.util2.TimeUtils;
import com.taltalia.myeditor.xyui.RoundCornerImageView;

public class ClipSortItemView extends RelativeLayout {

    RoundCornerImageView coverImage;
    TextView durationView;
    TextView orderView;
    ImageView maskView;

    public ClipSortItemView(Context context) {
        this(context, null);
    }

    public ClipSortItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipSortItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflating with attach set to true returns this view, so the lookup on maskView below
        // finds the same child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.editor_clip_sort_item_layout, this, true);
        coverImage = view.findViewById(R.id.item_cover);
        durationView = view.findViewById(R.id.item_duration);
        maskView = findViewById(R.id.iv_item_mask);
        orderView = view.findViewById(R.id.item_order);
    }

    public void bind(int position, ClipItemInfo clip, ThumbnailLoader loader) {
        // A cached bitmap is used only while unrecycled; otherwise the loader is asked by
        // position, and with neither the cover keeps its previous image.
        if (clip.bmpThumbnail != null && !clip.bmpThumbnail.isRecycled()) {
            coverImage.setImageBitmap(clip.bmpThumbnail);
        } else if (loader != null) {
            loader.loadThumbnail(coverImage, position);
        }
        maskView.setVisibility(clip.isImage ? VISIBLE : GONE);
        // The duration is narrowed to int before formatting.
        durationView.setText(TimeUtils.formatDuration((int) clip.lDuration));
    }

    public void setOrder(boolean showOrder, int order) {
        // The text is set even when hidden, so the right number shows once the label is made
        // visible.
        orderView.setText(String.valueOf(order));
        orderView.setVisibility(showOrder ? VISIBLE : GONE);
    }
}
