/*
 * Builds and drives a strip of video thumbnails with two trim handles for one clip, keeping the
 * media model's range in sync with the handles. open() needs a non-null container: it finds the
 * views, works out how many thumbnails fit in the screen width less the side padding, and splits
 * the clip duration across them. It then pulls frames on an IO thread and, back on the main
 * thread, sets up the gallery with them. The gallery stays locked with touch off until the first
 * layout's slide-in animation ends. After that, trim and move callbacks write handle times into
 * the range, refresh the labels and forward events to TrimCallback and TrimSeekListener.
 */
package com.weldelix.gallery.widget.trim;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.preview.adapter.ThumbnailAdapter;
import com.weldelix.gallery.preview.util.TimeFormatUtils;
import com.weldelix.gallery.util.GalleryUtils;
import com.weldelix.gallery.util.ScreenUtils2;
import com.weldelix.gallery.model.GRange;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.mediasourcelib.util.ToastUtils2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 修剪画廊控制器
 * 管理视频片段的裁剪操作，包括帧提取、画廊初始化和用户交互处理。
 */
public class TrimGalleryController {

    /**
     * Root view in which initUI looks up the gallery, the ops panel and both time labels.
     */
    private ViewGroup container;
    private MediaModel mediaModel;
    private TrimCallback trimCallback;
    private TrimSeekListener seekListener; // 裁剪拖动监听器

    private VeAdvanceTrimGallery trimGallery;
    private TextView rightTimeView;
    private TextView leftTimeView;
    private RelativeLayout opsLayout; // 操作面板布局
    private int clipIndex;
    /**
     * Set only at the end of open(); until then, reaching the minimum duration shows no toast.
     */
    private boolean opened;
    private volatile boolean initialized = true;

    /**
     * Null until the background frame load delivers, so the layout listener ignores every layout
     * before that.
     */
    private List<Bitmap> frameBitmaps;

    /**
     * Starts at 500 and is replaced in open() by the clip duration divided by the thumbnail count,
     * once a media model is set.
     */
    private int perChildDuration = 500;  // 每个子项时长
    /**
     * Copied into a static field of VeAdvanceTrimGallery at the end of open(), so it must be set
     * before open() and is shared by every gallery.
     */
    public int maxTrimDuration = 500;    // 最大裁剪时长
    /**
     * Subtracted once from the screen width in availableWidth; set it before open() so the
     * thumbnail count uses it.
     */
    private int sidePadding = 0; // 侧边内边距

    private int busyCount = 0; // 忙碌计数器
    /**
     * Set to true by initUI and setupGallery so the next layout plays the slide-in; the layout
     * listener clears it, and later layouts only unlock the gallery.
     */
    private volatile boolean needLayoutAnim; // 是否需要布局动画

    /**
     * Only stores the arguments; no view is touched until initUI or open() runs.
     */
    public TrimGalleryController(ViewGroup container, int clipIndex) {
        this.container = container;
        this.clipIndex = clipIndex;
        this.opened = false;
    }

    public void setMediaModel(MediaModel mediaModel) {
        this.mediaModel = mediaModel;
    }

    public void setTrimCallback(TrimCallback callback) {
        this.trimCallback = callback;
    }

    /**
     * Controls which handle limits setupGallery applies.
     */
    public boolean isBusy() {
        return busyCount > 0;
    }

    public MediaModel getMediaModel() {
        return mediaModel;
    }

