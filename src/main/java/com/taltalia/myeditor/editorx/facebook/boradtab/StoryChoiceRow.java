/*
 * Builds a horizontal row of equally wide text choices from the labels and reports each tap by
 * index to one listener. A tap does not move the highlight; the owner calls setSelectedIndex once
 * the choice has taken effect.
 */
package com.taltalia.myeditor.editorx.facebook.boradtab;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of choices on the story boards' tabs (tools, speeds, ratios, transitions): one item can be
 * shown as selected, a tap reports its index.
 */
public class StoryChoiceRow extends LinearLayout {
    private final List<TextView> items = new ArrayList<>();
    /**
     * -1 means nothing is highlighted, and the constructor leaves it so, so a new row shows every
     * item fully opaque.
     */
    private int selectedIndex = -1;
    private OnChoiceListener listener;

    public interface OnChoiceListener {
        void onChoice(int index);
    }

    public StoryChoiceRow(Context context, CharSequence[] labels) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels, e.g. 24 px at density 2.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(labels[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onChoice(index);
                }
            });
            // Width 0 with weight 1 gives each item an equal share of the row's width.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            items.add(item);
        }
    }

    public void setListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    public TextView getItem(int index) {
        return index < 0 || index >= items.size() ? null : items.get(index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Marks index as the selected choice (-1: none). */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == index);
            // With no selection every item stays opaque; an index outside the row, such as 7 in a
            // row of four, dims them all.
            items.get(i).setAlpha(index < 0 || i == index ? 1f : 0.5f);
        }
    }
}
