/*
 * Builds the action bar for a selected audio effect. It inflates a fixed layout, sends every
 * button tap through one onClick, and reports actions to an EffectListener passed in at
 * construction. Volume and weaken taps open a shared OriginalVolumeDialog. That dialog is seeded
 * from the volume and fade flags last pushed in through setVolume and setFadeData, and fade
 * changes made in it go straight back to the listener. Only the constructor that takes a listener
 * wires one in, so with any other constructor every tap is ignored.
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
import com.taltalia.myeditor.editorx.widget.seekbar.SlenderSeekBar;

public class EffectOperationView extends LinearLayout implements View.OnClickListener {

    private SimpleIconTextView addButton;
    private SimpleIconTextView volumeButton;
    private SimpleIconTextView replaceButton;
    private SimpleIconTextView copyButton;
    private SimpleIconTextView deleteButton;
    private SimpleIconTextView weakenButton;
    private ImageView backButton;
    /**
     * Last value given to setVolume; it is copied into the dialog each time the dialog opens.
     */
    private int volume;
    /**
     * Fade flags from setFadeData, handed to the dialog on open; fade changes made in the dialog
     * are not written back to these fields.
     */
    private boolean fadeIn;
    private boolean fadeOut;
    /**
     * Seek-bar callback that is reattached to the dialog on every open, so a callback set after
     * the first open still takes effect.
     */
    private SlenderSeekBar.Callback volumeCallback;

    /**
     * Kept across opens while its type matches the requested one, and replaced otherwise.
     */
    private OriginalVolumeDialog volumeDialog;

    private EffectListener listener;

    public interface EffectListener extends BoardCallback {
    }

    public EffectOperationView(Context context, EffectListener listener) {
        super(context);
        this.listener = listener;
        init();
    }

    public EffectOperationView(Context context) {
        super(context);
        init();
    }

    public EffectOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EffectOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Resets the board first, then prepares and shows the dialog. For example, opening volume
     * (type 0) and then weaken (type 1) creates a second dialog, and opening weaken again reuses
     * it. Callbacks, volume, title and fade flags are set on every call, because a reused dialog
     * would otherwise show stale values.
     */
    private void showVolumeDialog(int type, String typeStr) {
        notifyBoardChanged();
        // a new dialog is needed when none exists yet or the requested type differs
        if (volumeDialog == null || type != volumeDialog.getType()) {
            // Assumes the context is a FragmentActivity; any other context makes this cast fail.
            volumeDialog = new OriginalVolumeDialog((FragmentActivity) getContext(), type);
        }
        volumeDialog.setVolumeCallback(volumeCallback);
        volumeDialog.setClickListener(dialogCallback);

        volumeDialog.setVolume(volume);
        volumeDialog.setTitle(typeStr);
        volumeDialog.setFadeData(fadeIn, fadeOut);
        volumeDialog.show();
    }

    private void notifyBoardChanged() {
        if (null != listener) {
            listener.onBoardReset();
        }
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true, the returned view is this view itself, so clicks on the bar's
        // background reach onClick and match no branch.
        View optView = inflater.inflate(R.layout.editorx_audio_effect_operation_view, this, true);
        addButton = optView.findViewById(R.id.audio_effect_add);
        volumeButton = optView.findViewById(R.id.audio_effect_volume);
        replaceButton = optView.findViewById(R.id.audio_effect_replace);
        copyButton = optView.findViewById(R.id.audio_effect_copy);
        deleteButton = optView.findViewById(R.id.audio_effect_del);
        weakenButton = optView.findViewById(R.id.audio_effect_weaken);
        backButton = optView.findViewById(R.id.audio_effect_back_btn);

        optView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        replaceButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        weakenButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Without a listener no button does anything, not even back.
        if (listener == null) {
            return;
        }

        // volume dialog type: 0 = volume, 1 = weaken
        int volumeType = 0;
        String title = "";
        if (v == backButton) {
            listener.onBoardReady();
        } else if (v == addButton) {
            listener.add(4);
        } else if (v == volumeButton) {
            volumeType = 0;
            title = getResources().getString(R.string.xiaoying_str_edit_audio_volume_change_text);
            showVolumeDialog(volumeType, title);
        } else if (v == replaceButton) {
            // action codes: 133 replace, 134 copy, 135 delete
            listener.onActionClick(133);
        } else if (v == copyButton) {
            listener.onActionClick(134);
        } else if (v == deleteButton) {
            listener.onActionClick(135);
        } else if (v == weakenButton) {
            title = getResources().getString(R.string.xiaoying_str_audio_weaken_text);
            volumeType = 1;
            showVolumeDialog(volumeType, title);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // Keeps the width from normal measurement but forces the height to the bottom-operate
        // dimension, whatever the content needs.
        int measuredHeight = (int) getContext().getResources().getDimension(R.dimen.editorx_bottom_operate_height);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Forwards fade toggles from the dialog to the listener's setControlsVisible.
     */
    private OriginalVolumeDialog.VolumeListener dialogCallback = new OriginalVolumeDialog.VolumeListener() {
        @Override
        public void onFadeChanged(boolean fadeIn, boolean fadeOut) {
            if (null != listener) {
                listener.setControlsVisible(fadeIn, fadeOut);
            }
        }
    };

    /**
     * The values are kept only when volumeButton was found during init, and they are read the next
     * time the dialog opens.
     */
    public void setFadeData(boolean in, boolean out) {
        if (volumeButton != null) {
            fadeIn = in;
            fadeOut = out;
        }
    }

    /**
     * Also shows the number on the volume button, so 60 appears as the text "60".
     */
    public void setVolume(int volume) {
        if (volumeButton != null) {
            this.volume = volume;
            volumeButton.setTopText(String.valueOf(volume));
        }
    }

    public void setVolumeCallback(SlenderSeekBar.Callback callback) {
        volumeCallback = callback;
    }
}
