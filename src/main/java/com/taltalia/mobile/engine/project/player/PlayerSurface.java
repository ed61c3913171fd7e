/*
 * Preview surface the player draws into. It reports readiness and preview dimensions, maps sizes
 * or points to Rects, exposes the SurfaceHolder, and accepts a PlayerListener for play start and
 * stop.
 */
package com.taltalia.mobile.engine.project.player;

import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.taltalia.mobile.engine.entity.VeMSize;

public interface PlayerSurface {

     boolean isPreviewReady();


     Rect getRectFor(VeMSize duration, int playerWidth,int playerHeight);


     Rect getRectAtPoint(int posX, int posY);


     int getPreviewWidth();


     int getPreviewHeight();


     int getSHeight();


     SurfaceHolder getSurfaceHolder();
    void setIPlayerListener(PlayerListener listener);


    interface PlayerListener {


        void onPlayStart();


        void onPlayStop();

    }
}
