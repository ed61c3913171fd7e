package com.taltalia.myeditor.editor.export.watermark;

import adxcore.lifecycle.x;

/**
 * Passes each value given to F on as an UploadResult; any other type fails the cast.
 */
class UploadResultObserver implements x {
    private final WatermarkVideoActivity activity;

    public UploadResultObserver(WatermarkVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void F(Object object) {
        WatermarkVideoActivity.deliverUploadResult(activity, (UploadResult) object);
    }
}
