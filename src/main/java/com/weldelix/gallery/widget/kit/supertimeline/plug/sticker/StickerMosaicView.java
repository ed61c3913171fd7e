/*
 * Lays out an icon and a text label inside a sticker block and fades both with selection. The text
 * is measured to the inner width minus textPadding on each side and inset vertically by offsetY.
 * The icon starts iconOffset past the left padding, and its right edge is clamped so it stops
 * iconEndPadding before the right padding.
 */
package com.weldelix.gallery.widget.kit.supertimeline.plug.sticker;

import android.widget.ImageView;
import android.widget.TextView;

public class StickerMosaicView extends StickerView {
    private ImageView icon;
    private TextView textView;

    protected int iconEndPadding;
    protected int iconOffset;
    protected int iconSize;
    protected int textPadding;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The text starts textPadding inside the left padding and is inset vertically by offsetY.
        textView.layout(
                padding + textPadding,
                offsetY, (int) (getHopeWidth() - padding),
                (int) (getHopeHeight() - offsetY));

        // Example: padding 10, iconOffset 4, iconSize 24, iconEndPadding 6 and a width of 50 give
        // min(38, 34) = 34, so the icon shrinks to 20 pixels.
        float left = padding + iconOffset + iconSize;
        if (left > getHopeWidth() - padding - iconEndPadding) {
            left = getHopeWidth() - padding - iconEndPadding;
        }
        icon.layout((int) (padding + iconOffset), (int) (getHopeHeight() - iconSize) / 2, (int) left, (int) (getHopeHeight() + iconSize) / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: hopeWidth 200, textPadding 8 and padding 10 measure the text at exactly 200 -
        // 16 - 20 = 164.
        int textWidth = MeasureSpec.makeMeasureSpec((int) hopeWidth - textPadding * 2 - padding * 2, MeasureSpec.EXACTLY);
        int textHeight = MeasureSpec.makeMeasureSpec((int) hopeHeight - offsetY * 2, MeasureSpec.EXACTLY);
        textView.measure(textWidth, textHeight);
    }

    @Override
    public void setSelectAnimF(float selectAnimF) {
        super.setSelectAnimF(selectAnimF);
        // The icon fades from 60% to full opacity and the text from 50%, as selection completes.
        icon.setAlpha(0.6f + 0.4f * selectAnimF);
        textView.setAlpha(0.5f + 0.5f * selectAnimF);
    }
}
