/*
 * Holds one album or folder entry for the picker as a Serializable value with a thumbnail, title,
 * id, child count, flags and media list. Instances come from the nested Builder, whose build()
 * passes itself to the constructor, which copies each field once. Afterwards only newFlag can
 * change, through setNewFlag.
 */
package com.taltalia.myeditor.picker.album;

import java.io.Serializable;
import java.util.List;

public class AlbumItem implements Serializable {

    private String thumbPath;
    private String title;
    private String albumId;
    private int childCount;
    private int newFlag;
    /**
     * Stays 0 unless the builder sets it; getItemType and getCheckedState both return this one
     * value.
     */
    private int checkedState = 0;
    private boolean isVideo;
    /**
     * Serializing the item succeeds only if this list and its MediaItem2 elements are serializable
     * too.
     */
    private List<MediaItem2> mediaItemList;

    /**
     * Keeps the builder's list reference rather than a copy, so later edits to that list show
     * here; each build() makes a fresh item from the builder's current values.
     */
    public AlbumItem(Builder builder) {
        thumbPath = builder.thumbPath;
        title = builder.title;
        childCount = builder.childCount;
        mediaItemList = builder.mediaItemList;
        newFlag = builder.newFlag;
        isVideo = builder.isVideo;
        albumId = builder.albumId;
        checkedState = builder.checkedState;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    /**
     * 1 for the extra (footer) entry, which is built with checked state 1; 0 for folders.
     */
    public int getItemType() {
        return checkedState;
    }

    public int getCheckedState() {
        return checkedState;
    }

    public String getAlbumId() {
        return albumId;
    }

    public int getChildCount() {
        return childCount;
    }

    public List<MediaItem2> getMediaItemList() {
        return mediaItemList;
    }

    public int getNewFlag() {
        return newFlag;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setNewFlag(int newFlag) {
        this.newFlag = newFlag;
    }

    /**
     * Each with* setter returns this builder for chaining; anything left unset stays null, 0 or
     * false.
     */
    public static class Builder {
        private String thumbPath;
        private String title;
        private String albumId;
        private int childCount;
        private int newFlag;
        private int checkedState = 0;
        private boolean isVideo;
        private List<MediaItem2> mediaItemList;

        public Builder() {
        }

        public Builder withThumbPath(String thumbPath) {
            this.thumbPath = thumbPath;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withAlbumId(String albumId) {
            this.albumId = albumId;
            return this;
        }

        public Builder withChildCount(int childCount) {
            this.childCount = childCount;
            return this;
        }

        public Builder withNewFlag(int newFlag) {
            this.newFlag = newFlag;
            return this;
        }

        public Builder withCheckedState(int checkedState) {
            this.checkedState = checkedState;
            return this;
        }

        public AlbumItem build() {
            return new AlbumItem(this);
        }

        public Builder withMediaItemList(List<MediaItem2> mediaItemList) {
            this.mediaItemList = mediaItemList;
            return this;
        }

        public Builder withVideo(boolean video) {
            isVideo = video;
            return this;
        }
    }
}
