/*
 * Loads timeline thumbnails in the background, one 3000 ms segment at a time, into a
 * BitmapWindowCache that getThumbnail reads for display. init releases the current singleton and
 * loads on a fresh one. loadThumbnails prepares a duplicated clip, the cache and the per-segment
 * ThumbInfo lists on a computation thread, then starts a ThumbLoader thread on the main thread
 * after 100 ms. That thread repeatedly picks a pending segment, composes or decodes its frame,
 * stores it, and posts a ThumbEvent. Cache reads and writes that might race with release
 * synchronize on the instance.
 */
package com.taltalia.myeditor.editor.widget.timeline;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import com.taltalia.mobile.engine.helper.clip.ThumbnailUtil;
import com.taltalia.mobile.engine.model.ThumbInfo;
import com.taltalia.mobile.engine.util.SizeUtil;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editor.videotrim.helper.BitmapWindowCache;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QAndroidBitmapFactory;
import xiaoying.utils.QBitmap;
import xiaoying.utils.QBitmapFactory;
import xiaoying.utils.QColorSpace;
import xiaoying.utils.QRect;

public class TimelineThumbnailLoader {

    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private static volatile TimelineThumbnailLoader instance = null;
    private int segmentCount = 0;
    private boolean finished = false;
    /**
     * Cleared by resetState to stop the ThumbLoader loop, which checks it once per pass.
     */
    private volatile boolean running = true;
    private volatile boolean paused = false;
    private BitmapWindowCache thumbCache;
    /**
     * Segment index set from outside; the loader first looks for pending work after
     * (currentPosition - 1) * 3000 ms, so work near playback is loaded first.
     */
    private int currentPosition = -1;
    private QClip mClip;
    private ThumbLoader loaderThread;
    /**
     * Maps a segment identifier to the clip pieces that fill that segment; it is null before
     * loading and after release.
     */
    private volatile SparseArray<ArrayList<ThumbInfo>> thumbInfos;

    private TimelineThumbnailLoader() {
    }

    /**
     * release sets instance to null, so the second getInstance call builds a new loader; the old
     * thread sees its own running flag cleared and stops.
     */
    public static void init(final QStoryboard storyboard) {
        TimelineThumbnailLoader.getInstance().release();
        TimelineThumbnailLoader.getInstance().loadThumbnails(storyboard);
    }

    public static void destroy() {
        TimelineThumbnailLoader.getInstance().release();
    }

    public static TimelineThumbnailLoader getInstance() {
        if (instance == null) {
            synchronized (TimelineThumbnailLoader.class) {
                if (instance == null) {
                    instance = new TimelineThumbnailLoader();
                }
            }
        }
        return instance;
    }

    private void resetState() {
        running = false;
        loaderThread = null;
        if (thumbInfos != null) {
            thumbInfos.clear();
            thumbInfos = null;
        }
    }

    private void release() {
        synchronized (this) {
            resetState();
            if (thumbCache != null) {
                thumbCache.clearBitmaps();
                thumbCache.invalidate(true);
                thumbCache = null;
            }
        }
        // Dropping the singleton here makes the next getInstance call create a fresh loader
        // instead of reusing a torn-down one.
        instance = null;
    }


