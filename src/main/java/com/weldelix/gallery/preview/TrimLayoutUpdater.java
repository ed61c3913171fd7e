/*
 * Runnable that calls updateCropSize; initView posts it to the player view so crop sizing is
 * deferred to the message queue.
 */
package com.weldelix.gallery.preview;

class TrimLayoutUpdater implements Runnable {
    private final VideoTrimActivity activity;

    public TrimLayoutUpdater(VideoTrimActivity actv) {
        activity = actv;
    }

    @Override
    public void run() {
        activity.updateCropSize();
    }
}
