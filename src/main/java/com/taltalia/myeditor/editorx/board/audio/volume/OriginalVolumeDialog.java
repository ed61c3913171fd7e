/*
 * Bottom dialog that edits either an audio clip's volume with a seek bar or its fade-in and
 * fade-out with two switches. Type 1 selects the fade layout, and any other value selects the
 * volume layout. Callers set the type in the constructor, and the volume, maximum, fade flags,
 * title and callbacks through setters before showing the dialog. Volume changes stream to the
 * SlenderSeekBar.Callback, fade toggles go to the VolumeListener, and a tap on the root layout
 * hides the dialog.
 */
package com.taltalia.myeditor.editorx.board.audio.volume;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.util.DensityUtils;
import com.taltalia.myeditor.editorx.widget.seekbar.SlenderSeekBar;
import com.taltalia.myeditor.xyui.dialog.ContentDialog;
import com.taltalia.myeditor.xyui.dialog.XYBottomDialog;

public class OriginalVolumeDialog extends ContentDialog {

    private String mTitle;
    /**
     * -1 means not yet chosen: getBottomMargin then computes a default once and keeps it.
     */
    private int bottomMargin = -1;
    private int mType = 0;
    private SlenderSeekBar seekBar;
    private TextView valueText;
    private Switch fadeInSwitch;
    private Switch fadeOutSwitch;
    private TextView titleText;
    private TextView fadeInText;
    private TextView fadeOutText;
    private ConstraintLayout rootLayout;
    private VolumeListener listener;
    private SlenderSeekBar.Callback volumeCallback;
    /**
     * Applied to the seek bar only in initVolumeSeekBar, so setMaxProgress takes effect only if it
     * is called before bindViews runs.
     */
    private int maxProgress = 200;
    private int volume;
    private boolean fadeIn;
    private boolean fadeOut;

    /**
     * Tells the listener which switch changed, true for fade in and false for fade out, along with
     * the new checked state.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (fadeInSwitch.equals(buttonView)) {
                if (listener != null) {
                    listener.onFadeChanged(true, isChecked);
                }
            }

            if (fadeOutSwitch.equals(buttonView)) {
                if (listener != null) {
                    listener.onFadeChanged(false, isChecked);
                }
            }
        }
    };

    /**
     * Fills the bar and the numeric label from the stored volume; after this, only seekBarCallback
     * updates the label.
     */
    private void initVolumeSeekBar() {
        seekBar = getRootView().findViewById(R.id.volume_slender_seek_bar);
        valueText = getRootView().findViewById(R.id.volume_value);
        seekBar.setCallback(seekBarCallback);
        seekBar.setProgress(volume);
        valueText.setText(String.valueOf(volume));
        seekBar.setMaxProgress(maxProgress);
    }

    private void initFadeViews() {
        fadeInText = getRootView().findViewById(R.id.volume_fade_in_text);
        fadeOutText = getRootView().findViewById(R.id.volume_fade_out_text);
        fadeInSwitch = getRootView().findViewById(R.id.volume_fade_in_switch_text);
        fadeOutSwitch = getRootView().findViewById(R.id.volume_fade_out_switch_text);
        // The listeners are attached before setChecked, so restoring a value that differs from a
        // switch's current state already calls onFadeChanged when a VolumeListener is set.
        fadeInSwitch.setOnCheckedChangeListener(checkedListener);
        fadeOutSwitch.setOnCheckedChangeListener(checkedListener);
        fadeInSwitch.setChecked(fadeIn);
        fadeOutSwitch.setChecked(fadeOut);
    }

    /**
     * On start and on each change, the value label is updated to match the thumb before
     * volumeCallback is notified. The stop event only forwards.
     */
    private SlenderSeekBar.SeekBarListener seekBarCallback = new SlenderSeekBar.SeekBarListener() {
        @Override
        public void onTrackingStart(int progress) {
            if (valueText != null) {
                valueText.setText(String.valueOf(progress));
            }
            if (volumeCallback != null) {
                volumeCallback.onStartTrackingTouch(progress);
            }
        }

        @Override
        public void onProgressChanged(SlenderSeekBar bar, int newProgress) {
            if (valueText != null) {
                valueText.setText(String.valueOf(newProgress));
            }
            if (volumeCallback != null) {
                volumeCallback.onProgressChanged(bar, newProgress);
            }
        }

        @Override
        public void onTrackingStop(int endProgress) {
            if (volumeCallback != null) {
                volumeCallback.onStopTrackingTouch(endProgress);
            }
        }
    };

    public OriginalVolumeDialog(FragmentActivity activity,int type) {
        super(activity);
        mType = type;
    }

    @Override
    public XYBottomDialog show() {
        // Values set after bindViews reach the views here. A one-shot layout listener removes
        // itself and reapplies the volume and fade flags after the first layout pass. Views that
        // belong to the other type's layout are null and are skipped.
        if (null != getRootView()) {
            getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (null != seekBar) {
                        seekBar.setProgress(volume);
                    }
                    if (null != fadeInSwitch && null != fadeOutSwitch) {
                        fadeInSwitch.setChecked(fadeIn);
                        fadeOutSwitch.setChecked(fadeOut);
                    }
                }
            });
        }
        return super.show();
    }

    public void setMarginBottom(int margin) {
        bottomMargin = margin;
    }

    public void setClickListener(VolumeListener listener) {
        this.listener = listener;
    }


    @Override
    protected void bindViews() {

        if(1 == mType)
            initFadeViews();
        else
            initVolumeSeekBar();

        rootLayout = getRootView().findViewById(R.id.layout_original_root);
        rootLayout.setOnClickListener(this);
        titleText = getRootView().findViewById(R.id.tvTitle);
        // An empty or unset title keeps the layout's own text.
        if(!TextUtils.isEmpty(mTitle))
            titleText.setText(mTitle);
    }


    @Override
    protected int getDialogLayoutResource() {
        return  1 == mType ? R.layout.editorx_audio_original_alpha_dialog : R.layout.editorx_audio_original_volume_dialog ;
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.transparent;
    }

    @Override
    protected int getStyle() {
        return R.style.XYBottomTranDialogCute;
    }

    /**
     * A negative value, including the initial -1, is replaced by 56dp converted through
     * DensityUtils and cached for later calls. A margin of 0 or more from setMarginBottom is used
     * as given.
     */
    @Override
    protected int getBottomMargin() {
        if (bottomMargin < 0) {
            bottomMargin = DensityUtils.dip2px(getRootView().getContext(), 56);
        }
        return bottomMargin;
    }

    @Override
    protected int getLeftMargin() {
        return DensityUtils.dip2px(getRootView().getContext(), 16f);
    }

    @Override
    protected int getRightMargin() {
        return DensityUtils.dip2px(getRootView().getContext(), 16f);
    }

    @Override
    protected View getRootView() {
        return super.getRootView();
    }

    /**
     * The base handling runs first; taps on the root layout then hide the dialog.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == rootLayout) {
            hide();
        }
    }

    public interface VolumeListener {

        /**
         * fadePosition is true for fade in and false for fade out.
         */
        void onFadeChanged(boolean fadePosition, boolean isChecked);

    }

    public void setVolumeCallback(SlenderSeekBar.Callback volumeCallback) {
        this.volumeCallback = volumeCallback;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getType(){
        return mType;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setFadeData(boolean fadeIn, boolean fadeOut) {
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;
    }

    public void setMaxProgress(int progress){
        maxProgress = progress;
    }


}
