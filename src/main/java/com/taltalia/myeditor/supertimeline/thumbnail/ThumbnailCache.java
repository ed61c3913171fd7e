/*
 * Keeps a single process-wide cache of timeline thumbnails, with bitmaps grouped by media file
 * path and decoded frames kept in a per-file map keyed by whole-second timestamps. Each registered
 * ThumbnailTask gets a ThumbnailLoader. A draw-time getBitmap call returns the nearest cached
 * frame or a placeholder at once, and queues a FrameTask on the executor for any frame not cached
 * exactly. A finished FrameTask stores its bitmap and calls startTask on the task and on every
 * equal registered task. setProvider must come first, since every decode and placeholder comes
 * from the provider. release discards all state and the singleton itself.
 */
package com.taltalia.myeditor.supertimeline.thumbnail;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.thumbnail.model.BitMapPoolMode;
import com.taltalia.myeditor.supertimeline.thumbnail.model.TimeLineBeanData;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class ThumbnailCache {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built cache.
     */
    private static volatile ThumbnailCache instance;

    /**
     * Null until setProvider and again after release; while null, decodes yield nothing and
     * placeholder getters return null.
     */
    private ThumbnailSource provider;//提供视频信息

    private ThumbnailExecutor executor; //任务执行器

    private Bitmap defaultBitmap;
    private Bitmap crackBitmap;
    private Bitmap blankBitmap;

    //key-loader对
    private ConcurrentHashMap<ThumbnailManager.ThumbnailTask, ThumbnailLoader> loaders;

    //存放每个文件的缓存块
    private ConcurrentHashMap<String, FileEntry> entries;

    /**
     * Private so the only way to get an instance is getInstance; both maps start empty and the
     * executor lives as long as the instance.
     */
    private ThumbnailCache() {
        loaders = new ConcurrentHashMap<>();
        entries = new ConcurrentHashMap<>();
        executor = new ThumbnailExecutor();
    }

    /**
     * 删除与指定文件路径（key）关联的缓存条目（FileEntry），但该删除只在关联的ThumbnailTask数量为0时执行
     *
     * @param key 缓存条目的唯一标识符
     */
    private void evictIfUnused(String key) {
        // Re-reads refCount at eviction time, so a task added again during the delayed path in
        // removeItem keeps the entry alive; any exception is swallowed so a background eviction
        // cannot crash.
        try {
            //检查entries是否为null
            if (entries == null) return;

            //获取与当前key关联的FileEntry
            FileEntry fileEntry = entries.get(key);

            // FileEntry不为null、也就是说存在与当前文件关联的缓存条目（FileEntry）且
            // 与该FileEntry关联的所有ThumbnailTask已经没有引用指向，说明当前FileEntry条目无用，从ConcurrentHashMap<String, FileEntry>中删除
            if (fileEntry != null && fileEntry.refCount.get() <= 0) {

                //从ThumbnailCache的ConcurrentHashMap<String, FileEntry>中移除key以及对应的FileEntry
                entries.remove(key);

                //如果provider不为空，（也就是说存在provider--ThumbnailSource）
                if (provider != null){
                    //通知provider移除与此key相关联的内容
                    provider.removeTasksByKey(key);
                }
            }
        } catch (Throwable ignore) {

        }
    }

    /**
     * One entry per file path, shared by all tasks on that file; refCount goes up in addItem and
     * down in removeItem.
     */
    class FileEntry {
        //FileEntry关联了多个ThumbnailTask，所以计算引用数
        AtomicInteger refCount;

        //Value类型为Bitmap，存放了一个无序的、线程安全的、键和值都不能为空的哈希表实现
        ConcurrentHashMap<Long, Bitmap> bitmaps;

        //已缓存Bitmap的时间戳（保持有序）
        List<Long> timestamps;

        /**
         * The bitmap map and timestamp list are filled only by cacheBitmap, under the cache
         * monitor.
         */
        FileEntry() {
            this.refCount = new AtomicInteger();
            this.bitmaps = new ConcurrentHashMap<>();
            this.timestamps = Collections.synchronizedList(new ArrayList<>());
        }
    }

    /**
     * 从缓存中获取与参数对应的 Bitmap
     *
     * @param key     缓存的标识符
     * @param maxTime 请求的最大时间戳
     * @return 缓存查询结果
     */
    private CacheResult lookupCache(String key, long maxTime) {
        // Returns null when the file has no entry, for example when it was never added or was
        // already evicted; callers treat null like a miss.
        synchronized (this) {
            FileEntry entry = entries.get(key);
            if (entry == null) {
                return null;
            }
            boolean isCached = true;
            // 尝试从缓存中获取精确时间戳的 Bitmap
            Bitmap bitmap = entry.bitmaps.get(maxTime);
            if (bitmap == null) {
                // 精确时间戳未找到对应的 Bitmap，毫秒缓存时间步长1000
                long cacheTime = maxTime / 1000 * 1000;
                while (cacheTime >= 0) {
                    bitmap = entry.bitmaps.get(cacheTime);
                    if (bitmap != null) {
                        break;
                    }
                    cacheTime -= 1000;
                }
                // Even when an earlier frame is found, the result is marked not cached, so
                // loadIfNotCached still queues a decode for the exact time while the older frame
                // is drawn meanwhile.
                isCached = false;
            }
            return new CacheResult(isCached, bitmap);
        }
    }

    /**
     * isCached is true only on an exact timestamp hit; bitmap may be an earlier frame or null.
     */
    class CacheResult {
        boolean isCached;
        Bitmap bitmap;

        public CacheResult(boolean isCached, Bitmap bitmap) {
            this.isCached = isCached;
            this.bitmap = bitmap;
        }
    }


    /**
     * 缓存指定时间戳的 Bitmap
     *
     * @param key  缓存的标识符
     * @param maxTime 时间戳
     * @param bitmap  Bitmap
     */
    private void cacheBitmap(String key, long maxTime, Bitmap bitmap) {
        // Null bitmaps are dropped, and so are decodes that finish after the file entry was
        // evicted, so a removed file is not filled again.
        synchronized (this) {
            if (bitmap == null) {
                return;
            }
            FileEntry entry = entries.get(key);
            if (entry == null) {
                return;
            }
            entry.bitmaps.put(maxTime, bitmap);
            entry.timestamps.add(maxTime);
            // Sorting after every insert keeps timestamps in ascending order.
            Collections.sort(entry.timestamps);
        }
    }

    /**
     * 生成指定ThumbnailTask的Key
     * 由item的类名与其哈希码拼接而成
     *
     * @param item ThumbnailTask
     * @return key
     */
    private String keyOf(ThumbnailManager.ThumbnailTask item) {
        // Built from the task's hashCode, so tasks with equal hash codes share this key; the
        // executor uses it to cancel a task's queued work in removeItem.
        return item.getClass().getSimpleName() + "_" + item.hashCode();
    }

    /**
     * Lazily creates the singleton with double-checked locking on the class object.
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
     * Loaded once from the provider and kept until release; returns null if no provider is set
     * yet.
     */
    private Bitmap getDefaultBitmap() {
        if (defaultBitmap == null && provider != null) {
            defaultBitmap = provider.getBitmapAt(R.drawable.super_timeline_ouc_default);
        }
        return defaultBitmap;
    }

    private Bitmap getCrackBitmap() {
        if (crackBitmap == null && provider != null) {
            crackBitmap = provider.getBitmapAt(R.drawable.super_timeline_pic_default_crack);
        }
        return crackBitmap;
    }

    private Bitmap getBlankBitmap() {
        if (blankBitmap == null && provider != null) {
            blankBitmap = provider.getEmptyBitmap();
        }
        return blankBitmap;
    }

    /**
     * 根据Task的TimeLine时间信息、参数given为当前方格经过的时间、获取其Bitmap
     *
     * @param item  ThumbnailTask
     * @param given 当前的时间
     * @return Thumbnail Bitmap
     */
    Bitmap getBitmap(ThumbnailManager.ThumbnailTask item, long given) {
        // Tasks without a file path, or not yet registered through addItem, get the default
        // placeholder.
        if (item.getTimeLineBeanData()==null || TextUtils.isEmpty(item.getTimeLineBeanData().filePath)){
            return getDefaultBitmap();
        }

        ThumbnailLoader loader = loaders.get(item);
        if (loader != null) {
            return loader.getBitmap(given);
        } else {
            return getDefaultBitmap();
        }
    }

    void setProvider(ThumbnailSource provider) {
        this.provider = provider;
    }

    /**
     * 将一个ThumbnailTask添加到缓存中
     *
     * @param item ThumbnailTask
     */
    void addItem(ThumbnailManager.ThumbnailTask item) {
        // Repeat adds return early so refCount is counted once per task; creating the loader
        // queues the task's first frame decode at time 0.
        synchronized (this) {
            if (item.getTimeLineBeanData()==null || TextUtils.isEmpty(item.getTimeLineBeanData().filePath)){
                return;
            }

            if (loaders.containsKey(item)) {//已经添加了，无需再次添加
                return;
            }

            //创建ThumbnailLoader并且添加到loaders集合中
            loaders.put(item, new ThumbnailLoader(item));

            //获取当前ThumbnailTask对应的视频文件（每个视频文件仅对应一个缓存条目）
            FileEntry entry = entries.get(item.getTimeLineBeanData().filePath);
            if (entry == null) {
                //如果该文件在缓存中没有对应缓存条目，则创建缓存条目并且加入到entries中
                entry = new FileEntry();
                // Entries are keyed by file path, so tasks on the same file share decoded frames.
                entries.put(item.getTimeLineBeanData().filePath, entry);
            }
            //用于统计有多个ThumbnailTask使用该FileEntry文件
            entry.refCount.incrementAndGet();
        }
    }

    /**
     * 从缓存中删除一个ThumbnailTask
     *
     * @param item      ThumbnailTask
     * @param immediate 是否立即删除该item关联的图像缓存，否则延时删除
     */
    void removeItem(ThumbnailManager.ThumbnailTask item, boolean immediate) {
        // The order matters: drop the loader so later FrameTasks skip notifying this task, cancel
        // its queued work by keyOf, then release its reference on the file entry.
        synchronized (this) {
            if (item.getTimeLineBeanData()==null || TextUtils.isEmpty(item.getTimeLineBeanData().filePath)){
                return;
            }

            if (!loaders.containsKey(item)) {//不存在当前ThumbnailTask，直接返回
                return;
            }

            //从loaders中删除图像加载对
            loaders.remove(item);

            //从执行器中移除与当前Task关联的任务
            executor.removeByKey(keyOf(item));

            //根据TimeLineBean的信息找到存储数据的缓存条目
            FileEntry entry = entries.get(item.getTimeLineBeanData().filePath);
            if (entry != null) {
                //删除FileEntry条目中的引用（该引用用于计算ThumbnailTask使用FileEntry的数量）
                entry.refCount.decrementAndGet();

                if (!(entry.refCount.get() > 0)){//引用数小于等于0，说明无ThumbnailTask使用该FileEntry
                    //获取键
                    String k = item.getTimeLineBeanData().filePath;
                    // With immediate false, eviction waits 2000 ms on the io scheduler; if an
                    // addItem for the same file runs in between, refCount is back above zero and
                    // evictIfUnused keeps the bitmaps.
                    if (immediate) {
                        //立即删除对应的缓存图片
                        evictIfUnused(k);
                    } else {
                        //延时删除
                        Observable.just(true).subscribeOn(Schedulers.io())
                                .delay(2000, TimeUnit.MILLISECONDS)
                                .observeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Boolean value) {
                                        // Runs on an io thread after the delay.
                                        evictIfUnused(k);
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }
            }

        }
    }

    /**
     * 从指定简单时间信息中Decode当前视频或图片的DrawBitmap
     *
     * @param timeLineBeanData TimeLineBeanData
     * @param cb               获取到DrawBitmap回调
     * @param time             当前时间
     */
    void loadBitmap(final TimeLineBeanData timeLineBeanData,
                    final ThumbnailManager.ThumbnailCallback cb, long time) {
        // Unlike getBitmap, an empty path throws here, and the decode bypasses the cache and goes
        // straight to the callback.
        if (TextUtils.isEmpty(timeLineBeanData.filePath)) {
            throw new IllegalArgumentException("不能为空");
        }

        switch (timeLineBeanData.bitMapPoolMode) {
            case Video:
            case Gif:
                executor.execute(new DecodeTask(timeLineBeanData, cb, time));
                break;
            // Still images decode at time 0 whatever time was passed.
            case Pic:
                executor.execute(new DecodeTask(timeLineBeanData, cb, 0));
                break;
            default:
                // Any other mode calls back with null on the caller's thread.
                cb.onBitmapReady(null);
        }
    }

    /**
     * 将任务提交到任务队列以及线程池执行
     *
     * @param task 任务
     */
    void submit(PrioritizedTask task) {
        // Failures while submitting are swallowed, and the call is ignored if there is no
        // executor.
        if (executor != null) {
            try {
                executor.execute(task);
            } catch (Throwable ignore) {
            }
        }
    }


    /**
     * 加载器，用于加载指定ThumbnailTask的Bitmap
     */
    class ThumbnailLoader {
        /**
         * Captured once at construction; file path, clip type and mode are read from this copy
         * afterwards.
         */
        TimeLineBeanData data;
        ThumbnailManager.ThumbnailTask item;
        /**
         * Starts at 0, so the first throttled notification in FrameTask.run always passes the
         * three-second check.
         */
        long lastSubmitTime;

        /**
         * @param item ThumbnailTask
         */
        ThumbnailLoader(final ThumbnailManager.ThumbnailTask item) {
            // Queues the first frame at time 0 so the cell has an image soon after being added;
            // any error is swallowed.
            this.item = item;
            this.data = item.getTimeLineBeanData();
            try {
                //将时间转为合适的时间（整秒），毫秒缓存时间步长设置为1000
                long frameTime = resolveTime(data, 0);
                executor.execute(new FrameTask(item, 0, frameTime));
            } catch (Throwable ignore) {
            }
        }

        /**
         * 异步缓存Bitmap
         *
         * @param cacheResult CacheResult
         * @param time time
         * @param frameTime 当前时间戳
         */
        private void loadIfNotCached(CacheResult cacheResult, final long time, final long frameTime) {
            // Queues a decode when the file has no entry or the hit was not exact.
            if (cacheResult == null || !cacheResult.isCached) {
                try {
                    //创建异步任务，并交给executor异步去缓存Bitmap
                    executor.execute(new FrameTask(item, time, frameTime));
                } catch (Throwable ignore) {
                }
            }
        }


        /**
         * 获取视频关键帧
         *
         * @param data TimeLineBeanData
         * @param time 缓存时间点
         * @return 时间
         */
        private long resolveTime(TimeLineBeanData data, long time) {
            // Truncates the provider's frame time to a whole second, for example 2750 to 2000, so
            // it matches the one-second steps lookupCache walks; it is 0 without a provider.
            if (provider != null) {
                //将时间转为合适的关键帧时间（整秒），毫秒缓存时间步长设置为1000
                return provider.computeFrameTime(data, time) / 1000 * 1000;
            }
            return 0;
        }


        /**
         * 加载图片的Bitmap
         *
         * @return Bitmap
         */
        private Bitmap loadPicBitmap() {
            // Order of checks: clip type 1 gives the blank image, a missing file gives the crack
            // image, otherwise the frame cached at time 0 or the default is returned.
            File file = new File(data.filePath);
            //clipType为1时直接返回空白图
            if (data.clipType == 1) {
                return getBlankBitmap();
            }

            if (!file.exists()) {
                return getCrackBitmap();
            } else {
                // Still images are cached at timestamp 0 only.
                CacheResult cacheResult = lookupCache(data.filePath, 0);
                loadIfNotCached(cacheResult, 0, 0);
                if (cacheResult != null && cacheResult.bitmap != null) {
                    return cacheResult.bitmap;
                } else {
                    return getDefaultBitmap();
                }
            }
        }

        /**
         * 获取当前时间的缓存Bitmap
         *
         * @param time 当前时间
         * @return DrawBitmap
         */
        private Bitmap getFrameBitmap(long time) {
            //clipType为1时直接返回空白图
            if (data.clipType == 1) {
                return getBlankBitmap();
            }

            //分辨毫秒是向上或是向下移动
            int seconds = (int) (time / 1000);
            int mills = (int) (time % 1000);
            seconds = mills > 500 ? seconds + 1 : seconds;
            long frameTime = seconds * 1000;

            //边界处理，超出总时长时回退一秒
            if (frameTime >= item.getTotalTime()) {
                time = frameTime - 1000;
            } else {
                time = frameTime;
            }
            frameTime = resolveTime(data, time);

            //clipType不为2且文件不存在时显示裂图
            if (data.clipType != 2 && !new File(data.filePath).exists()) {
                return getCrackBitmap();
            }
            //从缓存中获取此刻的视频帧，如果没有缓存则异步缓存该视频帧
            CacheResult cacheResult = lookupCache(data.filePath, frameTime);
            // The rounded time decides the FrameTask priority, and frameTime decides its cache
            // slot.
            loadIfNotCached(cacheResult, time, frameTime);
            if (cacheResult != null && cacheResult.bitmap != null) {
                return cacheResult.bitmap;
            } else {
                return getDefaultBitmap();
            }
        }

        /**
         * 用于获取指定时间帧的缓存Bitmap
         *
         * 如果当前方格是Gif，则将当前时间修正到Gif的循环周期内
         *
         * @param time 时间
         * @return DrawBitmap
         */
        Bitmap getBitmap(long time) {
            // Gif time wraps into one loop: with a total of 4000, 9500 becomes 1500; a zero total
            // pins it to 0 to avoid division by zero.
            if (item.getTimeLineBeanData().bitMapPoolMode == BitMapPoolMode.Gif) {//Gif
                if (item.getTotalTime() == 0) {
                    time = 0;
                } else {
                    time = time % item.getTotalTime();
                }
            }
            switch (data.bitMapPoolMode) {
                case Video:
                case Gif:
                    return getFrameBitmap(time);
                case Pic:
                    return loadPicBitmap();
                default:
                    break;
            }
            // Other modes have no thumbnail and give null.
            return null;
        }
    }

    /**
     * Decodes one frame into the file's cache, then tells the waiting tasks to redraw.
     */
    class FrameTask extends PrioritizedTask {
        public ThumbnailManager.ThumbnailTask item;
        private String key;
        private long time;
        private long frameTime;
        private int level;

        /**
         * @param item 当前方格
         * @param time 方格左侧起始帧对应的时间
         * @param frameTime 用于缓存的帧时间
         */
        public FrameTask(ThumbnailManager.ThumbnailTask item, long time, long frameTime) {
            this.item = item;
            this.time = time;
            this.frameTime = frameTime;

            // Priority from the requested time: 0 gives 5, multiples of 9000 give 3 (18000), other
            // multiples of 3000 give 2 (6000), everything else 1 (5000).
            if (time == 0) {
                level = 5;
            } else {
                if (time % (3 * 3000) == 0) {
                    level = 3;
                } else if (time % (3 * 1000) == 0) {
                    level = 2;
                } else {
                    level = 1;
                }
            }

            // Made from the frame slot and file path, not the task, so tasks on the same file and
            // second produce equal keys.
            key = frameTime + ":" + item.getTimeLineBeanData().filePath;
        }

        public String getItemKey() {
            return keyOf(item);
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public int getLevel() {
            return level;
        }

        @Override
        public void run() {
            TimeLineBeanData data = item.getTimeLineBeanData();
            // Checks the cache again because an earlier task for the same slot may already have
            // stored the frame.
            CacheResult cacheResult = lookupCache(data.filePath, frameTime);
            Bitmap bitmap =null;
            if (cacheResult != null && cacheResult.isCached) {
                bitmap = cacheResult.bitmap;
            }
            //没有被缓存，
            if (bitmap == null) {
                if (provider != null) {
                    bitmap = provider.getBitmapForTime(data, frameTime);
                }
                //缓存图片
                cacheBitmap(data.filePath, frameTime, bitmap);
            }

            //加载回调
            ThumbnailLoader loader = loaders.get(item);
            if (loader != null) {
                // When the executor reports no pending task for this item, all equal tasks are
                // notified at once; otherwise notifications are throttled to one per three seconds
                // per loader using lastSubmitTime.
                if (!executor.containsTask(item)) {
                    item.startTask();
                    //通知与当前item相等的其他item
                    for (ThumbnailManager.ThumbnailTask f : loaders.keySet()) {
                        if (f != item &&
                                f.equals(item)) {
                            f.startTask();
                        }
                    }
                } else {
                    if (System.currentTimeMillis() - loader.lastSubmitTime > 3000) {
                        loader.lastSubmitTime = System.currentTimeMillis();
                        //通知与当前item相等的其他item
                        item.startTask();
                        for (ThumbnailManager.ThumbnailTask f : loaders.keySet()) {
                            if (f != item &&
                                    f.equals(item)) {
                                f.startTask();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 异步的Decode
     */
    class DecodeTask extends PrioritizedTask {
        /**
         * Delivers one decoded frame straight to a callback without touching the cache.
         */
        public ThumbnailManager.ThumbnailCallback callback;
        private String key;
        private TimeLineBeanData data;
        private long time;

        /**
         * 构造器
         *
         * @param data     TimeLineBeanData
         * @param callback 加载到Bitmap的回调
         * @param time     当前时间
         */
        public DecodeTask(TimeLineBeanData data, ThumbnailManager.ThumbnailCallback callback, long time) {
            this.callback = callback;
            this.time = time;
            this.data = data;
            // The prefix keeps these keys apart from FrameTask keys for the same time and path.
            key = "Original" + time + ":" + data.filePath;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public int getLevel() {
            // Fixed level of -1, below every FrameTask level.
            return -1;
        }

        @Override
        public void run() {
            // With no provider the callback is never called.
            if (provider != null) {
                Bitmap bitmap = provider.getBitmapForTime(data, time);
                callback.onBitmapReady(bitmap);
            }
        }
    }


    /**
     * Cancels executor work, clears loaders and entries, drops the provider and cached
     * placeholders, and clears the singleton so the next getInstance builds a fresh cache with its
     * own executor.
     */
    void release() {
        if (executor != null) {
            try {
                executor.removeRunningTasks();
            } catch (Throwable ignore) {
            }
        }
        loaders.clear();
        entries.clear();
        provider = null;
        defaultBitmap = null;
        crackBitmap = null;
        blankBitmap = null;
        instance = null;
    }
}
