/*
 * Immutable payload passed to notifyItemChanged so ThemeDetailAdapter can refresh part of an item
 * instead of rebinding it. Each field is null unless set through the builder, and null means that
 * aspect is unchanged. The adapter merges several payloads, and later non-null values win.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.list.adapter;

public class ThemeRefreshPayload {

    private Integer progress;
    private Boolean selected;
    private Integer downloadState;

    private ThemeRefreshPayload(ThemeRefreshPayloadBuilder builder) {
        downloadState = builder.downloadState;
        progress = builder.progress;
        selected = builder.selected;
    }

    public Integer getProgress() {
        return progress;
    }

    public Boolean getSelected() {
        return selected;
    }

    public Integer getDownloadState() {
        return downloadState;
    }

    /**
     * Fields start null and build() copies the current values, so a builder can set any subset,
     * such as withSelected(false) alone.
     */
    public static final class ThemeRefreshPayloadBuilder {
        private Integer downloadState;
        private Integer progress;
        private Boolean selected;

        public ThemeRefreshPayloadBuilder withDownloadState(Integer downloadState) {
            this.downloadState = downloadState;
            return this;
        }

        public ThemeRefreshPayloadBuilder withProgress(Integer progress) {
            this.progress = progress;
            return this;
        }

        public ThemeRefreshPayloadBuilder withSelected(Boolean selected) {
            this.selected = selected;
            return this;
        }

        public ThemeRefreshPayload build() {
            return new ThemeRefreshPayload(this);
        }
    }

}
