/*
 * Shows a subtitle segment as a track row with its text on one line, ellipsized at the end and
 * inset by textPadding on both sides. onRelease copies subtitleSegment.text into the label, so
 * calling it again refreshes the text. Text opacity starts at 0.5 and rises to 1.0 with the
 * selection fraction.
 */
package com.taltalia.myeditor.supertimeline.plug.sticker;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.supertimeline.bean.SubtitleBean;
import com.taltalia.myeditor.supertimeline.plug.SelectAnimationListener;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.view.CurTimeViewProvider;

/**
 * @description 子轨道字幕轨道
 */
public class StickerSubtitleView extends StickerView implements SelectAnimationListener {
    protected SubtitleBean subtitleSegment;

    public StickerSubtitleView(Context context, SubtitleBean subtitleSegment, CurTimeViewProvider timeViewProvider) {
        super(context, subtitleSegment, timeViewProvider);
        this.subtitleSegment = subtitleSegment;
        textView = new TextView(context);
        textView.setTextSize(12);
        textView.setTextColor(Color.WHITE);
        // Matches the value setSelectAnimF gives at fraction 0.
        textView.setAlpha(0.5f);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(textView);
        // Needs textView to exist already, as onRelease sets its text.
        onRelease();
        bringKeyFrameToFront();
    }

    protected int textPadding = (int) DisplayUtils.dpToPixel(getContext(), 14);

    private TextView textView;

    @Override
    public void onRelease() {
        super.onRelease();
        textView.setText(subtitleSegment.text);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The same box onMeasure sizes the text to: horizontalPadding and textPadding off each
        // side, and verticalOffset off the top and bottom.
        textView.layout(
                horizontalPadding + textPadding,
                verticalOffset,
                (int) (getHopeWidth() - horizontalPadding - textPadding),
                (int) (getHopeHeight() - verticalOffset)
        );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With hopeWidth 300, horizontalPadding 6 and textPadding 42 pixels, the text gets 300 -
        // 12 - 84 = 204.
        int widthSpec = View.MeasureSpec.makeMeasureSpec((int) hopeWidth - horizontalPadding * 2 - textPadding * 2, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec((int) hopeHeight - verticalOffset * 2, View.MeasureSpec.EXACTLY);

        textView.measure(widthSpec, heightSpec);
    }
    @Override
    public void setSelectAnimF(float fraction) {
        super.setSelectAnimF(fraction);
        textView.setAlpha(0.5f + 0.5f * fraction);
    }
}
