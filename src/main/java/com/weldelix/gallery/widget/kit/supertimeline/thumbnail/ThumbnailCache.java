/*
 * Serves timeline thumbnail bitmaps per source, returning at once a cached frame, the nearest
 * earlier cached frame or a substitute bitmap, and queuing a background load for any frame not
 * cached exactly. getThumbnail finds the source's ThumbnailTrack, which picks a still frame or a
 * second-aligned video/GIF frame by pool mode. Each miss becomes a FrameLoadTask on the shared
 * ThumbnailExecutor; the task fetches the bitmap from the ThumbnailProvider, stores it by file
 * path and frame time, and calls the source's onLoaded. Cache reads and writes lock the singleton,
 * and a bitmap is stored only when its file path already has a CacheEntry.
 */
package com.weldelix.gallery.widget.kit.supertimeline.thumbnail;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.widget.kit.supertimeline.thumbnail.model.BitMapPoolMode;
import com.weldelix.gallery.widget.kit.supertimeline.thumbnail.model.TimeLineBeanData;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

class ThumbnailCache {
    /**
     * Tracks keyed by source; getThumbnail and FrameLoadTask.run only act for sources that have an
     * entry here.
     */
    private ConcurrentHashMap<ThumbnailGenerator.ThumbnailSource, ThumbnailTrack> tracks = new ConcurrentHashMap<>();
    /**
     * Per-file caches keyed by TimeLineBeanData.filePath, which for clipType 2 is the engine id.
     */
    private ConcurrentHashMap<String, CacheEntry> cacheEntries = new ConcurrentHashMap<>();
    private ThumbnailExecutor scheduler;
    private ThumbnailProvider bitmapProvider;
    private Bitmap placeholderBitmap;
    private Bitmap crackedBitmap;
    private Bitmap emptyBitmap;

    private static volatile ThumbnailCache instance = null;

    /**
     * Returns null when the file has no entry. Otherwise isCached is true only for an exact hit on
     * time; a miss still hands back the nearest earlier whole-second frame, so callers can show it
     * while a load is queued.
     */
    private CacheResult lookupBitmap(String filepath, long time) {
        CacheEntry cacheEntry;
        CacheResult result;
        synchronized (ThumbnailCache.this) {
            cacheEntry = this.cacheEntries.get(filepath);
            if (cacheEntry == null) {
                return null;
            }

            Bitmap bitmap = cacheEntry.bitmaps.get(Long.valueOf(time));
            // 有对应缓存
            boolean isCached = true;
            if (bitmap == null) {
                // 没有精确缓存,尝试寻找最近缓存,000/1000*1000,101/1000*1000
                for (long t = time / 1000L * 1000L; t >= 0L; t -= 1000L) {
                    bitmap = cacheEntry.bitmaps.get(Long.valueOf(t));
                    if (bitmap != null) {
                        break;
                    }
                }
                // 没有缓存
                isCached = false;
            }

            result = new CacheResult(isCached, bitmap);

        }
        return result;
    }

    private void storeBitmap(String filepath, long time, Bitmap bitmap) {
        synchronized (ThumbnailCache.this) {
            // A null result from the provider is dropped, so a failed frame is requested again on
            // the next lookup.
            if (bitmap != null) {
                CacheEntry cacheEntry = this.cacheEntries.get(filepath);
                if (cacheEntry != null) {
                    cacheEntry.bitmaps.put(time, bitmap);
                    cacheEntry.times.add(Long.valueOf(time));
                    // Re-sorting after each insert keeps times ascending.
                    Collections.sort(cacheEntry.times);
                }
            }
        }
    }

    class CacheResult {
        boolean isCached;
        Bitmap bitmap;

        public CacheResult(boolean isCached, Bitmap bitmap) {
            this.isCached = isCached;
            this.bitmap = bitmap;
        }

    }

    class CacheEntry {
        ConcurrentHashMap<Long, Bitmap> bitmaps;
        List<Long> times;
    }

