/*
 * Holds per-effect editor settings as a plain bean: font path and default text, font sizes and
 * widths, opacity, text size, the foreground colours of text, stroke and shadow, a speech-subtitle
 * marker and a precision model. Every accessor only reads or writes its field, except
 * getPrecisionModel, which replaces a null model with a new one before returning it. A new
 * attribute starts with opacity 100, a marker that is not speech, and its own PrecisionModel.
 */
package com.taltalia.mobile.engine.kit;

import com.taltalia.mobile.engine.model.PrecisionModel;

import java.io.Serializable;

/**
 * Editor settings of an effect that the engine does not keep itself; KitClipUtils stores it as
 * JSON on the effect, so field names are the stored format.
 */
public class KitEffectAttribute implements Serializable {
    private String customFontPath;
    private String defaultInputText;
    // One speech-subtitle marker, read and set under the three names its callers use.
    private SubtitleSource subtitleSource = new SubtitleSource();
    private int fontSize;
    private int originFontSize;
    private int initWidth;
    private int width;
    /**
     * Starts at 100, which a new attribute reports until setOpacity changes it; the setter stores
     * any int unchanged.
     */
    private int opacity = 100;
    private float textSize;
    private int textForegroundColor;
    private int strokeForegroundColor;
    private int shadowForegroundColor;
    private PrecisionModel precisionModel = new PrecisionModel();

    public String getCustomFontPath() {
        return customFontPath;
    }

    public void setCustomFontPath(String path) {
        customFontPath = path;
    }

    public String getDefaultInputText() {
        return defaultInputText;
    }

    public void setDefaultInputText(String text) {
        defaultInputText = text;
    }

    public SubtitleSource getSubtitleSource() {
        return subtitleSource;
    }

    /**
     * Returns the same object as getSubtitleSource and getTextAttribute, so setSpeech(true)
     * through this name reads back as true through the other two.
     */
    public SubtitleSource getTextBubble() {
        return subtitleSource;
    }

    public SubtitleSource getTextAttribute() {
        return subtitleSource;
    }

    /** Marks a subtitle that speech-to-text added. */
    public static class SubtitleSource implements Serializable {
        private boolean speech;

        public boolean isSpeech() {
            return speech;
        }

        public void setSpeech(boolean speech) {
            this.speech = speech;
        }
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getOriginFontSize() {
        return originFontSize;
    }

    public void setOriginFontSize(int size) {
        originFontSize = size;
    }

    public int getInitWidth() {
        return initWidth;
    }

    public void setInitWidth(int initWidth) {
        this.initWidth = initWidth;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTextForegroundColor() {
        return textForegroundColor;
    }

    /**
     * The setters drop "Color" while the getter and field keep it; since field names are the
     * stored format, renaming this method leaves stored data alone but renaming the field does
     * not.
     */
    public void setTextForeground(int color) {
        textForegroundColor = color;
    }

    public int getStrokeForegroundColor() {
        return strokeForegroundColor;
    }

    public void setStrokeForeground(int color) {
        strokeForegroundColor = color;
    }

    public int getShadowForegroundColor() {
        return shadowForegroundColor;
    }

    public void setShadowForeground(int color) {
        shadowForegroundColor = color;
    }

    public PrecisionModel getPrecisionModel() {
        // A null left by setPrecisionModel(null) is replaced here and the new model is kept, so
        // later calls return that same instance.
        if (precisionModel == null) {
            precisionModel = new PrecisionModel();
        }
        return precisionModel;
    }

    /**
     * Accepts null; the next getPrecisionModel call then creates a fresh model.
     */
    public void setPrecisionModel(PrecisionModel model) {
        precisionModel = model;
    }
}
