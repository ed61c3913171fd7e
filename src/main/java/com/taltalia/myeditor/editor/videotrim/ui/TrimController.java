package com.taltalia.myeditor.editor.videotrim.ui;

import android.graphics.Bitmap;

import com.taltalia.mobile.engine.helper.clip.ThumbnailUtil;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.util2.DisplayUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import xiaoying.engine.clip.QClip;
import xiaoying.utils.QAndroidBitmapFactory;
import xiaoying.utils.QBitmap;
import xiaoying.utils.QBitmapFactory;
import xiaoying.utils.QColorSpace;

/**
 * Maps the picture-in-picture trim panel's pixels to clip times. The width between the panel's
 * margins (AdvanceTrimPanel.pipMarginDp on each side) shows the whole clip when it is within the
 * limit, otherwise exactly the limit (LIMIT_DURATION) and the thumbnail strip (VePIPGallery) scrolls
 * to choose where it starts. Thumbnails are decoded from the clip off the main thread.
 */
public class TrimController {

    /** Side of one thumbnail of the strip (and height of the trim mask). */
    public static int itemHeight = DisplayUtils.dpToPixelByDeviceDensity(44.0F);

    /** The longest part of a picture-in-picture clip that can be kept (ms). */
    private static final int LIMIT_DURATION = 60000;

    /** Told when the user drags the strip: start, the new start time, end. */
    public interface TrimCallback {
        void onDragStart();

        void onDragEnd();

        void onStartChanged(int time);
    }

    private final QClip clip;
    private final VePIPGallery gallery;
    private final int pipIndex;
    private final int clipDuration;
    private final int visibleWidth;
    private final float timePerPixel;
    private int leftMargin = 0;
    private TrimCallback trimCallback;
    private Disposable thumbnailTask;

    public TrimController(QClip clip, VePIPGallery gallery, int pipIndex) {
        this.clip = clip;
        this.gallery = gallery;
        this.pipIndex = pipIndex;
        this.clipDuration = clip == null ? 0 : Math.max(clip.getRealVideoDuration(), 0);
        int margin = DisplayUtils.dpToPixelByDeviceDensity(AdvanceTrimPanel.pipMarginDp);
        this.visibleWidth = Math.max(Constants.getScreenSize().width - 2 * margin, 1);
        // never 0, so pixel distances stay finite for an empty clip
        this.timePerPixel = (float) Math.max(getLimitDuration(), 1) / visibleWidth;
        if (gallery != null) {
            gallery.setScrollListener(scrollListener);
            loadThumbnails();
        }
    }

    public int getPipIndex() {
        return pipIndex;
    }

    /** The clip fits the limit, so all of it shows between the margins. */
    public boolean isWithinLimit() {
        return clipDuration <= LIMIT_DURATION;
    }

    /** The longest range that can be kept: the clip length, or the limit when the clip is longer. */
    public int getLimitDuration() {
        return isWithinLimit() ? clipDuration : LIMIT_DURATION;
    }

    /** Pixels the limit duration spans. */
    public int getLimitWidth() {
        return visibleWidth;
    }

    public float getTimePerPixel() {
        return timePerPixel;
    }

    public void setTrimCallback(TrimCallback callback) {
        this.trimCallback = callback;
    }

    /** The strip starts at the mask's leftmost position. */
    public void setLeftMargin(int margin) {
        this.leftMargin = margin;
        if (gallery != null) {
            gallery.setPadding(margin, gallery.getPaddingTop(), margin, gallery.getPaddingBottom());
        }
    }

    private int getScrollOffset() {
        return gallery == null ? 0 : gallery.getScrollX();
    }

    /** The clip time under the x position; inClip keeps it within the clip. */
    public int getTimeByPosition(int position, boolean inClip) {
        int time = Math.round((position - leftMargin + getScrollOffset()) * timePerPixel);
        if (inClip) {
            time = Math.max(0, Math.min(clipDuration, time));
        }
        return time;
    }

    /** The x position of a clip time (the inverse of getTimeByPosition). */
    public int getPositionByTime(int time) {
        return Math.round(time / timePerPixel) + leftMargin - getScrollOffset();
    }

    /** Pixels a duration spans. */
    public int getDistanceByTime(int duration) {
        return Math.round(duration / timePerPixel);
    }

    private final VePIPGallery.ScrollListener scrollListener = new VePIPGallery.ScrollListener() {
        @Override
        public void onScrollStart() {
            if (trimCallback != null) {
                trimCallback.onDragStart();
            }
        }

        @Override
        public void onScrollChanged(int scrollX) {
            if (trimCallback != null) {
                trimCallback.onStartChanged(getTimeByPosition(leftMargin, true));
            }
        }

        @Override
        public void onScrollEnd() {
            if (trimCallback != null) {
                trimCallback.onDragEnd();
            }
        }
    };

    /** One square thumbnail per itemHeight pixels of the clip, decoded in order. */
    private void loadThumbnails() {
        if (clip == null || clipDuration <= 0 || itemHeight <= 0) {
            return;
        }
        final int clipWidth = getDistanceByTime(clipDuration);
        final int count = clipWidth / itemHeight + (clipWidth % itemHeight > 0 ? 1 : 0);
        gallery.setItems(count, itemHeight);
        final int step = Math.round(itemHeight * timePerPixel);
        thumbnailTask = Observable.create(new ObservableOnSubscribe<Object[]>() {
            @Override
            public void subscribe(ObservableEmitter<Object[]> emitter) {
                int size = itemHeight - itemHeight % 4;
                QBitmap frame = QBitmapFactory.createQBitmapBlank(size, size, QColorSpace.QPAF_RGB32_A8R8G8B8);
                clip.createThumbnailManager(size, size, 65538, true, false);
                try {
                    for (int i = 0; i < count && !emitter.isDisposed(); i++) {
                        if (ThumbnailUtil.fillThumbnail(clip, frame, Math.min(i * step, clipDuration), true) != 0) {
                            continue;
                        }
                        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                        QAndroidBitmapFactory.transformQBitmapIntoBitmap(frame, bitmap);
                        emitter.onNext(new Object[]{i, bitmap});
                    }
                } finally {
                    clip.destroyThumbnailManager();
                    if (frame != null && !frame.isRecycled()) {
                        frame.recycle();
                    }
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object[]>() {
                    @Override
                    public void accept(Object[] item) {
                        gallery.setItemBitmap((Integer) item[0], (Bitmap) item[1]);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // thumbnails stay empty
                    }
                });
    }

    /** Stops decoding and releases the strip. */
    public void destroy() {
        if (thumbnailTask != null && !thumbnailTask.isDisposed()) {
            thumbnailTask.dispose();
        }
        if (gallery != null) {
            gallery.release();
        }
    }
}
