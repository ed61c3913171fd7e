/*
 * Passes adapter clicks back to the owning TransitionRecyclerView: each selection goes unchanged
 * to selectTransition, which updates the purchase overlay.
 */
package com.taltalia.myeditor.editor.clipedit.transition.recycler;

import com.taltalia.myeditor.editor.clipedit.transition.TransitionInfo;

class TransitionCallbackAdapter implements TransitionAdapter.ItemSelectListener {
    private final TransitionRecyclerView view;

    public TransitionCallbackAdapter(TransitionRecyclerView view) {
        this.view = view;
    }

    @Override
    public void onItemSelected(int index, TransitionInfo item) {
        view.selectTransition(index, item);
    }
}
