/*
 * Shows six numbered level entries in a centred horizontal row and keeps one of them highlighted.
 * The level is read from app preferences at construction. Every pick, from a tap or from setLevel,
 * goes through selectLevel, which writes the preference, pushes the level to the camera engine and
 * refreshes the highlight. Taps are ignored while the bar is disabled, and setActive ties the
 * enabled state to visibility.
 */
package com.taltalia.myeditor.camera.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.myeditor.camera.listener.IntChangeListener;
import com.taltalia.myeditor.camera.pip.CameraEngineManager;
import com.taltalia.myeditor.common.AppPreferencesSetting;

/**
 * The face-beauty level row of the camera screen: levels 0 to 5, the chosen one highlighted.
 * A pick is kept (preferences and the camera engine) and reported to the listener.
 */
public class BeautyLevelBar extends LinearLayout {
    private static final String PREF_LEVEL = "pref_camera_beauty_level";
    private static final int LEVEL_COUNT = 6;
    private static final int DEFAULT_LEVEL = 3;
    private IntChangeListener listener;
    private int level = DEFAULT_LEVEL;

    public BeautyLevelBar(Context context) {
        super(context);
        init(context);
    }

    public BeautyLevelBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < LEVEL_COUNT; i++) {
            // Copied into a final local so each click listener captures its own level rather than
            // the loop counter.
            final int itemLevel = i;
            TextView item = new TextView(context);
            item.setText(String.valueOf(i));
            item.setGravity(Gravity.CENTER);
            item.setPadding(20, 10, 20, 10);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEnabled()) {
                        return;
                    }
                    selectLevel(itemLevel);
                    if (listener != null) {
                        listener.onIndexChanged(itemLevel);
                    }
                }
            });
            addView(item);
        }
        // The stored value is used as it is; a number outside 0..5 leaves every entry dimmed.
        level = AppPreferencesSetting.getInstance().getAppSettingInt(PREF_LEVEL, DEFAULT_LEVEL);
        showLevel();
    }

    /**
     * Shared by taps and setLevel, so both paths save and apply the level in the same way.
     */
    private void selectLevel(int newLevel) {
        level = newLevel;
        AppPreferencesSetting.getInstance().setAppSettingInt(PREF_LEVEL, level);
        CameraEngineManager.getInstance().saveFilterLevel(level);
        showLevel();
    }

    private void showLevel() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == level);
            getChildAt(i).setAlpha(i == level ? 1f : 0.5f);
        }
    }

    public void setFBLevelItemClickListener(IntChangeListener listener) {
        this.listener = listener;
    }

    /** Shown and usable, or hidden. */
    public void setActive(boolean active) {
        setEnabled(active);
        setVisibility(active ? VISIBLE : GONE);
    }

    /**
     * Shows the bar at the kept level (keepLastLevel) or the default one; reset also reports the
     * level to the listener so the camera applies it.
     */
    public void setLevel(boolean reset, boolean keepLastLevel) {
        // keepLastLevel takes priority over reset. Examples: keepLastLevel true gives the stored
        // level (3 if none); keepLastLevel false and reset true gives 3; both false re-saves the
        // current level.
        int newLevel = keepLastLevel
                ? AppPreferencesSetting.getInstance().getAppSettingInt(PREF_LEVEL, DEFAULT_LEVEL)
                : (reset ? DEFAULT_LEVEL : level);
        selectLevel(newLevel);
        setActive(true);
        if (reset && listener != null) {
            listener.onIndexChanged(level);
        }
    }

    /** The highlight follows the kept level. */
    public void update() {
        // The current level is the fallback, so without a stored value the highlight stays put;
        // unlike selectLevel, nothing is saved or sent to the engine.
        level = AppPreferencesSetting.getInstance().getAppSettingInt(PREF_LEVEL, level);
        showLevel();
    }
}
