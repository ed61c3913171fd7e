/*
 * A bottom dialog with a colour seek bar and a swatch that shows the picked colour. Callers chain
 * the setters, and bindViews then copies colorCallback, colorType and defaultColor into the seek
 * bar. Setters called after bindViews has run therefore do not reach the seek bar. Every seek-bar
 * event first repaints the swatch and then goes on to the caller's listener.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.widget;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.widget.RoundCornerColorView;
import com.taltalia.myeditor.editorx.widget.seekbar.ColorSeekBar;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.dialog.ContentDialog;
import com.taltalia.myeditor.xyui.dialog.XYBottomDialog;

public class ColorPickerDialog extends ContentDialog {
    private ColorSeekBar.OnColorChangeListener colorCallback;
    private XYBottomDialog.DismissListener dismissListener;
    private int colorType;
    private int defaultColor;
    private RoundCornerColorView currentColorView;

    public ColorPickerDialog(FragmentActivity createActivity) {
        super(createActivity);
    }

    public ColorPickerDialog setClickListener(ColorSeekBar.OnColorChangeListener callback) {
        // The wrapper is built even when callback is null, so the swatch still follows the bar. It
        // reads currentColorView when an event fires, so events that come before bindViews has
        // found the swatch only reach the callback.
        this.colorCallback = new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorStart(int color) {
                if (currentColorView != null) {
                    currentColorView.setColor(color);
                }
                if (callback != null) {
                    callback.onColorStart(color);
                }
            }

            @Override
            public void onColorStop(int color) {
                if (currentColorView != null) {
                    currentColorView.setColor(color);
                }
                if (callback != null) {
                    callback.onColorStop(color);
                }
            }

            @Override
            public void onColorChanged(int colorBar, int colorRangeBar) {
                if (currentColorView != null) {
                    currentColorView.setColor(colorBar);
                }
                if (callback != null) {
                    callback.onColorChanged(colorBar, colorRangeBar);
                }
            }
        };
        return this;
    }

    @Override
    protected void bindViews() {
        // colorCallback is handed over by reference here, so a later setClickListener call
        // replaces the field but not the seek bar's listener.
        ColorSeekBar seekBar = getRootView().findViewById(R.id.colorSeekBar);
        seekBar.setCallback(colorCallback);
        seekBar.setColorType(colorType);
        seekBar.setDefaulColor(defaultColor);
        currentColorView = getRootView().findViewById(R.id.current_color_view);
        // The layout may lack current_color_view; the null check lets the dialog work without a
        // swatch, and the swatch starts at the same defaultColor as the bar.
        if (currentColorView != null) {
            currentColorView.setColor(defaultColor);
        }

    }

    public ColorPickerDialog setDismissListener(XYBottomDialog.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * type goes to setColorType and currentColor becomes the starting colour of both the bar and
     * the swatch; both take effect only if set before bindViews.
     */
    public ColorPickerDialog setColorTypeAndDefault(int type, int currentColor) {
        colorType = type;
        defaultColor = currentColor;
        return this;
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.transparent;
    }

    @Override
    protected int getBottomMargin() {
        // The 170 dp bottom margin is converted to pixels for the app's display density.
        return DisplayUtils.dpToPixelForApp(170);
    }

    @Override
    protected int getDialogLayoutResource() {
        return R.layout.editorx_dialog_bg_color_seekbar;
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
