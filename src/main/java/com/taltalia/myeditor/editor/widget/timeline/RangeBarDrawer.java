/*
 * Draws thin rounded bars under a timeline's thumbnail strip, one row for each of five storyboard
 * track types, to show which time spans each track covers. The constructor loads each track's
 * ranges through loadRanges and resolves the row colors. Each call to draw sets the shared field
 * top under the thumbnails, and each drawRanges call advances it after a non-empty list, so tracks
 * with no ranges take no row. drawRange maps milliseconds to pixels with TimelineConstants.toPixel
 * and clips each bar to the timeline's length.
 */
package com.taltalia.myeditor.editor.widget.timeline;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.helper.StoryboardHelper;
import com.taltalia.mobile.engine.base.utils.BubbleSourceFactory;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.model.Range;
import com.taltalia.myeditor.common.utils.RangeUtils;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.storyboard.QStoryboard;

public class RangeBarDrawer {

    private Paint mPaint;
    private int mDuration;
    /**
     * Milliseconds past the last whole 3000 ms step; for example, a 10000 ms storyboard leaves
     * 1000. drawRange uses it to shorten the last thumbnail's share of the maximum bar width.
     */
    private int remainderMs;

    private RectF barRect;
    private VeGallery2 gallery;

    private static final int barHeight = DisplayUtils.dpToPixelByDeviceDensity(2.0F);
    /**
     * Vertical distance between rows: the bar height plus a 2 dp gap.
     */
    private static final int rowStep = barHeight + DisplayUtils.dpToPixelByDeviceDensity(2.0F);
    private static float cornerRadius = DisplayUtils.dpToPixelByDeviceDensity(1.0F);

    private List<Range> rangesGreen;
    private List<Range> rangesCyan;
    private List<Range> rangesOrange;
    private List<Range> rangesYellow;
    private List<Range> rangesPurple;

    /**
     * Y position of the row being drawn; draw resets it on each call and drawRanges moves it down,
     * so it is only meaningful during draw.
     */
    private int top = 0;

    private int colorOrange;
    private int colorGreen;
    private int colorCyan;
    private int colorYellow;
    private int colorPurple;

    RangeBarDrawer(VeGallery2 gallery, QStoryboard storyboard) {
        this.gallery = gallery;
        mDuration = storyboard.getDuration();
        remainderMs = mDuration % 3000;
        // The numeric track types go to StoryboardHelper.getRangeSource; the order of rows on
        // screen comes from draw, not from this order.
        rangesGreen = loadRanges(storyboard, 3);
        rangesCyan = loadRanges(storyboard, 20);
        rangesOrange = loadRanges(storyboard, 8);
        rangesYellow = loadRanges(storyboard, 6);
        rangesPurple = loadRanges(storyboard, 40);

        mPaint = new Paint();
        barRect = new RectF();
        mPaint.setAntiAlias(true);

        colorOrange = this.gallery.getContext().getResources().getColor(R.color.color_FF4400);
        colorGreen = this.gallery.getContext().getResources().getColor(R.color.color_03A62B);
        colorCyan = this.gallery.getContext().getResources().getColor(R.color.color_00BFDC);
        colorYellow = this.gallery.getContext().getResources().getColor(R.color.color_ffbd18);
        colorPurple = this.gallery.getContext().getResources().getColor(R.color.color_809500ff);
    }

    /**
     * Converts each VeRange into a Range (position, length); a null source yields an empty list.
     * The list then passes through RangeUtils.getRangesWithoutIntersection.
     */
    private List<Range> loadRanges(QStoryboard storyboard, int trackType) {
        ArrayList<VeRange> data = BubbleSourceFactory.toVeRanges(StoryboardHelper.getRangeSource(storyboard, trackType));
        ArrayList<Range> rangeList = new ArrayList<>();
        if (data != null) {
            for (VeRange range : data) {
                rangeList.add(new Range(range.getmPosition(), range.getmTimeLength()));
            }
        }
        return RangeUtils.getRangesWithoutIntersection(rangeList);
    }

    /**
     * Skips null or empty ranges, then translates the canvas so the bar's rectangle starts at 0,
     * and restores the canvas afterwards.
     */
    private void drawRange(Canvas canvas, Range crop, int top, int color) {
        if (crop == null || crop.getmTimeLength() <= 0) {
            return;
        }

        if (gallery == null) {
            return;
        }

        int startMs = crop.getmPosition();
        int endMs = crop.getLimitValue();

        int start = TimelineConstants.toPixel(startMs);
        int end = TimelineConstants.toPixel(endMs);
        // Clamps the bar's end to the storyboard duration so a range running past the end stops at
        // the timeline's last pixel.
        if (end > TimelineConstants.toPixel(mDuration)) {
            end = TimelineConstants.toPixel(mDuration);
        }

        int offset = TimelineConstants.getStartOffset(gallery);

        canvas.save();
        canvas.translate(offset + start, top);
        int width = end - start;

        int childCount = gallery.getCount();

        // Caps the width at the strip's pixel length. For example, with 4 children and 1000 ms of
        // remainder, the cap is 3 child widths plus thumbSize * 1000 / 3000, a third of a
        // thumbnail.
        int maxWidth = childCount * gallery.getChildWidth();
        if (remainderMs > 0) {
            maxWidth -= gallery.getChildWidth();
            maxWidth += TimelineConstants.thumbSize * remainderMs / 3000;
        }

        width = width > maxWidth ? maxWidth : width;
        barRect.set(0, 0, width, barHeight);
        mPaint.setColor(color);
        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, mPaint);
        canvas.restore();
    }

    private void drawRanges(List<Range> ranges, Canvas canvas, int color) {
        if (ranges == null || ranges.size() == 0) {
            return;
        }
        for (Range crop : ranges) {
            drawRange(canvas, crop, top, color);
        }
        // Advances only after a non-empty list, so the rows stay packed.
        top += rowStep;
    }

    void draw(Canvas canvas, int totalHeight) {
        if (gallery == null) {
            return;
        }
        // Centers the thumbnail strip in totalHeight and places the first row one rowStep below
        // it. For example, a height of 200 and a thumbSize of 120 give 40 + 120 + rowStep.
        top = (totalHeight - TimelineConstants.thumbSize) / 2 + TimelineConstants.thumbSize + rowStep;
        drawRanges(rangesGreen, canvas, colorGreen);
        drawRanges(rangesCyan, canvas, colorCyan);
        drawRanges(rangesOrange, canvas, colorOrange);
        drawRanges(rangesYellow, canvas, colorYellow);
        drawRanges(rangesPurple, canvas, colorPurple);

    }


}
