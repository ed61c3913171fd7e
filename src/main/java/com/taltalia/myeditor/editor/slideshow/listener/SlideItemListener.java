/*
 * Declares two callbacks, each receiving a slide's position and its SlideModel: one for selecting
 * and one for reselecting.
 */
package com.taltalia.myeditor.editor.slideshow.listener;

import com.taltalia.myeditor.editor.slideshow.model.SlideModel;

public interface SlideItemListener {

    public void onSlideSelected(int position, SlideModel item);

    public void onSlideReselected(int position, SlideModel item);
}
