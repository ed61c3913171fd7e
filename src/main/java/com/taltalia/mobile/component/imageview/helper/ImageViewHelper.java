package com.taltalia.mobile.component.imageview.helper;

public class ImageViewHelper {
}
