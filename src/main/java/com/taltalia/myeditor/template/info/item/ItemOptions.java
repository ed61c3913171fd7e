/*
 * Immutable pair of an optional visibility flag and an optional position, built through a Builder
 * that can set either, both or neither; any value left unset stays null, and build() copies the
 * builder's current values into a new instance.
 */
package com.taltalia.myeditor.template.info.item;

public class ItemOptions {
    private final Boolean visible;
    private final Integer position;

    private ItemOptions(Builder builder) {
        this.visible = builder.visible;
        this.position = builder.position;
    }

    public Boolean getVisible() {
        return visible;
    }

    public Integer getPosition() {
        return position;
    }

    public static final class Builder {
        private Boolean visible;
        private Integer position;

        public Builder setPosition(Integer position) {
            this.position = position;
            return this;
        }

        public Builder setVisible(Boolean visible) {
            this.visible = visible;
            return this;
        }

        public ItemOptions build() {
            return new ItemOptions(this);
        }
    }
}
