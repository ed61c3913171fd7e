package com.taltalia.mobile.component.utils.image;

/**
 * Same loader as ImageLoader2 (its twin under another name): loadWithPlaceholder, loadUrl ... are
 * inherited from it.
 */
public class ImageLoadHelper extends ImageLoader2 {
}
