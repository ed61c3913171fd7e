package com.taltalia.mobile.engine.model.effect;

import java.util.ArrayList;
import java.util.List;

/** The text bubbles of a subtitle: one per text slot of its template. */
public class TextBubbleInfo {
    public List<TextBubble> mTextBubbleList = new ArrayList<>();
    public int mDftTextBubbleIndex;

    public TextBubble getDftTextBubble() {
        if (mTextBubbleList.isEmpty()) {
            mTextBubbleList.add(new TextBubble());
        }
        int i = mDftTextBubbleIndex >= 0 && mDftTextBubbleIndex < mTextBubbleList.size() ? mDftTextBubbleIndex : 0;
        return mTextBubbleList.get(i);
    }

    public static class TextBubble {
        public String mText;
        public String mDftText;
        public String mFontPath;
        public int mTextColor = 0xFFFFFFFF;
        public int mDftTextColor = 0xFFFFFFFF;
        public int mTextAlignment;
        public StrokeInfo mStrokeInfo;
        public ShadowInfo mShadowInfo;
    }
}
