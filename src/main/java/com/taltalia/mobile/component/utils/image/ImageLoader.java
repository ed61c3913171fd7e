package com.taltalia.mobile.component.utils.image;

/**
 * Same loader as ImageLoader2 (its twin under the older name): loadUrl, loadUrlWithTransform,
 * loadWithPlaceholder ... are inherited from it.
 */
public class ImageLoader extends ImageLoader2 {
}
