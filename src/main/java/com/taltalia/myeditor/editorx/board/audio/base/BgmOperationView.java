/*
 * A bottom bar of background-music buttons. It inflates its own layout, sends each click to a
 * BgmListener, and opens an OriginalVolumeDialog for volume and fade changes. The host pushes the
 * volume, fade and loop state in through the setters. Those values are cached in fields and copied
 * into each new dialog. Fade toggles made in the dialog go back to the listener through
 * dialogListener. The listener can only be supplied through the two-argument constructor; views
 * built with the other constructors ignore every click.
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

public class BgmOperationView extends LinearLayout implements View.OnClickListener {
    private SimpleIconTextView loopButton;
    private SimpleIconTextView trimButton;
    private SimpleIconTextView weakenButton;
    private SimpleIconTextView volumeButton;
    private SimpleIconTextView replaceButton;
    private SimpleIconTextView deleteButton;
    private SimpleIconTextView addButton;
    private ImageView backButton;

    private SlenderSeekBar.SeekBarListener volumeCallback;
    private OriginalVolumeDialog volumeDialog;

    /**
     * These cached values come from setFadeLoopData and setVolume and are copied into each dialog
     * when it opens; loopEnabled only drives the loop button's selected state.
     */
    private boolean loopEnabled;
    private boolean fadeIn;
    private boolean fadeOut;
    private int volume;

    private BgmListener listener;

    /**
     * Forwards the dialog's fade-in and fade-out flags to the listener as control visibility, and
     * does nothing when no listener is set.
     */
    private OriginalVolumeDialog.VolumeListener dialogListener = new OriginalVolumeDialog.VolumeListener() {
        @Override
        public void onFadeChanged(boolean in, boolean out) {
            if (BgmOperationView.this.listener != null) {
                BgmOperationView.this.listener.setControlsVisible(in, out);
            }
        }
    };

    /**
     * The only constructor that stores a listener; init runs after it, but init does not read the
     * listener.
     */
    public BgmOperationView(Context context, BgmListener callback) {
        super(context);
        listener = callback;
        init();
    }

    public BgmOperationView(Context context) {
        super(context);
        init();
    }

    public BgmOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BgmOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Creates a new dialog on every call: onClick passes type 0 for volume and 1 for weaken. The
     * board reset runs before the dialog is built. The context must be a FragmentActivity or the
     * cast throws. The 64dp bottom margin is converted to pixels.
     */
    private void showVolumeDialog(int type, String title) {
        notifyBeforeAction();

        volumeDialog = new OriginalVolumeDialog((FragmentActivity) getContext(), type);
        // The current volumeCallback is handed over here, so setVolumeCallback has to be called
        // before the button is pressed to reach this dialog.
        volumeDialog.setMarginBottom(DensityUtils.dip2px(getRootView().getContext(), 64.0F));
        volumeDialog.setVolumeCallback(volumeCallback);
        volumeDialog.setClickListener(dialogListener);
        volumeDialog.setVolume(volume);
        volumeDialog.setTitle(title);
        volumeDialog.setFadeData(fadeIn, fadeOut);
        volumeDialog.show();
    }

    /**
     * Called before the volume dialog opens and before switching to the trim board, so the host
     * can reset the board first.
     */
    private void notifyBeforeAction(){
        if (listener != null) {
            listener.onBoardReset();
        }
    }

    private void init() {
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.editorx_audio_bgm_operation_view, this, true);

        backButton = contentView.findViewById(R.id.audio_bgm_back_btn);
        addButton = contentView.findViewById(R.id.audio_bgm_add);
        volumeButton = contentView.findViewById(R.id.audio_bgm_volume);
        trimButton = contentView.findViewById(R.id.audio_bgm_trim);
        loopButton = contentView.findViewById(R.id.audio_bgm_loop);
        replaceButton = contentView.findViewById(R.id.audio_bgm_replace);
        deleteButton = contentView.findViewById(R.id.audio_bgm_del);
        weakenButton = contentView.findViewById(R.id.audio_bgm_weaken);

        // With attachToRoot true, inflate returns this view itself, so clicks on the bar's
        // background also reach onClick but match no branch.
        contentView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        trimButton.setOnClickListener(this);
        loopButton.setOnClickListener(this);
        replaceButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        weakenButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Without a listener every button is ignored, including the ones that only open the volume
        // dialog.
        if (listener == null) {
            return;
        }

        if (view == backButton) {
            listener.onBoardReady();
        } else if (view == addButton) {
            MusicEventLogger.logEvent(getContext(), "添加音乐");
            listener.add(1);
        } else if (view == volumeButton) {
            MusicEventLogger.logEvent(getContext(), "音量");
            showVolumeDialog(0, getResources().getString(R.string.xiaoying_str_edit_audio_volume_change_text));
        } else if (view == trimButton) {
            MusicEventLogger.logEvent(getContext(), "音乐修剪");
            notifyBeforeAction();
            listener.onBoardTypeChanged(BoardType.AUDIO_TRIM);
        } else if (view == loopButton) {
            MusicEventLogger.logEvent(getContext(), "循环");
            // Loop, replace and delete do not act here; each only passes its own page number, 113,
            // 114 or 115, to the listener.
            listener.onPageChanged(113);
        } else if (view == replaceButton) {
            MusicEventLogger.logEvent(getContext(), "更换");
            listener.onPageChanged(114);
        } else if (view == deleteButton) {
            MusicEventLogger.logEvent(getContext(), "删除");
            listener.onPageChanged(115);
        } else if (view == weakenButton) {
            MusicEventLogger.logEvent(getContext(), "淡化");
            showVolumeDialog(1, getResources().getString(R.string.xiaoying_str_audio_weaken_text));
        }
    }

    /**
     * Keeps the measured width but forces the height to the editorx_bottom_operate_height
     * dimension, whatever the children asked for.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), (int) getContext().getResources().getDimension(R.dimen.editorx_bottom_operate_height));
    }

    public interface BgmListener extends BoardCallback{

    }

    /**
     * The fade and loop values are stored only once init has bound volumeButton. If they are not
     * stored, the loop button shows the previously stored loop value.
     */
    public void setFadeLoopData(boolean in, boolean out, boolean loop) {
        if (volumeButton != null) {
            fadeIn = in;
            fadeOut = out;
            loopEnabled = loop;
        }
        if(loopButton != null){
            loopButton.setSelected(loopEnabled);
        }
    }

    /**
     * When bgmRoot is true, trim and weaken are hidden (GONE); when false, both are shown. Nothing
     * changes if either button is missing.
     */
    public void setOperateState(boolean bgmRoot) {
        if(trimButton != null && weakenButton!=null){
            trimButton.setVisibility(bgmRoot ? GONE : VISIBLE);
            weakenButton.setVisibility(bgmRoot ? GONE : VISIBLE);
        }
    }

    /**
     * Caches the volume for the next dialog and shows it as the button's top text, so 80 displays
     * "80".
     */
    public void setVolume(int volume) {
        if(volumeButton!=null){
            this.volume = volume;
            volumeButton.setTopText(String.valueOf(volume));
        }
    }

    /**
     * Only dialogs created after this call get the new listener; a dialog already open keeps the
     * one it was given.
     */
    public void setVolumeCallback(SlenderSeekBar.SeekBarListener callback) {
        volumeCallback = callback;
    }
}
