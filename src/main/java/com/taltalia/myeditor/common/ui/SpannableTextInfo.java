/*
 * Collects a text plus a list of span descriptions, each naming the substring, where it starts,
 * its colour, its type and whether it is underlined; the list starts empty and grows only through
 * addSpanInfo.
 */
package com.taltalia.myeditor.common.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * A text and the parts of it to highlight (SpannableTextView): each part by its text, start index,
 * colour, type (1 = bold) and underline.
 */
public class SpannableTextInfo {

    public static class SpanInfoBean {
        public String spanText;
        public int startIndexOfText;
        public int spanColor;
        public int type;
        public boolean showUnderLine;
    }

    public String text;
    public List<SpanInfoBean> spanTextList = new ArrayList<>();

    public SpannableTextInfo(String text) {
        // Null text is stored as an empty string.
        this.text = text == null ? "" : text;
    }

    public void addSpanInfo(String spanText, int startIndex, int color) {
        // Short form: type 0 and no underline.
        addSpanInfo(spanText, startIndex, color, 0, false);
    }

    public void addSpanInfo(String spanText, int startIndex, int color, int type, boolean showUnderLine) {
        // A null span text adds nothing; the start index is stored without any check against the
        // text.
        if (spanText == null) {
            return;
        }
        SpanInfoBean bean = new SpanInfoBean();
        bean.spanText = spanText;
        bean.startIndexOfText = startIndex;
        bean.spanColor = color;
        bean.type = type;
        bean.showUnderLine = showUnderLine;
        spanTextList.add(bean);
    }
}
