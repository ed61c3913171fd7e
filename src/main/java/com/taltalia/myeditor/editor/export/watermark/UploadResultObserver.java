/*
 * LiveData observer that casts each emitted value to UploadResult and hands it to the activity,
 * which closes the dialog, posts the result, and then finishes or shows an error.
 */
package com.taltalia.myeditor.editor.export.watermark;

import androidx.lifecycle.Observer;

class UploadResultObserver implements Observer {
    private final WatermarkVideoActivity activity;

    public UploadResultObserver(WatermarkVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object object) {
        WatermarkVideoActivity.deliverUploadResult(activity, (UploadResult) object);
    }
}
