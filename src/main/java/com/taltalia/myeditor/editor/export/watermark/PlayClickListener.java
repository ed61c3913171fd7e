/*
 * Forwards a click to the activity's onPlayClick, which hides the clicked view and starts video
 * playback.
 */
package com.taltalia.myeditor.editor.export.watermark;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    private final WatermarkVideoActivity activity;

    public PlayClickListener(WatermarkVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onPlayClick(v);
    }
}
