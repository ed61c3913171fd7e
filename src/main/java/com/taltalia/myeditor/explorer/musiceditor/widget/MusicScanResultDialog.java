/*
 * Shows the count produced by a music scan, with one button that closes the dialog. showWithCount
 * stores the count before show, and onViewCreated formats it into a string resource and sets it on
 * the text view. The button dismisses the dialog first and then calls the listener from
 * setDismissListener. On start the window is resized to the screen width minus 80dp, with height
 * wrapping the content.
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

import java.util.Arrays;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

/**
 * Description: 扫描音乐完成后的结果对话框
 */
public final class MusicScanResultDialog extends DialogFragment {

    private HashMap viewCache;

    private TextView scanResultText;

    /**
     * Reached only through the button's click handler, after dismiss; closing the dialog any other
     * way does not call it.
     */
    private OnResultDismissListener dismissListener;

    /**
     * Count shown in the message; it stays 0 if the dialog is opened with plain show() instead of
     * showWithCount.
     */
    private int scanCount;

    private final void adjustDialogSize() {
        Dialog dialog = getDialog();
        WindowManager.LayoutParams attr = null;
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            attr = window.getAttributes();
        }
        // With a 1440-pixel-wide screen at density 4, 80dp is 320 pixels and the width becomes
        // 1120.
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

    public final void showWithCount(final FragmentManager fragmentManager, final String tag, final int count) {
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        Intrinsics.checkNotNullParameter(tag, "tag");
        // Kept in a field because the text view does not exist until the fragment's view is built,
        // after show.
        this.scanCount = count;
        show(fragmentManager, tag);
    }

    public final void setDismissListener(final OnResultDismissListener onResultDismissListener) {
        this.dismissListener = onResultDismissListener;
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public final OnResultDismissListener getDismissListener() {
        return this.dismissListener;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Music_Del_Dialog);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.explorer_music_local_scan_result_dialog_layout, viewGroup, false);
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
        View scanResultView = view.findViewById(R.id.tv_scanning);
        Intrinsics.checkNotNullExpressionValue(scanResultView, "view.findViewById(R.id.tv_scanning)");
        this.scanResultText = (TextView) scanResultView;
        // set content
        TextView textView = this.scanResultText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scanResultTv");
        }
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // The resource is a format pattern, and the count is substituted into it below.
        String countFormat = getResources().getString(R.string.explorer_music_scan_count_text);
        Intrinsics.checkNotNullExpressionValue(countFormat, "resources.getString(R.st…er_music_scan_count_text)");
        // Formats with the default locale and a single argument; for a count of 12, the first
        // format specifier in the pattern receives 12.
        String countText = String.format(countFormat, Arrays.copyOf(new Object[]{Integer.valueOf(scanCount)}, 1));
        Intrinsics.checkNotNullExpressionValue(countText, "java.lang.String.format(format, *args)");
        textView.setText(countText);
        // set listener
        ((Button) view.findViewById(R.id.btn_cancel))
                .setOnClickListener((View.OnClickListener) new View.OnClickListener() {
                    public final void onClick(View view) {
                        // Dismisses before notifying, so the listener runs with the dismissal
                        // already requested and can go on to show the next screen or dialog.
                        MusicScanResultDialog.this.dismiss();
                        OnResultDismissListener onDismissListener = MusicScanResultDialog.this.getDismissListener();
                        if (onDismissListener != null) {
                            onDismissListener.onDismiss();
                        }
                    }
                });
    }

    public interface OnResultDismissListener {
        void onDismiss();
    }
}
