/*
 * Adapts a ClickBinder callback by casting the received object to View and handing it to
 * onSubscribeButtonClick on the held VipHomeFragment2.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.view.View;
import com.galtafen.framework.timer.ClickBinder;

class ViewResultCallback implements ClickBinder.ClickCallback {
    private final VipHomeFragment2 presenter;

    public ViewResultCallback(VipHomeFragment2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(Object obj) {
        presenter.onSubscribeButtonClick((View)obj);
    }
}
