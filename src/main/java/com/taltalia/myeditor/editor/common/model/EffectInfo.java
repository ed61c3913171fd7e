package com.taltalia.myeditor.editor.common.model;

/**
 * An effect template picked in a list: its file and its index among the list's children.
 */
public class EffectInfo {
    public String mEffectPath;
    public int mChildIndex = -1;

    public EffectInfo() {
    }

    public EffectInfo(String effectPath, int childIndex) {
        this.mEffectPath = effectPath;
        this.mChildIndex = childIndex;
    }
}
