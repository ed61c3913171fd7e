/*
 * Builds one SpannableStringBuilder piece by piece. append records where the new piece starts, and
 * each style call spans from that start to the current end with the current flag, so styles stack
 * on the last appended piece only.
 */
package com.taltalia.myeditor.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Builds styled text piece by piece: append a piece, then style it (bold, colour, size,
 * highlight); create() returns the text.
 */
public class SpanUtils {

    private static final int HIGHLIGHT_COLOR = 0xFFFF5E13;

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Start offset of the last piece; before any append the builder is empty, so a style call then
     * sets nothing.
     */
    private int start = 0;
    private int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text == null ? "" : text);
        // The flag resets on each append, so a setFlag value only holds for style calls on the
        // current piece.
        flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        return this;
    }

    private SpanUtils span(Object what) {
        // E.g. after append("ab") and append("cd"), start is 2 and setBold spans 2..4; a null or
        // empty piece gets no span.
        if (builder.length() > start) {
            builder.setSpan(what, start, builder.length(), flag);
        }
        return this;
    }

    public SpanUtils setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    /**
     * Makes the piece clickable (the TextView needs LinkMovementMethod).
     */
    public SpanUtils setClickSpan(android.text.style.ClickableSpan clickSpan) {
        return span(clickSpan);
    }

    public SpanUtils setBold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    public SpanUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public SpanUtils setBackgroundColor(int color) {
        return span(new BackgroundColorSpan(color));
    }

    public SpanUtils setFontSize(int size) {
        return setFontSize(size, false);
    }

    public SpanUtils setFontSize(int size, boolean isDp) {
        return span(new AbsoluteSizeSpan(size, isDp));
    }

    /**
     * The app's highlight: bold in the accent colour.
     */
    public SpanUtils highlight() {
        setBold();
        return setForegroundColor(HIGHLIGHT_COLOR);
    }

    /**
     * This is the builder itself, so later calls on this SpanUtils still change the returned text.
     */
    public SpannableStringBuilder create() {
        return builder;
    }
}
