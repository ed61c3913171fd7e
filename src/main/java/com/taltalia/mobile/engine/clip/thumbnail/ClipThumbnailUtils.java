package com.taltalia.mobile.engine.clip.thumbnail;

public class ClipThumbnailUtils {
}
