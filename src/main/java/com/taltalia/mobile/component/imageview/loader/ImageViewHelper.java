package com.taltalia.mobile.component.imageview.loader;

public class ImageViewHelper {
}
