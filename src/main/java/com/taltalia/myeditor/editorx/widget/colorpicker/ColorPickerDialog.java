package com.taltalia.myeditor.editorx.widget.colorpicker;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.taltalia.myeditor.editorx.widget.seekbar.ColorSeekBar;

/**
 * Custom colour picker of the subtitle board: a colour bar (the editor's ColorSeekBar) with cancel
 * and done. Moving the bar reports each colour to onColorPicked(color, true) as a live preview; done
 * reports the chosen colour to onColorChanged; cancel (or dismissing the dialog) reports the colour
 * the dialog was opened with to onCancel, so the caller can restore it.
 */
public class ColorPickerDialog extends DialogFragment {

    private ColorPickerListener listener;
    private int initialColor;
    private int color;
    private boolean finished;

    public ColorPickerDialog() {
    }

    public void setListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    /** The colour shown when the dialog opens (and restored on cancel). */
    public void setColor(int color) {
        this.initialColor = color;
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        finished = false;
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        ColorSeekBar colorBar = new ColorSeekBar(inflater.getContext());
        colorBar.setDefaulColor(color);
        colorBar.setCallback(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorStart(int c) {
            }

            @Override
            public void onColorStop(int c) {
                pick(c);
            }

            @Override
            public void onColorChanged(int c, int stepNum) {
                pick(c);
            }
        });
        root.addView(colorBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(inflater.getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        TextView cancel = new TextView(inflater.getContext());
        cancel.setText(android.R.string.cancel);
        cancel.setPadding(pad, pad / 2, pad, pad / 2);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPick();
                dismissAllowingStateLoss();
            }
        });
        TextView done = new TextView(inflater.getContext());
        done.setText(android.R.string.ok);
        done.setPadding(pad, pad / 2, pad, pad / 2);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finished = true;
                if (listener != null) {
                    listener.onColorChanged(color);
                }
                dismissAllowingStateLoss();
            }
        });
        buttons.addView(cancel);
        buttons.addView(done);
        root.addView(buttons);
        return root;
    }

    private void pick(int c) {
        color = c;
        if (listener != null) {
            listener.onColorPicked(c, true);
        }
    }

    private void cancelPick() {
        if (finished) {
            return;
        }
        finished = true;
        color = initialColor;
        if (listener != null) {
            listener.onCancel(initialColor);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Dismissed without done (back key, outside touch) counts as cancel.
        cancelPick();
        super.onDismiss(dialog);
    }
}
