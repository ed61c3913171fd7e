package com.taltalia.myeditor.editor.studio;

import androidx.lifecycle.Observer;

import java.util.List;

/**
 * Forwards the ids removed by a delete to MultiDraftEditActivity, which then closes.
 */
class ProjectNameEvent implements Observer<List<Long>> {
    private final MultiDraftEditActivity activity;

    ProjectNameEvent(MultiDraftEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<Long> deleted) {
        activity.onDeleteComplete(deleted);
    }
}
