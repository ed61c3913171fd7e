/*
 * Shows an audio mix control in which one seek bar splits volume between the video track and
 * background music, plus a mute icon for each track. The seek bar listener turns progress into
 * percentage labels and a volume value (100 minus progress) for ThemeAudioTrackMixListener. The
 * click listener toggles each track between state 0 (enabled) and state 1 (off). State 2
 * (disabled) makes clicks on that icon do nothing. While the bar is being dragged, setTrackingMode
 * swaps the icon of each enabled track for its percentage text, and restores every icon when the
 * drag ends.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.ClickUtils;

public class ThemeAudioTrackMixView extends RelativeLayout {
    private ImageView videoIcon, bgmIcon;
    private SeekBar mixSeekBar;
    private RelativeLayout videoTextLayout, bgmTextLayout;
    private TextView videoValueText, bgmValueText;
    /**
     * Each holds 0, 1 or 2, following the meanings labelled in getIconResource. Both start at 0.
     */
    private int videoState, bgmState;
    private Context mContext;
    private ThemeAudioTrackMixListener listener;
    /**
     * Public and overwritten on every bar change and on touch start and stop.
     */
    public int volume = 0;

    public ThemeAudioTrackMixView(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public ThemeAudioTrackMixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public ThemeAudioTrackMixView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI();
    }

    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Quick repeated taps are dropped before any state changes.
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (videoIcon.equals(v)) {
                if (videoState == 2) {
                    return;
                }
                // Flips only between 0 and 1. The listener's mute flag is true exactly when the
                // new state is 1.
                videoState = videoState == 1 ? 0 : 1;
                videoIcon.setImageResource(getIconResource(0, videoState));
                if (listener != null) {
                    listener.onVideoMuteChanged(videoState == 1);
                }
            } else if (bgmIcon.equals(v)) {
                if (bgmState == 2) {
                    return;
                }
                bgmState = bgmState == 1 ? 0 : 1;
                bgmIcon.setImageResource(getIconResource(1, bgmState));
                if (listener != null) {
                    listener.onBgmMuteChanged(bgmState == 1);
                }
            }

        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // For progress 30 the video label reads "30%", the music label "70%", and the reported
            // volume is 70.
            updateVolumeText(progress);
            volume = 100 - progress;

            if (listener != null) {
                listener.onVolumeChanged(volume);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Only tracks in state 0 swap their icon for percentage text. The volume is recomputed
            // from the current progress even though it may not have changed.
            setTrackingMode(true);
            int progress = seekBar.getProgress();
            volume = 100 - progress;
            updateVolumeText(progress);

            if (listener != null) {
                listener.onVolumeTrackingStart();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The drag end is reported through onVolumeChanged with the final value, because the
            // listener has no tracking-stop callback.
            setTrackingMode(false);
            int progress = seekBar.getProgress();
            volume = 100 - progress;
            updateVolumeText(progress);
            if (listener != null) {
                listener.onVolumeChanged(volume);
            }
        }
    };

    private void updateVolumeText(int progress) {
        videoValueText.setText(progress + "%");
        bgmValueText.setText(100 - progress + "%");
    }

    private int getIconResource(int type, int state) {
        switch (state) {
            // States 1 and 2 share the same drawables, and any other state yields 0.
            case 0: // enabled
                return type == 0 ? R.drawable.editor_icon_tool_mute_on : R.drawable.editor_icon_music_on_tool;
            case 1: // off
                return type == 0 ? R.drawable.editor_icon_tool_mute_off : R.drawable.editor_icon_music_off_tool;
            case 2: // disabled
                return type == 0 ? R.drawable.editor_icon_tool_mute_off : R.drawable.editor_icon_music_off_tool;
        }
        return 0;
    }

    private void initUI() {
        // Every view lookup happens here, so the constructors must call this before any listener
        // can fire.
        LayoutInflater.from(mContext).inflate(R.layout.editor_theme_audiomix_layout, this, true);

        mixSeekBar = findViewById(R.id.seekbar_audio_track_mix);
        mixSeekBar.setOnSeekBarChangeListener(seekBarListener);
        videoIcon = findViewById(R.id.imgview_icon_video);
        bgmIcon = (ImageView) findViewById(R.id.imgview_icon_bgm);
        videoIcon.setOnClickListener(clickListener);
        bgmIcon.setOnClickListener(clickListener);

        videoTextLayout = findViewById(R.id.layout_txts_video);
        bgmTextLayout = (RelativeLayout) findViewById(R.id.layout_txts_bgm);
        videoValueText = findViewById(R.id.txtview_video_value);
        bgmValueText = (TextView) findViewById(R.id.txtview_value);
    }

    private void setTrackingMode(boolean start) {
        if (start) {
            if (bgmState == 0) {
                bgmIcon.setVisibility(View.INVISIBLE);
                bgmTextLayout.setVisibility(View.VISIBLE);
            }

            if (videoState == 0) {
                videoIcon.setVisibility(View.INVISIBLE);
                videoTextLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Ending a drag restores all icons regardless of their state.
            videoIcon.setVisibility(View.VISIBLE);
            videoTextLayout.setVisibility(View.INVISIBLE);
            bgmIcon.setVisibility(View.VISIBLE);
            bgmTextLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setImageViewBgmAudioIconEnable() {
        // Returns early when the view is not yet set up or the music track is already enabled.
        if ((bgmIcon == null) || (bgmState == 0)) {
            return;
        }

        // Only state 1 switches back to enabled. State 2 stays disabled, and the listener is told
        // the music is no longer muted.
        if (bgmState != 2) {
            bgmState = 0;
            bgmIcon.setImageResource(getIconResource(1, bgmState));

            if (null != listener) {
                listener.onBgmMuteChanged(bgmState == 1);
            }
        }
    }

    /**
     * 音量 callback
     */
    public interface ThemeAudioTrackMixListener {
        void onVolumeChanged(int volume);

        void onVolumeTrackingStart();

        void onVideoMuteChanged(boolean mute);

        void onBgmMuteChanged(boolean mute);
    }

    /**
     * Replaces any earlier listener, and null stops all callbacks.
     */
    public void setmOnMixChangeListener(ThemeAudioTrackMixListener l) {
        this.listener = l;
    }
}
