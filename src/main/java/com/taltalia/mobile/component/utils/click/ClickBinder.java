/*
 * Attaches a debouncing click listener to each given view and forwards each accepted tap to a
 * ClickCallback. Each view gets its own listener with its own last-handled time, so taps on one
 * view never suppress taps on another. dispatch calls every hook of the callback in a fixed order,
 * so an implementation hears the tap through whichever hooks it overrides.
 */
package com.taltalia.mobile.component.utils.click;

import android.os.SystemClock;
import android.view.View;

/**
 * Binds click callbacks to views, ignoring repeated taps: a tap within the interval (500 ms
 * unless given) after the last one handled on the same view is dropped. The callback hears the
 * clicked view under whichever of its hook names it implements.
 */
public class ClickBinder {
    public static final long DEFAULT_INTERVAL = 500L;

    /**
     * Every hook has an empty default, so a callback overrides only the ones it needs. Overriding
     * several hooks means the same tap arrives several times, in dispatch order.
     */
    public interface ClickCallback {
        default void onClick(Object target) {
        }

        default void onViewClick(Object target) {
        }

        default void onEvent(Object target) {
        }

        default void call(Object target) {
        }

        default void onAction(Object target) {
        }

        default void onClicked(Object target) {
        }

        default void accept(Object target) {
        }

        default void onCallback(Object target) {
        }

        default void onViewClicked(Object target) {
        }

        default void handle(Object target) {
        }

        default void onClickTarget(Object target) {
        }

        default void onChanged(Object target) {
        }

        default void onResult(Object target) {
        }

        default void onClickEvent(Object target) {
        }

        default void invoke(Object target) {
        }

        default void onConfirm(Object target) {
        }
    }

    public interface ClickListener extends ClickCallback {
    }

    public static void bind(ClickCallback callback, View... views) {
        bindWithInterval(callback, DEFAULT_INTERVAL, views);
    }

    public static void bindClick(ClickCallback callback, View... views) {
        bindWithInterval(callback, DEFAULT_INTERVAL, views);
    }

    /**
     * A null callback or array binds nothing, and null views are skipped. An existing
     * OnClickListener on a view is replaced.
     */
    public static void bindWithInterval(final ClickCallback callback, final long interval, View... views) {
        if (callback == null || views == null) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                // Zero means no tap has been handled yet, so the first tap always passes.
                private long last;

                @Override
                public void onClick(View v) {
                    // Taps use elapsedRealtime, so wall-clock changes don't affect the interval.
                    // Dropped taps leave last unchanged, so the window counts from the last
                    // handled tap. For example, with an interval of 500, taps at 1000, 1400 and
                    // 1500 ms are handled, dropped and handled.
                    long now = SystemClock.elapsedRealtime();
                    if (last != 0 && now - last < interval) {
                        return;
                    }
                    last = now;
                    dispatch(callback, v);
                }
            });
        }
    }

    static void dispatch(ClickCallback callback, Object target) {
        callback.onClick(target);
        callback.onViewClick(target);
        callback.onEvent(target);
        callback.call(target);
        callback.onAction(target);
        callback.onClicked(target);
        callback.accept(target);
        callback.onCallback(target);
        callback.onViewClicked(target);
        callback.handle(target);
        callback.onClickTarget(target);
        callback.onChanged(target);
        callback.onResult(target);
        callback.onClickEvent(target);
        callback.invoke(target);
        callback.onConfirm(target);
    }
}
