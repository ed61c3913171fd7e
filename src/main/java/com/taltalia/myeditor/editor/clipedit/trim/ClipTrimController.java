/*
 * Drives a trim timeline for one clip: initTrim reads the clip model's range and reverse-trim
 * flag, builds a TrimManager around a message handler, sizes square thumbnails to the screen width
 * and configures the VeAdvanceTrimGallery with drawables, move limits and three listeners. Trim
 * points are held both by the TrimManager and by the gallery, and drag ends, move stops, playback
 * updates and moveTrimWindow write both before refreshing the time labels. Decoded thumbnails
 * arrive as handler messages and are placed into visible gallery children, while the first layout
 * after setup plays a slide-in animation before the trim bars appear. initTrim must run before
 * methods that read trimManager or the label views, and destroy detaches the gallery and stops
 * thumbnail work.
 */
package com.taltalia.myeditor.editor.clipedit.trim;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.mobile.engine.model.ClipModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editor.widget.timeline.VeAdvanceTrimGallery;
import com.taltalia.myeditor.editor.widget.timeline.VeGallery;
import com.taltalia.myeditor.util2.TimeFormatUtils;

import java.lang.ref.WeakReference;

import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;
import xiaoying.utils.QBitmap;

/**
 * Controller for the clip trim/edit gallery UI.
 */
public class ClipTrimController {
    /**
     * Looked up in initUI, so it is null until then; most public methods return early or return a
     * default while it is null.
     */
    private VeAdvanceTrimGallery trimGallery;
    private ViewGroup container;

    private ClipModel clipModel;

    /**
     * Engine clip handed to TrimManager.initClip during initTrim.
     */
    private QClip mClip;
    private int clipIndex;

    private TrimManager trimManager;

    /**
     * Cleared by the first fillThumbnail call that passes the bitmap checks, so that call takes
     * the fill-all-children path even for a non-image clip.
     */
    private volatile boolean initialThumb = true;

    /**
     * True keeps the span between the bars; false keeps the part outside it, so the duration label
     * shows clipDuration minus the span.
     */
    private boolean positiveTrim = true;
    private GalleryCallback galleryCallback;
    private TrimStateListener trimStateListener;
    private TrimCallback trimCallback;
    // trim time labels
    private TextView leftTimeView;
    private TextView rightTimeView;

    /**
     * Pixels taken off the screen width when counting thumbnails, and added to the cursor X in
     * getCursorPosition.
     */
    private int leftOffset = 0;
    /**
     * Timeline length in ms, set in initTrim only on the branches that find a clip range; used as
     * the divisor in getCursorPosition and for reverse-mode label and limit math.
     */
    private int clipDuration = 0;
    private boolean initialized;

    /**
     * Copied into the static VeAdvanceTrimGallery.minTrimDuration by initTrim, so a later change
     * reaches the gallery only on the next initTrim.
     */
    public int minTrimDuration = 500;
    /**
     * Greater than 0 means loop mode; read by initTrim and setupGallery, so it has to be set
     * before initTrim to affect the trim range and thumbnail scale.
     */
    private int loopLength = 0; //used for loop mode;
    // set until the first layout has played the slide-in animation
    private volatile boolean pendingAnimation;

    /**
     * On every gallery layout, records which slice of clip time the visible children cover, e.g.
     * 1000 ms per child with positions 2..8 gives 2000..8000; loop mode always covers all
     * children. The first layout after pendingAnimation is set plays the slide-in, and any later
     * layout unlocks scrolling and enables trimming.
     */
    private VeGallery.LayoutListener layoutListener = new VeGallery.LayoutListener() {
        @Override
        public void onLayout(View v) { // on layout listener
            if (null == v || null == trimManager || null == trimManager.getThumbRange())
                return;
            VeGallery gallery = (VeGallery) v;
            int firstPos = gallery.getFirstVisiblePosition();
            int lastPos = gallery.getLastVisiblePosition();
            if (isLoopMode()) {
                trimManager.getThumbRange().setRange(0, trimManager.getPerChildDuration() * trimGallery.getCount());
            } else {
                trimManager.getThumbRange().setRange(trimManager.getPerChildDuration() * firstPos, trimManager.getPerChildDuration() * lastPos);
            }
            if (pendingAnimation) {
                int anchorPos = trimManager.getAnimationStartX();
                pendingAnimation = false;
                // Child views are indexed from 0 for the first visible position, hence i -
                // firstPos.
                for (int i = firstPos; i <= lastPos; i++) {
                    View child = gallery.getChildAt(i - firstPos);
                    if (child != null) {
                        // Each child starts drawn at the anchor X and slides to its laid-out left
                        // edge over 500 ms.
                        Animation animation = new TranslateAnimation(anchorPos - child.getLeft(),
                                0, 0, 0);
                        animation.setDuration(500);
                        child.startAnimation(animation);
                        // Only the first child's animation gets the listener, so the end handling
                        // runs once per slide-in.
                        if (i == firstPos) {
                            animation.setAnimationListener(animationListener);
                        }
                    }
                }
            } else {
                // setScrollEnabled(false) unlocks scrolling and turns trim dragging on.
                setScrollEnabled(false);
            }

        }
    };

