package com.taltalia.mobile.component.imageview.util;

public class ImageViewUtil {
}
