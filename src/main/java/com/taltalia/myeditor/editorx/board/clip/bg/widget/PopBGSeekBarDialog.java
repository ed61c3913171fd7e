/*
 * A transparent bottom dialog that holds a seek bar, a number label and a title. Its setters only
 * store values and return the dialog for chaining. bindViews later pushes the max, progress and
 * title into the inflated layout and forwards seek events to the stored callback. Values set after
 * the views are bound reach no view, because only bindViews reads them.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.widget;

import androidx.fragment.app.FragmentActivity;

import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.widget.seekbar.PopSeekBar;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.dialog.ContentDialog;
import com.taltalia.myeditor.xyui.dialog.XYBottomDialog;

public class PopBGSeekBarDialog extends ContentDialog {
    private XYBottomDialog.DismissListener dismissListener;
    private int max;
    /**
     * -1 means not set; it is still passed to SeekBar.setProgress, which bounds it to the bar's
     * range.
     */
    private int progress = -1;
    /**
     * -1 means not set, which makes getBottomMargin fall back to its 186 dp default.
     */
    private int bottomMargin = -1;
    private PopSeekBar.Callback progressListener;
    private SeekBar seekBar;
    private TextView numberView;
    /**
     * Read only when titleRes is not positive.
     */
    private String title;
    /**
     * Zero or negative means no resource, and bindViews then falls back to the string title.
     */
    private int titleRes;

    public PopBGSeekBarDialog(FragmentActivity activity) {
        super(activity);
    }

    public PopBGSeekBarDialog setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public PopBGSeekBarDialog setMax(int max) {
        this.max = max;
        return this;
    }

    public PopBGSeekBarDialog setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public PopBGSeekBarDialog setBottomMargin(int bottom) {
        this.bottomMargin = bottom;
        return this;
    }

    /**
     * Named for clicks but it receives seek events; null leaves the bar working without reporting
     * anything.
     */
    public PopBGSeekBarDialog setClickListener(PopSeekBar.Callback clickListener) {
        this.progressListener = clickListener;
        return this;
    }

    @Override
    protected void bindViews() {
        seekBar = getRootView().findViewById(R.id.filter_normal_seek_bar);
        numberView = getRootView().findViewById(R.id.number);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows the raw progress, e.g. 42 gives "42". The listener is attached
                // before setProgress below, so the initial value also reaches the label and the
                // callback.
                numberView.setText("" + progress);
                if (progressListener != null) {
                    // Intermediate values pass false as the second argument; only the value sent
                    // when the finger lifts passes true.
                    progressListener.onSeekProgress(progress, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (progressListener != null) {
                    // The start of a touch is reported as idle, before any progress values arrive.
                    progressListener.onSeekIdle();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (progressListener != null) {
                    // The final value is read from the bar itself.
                    progressListener.onSeekEnd(seekBar.getProgress(), true);
                }
            }
        });
        // Max is set before progress so that a progress above the bar's default max of 100 is not
        // clamped to it.
        seekBar.setMax(max);
        seekBar.setProgress(progress);
        TextView title = getRootView().findViewById(R.id.tvTitle);
        // A positive resource id wins over the string title; with neither, the layout's own text
        // stays.
        if (titleRes > 0) {
            title.setText(titleRes);
        } else {
            if (!TextUtils.isEmpty(this.title)) {
                title.setText(this.title);
            }
        }
    }

    /**
     * The base dialog obtains this through getDismissListener; it may stay null.
     */
    public PopBGSeekBarDialog setDismissListener(XYBottomDialog.DismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.transparent;
    }

    @Override
    protected int getBottomMargin() {
        // The unset marker selects 186 dp, converted to pixels for the current display.
        if (bottomMargin == -1) {
            return DisplayUtils.dpToPixelForApp(186);
        }
        return bottomMargin;
    }

    @Override
    protected int getDialogLayoutResource() {
        return R.layout.editorx_dialog_bg_pop_seekbar;
    }

    @Override
    public XYBottomDialog.DismissListener getDismissListener() {
        return dismissListener;
    }

    @Override
    protected int getLeftMargin() {
        return 0;
    }

    @Override
    protected int getRightMargin() {
        return 0;
    }

    @Override
    protected int getStyle() {
        return R.style.XYBottomTranDialogCute;
    }

    @Override
    protected boolean isTransparentDialog() {
        return true;
    }
}
