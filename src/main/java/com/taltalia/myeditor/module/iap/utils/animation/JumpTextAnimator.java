/*
 * Gives a TextView's characters a staggered bouncing effect. The builder captures the current text
 * and a character range and derives a per-character delay. create then wraps the text so each
 * character in the range carries its own JumpForTextSpan, and sets it back on the view.
 * cancelAnimation stops every span.
 */
package com.taltalia.myeditor.module.iap.utils.animation;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

/**
 * TextView的文本跳动动画
 */

public class JumpTextAnimator {
    private TextView textView;
    private JumpForTextSpan[] spans;
    private long duration;
    private long charDelay;
    private int startPos;
    private int endPos;
    private float jumpWidth;
    private CharSequence text;

    public static Builder builder(TextView textView){
        return new Builder(textView);
    }

    static public class Builder {
        private final TextView textView;
        private long duration = 1200;
        /**
         * A negative value means build derives the delay from the range.
         */
        private long charDelay = -1;
        private int startPos;
        private int endPos;
        private float jumpWidth = 0.65f;
        private CharSequence text;

        public Builder(TextView textView) {
            this.textView = textView;
            text = this.textView.getText();
            startPos = 0;
            endPos = text.length();
        }

        public Builder setStartPos(int startPos){
            this.startPos = startPos;
            return this;
        }

        public Builder setEndPos(int endPos){
            this.endPos = endPos;
            return this;
        }

        public JumpTextAnimator build() {
            if (charDelay < 0) {
                int step = endPos - startPos;
                if (step > 0) {
                    // Half the duration is spread across the range: 6 characters with 1200 ms give
                    // 100 ms per character, and an empty range gives 0.
                    this.charDelay = duration / (2 * step);
                } else {
                    this.charDelay = 0;
                }
            }
            JumpTextAnimator animator = new JumpTextAnimator(textView, text, duration, charDelay, startPos, endPos, jumpWidth);
            animator.create();
            return animator;
        }
    }

    public JumpTextAnimator(TextView textView, CharSequence text, long duration, long charDelay, int startPos,
                            int endPos, float jumpWidth) {
        this.textView = textView;
        this.duration = duration;
        this.charDelay = charDelay;
        this.startPos = startPos;
        this.endPos = endPos;
        this.jumpWidth = jumpWidth;
        this.text = text;
    }

    public void cancelAnimation() {
        if (spans == null) {
            return;
        }
        for (JumpForTextSpan span : spans) {
            if (span != null) {
                span.cancelAnimation();
            }
        }
    }

    public void create() {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Throws if endPos is below startPos, since the array length would be negative.
        spans = new JumpForTextSpan[endPos - startPos];
        for (int i = startPos; i < endPos; i++) {
            // The delay uses the absolute index, so with startPos 2 the first span waits 2 ×
            // charDelay.
            JumpForTextSpan span = new JumpForTextSpan(textView, duration, charDelay * i, jumpWidth);
            builder.setSpan(span, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans[i - startPos] = span;
        }

        // The spans start animating only when the view first measures or draws the new text.
        textView.setText(builder);
    }


}
