/*
 * Shows a cancellable progress dialog while a music scan runs, with the path currently being
 * scanned. Callers open it with showWithPath, which stores the first path before show so that
 * onViewCreated can write it into the text view; later paths arrive through updateScanPath. The
 * cancel button calls the listener from setCancelListener and then dismisses. On start the window
 * is resized to the screen width minus 80dp, with height wrapping the content.
 */
package com.taltalia.myeditor.explorer.musiceditor.widget;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.utils.ScreenUtils;
import com.taltalia.myeditor.sdk.display.DensityUtils;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Description: 扫描音乐中的 Loading View 对话框
 */
public final class MusicScanLoadDialog extends DialogFragment {

    private HashMap viewCache;

    private TextView scanPathText;

    /**
     * Notified by the cancel button before dismissal; when it is null, cancelling only closes the
     * dialog.
     */
    private OnCancelListener cancelListener;

    /**
     * Path shown when the view is first built; only showWithPath sets it, and it starts non-null,
     * so setText always gets a value even when plain show() is used.
     */
    private String scanPath = "";

    private final void adjustDialogSize() {
        Dialog dialog = getDialog();
        WindowManager.LayoutParams attr = null;
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            attr = window.getAttributes();
        }
        // Example: a 720-pixel-wide screen at density 2 gives 720 - 160 = 560 pixels of width.
        if (attr != null) {
            attr.width = ScreenUtils.getScreenWidth(getContext())
                    - DensityUtils.dpIntToPixel(getContext(), 80); // dialog宽度是屏幕宽度减去 80dp
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        Dialog dialog2 = getDialog();
        Window window2 = dialog2 != null ? dialog2.getWindow() : null;
        if (window2 != null) {
            window2.setAttributes(attr);
        }
    }

    public final void showWithPath(final FragmentManager fragmentManager, final String tag, final String scanPath) {
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(scanPath, "scanPath");
        // Stored before show because the view is built later, during the fragment transaction, and
        // onViewCreated reads this field.
        this.scanPath = scanPath;
        show(fragmentManager, tag);
    }

    public final void setCancelListener(final OnCancelListener onCancelListener) {
        this.cancelListener = onCancelListener;
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public final OnCancelListener getCancelListener() {
        return this.cancelListener;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Music_Del_Dialog);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.explorer_music_local_scan_load_dialog_layout, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        adjustDialogSize();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // find view
        View scanPathView = view.findViewById(R.id.tv_scan_path);
        Intrinsics.checkNotNullExpressionValue(scanPathView, "view.findViewById(R.id.tv_scan_path)");
        this.scanPathText = (TextView) scanPathView;
        if (this.scanPathText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scanPathTv");
        }
        // Shows the path passed to showWithPath, or the field's initial value if none was passed.
        this.scanPathText.setText(this.scanPath);
        // set listener
        ((Button) view.findViewById(R.id.btn_cancel))
                .setOnClickListener((View.OnClickListener) new View.OnClickListener() {

                    public final void onClick(View view) {
                        OnCancelListener onCancelListener = MusicScanLoadDialog.this.getCancelListener();
                        // The listener is read at click time and runs before dismiss, so the scan
                        // can be stopped while the dialog is still on screen.
                        if (onCancelListener != null) {
                            onCancelListener.onCancel();
                        }
                        MusicScanLoadDialog.this.dismiss();
                    }
                });
    }

    public final void updateScanPath(final String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        // Before onResume or after onPause the call is dropped, not queued, so the text keeps its
        // previous value. This method does not update scanPath, so a view rebuilt later shows the
        // first path again.
        if (isResumed()) {
            // Once the fragment is resumed, onViewCreated has run and the text view is bound; if
            // it is not bound, this throws.
            if (this.scanPathText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("scanPathTv");
            }
            if (this.scanPathText != null) {
                this.scanPathText.setText(path);
            }
        }
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
