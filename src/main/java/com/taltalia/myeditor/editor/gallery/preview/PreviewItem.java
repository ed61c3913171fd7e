/*
 * Describes one media entry for preview by path, list index, size, duration and an action code.
 * Equality and hashing use only mediaPath and index, so the same path at two indexes gives two
 * distinct items, while size, duration and action never affect equality.
 */
package com.taltalia.myeditor.editor.gallery.preview;

import com.taltalia.myeditor.common.MSize;

public class PreviewItem {
    public int action;
    public MSize size;
    public String mediaPath;
    public int duration = 0;
    public int index;

    public PreviewItem() {
    }

    public PreviewItem(final String mediaPath, int index) {
        this.mediaPath = mediaPath;
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PreviewItem item = (PreviewItem) o;

        if (index != item.index) return false;
        return mediaPath != null ? mediaPath.equals(item.mediaPath) : item.mediaPath == null;

    }

    @Override
    public int hashCode() {
        // A null path hashes as 0, matching equals, which treats two null paths as equal.
        int result = mediaPath != null ? mediaPath.hashCode() : 0;
        result = 31 * result + index;
        return result;
    }
}
