package com.taltalia.myeditor.editor.clipedit.trim;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taltalia.mobile.engine.helper.clip.ThumbnailUtil;
import com.taltalia.mobile.engine.util.ClipUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import xiaoying.engine.clip.QClip;
import xiaoying.utils.QAndroidBitmapFactory;
import xiaoying.utils.QBitmap;
import xiaoying.utils.QBitmapFactory;
import xiaoying.utils.QColorSpace;

/**
 * The model behind the clip trim gallery (ClipTrimController): the trim window (left / right
 * source times, right inclusive), the time one gallery child stands for, and the clip's thumbnails.
 * Thumbnails are decoded off the main thread, one per child (a picture clip has one for all); each
 * decoded one is announced on the controller's handler as message 1 (arg1 = its time, obj = the
 * decoded frame), after which loadThumbnail puts it into the child's image view.
 */
public class TrimManager {
    public static final int MSG_THUMBNAIL_READY = 1;

    /** The source times whose thumbnails are on screen (set by the gallery's layout). */
    public static class ThumbRange {
        private int start;
        private int end;

        public void setRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }

    private final Handler handler;
    private final ThumbRange thumbRange = new ThumbRange();
    private final SparseArray<Bitmap> thumbnails = new SparseArray<>();
    private final SparseArray<QBitmap> frames = new SparseArray<>();
    private int trimLeft;
    private int trimRight;
    private int clipIndex;
    private int perChildDuration;
    private int clipDuration;
    private int thumbSize = 120;
    private int animationStartX;
    private QClip clip;
    private boolean imageClip;
    private volatile boolean active;
    private volatile boolean galleryMoving;
    private Disposable thumbnailTask;

    public TrimManager(Handler handler) {
        this.handler = handler;
    }

    public ThumbRange getThumbRange() {
        return thumbRange;
    }

    public int getPerChildDuration() {
        return perChildDuration;
    }

    /** Where the children's slide-in starts (x); 0 = from the left edge. */
    public int getAnimationStartX() {
        return animationStartX;
    }

    public void setAnimationStartX(int animationStartX) {
        this.animationStartX = animationStartX;
    }

    /** Between initClip and clean. */
    public boolean isActive() {
        return active;
    }

    public boolean isImageClip() {
        return imageClip;
    }

    public void setClipIndex(int clipIndex) {
        this.clipIndex = clipIndex;
    }

    public int getClipIndex() {
        return clipIndex;
    }

    public int getTrimLeft() {
        return trimLeft;
    }

    public void setTrimLeft(int trimLeft) {
        this.trimLeft = trimLeft;
    }

    public int getTrimRight() {
        return trimRight;
    }

    public void setTrimRight(int trimRight) {
        this.trimRight = trimRight;
    }

    /**
     * The time one child stands for so that the clip (or, in loop mode, the loop length) fills
     * thumbCount children, rounded up to whole milliseconds; the level stored before is used when
     * no child fits.
     */
    public int computeScaleLevel(int currentLevel, int clipDuration, int thumbCount, int loopLength) {
        int span = loopLength > 0 ? loopLength : clipDuration;
        if (thumbCount <= 0 || span <= 0) {
            return currentLevel > 0 ? currentLevel : 1000;
        }
        return Math.max(1, (span + thumbCount - 1) / thumbCount);
    }

    public void initClip(int clipIndex, QClip clip, boolean secondInit) {
        this.clipIndex = clipIndex;
        this.clip = clip;
        Object type = clip == null ? null : clip.getProperty(QClip.PROP_CLIP_TYPE);
        this.imageClip = type instanceof Integer && (Integer) type == ClipUtils.CLIP_TYPE_IMAGE;
        if (secondInit) {
            synchronized (thumbnails) {
                thumbnails.clear();
                frames.clear();
            }
        }
        this.active = true;
    }

    /** Number of gallery children for the clip. */
    public int getChildCount() {
        if (perChildDuration <= 0 || clipDuration <= 0) {
            return 0;
        }
        return (clipDuration + perChildDuration - 1) / perChildDuration;
    }

    /** Starts decoding the thumbnails (one per child; one for a picture clip). */
    public void initThumbnails(final int perChildDuration, final int clipDuration) {
        this.perChildDuration = perChildDuration;
        this.clipDuration = clipDuration;
        startDecoding(0);
    }

    /** While the gallery scrolls, decoded thumbnails are kept but not announced. */
    public void setGalleryMoving(boolean moving) {
        this.galleryMoving = moving;
    }

