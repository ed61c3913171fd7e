package com.taltalia.myeditor.sns.gallery;

import android.app.Activity;

import com.taltalia.myeditor.common.MSize;

/**
 * The photo albums of one social network account (Facebook 28, Instagram 31), as the explorer's
 * album page lists them. Results go to the SnsGalleryInfoListener.
 */
public interface ISnsGallery {

    void setSnsGalleryInfoListener(SnsGalleryInfoListener listener);

    /** Loads the account's albums; items wider or taller than maxSize are scaled down. */
    void getAlbums(Activity activity, MSize maxSize);

    /** Loads the media of one album. */
    void getMediaData(Activity activity, String albumId, MSize maxSize);

    /** Stops a running load; no result is reported for it afterwards. */
    void stopFectchData();
}
