/*
 * Implements both SlideItemListener callbacks as empty methods, so a subclass overrides only the
 * events it needs.
 */
package com.taltalia.myeditor.editor.slideshow.listener;

import com.taltalia.myeditor.editor.slideshow.model.SlideModel;

public class SlideCallbackAdapter implements SlideItemListener {

    @Override
    public void onSlideSelected(int position, SlideModel item) {

    }

    @Override
    public void onSlideReselected(int position, SlideModel item) {

    }
}
