/*
 * Range callbacks return a boolean; an enabled check and a confirm step go with them.
 */
package com.taltalia.myeditor.picker.contract;

/**
 * <p>
 * <pre>
 * 范围选择监听
 * </pre>
 */
public interface RangeSelectionListener {
    boolean onRangeSelected(int fromIndex, int toIndex, int total, int inc, boolean scrollContinue);

    boolean isSelectionEnabled();

    void onConfirm();
}