    /**
     * Runs once the slide-in ends: redraws and shows the trim bars that setupGallery hid, then
     * unlocks scrolling and enables trimming.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            if (trimGallery != null) {
                trimGallery.refreshTrimBars(true, true);
                trimGallery.setTrimBarVisible(true);
                setScrollEnabled(false);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

    /**
     * Holds the controller through a WeakReference so queued messages do not keep it alive;
     * messages arriving after it is collected are dropped.
     */
    static class TrimHandler extends Handler {
        private WeakReference<ClipTrimController> owner;

        public TrimHandler(ClipTrimController controller) {
            owner = new WeakReference<ClipTrimController>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            ClipTrimController controller = owner.get();
            if (controller == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // a thumbnail has been decoded
                    if (controller.trimManager == null || !controller.trimManager.isActive()) {
                        return;
                    }
                    controller.fillThumbnail(msg.arg1, msg.obj);
                    break;
                case 222:
                    // arg1 is the time handed to the gallery's scrollToTime.
                    int startSecond = msg.arg1;
                    if (controller.trimGallery != null) {
                        controller.trimGallery.scrollToTime(startSecond);
                    }
                    break;
            }
        }
    }

    /**
     * Given to the TrimManager created in initTrim; messages it receives are routed by
     * TrimHandler.handleMessage.
     */
    private Handler handler = new TrimHandler(this);

    /**
     * Only stores its arguments; no view is touched until initUI or initTrim runs.
     */
    public ClipTrimController(ViewGroup container,
                              QClip clip,
                              ClipModel clipModel,
                              int clipIndex) {
        this.container = container;
        this.clipModel = clipModel;
        this.mClip = clip;
        this.clipIndex = clipIndex;
        this.initialized = false;
    }

    // Refresh the trim time labels.
    private void updateTimeLabels() {
        if (trimGallery == null) {
            return;
        }
        int leftValue = trimGallery.getTrimLeftValue();
        int rightValue = trimGallery.getTrimRightValue() + 1;
        String timeLeft = TimeFormatUtils.formatDuration(leftValue);
        String timeRight = TimeFormatUtils.formatDuration(rightValue);

        //上方的两个view跟着改变
        trimGallery.setLeftMessage(timeLeft);
        trimGallery.setRightMessage(timeRight);

        if (positiveTrim) {
            rightTimeView.setText(TimeFormatUtils.formatDuration(rightValue - leftValue));
        } else {
            // Reverse mode shows the kept outside length, adding 100 when the remainder past the
            // hundreds exceeds 50, e.g. 4960 becomes 5060.
            int duration = clipDuration - (rightValue - leftValue);
            if (duration % 100 > 50) {
                duration += 100;
            }
            rightTimeView.setText(TimeFormatUtils.formatDuration(duration));
        }

        // Only the right label is shown; it carries the duration text.
        leftTimeView.setVisibility(View.GONE);
        rightTimeView.setVisibility(View.VISIBLE);


    }

    /**
     * Places a decoded bitmap into the gallery. The message value is a time, divided by the
     * per-child duration to give the item index, e.g. 3000 / 1000 gives item 3; a zero per-child
     * duration returns before that division.
     */
    private void fillThumbnail(int dataIndex, Object obj) {
        if (trimGallery == null || trimManager.getPerChildDuration() == 0) {
            return;
        }
        QBitmap originBitmap = (QBitmap) obj;
        // convert the time to a thumbnail index
        int frameIndex = dataIndex / trimManager.getPerChildDuration();
        int first = trimGallery.getFirstVisiblePosition();
        trimGallery.getClipIndex();
        if (dataIndex < 0 || originBitmap == null || originBitmap.isRecycled()) {
            return;
        }
        //如果是imageClip 重新填充trimgallery每一帧的缩略图
        if (trimManager.isImageClip() || initialThumb) {
            initialThumb = false;
            if ((frameIndex == 0)) {
                int size = (trimGallery.getLastVisiblePosition() - first + 1);
                //填充trimgallery中每一帧的缩略图
                for (int i = first; i - first < size; i++) {
                    ImageView iv = (ImageView) trimGallery.getChildAt(i - first);
                    if (iv != null) {
                        trimManager.loadThumbnail(iv, 0);
                    }
                }
            }
        } else {
            //get the child at scope
            ImageView iv = (ImageView) trimGallery.getChildAt(frameIndex - first);
            if (iv != null) {
                String isImg = (String) iv.getTag();
                //判断trmigallery view slot imagview标记 是否有占位图,有就update thumbnail
                if ((iv != null) && (isImg != null)) {
                    // Only a slot tagged "false" is filled, so children that already show a real
                    // thumbnail keep it.
                    if ("false".equals(isImg)) {
                        trimManager.loadThumbnail(iv, frameIndex);
                    }
                }
            }
        }
    }

