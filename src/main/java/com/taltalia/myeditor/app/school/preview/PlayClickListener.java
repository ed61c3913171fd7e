/*
 * Play-button handler: each click asks the page's controller to start playback, or to pause it if
 * it is already playing, then reports a "click" event.
 */
package com.taltalia.myeditor.app.school.preview;

import android.view.View;

final class PlayClickListener implements android.view.View.OnClickListener {
    final TemplateVideoController controller;

    PlayClickListener(TemplateVideoController templateVideoController) {
        this.controller = templateVideoController;
    }

    public final void onClick(View view) {
        this.controller.startPlaybackIfReady();
        this.controller.reportEvent("click");
    }
}
