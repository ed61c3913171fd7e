/*
 * Holds one picture or video of an introduction page, filled by Gson from its SerializedName keys
 * or by the constructor. The type field tells the two apart, and width and height are kept as
 * given.
 */
package com.taltalia.myeditor.introduce.page.model;

import com.google.gson.annotations.SerializedName;

/**
 * One picture or video of an introduction page.
 */
public class IntroduceMediaItem {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    @SerializedName("type")
    private int type;
    @SerializedName("previewUrl")
    private String previewUrl;
    @SerializedName("coverUrl")
    private String coverUrl;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;

    public IntroduceMediaItem() {
    }

    public IntroduceMediaItem(int type, String previewUrl, String coverUrl, int width, int height) {
        this.type = type;
        this.previewUrl = previewUrl;
        this.coverUrl = coverUrl;
        this.width = width;
        this.height = height;
    }

    /**
     * Only type 0 counts as an image. Type 1 and any other value return false, so false alone does
     * not mean TYPE_VIDEO.
     */
    public boolean isImage() {
        return type == TYPE_IMAGE;
    }

    public int getType() {
        return type;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
