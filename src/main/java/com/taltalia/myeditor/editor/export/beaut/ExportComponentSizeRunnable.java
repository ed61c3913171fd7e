/*
 * Stores an MSize at construction so the progress-size update on the component can run later,
 * whenever this runnable is executed.
 */
package com.taltalia.myeditor.editor.export.beaut;

import com.taltalia.myeditor.common.MSize;

class ExportComponentSizeRunnable implements Runnable {
    private final ComponentVideoViewListener component;
    private final MSize size;

    public ExportComponentSizeRunnable(ComponentVideoViewListener component, MSize size) {
        this.component = component;
        this.size = size;
    }

    @Override
    public void run() {
        component.updateProgressSize(size);
    }
}
