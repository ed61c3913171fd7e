/*
 * Holds a view with its rectangle. setTop and setBottom move the current top and bottom. baseTop
 * and baseBottom keep the values from construction or the last setBounds, so a caller can shift
 * the view vertically and still read its reference position.
 */
package com.weldelix.gallery.media.bounds;

import android.view.View;

public class ViewBounds {
    private View mView;
    private int left;
    private int right;
    private int top;
    private int bottom;

    // 基准坐标
    private int baseTop;
    private int baseBottom;

    public ViewBounds(View view, int left, int top, int right, int bottom) {
        mView = view;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        baseTop = top;
        baseBottom = bottom;

    }

    /**
     * Resets both the current and the base vertical values, so any earlier offset is discarded.
     */
    public void setBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        baseTop = top;
        baseBottom = bottom;

    }

    public View getView() {
        return mView;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }


    public int getBaseTop() {
        return baseTop;
    }

    public int getBaseBottom() {
        return baseBottom;
    }

    /**
     * Leaves baseTop unchanged, so getBaseTop still reports the reference position.
     */
    public void setTop(int top) {
        this.top = top;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