    private int getAvailableWidth() {
        return Constants.getScreenSize().width - leftOffset;
    }

    /**
     * True locks scrolling and disables trim dragging, false does the reverse, so the two are
     * never enabled together.
     */
    private void setScrollEnabled(boolean b) {
        trimGallery.lockScroll(b);
        trimGallery.enableTrim(!b);
    }

    private void setCurPlayPos(int pos) {
        if (trimGallery != null) {
            trimGallery.setCurPlayPos(pos);
        }
    }

    /**
     * Counts whole thumbnails across the available width and drops one when the leftover strip is
     * narrower than 36 dp, e.g. 1080 px at 135 px each gives 8 with no remainder, so 7.
     */
    private int computeThumbCount(int thumbnailWidth) {
        int avail = getAvailableWidth();
        int count = avail / thumbnailWidth;
        int remain = avail % thumbnailWidth;
        if (remain < com.taltalia.myeditor.util2.DisplayUtils.dpToPixelByDeviceDensity(36f)) {
            count -= 1;
        }
        return count;
    }

    public void setGalleryCallback(GalleryCallback callback) {
        this.galleryCallback = callback;
    }

    public void setTrimStateListener(TrimStateListener listener) {
        this.trimStateListener = listener;
    }

    public void setTrimCallback(TrimCallback trimCallback) {
        this.trimCallback = trimCallback;
    }

    public VeAdvanceTrimGallery getGallery() {
        return trimGallery;
    }

    public TrimManager getTrimManager() {
        return trimManager;
    }

    public int getClipDuration() {
        return clipDuration;
    }

    public boolean isScrolling() {
        return ((trimGallery != null) && (trimGallery.isTrimScrolling()));
    }

    /**
     * Returns the thumbnail covering the left trim point, e.g. trimLeft 4500 with 1000 ms per
     * child gives index 4; a zero per-child duration falls back to index 0.
     */
    public Bitmap getThumbnail() {
        if (this.trimManager != null) {
            int time = this.trimManager.getTrimLeft();
            int thumbTime = this.trimManager.getPerChildDuration();
            int index = (thumbTime > 0) ? time / thumbTime : 0;
            return this.trimManager.getThumbnailBitmap(index);
        } else {
            return null;
        }
    }

    /**
     * Maps both trim times onto the container width proportionally and returns their midpoint
     * shifted by leftOffset, e.g. width 1000, duration 10000, trims 2000..6000 give 200 and 600,
     * so X is 400 plus the offset. Y is the container's on-screen Y; needs initTrim to have run.
     */
    public Point getCursorPosition() {
        if (container != null) {
            int width = container.getWidth();
            //位置*屏幕宽度/总长度
            int trimLeftPos = this.trimManager.getTrimLeft() * width / clipDuration;
            int trimRightPos = this.trimManager.getTrimRight() * width / clipDuration;
            int cursorLeftX = (trimLeftPos + trimRightPos) / 2 + leftOffset;
            int cursorLeftY = com.taltalia.myeditor.editor.utils.ViewUtils.getLocationY(
                    container);
            return new Point(cursorLeftX, cursorLeftY);
        } else {
            return null;
        }
    }

    public boolean isLoopMode() {
        return loopLength > 0;
    }

    /**
     * Swaps the bar drawables for the chosen direction. Unless isInitTrim is set, it also resets
     * the trim points in both the manager and the gallery, skipping the gallery's limit checks.
     */
    public void applyTrimDirection(Context context, boolean postive, boolean isInitTrim) {
        if (null == trimGallery)
            return;
        positiveTrim = postive;
        this.trimGallery.setIsPositiveTrim(postive);
        Resources resources = context.getResources();
        Drawable newTrimLeft = resources.getDrawable(R.drawable.editor_icon_timeline_left_normal);
        Drawable newTrimRight = resources.getDrawable(R.drawable.editor_icon_timeline_right_normal);
        Drawable newTrimLeftReverse = resources.getDrawable(R.drawable.editor_icon_timeline_reverse_left);
        Drawable newTrimRightReverse = resources.getDrawable(R.drawable.editor_icon_timeline_reverse_right);
        if (postive) {
            trimGallery.setmDrawableLeftTrimBarDis(newTrimLeft);
            trimGallery.setLeftTrimBarDrawable(newTrimLeft, newTrimLeft);

            trimGallery.setmDrawableRightTrimBarDis(newTrimRight);
            trimGallery.setRightTrimBarDrawable(newTrimRight, newTrimRight);
        } else {
            trimGallery.setmDrawableLeftTrimBarDis(newTrimLeftReverse);
            trimGallery.setLeftTrimBarDrawable(newTrimLeftReverse, newTrimLeftReverse);

            trimGallery.setmDrawableRightTrimBarDis(newTrimRightReverse);
            trimGallery.setRightTrimBarDrawable(newTrimRightReverse, newTrimRightReverse);
        }
        if (!isInitTrim) {
            int clipLen = clipModel.getmSourceDuration();
            // Positive mode selects the whole source, 0..len-1; reverse mode selects the middle
            // half, e.g. 10000 ms gives 2500..7499.
            if (postive) {
                trimManager.setTrimLeft(0);
                trimGallery.setTrimLeftValueWithoutLimitDetect(0);
                trimManager.setTrimRight(clipLen - 1);
                trimGallery.setTrimRightValueWithoutLimitDetect(clipLen - 1);
            } else {
                trimManager.setTrimLeft(clipLen / 4);
                trimGallery.setTrimLeftValueWithoutLimitDetect(clipLen / 4);
                trimManager.setTrimRight(clipLen / 4 * 3 - 1);
                trimGallery.setTrimRightValueWithoutLimitDetect(clipLen / 4 * 3 - 1);
            }
        }
        trimGallery.invalidate();
        updateTimeLabels();
    }

