/*
 * Shows a drawer board for trimming one audio effect: setEffectData builds a TimelineSegment from
 * the effect's source and raw ranges, hands it to a MusicTrimTimelineNew and starts waveform
 * extraction, whose result SpectrumCallback feeds back through setWaveform. Touches on the
 * timeline come back through a TrimCallback, either as handle drags routed to onTrimDrag or as
 * playhead moves routed to onDragLine, and both report to the single TrimListener only when the
 * finger lifts. Confirm, cancel, drawer dismissal and whether the drawer may close are also
 * delegated to that listener, and each listener call is skipped while none is set.
 */
package com.taltalia.myeditor.editorx.board.audio.trim;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.taltalia.mobile.component.utils.click.ClickBinder;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.util.WaveExtractor;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.BaseBoard;
import com.taltalia.myeditor.editorx.widget.seekbar.PopSeekBar;
import com.taltalia.myeditor.timeline.fixed.DragSide;
import com.taltalia.myeditor.timeline.fixed.TouchAction;
import com.taltalia.myeditor.timeline.fixed.music.MusicTrimTimelineNew;
import com.taltalia.myeditor.timeline.fixed.music.TimelineSegment;
import com.taltalia.myeditor.timeline.fixed.music.TrimCallback;
import com.taltalia.myeditor.xyui.view.CustomHandleView;

public class AudioTrimView extends BaseBoard implements View.OnClickListener {

    private FrameLayout rootLayout;
    private ConstraintLayout drawerLayout;
    private CustomHandleView titleView;

    private MusicTrimTimelineNew timeline;

    private TrimListener listener;


    /**
     * Only onSeekEnd reaches the listener, passing the final progress to onProgressChanged;
     * formatProgress shows the raw integer.
     */
    private PopSeekBar.Callback seekBarCallback = new PopSeekBar.Callback() {
        @Override
        public void onSeekStart(int progress) {
            onSeekIdle();
        }

        @Override
        public void onSeekProgress(int progress, boolean fromUser) {

        }

        @Override
        public void onSeekEnd(int progress, boolean fromUser) {
            if (listener != null) {
                listener.onProgressChanged(progress);
            }
        }

        @Override
        public void onSeekIdle() {

        }

        @Override
        public String formatProgress(int progress) {
            return String.valueOf(progress);
        }
    };

    public AudioTrimView(Context context) {
        super(context);
        initListeners();
    }

    /**
     * Runs for every handle drag event. The new inner range is applied to the timeline on each
     * event, but the listener is told only on TouchUp. A negative innerLeft or any missing
     * argument drops the event.
     */
    private void onTrimDrag(TimelineSegment effectBean, long innerLeft, long innerLength, TouchAction state, DragSide dragSide) {
        if (listener == null || timeline == null || effectBean == null || state == null || dragSide == null || innerLeft < 0) {
            return;
        }
        long currentTime = timeline.getCurrentTime();
        // Keep the playhead inside the trimmed range on the dragged side
        if (DragSide.DragLeft == dragSide) {
            // Example: innerLeft 2000 with the playhead at 1500 moves the playhead to 2000; a
            // playhead at 2500 stays where it is.
            currentTime = currentTime < innerLeft ? innerLeft : currentTime;
        } else if (DragSide.DragRight == dragSide) {
            // Example: innerLeft 1000 and innerLength 3000 put the right edge at 4000, so a
            // playhead at 5000 becomes 4000.
            currentTime = currentTime > (innerLeft + innerLength) ? (innerLeft + innerLength) : currentTime;
        }
        // Applied before the state check, so the timeline follows the finger during TouchDown and
        // TouchMoving as well.
        timeline.setRange(innerLeft, innerLength, effectBean.sourceStart, currentTime);
        if (TouchAction.TouchDown == state) {

        } else if (TouchAction.TouchMoving == state) {

        } else if (TouchAction.TouchUp == state) {
            // Any side other than DragLeft is reported as DRAG_RIGHT_END, and the raw dragSide is
            // passed along too. onTrimUpdate then carries the timeline's current segment with a
            // null type.
            listener.onTrimDrag(DragSide.DragLeft == dragSide
                    ? TrimListener.DRAG_LEFT_END
                    : TrimListener.DRAG_RIGHT_END, innerLeft, innerLength, dragSide);
            listener.onTrimUpdate(null, timeline.getBean());
        }
    }

