/*
 * Forwards a click to the activity's onNextClick, which shows the uploading dialog and starts the
 * compress step.
 */
package com.taltalia.myeditor.editor.export.watermark;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    private final WatermarkVideoActivity activity;

    public NextClickListener(WatermarkVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onNextClick(v);
    }
}
