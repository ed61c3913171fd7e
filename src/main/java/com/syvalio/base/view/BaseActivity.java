/*
 * Activity base that shows each TipBean as a short toast on the application context. The text
 * comes from a string resource when one is given, and setVisible is left empty.
 */
package com.syvalio.base.view;

import android.content.Context;
import android.widget.Toast;

import com.jaldeno.support.architecture.mvvm1.BaseAct;
import com.jaldeno.support.architecture.mvvm1.DisposableViewModel;
import com.jaldeno.support.architecture.mvvm1.TipBean;
import com.jaldeno.support.ktx.CoreKt;

import kotlin.jvm.internal.Intrinsics;

public class BaseActivity<VM extends DisposableViewModel> extends BaseAct<VM> {

    @Override
    public void showTip(TipBean content) {
        Intrinsics.checkNotNullParameter(content, "content");
        CharSequence contentText = null;
        // A non-null, non-zero resource id wins over the plain content, and getString resolves it
        // through this activity's resources.
        if (content.getContentResId() != null) {
            Integer resId = content.getContentResId();
            // a resource id of 0 falls back to the plain text
            if (resId != null && resId == 0) {
                contentText = content.getContent();
            } else {
                Integer checkedResId = content.getContentResId();
                Intrinsics.checkNotNull(checkedResId);
                int intValue = checkedResId.intValue();
                contentText = getString(intValue);
            }
        } else {
            contentText = content.getContent();
        }
        // Null or empty text shows nothing, so a tip with neither a resource nor content stays
        // silent.
        boolean isNotEmpty = !(contentText == null || contentText.length() == 0);
        if (isNotEmpty) {
            Toast.makeText((Context) CoreKt.getApp(), contentText, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setVisible(boolean visible) {
    }

}
