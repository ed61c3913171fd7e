/*
 * Orders MediaItem objects for sorting. Sort type 2 orders by ascending date, 3 by descending
 * date, and any other value by title through a Chinese-locale Collator. The raw compare casts both
 * arguments and hands them to compareItems.
 */
package com.taltalia.myeditor.explorer.scan;

import com.taltalia.myeditor.videoeditor.model.MediaItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class MediaItemComparator implements Comparator{
    int sortType = 0;

    public MediaItemComparator(int sortType) {
        this.sortType = sortType;
    }

    public int compareItems(MediaItem left, MediaItem right) {
        // A null on either side compares as equal to anything.
        if (left == null || right == null)
            return 0;

        if (left == right)
            return 0;
        if (sortType == 2) {
            if (left.date == right.date)
                return 0;
            // Example: dates 5 and 9 give -1, so the earlier item sorts first.
            return (left.date > right.date) ? 1 : -1;
        } else if (sortType == 3) {
            if (left.date == right.date)
                return 0;
            // Inverted test: dates 5 and 9 give 1 here, putting the later item first.
            return (left.date < right.date) ? 1 : -1;
        } else {
            Collator cmp = null;
            try {
                cmp = Collator.getInstance(Locale.CHINA);
            } catch (Exception e) {
            }

            // With no collator available, or with either title null, the items compare as equal.
            if (cmp == null || left.title == null || right.title == null)
                return 0;

            if (cmp.compare(left.title, right.title) == 0)
                return 0;
            return (cmp.compare(left.title, right.title) > 0) ? 1 : -1;
        }

    }

    @Override
    public int compare(Object leftRaw, Object rightRaw) {
        MediaItem left = (MediaItem) leftRaw;
        MediaItem right = (MediaItem) rightRaw;
        return compareItems(left, right);
    }
}
