/*
 * Forwards clicks on the video view to the controller's handleClick, which toggles between pause
 * and play.
 */
package com.taltalia.myeditor.app.school.preview;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    private final TemplateVideoController controller;

    public ToggleClickListener(TemplateVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.handleClick(v);
    }
}
