/*
 * Reports when scrolling has come to rest, for both drags and flings. Each scroll change marks the
 * view as scrolling with an idle report pending and restarts a 100 ms timer. When the timer runs
 * out, scrolling is cleared and the listener is told unless a finger is down. If the finger lifts
 * after the timer has already run out, onTouchEvent sends the pending report instead, so each
 * burst of scrolling yields one report from whichever event comes last.
 */
package com.taltalia.myeditor.module.widget;

import androidx.core.widget.NestedScrollView;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A ScrollView that notifies its listener that scrolling events ({@link MotionEvent#ACTION_UP},
 * {@link MotionEvent#ACTION_CANCEL}) have *ceased*. This includes {@code fling} scrolling and
 * touch-scrolling.
 */
public final class ObservableScrollView extends NestedScrollView {

    public static final Companion Companion = new Companion(null);

    private final CountDownTimer scrollTimer;
    private ObservableScrollView.ScrollIdleListener listener;
    /**
     * Set by any scroll change and cleared by notifyIdle, so a tap without scrolling reports
     * nothing.
     */
    private boolean idlePending;
    private boolean scrolling;
    private boolean touching;

    public ObservableScrollView(Context context) {
        super(context);
        // Only the 100 ms total matters; the 1 ms ticks do nothing.
        this.scrollTimer = new ObservableScrollView.ScrollEndTimer(100L, 1L);
        // Registered through setOnScrollChangeListener, so setting another scroll-change listener
        // on this view replaces this one and idle reports stop.
        this.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Cancel then start restarts the 100 ms window on every scroll step, so the timer
                // only finishes after a 100 ms pause.
                scrollTimer.cancel();
                scrolling = true;
                idlePending = true;
                scrollTimer.start();
            }
        });
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scrollTimer = new ObservableScrollView.ScrollEndTimer(100L, 1L);
        this.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                scrollTimer.cancel();
                scrolling = true;
                idlePending = true;
                scrollTimer.start();
            }
        });
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.scrollTimer = new ObservableScrollView.ScrollEndTimer(100L, 1L);
        this.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                scrollTimer.cancel();
                scrolling = true;
                idlePending = true;
                scrollTimer.start();
            }
        });
    }

    private final void notifyIdle() {
        // Cleared before calling out so the same burst cannot be reported twice.
        this.idlePending = false;
        ObservableScrollView.ScrollIdleListener listener = this.listener;
        if (listener != null) {
            listener.onScrollIdle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending finish from reaching the listener after the view leaves the window.
        this.scrollTimer.cancel();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Intrinsics.checkNotNullParameter(ev, "ev");
        // The base class handles the event first; the flags are updated afterwards, and its result
        // is returned unchanged.
        boolean result = super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.touching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.touching = false;
                // Covers a finger held still after scrolling: the timer already finished but
                // skipped the report because touching was true.
                if (!this.scrolling && this.idlePending) {
                    this.notifyIdle();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                this.touching = true;
        }
        return result;
    }

    public final void setListener(ObservableScrollView.ScrollIdleListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    public interface ScrollIdleListener {
        void onScrollIdle();
    }

    /**
     * Fires once no scroll change has arrived for a short while; reports idle unless a finger is still down.
     */
    public final class ScrollEndTimer extends CountDownTimer {
        ScrollEndTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            scrolling = false;
            if (!touching) {
                notifyIdle();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
