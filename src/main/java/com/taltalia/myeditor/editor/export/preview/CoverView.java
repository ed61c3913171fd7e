/*
 * Callbacks CoverController uses to report the cover frame size and display the saved cover image.
 */
package com.taltalia.myeditor.editor.export.preview;

import android.widget.ImageView;

import com.taltalia.myeditor.common.controller.MvpView;

public interface CoverView extends MvpView {

    void showCover(ImageView imageView, String coverUrl);

    void onCoverSizeChanged(int width, int height);
}
