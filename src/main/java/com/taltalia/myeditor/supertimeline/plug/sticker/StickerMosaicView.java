/*
 * Shows a mosaic overlay segment as a track row holding a single-line label and a mosaic icon,
 * both placed inside the row's padded area. The constructor creates the label and icon children,
 * then calls onRelease and bringKeyFrameToFront. onMeasure gives the label an exact size, and
 * onLayout places it after a 32dp left gap with the icon in that gap. setSelectAnimF fades both
 * from partial to full opacity.
 */
package com.taltalia.myeditor.supertimeline.plug.sticker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.bean.MosaicBean;
import com.taltalia.myeditor.supertimeline.plug.SelectAnimationListener;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.view.CurTimeViewProvider;

/**
 * 子轨道马赛克轨道
 */
public class StickerMosaicView  extends StickerView implements SelectAnimationListener {
    protected MosaicBean mosaicSegment;

    public StickerMosaicView(Context context, MosaicBean mosaicSegment, CurTimeViewProvider timeViewProvider, String text) {
        super(context, mosaicSegment, timeViewProvider);
        this.mosaicSegment = mosaicSegment;
        textView = new TextView(context);
        textView.setTextSize(12);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setText(text);
        textView.setSingleLine();
        addView(textView);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.MATRIX);
        iconView.setImageResource(R.drawable.super_timeline_effect_mosaic);
        addView(iconView);
        onRelease();
        bringKeyFrameToFront();
    }

    protected int textPadding = (int) DisplayUtils.dpToPixel(getContext(), 32);
    protected int iconSize = (int) DisplayUtils.dpToPixel(getContext(), 16);
    protected int iconMargin = (int) DisplayUtils.dpToPixel(getContext(), 12);
    protected int rightMargin = (int) DisplayUtils.dpToPixel(getContext(), 4);

    private TextView textView;
    private ImageView iconView;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The label starts 32dp past the padding so it clears the icon, which runs from 12dp to
        // 28dp, leaving a 4dp gap.
        textView.layout(
                horizontalPadding + textPadding,
                verticalOffset,
                (int) (getHopeWidth() - horizontalPadding),
                (int) (getHopeHeight() - verticalOffset)
        );

        float hopeRight = horizontalPadding + iconMargin + iconSize;

        // Keeps the icon's right edge rightMargin short of the padded end on narrow rows. With
        // hopeWidth 40, horizontalPadding 6 and the three sizes taken as 12, 16 and 4 pixels,
        // hopeRight 34 is cut to 30 and the icon is 12 pixels wide.
        if (hopeRight > getHopeWidth() - rightMargin - horizontalPadding) {
            hopeRight = getHopeWidth() - rightMargin - horizontalPadding;
        }

        // Top and bottom are half of (height minus iconSize) and half of (height plus iconSize),
        // which centres the icon vertically.
        iconView.layout(
                horizontalPadding + iconMargin,
                (int) (getHopeHeight() - iconSize) / 2,
                (int) hopeRight,
                (int) (getHopeHeight() + iconSize) / 2
        );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured text width matches the layout: horizontalPadding on each side plus textPadding
        // on the left are removed from hopeWidth, never below zero.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, (int) hopeWidth - horizontalPadding * 2 - textPadding), View.MeasureSpec.EXACTLY);
        // Height loses verticalOffset at the top and the bottom, the same band onLayout gives the
        // label.
        int heightSpec = View.MeasureSpec.makeMeasureSpec((int) hopeHeight - verticalOffset * 2, View.MeasureSpec.EXACTLY);

        // The label is measured here so it has its exact size before onLayout places it.
        textView.measure(widthSpec, heightSpec);
    }
    @Override
    public void setSelectAnimF(float fraction) {
        super.setSelectAnimF(fraction);
        // As fraction goes from 0 to 1, icon alpha goes from 0.6 to 1.0 and text alpha from 0.5
        // to 1.0.
        iconView.setAlpha(0.6f + 0.4f * fraction);
        textView.setAlpha(0.5f + 0.5f * fraction);
    }
}
