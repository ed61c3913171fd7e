package com.taltalia.myeditor.editor.effects.customwatermark;

/**
 * The custom watermark of the project being edited, held for the editor session (null: none).
 * The panel edits it live and puts the earlier one back on cancel.
 */
public class CoinAdapter {
    private static final CoinAdapter INSTANCE = new CoinAdapter();

    private volatile NavigatorHelper watermark;

    private CoinAdapter() {
    }

    public static CoinAdapter getInstance() {
        return INSTANCE;
    }

    public NavigatorHelper getWatermark() {
        return watermark;
    }

    public void setWatermark(NavigatorHelper watermark) {
        this.watermark = watermark;
    }
}