    /**
     * After a scroll: the thumbnails decoded from this child on are announced again (the children
     * that came into view meanwhile get them), and decoding goes on from there if some are missing.
     */
    public void setDecodeStartIndex(int index) {
        int start = Math.max(index, 0);
        int count = imageClip ? 1 : getChildCount();
        boolean missing = false;
        for (int i = start; i < count; i++) {
            QBitmap frame;
            synchronized (thumbnails) {
                frame = frames.get(i);
            }
            if (frame == null) {
                missing = true;
            } else if (handler != null && active) {
                handler.sendMessage(handler.obtainMessage(MSG_THUMBNAIL_READY, i * perChildDuration, 0, frame));
            }
        }
        if (missing && (thumbnailTask == null || thumbnailTask.isDisposed())) {
            startDecoding(start);
        }
    }

    private void startDecoding(final int fromIndex) {
        stopThumbnailTask();
        final QClip source = clip;
        if (source == null || perChildDuration <= 0) {
            return;
        }
        final int count = imageClip ? 1 : getChildCount();
        final int size = thumbSize - thumbSize % 4;
        thumbnailTask = Observable.create(new ObservableOnSubscribe<Object[]>() {
            @Override
            public void subscribe(ObservableEmitter<Object[]> emitter) {
                source.createThumbnailManager(size, size, 65538, true, false);
                try {
                    for (int i = fromIndex; i < count && !emitter.isDisposed(); i++) {
                        synchronized (thumbnails) {
                            if (frames.get(i) != null) {
                                continue;
                            }
                        }
                        int time = Math.min(i * perChildDuration, Math.max(clipDuration - 1, 0));
                        QBitmap frame = QBitmapFactory.createQBitmapBlank(size, size, QColorSpace.QPAF_RGB32_A8R8G8B8);
                        if (ThumbnailUtil.fillThumbnail(source, frame, time, true) != 0) {
                            continue;
                        }
                        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                        QAndroidBitmapFactory.transformQBitmapIntoBitmap(frame, bitmap);
                        emitter.onNext(new Object[]{i, time, bitmap, frame});
                    }
                } finally {
                    source.destroyThumbnailManager();
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Object[]>() {
                    @Override
                    public void accept(Object[] item) {
                        synchronized (thumbnails) {
                            thumbnails.put((Integer) item[0], (Bitmap) item[2]);
                            frames.put((Integer) item[0], (QBitmap) item[3]);
                        }
                        if (handler != null && active && !galleryMoving) {
                            handler.sendMessage(handler.obtainMessage(MSG_THUMBNAIL_READY, (Integer) item[1], 0, item[3]));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // the children keep their placeholders
                    }
                });
    }

    /** Puts the child's thumbnail (a picture clip's one for every child) into the view, if decoded. */
    public void loadThumbnail(ImageView imageView, int frameIndex) {
        Bitmap bitmap = getThumbnailBitmap(frameIndex);
        if (imageView == null || bitmap == null) {
            return;
        }
        imageView.setImageBitmap(bitmap);
        imageView.setTag("true");
    }

    public Bitmap getThumbnailBitmap(int index) {
        synchronized (thumbnails) {
            return thumbnails.get(imageClip ? 0 : index);
        }
    }

    public void stopThumbnailTask() {
        if (thumbnailTask != null && !thumbnailTask.isDisposed()) {
            thumbnailTask.dispose();
        }
        thumbnailTask = null;
    }

    /** Drops the thumbnails and the clip; the manager is no longer active. */
    public void clean() {
        active = false;
        if (handler != null) {
            handler.removeMessages(MSG_THUMBNAIL_READY);
        }
        synchronized (thumbnails) {
            thumbnails.clear();
            frames.clear();
        }
        clip = null;
    }

    /**
     * The gallery's children: one image view of the given size per child, tagged "false" while it
     * shows no thumbnail yet ("true" once filled).
     */
    public class GalleryAdapter extends BaseAdapter {
        private final Context context;
        private final int childWidth;
        private final int childHeight;

        public GalleryAdapter(Context context, int childWidth, int childHeight) {
            this.context = context;
            this.childWidth = childWidth;
            this.childHeight = childHeight;
            if (childWidth > 0) {
                thumbSize = childWidth;
            }
        }

        @Override
        public int getCount() {
            return getChildCount();
        }

        @Override
        public Object getItem(int position) {
            return position * perChildDuration;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(childWidth, childHeight));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Bitmap bitmap = getThumbnailBitmap(position);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                imageView.setTag("true");
            } else {
                imageView.setImageDrawable(null);
                imageView.setTag("false");
            }
            return imageView;
        }
    }
}
