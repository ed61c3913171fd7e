package com.taltalia.myeditor.supertimeline.thumbnail;

/**
 * A Glide model for a timeline icon: the style (template) file to draw and the size wanted.
 * Two requests with the same path and size share one cache entry (see getSignature).
 */
public class ThumbnailRequest {
    public final String mStylePath;
    public final int width;
    public final int height;

    public ThumbnailRequest(String stylePath, int width, int height) {
        this.mStylePath = stylePath;
        this.width = width;
        this.height = height;
    }

    /** Cache key of the request: path and size. */
    public String getSignature() {
        return mStylePath + "_" + width + "x" + height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ThumbnailRequest)) {
            return false;
        }
        return getSignature().equals(((ThumbnailRequest) o).getSignature());
    }

    @Override
    public int hashCode() {
        return getSignature().hashCode();
    }

    @Override
    public String toString() {
        return "ThumbnailRequest{" + getSignature() + "}";
    }
}
