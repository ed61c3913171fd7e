package com.taltalia.myeditor.editor.effects.nav;

/**
 * A thumbnail request for an effect template (its file and the wanted size), loaded through
 * Glide by NavEffectBitmapLoader.
 */
public class NavEffectItem {
    public final String path;
    public final int width;
    public final int height;

    public NavEffectItem(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    /**
     * The cache key: same file at the same size gives the same bitmap.
     */
    public String getSignature() {
        return path + "_" + width + "x" + height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NavEffectItem)) {
            return false;
        }
        return getSignature().equals(((NavEffectItem) o).getSignature());
    }

    @Override
    public int hashCode() {
        return getSignature().hashCode();
    }
}
