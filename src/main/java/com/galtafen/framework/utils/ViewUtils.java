package com.galtafen.framework.utils;

/**
 * The framework's view animations (see {@link com.galtafen.framework.anim.ViewUtils}) under this
 * package's name.
 */
public class ViewUtils extends com.galtafen.framework.anim.ViewUtils {
    protected ViewUtils() {
    }
}
