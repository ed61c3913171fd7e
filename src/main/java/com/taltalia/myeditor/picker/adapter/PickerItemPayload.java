/*
 * Carries partial-update flags for notifyItemChanged payloads in the media grid. Each flag is a
 * nullable Boolean, so null means that flag is not part of the update. Payloads are made through
 * the nested Builder, which sets only the flags whose setters are called.
 */
package com.taltalia.myeditor.picker.adapter;

public class PickerItemPayload {
    private Boolean selected;
    private Boolean focused;
    private Boolean checked;

    /**
     * Copies the builder's fields, so changing the builder afterwards does not alter an already
     * built payload.
     */
    public PickerItemPayload(Builder builder) {
        selected = builder.selected;
        focused = builder.focused;
        checked = builder.checked;
    }

    public Boolean getChecked() {
        return checked;
    }

    public Boolean getSelected() {
        return selected;
    }


    public Boolean getFocused() {
        return focused;
    }

    public static class Builder {
        private Boolean selected;
        private Boolean focused;
        private Boolean checked;

        public Builder setSelected(Boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder setFocused(Boolean focused) {
            this.focused = focused;
            return this;
        }

        public Builder setChecked(Boolean checked) {
            this.checked = checked;
            return this;
        }

        public PickerItemPayload build() {
            return new PickerItemPayload(this);
        }
    }
}