    /**
     * Call order matters: initUI must find trimGallery before the setters below run, and the frame
     * load is started last because its callback calls setupGallery, which reads perChildDuration.
     */
    public void open() {
        initUI();
        
        trimGallery.setClipIndex(clipIndex);
        trimGallery.setMbDragSatus(0);
        trimGallery.setLeftDraging(true);

        Context context = container.getContext();
        Resources resources = trimGallery.getResources();
        // A thumbnail is square: this width is also passed as the frame height.
        int thumbWidth = (int) resources.getDimension(R.dimen.d_52dp);
        
        int availableWidth = availableWidth(context);
        // Integer division drops any partial thumbnail, e.g. 1080 px wide with 156 px thumbnails
        // gives 6 frames and 144 px left over.
        int numberOfFrames = availableWidth / thumbWidth;
        
        // If the leftover is under 40dp, one frame is dropped so the gap is wider. With 40dp at
        // 120 px, a 144 px leftover keeps 6 frames, while 1000 px (6 frames, 64 px left) drops to
        // 5.
        if (availableWidth % thumbWidth < ScreenUtils2.dip2px(context, 40.0F)) {
            numberOfFrames--;
        }
        
        // The limit argument is 0, so calcPerChildDuration just divides, e.g. 60000 ms over 6
        // frames gives 10000 ms per thumbnail.
        if (mediaModel != null) {
            // 计算每个子项的持续时间
            perChildDuration = calcPerChildDuration((int) mediaModel.getDuration(),
                    numberOfFrames, 0);
        }

        int frameHeight = thumbWidth;
        // The labels come straight from the model's range, so they show before any thumbnails
        // load.
        updateTimeLabels();
        loadFramesAsync(context, numberOfFrames, thumbWidth, frameHeight);
        // Written after the frame load has only been scheduled; setupGallery runs later on the
        // main thread.
        VeAdvanceTrimGallery.trimDurationLimit = maxTrimDuration;

        opened = true;
    }

    public boolean isPlaying() {
        return trimGallery != null && trimGallery.isPlaying();
    }

    /**
     * Does nothing when container is null, which leaves trimGallery null for open() and
     * setGalleryLocked.
     */
    public void initUI() {
        if (container != null) {
            trimGallery = container.findViewById(R.id.video_trim_tool);
            trimGallery.setVisibility(View.VISIBLE);

            opsLayout = container.findViewById(R.id.ops_layout);

            // Locks the gallery and turns operations off until the slide-in animation ends or a
            // later layout unlocks it.
            setGalleryLocked(true); // 锁定画廊
            needLayoutAnim = true; // 需要布局动画

            leftTimeView = container.findViewById(R.id.video_trim_left_time);
            rightTimeView = container.findViewById(R.id.video_trim_right_time);
        }
    }

