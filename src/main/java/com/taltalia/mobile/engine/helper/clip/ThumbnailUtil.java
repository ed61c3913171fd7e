package com.taltalia.mobile.engine.helper.clip;

public class ThumbnailUtil {
}
