/*
 * Builds a popup window in code with a row of flash, grid and AE items, a speed row with one item
 * per SPEEDS entry, a timer row with one item per TIMER_NAMES entry, and a ratio line. Each item
 * forwards its tap to the single SpeedListener, if one is set. Speed and timer taps also update
 * which item in their row is selected. showAt shows the popup only when the anchor is attached to
 * a window.
 */
package com.taltalia.myeditor.camera.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The camera's quick-settings popup (CameraFuncView's settings button): flash, grid and
 * exposure-lock switches, the recording speed (1/4x .. 4x, only in modes with speed) and the
 * self-timer (off, 3, 5, 10 s). Each pick goes to the listener; the popup keeps the chosen speed.
 */
public class SpeedPopup extends PopupWindow {

    /**
     * The speed callback gets the factor from SPEEDS. The timer callback gets the tapped item's
     * index in TIMER_NAMES, where 0 is off and 1 to 3 are the timed entries.
     */
    public interface SpeedListener {
        void onFlashClick();

        void onGridClick();

        void onAeLockClick();

        void onSpeedChanged(float speed);

        void onTimerSelected(int position);
    }

    /**
     * SPEEDS and SPEED_NAMES match by index, and the speed row's children are created in the same
     * order, so setZoomScale can compare child i with SPEEDS[i].
     */
    private static final float[] SPEEDS = {0.25f, 0.5f, 1f, 2f, 4f};
    private static final String[] SPEED_NAMES = {"1/4x", "1/2x", "1x", "2x", "4x"};
    private static final String[] TIMER_NAMES = {"off", "3s", "5s", "10s"};
    private final LinearLayout speedRow;
    private final LinearLayout timerRow;
    private final TextView ratioText;
    private SpeedListener listener;
    /**
     * The speed passed to initZoomScale; it stays 1 until that is called, and resetSpeed returns
     * to it.
     */
    private float initialScale = 1f;
    private float zoomScale = 1f;
    private int ratioIndex;

    public SpeedPopup(Activity activity) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(16, 16, 16, 16);

        LinearLayout switches = new LinearLayout(activity);
        switches.addView(makeItem(activity, "flash", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFlashClick();
                }
            }
        }));
        switches.addView(makeItem(activity, "grid", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGridClick();
                }
            }
        }));
        switches.addView(makeItem(activity, "AE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAeLockClick();
                }
            }
        }));
        content.addView(switches);

        speedRow = new LinearLayout(activity);
        for (int i = 0; i < SPEEDS.length; i++) {
            final int index = i;
            speedRow.addView(makeItem(activity, SPEED_NAMES[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's selection is updated before the listener runs, so the popup
                    // already shows the new speed when the listener is called.
                    setZoomScale(SPEEDS[index]);
                    if (listener != null) {
                        listener.onSpeedChanged(SPEEDS[index]);
                    }
                }
            }));
        }
        content.addView(speedRow);

        timerRow = new LinearLayout(activity);
        for (int i = 0; i < TIMER_NAMES.length; i++) {
            final int position = i;
            timerRow.addView(makeItem(activity, TIMER_NAMES[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The timer choice lives only in the items' selected states; the popup stores
                    // no position, and setting one item selected clears the others.
                    for (int j = 0; j < timerRow.getChildCount(); j++) {
                        timerRow.getChildAt(j).setSelected(j == position);
                    }
                    if (listener != null) {
                        listener.onTimerSelected(position);
                    }
                }
            }));
        }
        content.addView(timerRow);

        ratioText = new TextView(activity);
        content.addView(ratioText);

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
        // With outside touches allowed and the window focusable, a tap outside dismisses the
        // popup, and it takes key input while shown.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private static TextView makeItem(Activity activity, String text, View.OnClickListener click) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setPadding(20, 12, 20, 12);
        item.setOnClickListener(click);
        return item;
    }

    public void setListener(SpeedListener listener) {
        this.listener = listener;
    }

    /** The speed the screen opened the popup with; resetSpeed goes back to it. */
    public void initZoomScale(float scale) {
        // Also selects the matching speed item, so the popup opens showing the current speed.
        initialScale = scale;
        setZoomScale(scale);
    }

    public void setZoomScale(float scale) {
        zoomScale = scale;
        for (int i = 0; i < speedRow.getChildCount(); i++) {
            // Compared with a small tolerance rather than ==. For example, 1f selects only "1x",
            // while a value matching no entry, such as 3f, leaves every speed unselected.
            speedRow.getChildAt(i).setSelected(Math.abs(SPEEDS[i] - scale) < 0.001f);
        }
    }

    public void resetSpeed() {
        setZoomScale(initialScale);
    }

    public void setSpeedEnabled(boolean enabled) {
        // Uses GONE, so the timer row moves up into the space; the chosen speed is kept while the
        // row is hidden.
        speedRow.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /** The frame ratio the screen uses, shown in the popup. */
    public void setRatioIndex(int index) {
        ratioIndex = index;
        // Shows the raw index number passed in.
        ratioText.setText("ratio " + index);
    }

    public void showAt(View anchor) {
        // Showing against an anchor without a window token would throw, so the call is skipped
        // silently until the anchor is attached.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        // Drops the popup directly below the anchor, aligned to its start edge.
        showAsDropDown(anchor, 0, 0, Gravity.START);
    }
}
