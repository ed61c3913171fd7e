/*
 * Draws a rounded bar along the bottom of the view that slides between tab titles as the pager
 * scrolls. The navigator hands over the title bounds through onPositionDataProvide. Each
 * onPageScrolled call then takes the bounds of the current and next title for the active mode,
 * blends their left and right edges by positionOffset into mLineRect, and invalidates so that
 * onDraw paints that rect. Until bounds arrive, scroll events are ignored and the rect stays
 * empty. When colours are set, they cycle by page index.
 */
package com.taltalia.myeditor.xyui.magicindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * A line under the selected title that slides with the pager. Mode 0 spans the whole title,
 * mode 1 the title's content, mode 2 (MODE_EXACTLY) is lineWidth wide and centred.
 */
public class LinePagerIndicator extends View implements PagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode;
    private float mYOffset;
    private float mLineHeight;
    private float mXOffset;
    private float mLineWidth;
    private float mRoundRadius;
    /**
     * Exposed through getPaint, so a colour or effect set by a caller is used on the next draw; a
     * colour list, if set, overrides the colour on every scroll.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PositionData> mPositionDataList;
    private List<Integer> mColors;
    /**
     * Reused for every frame and recomputed only in onPageScrolled, so changes made through the
     * setters show on the next scroll, not at once. It starts at all zeros, so nothing is visible
     * before the first scroll.
     */
    private final RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        // The defaults are 3dp high and 10dp wide; at density 2 that is 6 px and 20 px.
        float density = context.getResources().getDisplayMetrics().density;
        mLineHeight = 3 * density;
        mLineWidth = 10 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        if (mColors != null && !mColors.isEmpty()) {
            // abs and modulo keep the index inside the list; with 3 colours, position 4 picks
            // colour 1. The colour switches per page and is not blended during a swipe.
            int color = mColors.get(Math.abs(position) % mColors.size());
            mPaint.setColor(color);
        }
        PositionData current = getPosition(position);
        // position + 1 can be past the last title; getPosition then supplies a virtual title.
        PositionData next = getPosition(position + 1);

        float leftX;
        float nextLeftX;
        float rightX;
        float nextRightX;
        if (mMode == MODE_MATCH_EDGE) {
            leftX = current.mLeft + mXOffset;
            nextLeftX = next.mLeft + mXOffset;
            // A positive mXOffset insets both ends, so in these two modes the line is 2 * mXOffset
            // narrower than the bounds.
            rightX = current.mRight - mXOffset;
            nextRightX = next.mRight - mXOffset;
        } else if (mMode == MODE_WRAP_CONTENT) {
            leftX = current.mContentLeft + mXOffset;
            nextLeftX = next.mContentLeft + mXOffset;
            rightX = current.mContentRight - mXOffset;
            nextRightX = next.mContentRight - mXOffset;
        } else {
            // The line is centred in the full title and mXOffset is not used; for a title with
            // left 100 and width 80 and a line width of 20, left = 100 + 30 = 130 and right = 100
            // + 50 = 150.
            leftX = current.mLeft + (current.width() - mLineWidth) / 2;
            nextLeftX = next.mLeft + (next.width() - mLineWidth) / 2;
            rightX = current.mLeft + (current.width() + mLineWidth) / 2;
            nextRightX = next.mLeft + (next.width() + mLineWidth) / 2;
        }
        // Linear blend of the two edges; with left 130, next left 210 and offset 0.5, the line's
        // left is 170.
        mLineRect.left = leftX + (nextLeftX - leftX) * positionOffset;
        mLineRect.right = rightX + (nextRightX - rightX) * positionOffset;
        // The line sits on the bottom edge, raised by mYOffset. Before layout getHeight() is 0, so
        // the rect lies above the view.
        mLineRect.top = getHeight() - mLineHeight - mYOffset;
        mLineRect.bottom = getHeight() - mYOffset;
        invalidate();
    }

    /** Past the last title a virtual one of the same size follows it. */
    private PositionData getPosition(int index) {
        // In range, the provider's own object is returned; it must not be modified here.
        if (index >= 0 && index < mPositionDataList.size()) {
            return mPositionDataList.get(index);
        }
        PositionData result = new PositionData();
        PositionData reference;
        int offset;
        if (index < 0) {
            reference = mPositionDataList.get(0);
            // Before the first title the offset is negative; index -1 places the virtual title one
            // width to the left of the first one.
            offset = index;
        } else {
            reference = mPositionDataList.get(mPositionDataList.size() - 1);
            // With 3 titles, index 3 gives offset 1: a title one width to the right of the last
            // one.
            offset = index - mPositionDataList.size() + 1;
        }
        // Every horizontal edge moves by the same amount, so the content keeps its inset inside
        // the virtual title.
        result.mLeft = reference.mLeft + offset * reference.width();
        result.mTop = reference.mTop;
        result.mRight = reference.mRight + offset * reference.width();
        result.mBottom = reference.mBottom;
        result.mContentLeft = reference.mContentLeft + offset * reference.width();
        result.mContentTop = reference.mContentTop;
        result.mContentRight = reference.mContentRight + offset * reference.width();
        result.mContentBottom = reference.mContentBottom;
        return result;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // The list is stored as given; later changes the provider makes to it are seen on the next
        // scroll.
        mPositionDataList = dataList;
    }

    public float getYOffset() {
        return mYOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public float getXOffset() {
        return mXOffset;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Any other value throws and leaves the current mode as it was.
     */
    public void setMode(int mode) {
        if (mode == MODE_EXACTLY || mode == MODE_MATCH_EDGE || mode == MODE_WRAP_CONTENT) {
            mMode = mode;
        } else {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
    }

    public Paint getPaint() {
        return mPaint;
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public void setColors(Integer... colors) {
        // Arrays.asList gives a fixed-size list backed by the arguments; calling with no arguments
        // gives an empty list, which onPageScrolled treats as having no colours.
        mColors = Arrays.asList(colors);
    }
}
