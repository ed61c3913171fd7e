package com.taltalia.myeditor.common.bitmapfun;

import com.taltalia.myeditor.common.ResultListener;

import java.util.Random;

/**
 * 图片抓取功能
 */

public class ImageFetcher extends ImageResizer {
    /**
     * Seeded with the current time, so sequences differ between runs.
     */
    private static Random random = new Random(System.currentTimeMillis());

    private static DiskLruCache diskCache = null;
    private static ImageFetcherHttpListener httpListener = null;

    public interface ImageFetcherHttpListener {
    }

    /**
     * Static, so one listener serves all fetchers, and each call replaces the previous one.
     */
    public static void setFetcherHttpListener(ImageFetcherHttpListener listener) {
        httpListener = listener;
    }

    private static ResultListener resultListener = null;

    
}
