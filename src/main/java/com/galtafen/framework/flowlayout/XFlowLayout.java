/*
 * Lays out children left to right in rows, wrapping when the next child would pass the right
 * padding. It can stop after maxLines rows and can keep the last fixedCount children visible by
 * moving them in over earlier ones. onMeasure measures the children, finds the shared row height
 * and records each shown child's top-left corner in childPositions. onLayout then places only the
 * children with a non-null entry, so it needs a measure pass to have filled the map first.
 */
package com.galtafen.framework.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.myeditor.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.math.MathKt;

public class XFlowLayout extends ViewGroup {
    private int horizontalSpace;
    private int verticalSpace;
    /**
     * -1 means no row limit; any other value stops placement once that many rows are used, and the
     * remaining children get no position.
     */
    private int maxLines = -1;
    //最后固定n项
    private int fixedCount;
    /**
     * Tallest measured child; every row takes this height, whatever its own children measure.
     */
    private int maxChildHeight;
    /**
     * Maps child index to top-left corner in pixels and is rebuilt by each onMeasure; a missing or
     * null entry means the child is not laid out.
     */
    private final Map<Integer, Point> childPositions = new LinkedHashMap<Integer, Point>();

    public XFlowLayout(Context context) {
        this(context, null, 0);
    }

    public XFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.XFlowLayout);
        // Both gaps default to 10dp when the attribute is absent.
        horizontalSpace = ta.getDimensionPixelSize(R.styleable.XFlowLayout_h_space, dpToPx(10));
        verticalSpace = ta.getDimensionPixelSize(R.styleable.XFlowLayout_v_space, dpToPx(10));
        fixedCount = ta.getInt(R.styleable.XFlowLayout_fixCount, fixedCount);
        maxLines = ta.getInt(R.styleable.XFlowLayout_maxlines, maxLines);
        ta.recycle();
    }

    private int dpToPx(int dp) {
        // Scales by screen density and rounds, e.g. density 2.75 with 10dp gives 27.5, rounded to
        // 28 px.
        return MathKt.roundToInt(getResources().getDisplayMetrics().density * dp);
    }

    private void updateMaxChildHeight() {
        maxChildHeight = 0;
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View view = getChildAt(i);
            if (view.getMeasuredHeight() > maxChildHeight) {
                maxChildHeight = view.getMeasuredHeight();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        updateMaxChildHeight();
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View view = getChildAt(i);
            Point point = childPositions.get(i);
            if (point != null) {
                // Centers the child vertically in the shared row height, e.g. a 40px row and a
                // 30px child give a 5px top offset.
                int marginTop = (maxChildHeight - view.getMeasuredHeight()) / 2;
                view.layout(point.x, point.y + marginTop,
                        point.x + view.getMeasuredWidth(),
                        point.y + view.getMeasuredHeight() + marginTop);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        final int childCount = getChildCount();
        // Positions from the previous pass are dropped so a child that no longer fits does not
        // keep an old slot.
        childPositions.clear();
        int lines = 1;
        int lastPosition = -1;
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        updateMaxChildHeight();

        int currentWidth = getPaddingLeft();
        int currentHeight = getPaddingTop();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // The first child of a row is always placed, even when it is wider than the available
            // width, so no row is left empty.
            if (currentWidth != getPaddingLeft()) {
                if (currentWidth + view.getMeasuredWidth() > widthSize - getPaddingRight()) {
                    // Once the row limit is reached the loop stops, so lastPosition stays at the
                    // last child that found a slot.
                    if (maxLines != -1 && maxLines <= lines) {
                        break;
                    }
                    currentHeight += maxChildHeight + verticalSpace;
                    //折行
                    currentWidth = getPaddingLeft();
                    lines += 1;
                }
            }
            childPositions.put(i, new Point(currentWidth, currentHeight));
            currentWidth += view.getMeasuredWidth() + horizontalSpace;
            lastPosition = i;
        }
        // Bottom of the last row, without bottom padding.
        int lastHeight = currentHeight + maxChildHeight;
        final int lastCount = childCount - 1;
        // Number of fixed tail children that got no slot; e.g. 5 children, fixedCount 1 and only
        // children 0 to 2 placed gives min(4 - 2, 1) = 1.
        final int last = Math.min(lastCount - lastPosition, fixedCount);
        if (last > 0) {
            // Starts at the first fixed child that did get a slot, or at the last placed child if
            // none did, then steps back one slot per try; in the example endN = 2 and endS = 4, so
            // child 4 is tried at child 2's corner.
            int endN = lastPosition - (fixedCount - last);
            final int endS = lastCount - fixedCount + 1;
            for (; endN >= 0; --endN) {
                int endW = childPositions.get(endN).x;
                int endH = childPositions.get(endN).y;
                boolean fit = true;
                // Fixed children are laid out from the candidate corner with the same wrap rule; a
                // try fails as soon as one would start below the last row's top, and its positions
                // are overwritten by the next try.
                for (int i = endS; i <= lastCount; i++) {
                    View view = getChildAt(i);
                    if (endW + view.getMeasuredWidth() > widthSize - getPaddingRight()) {
                        //折行
                        endW = getPaddingLeft();
                        endH += maxChildHeight + verticalSpace;
                    }
                    if (endH > currentHeight) {
                        fit = false;
                        break;
                    }
                    childPositions.put(i, new Point(endW, endH));
                    endW += view.getMeasuredWidth() + horizontalSpace;
                }
                if (fit) {
                    break;
                }
            }
            // Children from the chosen slot up to the fixed tail get null so onLayout skips them;
            // in the example children 2 and 3 are hidden and child 4 takes child 2's place.
            if (endN >= 0) {
                for (int i = endN, n = lastCount - fixedCount; i <= n; ++i) {
                    childPositions.put(i, null);
                }
            }
        }
        // Width always takes the given size; height is content plus bottom padding, capped by the
        // parent under AT_MOST and left as given under EXACTLY.
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                final int padding = getPaddingBottom();
                heightSize = Math.min(lastHeight + padding, heightSize);
                break;
            case MeasureSpec.EXACTLY:
                break;
            default:
                heightSize = lastHeight + getPaddingBottom();
        }
        setMeasuredDimension(widthSize, heightSize);

    }

}
