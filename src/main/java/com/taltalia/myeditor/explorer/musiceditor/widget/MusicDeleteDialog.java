/*
 * Confirmation dialog for deleting music: onCreate applies the Music_Del_Dialog style,
 * onCreateView inflates the layout, onViewCreated binds the cancel and confirm buttons, and
 * onStart resizes the window. Cancel and taps outside the dialog only dismiss it. Confirm first
 * calls the listener set through setDeleteListener and then dismisses. The listener is read at
 * click time, so it may be set or replaced at any point before the user taps.
 */
package com.taltalia.myeditor.explorer.musiceditor.widget;

import androidx.fragment.app.DialogFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.utils.ScreenUtils;
import com.taltalia.myeditor.sdk.display.DensityUtils;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class MusicDeleteDialog extends DialogFragment {

    private HashMap viewCache;

    private Button cancelButton;

    private Button confirmButton;

    /**
     * Called by the confirm button; it may stay null, and then confirming only dismisses the
     * dialog.
     */
    private OnConfirmListener deleteListener;

    /**
     * Sizes the window to the screen width minus 80dp, with height wrapping the content. Each step
     * allows for a missing dialog or window: attr stays null and setAttributes is skipped, so
     * nothing changes before the window exists.
     */
    private final void adjustDialogSize() {
        Dialog dialog = getDialog();
        WindowManager.LayoutParams attr = null;
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            attr = window.getAttributes();
        }
        // For example, on a 1080-pixel-wide screen at density 3, 80dp is 240 pixels, so the dialog
        // becomes 840 pixels wide.
        if (attr != null) {
            attr.width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dpIntToPixel(getContext(), 80); // dialog宽度是屏幕宽度减去 80dp
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        Dialog dialog2 = getDialog();
        Window window2 = dialog2 != null ? dialog2.getWindow() : null;
        // The attributes are written back because changing the fields of the returned object alone
        // does not update a window that is already showing.
        if (window2 != null) {
            window2.setAttributes(attr);
        }
    }


    public final void setDeleteListener(final OnConfirmListener onConfirmListener) {
        this.deleteListener = onConfirmListener;
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public final OnConfirmListener getDeleteListener() {
        return this.deleteListener;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Music_Del_Dialog);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.explorer_music_delete_dialog_layout, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resizing happens here and not in onCreateView because the dialog and its window are set
        // up by the time the fragment starts.
        adjustDialogSize();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        Dialog dialog = getDialog();
        if (dialog != null) {
            // A tap outside the dialog dismisses it through the normal cancel path, and the delete
            // listener is not called.
            dialog.setCanceledOnTouchOutside(true);
        }
        // find view
        View cancelView = view.findViewById(R.id.btn_cancel);
        Intrinsics.checkNotNullExpressionValue(cancelView, "view.findViewById(R.id.btn_cancel)");
        this.cancelButton = (Button) cancelView;
        View confirmView = view.findViewById(R.id.btn_confirm);
        Intrinsics.checkNotNullExpressionValue(confirmView, "view.findViewById(R.id.btn_confirm)");
        this.confirmButton = (Button) confirmView;
        // set listener
        Button button = this.cancelButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cancelBtn");
        }
        button.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public final void onClick(View view) {
                MusicDeleteDialog.this.dismiss();
            }
        });
        Button button2 = this.confirmButton;
        if (button2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("defineBtn");
        }
        button2.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public final void onClick(View view) {
                // The listener runs before dismiss, so the delete work starts while the dialog is
                // still showing; with a null listener the tap only closes the dialog.
                OnConfirmListener onConfirmListener = MusicDeleteDialog.this.getDeleteListener();
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
                MusicDeleteDialog.this.dismiss();
            }
        });
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
