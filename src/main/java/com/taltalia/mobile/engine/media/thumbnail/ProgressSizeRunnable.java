package com.taltalia.mobile.engine.media.thumbnail;

public class ProgressSizeRunnable {
}
