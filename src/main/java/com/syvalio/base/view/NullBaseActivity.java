/*
 * Fragment base whose tip and visibility hooks do nothing beyond a non-null check on the tip.
 */
package com.syvalio.base.view;

import com.jaldeno.support.architecture.mvvm1.BaseFrag;
import com.jaldeno.support.architecture.mvvm1.DisposableViewModel;
import com.jaldeno.support.architecture.mvvm1.TipBean;

import kotlin.jvm.internal.Intrinsics;

public final class NullBaseActivity<VM extends DisposableViewModel> extends BaseFrag<VM> {

    public NullBaseActivity() {
        // delegates to the superclass's default-argument constructor
        super(0);
    }

    @Override
    public void showTip(TipBean content) {
        // Only rejects a null tip; the tip itself is never shown.
        Intrinsics.checkNotNullParameter(content, "content");
    }

    @Override
    public void setVisible(boolean visible) {
    }

}
