/*
 * Immutable partial-update message for the board adapter. selected carries the select mode, or
 * null when the payload holds no mode, and position is the index of the selected item.
 */
package com.weldelix.gallery.board.adapter;

public class ItemPayload {
    private Boolean selected;
    private int position = -2;

    private ItemPayload(PayloadBuilder builder) {
        this.selected = builder.selected;
        this.position = builder.position;
    }

    public Boolean getSelected() {
        return selected;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Builder fields start as null and 0, so a payload built without setPosition has position 0,
     * not -2.
     */
    public final static class PayloadBuilder {
        private Boolean selected;
        private int position;

        public PayloadBuilder setPosition(int position) {
            this.position = position;
            return this;
        }

        public PayloadBuilder setSelected(Boolean selected) {
            this.selected = selected;
            return this;
        }

        public ItemPayload build() {
            return new ItemPayload(this);
        }
    }
}
