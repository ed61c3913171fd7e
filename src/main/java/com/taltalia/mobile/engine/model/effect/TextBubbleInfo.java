package com.taltalia.mobile.engine.model.effect;

import java.util.ArrayList;
import java.util.List;

/** The text bubbles of a subtitle: one per text slot of its template. */
public class TextBubbleInfo {
    public List<TextBubble> mTextBubbleList = new ArrayList<>();
    public int mDftTextBubbleIndex;
    /** The subtitle's text animation is switched on. */
    public boolean isAnimOn;

    /** Puts text into every bubble. */
    public void setText(String text) {
        if (mTextBubbleList.isEmpty()) {
            mTextBubbleList.add(new TextBubble());
        }
        for (TextBubble bubble : mTextBubbleList) {
            bubble.mText = text;
        }
    }

    /** Gives every bubble the font. */
    public void setAllFontPath(String fontPath) {
        for (TextBubble bubble : mTextBubbleList) {
            bubble.mFontPath = fontPath;
        }
    }

    public TextBubble getDftTextBubble() {
        if (mTextBubbleList.isEmpty()) {
            mTextBubbleList.add(new TextBubble());
        }
        int i = mDftTextBubbleIndex >= 0 && mDftTextBubbleIndex < mTextBubbleList.size() ? mDftTextBubbleIndex : 0;
        return mTextBubbleList.get(i);
    }

    public static class TextBubble implements Cloneable {
        public String mText;
        public String mDftText;
        public String mFontPath;
        public int mTextColor = 0xFFFFFFFF;
        public int mDftTextColor = 0xFFFFFFFF;
        public int mTextAlignment;
        public StrokeInfo mStrokeInfo;
        public ShadowInfo mShadowInfo;

        /** Takes over every style value of other (outline and shadow copied). */
        public void save(TextBubble other) {
            if (other == null) {
                return;
            }
            TextBubble copy;
            try {
                copy = other.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
            mText = copy.mText;
            mDftText = copy.mDftText;
            mFontPath = copy.mFontPath;
            mTextColor = copy.mTextColor;
            mDftTextColor = copy.mDftTextColor;
            mTextAlignment = copy.mTextAlignment;
            mStrokeInfo = copy.mStrokeInfo;
            mShadowInfo = copy.mShadowInfo;
        }

        /** A copy whose outline and shadow are separate from this bubble's. */
        @Override
        public TextBubble clone() throws CloneNotSupportedException {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            return gson.fromJson(gson.toJson(this), TextBubble.class);
        }
    }
}
