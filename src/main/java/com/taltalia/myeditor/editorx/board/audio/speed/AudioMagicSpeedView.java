/*
 * Panel that holds a keep-tone checkbox, a speed seek bar, a scale ruler and a bottom action bar,
 * inflated into this layout by init from each constructor. When the seek bar moves, the progress
 * is stored in mProgress, the ruler's time is reset to 0 and the ruler is rescaled by progress /
 * 120. The bottom bar's action reaches onConfirmClick through BottomBarActionForwarder.
 * onConfirmClick converts mProgress against the seek bar's maximum into a speed and passes it,
 * with the checkbox state, to the callback. The height is fixed from a dimension resource,
 * whatever the parent's measure spec says.
 */
package com.taltalia.myeditor.editorx.board.audio.speed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.clip.widget.BaseActionBottomBar;
import com.taltalia.myeditor.editorx.board.clip.widget.TextActionBottomBar;
import com.taltalia.myeditor.editorx.util.ScaleFormatter;
import com.taltalia.myeditor.editorx.widget.seekbar.MarkSeekBar;
import com.taltalia.myeditor.timeline.fixed.TouchAction;
import com.taltalia.myeditor.timeline.fixed.scale.ScaleBean;
import com.taltalia.myeditor.timeline.fixed.scale.ScaleTimeline;

public class AudioMagicSpeedView extends ConstraintLayout {

    private TextView titleView;
    private CheckBox keepToneCheckBox;
    private MarkSeekBar speedSeekBar;
    private TextActionBottomBar bottomBar;
    private ScaleTimeline scaleTimeline;

    private SpeedChangeCallback callback;

    /**
     * This holds the last progress reported by the seek bar. It stays 0 until the first change, so
     * confirming before any move converts progress 0.
     */
    private int mProgress;

    private MarkSeekBar.Callback seekListener = new MarkSeekBar.Callback() {
        @Override
        public void onProgressChanged3(int progress) {
            mProgress = progress;
            Log.d("SpeedSubView", "OnSeekChanged + " + progress);
            scaleTimeline.setCurrentTime(0L);
            // The ruler scale grows linearly with progress: 60 gives 0.5, 120 gives 1.0 and 240
            // gives 2.0.
            scaleTimeline.setScale(progress / 120f);
        }

        @Override
        public void onTrackingStarted() {
        }

        @Override
        public void onTrackingStopped() {

        }

        @Override
        public String formatProgress(int progress) {
            // The seek bar's label text comes from the same ScaleFormatter and maximum that
            // onConfirmClick uses, so the shown label and the confirmed speed derive from one
            // progress value.
            return ScaleFormatter.formatScaleText(progress, speedSeekBar.getMaxProgress());
        }
    };
    /**
     * Field initializers run after super() and before the constructor body, so both listeners
     * already exist when init attaches them.
     */
    private BaseActionBottomBar.ActionClickListener actionListener = new BottomBarActionForwarder(this);

    /**
     * This method is static and only logs; it is reached through ScaleTimelineCallback.INSTANCE.
     */
    static void onScaleTimeChanged(long newCurrentTime, TouchAction op) {
        Log.d("SpeedSubView", "newCurrentTime + " + newCurrentTime);
    }

    public interface SpeedChangeCallback {
        void onSpeedConfirmed(boolean isKeepTone, float speed);
    }

    public void setCallback(SpeedChangeCallback callback) {
        this.callback = callback;
    }


    /**
     * This is package-private so that BottomBarActionForwarder can call it. It does nothing while
     * no callback is set or the checkbox was not found in the layout.
     */
    final void onConfirmClick(View v) {
        if (callback != null && keepToneCheckBox != null)
            callback.onSpeedConfirmed(keepToneCheckBox.isChecked(),
                    ScaleFormatter.getScaleValue(mProgress, speedSeekBar.getMaxProgress()));
    }

    public AudioMagicSpeedView(Context context) {
        super(context);
        init();
    }

    public AudioMagicSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioMagicSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Because attachToRoot is true, the layout's children are added to this view and the
        // returned view is this one, so the lookups below find children of this panel.
        View audioView = LayoutInflater.from(getContext()).inflate(R.layout.editorx_audio_magic_speed_view, this, true);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_141414));

        titleView = audioView.findViewById(R.id.audio_magic_speed_title);
        keepToneCheckBox = audioView.findViewById(R.id.audio_magic_speed_keep_tone);
        speedSeekBar = audioView.findViewById(R.id.audio_magic_speed_seek_bar);
        bottomBar = audioView.findViewById(R.id.audio_magic_speed_bottom_bar);

        speedSeekBar.setCallback(seekListener);

        bottomBar.setOnActionListener(actionListener);

        scaleTimeline = findViewById(R.id.scale_timeline);
        ScaleBean scaleBean = new ScaleBean(ScaleBean.ScaleType.BOTH);
        // The ruler starts at 1.0x speed, labelled "1.0x", with a total length of 20000. The seek
        // bar callback later changes only its time and scale.
        scaleBean.totalLength = 20000;
        scaleBean.label = "1.0x";
        scaleBean.speed = 1.0f;
        scaleTimeline.bindBean(scaleBean, ResourcesCompat.getFont(getContext(), R.font.oswald_n));
        scaleTimeline.setListener(ScaleTimelineCallback.INSTANCE);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width measured by super is kept, and the height is replaced by the dimension value,
        // truncated to an int.
        setMeasuredDimension(getMeasuredWidth(), (int) (getContext().getResources()
                .getDimension(R.dimen.editor_third_view_height)));

    }
}