    /**
     * Detaches the adapter and trim listener, unlocks scrolling and hides the gallery, then stops
     * thumbnail decoding and cleans the manager; the two trim listeners are cleared, while
     * galleryCallback stays set.
     */
    public void destroy() {
        LogUtilsV2.d("destroy");
        if (trimGallery != null) {
            trimGallery.clearDisappearingChildren();
            trimGallery.setOnTrimGalleryListener(null);
            trimGallery.lockScroll(false);
            trimGallery.setAdapter(null);
            trimGallery.setVisibility(View.INVISIBLE);
            trimGallery.invalidate();
        }
        if (null != this.trimManager) {
            trimManager.stopThumbnailTask();
            trimManager.clean();
        }
        setTrimStateListener(null);
        setTrimCallback(null);
    }

    public int getCurrentTime() {
        if (this.trimGallery == null) {
            return 0;
        }
        return this.trimGallery.getCurPlayPos();
    }

    //get trim gallery componeent & Add Listaners.
    public void initUI() {
        if (null != container) {
            trimGallery = container.findViewById(R.id.ve_gallery);
            trimGallery.setVisibility(View.VISIBLE);
            setScrollEnabled(true);
            pendingAnimation = true;
            leftTimeView = container.findViewById(R.id.ve_split_left_time);
            rightTimeView = container.findViewById(R.id.ve_split_right_time);
        }
    }

    public boolean isPlaying() {
        return ((trimGallery != null) && (trimGallery.isPlaying()));
    }

    /**
     * Sets up the manager and gallery for the clip. bSecondInit ignores the saved range and trims
     * the whole clip length, while a first init restores the saved range on a source-length
     * timeline. Returns false only when there is no clip model.
     */
    public boolean initTrim(boolean bSecondInit) {
        initUI();
        if (null == clipModel)
            return false;
        Context context = container.getContext();
        // Instantiate the trim manager.
        trimManager = new TrimManager(handler);
        int duration = clipModel.getClipLen();
        QRange clipRange = clipModel.getmClipRange();
        boolean isReverseTrim = clipModel.isClipReverseTrimMode();
        // First init restores the saved start; the right point is start plus loopLength in loop
        // mode, otherwise start plus clip length minus 1. E.g. start 2000, clip length 5000,
        // source 12000 give 2000..6999 on a 12000 ms timeline.
        if (!isReverseTrim && clipRange != null) {
            if (!bSecondInit) {
                int rangeStart = clipRange.get(0);
                trimManager.setTrimLeft(rangeStart);
                if (isLoopMode()) {
                    trimManager.setTrimRight(rangeStart + loopLength);
                } else {
                    trimManager.setTrimRight(rangeStart + duration - 1);
                }
                duration = clipModel.getmSourceDuration();
            } else {
                trimManager.setTrimLeft(0);
                trimManager.setTrimRight(duration - 1);
            }
            clipDuration = duration;

        } else if (isReverseTrim) {

            // The reverse range is read as (start, length). When it is null, and when a
            // non-reverse clip has no range, the trim points and clipDuration keep their previous
            // values.
            QRange reverseRange = clipModel.getmClipTrimReverseRange();
            if (reverseRange != null) {
                int reverseRangeStart = reverseRange.get(0);
                int reverseRangeLength = reverseRange.get(1);
                if (!bSecondInit) {
                    trimManager.setTrimLeft(reverseRangeStart);
                    trimManager.setTrimRight(reverseRangeStart + reverseRangeLength - 1);
                    duration = clipModel.getmSourceDuration();
                } else {
                    trimManager.setTrimLeft(0);
                    trimManager.setTrimRight(duration - 1);
                }
                clipDuration = duration;
            }
        }
        trimManager.setClipIndex(clipIndex);
        // computeScaleLevel uses the clipDuration set above, so these steps must follow the range
        // branches; the result is written back into the model as its scale level.
        int curTimeScaleLevel = clipModel.getmScaleLevel();
        // thumbnail size
        Resources curRes = trimGallery.getResources();
        // Thumbnails are square, 45 dp each way.
        int width = (int) curRes.getDimension(R.dimen.d_45dp);
        int height = (int) curRes.getDimension(R.dimen.d_45dp);

        int thumbCount = computeThumbCount(width);
        //obtain thumbnail timing density(per seconds) .
        int duration4percount = trimManager.computeScaleLevel(
                curTimeScaleLevel, clipDuration, thumbCount,
                loopLength);
        trimManager.initClip(clipIndex, mClip, bSecondInit);
        clipModel.setmScaleLevel(duration4percount);
        trimManager.initThumbnails(duration4percount, clipDuration);

        trimGallery.setClipIndex(clipIndex);
        trimGallery.setMbDragSatus(0);
        trimGallery.setLeftDraging(true);
        // The field is static, so this value applies to every VeAdvanceTrimGallery, not just this
        // one.
        VeAdvanceTrimGallery.minTrimDuration = minTrimDuration;

        // Now setup the trim gallery.
        setupGallery(context, width, height);

        updateTimeLabels();
        initialized = true;

        return true;
    }

