package com.taltalia.mobile.engine.storyboard.utils;

public class ThumbnailManagerUtils {
}
