/*
 * Feeds a wheel picker with consecutive integers from minValue to maxValue. When currentValue lies
 * inside the range and below the maximum, a "--" placeholder follows it. When min, max and current
 * are all equal, the wheel holds a single "--" item instead.
 */
package com.taltalia.myeditor.app.youngermode.picker;

public class RangeWheelAdapter implements com.contrarywind.adapter.WheelAdapter {
    private int minValue;
    private int maxValue;
    int currentValue = -1;

    public RangeWheelAdapter(int minValue, int maxValue, int currentValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.currentValue = currentValue;
    }

    private boolean isSingleFixedValue() {
        return minValue == maxValue && maxValue == currentValue;
    }

    private boolean isCurrentInRange() {
        return maxValue > minValue && currentValue < maxValue && currentValue >= minValue;
    }

    private Object resolveItem(int index) {
        if (isSingleFixedValue()) {
            return "--";
        }
        if (index < 0 || index >= getItemsCount()) {
            // Out-of-range indices yield the Integer 0 rather than throwing.
            return 0;
        }
        // A "--" placeholder is shown right after the current value; later items shift by one
        if (currentValue != -1 && isCurrentInRange() && index == (currentValue - minValue + 1)) {
            return "--";
        }
        int adjust = 0;
        // Items past the placeholder step back by one. With min 1, max 5 and current 3, the six
        // indices give 1, 2, 3, --, 4, 5. With current 5 the range check fails, so no placeholder
        // is added.
        if (index > currentValue - minValue && isCurrentInRange()) {
            adjust = 1;
        }
        return this.minValue + index - adjust;
    }

    @Override
    public Object getItem(int index) {
        return resolveItem(index);
    }

    @Override
    public int getItemsCount() {
        if (isSingleFixedValue()) {
            return 1;
        }
        return maxValue - minValue + 1 + (isCurrentInRange() ? 1 : 0);
    }
}
