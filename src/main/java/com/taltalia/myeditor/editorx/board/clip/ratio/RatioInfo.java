/*
 * Holds one entry of the aspect-ratio picker: its width-to-height ratio, label, optional icon and
 * whether it is the highlighted choice.
 */
package com.taltalia.myeditor.editorx.board.clip.ratio;

public final class RatioInfo {

    private int iconResId;
    /**
     * Width divided by height; RatioRepository uses -1 for the entry that keeps the original size.
     */
    private float ratio;
    private String text;
    private boolean isSelected;

    public RatioInfo(float ratio) {
        this.ratio = ratio;
        this.text = "";
        // -1 means no icon, since the adapter only loads a drawable for values above zero.
        this.iconResId = -1;
    }

    public final int getIconResId() {
        return this.iconResId;
    }

    public final float getRatio() {
        return this.ratio;
    }

    public final String getText() {
        return this.text;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public final void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
