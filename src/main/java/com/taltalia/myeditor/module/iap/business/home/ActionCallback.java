/*
 * Bridges ClickBinder to the subscription page: the clicked target is cast to View and passed to
 * onRestoreClick, so only views may be bound.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class ActionCallback implements ClickBinder.ClickCallback {

    private final VipHomeFragment3 fragment;

    public ActionCallback(VipHomeFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(Object target) {
        fragment.onRestoreClick((View) target);
    }
}
