package com.taltalia.myeditor.editor.slideshow.presenter;

public class SlidePresenter {
    public static SlidePresenter getInstance() { return null; }
}