    /**
     * Wires the confirm and cancel buttons through ClickBinder and attaches the timeline's
     * TrimCallback. It dereferences rootLayout, titleView and timeline, so onCreate must already
     * have assigned them when the constructor calls this.
     */
    private void initListeners() {
        rootLayout.setOnClickListener(this);

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClicked(Object object) {
                onClick((View) object);
            }

            // Confirm hands the timeline's current segment to onTrimClicked with a null type.
            public void onClick(View v) {
                if (listener != null && timeline != null) {
                    listener.onTrimClicked(null, timeline.getBean());
                }
            }
        }, titleView.confirmView);

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClicked(Object object) {
                onClick((View) object);
            }

            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }, titleView.cancelView);


        // Both callbacks only log and forward. Filtering and listener notification happen in
        // onDragLine and onTrimDrag.
        timeline.setListener(new TrimCallback() {


            @Override
            public void onPositionChanged(long newCurrentTime, TouchAction state) {
                com.taltalia.myeditor.common.LogUtilsV2.d("AudioTrimQmr qmr : initListener onDragLine newCurrentTime = " + newCurrentTime);
                onDragLine(newCurrentTime, state);
            }

            @Override
            public void onTrimChanged(TimelineSegment effectBean, long newInnerStartPos, long newInnerLen, TouchAction state, DragSide dragSide) {
                com.taltalia.myeditor.common.LogUtilsV2.d("AudioTrimQmr qmr : initListener onDrag newInnerStartPos = " + newInnerStartPos);
                onTrimDrag(effectBean, newInnerStartPos, newInnerLen, state, dragSide);
            }
        });

        onViewsReady();
    }

    private void onViewsReady() {

    }

    /**
     * The sample count given to the timeline is the array length, or 0 when extraction delivers
     * null.
     */
    final void setWaveform(int index, Float[] waveform) {
        timeline.setWaveform(waveform, waveform == null ? 0 : waveform.length);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editorx_audio_trim_view;
    }

    @Override
    protected View getDrawerHeader() {
        if (titleView != null) {
            return titleView.headerView;
        } else {
            return super.getDrawerHeader();
        }
    }

    @Override
    protected View getDrawerContent() {
        return drawerLayout;
    }

    /**
     * Uses the editor_third_view_height_new dimension once the content view has a context, and
     * otherwise the base board's height.
     */
    @Override
    protected int getCollapsedHeight() {
        Context context = getContentView() != null ? getContentView().getContext() : null;
        return (null != context) ?
                (int) context.getResources().getDimension(R.dimen.editor_third_view_height_new) :
                super.getCollapsedHeight();
    }

    /**
     * The listener's canDismiss decides whether the drawer may act; without a listener the base
     * rule applies.
     */
    @Override
    protected boolean allowDrawerAction() {
        if (listener != null) {
            return listener.canDismiss();
        }
        return super.allowDrawerAction();
    }

    /**
     * onDismiss is sent after every drawer settle, once the base handling has run.
     */
    @Override
    public void onDrawerSettled() {
        super.onDrawerSettled();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * Looks up the four views from the inflated content. The methods that touch timeline or
     * titleView depend on this having run.
     */
    @Override
    protected void onCreate() {
        rootLayout = getContentView().findViewById(R.id.audio_trim_layout_root);
        drawerLayout = getContentView().findViewById(R.id.audio_trim_drawer);

        titleView = getContentView().findViewById(R.id.audio_trim_title_view);
        timeline = getContentView().findViewById(R.id.audio_trim_time_line);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * DRAG_LEFT_END, DRAG_RIGHT_END and DRAG_CURRENT_MOVE are the state values passed to
     * onTrimDrag. The first two are sent after a handle drag ends, and the last after the playhead
     * is released.
     */
    public interface TrimListener {

        int DRAG_LEFT_END = 4;

        int DRAG_RIGHT_END = 5;
        int DRAG_CURRENT_MOVE = 6;

        void onDismiss();

        void onCancel();

        boolean canDismiss();

        void onRangeChanged(long start, long length);

        void onProgressChanged(int progress);

        void onTrimClicked(String type, TimelineSegment segment);

        void onTrimUpdate(String type, TimelineSegment segment);

        void onTrimDrag(int state, long postion, long length, DragSide dragSide);

    }

    public void setListener(TrimListener listener) {
        this.listener = listener;
    }

    /**
     * Returns without touching the timeline when the timeline, model, path, any of the three
     * ranges or the audio info is missing. A time length of -1 stands for the whole file and is
     * replaced by fileDuration.
     */
    public void setEffectData(EffectDataModel effectDataModel, int fileDuration) {

        if (null == timeline || null == effectDataModel || TextUtils.isEmpty(effectDataModel.getEffectPath())) {
            return;
        }

        VeRange veDestRange = effectDataModel.getDestRange();
        VeRange veSrcRange = effectDataModel.getSrcRange();
        VeRange veRawDestRange = effectDataModel.getRawDestRange();
        if (null == veDestRange || null == veSrcRange || null == veRawDestRange) {
            return;
        }

        if (null == effectDataModel.mAudioInfo) {
            return;
        }

        try {
            // A raw length of -1 or 0 falls back to fileDuration. Example: with fileDuration 10000
            // and a raw length of -1, effectRawLen is 10000; a source length of 12000 is then
            // capped, giving lenTrimmed 10000.
            int effectRawLen = veRawDestRange.getmTimeLength() == -1 ? fileDuration :
                    (veRawDestRange.getmTimeLength() != 0 ? veRawDestRange.getmTimeLength() : fileDuration);
            int lenTrimmed = Math.min(veSrcRange.getmTimeLength() == -1 ? fileDuration : veSrcRange.getmTimeLength(), effectRawLen);
            timeline.setBean(new TimelineSegment(effectRawLen, veSrcRange.getmPosition(), lenTrimmed, 100));
            // The waveform is read from 0 for effectRawLen, so it spans the whole timeline.
            WaveExtractor.extractWave(0, effectRawLen, effectDataModel.getEffectPath(), new SpectrumCallback(this));
        } catch (Exception e) {
            // Any exception while building the segment or starting extraction leaves the timeline
            // with a fixed placeholder segment in place of the previous one.
            timeline.setBean(new TimelineSegment(100, 0, 100, 100));
            com.taltalia.myeditor.common.LogUtilsV2.d("AudioTrimQmr : mTrimTimeline data null point , msg = " + e.getMessage());
        }
        // The listener receives the source range itself, with -1 expanded to fileDuration but not
        // capped by effectRawLen.
        if (null != listener) {
            listener.onRangeChanged(veSrcRange.getmPosition(),
                    (veSrcRange.getmTimeLength() == -1 ? fileDuration : veSrcRange.getmTimeLength()));
        }
    }

    public long getCurrentTime() {
        if (timeline == null) {
            // -1 signals that no timeline is bound.
            return -1;
        }
        return timeline.getCurrentTime();
    }

    /**
     * The playhead follows every valid position. The listener hears only the release, receiving
     * the segment's startOffset and length with a null side.
     */
    public void onDragLine(long position, TouchAction state) {
        if (listener == null || state == null || position < 0) {
            return;
        }
        seekTo(position);
        TimelineSegment bean = timeline.getBean();
        if (bean == null) {
            return;
        }
        if (TouchAction.TouchUp == state) {
            listener.onTrimDrag(TrimListener.DRAG_CURRENT_MOVE, bean.startOffset, bean.length, null);
        }
    }

    /**
     * Negative times are ignored. Otherwise only the timeline's playhead moves, and no listener is
     * called.
     */
    public void seekTo(long time) {
        if (time < 0) {
            return;
        }
        timeline.updateCurrentTime(time);
    }

}