    /**
     * Widens the trim window when it is below the gallery's minimum and returns true; returns
     * false when it is already long enough. With toLeft the span between the bars is measured,
     * otherwise the part outside them.
     */
    public boolean moveTrimWindow(boolean toLeft) {
        if (null == trimGallery)
            return false;
        int iLeft = trimManager.getTrimLeft();
        int iRight = trimManager.getTrimRight();
        int duration = getClipDuration();
        if (toLeft) {
            int gap = iRight - iLeft;
            if (gap >= VeAdvanceTrimGallery.minTrimDuration)
                return false;
            //expandGap
            gap = VeAdvanceTrimGallery.minTrimDuration - gap;
            // Near the start, the left point goes to 0 and the right takes the rest, e.g. min 500,
            // trims 50..300 need 250, so 0..500.
            if (iLeft < gap / 2) {
                trimManager.setTrimLeft(0);
                trimGallery.setTrimLeftValue(0);
                trimManager.setTrimRight(iRight + (gap - (iLeft - 0)));
                trimGallery.setTrimRightValue(iRight + (gap - (iLeft - 0)));
            } else if ((duration - iRight) < gap / 2) {
                trimManager.setTrimRight(duration);
                trimManager.setTrimLeft(iLeft - (gap - (duration - iRight)));
                trimGallery.setTrimLeftValue(iLeft - (gap - (duration - iRight)));
            } else {
                // Otherwise the missing length is split evenly, e.g. min 500, trims 1000..1300
                // need 200, so 900..1400.
                trimManager.setTrimLeft(iLeft - (gap) / 2);
                trimManager.setTrimRight(iRight + (gap) / 2);
                trimGallery.setTrimLeftValue(iLeft - (gap) / 2);
                trimGallery.setTrimRightValue(iRight + (gap) / 2);
            }
        } else {
            // Outside length is duration minus the span; a shortfall shrinks the span from both
            // sides, e.g. duration 10000, trims 200..9900 keep 300, so they become 300..9800.
            int gap = (duration + iLeft - iRight);
            if (gap >= VeAdvanceTrimGallery.minTrimDuration)
                return false;
            gap = VeAdvanceTrimGallery.minTrimDuration - gap;
            trimManager.setTrimLeft(iLeft + gap / 2);
            trimManager.setTrimRight(iRight - gap / 2);
            trimGallery.setTrimLeftValue(iLeft + gap / 2);
            trimGallery.setTrimRightValue(iRight - gap / 2);
        }
        trimGallery.invalidate();
        updateTimeLabels();
        return true;
    }

