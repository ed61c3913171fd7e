/*
 * Builds a dialog whose icon spins while work runs, with a single-line text that callers can
 * update, and reports either button press to one listener. The constructor inflates the layout,
 * hands it to the inherited content holder and prepares a constant-speed rotation. onCreate starts
 * the spin, setIconResource stops it and swaps the image, and any click dismisses the dialog.
 */
package com.taltalia.myeditor.explorer.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.ui.dialog.BaseDialog;
import com.taltalia.myeditor.ui.dialog.DialogActions;

public class ScanDialog extends BaseDialog {
    private ImageView finishedIcon;
    private ScanDialogListener listener;

    public static int unsetValue = -1;

    private Animation rotateAnimation;

    private TextView contentText;

    public interface ScanDialogListener {
        void onButtonClicked();
    }

    public ScanDialog(final Context context, ScanDialogListener listener) {
        super(context);
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.xiaoying_com_dialog_scan, null);

        finishedIcon = (ImageView) contentView.findViewById(R.id.custom_iv_finished);
        contentText = (TextView) contentView.findViewById(R.id.custom_content);

        content.view = contentView;

        contentText.setSingleLine();
        // Long text stays on one line with the middle elided, so both its start and its end stay
        // visible.
        contentText.setEllipsize(TextUtils.TruncateAt.MIDDLE);

        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.xiaoying_anim_rotate_loading);
        // A linear interpolator keeps the spin at a constant speed instead of easing in and out.
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    /**
     * 设置图标资源
     */
    public void setIconResource(int resourceId) {
        if (finishedIcon != null) {
            // Clearing the animation first stops the spin begun in onCreate, so the new image is
            // shown still.
            finishedIcon.clearAnimation();
            finishedIcon.setImageResource(resourceId);
        }
    }

    @Override
    public void setTitle(Object title) {
        // An Integer is read as a string resource id through the stored context; any other type
        // leaves the title unchanged.
        if (title instanceof Integer) {
            content.title = content.context.getText((int) title);
        } else if (title instanceof String) {
            content.title = (String) title;
        }
    }


    @Override
    public void onClick(View v) {
        DialogActions.DialogAction dialogAction = (DialogActions.DialogAction) v.getTag();
        // Buttons carry their DialogAction in the view tag; POSITIVE and NEGATIVE both reach the
        // same listener callback.
        switch (dialogAction) {
            case POSITIVE:
            case NEGATIVE:
                if (listener != null) {
                    listener.onButtonClicked();
                }
                break;
            default:
        }
        // Every click dismisses the dialog, whatever the action and whether or not a listener was
        // set.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spin starts when the dialog is created, so the icon rotates until setIconResource
        // replaces it.
        finishedIcon.startAnimation(rotateAnimation);
    }

    /**
     * 设置内容文字
     */
    public void setContentText(String text) {
        if (contentText != null) {
            contentText.setText(text);
        }
    }
}
