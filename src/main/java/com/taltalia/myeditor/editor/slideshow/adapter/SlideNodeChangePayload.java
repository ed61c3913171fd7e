/*
 * Carries which parts of a slide row changed, as nullable flags set through a builder, where null
 * means that part is untouched. The adapter passes these objects as RecyclerView payloads.
 * applyPayloads refreshes focus or the data model for each flag that is non-null, whatever its
 * value.
 */
package com.taltalia.myeditor.editor.slideshow.adapter;

public class SlideNodeChangePayload {
    private Boolean focus;
    private Boolean dataChanged;

    private SlideNodeChangePayload(Builder builder) {
        this.focus = builder.focus;
        this.dataChanged = builder.dataChanged;
    }

    public Boolean getFocus() {
        return focus;
    }

    public Boolean getDataChanged() {
        return dataChanged;
    }

    public final static class Builder {
        private Boolean focus;
        private Boolean dataChanged;

        public Builder setFocus(Boolean focus) {
            this.focus = focus;
            return this;
        }

        public Builder setDataChanged(Boolean dataChanged) {
            this.dataChanged = dataChanged;
            return this;
        }

        public SlideNodeChangePayload build() {
            return new SlideNodeChangePayload(this);
        }
    }
}