    /**
     * Reset the current trim gallery data
     *
     * @param context     Android context
     * @param childWidth  width of thumbnail
     * @param childHeight height of thumbnail
     */
    public void setupGallery(Context context, int childWidth, int childHeight) {
        // Adapter is an inner class of the manager, so it shares the manager's thumbnail state.
        TrimManager.GalleryAdapter galleryAdapter = trimManager.new GalleryAdapter(trimGallery.getContext(), childWidth,
                childHeight);

        // Re-armed so the layout after this setup plays the slide-in again.
        pendingAnimation = true;

        Resources resource = context.getResources();
        Drawable drawableLeftTrimBarNor = resource.getDrawable(R.drawable.editor_icon_timeline_left_normal);
        Drawable drawableRightTrimBarNor = resource.getDrawable(R.drawable.editor_icon_timeline_right_normal);
        Drawable drawableCurTimeNeedle = resource.getDrawable(R.drawable.v5_xiaoying_com_time_line_cur_time);

        Drawable drawableTrimContent = resource.getDrawable(R.color.transparent);
        Drawable drawableTrimContentDis = resource.getDrawable(R.color.transparent);

        int leftWidth = drawableLeftTrimBarNor.getIntrinsicWidth();
        trimGallery.setGravity(Gravity.CENTER_VERTICAL);
        trimGallery.setSpacing(0);
        trimGallery.setClipDuration(clipDuration);
        trimGallery.setPerChildDuration(trimManager.getPerChildDuration());
        trimGallery.setmDrawableLeftTrimBarDis(drawableLeftTrimBarNor);
        trimGallery.setmDrawableRightTrimBarDis(drawableRightTrimBarNor);
        trimGallery.setmDrawableTrimContentDis(drawableTrimContentDis);

        trimGallery.setLeftTrimBarDrawable(drawableLeftTrimBarNor, drawableLeftTrimBarNor);
        trimGallery.setRightTrimBarDrawable(drawableRightTrimBarNor, drawableRightTrimBarNor);

        trimGallery.setChildWidth(childWidth);
        trimGallery.setmDrawableTrimContent(drawableTrimContent);
        trimGallery.setDrawableCurTimeNeedle(drawableCurTimeNeedle);

        trimGallery.setCenterAlign(false);

        // Offsets the gallery by half the left bar's width.
        trimGallery.setParentViewOffset(leftWidth / 2);
        trimGallery.setAutoSeekEnabled(false);

        trimGallery.setAdapter(galleryAdapter);
        // Loop mode keeps the bars on screen, one bar width in from each edge.
        if (isLoopMode()) {
            //set loop offset count.
            trimGallery.setLimitMoveOffset(drawableLeftTrimBarNor.getIntrinsicWidth(),
                    -drawableLeftTrimBarNor.getIntrinsicWidth());
            trimGallery.setSelectionInfoOnLayout(0, drawableLeftTrimBarNor.getIntrinsicWidth());
            //set loop range limit.
            trimGallery.setMinLeftPos(drawableLeftTrimBarNor.getIntrinsicWidth());
            trimGallery.setMaxRightPos(Constants.getScreenSize().width - drawableLeftTrimBarNor.getIntrinsicWidth());
        } else {
            trimGallery.setLimitMoveOffset (30
                    , -20);
        }
        // Trim points are pushed after the adapter and limits are set.
        trimGallery.setTrimLeftValue(trimManager.getTrimLeft());
        trimGallery.setTrimRightValue(trimManager.getTrimRight());

        trimGallery.setOnLayoutListener(layoutListener);

        trimGallery.setOnGalleryOperationListener(galleryOperationListener);

        trimGallery.setOnTrimGalleryListener(trimGalleryListener);

        // Bars stay hidden until animationListener shows them at the end of the slide-in.
        trimGallery.setTrimBarVisible(false);
    }


    public void setMinMaxEqualLimitEnable() {
        if (this.trimGallery != null) {
            this.trimGallery.setMinMaxEqualLimitEnable();
        }
    }

