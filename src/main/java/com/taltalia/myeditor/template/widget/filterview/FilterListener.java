package com.taltalia.myeditor.template.widget.filterview;

import android.graphics.Bitmap;

import com.taltalia.myeditor.template.widget.filter.FilterChildClick;
import com.taltalia.myeditor.template.widget.filter.FilterParentClick;

/**
 * Clicks of the filter list (see FilterParentViewHolder and FilterChildViewHolder), and the
 * cover of a filter template the child rows ask for.
 */
public interface FilterListener {
    void onSingleParentClicked(FilterParentClick click);

    /** A downloaded group is about to expand. */
    void onExpandParentClicked(FilterParentClick click);

    /** A group that is not downloaded yet was tapped; the holder has marked it downloading. */
    void onDownloadParentClicked(FilterParentClick click);

    void onLockedParentClicked(FilterParentClick click);

    void onStoreClicked();

    void onChildClicked(FilterChildClick click);

    /** The cover of the filter template, or null when there is none. */
    Bitmap getTemplateCover(long templateId);
}
