/*
 * Shows a bottom dialog with one seek bar and a number label for the strength of the picked
 * filter. Each progress change updates the label and goes to the ValueListener with isOperation
 * false. Closing the dialog reaches onHide through DialogDismissListener and dispatchHide. The
 * progress field keeps a value that was set before the views existed, and bindViews applies it
 * once the layout is bound.
 */
package com.taltalia.myeditor.editorx.board.filter;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.util.DensityUtils;
import com.taltalia.myeditor.xyui.dialog.ContentDialog;
import com.taltalia.myeditor.xyui.dialog.XYBottomDialog;

public class FilterAdjustDialog extends ContentDialog {

    private TextView numberText;
    private SeekBar seekBar;

    private int progress;
    private ValueListener listener;

    public FilterAdjustDialog(FragmentActivity context) {
        super(context);
    }

    @Override
    protected int getLeftMargin() {
        // The margins are given in dp and converted to pixels with the root view's context: 15 dp
        // on each side and 178 dp from the bottom.
        return DensityUtils.dip2px(getRootView().getContext(), 15);
    }

    @Override
    protected int getRightMargin() {
        return DensityUtils.dip2px(getRootView().getContext(), 15);
    }

    @Override
    protected int getBottomMargin() {
        return DensityUtils.dip2px(getRootView().getContext(), 178);
    }

    @Override
    protected int getDialogLayoutResource() {
        return R.layout.editorx_filter_normal_value_dialog;
    }

    @Override
    protected void bindViews() {
        seekBar = getRootView().findViewById(R.id.filter_normal_seek_bar);
        numberText = getRootView().findViewById(R.id.number);
        // The fromUser flag is ignored, so programmatic changes reach the label and the listener
        // just as drags do.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                numberText.setText("" + progress);
                // short haptic tick at value 7
                if (progress == 7 && activity != null) {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        vibrator.vibrate(50);
                    }
                }
                if (listener != null) {
                    listener.onValueChanged(progress, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Applies a value stored by setProgressValue before binding; the listener is already
        // attached at this point.
        seekBar.setProgress(progress);
    }

    @Override
    protected int getStyle() {
        return R.style.XYBottomTranDialogCute;
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.transparent;
    }

    @Override
    protected View getRootView() {
        return super.getRootView();
    }

    @Override
    protected XYBottomDialog.DismissListener getDismissListener() {
        return new DialogDismissListener(this);
    }

    final void dispatchHide() {
        if (listener != null) {
            listener.onHide();
        }
    }

    /**
     * Stores the value even while the views are unbound, so that bindViews can apply it later.
     */
    public void setProgressValue(int progress) {
        this.progress = progress;
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    /** The strength (level 0..100) of the picked filter; the seek bar shows it in tenths. */
    public void setLevel(int level) {
        // Integer division drops the remainder: a level of 75 shows as 7, and 100 shows as 10.
        setProgressValue(level / 10);
    }

    public void setClickListener(ValueListener listener) {
        this.listener = listener;
    }

    /**
     * Every change this dialog sends has isOperation set to false.
     */
    public interface ValueListener {
        void onValueChanged(int progress, boolean isOperation);

        void onHide();
    }

    /** The filter list's listener: the strength in tenths (0..10) as the seek bar moves. */
    public interface OnAdjustListener extends ValueListener {
        void onAdjust(int percent, boolean anim);

        @Override
        default void onValueChanged(int progress, boolean isOperation) {
            onAdjust(progress, isOperation);
        }
    }

    /**
     * This fills the same slot as setClickListener, so setting either one replaces the other.
     */
    public void setOnAdjustListener(OnAdjustListener listener) {
        setClickListener(listener);
    }
}