    class FrameLoadTask extends ThumbnailTask {
        public ThumbnailGenerator.ThumbnailSource item;
        private long frameTime;
        private long time;
        private String taskKey;
        private int level;

        public FrameLoadTask(ThumbnailGenerator.ThumbnailSource item, long time, long frameTime) {
            this.item = item;
            this.time = time;
            this.frameTime = frameTime;

            // Ranks frames by position: time 0 gives 5, multiples of 9000 give 3 (18000),
            // multiples of 3000 give 2 (6000), anything else 1 (4000).
            level = time == 0 ? 5 : (time % 9000 == 0) ? 3 : (time % 3000 == 0) ? 2 : 1;

            // Tasks for the same frame time and file share a key, e.g. "3000:/a.mp4".
            this.taskKey = frameTime + ":" + item.getTimeLineBeanData().filePath;

        }

        @Override
        public String getKey() {
            return taskKey;
        }

        @Override
        public int getLevel() {
            return level;
        }

        @Override
        public void run() {
            TimeLineBeanData timeLineBean = item.getTimeLineBeanData();
            CacheResult cacheResult = lookupBitmap(timeLineBean.filePath, frameTime);

            Bitmap result = null;

            // A nearest-earlier fallback does not count; only an exact hit skips the provider.
            if (cacheResult != null && cacheResult.isCached) {
                result = cacheResult.bitmap;
            }

            if (result == null) {
                if (bitmapProvider != null) {
                    result = bitmapProvider.getBitmapAt(timeLineBean, frameTime);
                }
                storeBitmap(timeLineBean.filePath, frameTime, result);
            }

            ThumbnailTrack track = tracks.get(item);
            if (track != null) {
                // While the scheduler still reports work for this source, onLoaded fires at most
                // once per 3000 ms so a burst of loads does not redraw on every frame; when no
                // work is reported it always fires and the timestamp is left unchanged.
                if (ThumbnailCache.this.scheduler.hasTask(item)) {
                    if (System.currentTimeMillis() - track.lastRequestTime <= 3000) {
                        return;
                    }
                    track.lastRequestTime = System.currentTimeMillis();
                }
                item.onLoaded();
            }
        }
    }

    class ThumbnailTrack {
        ThumbnailGenerator.ThumbnailSource item;
        TimeLineBeanData timeLineData;
        long lastRequestTime;
        ThumbnailCache cache;

        private void requestFrame(CacheResult cacheResult, long time, long frameTime) {
            // A fallback bitmap still queues a load because isCached is false. Errors from execute
            // are swallowed, leaving the caller on whatever it was given.
            if (cacheResult == null || !cacheResult.isCached) {
                try {
                    cache.scheduler.execute(cache.new FrameLoadTask(item, time, frameTime));
                } catch (Throwable t) {
                }
            }
        }

        private long alignToSecond(TimeLineBeanData timeLineBean, long time) {
            // Floors the provider's real frame time to a whole second, e.g. 2740 becomes 2000;
            // needs bitmapProvider to be set.
            return (cache.bitmapProvider.getFrameTime(timeLineBean, time) / 1000L) * 1000L;
        }

        /**
         * The time is ignored: a picture is always cached and loaded at frame 0. Clip type 1 gets
         * the empty bitmap and a missing file the cracked one.
         */
        private Bitmap getPicThumbnail() {
            File file = new File(timeLineData.filePath);
            if (timeLineData.clipType == 1) {
                return cache.getEmptyBitmap();
            } else if (file.exists()) {
                CacheResult cacheResult = cache.lookupBitmap(timeLineData.filePath, 0);
                requestFrame(cacheResult, 0, 0);
                if (cacheResult != null && cacheResult.bitmap != null) {
                    return cacheResult.bitmap;
                } else {
                    return cache.getPlaceholderBitmap();
                }
            } else {
                return cache.getCrackedBitmap();
            }
        }