    /**
     * Handles trim bar drags and trick play events from the trim gallery and keeps
     * the trim manager, the gallery and the time labels in sync.
     */
    private final VeAdvanceTrimGallery.TrimGalleryListener trimGalleryListener
            = new VeAdvanceTrimGallery.TrimGalleryListener() {

        @Override
        public boolean onAttainLimit() {
            // The toast appears only after initTrim has finished, so limits reached during setup
            // stay silent.
            if (initialized) {
                ToastUtils.show(container.getContext(), R.string.xiaoying_str_ve_trim_attain_limit_msg, 0);
            }
            return false;
        }

        @Override
        public void onTrimMoving(int trimPosition) {
            if (trimStateListener != null) {
                trimStateListener.onTrimMoved(trimPosition);
            }

            seekTo(trimPosition);
            if (trimGallery != null && trimGallery.isSplitMode()) {
                //if it is split mode, split position would be the position of the seek bar.
                updateSplitMessage(trimPosition);
            }

        }

        @Override
        public void onTrimSideChanged(int trimState, boolean isLeft, int trimPosition) {
            if (trimCallback != null) {
                trimCallback.onTrimModeChanged(isLeft);
            }
        }

        @Override
        public boolean onKeyDown(int curItemIndex, KeyEvent eventKey) {
            return false;
        }

        @Override
        public boolean onKeyUp(int curItemIndex, KeyEvent eventKey) {
            return false;
        }

        @Override
        public void onDragStateChanged(boolean condistion) {

        }

        @Override
        public void onTrimBegin(int trimPosition) {
            if (trimStateListener != null) {

                trimStateListener.onTrimBegin();
            }

            if (trimGallery != null && trimGallery.isSplitMode()) {
                //if it is split mode, split position would be the position of the seek bar.
                updateSplitMessage(trimPosition);
            }

        }

        @Override
        public void onTrimMoveEnd(int trimPosition) {
            if (trimStateListener != null) {
                trimStateListener.onTrimEnded(trimPosition);
            }
            if (trimGallery != null && trimGallery.isSplitMode()) {
                //if it is split mode, split position would be the position of the seek bar.
                updateSplitMessage(trimPosition);
            }
        }

        // Commits a finished drag to the manager and then to the gallery before the labels are
        // refreshed from the gallery; the value returned by onTrimPosition is ignored.
        @Override
        public void onTrimEnd(int trimState, boolean isLeft, int trimPosition) {
            LogUtilsV2.d("onTrimEnd;trimPosition=" + trimPosition);
            if (isLeft) {
                //trimManager updated
                trimManager.setTrimLeft(trimPosition);
            } else {
                trimManager.setTrimRight(trimPosition);
            }
            //trimGallery updated
            if (isLeft)
                trimGallery.setTrimLeftValue(trimPosition);
            else
                trimGallery.setTrimRightValue(trimPosition);
            //left & right trim points : updated
            updateTimeLabels();
            if (trimCallback != null) {
                trimCallback.onTrimPosition(trimPosition);
            }
        }

        @Override
        public void onTrickPlay(int trickState, boolean isLeft, int trimPosition) {
            if (trimCallback != null) {
                trimCallback.onTrimPlay(trimPosition);
            }
            if (isLeft) {
                trimManager.setTrimLeft(trimPosition);
            } else {
                trimManager.setTrimRight(trimPosition);
            }
            LogUtilsV2.d(">>>>>>>>>>>>>> TrickPlayRunnable;trimPosition=" + trimPosition);
            //left & right trim points : updated
            updateTimeLabels();
            setCurPlayPos(trimPosition);
        }


    };

    // 更新分割位置
    private void updateSplitMessage(int trimPosition) {
        if (trimGallery != null && trimGallery.isSplitMode()) {
            int splitPos = trimPosition - trimManager.getTrimLeft();
            if (splitPos < 0) {
                splitPos = 0;
            }
            trimGallery.setSplitMessage(TimeFormatUtils.formatSplitTime(splitPos));
        }
    }

    public void setPlaying(boolean bPlaying) {
        if (null != trimGallery) {
            trimGallery.setPlaying(bPlaying);
        }
    }

    public void setLeftOffset(int leftSpacing) {
        this.leftOffset = leftSpacing;
    }


    /**
     * A length longer than the source resets to 0, which turns loop mode off.
     */
    public void setLoopLength(int length) {
        if (clipModel != null && length > clipModel.getmSourceDuration())
            length = 0;
        loopLength = length;
    }

    /**
     * Switches the needle to the split cursor and shows the split label for the current play
     * position; the duration label shows the inclusive span, right plus 1 minus left.
     */
    public boolean enableSplitMode(int seekPos) {
        if (this.trimGallery == null)
            return false;
        Resources resources = trimGallery.getResources();
        Drawable nedlDrawable = resources.getDrawable(R.drawable.editor_icon_timeline_split_cursor);
        trimGallery.setDrawableCurTimeNeedle(nedlDrawable);
        trimGallery.setSplitMode(true);
        updateSplitMessage(trimGallery.getCurPlayPos());

        leftTimeView.setVisibility(View.GONE);
        rightTimeView.setVisibility(View.VISIBLE);

        int leftValue = trimGallery.getTrimLeftValue();
        int rightValue = trimGallery.getTrimRightValue();

        rightTimeView.setText(TimeFormatUtils.formatDuration(rightValue + 1 - leftValue));

        trimGallery.invalidate();
        return true;
    }

