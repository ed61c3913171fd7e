/*
 * Static helpers that draw a divider drawable in the margin band around a child view. Each one
 * works out its bounds from the child's edges, its layout margins and the drawable's intrinsic
 * size, then draws on the given canvas.
 */
package com.weldelix.gallery.media.decoration;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class MarginDecorationDrawer {

    /**
     * A horizontal strip just below the bottom margin, widened by one drawable width past each
     * side margin so it also covers the corners. Example: left 100, margin 4 and width 2 give a
     * left bound of 94, and right 200 with margin 4 gives 206.
     */
    public static void drawBottomExtended(Canvas c, Drawable dr, View child, ViewGroup.MarginLayoutParams layoutParams) {
        int redundantLeft = (child.getLeft()) - layoutParams.leftMargin - (dr.getIntrinsicWidth());
        int redundantRight =  (child.getRight()) + layoutParams.rightMargin + dr.getIntrinsicWidth();
        final int top = child.getBottom() + layoutParams.bottomMargin;
        dr.setBounds(redundantLeft, top, redundantRight, top + dr.getIntrinsicHeight());
        dr.draw(c);
    }

    /**
     * A vertical strip one drawable width wide, just outside the left margin. It reaches one
     * drawable height above the top margin and below the bottom margin.
     */
    public static void drawLeftEdge(Canvas c, Drawable dr, View child, ViewGroup.MarginLayoutParams layoutParams) {
        final int top = child.getTop() - layoutParams.topMargin - (dr.getIntrinsicHeight());
        final int bottom = child.getBottom() + layoutParams.bottomMargin + (dr.getIntrinsicHeight());
        int left = (child.getLeft()) - layoutParams.leftMargin - dr.getIntrinsicWidth();
        int right = left + dr.getIntrinsicWidth();
        dr.setBounds(left, top, right, bottom);
        dr.draw(c);
    }

    /**
     * Mirrors drawLeftEdge on the right side: the strip starts right at the child's right edge
     * plus its right margin.
     */
    public static void drawRightEdge(Canvas c, Drawable dr, View child, ViewGroup.MarginLayoutParams layoutParams) {
        final int top = child.getTop() - layoutParams.topMargin - (dr.getIntrinsicHeight());
        final int bottom = child.getBottom() + layoutParams.bottomMargin + (dr.getIntrinsicHeight());
        int left = (child.getRight()) + layoutParams.rightMargin;
        int right = left + dr.getIntrinsicWidth();
        dr.setBounds(left, top, right, bottom);
        dr.draw(c);
    }

    /**
     * Unlike drawBottomExtended, this strip spans only the child's width plus its side margins,
     * with no extension at the corners.
     */
    public static void drawBottomEdge(Canvas c, Drawable dr, View child, ViewGroup.MarginLayoutParams layoutParams) {
        final int left = child.getLeft() - layoutParams.leftMargin;
        final int right = child.getRight() + layoutParams.rightMargin;
        final int top = child.getBottom() + layoutParams.bottomMargin;
        dr.setBounds(left, top, right, top + dr.getIntrinsicHeight());
        dr.draw(c);
    }
}
