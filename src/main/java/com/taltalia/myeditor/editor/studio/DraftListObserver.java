/*
 * Forwards each LiveData update of the draft list to MultiDraftEditActivity.onDraftsLoaded,
 * passing the value on as a raw List without checking its type.
 */
package com.taltalia.myeditor.editor.studio;

import androidx.lifecycle.Observer;

import java.util.List;

/**
 * 草稿列表数据变化时转发给 MultiDraftEditActivity 处理
 */
class DraftListObserver implements Observer {
    private final MultiDraftEditActivity activity;

    public DraftListObserver(MultiDraftEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object drafts) {
        activity.onDraftsLoaded((List) drafts);
    }
}
