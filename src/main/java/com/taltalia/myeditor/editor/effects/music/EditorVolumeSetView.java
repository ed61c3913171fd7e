/*
 * Volume control that inflates a layout holding a seek bar, a percentage label and a floating tip.
 * Each progress change rewrites both texts and moves the tip horizontally to sit over the thumb.
 * The tip is shown on touch down and hidden on release, and only on release is the listener told
 * the final value. setVolumeProgress sets the bar from code and updates the texts and tip without
 * reporting to the listener.
 */
package com.taltalia.myeditor.editor.effects.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.DisplayUtils;

/**
 * @des 音量调节
 */

public class EditorVolumeSetView extends RelativeLayout {

    private Context mContext;
    private TextView volumeLabel;
    private TextView volumeTip;
    private SeekBar seekBar;
    private int screenWidth;
    private int trackWidth;
    private int leftMargin;
    /**
     * Optional; when null, a chosen volume is not reported.
     */
    private VolumeSetListener volumeListener;
    public interface VolumeSetListener {
        void onVolumeSet(int volume);
    }
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            updateVolumeText(progress);
            updateTipPosition(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            volumeTip.setVisibility(VISIBLE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Repeats the text update with the final progress before the tip is hidden.
            updateVolumeText(seekBar.getProgress());
            volumeTip.setVisibility(INVISIBLE);
            if (volumeListener != null) {
                volumeListener.onVolumeSet(seekBar.getProgress());
            }
        }
    };
    public EditorVolumeSetView(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public EditorVolumeSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public EditorVolumeSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initUI();
    }

    private void initUI(){
        LayoutInflater.from(mContext).inflate(R.layout.editor_volume_setting_layout,this,true);
        seekBar = findViewById(R.id.seekbar_editor_effect_audio_volume);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        volumeTip = findViewById(R.id.tv_editor_effect_audio_volume_tip);
        volumeLabel = findViewById(R.id.tv_editor_effect_audio_volume);
    }

    private void updateVolumeText(int progress) {
        volumeTip.setText(progress + "%");
        volumeLabel.setText(progress + "%");
    }

    private void updateTipPosition(int progress) {
        LayoutParams param = (LayoutParams) volumeTip.getLayoutParams();
        // Subtracting half the tip's width puts the tip's centre on the computed x.
        param.setMargins(calculateTipX(progress) - volumeTip.getWidth() / 2, 0, 0, 0);
        volumeTip.setLayoutParams(param);
    }

    private int calculateTipX(int progress) {
        // Screen width, track width and left offset are computed once and cached; a cached 0 means
        // not yet computed.
        if (screenWidth == 0) {
            screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        }
        if (trackWidth == 0) {
            trackWidth = screenWidth - DisplayUtils.dpToPixelRounded(getContext(), 110);
        }
        if (leftMargin == 0) {
            leftMargin = DisplayUtils.dpToPixelRounded(getContext(), 47);
        }
        // Maps progress 0..100 linearly onto the track, multiplying before the integer division.
        // For example, on a 1080 px screen at density 3, trackWidth is 1080 - 330 = 750 and
        // leftMargin is 141. Progress 40 then gives 141 + 750*40/100 = 441.
        return leftMargin + trackWidth * progress / 100;
    }

    public int getProgress(){
        return seekBar.getProgress();
    }

    public void setVolumeSetListener(VolumeSetListener listener){
        volumeListener = listener;
    }

    public void setVolumeProgress(int progress) {
        // setProgress fires onProgressChanged only when the value changes, so the explicit updates
        // also cover an unchanged value.
        seekBar.setProgress(progress);
        updateVolumeText(progress);
        updateTipPosition(progress);
    }
}