    /**
     * While the gallery is not trim-scrolling, playback moves the right trim point; while it is,
     * it moves the left one. Both update the manager and the gallery.
     */
    public void onPlayPositionChanged(int time) {
        // Update the current play position.
        LogUtilsV2.d("notifyCurPositionChanged time:" + time);
        if (null == trimGallery)
            return;
        // Update the current time needle
        trimGallery.setCurPlayPos(time);
        boolean isTrimGalleryScrolling = trimGallery.isTrimScrolling();
        if (positiveTrim) {
            if (!isTrimGalleryScrolling) {
                // Update the Right position of trim
                int trimLeft = trimManager.getTrimLeft();
                // Keeps the span at least the minimum, e.g. left 1000, min 500, time 1200 set the
                // right point to 1500.
                if (VeAdvanceTrimGallery.minTrimDuration + trimLeft > time) {
                    time = VeAdvanceTrimGallery.minTrimDuration + trimLeft;
                }
                trimManager.setTrimRight(time);
                trimGallery.setTrimRightValue(time);
            } else {
                // Update the left position of trim
                int trimRight = trimManager.getTrimRight();
                // Caps the left point at the right point minus the minimum.
                if (VeAdvanceTrimGallery.minTrimDuration + time > trimRight) {
                    time = trimRight - VeAdvanceTrimGallery.minTrimDuration;
                }
                trimManager.setTrimLeft(time);
                trimGallery.setTrimLeftValue(time);
            }
        } else {
            if (!isTrimGalleryScrolling) {
                // Update the Right position of trim
                int trimLeft = trimManager.getTrimLeft();
                // Reverse mode keeps the outside length, clipDuration minus the span, at least the
                // minimum by moving the new point outward.
                if (clipDuration - time + trimLeft < VeAdvanceTrimGallery.minTrimDuration) {
                    time = clipDuration + trimLeft - VeAdvanceTrimGallery.minTrimDuration;
                }
                trimManager.setTrimRight(time);
                trimGallery.setTrimRightValue(time);
            } else {
                // Update the left position of trim
                int trimRight = trimManager.getTrimRight();
                if (clipDuration + time - trimRight < VeAdvanceTrimGallery.minTrimDuration) {
                    time = trimRight + VeAdvanceTrimGallery.minTrimDuration - clipDuration;
                }
                trimManager.setTrimLeft(time);
                trimGallery.setTrimLeftValue(time);
            }
        }
        //left & right trim points : updated
        updateTimeLabels();

    }

    /**
     * Converts a gallery item to its time; returns 0 without a gallery.
     */
    public int toGalleryPosition(int item) {
        if (trimGallery == null)
            return 0;
        return trimGallery.getTimeOfItem(item);
    }

    public void seekTo(int pos) {
        setCurPlayPos(pos);
        updateSplitMessage(pos);
    }

    /**
     * Reaches the gallery's static minimum only on the next initTrim.
     */
    public void setMinTrimDuration(int trimWindowSize) {
        this.minTrimDuration = trimWindowSize;
    }


    private final VeGallery.GalleryOperationListener galleryOperationListener = new VeGallery.GalleryOperationListener() {

        @Override
        public void onMoving(View v, int distanceX, int distanceY, int motionEvent) {
        }

        @Override
        public void onUp() {
        }

        @Override
        public void onFling() {

        }

        // The int named motionEvent is treated as an item and turned into a time before
        // onItemSelected.
        @Override
        public void onItemClick(View v, int motionEvent) {
            if (null != galleryCallback) {
                int item = toGalleryPosition(motionEvent);
                galleryCallback.onItemSelected(item);
            }
        }

        @Override
        public void onDown() {
        }

        // Flags the manager as moving and tells the callback which side is being dragged.
        @Override
        public void onMoveStart(View v) {
            if (getTrimManager() != null) {
                getTrimManager().setGalleryMoving(true);
            }
            if (galleryCallback != null) {
                galleryCallback.onSideChanged(trimGallery.isLeftDraging());
            }
        }

        // After a scroll ends, decoding restarts one item before the first visible one. The bar
        // pixel positions are turned back into times and written to the gallery, skipping limit
        // checks, and to the manager; the callback gets the dragged side's value.
        @Override
        public void onMoveStop(View v) {
            if (getTrimManager() != null) {
                getTrimManager().setGalleryMoving(false);
                getTrimManager().setDecodeStartIndex(trimGallery == null ? -1 : trimGallery.getFirstVisiblePosition() - 1);
            }
            if (trimGallery == null || trimManager == null)
                return;
            int left = trimGallery.getmTrimLeftPos();
            int right = trimGallery.getmTrimRightPos();
            int trimLeftValue = trimGallery.positionToTime(left, trimGallery.getCount());
            int duration = trimGallery.positionToTime(right, trimGallery.getCount());
            trimGallery.setTrimLeftValueWithoutLimitDetect(trimLeftValue);
            trimGallery.setTrimRightValueWithoutLimitDetect(duration);
            trimManager.setTrimLeft(trimLeftValue);
            trimManager.setTrimRight(duration);

            if (galleryCallback != null) {
                galleryCallback.onTrimValueChanged(trimGallery.isLeftDraging() ?
                        trimGallery.getTrimLeftValue() : trimGallery.getTrimRightValue());
            }
        }
    };

    /**
     * Receives drag begin, move and end events from trimGalleryListener.
     */
    public interface TrimStateListener {
        void onTrimBegin();

        void onTrimMoved(int trimPosition);

        void onTrimEnded(int trimPosition);
    }

    /**
     * Receives side changes, item taps and trim values from galleryOperationListener.
     */
    public interface GalleryCallback {
        void onSideChanged(boolean isLeft);

        void onItemSelected(int position);

        void onTrimValueChanged(int value);
    }

    /**
     * Receives side changes, trick-play positions and committed trim points; this class ignores
     * onTrimPosition's return value.
     */
    public interface TrimCallback {
        void onTrimModeChanged(boolean isLeft);

        void onTrimPlay(int position);

        int onTrimPosition(int position);
    }
}
