/*
 * Shows a full-width dialog fragment that announces the installed app version. bindViews wires a
 * close icon and a details link that opens a hosted page through HybridLauncher, and it fills in
 * the version name and the title text for the current language. A caller registers a
 * DismissListener with setDismissListener, and both onCancel and onDismiss notify it. Touching
 * outside does not cancel the dialog, so it closes through the close icon, the details link or a
 * back press.
 */
package com.taltalia.myeditor.app.dialog;

import androidx.fragment.app.DialogFragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.i.HybridLauncher;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.ContextHelper;
import com.galtafen.framework.ApkInfoProvider;

import java.util.HashMap;

public final class NewVersionDescDialog extends DialogFragment {
    private HashMap _$_findViewCache;
    private DismissListener dismissListener;

    /**
     * onViewCreated calls this with the inflated root, so every id looked up here must exist in
     * the dialog layout, or the chained call on the found view fails with a null pointer.
     */
    private final void bindViews(View view) {
        ((ImageView) view.findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // dismissAllowingStateLoss lets the close click work even after the host has saved
                // its state, where a plain dismiss would throw.
                NewVersionDescDialog.this.dismissAllowingStateLoss();
            }
        });
        ((TextView) view.findViewById(R.id.tv_more_details)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                ApkInfoProvider apkInfoProvider = ApkInfoProvider.getIns();
                // Chinese builds open the Chinese details page, others the English one
                HybridLauncher.launch(apkInfoProvider.isChinaFlavor()
                        ? "http://h5.example/web/h5template/c2d89b7d-a071-4123-949b-53011e472ebc-language=zh/dist/index.html"
                        : "http://h5.example/web/h5template/df6a8c0e-2d17-4049-82df-8d88736118c8-language=en/dist/index.html");
                // Closing after the launch also reaches the dismiss listener through onDismiss.
                NewVersionDescDialog.this.dismissAllowingStateLoss();
            }
        });
        TextView versionView = view.findViewById(R.id.tv_version);
        // Prefixes the version name with v, so a version name of 2.4.0 shows as v2.4.0.
        versionView.setText(new StringBuilder("v").append(ContextHelper.getAppVersionName(getContext())).toString());
        View titleTop = view.findViewById(R.id.tv_title_top);
        TextView titleTopView = (TextView) titleTop;
        View titleBottom = view.findViewById(R.id.tv_title_bottom);
        TextView titleBottomView = (TextView) titleBottom;
        // A Chinese UI language gets the Chinese title pair and returns early, and every other
        // language falls through to the English pair below.
        if (ClickUtils.isCurrentLanguage("zh")) {
            titleTopView.setText("秀剪APP");
            titleBottomView.setText("全新升级");
            return;
        }
        titleTopView.setText("NEW");
        titleBottomView.setText("SLIDE STUDIO");
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        DismissListener listener = this.dismissListener;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the layout's own background show instead of
                // the default dialog frame.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        // attachToRoot is false because the fragment attaches the returned view itself.
        return layoutInflater.inflate(R.layout.home_new_viva_desc_dialog_layout, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        DismissListener listener = this.dismissListener;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, which gives full screen width and a
                // height that fits the content; this runs after super.onStart, once the dialog
                // window exists.
                window.setLayout(-1, -2);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        bindViews(view);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Outside touches no longer cancel the dialog, but a back press still cancels it and
            // reaches onCancel.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Replaces any earlier listener, and null stops notifications because both callbacks check for
     * null.
     */
    public final void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
