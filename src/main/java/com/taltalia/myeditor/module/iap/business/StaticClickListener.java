/*
 * Stateless click handler, shared through INSTANCE, that routes every click to the static
 * VipItemsAbroadFragment.onEmptyClick.
 */
package com.taltalia.myeditor.module.iap.business;

import android.view.View;

class StaticClickListener implements View.OnClickListener {
    public static final StaticClickListener INSTANCE = new StaticClickListener();

    public StaticClickListener() {
    }

    @Override
    public void onClick(View view) {
        VipItemsAbroadFragment.onEmptyClick(view);
    }
}
