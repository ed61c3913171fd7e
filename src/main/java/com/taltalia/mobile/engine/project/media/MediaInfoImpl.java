package com.taltalia.mobile.engine.project.media;

public class MediaInfoImpl {
}
