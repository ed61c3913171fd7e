/*
 * LiveData observer that casts each emitted value to CompressResult and hands it to the activity,
 * which then uploads or shows an error.
 */
package com.taltalia.myeditor.editor.export.watermark;

import androidx.lifecycle.Observer;

class CompressResultObserver implements Observer {
    private final WatermarkVideoActivity activity;

    public CompressResultObserver(WatermarkVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object object) {
        WatermarkVideoActivity.deliverCompressResult(activity, (CompressResult) object);
    }
}
