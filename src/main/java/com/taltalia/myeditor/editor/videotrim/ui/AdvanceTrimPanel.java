/*
 * Drives a video trim screen in which a mask view with a left and a right edge sits over a
 * timeline gallery, and pixel positions are turned into clip times through TrimController and
 * reported to a TrimListener. Playback progress and the first label fill are posted through a
 * Handler that holds the panel weakly, so they run later on that handler's looper. The
 * constructor, then setMinDuration and setListener, then load must come in that order: load lays
 * out the mask edges and uses the minimum duration. mStartTime and mEndTime are cached edge times
 * that the handler, the gallery callback and the mask listener all read and write.
 */
package com.taltalia.myeditor.editor.videotrim.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.videoeditor.duration.DurationFormatter;

import java.lang.ref.WeakReference;
import java.util.Locale;

import xiaoying.engine.clip.QClip;

/**
 * @file AdvanceTrimPanel
 * @brief Trim UI
 */
public class AdvanceTrimPanel {
    /**
     * left & right margins for trim mask
     */
    public static float pipMarginDp = 30;

    /**
     * Static nested class holding only a WeakReference, so a queued message does not keep the
     * panel reachable; once the panel is collected, its messages are dropped.
     */
    private static class TrimPanelHandler extends Handler {
        WeakReference<AdvanceTrimPanel> panelRef;

        public TrimPanelHandler(AdvanceTrimPanel panel) {
            super();
            panelRef = new WeakReference<>(panel);
        }

