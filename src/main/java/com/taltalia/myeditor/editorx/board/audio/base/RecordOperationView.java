/*
 * A bottom bar for a recorded audio clip that turns button taps into calls on a board callback.
 * Taps either switch to another board type, pass a fixed code to add or onPageChanged, or open a
 * volume dialog. The dialog is built from state the owner pushes in beforehand through setVolume,
 * setFadeData and setVolumeCallback. That state is re-applied on every open, so values set before
 * a tap are the ones the dialog shows. Fade toggles made inside the dialog travel back out through
 * the callback's setControlsVisible.
 */
package com.taltalia.myeditor.editorx.board.audio.base;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.audio.volume.OriginalVolumeDialog;
import com.taltalia.myeditor.editorx.board.callback.BoardCallback;
import com.taltalia.myeditor.editorx.board.effect.ui.SimpleIconTextView;
import com.taltalia.myeditor.editorx.util.DensityUtils;
import com.taltalia.myeditor.editorx.widget.seekbar.SlenderSeekBar;
import com.taltalia.myeditor.router.editor.studio.BoardType;

public class RecordOperationView extends LinearLayout implements View.OnClickListener {
    /**
     * Set only by the constructor that takes a listener, so views built any other way ignore every
     * click.
     */
    private RecordOperationListener listener;
    private ImageView backButton;
    private SimpleIconTextView addButton;
    private SimpleIconTextView volumeButton;
    private SimpleIconTextView trimButton;
    private SimpleIconTextView changeSpeedButton;
    private SimpleIconTextView changeVoiceButton;
    private SimpleIconTextView copyButton;
    private SimpleIconTextView deleteButton;
    private SimpleIconTextView weakenButton;
    /**
     * Cached for the dialog, which reads them only when it is opened.
     */
    private boolean fadeIn, fadeOut;
    private int volume;
    private SlenderSeekBar.SeekBarListener volumeCallback;

    /**
     * Reused across opens and rebuilt only when the requested dialog type changes.
     */
    private OriginalVolumeDialog volumeDialog;
    private OriginalVolumeDialog.VolumeListener dialogListener = new OriginalVolumeDialog.VolumeListener() {
        @Override
        public void onFadeChanged(boolean fadeIn, boolean fadeOut) {
            if (RecordOperationView.this.listener != null) {
                RecordOperationView.this.listener.setControlsVisible(fadeIn, fadeOut);
            }
        }
    };

    public interface RecordOperationListener extends BoardCallback {
    }

    public RecordOperationView(Context context) {
        super(context);
        init();
    }

    public RecordOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RecordOperationView(Context context, RecordOperationListener listener) {
        super(context);
        this.listener = listener;
        init();
    }

    /**
     * A new dialog is created when none exists or the type differs, for example opening volume
     * (type 0) and then weaken (type 1). The bottom margin is set only at creation. The callbacks,
     * volume, title and fade flags are set again on every call, so a reused dialog never shows
     * stale values.
     */
    private void showDialog(int type, String title) {
        prepareAction();
        if (volumeDialog == null || type != volumeDialog.getType()) {
            // The cast assumes the view's context is a FragmentActivity.
            volumeDialog = new OriginalVolumeDialog((FragmentActivity) getContext(), type);

            volumeDialog.setMarginBottom(DensityUtils.dip2px(getRootView().getContext(),
                    64.0F));
        }
        volumeDialog.setVolumeCallback(volumeCallback);
        volumeDialog.setClickListener(dialogListener);
        volumeDialog.setVolume(volume);
        volumeDialog.setTitle(title);
        volumeDialog.setFadeData(fadeIn, fadeOut);
        volumeDialog.show();
    }

    private void prepareAction() {
        if (listener != null) {
            listener.prepareAction();
        }
    }

    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.editorx_audio_record_operation_view, this, true);
        backButton = rootView.findViewById(R.id.audio_record_back_btn);
        addButton = rootView.findViewById(R.id.audio_record_add);
        volumeButton = rootView.findViewById(R.id.audio_record_volume);
        trimButton = rootView.findViewById(R.id.audio_record_trim);
        changeSpeedButton = rootView.findViewById(R.id.audio_record_change_speed);
        changeVoiceButton = rootView.findViewById(R.id.audio_record_change_voice);
        copyButton = rootView.findViewById(R.id.audio_record_copy);
        deleteButton = rootView.findViewById(R.id.audio_record_del);
        weakenButton = rootView.findViewById(R.id.audio_record_weaken);

        // The inflated root is this view itself, so taps on the bar's background also reach
        // onClick but match no button and do nothing.
        rootView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        trimButton.setOnClickListener(this);
        changeSpeedButton.setOnClickListener(this);
        changeVoiceButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        weakenButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Buttons are matched by identity. The trim, speed, voice, volume and weaken paths call
        // prepareAction first, while back, add, copy and delete do not.
        if (v == backButton) {
            listener.onBoardReady();
        } else if (v == addButton) {
            listener.add(11);
        }
        //volume
        else if (v == volumeButton) {
            showDialog(0, getResources().getString(R.string.xiaoying_str_edit_audio_volume_change_text));
        } else if (v == trimButton) {
            prepareAction();
            listener.onBoardTypeChanged(BoardType.AUDIO_TRIM);
        } else if (v == changeSpeedButton) {
            prepareAction();
            listener.onBoardTypeChanged(BoardType.AUDIO_MAGIC_SPEED);
        } else if (v == changeVoiceButton) {
            prepareAction();
            listener.onBoardTypeChanged(BoardType.AUDIO_RECORD_CHANGE_VOICE);
        } else if (v == copyButton) {
            listener.onPageChanged(125);
        } else if (v == deleteButton) {
            listener.onPageChanged(126);
        } else if (v == weakenButton) {
            showDialog(1, getResources().getString(R.string.xiaoying_str_audio_weaken_text));
        }

    }

    /**
     * The width comes from the normal measure pass, but the height is always forced to the
     * bottom-operate dimension, whatever the parent's height spec allows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), (int) getContext().getResources().getDimension(R.dimen.editorx_bottom_operate_height));
    }

    /**
     * The flags are stored only after init has found the volume button, and they are used on the
     * next showDialog.
     */
    public void setFadeData(boolean fadeIn, boolean fadeOut) {
        if (volumeButton != null) {
            this.fadeIn = fadeIn;
            this.fadeOut = fadeOut;
        }
    }

    /**
     * Besides caching the value for the dialog, this shows the number as the volume button's top
     * text, for example 80 appears as "80".
     */
    public void setVolume(int volume) {
        if (volumeButton != null) {
            this.volume = volume;
            volumeButton.setTopText(String.valueOf(volume));
        }
    }

    /**
     * Passed to the dialog on each open, so replacing it takes effect the next time a dialog is
     * shown.
     */
    public void setVolumeCallback(SlenderSeekBar.SeekBarListener volumeCallback) {
        this.volumeCallback = volumeCallback;
    }
}
