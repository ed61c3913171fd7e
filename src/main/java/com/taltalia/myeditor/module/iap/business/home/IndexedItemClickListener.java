/*
 * Captures a position at construction, so each click calls onItemClick on the held
 * VipHomeFragment2.GoodsAdapter with that stored position and the clicked view.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.view.View;

class IndexedItemClickListener implements View.OnClickListener {
    private final VipHomeFragment2.GoodsAdapter listener;
    private final int position;

    public IndexedItemClickListener(VipHomeFragment2.GoodsAdapter listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(position, v);
    }
}