        private Bitmap getVideoThumbnail(long time) {
            if (timeLineData.clipType == 1) {
                return cache.getEmptyBitmap();
            }

            // Rounds to the nearest second with exactly half rounding down: 1500 gives 1000, 1501
            // gives 2000.
            int s = (int) (time / 1000);
            int ms = (int) (time % 1000);

            if (ms > 500) {
                s++;
            }

            time = s * 1000;

            // Keeps the rounded time inside the clip: with total 5000, a request for 4800 rounds
            // to 5000 and becomes 4000.
            if (time >= item.getTotalTime()) {
                time = time - 1000;
            }

            long frameTime = alignToSecond(timeLineData, time);

            // Clip type 2 skips the file check since its path is an engine id, not a file.
            if (timeLineData.clipType == 2 || new File(timeLineData.filePath).exists()) {
                CacheResult cacheResult = cache.lookupBitmap(timeLineData.filePath, frameTime);
                requestFrame(cacheResult, time, frameTime);
                if (cacheResult != null && cacheResult.bitmap != null) {
                    return cacheResult.bitmap;
                } else {
                    return cache.getPlaceholderBitmap();
                }
            } else {
                return cache.getCrackedBitmap();
            }
        }

        Bitmap getFrame(long time) {
            // GIFs loop, so time wraps by the total length: total 2000 and time 4500 give 500; a
            // zero total pins it to 0 to avoid dividing by zero.
            if (item.getTimeLineBeanData().bitMapPoolMode == BitMapPoolMode.Gif) {
                if (item.getTotalTime() == 0) {
                    time = 0;
                } else {
                    time %= item.getTotalTime();
                }

            }
            switch (timeLineData.bitMapPoolMode) {
                case Pic:
                    return getPicThumbnail();
                case Gif:
                case Video:
                    return getVideoThumbnail(time);
                default:
                    return null;
            }
        }
    }

    private ThumbnailCache() {
        scheduler = new ThumbnailExecutor();
    }

    /**
     * Double-checked locking; the volatile field makes the fully built cache visible to other
     * threads.
     */
    static ThumbnailCache getInstance() {
        if (instance == null) {
            synchronized (ThumbnailCache.class) {
                if (instance == null) {
                    instance = new ThumbnailCache();
                }
            }
        }
        return instance;
    }

    /**
     * Loaded once from the provider and then reused; while no provider is set this returns null
     * and tries again on the next call, as do the two getters below.
     */
    private Bitmap getPlaceholderBitmap() {
        if (placeholderBitmap == null) {
            if (bitmapProvider != null) {
                placeholderBitmap = bitmapProvider.getBitmapByIndex(R.drawable.gallery_kit_super_timeline_ouc_default);
            }
        }
        return placeholderBitmap;
    }

    private Bitmap getCrackedBitmap() {
        if (crackedBitmap == null) {
            if (bitmapProvider != null) {
                crackedBitmap = bitmapProvider.getBitmapByIndex(R.drawable.gallery_kit_super_timeline_pic_default_crack);
            }
        }
        return crackedBitmap;
    }

    private Bitmap getEmptyBitmap() {
        if (emptyBitmap == null) {
            if (bitmapProvider != null) {
                emptyBitmap = bitmapProvider.getDefaultBitmap();
            }
        }
        return emptyBitmap;
    }

    /**
     * Sources with no data, an empty path or no registered track get the placeholder and no load
     * is queued.
     */
    Bitmap getThumbnail(ThumbnailGenerator.ThumbnailSource item, long time) {
        if (item.getTimeLineBeanData() == null || TextUtils.isEmpty(item.getTimeLineBeanData().filePath)) {
            return getPlaceholderBitmap();
        }

        ThumbnailTrack track = tracks.get(item);

        if (track != null) {
            return track.getFrame(time);
        } else {
            return getPlaceholderBitmap();
        }

    }

}
