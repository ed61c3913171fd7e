/*
 * Shows a row of second counts, one highlighted, and reports the one a user taps. Choices default
 * to 15, 30 and 60; setDurations replaces them, rebuilds the items and resets the choice to the
 * first. Selection set from code updates the highlight without calling the listener; only taps
 * notify it.
 */
package com.taltalia.myeditor.editorx.facebook.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of story duration choices (seconds) on the story-duration tab; one of them is selected.
 */
public class DurationSelectorView extends LinearLayout {
    private final List<TextView> items = new ArrayList<>();
    private int[] durations = {15, 30, 60};
    /**
     * Starts at 0, so 15 is selected until another choice is made; every assignment keeps it
     * inside durations.
     */
    private int selectedIndex;
    private OnDurationSelectedListener listener;

    public interface OnDurationSelectedListener {
        void onDurationSelected(int seconds);
    }

    public DurationSelectorView(Context context) {
        this(context, null);
    }

    /**
     * This constructor lets the view be inflated from a layout.
     */
    public DurationSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        buildItems();
    }

    public void setDurations(int[] seconds) {
        // Null or empty input is ignored, so the current choices and selection stay.
        if (seconds == null || seconds.length == 0) {
            return;
        }
        // Cloned so later changes to the caller's array do not alter the row.
        durations = seconds.clone();
        selectedIndex = 0;
        buildItems();
    }

    public int getSelectedDuration() {
        return durations[selectedIndex];
    }

    public void setSelectedDuration(int seconds) {
        // A value not among the choices leaves the selection unchanged.
        for (int i = 0; i < durations.length; i++) {
            if (durations[i] == seconds) {
                select(i, false);
                return;
            }
        }
    }

    public void setListener(OnDurationSelectedListener listener) {
        this.listener = listener;
    }

    private void buildItems() {
        removeAllViews();
        items.clear();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < durations.length; i++) {
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(durations[i] + "s");
            item.setPadding(padding, padding / 2, padding, padding / 2);
            item.setOnClickListener(v -> select(index, true));
            addView(item);
            items.add(item);
        }
        // Reapplies the highlight to the new items without notifying the listener.
        select(selectedIndex, false);
    }

    private void select(int index, boolean notify) {
        selectedIndex = index;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == index);
            items.get(i).setAlpha(i == index ? 1f : 0.5f);
        }
        if (notify && listener != null) {
            listener.onDurationSelected(durations[index]);
        }
    }
}
