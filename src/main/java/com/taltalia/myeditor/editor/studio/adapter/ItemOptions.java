/*
 * Holds two Boolean flags, delete and select, set through a fluent Builder and read-only after
 * build. Flags the builder never set stay null, so callers must handle null as well as true and
 * false.
 */
package com.taltalia.myeditor.editor.studio.adapter;

public class ItemOptions {

    private Boolean deleteEnabled;
    private Boolean selectEnabled;

    private ItemOptions(Builder builder) {
        deleteEnabled = builder.deleteEnabled;
        selectEnabled = builder.selectEnabled;
    }


    /**
     * Returns null when the builder never set the flag; unboxing that into a boolean throws.
     */
    public Boolean getDeleteEnabled() {
        return deleteEnabled;
    }

    public Boolean getSelectEnabled() {
        return selectEnabled;
    }

    public static final class Builder {
        private Boolean deleteEnabled;
        private Boolean selectEnabled;

        public Builder setDeleteEnabled(Boolean deleteEnabled) {
            this.deleteEnabled = deleteEnabled;
            return this;
        }

        public Builder setSelectEnabled(Boolean selectEnabled) {
            this.selectEnabled = selectEnabled;
            return this;
        }

        public ItemOptions build() {
            return new ItemOptions(this);
        }

    }
}
