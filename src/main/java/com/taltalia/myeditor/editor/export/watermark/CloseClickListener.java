/*
 * Forwards each click on its view to the watermark activity's onCloseClick, which finishes the
 * activity.
 */
package com.taltalia.myeditor.editor.export.watermark;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    private final WatermarkVideoActivity activity;

    public CloseClickListener(WatermarkVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onCloseClick(v);
    }
}
