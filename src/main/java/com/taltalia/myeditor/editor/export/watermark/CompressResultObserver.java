package com.taltalia.myeditor.editor.export.watermark;

import adxcore.lifecycle.x;

/**
 * Passes each value given to F on as a CompressResult; any other type fails the cast.
 */
class CompressResultObserver implements x {
    private final WatermarkVideoActivity activity;

    public CompressResultObserver(WatermarkVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void F(Object object) {
        WatermarkVideoActivity.deliverCompressResult(activity, (CompressResult) object);
    }
}
