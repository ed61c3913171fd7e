/*
 * Stateless click listener with one shared instance; each click hands the clicked view to
 * ExportProgressLayout.showFeedbackThanks.
 */
package com.taltalia.myeditor.editor.export.beaut;

import android.view.View;

class DefaultProgressClickListener implements View.OnClickListener {
    public static final DefaultProgressClickListener INSTANCE = new DefaultProgressClickListener();

    public DefaultProgressClickListener() {
    }

    @Override
    public void onClick(View view) {
        ExportProgressLayout.showFeedbackThanks(view);
    }
}
