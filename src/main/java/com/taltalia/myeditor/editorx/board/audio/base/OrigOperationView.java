/*
 * Builds the action bar for the clip's original audio, with volume, mute, noise removal, voice
 * change and back buttons. All of them are handled by one onClick that reports to an OrigListener
 * given at construction. Volume opens a single, lazily created OriginalVolumeDialog of type 0.
 * Mute and voice change are handed to the listener, and noise removal asks the listener for a
 * popup placed relative to this view. A stored preference drives a "new" badge on the noise button
 * until the button is first tapped.
 */
package com.taltalia.myeditor.editorx.board.audio.base;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.prefs.UtilsPrefs;
import com.taltalia.myeditor.editorx.board.audio.volume.OriginalVolumeDialog;
import com.taltalia.myeditor.editorx.board.callback.BoardCallback;
import com.taltalia.myeditor.editorx.board.effect.ui.SimpleIconTextView;
import com.taltalia.myeditor.editorx.widget.seekbar.SlenderSeekBar;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.router.editor.studio.BoardType;

import xiaoying.engine.base.QUtils;

public class OrigOperationView extends LinearLayout implements View.OnClickListener {

    private SimpleIconTextView volumeButton;
    private SimpleIconTextView muteButton;
    private SimpleIconTextView noiseButton;
    private SimpleIconTextView changeVoiceButton;
    private ImageView backButton;
    /**
     * Last volume from setVolume, pushed into the dialog each time it opens.
     */
    private int volume;
    private SlenderSeekBar.Callback volumeCallback;

    private OriginalVolumeDialog volumeDialog;

    private OrigListener listener;

    public interface OrigListener extends BoardCallback {
        void showNoisePopup(ViewGroup parent, int offsetY);

        void onMute();
    }

    public OrigOperationView(Context context, OrigListener listener) {
        super(context);
        this.listener = listener;
        init();
    }

    public OrigOperationView(Context context) {
        super(context);
        init();
    }

    public OrigOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrigOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The dialog is built once and kept. The seek-bar callback is attached only at that moment, so
     * setVolumeCallback must run before the first volume tap to reach the dialog.
     */
    private void showVolumeDialog() {
        notifyBoardChanged();
        if (volumeDialog == null) {
            volumeDialog = new OriginalVolumeDialog((FragmentActivity) getContext(), 0);
            volumeDialog.setVolumeCallback(volumeCallback);
        }
        volumeDialog.setVolume(volume);
        volumeDialog.show();
    }

    private void notifyBoardChanged() {
        if (null != listener) {
            listener.onBoardReset();
        }
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View optView = inflater.inflate(R.layout.editorx_audio_original_operation_view, this, true);
        volumeButton = optView.findViewById(R.id.audio_ori_volume);
        muteButton = optView.findViewById(R.id.audio_ori_mute);
        noiseButton = optView.findViewById(R.id.audio_ori_remove_noise);
        changeVoiceButton = optView.findViewById(R.id.audio_ori_change_voice);
        backButton = optView.findViewById(R.id.audio_ori_back_btn);

        // inflate with attachToRoot true returns this view, so this clears the bar's own click
        // listener; only the buttons below are wired to onClick.
        optView.setOnClickListener(null);
        backButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        changeVoiceButton.setOnClickListener(this);
        noiseButton.setOnClickListener(this);

        // noise removal is only offered when the engine supports it
        if (QUtils.IsSupportNSX()) {
            noiseButton.setVisibility(VISIBLE);
        } else {
            noiseButton.setVisibility(GONE);
        }

        // Reads the badge flag, which defaults to true, so the badge shows until the preference is
        // written.
        noiseFlag = UtilsPrefs.with(getContext()).readBoolean(
                "SP_KEY_NOISE_NEW_FLAG", true);
        if (noiseFlag) {
            noiseButton.showNewFlag();
        }
    }

    /**
     * true shows the mute icon and false the unmuted one; nothing happens when the mute button was
     * not found.
     */
    public void mute(boolean flag) {
        if (muteButton != null) {
            muteButton.setTopImage(
                    flag ?
                            R.drawable.editorx_audio_mute_flag_icon :
                            R.drawable.super_timeline_audio_open_all);
        }
    }

    private boolean noiseFlag;

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }

        if (v == backButton) {
            listener.onBoardReady();
        } else if (v == volumeButton) {
            showVolumeDialog();
        } else if (v == muteButton) {
            // Mute, voice change and noise removal each reset the board before calling the
            // listener; volume does so inside showVolumeDialog.
            notifyBoardChanged();
            listener.onMute();
        } else if (v == changeVoiceButton) {
            notifyBoardChanged();
            MusicEventLogger.logEvent(changeVoiceButton.getContext(), "变声");
            listener.onBoardTypeChanged(BoardType.AUDIO_ORIGINAL_CHANGE_VOICE);
        } else if (v == noiseButton) {
            notifyBoardChanged();
            // The first tap stores false and hides the badge, so the badge stays hidden in later
            // sessions.
            if (noiseFlag) {
                UtilsPrefs.with(getContext()).writeBoolean("SP_KEY_NOISE_NEW_FLAG", false);
                noiseButton.hideNewFlag();
            }

            // The offset is always negative. For example, with a height of 150 px and dp
            // conversions of 128 px and 24 px, it is -150 - 128 - 24 = -302.
            listener.showNoisePopup(this,
                    -getHeight() - DimenUtils.dpToPx(64) - DimenUtils.dpToPx(12));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // The height is fixed to the bottom-operate dimension; the width comes from normal
        // measurement.
        int measuredHeight = (int) getContext().getResources().getDimension(R.dimen.editorx_bottom_operate_height);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setVolume(int volume) {
        if (volumeButton != null) {
            this.volume = volume;
            // Volumes below 10 mark the button as selected: 9 selects it and 10 does not.
            volumeButton.setSelected(volume < 10);
            volumeButton.setTopText(String.valueOf(this.volume));
        }
        // Every volume update also resets the mute icon to unmuted, even when volumeButton is
        // missing.
        mute(false);
    }

    public void setVolumeCallback(SlenderSeekBar.Callback callback) {
        volumeCallback = callback;
    }
}
