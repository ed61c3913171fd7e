/*
 * Passes the prepared player and the play image to the activity, which hides the image and sizes
 * the video view from the video's width and height.
 */
package com.taltalia.myeditor.editor.export.watermark;

import android.media.MediaPlayer;
import android.widget.ImageView;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    private final WatermarkVideoActivity activity;
    private final ImageView imageView;

    public PreparedListener(WatermarkVideoActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.activity.onVideoPrepared(imageView, mp);
    }
}
