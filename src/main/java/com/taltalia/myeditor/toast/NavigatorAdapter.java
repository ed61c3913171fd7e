/*
 * Each style holds one ToastAnimation built when the enum loads: Slide passes true to add the
 * slide, while Standard only fades.
 */
package com.taltalia.myeditor.toast;

/**
 * Animation styles of the tips.
 */
public enum NavigatorAdapter {
    Standard(false),
    Slide(true);

    private final ToastAnimation animation;

    NavigatorAdapter(boolean slide) {
        this.animation = new ToastAnimation(slide);
    }

    public ToastAnimation getAnimation() {
        return animation;
    }
}
