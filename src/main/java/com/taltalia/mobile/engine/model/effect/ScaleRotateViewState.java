/*
 * Gathers an effect's position, style path and text bubble data. Most text accessors go through
 * getTextBubble, so they read and write only the default bubble chosen by
 * TextBubbleInfo.getDftTextBubble. clone builds a new state: the position is copied through the
 * EffectPosInfo copy constructor, the bubbles through a Gson round trip, and strings and flags are
 * copied as values.
 */
package com.taltalia.mobile.engine.model.effect;

import android.graphics.RectF;

/**
 * What the editor shows of a sticker or subtitle: its position, style template, text bubbles
 * (text, default text, colour, font, alignment, outline, shadow), animation switch and the
 * shortest time it may last.
 */
public class ScaleRotateViewState {
    public EffectPosInfo mEffectPosInfo = new EffectPosInfo();
    public String mStylePath;
    public TextBubbleInfo mTextBubbleInfo = new TextBubbleInfo();
    public int mMinDuration;
    public boolean bNeedTranslate;
    public boolean isSupportAnim;
    /** The state is still the style template's default (the user has not changed it). */
    public boolean isDftTemplate;
    /** Number of text lines shown. */
    public int mLineNum;
    private boolean animOn;
    private String defaultInputText;

    public TextBubbleInfo.TextBubble getTextBubble() {
        // getDftTextBubble adds an empty bubble when the list is empty and falls back to index 0
        // when the default index is out of range, so this returns a bubble whenever
        // mTextBubbleInfo is non-null.
        return mTextBubbleInfo.getDftTextBubble();
    }

    public RectF getRectArea() {
        // A null position gives a null area instead of throwing.
        return mEffectPosInfo == null ? null : mEffectPosInfo.getRectArea();
    }

    /** The area scaled by factor around its centre. */
    public RectF getRectArea(float factor) {
        RectF r = getRectArea();
        if (r == null) {
            return null;
        }
        float cx = r.centerX();
        float cy = r.centerY();
        // Half the width and height are scaled, so the centre stays put: a 100 by 40 area centred
        // at (50, 20) with factor 1.5 becomes (-25, -10, 125, 50).
        float hw = r.width() * factor / 2;
        float hh = r.height() * factor / 2;
        return new RectF(cx - hw, cy - hh, cx + hw, cy + hh);
    }

    public String getTextBubbleText() {
        return getTextBubble().mText;
    }

    public void setTextBubbleText(String text) {
        getTextBubble().mText = text;
    }

    public String getTextBubbleDftText() {
        return getTextBubble().mDftText;
    }

    public void setTextBubbleDftText(String text) {
        getTextBubble().mDftText = text;
    }

    public int getTextColor() {
        return getTextBubble().mTextColor;
    }

    public void setTextColor(int color) {
        getTextBubble().mTextColor = color;
    }

    public int getTextDftColor() {
        return getTextBubble().mDftTextColor;
    }

    public String getTextFontPath() {
        return getTextBubble().mFontPath;
    }

    public void setFontPath(String path) {
        getTextBubble().mFontPath = path;
    }

    public int getTextAlignment() {
        return getTextBubble().mTextAlignment;
    }

    public StrokeInfo getStrokeInfo() {
        return getTextBubble().mStrokeInfo;
    }

    public ShadowInfo getShadowInfo() {
        return getTextBubble().mShadowInfo;
    }

    public void setShadowInfo(ShadowInfo shadowInfo) {
        getTextBubble().mShadowInfo = shadowInfo;
    }

    public boolean isAnimOn() {
        return animOn;
    }

    public void setAnimOn(boolean animOn) {
        this.animOn = animOn;
    }

    public boolean isSupportAnim() {
        // Returns the public field of the same name; the animation switch set by setAnimOn is the
        // separate private animOn.
        return isSupportAnim;
    }

    public String getDefaultInputText() {
        return defaultInputText;
    }

    public void setDefaultInputText(String text) {
        this.defaultInputText = text;
    }

    /** A copy whose position and text bubbles are separate from this state's. */
    @Override
    public ScaleRotateViewState clone() throws CloneNotSupportedException {
        ScaleRotateViewState copy = new ScaleRotateViewState();
        // Copied through the constructor so that moving the copy does not move this state.
        copy.mEffectPosInfo = mEffectPosInfo == null ? null : new EffectPosInfo(mEffectPosInfo);
        copy.mStylePath = mStylePath;
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The JSON round trip creates new bubble, outline and shadow objects, so edits to the
        // copy's text do not reach this state.
        copy.mTextBubbleInfo = mTextBubbleInfo == null ? null : gson.fromJson(gson.toJson(mTextBubbleInfo), TextBubbleInfo.class);
        copy.mMinDuration = mMinDuration;
        copy.bNeedTranslate = bNeedTranslate;
        copy.isSupportAnim = isSupportAnim;
        copy.isDftTemplate = isDftTemplate;
        copy.mLineNum = mLineNum;
        copy.animOn = animOn;
        copy.defaultInputText = defaultInputText;
        return copy;
    }
}
