/*
 * Attaches throttled click listeners to views. Every bind and bindClick overload ends in
 * bindWithInterval, which wraps either a ClickCallback or an RxJava Consumer into a Handler;
 * bindInternal then gives each view its own listener that drops clicks arriving too soon after the
 * last accepted one. For a ClickCallback the method to call is found by reflection: the first name
 * in HANDLER_NAMES that the callback's class overrides. Binding replaces any click listener the
 * view already had.
 */
package com.galtafen.framework.timer;

import android.os.SystemClock;
import android.view.View;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Method;

/**
 * Binds click handlers to views, dropping repeated taps that come within an interval of the last
 * accepted one (500 ms unless given). The handler receives the clicked view.
 */
public final class ClickBinder {

    /**
     * Milliseconds; the bind and bindClick overloads without an interval use it.
     */
    public static final long DEFAULT_INTERVAL = 500L;

    /**
     * Names the click handler method of a {@link ClickCallback} may have; the callback implements
     * one of them, and only that one is called.
     */
    static final String[] HANDLER_NAMES = {
            "accept", "call", "onAction", "onCallback", "onEvent", "onClicked", "onClickEvent",
            "onClickTarget", "onViewClicked", "onViewClick", "onNext", "onClick"};

    private ClickBinder() {
    }

    /**
     * Receives the clicked view through the one handler method it implements.
     */
    public interface ClickCallback<T> {
        default void accept(T target) {
        }

        default void call(T target) {
        }

        default void onAction(T target) {
        }

        default void onCallback(T target) {
        }

        default void onEvent(T target) {
        }

        default void onClicked(T target) {
        }

        default void onClickEvent(T target) {
        }

        default void onClickTarget(T target) {
        }

        default void onViewClicked(T target) {
        }

        default void onViewClick(T target) {
        }

        default void onNext(T target) {
        }

        default void onClick(T target) {
        }
    }

    public interface ClickListener<T> extends ClickCallback<T> {
    }

    public interface Callback<T> extends ClickCallback<T> {
    }

    /**
     * Calls the handler method the callback overrides (the first one found in
     * {@link #HANDLER_NAMES} order).
     */
    @SuppressWarnings("unchecked")
    static void dispatch(ClickCallback callback, View view) {
        for (String name : HANDLER_NAMES) {
            try {
                // Looked up with an Object parameter, the erased signature of the interface
                // methods; names the class does not have are skipped.
                Method method = callback.getClass().getMethod(name, Object.class);
                // A method still declared by ClickCallback is an untouched default, so the search
                // moves on; if no name is overridden, the click calls nothing.
                if (method.getDeclaringClass() != ClickCallback.class) {
                    // Callbacks are often anonymous or package-private classes elsewhere, whose
                    // public methods reflection cannot invoke without switching off the access
                    // check.
                    method.setAccessible(true);
                    method.invoke(callback, view);
                    return;
                }
            } catch (NoSuchMethodException ignored) {
            } catch (java.lang.reflect.InvocationTargetException e) {
                // Unwraps what the handler threw, so runtime exceptions and errors surface as
                // thrown and only checked ones are wrapped.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void bind(ClickCallback callback, View... views) {
        bindWithInterval(callback, DEFAULT_INTERVAL, views);
    }

    public static void bind(Consumer<Object> consumer, View... views) {
        bindWithInterval(consumer, DEFAULT_INTERVAL, views);
    }

    public static void bindClick(ClickCallback callback, View... views) {
        bindWithInterval(callback, DEFAULT_INTERVAL, views);
    }

    public static void bindClick(Consumer<Object> consumer, View... views) {
        bindWithInterval(consumer, DEFAULT_INTERVAL, views);
    }

    public static void bindClick(ClickCallback callback, long intervalMs, View... views) {
        bindWithInterval(callback, intervalMs, views);
    }

    public static void bindClick(Consumer<Object> consumer, long intervalMs, View... views) {
        bindWithInterval(consumer, intervalMs, views);
    }

    public static void bind(ClickCallback callback, long intervalMs, View... views) {
        bindWithInterval(callback, intervalMs, views);
    }

    public static void bind(Consumer<Object> consumer, long intervalMs, View... views) {
        bindWithInterval(consumer, intervalMs, views);
    }

    public static void bindWithInterval(final ClickCallback callback, long intervalMs, View... views) {
        // A null callback binds nothing, leaving the views' existing listeners in place.
        if (callback == null) {
            return;
        }
        bindInternal(new Handler() {
            @Override
            public void handle(View view) {
                dispatch(callback, view);
            }
        }, intervalMs, views);
    }

    public static void bindWithInterval(final Consumer<Object> consumer, long intervalMs, View... views) {
        if (consumer == null) {
            return;
        }
        bindInternal(new Handler() {
            @Override
            public void handle(View view) {
                try {
                    // Consumer.accept may throw checked exceptions; they are rethrown wrapped,
                    // unchecked ones as they are.
                    consumer.accept(view);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }, intervalMs, views);
    }

    interface Handler {
        void handle(View view);
    }

    private static void bindInternal(final Handler handler, final long intervalMs, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            // One listener per view, so each view throttles on its own; two buttons tapped
            // together both respond.
            view.setOnClickListener(new View.OnClickListener() {
                // -1 marks no accepted click yet, so the first tap always passes.
                private long lastClick = -1;

                @Override
                public void onClick(View v) {
                    long now = SystemClock.elapsedRealtime();
                    // With 500 ms, taps at 1000, 1300 and 1600 ms: 1000 passes, 1300 is dropped
                    // (300 < 500), 1600 passes (600 since 1000); dropped taps do not move the
                    // window, and an interval of 0 drops nothing.
                    if (lastClick >= 0 && now - lastClick < intervalMs) {
                        return;
                    }
                    lastClick = now;
                    handler.handle(v);
                }
            });
        }
    }
}
