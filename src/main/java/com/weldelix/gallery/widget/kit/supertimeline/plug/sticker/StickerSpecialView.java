/*
 * Places one icon inside a sticker block and fades it with selection. The icon starts iconOffset
 * past the left padding and is centered vertically. Its right edge is clamped so it stops
 * iconEndPadding before the right padding, and its alpha runs from 60% to full.
 */
package com.weldelix.gallery.widget.kit.supertimeline.plug.sticker;

import android.widget.ImageView;

public class StickerSpecialView extends StickerView {

    private ImageView icon;

    protected int iconEndPadding;
    protected int iconOffset;
    protected int iconSize;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // In a narrow block the icon is squeezed rather than allowed to reach into the right
        // padding.
        float left = padding + iconOffset + iconSize;
        if (left > getHopeWidth() - padding - iconEndPadding) {
            left = getHopeWidth() - padding - iconEndPadding;
        }
        icon.layout((int) (padding + iconOffset), (int) (getHopeHeight() - iconSize) / 2, (int) left, (int) (getHopeHeight() + iconSize) / 2);
    }

    @Override
    public void setSelectAnimF(float selectAnimF) {
        super.setSelectAnimF(selectAnimF);
        icon.setAlpha(0.6f + 0.4f * selectAnimF);
    }
}