    /**
     * Plays the entrance animation once per setup and uses each later layout to unlock the
     * gallery.
     */
    private final VeGallery.OnLayoutListener layoutListener = new VeGallery.OnLayoutListener() {
        /**
         * 布局改变
         */
        @Override
        public void onLayout(View view) {
            if (view == null || frameBitmaps == null) {
                return;
            }
            VeGallery gallery = (VeGallery) view;
            int firstVisiblePosition = gallery.getFirstVisiblePosition();
            int lastVisiblePosition = gallery.getLastVisiblePosition();
            isBusy();
            // Any layout after the first animated one unlocks the gallery right away.
            if (!needLayoutAnim) {
                setGalleryLocked(false);
                return;
            }
            // The flag is cleared before the animations start, so a layout pass while they run
            // takes the unlock branch.
            needLayoutAnim = false;
            // 首次布局时让可见子项从左侧滑入
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                View imageView = gallery.getChildAt(i - firstVisiblePosition);
                if (imageView != null) {
                    // Starts each child shifted left by its own left offset, so it slides over 500
                    // ms from the gallery's left edge to its place.
                    TranslateAnimation anim = new TranslateAnimation(-imageView.getLeft(), 0, 0, 0);
                    anim.setDuration(500);
                    imageView.startAnimation(anim);
                    // Only the first visible child's animation gets the end listener, so trim bars
                    // and touch are turned on once, not once per child.
                    if (i == firstVisiblePosition) {
                        anim.setAnimationListener(animationEndListener);
                    }
                }
            }
        }

    };

    /**
     * Runs on the main thread once frames arrive. It wraps them in a ThumbnailAdapter, applies the
     * handle drawables and timing values, and restores the handles from the model's range. Touch
     * stays off until the entrance animation ends.
     */
    public void setupGallery(Context context, int childWidth, int childHeight) {
        ThumbnailAdapter adapter = new ThumbnailAdapter(trimGallery.getContext(), childWidth, childHeight);
        adapter.setData(frameBitmaps);

        // Re-armed here because the adapter set below triggers the layout that should play the
        // slide-in.
        needLayoutAnim = true;
        Resources resources = context.getResources();

        // 左侧裁剪手柄图标
        Drawable drawableTrimLeft = resources.getDrawable(R.drawable.gallery_media_trim_left_icon);
        // 右侧裁剪手柄图标
        Drawable drawableTrimRight = resources.getDrawable(R.drawable.gallery_media_trim_right_icon);
        // 实时时间指示器图标
        Drawable drawableTrimCurTimeNeedle = resources.getDrawable(R.drawable.gallery_media_timeline_currtime_icon);
        // Both the active and disabled trim content use a transparent drawable, so no tint covers
        // the trimmed thumbnails.
        Drawable drawableTrimContent = resources.getDrawable(R.color.transparent);
        Drawable drawableTrimContentDis = resources.getDrawable(R.color.transparent);

        // Half of the left handle's width is used as the parent offset below.
        int borderLineWidth = drawableTrimLeft.getIntrinsicWidth();
        trimGallery.setGravity(Gravity.CENTER_VERTICAL);
        trimGallery.setSpacing(0); // 设置间距
        trimGallery.setMbDragSatus(0);
        trimGallery.setLeftDraging(true);
        if (mediaModel != null) {
            trimGallery.setClipDuration((int) mediaModel.getDuration());
        }
        trimGallery.setPerChildDuration(perChildDuration);
        trimGallery.setmDrawableLeftTrimBarDis(drawableTrimLeft);
        trimGallery.setmDrawableRightTrimBarDis(drawableTrimRight);
        trimGallery.setmDrawableTrimContentDis(drawableTrimContentDis);
        trimGallery.setLeftTrimBarDrawable(drawableTrimLeft, drawableTrimLeft);
        trimGallery.setRightTrimBarDrawable(drawableTrimRight, drawableTrimRight);
        trimGallery.setChildWidth(childWidth);
        trimGallery.setmDrawableTrimContent(drawableTrimContent);
        trimGallery.setDrawableCurTimeNeedle(drawableTrimCurTimeNeedle);
        trimGallery.setCenterAlign(false); // 设置是否居中对齐
        trimGallery.setParentViewOffset(borderLineWidth / 2);
        trimGallery.setBorderVisible(false);
        trimGallery.setAdapter(adapter);
        // When busy, movement limits and the left and right bounds come from the left handle's
        // width, keeping the handles inside the screen; otherwise fixed offsets of 30 and -20 are
        // used.
        if (isBusy()) {
            trimGallery.setLimitMoveOffset(drawableTrimLeft.getIntrinsicWidth(), -drawableTrimLeft.getIntrinsicWidth());
            trimGallery.setSelectionInfoOnLayout(0, drawableTrimLeft.getIntrinsicWidth());
            trimGallery.setMinLeftPos(drawableTrimLeft.getIntrinsicWidth());
            trimGallery.setMaxRightPos(ScreenUtils2.getScreenWidth(context) - drawableTrimLeft.getIntrinsicWidth());
        } else {
            trimGallery.setLimitMoveOffset(30, -20);
        }

        // Handles start at the range already stored in the model; without a range the gallery
        // keeps its own defaults.
        if (mediaModel != null && mediaModel.getRangeInFile() != null) {
            trimGallery.setTrimLeftValue(mediaModel.getRangeInFile().getLeftValue());
            trimGallery.setTrimRightValue(mediaModel.getRangeInFile().getRightValue());
        }
        trimGallery.setOnLayoutListener(layoutListener);
        trimGallery.setOnGalleryOperationListener(galleryOpListener);
        trimGallery.setOnTrimGalleryListener(trimListener);

        // Touch is turned back on by animationEndListener once the slide-in finishes.
        trimGallery.enableTouchEvent(false);
    }

    /**
     * No-op before initUI has found the gallery.
     */
    public void setCurPlayPos(int playPosPixel) {
        if (trimGallery != null) {
            trimGallery.setCurPlayPos(playPosPixel); // 设置当前播放位置
        }
    }

    /**
     * Receives handle events: onTrimMoved on every position change, onTrimValueChanged once a
     * handle is released with a range present, and onTrimDragState(true) when a drag starts.
     */
    public interface TrimCallback {
        void onTrimValueChanged(boolean isLeftHandle, int newValue); // 修剪值变化

        void onTrimMoved(int position); // 修剪移动

        void onTrimDragState(boolean isDragging); // 修剪拖动状态
    }

    public void setPlaying(boolean isPlaying) {
        if (trimGallery != null) {
            trimGallery.setPlaying(isPlaying); // 设置播放状态
        }
    }

    /**
     * Only onMoveStopped does any work; the other gallery operations are ignored.
     */
    private final VeGallery.OnGalleryOperationListener galleryOpListener = new VeGallery.OnGalleryOperationListener() {

        @Override
        public void onEmptyAreaClick() {

        }

        @Override
        public void onUp() {

        }

        @Override
        public void onDown() {

        }

        @Override
        public void onSelectionChanged(View selectedView, int selectedPosition, int oldSelectedPosition, int xVelocity) {

        }

        @Override
        public void onDecelerate(View decelerateSelectedView) {

        }

        /**
         * 根据手柄位置重新计算裁剪值，并同步到媒体的裁剪区间
         */
        @Override
        public void onMoveStopped(View view) {
            if (trimGallery != null) {
                // Both handle pixel positions become times with the same child count, so they use
                // the same pixel-to-time scale.
                int left = trimGallery.getTimeByPosition(trimGallery.getmTrimLeftPos(), trimGallery.getCount());
                int right = trimGallery.getTimeByPosition(trimGallery.getmTrimRightPos(), trimGallery.getCount());
                // These setters skip limit detection, so the values just computed are stored as
                // they are instead of being pushed back by the duration limits.
                trimGallery.setTrimLeftValueWithoutLimitDetect(left);
                trimGallery.setTrimRightValueWithoutLimitDetect(right);

                // The range is only written when a media model with a non-null range exists.
                if (mediaModel != null && mediaModel.getRangeInFile() != null) {
                    mediaModel.getRangeInFile().setLeftValue(left);
                    mediaModel.getRangeInFile().setRightValue(right);
                }
            }
        }

        @Override
        public void onMoving(View oriSelectedView, int direction) {

        }
    };

    /**
     * Bridges gallery trim and seek events to the model's range, the labels and the two listeners.
     */
    private final VeAdvanceTrimGallery.OnTrimGalleryListener trimListener = new VeAdvanceTrimGallery.OnTrimGalleryListener() {

        @Override
        public boolean onMinDurationReached() {
            // Returns false either way; before open() completes, the minimum-duration hit is
            // silent.
            if (opened) {
                ToastUtils2.show(container.getContext(), R.string.xy_module_media_mini_mum_txt, Toast.LENGTH_SHORT);
            }
            return false;
        }

        @Override
        public void onTrimPosChanged(int clipIndex, boolean isLeft, int value) {
            // Fires before the model check, so the callback hears every move even when no range
            // exists.
            if (trimCallback != null) {
                trimCallback.onTrimMoved(value); // 修剪移动
            }

            // Only the side being dragged is updated, so the other end of the range keeps its
            // stored value.
            if (mediaModel != null && mediaModel.getRangeInFile() != null) {
                GRange trimRange = mediaModel.getRangeInFile();

                if (isLeft) {
                    trimRange.setLeftValue(value);
                } else {
                    trimRange.setRightValue(value);
                }
                updateTimeLabels();
                // The playhead follows the dragged value while the handle moves.
                setCurPlayPos(value);
            }
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public void onTrimEnd(int clipIndex, boolean isLeft, int value) {
            // The model, the gallery's stored trim value and the labels are all updated before the
            // callback, so a listener reading any of them sees the final value.
            if (mediaModel != null && mediaModel.getRangeInFile() != null) {
                GRange fileRange = mediaModel.getRangeInFile();

                if (isLeft) {
                    fileRange.setLeftValue(value);
                } else {
                    fileRange.setRightValue(value);
                }
                VeAdvanceTrimGallery gallery = trimGallery;
                if (isLeft) {
                    gallery.setTrimLeftValue(value);
                } else {
                    gallery.setTrimRightValue(value);
                }
                updateTimeLabels();

                if (trimCallback != null) {
                    // 通知修剪值已更改
                    trimCallback.onTrimValueChanged(isLeft, value);
                }

            }
        }

        @Override
        public void onTrimStart(int clipIndex, boolean isLeft, int value) {
            if (trimCallback != null) {
                trimCallback.onTrimDragState(true); // 修剪拖动状态
            }
        }

        // Tells the seek listener first, then moves the playhead through onTrimSeek with the clip
        // index it was given.
        @Override
        public void onSeekStart(int clipIndex) {
            if (seekListener != null) {
                seekListener.onSeekStart(clipIndex);
            }

            onTrimSeek(clipIndex);
        }

        @Override
        public void onSeekEnd(int clipIndex) {
            if (seekListener != null) {
                seekListener.onSeekEnd(clipIndex);
            }
        }

        @Override
        public void onTrimUp(int clipIndex) {
            if (seekListener != null) {
                seekListener.onTrimUp();
            }
        }

        @Override
        public void onSeekModeChanged(boolean forceSeek) {

        }
    };

    /**
     * Runs when the first visible child's slide-in ends, then shows both trim bars and hands
     * control to the user.
     */
    private Animation.AnimationListener animationEndListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Guarded because the gallery reference may be unset when the animation ends.
            if (trimGallery != null) {
                trimGallery.showTrimBars(true, true);
                trimGallery.enableTouchEvent(true);
                setGalleryLocked(false);
            }
        }
    };

    /**
     * The two width arguments become setupGallery's child width and height. open() passes the
     * thumbnail width for both, so thumbnails are square.
     */
    private void loadFramesAsync(Context context, int numberOfFrames, int widthOriginal, int widthScaled) {
        // Extraction runs on the IO scheduler and the result is delivered on the Android main
        // thread, where the views may be changed.
        Observable.just(true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Boolean, List<Bitmap>>() {
            @Override
            public List<Bitmap> apply(Boolean aBoolean) {
                return extractFrames(numberOfFrames);
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<List<Bitmap>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<Bitmap> bitmaps) {
                // The frames are stored before setupGallery so the layout listener sees a non-null
                // list when the adapter triggers layout.
                frameBitmaps = bitmaps;
                setupGallery(context, widthOriginal, widthScaled);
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
     * Returns one frame per thumbnail, evenly spaced in time; on a failure it returns whatever
     * frames were gathered before it, possibly none.
     */
    private List<Bitmap> extractFrames(int numberOfFrames) {
        List<Bitmap> frameList = new ArrayList<>();
        if (mediaModel == null) {
            return frameList;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        String filePath = mediaModel.getFilePath();
        try {
            // Remote schemes use the overload that takes request headers, passed here as an empty
            // map.
            if (filePath.startsWith("http://") || filePath.startsWith("https://") || filePath.startsWith("widevine://")) {
                retriever.setDataSource(filePath, new Hashtable<String, String>());
            } else {
                retriever.setDataSource(filePath);
            }
            // Integer step in milliseconds, e.g. 60000 ms over 6 frames gives 10000 ms, so frames
            // are taken at 0, 10 s and so on up to 50 s. With zero frames the division throws
            // ArithmeticException, which the RuntimeException catch below handles.
            long frameDuration = mediaModel.getDuration() / numberOfFrames;

            for (int i = 0; i < numberOfFrames; i++) {
                // getFrameAtTime takes microseconds, so the millisecond offset is multiplied by
                // 1000. CLOSEST_SYNC picks the nearest sync frame rather than the exact time.
                Bitmap bitmap = retriever.getFrameAtTime(i * frameDuration * 1000,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                frameList.add(bitmap);
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            // release runs on every path and its own failures are caught, so the list is still
            // returned.
            try {
                retriever.release(); // 释放资源
            } catch (RuntimeException | java.io.IOException ex) {
                ex.printStackTrace();
            }
        }
        return frameList;
    }

    /**
     * Lock state and operation state are always set as opposites; needs trimGallery, so initUI
     * must have found it.
     */
    private void setGalleryLocked(boolean locked) {
        trimGallery.setLocked(locked);
        trimGallery.setOperationEnabled(!locked);
    }

    /**
     * Needs opsLayout from initUI.
     */
    public void setOpsHidden(boolean isHidden) {
        opsLayout.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        if (isHidden) {
            // Hiding the panel also clears the gallery's drag and seek flags, so no drag or seek
            // stays marked as in progress.
            trimGallery.trimDragging = false;
            trimGallery.seeking = false;
        }
    }

    /**
     * Receives seek start and end, with the clip index, and handle release, forwarded from the
     * trim listener when a seek listener is set.
     */
    public interface TrimSeekListener {
        void onTrimUp();

        void onSeekStart(int clipIndex);

        void onSeekEnd(int clipIndex);
    }


    /**
     * 计算每个子项的持续时间
     * @param duration                  总时长
     * @param numberOfVisibleChildren   可见子项数量
     * @param childDurationLimitEnabled 限制时长，不大于0时忽略
     * @return 每个子项的时长
     */
    private int calcPerChildDuration(int duration,
                                     int numberOfVisibleChildren,
                                     int childDurationLimitEnabled) {
        // A positive limit below the duration is split first, e.g. limit 30000 over 6 children
        // gives 5000. If that split rounds to 0 (limit 3 over 6), it falls back to duration
        // divided by the children count. With no children, durations of 500 or more become 500 and
        // shorter ones are returned unchanged.
        if (numberOfVisibleChildren > 0) {
            // 限制时长有效且小于总时长时，优先按限制时长平分
            if (childDurationLimitEnabled > 0 && childDurationLimitEnabled < duration) {
                int limitedDuration = childDurationLimitEnabled / numberOfVisibleChildren;
                if (limitedDuration > 0) {
                    return limitedDuration;
                }
            }
            duration = duration / numberOfVisibleChildren;
        } else if (duration >= 500) {
            duration = 500;  // 没有可见子项时最多为500
        }

        return duration;
    }

    /**
     * 更新时间标签
     * 这个方法计算并更新左侧和右侧的时间标签，以显示当前选择的时间范围。
     */
    private void updateTimeLabels() {
        // Needs trimGallery and both time views from initUI; without a model range nothing
        // changes.
        if (mediaModel != null && mediaModel.getRangeInFile() != null) {
            int leftValue = mediaModel.getRangeInFile().getLeftValue();
            int rightValue = mediaModel.getRangeInFile().getRightValue();

            String leftTimeText = TimeFormatUtils.formatTime(leftValue);
            String rightTimeText = TimeFormatUtils.formatTime(rightValue);

            // 设置左右时间显示
            trimGallery.setLeftMessage(leftTimeText); // 设置左边消息
            trimGallery.setRightMessage(rightTimeText); // 设置右边消息

            // The right view shows the clip length rather than the right edge, e.g. left 2000 and
            // right 7000 give 5000; the handle messages above show the edges.
            int clipDuration = rightValue - leftValue; // 计算片段持续时间
            String clipDurationText = GalleryUtils.formatSeconds(clipDuration); // 格式化片段持续时间

            rightTimeView.setText(clipDurationText); // 更新右侧时间文本
            leftTimeView.setVisibility(View.GONE); // 隐藏左侧时间
            rightTimeView.setVisibility(View.VISIBLE);
        }
    }

    public void setSidePadding(int padding) {
        this.sidePadding = padding; // 设置侧边内边距
    }

    /**
     * Screen width less the whole side padding, e.g. 1080 - 60 = 1020.
     */
    private int availableWidth(Context context) {
        int width = ScreenUtils2.getScreenWidth(context);
        width -= sidePadding;
        return width; // 返回可用宽度
    }

    /**
     * Used by onSeekStart to move the playhead.
     */
    public void onTrimSeek(int position) {
        setCurPlayPos(position);
    }

    /**
     * Takes effect only if called before open(), which copies the value into the gallery's static
     * limit.
     */
    public void setMaxTrimDuration(int maxDuration) {
        maxTrimDuration = maxDuration; // 设置最大裁剪时长
    }


}
