/*
 * Callbacks a presenter uses to drive the extraction page: play button state, playback time,
 * preview, load progress, player size and host activity.
 */
package com.taltalia.myeditor.explorer.extract;

import android.app.Activity;

import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.controller.MvpView;

public interface ExtractView extends MvpView {
    void setPlayButtonSelected(boolean isSelected);
    void setPlaybackTime(int time);
    void clearPreview();
    void onLoadProgress(int progress);
    MSize getPlayerSize();
    Activity getHostActivity();
}
