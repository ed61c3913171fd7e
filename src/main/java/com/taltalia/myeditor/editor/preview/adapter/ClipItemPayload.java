/*
 * Carries a partial update for one clip row, where each field is boxed so that null means "leave
 * this part of the row as it is". Payloads are made with the nested Builder and passed to
 * notifyItemChanged or notifyItemRangeChanged. PreviewClipAdapter.applyPayloads then merges every
 * queued payload for the row, keeping the last non-null value of each field, and pushes only those
 * fields to the ClipItemView.
 */
package com.taltalia.myeditor.editor.preview.adapter;

import android.graphics.Bitmap;

public class ClipItemPayload {
    private Integer state;
    private Bitmap thumbnail;
    private Boolean focused;
    private Boolean selected;
    private Boolean editMode;
    private Boolean lastItem;

    public ClipItemPayload() {
    }

    /**
     * Copies each builder field as it stands, so any setter that was never called leaves its field
     * null and the adapter skips it.
     */
    public ClipItemPayload(Builder builder) {
        this.state = builder.state;
        this.thumbnail = builder.thumbnail;
        this.focused = builder.focused;
        this.selected = builder.selected;
        this.editMode = builder.editMode;
        this.lastItem = builder.lastItem;
    }

    /**
     * The adapter only checks this for non-null: true or false both make it recompute the row's
     * transition entrance and enabled state from the row's current position.
     */
    public Boolean getLastItem() {
        return lastItem;
    }

    public Integer getState() {
        return state;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public Boolean getFocused() {
        return focused;
    }

    public Boolean getSelected() {
        return selected;
    }

    /**
     * Only its presence matters to the adapter: a non-null value makes it redraw the order number
     * using the adapter's own editMode field, not this value.
     */
    public Boolean getEditMode() {
        return editMode;
    }

    /**
     * Each setter returns the same builder so calls chain into one expression, and build can be
     * called again to get a separate payload from the current values.
     */
    public static class Builder {
        private Integer state;
        private Bitmap thumbnail;
        private Boolean focused;
        private Boolean selected;
        private Boolean editMode;
        private Boolean lastItem;

        public Builder setLastItem(Boolean lastItem) {
            this.lastItem = lastItem;
            return this;
        }

        public Builder setState(Integer state) {
            this.state = state;
            return this;
        }

        public Builder setFocused(Boolean focused) {
            this.focused = focused;
            return this;
        }

        public Builder setSelected(Boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder setEditMode(Boolean editMode) {
            this.editMode = editMode;
            return this;
        }

        public ClipItemPayload build() {
            return new ClipItemPayload(this);
        }

    }
}
