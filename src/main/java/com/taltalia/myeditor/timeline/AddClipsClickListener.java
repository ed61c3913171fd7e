/*
 * On click, builds a list of two TrimRange values, one starting at 0 and one at 70000, each with
 * trim duration 100 and length 50000.
 */
package com.taltalia.myeditor.timeline;

import android.view.View;

import com.taltalia.myeditor.timeline.fixed.trim.TrimRange;

import java.util.ArrayList;

public final class AddClipsClickListener implements View.OnClickListener {
    AddClipsClickListener() {
    }

    @Override
    public void onClick(View v) {
        ArrayList filesToAdd = new ArrayList<>();
        TrimRange range1 = new TrimRange();
        range1.startTime = (long) 0;
        range1.trimDuration = (long) 100;
        range1.length = (long) 50000;
        filesToAdd.add(range1);
        // A fresh object is assigned so the second entry does not share state with the first,
        // which is already in the list.
        range1 = new TrimRange();
        range1.startTime = (long) 70000;
        range1.trimDuration = (long) 100;
        range1.length = (long) 50000;
        filesToAdd.add(range1);
    }
}
