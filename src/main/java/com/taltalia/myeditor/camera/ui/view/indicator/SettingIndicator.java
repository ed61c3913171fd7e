/*
 * Builds a row of four text items in code, labels them from the stored settings and the camera
 * engine's timer, and forwards taps to a RangeChangeListener. A tap on flash, grid or exposure
 * lock goes to onPositionChanged and a tap on the timer goes to onRangeChanged. update then
 * reloads all four labels, so the labels show whatever the listener stored before it returned.
 */
package com.taltalia.myeditor.camera.ui.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.camera.listener.RangeChangeListener;
import com.taltalia.myeditor.camera.pip.CameraEngineManager;
import com.taltalia.myeditor.common.AppPreferencesSetting;

/**
 * The settings row of the portrait camera view: flash (position 0), grid (1), timer and
 * exposure lock (4). Flash, grid and exposure lock report their position; the timer reports a
 * range change: 10 = off (after its longest value), otherwise 0 = the next timer value.
 */
public class SettingIndicator extends RelativeLayout {
    private static final int POSITION_FLASH = 0;
    private static final int POSITION_GRID = 1;
    private static final int POSITION_TIMER = 2;
    private static final int POSITION_AE_LOCK = 4;
    /**
     * Timer value in seconds from which a timer tap reports 10 instead of 0; any engine value of
     * 10 or more counts as the longest.
     */
    private static final int TIMER_LONGEST = 10;
    private final TextView flashItem;
    private final TextView gridItem;
    private final TextView timerItem;
    private final TextView aeLockItem;
    private RangeChangeListener listener;

    public SettingIndicator(Context context) {
        this(context, null);
    }

    public SettingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Items are added in this order, so the row reads flash, grid, timer, exposure lock; the
        // position passed here is only what the tap reports, not the index in the row.
        flashItem = addItem(row, POSITION_FLASH);
        gridItem = addItem(row, POSITION_GRID);
        timerItem = addItem(row, POSITION_TIMER);
        aeLockItem = addItem(row, POSITION_AE_LOCK);
        update();
    }

    /**
     * The listener captures the final position, so each item always reports the position it was
     * created with.
     */
    private TextView addItem(LinearLayout row, final int position) {
        TextView item = new TextView(getContext());
        item.setPadding(20, 12, 20, 12);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
        row.addView(item);
        return item;
    }

    private void onItemClick(int position) {
        // With no listener a tap does nothing, not even a label refresh.
        if (listener == null) {
            return;
        }
        if (position == POSITION_TIMER) {
            // Example: a timer at 10 s gives 10 (back to off); a timer at 3 s or off (0) gives 0,
            // and the listener picks the next value.
            int value = CameraEngineManager.getInstance().getTimerValue() >= TIMER_LONGEST ? 10 : 0;
            listener.onRangeChanged(POSITION_TIMER, value);
        } else {
            listener.onPositionChanged(position);
        }
        // Runs after the listener returns, so a value the listener writes synchronously shows at
        // once.
        update();
    }

    public void setSettingItemClickListener(RangeChangeListener listener) {
        this.listener = listener;
    }

    /** open: shown; otherwise hidden. */
    public void setOpen(boolean open) {
        setVisibility(open ? VISIBLE : GONE);
    }

    /** closed: hidden; otherwise shown. */
    public void setClose(boolean closed) {
        setVisibility(closed ? GONE : VISIBLE);
    }

    /** Item texts from the stored settings. */
    public void update() {
        AppPreferencesSetting settings = AppPreferencesSetting.getInstance();
        flashItem.setText("flash " + settings.getAppSettingStr("pref_view_flash_mode", "off"));
        gridItem.setText("grid " + settings.getAppSettingStr("pref_view_grid", "off"));
        int timer = CameraEngineManager.getInstance().getTimerValue();
        // A timer of 0 or less reads "timer off"; 5 reads "timer 5s".
        timerItem.setText(timer > 0 ? "timer " + timer + "s" : "timer off");
        aeLockItem.setText("AE " + settings.getAppSettingStr("pref_view_ae_lock", "unlock"));
    }
}
