package com.taltalia.myeditor.common.utils;

import com.taltalia.myeditor.common.model.Range;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Arithmetic on time ranges of a timeline.
 */
public class RangeUtils {

    /**
     * Free length from start up to the next range that begins after start, or up to the total
     * duration; 0 when start lies inside a range or past the end.
     */
    public static int getAvailableLen(List<Range> ranges, int start, int duration) {
        if (start < 0 || start >= duration) {
            return 0;
        }
        int end = duration;
        if (ranges != null) {
            for (Range r : ranges) {
                if (r == null) {
                    continue;
                }
                if (start >= r.getmPosition() && start < r.getLimitValue()) {
                    return 0;
                }
                if (r.getmPosition() > start && r.getmPosition() < end) {
                    end = r.getmPosition();
                }
            }
        }
        return end - start;
    }

    /**
     * The union of the ranges: sorted, with overlapping or touching ranges merged.
     */
    public static List<Range> getRangesWithoutIntersection(List<Range> ranges) {
        List<Range> result = new ArrayList<>();
        if (ranges == null || ranges.isEmpty()) {
            return result;
        }
        List<Range> sorted = new ArrayList<>();
        for (Range r : ranges) {
            if (r != null && r.getmTimeLength() > 0) {
                sorted.add(new Range(r));
            }
        }
        Collections.sort(sorted, new Comparator<Range>() {
            @Override
            public int compare(Range a, Range b) {
                return Integer.compare(a.getmPosition(), b.getmPosition());
            }
        });
        Range current = null;
        for (Range r : sorted) {
            if (current == null) {
                current = r;
            } else if (r.getmPosition() <= current.getLimitValue()) {
                int limit = Math.max(current.getLimitValue(), r.getLimitValue());
                current.setmTimeLength(limit - current.getmPosition());
            } else {
                result.add(current);
                current = r;
            }
        }
        if (current != null) {
            result.add(current);
        }
        return result;
    }
}
