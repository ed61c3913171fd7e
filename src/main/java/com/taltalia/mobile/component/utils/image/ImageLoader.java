package com.taltalia.mobile.component.utils.image;

public class ImageLoader {
}
