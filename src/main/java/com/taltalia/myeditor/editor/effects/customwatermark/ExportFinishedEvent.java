package com.taltalia.myeditor.editor.effects.customwatermark;

/**
 * Posted (EventBus) when the custom watermark shown on the preview changes: with the new watermark,
 * or as a refresh (the panel took the watermark over, or removed it) without one.
 */
public class ExportFinishedEvent {
    private final NavigatorHelper watermark;
    private final boolean refresh;

    public ExportFinishedEvent(NavigatorHelper watermark) {
        this.watermark = watermark;
        this.refresh = false;
    }

    public ExportFinishedEvent(boolean refresh) {
        this.watermark = null;
        this.refresh = refresh;
    }

    public NavigatorHelper getWatermark() {
        return watermark;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
