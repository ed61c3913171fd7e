// Stand-in for com.contrarywind:wheelview 4.1.0 (WheelView), which no registry serves.
// Only the members the app calls. The wheel is the platform's NumberPicker showing the adapter's
// items (label appended); the drawing options (colours, divider, spacing, offsets) are kept but
// the platform picker draws itself.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends NumberPicker {

    public enum DividerType {
        FILL, WRAP, CIRCLE
    }

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private String label;
    private boolean cyclic = true;
    private boolean centerLabel = true;
    private int dividerColor;
    private DividerType dividerType = DividerType.FILL;
    private float lineSpacingMultiplier = 1.6f;
    private int textColorOut;
    private int textColorCenter;
    private int textXOffset;
    private int gravity;
    private float textSize;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // This stub reports onItemSelected on every value change NumberPicker gives while the
        // wheel moves, whereas the library's wheel reports the selected item once it settles after
        // a scroll.
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(newVal);
                }
            }
        });
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final int getCurrentItem() {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return 0;
        }
        return Math.max(0, Math.min(getValue(), adapter.getItemsCount() - 1));
    }

    public final void setCurrentItem(int currentItem) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        setValue(Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1)));
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setLabel(String label) {
        this.label = label;
        refresh();
    }

    public final void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    /**
     * Only stored here: refresh appends the label to every item whatever this flag is, while the
     * library draws the label once at the centre when this is true.
     */
    public void isCenterLabel(boolean isCenterLabel) {
        this.centerLabel = isCenterLabel;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public final void setTextSize(float size) {
        this.textSize = size;
    }

    public void setTextXOffset(int textXOffset) {
        this.textXOffset = textXOffset;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
    }

    public int getItemsCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    private void refresh() {
        int count = getItemsCount();
        // NumberPicker needs the new range and labels set in an order that keeps them consistent.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, count - 1));
        if (count > 0) {
            String[] values = new String[count];
            for (int i = 0; i < count; i++) {
                Object item = adapter.getItem(i);
                values[i] = String.valueOf(item) + (label != null ? label : "");
            }
            setDisplayedValues(values);
        }
        setWrapSelectorWheel(cyclic);
    }
}
