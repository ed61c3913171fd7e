package com.taltalia.mobile.engine.media;

public class MediaFileUtils2 {
}
