/*
 * A fixed-size group that places two image views, a theme image and an icon, in the same iconSize
 * square centred in its hope size. minWidth, minHeight and iconSize supply every size, and
 * getThemeImageView hands the theme image to callers.
 */
package com.weldelix.gallery.widget.kit.supertimeline.plug.music;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.weldelix.gallery.widget.kit.supertimeline.plug.BasePlugViewGroup;

public class MusicRestView extends BasePlugViewGroup {

    private float minWidth;
    private float minHeight;

    private ImageView themeImageView;

    private ImageView iconView;

    private float iconSize;

    protected MusicRestView() {
        super((Context) null, (AttributeSet) null);
    }

    @Override
    protected float computeHopeWidth() {
        return minWidth;
    }

    @Override
    protected float computeHopeHeight() {
        return minHeight;
    }

    public ImageView getThemeImageView() {
        return themeImageView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both children get the same centred square: for 60 by 40 with iconSize 20 it is left 20,
        // top 10, right 40, bottom 30.
        themeImageView.layout((int) ((getHopeWidth() - iconSize) / 2),
                (int) ((getHopeHeight() - iconSize) / 2), (int) ((getHopeWidth() + iconSize) / 2),
                (int) ((getHopeHeight() + iconSize) / 2));

        iconView.layout((int) ((getHopeWidth() - iconSize) / 2),
                (int) ((getHopeHeight() - iconSize) / 2),
                (int) ((getHopeWidth() + iconSize) / 2),
                (int) ((getHopeHeight() + iconSize) / 2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int parentWidthMeasureSpec = MeasureSpec.makeMeasureSpec((int) hopeWidth, MeasureSpec.EXACTLY);
        final int parentHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) hopeHeight, MeasureSpec.EXACTLY);
        // Children receive this view's own incoming specs; the view itself is then set to the hope
        // size.
        themeImageView.measure(widthMeasureSpec, heightMeasureSpec);
        iconView.measure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
    }

    @Override
    public void setScaleRuler(float scale, long endTime) {
        super.setScaleRuler(scale, endTime);
    }
}
