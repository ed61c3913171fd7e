/*
 * Shared media-player prepared listener that hands each prepared player to
 * HomeHelpViewDarkType.enableLooping. The single INSTANCE holds no state, so it can serve every
 * player.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public static final VideoPreparedListener INSTANCE = new VideoPreparedListener();

    public VideoPreparedListener() {
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        HomeHelpViewDarkType.enableLooping(mediaPlayer);
    }
}