    private void loadThumbnails(QStoryboard storyboard) {
        if (storyboard == null)
            return;

        Observable.just(true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .doOnNext(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        load(aBoolean);
                    }

                    public void load(Boolean aBoolean) {
                        QClip qClip = storyboard.getDataClip();
                        // Thumbnails are decoded from this duplicated clip, which the ThumbLoader
                        // destroys and uninitializes when it exits.
                        mClip = new QClip();
                        qClip.duplicate(mClip);
                        if (mClip == null) {
                            return;
                        }
                        int streamDuration = storyboard.getDuration();
                        // One segment per 3000 ms, plus one for any remainder: 10000 ms gives 3 +
                        // 1 = 4 segments, and 9000 ms gives 3.
                        int nTail = streamDuration % 3000;
                        int nSegment = calcSegmentCount(streamDuration, nTail);
                        segmentCount = nSegment;
                        if (segmentCount > 0) {
                            thumbCache = new BitmapWindowCache(TimelineConstants.thumbSize, TimelineConstants.thumbSize, bitmapConfig);
                            // Adds placeholder nodes until the cache has one slot per segment,
                            // then sets a 3000 ms step and a window covering every segment.
                            while (thumbCache.getSize() < segmentCount) {
                                thumbCache.addNode(-1);
                            }

                            thumbCache.setStep(3000);
                            thumbCache.updateWindow(0, (segmentCount * 3000));
                        }
                        thumbInfos = ThumbnailUtil.buildThumbInfos(storyboard, segmentCount, 3000);
                        // The thumbnail manager's size is passed through SizeUtil.roundToMultiple
                        // with 4.
                        int thumbWidth = SizeUtil.roundToMultiple(TimelineConstants.thumbSize, 4);
                        int thumbHeight = SizeUtil.roundToMultiple(TimelineConstants.thumbSize, 4);
                        thumbWidth = SizeUtil.roundToMultiple(thumbWidth, 4);
                        thumbHeight = SizeUtil.roundToMultiple(thumbHeight, 4);
                        mClip.createThumbnailManager(thumbWidth, thumbHeight, 65538, true, false);
                    }
                })
                .delay(100, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        loaderThread = new ThumbLoader();
                        loaderThread.start();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Synchronized with release, so it returns false once the cache has been cleared instead of
     * writing into it.
     */
    private boolean storeBitmap(int startPosition, Bitmap bitmap) {
        synchronized (this) {
            if (thumbCache == null || bitmap == null || bitmap.isRecycled()) {
                return false;
            }

            return thumbCache.drawFromBitmap(startPosition, bitmap);
        }

    }

    public class ThumbLoader extends Thread {
        ThumbLoader() {
        }

        @Override
        public synchronized void start() {
            super.start();
        }

        @Override
        public void run() {

            // A reusable frame for transparent or directly decoded fills; if it cannot be
            // allocated, the thumbnail manager is destroyed and nothing is loaded.
            QRect dstRect = new QRect(0, 0, TimelineConstants.thumbSize, TimelineConstants.thumbSize);
            QBitmap bmpThumbnail = QBitmapFactory.createQBitmapBlank(TimelineConstants.thumbSize, TimelineConstants.thumbSize, QColorSpace.QPAF_RGB32_A8R8G8B8);
            if (bmpThumbnail == null) {
                if (mClip != null) {
                    mClip.destroyThumbnailManager();
                }
                return;
            }
            int idecodeCount = 0;

            decodeLoop:
            while (running) {
                if (paused) {
                    // 当调用暂停的时候，暂停读取缩略图
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (finished) {
                    break;
                }

                // Once every segment has been counted, finished is set, but the loop only exits at
                // the check on the next pass.
                if (idecodeCount >= segmentCount) {
                    finished = true;
                }
                // Prefers the first pending segment after the playback position (position 4 gives
                // an offset of 9000) and falls back to the first pending one anywhere.
                int iCurDecodeIdentifier = findIdentifier((currentPosition - 1) * 3000);
                if (iCurDecodeIdentifier == -1) {
                    iCurDecodeIdentifier = getDecodeIdentifier();
                }

                LogUtilsV2.d("iCurDecodeIdentifier=" + iCurDecodeIdentifier);
                // With nothing pending, the thread waits up to ten 100 ms naps, checking running
                // between them, then retries; an interrupt ends decoding.
                if (iCurDecodeIdentifier == -1) {
                    for (int i = 0; i < 10; i++) {
                        try {
                            Thread.sleep(100);
                            if (!running) {
                                break;
                            }
                        } catch (InterruptedException e) {
                            // an interrupt while waiting stops decoding
                            break decodeLoop;
                        }
                    }
                    continue;
                } else {
                    // A local copy of the volatile field, so a release that nulls it during this
                    // pass does not affect the lookup.
                    SparseArray<ArrayList<ThumbInfo>> infoArray = thumbInfos;
                    if (null != infoArray) {
                        ArrayList<ThumbInfo> infos;
                        synchronized (TimelineThumbnailLoader.this) {
                            infos = infoArray.get(iCurDecodeIdentifier);
                        }
                        Bitmap bitmap = infos != null ? composeBitmap(infos) : null;
                        if (bitmap != null && !bitmap.isRecycled()
                                && storeBitmap(iCurDecodeIdentifier, bitmap)) {
                            idecodeCount++;
                        } else {
                            // A failed frame still stores a transparent frame, so the segment
                            // counts as done and is not retried.
                            bmpThumbnail.fillColor(0x00000000, dstRect, null, 0);
                            if (putFrame(iCurDecodeIdentifier, bmpThumbnail)) {
                                idecodeCount++;
                            }
                        }
                    } else {
                        // Without ThumbInfo lists, the identifier is decoded directly as a clip
                        // position, and the segment becomes transparent if decoding fails.
                        if (!fillFrame(bmpThumbnail, iCurDecodeIdentifier)) {
                            bmpThumbnail.fillColor(0x00000000, dstRect, null, 0);
                        }
                        if (putFrame(iCurDecodeIdentifier, bmpThumbnail)) {
                            idecodeCount++;
                        }
                    }
                }
                try {
                    // Notifies listeners after each segment, then sleeps 100 ms to pace decoding;
                    // an interrupt or any posting failure ends the loop.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ThumbEvent(iCurDecodeIdentifier));
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    break;
                } catch (Exception e) {
                    break;
                }
            }

            // On exit, the thread tears down the clip's thumbnail manager, uninitializes the
            // duplicated clip and recycles the shared decode frame.
            try {
                if (mClip != null) {
                    LogUtilsV2.d("destroyThumbnailManager mClip=" + mClip);
                    mClip.destroyThumbnailManager();
                    mClip.unInit();
                    mClip = null;
                }
                if (decodeBitmap != null && !decodeBitmap.isRecycled()) {
                    decodeBitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (bmpThumbnail != null && !bmpThumbnail.isRecycled()) {
                bmpThumbnail.recycle();
            }
        }
    }


    /**
     * Decodes the frame at iPositionMs into the reused decodeBitmap and copies it into a new
     * Android bitmap. The result is null when the clip is gone or when fillThumbnail returns
     * nonzero.
     */
    private Bitmap decodeFrame(int iPositionMs) {
        QClip origin = mClip;
        if (origin == null) {
            return null;
        }
        if (decodeBitmap == null || decodeBitmap.isRecycled()) {
            decodeBitmap = QBitmapFactory.createQBitmapBlank(
                    TimelineConstants.thumbSize,
                    TimelineConstants.thumbSize,
                    QColorSpace.QPAF_RGB32_A8R8G8B8);
        }
        int nRet = ThumbnailUtil.fillThumbnail(origin, decodeBitmap, iPositionMs, false);
        Bitmap bitmap = null;
        if (nRet == 0) {
            try {
                bitmap = Bitmap.createBitmap(TimelineConstants.thumbSize, TimelineConstants.thumbSize, bitmapConfig);
            } catch (Exception e) {
                e.fillInStackTrace();
            }
            QAndroidBitmapFactory.transformQBitmapIntoBitmap(decodeBitmap, bitmap);
        }
        return bitmap;
    }

    /**
     * With several pieces, each piece's frame is drawn from x to the right edge, and x then
     * advances by the piece's share of 3000 ms, so later frames cover the right part of earlier
     * ones. For example, with thumbSize 120 and pieces of 1000 and 2000 ms, the first piece is
     * drawn at 0 and the second at 40 from source 0..80. One piece is decoded directly; null or
     * empty input returns null.
     */
    private Bitmap composeBitmap(ArrayList<ThumbInfo> thumbInfos) {
        RectF dststRectF = new RectF();
        Rect srcRect = new Rect();
        Bitmap bitmap = null;
        int x = 0;

        if (thumbInfos != null && thumbInfos.size() > 1) {
            bitmap = createBlankBitmap();
            if (bitmap == null) {
                return null;
            }
            Canvas canvas = new Canvas(bitmap);
            for (ThumbInfo info : thumbInfos) {
                int durations = (info.getDuration() * TimelineConstants.thumbSize / 3000);
                if (durations > TimelineConstants.thumbSize) {
                    durations = TimelineConstants.thumbSize;
                }
                Bitmap bm = decodeFrame(info.getPosition());
                if (bm != null) {
                    dststRectF.left = x;
                    dststRectF.right = TimelineConstants.thumbSize;
                    dststRectF.top = 0;
                    dststRectF.bottom = TimelineConstants.thumbSize;

                    srcRect.left = 0;
                    srcRect.right = TimelineConstants.thumbSize - x;
                    srcRect.top = 0;
                    srcRect.bottom = TimelineConstants.thumbSize;
                    if (srcRect.width() > 0 && dststRectF.width() > 0) {
                        canvas.drawBitmap(bm, srcRect, dststRectF, null);
                    }
                    // x only advances for pieces that decoded, so a failed piece leaves its space
                    // to the next one.
                    x += durations;
                }
            }
            canvas.save();

        } else if (thumbInfos != null && thumbInfos.size() > 0) {
            bitmap = decodeFrame(thumbInfos.get(0).getPosition());
        }

        return bitmap;
    }

    /**
     * Returns a fully transparent thumbSize square, or null if allocation throws.
     */
    private Bitmap createBlankBitmap() {
        try {
            Bitmap bitmap = Bitmap.createBitmap(TimelineConstants.thumbSize, TimelineConstants.thumbSize, bitmapConfig);
            if (bitmap != null) {
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            }
            return bitmap;
        } catch (Exception e) {
            LogUtilsV2.d("error " + e.getMessage());
            return null;
        }

    }

    /**
     * -1 means no segment is pending or the cache has been released.
     */
    private int getDecodeIdentifier() {
        if (thumbCache == null) {
            return -1;
        }
        return thumbCache.getFirstPendingIndex();
    }

    private int findIdentifier(int iRequestOffset) {
        if (thumbCache == null) {
            return -1;
        }
        return thumbCache.findNextPendingAfter(iRequestOffset);
    }

    /**
     * Scratch frame shared by decodeFrame calls, created lazily and recycled when the decode
     * thread ends.
     */
    QBitmap decodeBitmap;

    /**
     * Synchronized so it returns false instead of decoding after release; nonzero from
     * fillThumbnail counts as failure.
     */
    private boolean fillFrame(QBitmap qBitmap, int iPositionMs) {
        synchronized (this) {
            if (thumbCache == null || mClip == null) {
                return false;
            }
            int nRet = ThumbnailUtil.fillThumbnail(mClip, qBitmap, iPositionMs, false);
            return nRet == 0;
        }
    }

    private int calcSegmentCount(int streamDuration, int nTail) {
        return streamDuration / 3000 +
                ((nTail > 0) ? 1 : 0);
    }

    /**
     * Writes a QBitmap into the cache slot; it returns false when the cache has been released, so
     * the segment is not counted.
     */
    private boolean putFrame(int iPositionMs, QBitmap thumbBitmap) {
        synchronized (this) {
            if (thumbCache == null) {
                return false;
            }
            return thumbCache.fillFromQBitmap(iPositionMs, thumbBitmap);

        }
    }

    /**
     * Turns a segment index into an absolute time (offset 0, index 2 gives 6000 ms). It tries the
     * nearest bitmap first, then getValidBitmap, and returns null before loading or after release.
     */
    Bitmap getThumbnail(int position) {
        if (thumbCache == null) {
            return null;
        }

        int absPosition = thumbCache.getOffset() + position * 3000;
        Bitmap bitmap = thumbCache.findNearBitmap(absPosition);
        if (bitmap == null) {
            bitmap = thumbCache.getValidBitmap(absPosition);
        }
        return bitmap;
    }

    /**
     * While set, each decode pass first sleeps 100 ms.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

}
