/*
 * Lays out a text label inside a sticker block, insetting it by padding plus textPadding on both
 * sides and by offsetY vertically. The label is measured to exactly that inner size and fades with
 * selection.
 */
package com.weldelix.gallery.widget.kit.supertimeline.plug.sticker;

import android.widget.TextView;

public class StickerSubtitleView extends StickerView {
    private TextView textView;

    protected int textPadding;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The text runs from padding + textPadding to textPadding inside the right padding, inset
        // vertically by offsetY.
        textView.layout(padding + textPadding, offsetY, (int) (getHopeWidth() - padding - textPadding), (int) (getHopeHeight() - offsetY));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: hopeWidth 200, textPadding 8, padding 10, hopeHeight 40 and offsetY 6 measure
        // the text at exactly 164 by 28.
        int textWidth = MeasureSpec.makeMeasureSpec((int) hopeWidth - textPadding * 2 - padding * 2, MeasureSpec.EXACTLY);
        int textHeight = MeasureSpec.makeMeasureSpec((int) hopeHeight - offsetY * 2, MeasureSpec.EXACTLY);
        textView.measure(textWidth, textHeight);
    }

    @Override
    public void setSelectAnimF(float selectAnimF) {
        super.setSelectAnimF(selectAnimF);
        // The text fades from 50% to full opacity as selection completes.
        textView.setAlpha(0.5f + 0.5f * selectAnimF);
    }
}
