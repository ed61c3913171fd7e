package com.galtafen.framework.view.click;

import android.view.View;

/**
 * Same click binding as {@link com.galtafen.framework.timer.ClickBinder}; its callback type is
 * accepted there too.
 */
public final class ClickBinder {

    private ClickBinder() {
    }

    public interface ClickCallback<T> extends com.galtafen.framework.timer.ClickBinder.ClickCallback<T> {
    }

    public static void bind(ClickCallback callback, View... views) {
        com.galtafen.framework.timer.ClickBinder.bind(callback, views);
    }

    public static void bindClick(ClickCallback callback, View... views) {
        com.galtafen.framework.timer.ClickBinder.bindClick(callback, views);
    }
}
