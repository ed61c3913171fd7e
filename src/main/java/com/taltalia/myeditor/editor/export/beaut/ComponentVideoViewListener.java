/*
 * Adapts ExportVideoView callbacks to the export component. Video size changes resize its progress
 * bar, and a tap first dismisses the success view.
 */
package com.taltalia.myeditor.editor.export.beaut;

import android.view.View;

import com.taltalia.myeditor.common.MSize;

class ComponentVideoViewListener implements ExportVideoView.ViewCallback {

    final BeautExportComponent component;

    ComponentVideoViewListener(BeautExportComponent context) {
        component = context;
    }

    @Override
    public void onVideoSizeChanged(final MSize size) {
        // Posted to the progress layout's queue, so the resize runs later on the UI thread instead
        // of inside the callback.
        component.progressLayout.post(new ExportComponentSizeRunnable(this, size));
    }

    final void updateProgressSize(MSize size) {
        component.progressLayout.resizeProgressBar(size);
    }

    @Override
    public boolean shouldHandleClick(View v) {
        // Returns true to consume the tap when it only hides a visible success view.
        if (component.successView.getVisibility() == View.VISIBLE) {
            component.successView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

}
