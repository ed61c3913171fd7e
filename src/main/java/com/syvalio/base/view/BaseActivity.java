package com.syvalio.base.view;

import android.content.Context;
import android.widget.Toast;

import com.jaldeno.support.architecture.mvvm1.BaseAct;
import com.jaldeno.support.architecture.mvvm1.DisposableViewModel;
import com.jaldeno.support.architecture.mvvm1.TipBean;
import com.jaldeno.support.ktx.CoreKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows tips as short toasts on the application context, so a toast can still appear after this
 * activity finishes.
 */
public class BaseActivity<VM extends DisposableViewModel> extends BaseAct<VM> {

    @Override
    public void showTip(TipBean content) {
        Intrinsics.checkNotNullParameter(content, "content");
        CharSequence contentResId = null;
        if (content.getContentResId() != null) {
            Integer contentResId1 = content.getContentResId();
            // a resource id of 0 falls back to the plain text
            if (contentResId1 != null && contentResId1 == 0) {
                contentResId = content.getContent();
            } else {
                // Any non-zero id is passed to getString, so the id must name a string resource or
                // the lookup throws.
                Integer contentResId2 = content.getContentResId();
                Intrinsics.checkNotNull(contentResId2);
                int intValue = contentResId2.intValue();
                contentResId = getString(intValue);
            }
        } else {
            contentResId = content.getContent();
        }
        CharSequence contentRes = contentResId;
        // Null or empty text, including an empty resolved resource string, shows no toast.
        boolean isNotEmpty = !(contentRes == null || contentRes.length() == 0);
        if (isNotEmpty) {
            Toast.makeText((Context) CoreKt.getApp(), contentRes, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Visibility changes are ignored by this override.
     */
    @Override
    public void setVisible(boolean visible) {
    }

}