        @Override
        public void handleMessage(Message msg) {
            AdvanceTrimPanel instance = panelRef.get();
            if (instance == null) {
                return;
            }
            // update player time in full duration
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    if (instance.trimMask != null) {
                        int time = msg.arg1;
                        /**
                         * arg2==1, user drag trim mask.
                         * arg2==0, system update the time in trim range
                         */
                        boolean bUserAdjust = (msg.arg2 == 1);
                        // A system update only moves the playhead while the mask is playing, as an
                        // offset from the left edge. Before the start the offset is 0, past the
                        // end it is the full mask width, and otherwise it is the distance of time
                        // minus start. For example, start 2000, end 8000 and time 5000 give
                        // getDistanceByTime(3000).
                        if (!bUserAdjust) {
                            if (instance.trimMask.isPlaying()) {
                                int startTime = instance.getCurTime(true);
                                int endTime = instance.getCurTime(false);
                                if (time < startTime) {
                                    instance.trimMask.setmOffset(0);
                                } else {
                                    if (time > endTime) {
                                        int right = instance.trimMask.getmRightPos();
                                        int left = instance.trimMask.getmLeftPos();
                                        int off = right - left;
                                        instance.trimMask.setmOffset(off);
                                    } else {
                                        int offset = instance.trimController.getDistanceByTime(time - startTime);
                                        instance.trimMask.setmOffset(offset);
                                    }
                                }
                            }
                        } else {
                            // pos is worked out from the raw time first and worked out again only
                            // if the time is clamped below.
                            int pos = instance.trimController.getPositionByTime(time);
                            // user drag progressbar
                            instance.userTrimming = true;
                            // When the left edge is active it moves, but never closer to the end
                            // than mMinDuration. For example, end 10000, min 3000 and time 8000
                            // give 8000 + 3000 > 10000, so time becomes 7000.
                            if (instance.isMaskActive()) {
                                // check duration limitation
                                if (time + instance.mMinDuration > instance.mEndTime) {
                                    time = instance.mEndTime - instance.mMinDuration;
                                    pos = instance.trimController.getPositionByTime(time);
                                }
                                instance.trimMask.setmLeftPos(pos);
                                instance.mStartTime = time;
                            } else {
                                // check duration limitation
                                if (time - instance.mMinDuration < instance.mStartTime) {
                                    time = instance.mStartTime + instance.mMinDuration;
                                    pos = instance.trimController.getPositionByTime(time);
                                }
                                instance.trimMask.setmRightPos(pos);
                                instance.mEndTime = time;
                            }

                            instance.updateTrimRange(instance.mStartTime, instance.mEndTime);
                        }
                        // The mask is redrawn on both paths, whether the user adjusted it or not,
                        // and whether or not the offset changed.
                        instance.trimMask.invalidate();
                    }
                    break;
                // Sent by initUI after a delay. It reads both edge times from the mask positions,
                // fills the edge and duration labels, and shows the tip and limit texts only when
                // the controller is not within its limit.
                case MSG_SHOW_TRIMMASK:
                    instance.mStartTime = instance.getCurTime(true);
                    instance.mEndTime = instance.getCurTime(false);
                    if (instance.trimMask != null) {
                        instance.trimMask.setLeftMessage(ClickUtils.formatTime(instance.mStartTime));
                        instance.trimMask.setRightMessage(ClickUtils.formatTime(instance.mEndTime));
                    }
                    if (null != instance.durationText) {
                        instance.durationText.setText(ClickUtils.formatTime(instance.mEndTime - instance.mStartTime));
                    }
                    if (instance.trimController != null) {
                        boolean bEnoughRoom = instance.trimController.isWithinLimit();
                        if (bEnoughRoom) {
                            if (null != instance.tipText) {
                                instance.tipText.setVisibility(View.INVISIBLE);
                            }
                            if (null != instance.limitText) {
                                instance.limitText.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (null != instance.tipText) {
                                instance.tipText.setVisibility(View.VISIBLE);
                            }
                            if (null != instance.limitText) {
                                instance.limitText.setVisibility(View.VISIBLE);
                                int limit = instance.trimController.getLimitDuration();
                                // The limit duration is formatted and put into the limit tip
                                // string.
                                DurationFormatter formatter = new DurationFormatter(instance.rootView.getResources(), 0, limit);
                                String duration = formatter.getFormattedPosition();
                                String limitTip = instance.rootView.getResources().getString(R.string.xiaoying_str_ve_pip_file_count_limit_tip, duration);
                                instance.limitText.setText(limitTip);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * The panel's outlet to the player or engine; every call site checks it for null, so with no
     * listener set the cached times are not refreshed by the callbacks.
     */
    public interface TrimListener {
        void seekTo(int time);

        // called when dragging of a trim edge starts
        void seekOnDrag(boolean isLeft, int time);

        // called with the current edge time when the trim range changes
        void updateTrim(int time);


        void scrollLeft(int time);

        void scrollRight(int time);

    }


    /**
     * Message codes used only between this panel and its own handler.
     */
    private static final int MSG_UPDATE_PROGRESS = 301;
    private static final int MSG_SHOW_TRIMMASK = 302;

    private View rootView;
    private TrimController trimController;

    private TrimListener listener;


    private TextView durationText;
    private TextView tipText;
    private TextView limitText;

    private TrimMaskView4Import trimMask;


    /**
     * The selected length, capped at the controller's limit duration by updateTrimRange; load
     * starts it at that limit.
     */
    private int trimDuration = 0;
    // the min duration for sub video
    private int mMinDuration = 0;
    // set once the user adjusts the trim range
    private boolean userTrimming = false;
    private Handler mHandler;
    /**
     * In the same unit as mMinDuration, which onDurationTooShort treats as milliseconds; each is
     * compared against the other when clamping.
     */
    private int mStartTime = 0;
    private int mEndTime = 0;
    // set while the trim range is being dragged
    private boolean dragging = false;


    /**
     * The root must hold the gallery and the mask view, since the mask is used straight away. The
     * handler is created first, so updateProgress works even before load.
     */
    public AdvanceTrimPanel(View root, QClip clip, int pipIndex) {
        mHandler = new TrimPanelHandler(this);

        rootView = root;
        VePIPGallery gallery = rootView.findViewById(R.id.gallery_timeline);
        trimMask = rootView.findViewById(R.id.xiaoying_ve_trimmaskview);
        trimMask.setbCenterAlign(true);
        trimController = new TrimController(clip, gallery, pipIndex);

        trimMask.setmGalleryItemHeight(TrimController.itemHeight);
        trimMask.setmChildHeight(TrimController.itemHeight);
    }

    /**
     * Reads both times from the mask positions instead of the cached fields.
     */
    private void updateLabels() {
        int start = getCurTime(true);
        int end = getCurTime(false);
        trimMask.setLeftMessage(ClickUtils.formatTime(start));
        trimMask.setRightMessage(ClickUtils.formatTime(end));
    }

    /**
     * Only the shown duration is capped; the edge labels keep the uncapped times. For example,
     * with a limit of 60000, start 0 and end 75000, the duration text shows 60000. durationText is
     * only set in initUI, so this needs load to have run.
     */
    private void updateTrimRange(int start, int end) {
        trimDuration = end - start;
        if (trimDuration > trimController.getLimitDuration()) {
            trimDuration = trimController.getLimitDuration();
        }

        trimMask.setLeftMessage(ClickUtils.formatTime(start));
        trimMask.setRightMessage(ClickUtils.formatTime(end));

        durationText.setText(ClickUtils.formatTime(trimDuration));
    }


    /**
     * Lays out the mask edges in pixels. Outside the limit, the range starts at pipMarginDp and
     * spans the limit width. Within the limit it is centred, so a screen 1080 wide with limitWidth
     * 600 gives edges at 240 and 840. The minimum edge distance is mMinDuration divided by the
     * time per pixel, so 3000 at 10 per pixel gives 300 px.
     */
    private void initUI() {
        durationText = rootView.findViewById(R.id.txtview_trimed_duration);

        tipText = rootView.findViewById(R.id.xiaoying_ve_txtview_pip_trim_tip);
        limitText = rootView.findViewById(R.id.xiaoying_ve_txtview_pip_duration_limit_tip);
        if (trimMask != null) {
            trimMask.setmOnOperationListener(maskListener);

            if (!trimController.isWithinLimit()) {
                int pipWidth = trimController.getLimitWidth();
                trimMask.setmMinLeftPos(DisplayUtils.dpToPixelByDeviceDensity(pipMarginDp));
                trimMask.setmLeftPos(DisplayUtils.dpToPixelByDeviceDensity(pipMarginDp));
                trimMask.setmMaxRightPos(DisplayUtils.dpToPixelByDeviceDensity(pipMarginDp) + pipWidth);
                trimMask.setmRightPos(DisplayUtils.dpToPixelByDeviceDensity(pipMarginDp) + pipWidth);
            } else {
                // center the trim range on screen
                int limitWidth = trimController.getLimitWidth();
                int left = (Constants.getScreenSize().width - limitWidth) / 2;
                trimMask.setmMinLeftPos(left);
                trimMask.setmLeftPos(left);

                trimMask.setmMaxRightPos(left + limitWidth);
                trimMask.setmRightPos(left + limitWidth);
            }

            int minDistance = (int) (mMinDuration / trimController.getTimePerPixel());
            trimMask.setmMinDistance(minDistance);
        }

        // The labels are filled later through MSG_SHOW_TRIMMASK, 300 ms after the edges are
        // placed.
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_TRIMMASK, 300);
    }

    /**
     * Receives drag events from the controller; each event stores both edge times again from the
     * mask and forwards the start time.
     */
    private TrimController.TrimCallback trimCallback = new TrimController.TrimCallback() {
        @Override
        public void onDragStart() {
            // Playback is paused before seeking, so the handler's playhead updates stop while the
            // gallery is dragged.
            dragging = true;
            setPlaying(false);
            if (null != listener) {
                mStartTime = getCurTime(true);
                mEndTime = getCurTime(false);
                listener.seekOnDrag(true, mStartTime);

                updateLabels();
            }
        }

        @Override
        public void onDragEnd() {
            if (null != listener) {
                mStartTime = getCurTime(true);
                mEndTime = getCurTime(false);
                listener.updateTrim(mStartTime);
                updateLabels();
            }
            // Cleared after the listener call, even when no listener is set.
            dragging = false;
        }

        @Override
        public void onStartChanged(int time) {
            if (null != listener) {
                mStartTime = getCurTime(true);
                mEndTime = getCurTime(false);
                listener.seekTo(mStartTime);
                updateLabels();
            }
        }
    };


    /**
     * Turns mask-edge gestures into listener calls and keeps the cached times in line with the
     * edge that was moved.
     */
    private TrimMaskView4Import.TrimMaskListener maskListener = new TrimMaskView4Import.TrimMaskListener() {
        // The edge last touched, as recorded by onTouchUp, starting at the left edge; onTrimMove
        // and onSeek use it to pick which edge to read.
        private boolean bLeft = true;

        @Override
        public void onRightScroll(int pos) {
            if (null != listener) {
                // Scrolling positions are mapped with the false flag of getTimeByPosition, whereas
                // getCurTime passes true.
                int time = trimController.getTimeByPosition(pos, false);
                listener.scrollRight(time);
            }
        }

        @Override
        public void onLeftScroll(int pos) {
            if (null != listener) {
                int time = trimController.getTimeByPosition(pos, false);
                listener.scrollLeft(time);
            }
        }

        @Override
        public void onTrimMove(int time) {
            if (null != listener) {
                // update trim information to engine
                int newPos = getCurTime(bLeft);
                listener.updateTrim(newPos);

                // refresh preview
                int newStart = bLeft ? getCurTime(true) : mStartTime;
                int newEnd = bLeft ? mEndTime : getCurTime(false);
                if (bLeft) {
                    mStartTime = newStart;
                } else {
                    mEndTime = newEnd;
                }

                updateTrimRange(newStart, newEnd);
            }
        }

        @Override
        public void onTouchUp(boolean isLeft) {
            // This also marks the range as changed by the user and pauses playback before the
            // seek.
            userTrimming = true;
            bLeft = isLeft;
            setPlaying(false);
            if (null != listener) {
                int curTime = getCurTime(bLeft);
                listener.seekOnDrag(isLeft, curTime);

                // get current trim range
                int start = bLeft ? getCurTime(true) : mStartTime;
                int end = bLeft ? mEndTime : getCurTime(false);
                updateTrimRange(start, end);
            }

        }

        @Override
        public void onSeek(int position) {
            if (null != listener) {
                // While playing, the tapped position is mapped to a seek time. Otherwise the seek
                // goes to the remembered edge and both edge times are read again.
                if (trimMask.isPlaying()) {
                    int time = trimController.getTimeByPosition(position, false);
                    listener.seekTo(time);
                } else {
                    int time = getCurTime(bLeft);
                    listener.seekTo(time);
                    int start = getCurTime(true);
                    int end = getCurTime(false);
                    updateTrimRange(start, end);
                }
            }
        }

        @Override
        public void onDurationTooShort() {
            Context context = rootView.getContext();
            // With mMinDuration 3000 this gives 3.0, formatted as "3.0". The modulo keeps only the
            // seconds part, so 65000 gives 65.0 % 60 = 5.0 and the text "5.0".
            float limit = mMinDuration / 1000F;
            String tip = context.getResources().getString(R.string.xiaoying_str_ve_pip_trim_duration_tip2,
                    String.format(Locale.US, "%1$02.1f", limit % 60F));
            ToastUtils.show(context, tip, Toast.LENGTH_SHORT);
        }

    };

    /**
     * It must be set before load for the mask's minimum pixel distance to apply; the clamping in
     * the handler and getCurTime read it at any time.
     */
    public void setMinDuration(int duration) {
        mMinDuration = duration;
    }

    public void setListener(TrimListener listener) {
        this.listener = listener;
    }

    /**
     * update the progress in full timeline
     *
     * @param time player play time
     */
    public void updateProgress(int time, boolean isUserAdjust) {
        LogUtils.i("AdvanceTrimPanel", "updateProgress time=" + time);
        Message msg = mHandler.obtainMessage(MSG_UPDATE_PROGRESS);
        msg.arg1 = time;
        msg.arg2 = (isUserAdjust ? 1 : 0);
        mHandler.sendMessage(msg);
    }

    /**
     * if trimmask is active
     */
    public boolean isMaskActive() {
        // The mask counts as active when its left edge is active, which is what sends the
        // handler's user updates to the start time.
        if (trimMask != null) {
            return trimMask.isLeftActive();
        }
        return false;
    }


    public int getStartTime() {
        return mStartTime;
    }

    public int getEndTime() {
        // While the end is still unset, as before MSG_SHOW_TRIMMASK has run, it is read from the
        // right edge of the mask and cached.
        if (mEndTime <= 0) {
            mEndTime = getCurTime(false);
        }
        return mEndTime;
    }

    /**
     * release the trim controller
     */
    public void destroy() {
        if (null != trimController) {
            trimController.destroy();
        }
    }

    public int getCurTime(boolean bLeft) {
        int pos = 0;
        if (bLeft) {
            pos = trimMask.getmLeftPos();
        } else {
            pos = trimMask.getmRightPos();
        }
        int curTime = 0;
        // At the minimum distance, the right edge time is taken as start plus minimum instead of
        // being mapped from its pixel position. For example, mStartTime 2000 and mMinDuration 3000
        // give 5000, using the cached start.
        if (trimMask.isAtMinDistance() && !bLeft) {
            // right edge follows the start plus the min duration
            curTime = mStartTime + mMinDuration;
        } else {
            curTime = trimController.getTimeByPosition(pos, true);
        }
        LogUtils.i("AdvanceTrimPanel", "getCurTime bLeft=" + bLeft + ";curTime=" + curTime + ";position=" + pos);
        return curTime;
    }


    public boolean load() {
        // initUI must run first, because it sets the mask's minimum left position, which is then
        // passed to the controller as its left margin.
        initUI();
        trimController.setTrimCallback(trimCallback);

        trimController.setLeftMargin(trimMask.getmMinLeftPos());
        int totalLen = trimController.getLimitDuration();
        trimDuration = totalLen;

        // It always returns true.
        return true;
    }

    /**
     * The mask's playing flag decides whether the handler moves the playhead and which branch
     * onSeek takes.
     */
    public void setPlaying(boolean playing) {
        if (trimMask != null) {
            trimMask.setPlaying(playing);
        }
    }

}
