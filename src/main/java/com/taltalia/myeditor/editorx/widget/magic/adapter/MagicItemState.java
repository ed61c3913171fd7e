/*
 * Carries a partial update for one template item and is used as a RecyclerView change payload.
 * Every field is a nullable box, so null means that field is not part of the update.
 * MagicTemplateAdapter reads only focused and subtitleShown from a payload and skips nulls.
 * Instances come from the no-arg constructor plus setters, or from the nested builder.
 */
package com.taltalia.myeditor.editorx.widget.magic.adapter;

/**
 * 魔法子弹item的状态管理
 */
public class MagicItemState {
    /**
     * Boxed types let null mean unset: a payload that sets only focused leaves every other field
     * null.
     */
    private Integer position;
    private Boolean pendingFocus;
    private Boolean wasFocused;
    private Boolean subtitleShown;
    private Boolean focused;

    public MagicItemState() {
    }

    /**
     * Copies only focused, pendingFocus and position, so subtitleShown and wasFocused stay null in
     * a built instance.
     */
    private MagicItemState(MagicAdapterPayloadBuilder builder) {
        focused = builder.focused;
        pendingFocus = builder.pendingFocus;
        position = builder.position;
    }

    public void setSubtitleShown(Boolean subtitleShown) {
        this.subtitleShown = subtitleShown;
    }

    public void setFocused(Boolean focused) {
        this.focused = focused;
    }

    public Integer getPosition() {
        return position;
    }

    public Boolean getSubtitleShown() {
        return subtitleShown;
    }

    public Boolean isFocused() {
        return focused;
    }

    public Boolean getPendingFocus() {
        return pendingFocus;
    }

    public Boolean getWasFocused() {
        return wasFocused;
    }

    public void setWasFocused(boolean wasFocused) {
        this.wasFocused = wasFocused;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    /**
     * Fluent builder: each setter returns the same builder, and build may be called at any point,
     * leaving unset fields null.
     */
    public static final class MagicAdapterPayloadBuilder {

        private Integer position;
        private Boolean pendingFocus;
        private Boolean focused;

        public MagicAdapterPayloadBuilder setPendingFocus(Boolean pendingFocus) {
            this.pendingFocus = pendingFocus;
            return this;
        }

        public MagicAdapterPayloadBuilder setFocused(Boolean focused) {
            this.focused = focused;
            return this;
        }

        public MagicItemState build() {
            return new MagicItemState(this);
        }

        public MagicAdapterPayloadBuilder setPosition(Integer position) {
            this.position = position;
            return this;
        }
    }

}
