package com.taltalia.mobile.platform.mediasource;

public class MediaSourceOpener {
}
