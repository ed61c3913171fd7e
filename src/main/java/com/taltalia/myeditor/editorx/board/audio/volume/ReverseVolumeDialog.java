/*
 * Bottom dialog holding one SlenderSeekBar and a number label for a volume value, forwarding each
 * tracking event to a single ProgressCallback. showDialog stores the value and applies it to the
 * views if they exist, and bindViews applies the stored value when the views are created, so the
 * bar shows the latest value whichever runs first. On every start, change and stop event, the
 * label is updated before the callback is told.
 */
package com.taltalia.myeditor.editorx.board.audio.volume;

import androidx.fragment.app.FragmentActivity;

import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.util.DensityUtils;
import com.taltalia.myeditor.editorx.widget.seekbar.SlenderSeekBar;
import com.taltalia.myeditor.xyui.dialog.ContentDialog;

public class ReverseVolumeDialog extends ContentDialog {

    private TextView progressText;
    private SlenderSeekBar seekBar;
    private ProgressCallback listener;
    private int volume;

    private void setProgressText(int progress) {
        if (progressText != null) {
            progressText.setText(String.valueOf(progress));
        }
    }

    public void setListener(ProgressCallback listener) {
        this.listener = listener;
    }

    /**
     * onTrackingStop carries no value; the final volume is known only from earlier onTrackingStart
     * or onProgressChanged calls.
     */
    public interface ProgressCallback {
        void onTrackingStop();

        void onProgressChanged(int newProgress);

        void onTrackingStart(int currentProgress);

    }

    @Override
    protected int getDialogLayoutResource() {
        return R.layout.editorx_audio_reverse_volume_dialog;
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.transparent;
    }

    @Override
    protected int getStyle() {
        return R.style.XYBottomTranDialogCute;
    }

    @Override
    protected int getBottomMargin() {
        return DensityUtils.dip2px(getRootView().getContext(), 110f);
    }

    @Override
    protected int getLeftMargin() {
        return DensityUtils.dip2px(getRootView().getContext(), 15f);
    }

    @Override
    protected int getRightMargin() {
        return DensityUtils.dip2px(getRootView().getContext(), 15f);
    }

    @Override
    protected void bindViews() {

        seekBar = getRootView().findViewById(R.id.audio_slender_seek_bar);
        progressText = getRootView().findViewById(R.id.audio_reverse_progress);
        // Each event updates the label first, then notifies the listener if one is set.
        seekBar.setCallback(new SlenderSeekBar.SeekBarListener() {
            @Override
            public void onTrackingStart(int progress) {
                setProgressText(progress);
                if(listener != null){
                    listener.onTrackingStart(progress);
                }
            }

            @Override
            public void onProgressChanged(SlenderSeekBar bar, int newProgress) {
                setProgressText(newProgress);
                if (listener != null) {
                    listener.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onTrackingStop(int endProgress) {
                setProgressText(endProgress);
                if(listener != null){
                    listener.onTrackingStop();
                }
            }
        });
        // Restores the value stored by an earlier showDialog, which covers the case where that
        // call came before the views existed.
        if (null != seekBar && null != progressText) {
            seekBar.setProgress(volume);
            progressText.setText(String.valueOf(volume));
            com.taltalia.myeditor.common.LogUtilsV2.d("AudioReverseVolumeDialog : initWidget mVolume = " + volume);
        }
    }

    public ReverseVolumeDialog(FragmentActivity activity) {
        super(activity);
    }

    /**
     * The value is stored first so bindViews can apply it if the views are built during show;
     * views that already exist are updated directly.
     */
    public void showDialog(int volume) {
        this.volume = volume;
        if (null != seekBar && null != progressText) {
            seekBar.setProgress(volume);
            progressText.setText(String.valueOf(volume));
            com.taltalia.myeditor.common.LogUtilsV2.d("AudioReverseVolumeDialog : showDialog mVolume = " + volume);
        }
        super.show();
    }

}
