/*
 * When playback completes, calls the activity's static handler to show the given play image again
 * so the video can be restarted.
 */
package com.taltalia.myeditor.editor.export.watermark;

import android.media.MediaPlayer;
import android.widget.ImageView;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    private final ImageView imageView;

    public CompletionListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        WatermarkVideoActivity.onVideoCompletion(imageView, mp);
    }
}
