package com.taltalia.myeditor.sns.gallery;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.taltalia.myeditor.common.MSize;

/**
 * Common part of the SNS galleries. The networks' sign-in SDKs are not part of this build, so
 * no account is ever signed in: every load reports onLoginRequired (on the main thread) unless
 * it was stopped first.
 */
abstract class BaseSnsGallery implements ISnsGallery {

    private final int snsType;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SnsGalleryInfoListener listener;
    private volatile boolean stopped;

    BaseSnsGallery(int snsType) {
        this.snsType = snsType;
    }

    @Override
    public void setSnsGalleryInfoListener(SnsGalleryInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void getAlbums(Activity activity, MSize maxSize) {
        load();
    }

    @Override
    public void getMediaData(Activity activity, String albumId, MSize maxSize) {
        load();
    }

    @Override
    public void stopFectchData() {
        stopped = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void load() {
        stopped = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SnsGalleryInfoListener l = listener;
                if (!stopped && l != null) {
                    l.onLoginRequired(snsType);
                }
            }
        });
    }
}
