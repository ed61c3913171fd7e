/*
 * Binds a fixed position to a click handler, so each click calls onGoodsSelected on the held
 * GoodsAdapter with that position and the clicked view.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.view.View;

class IndexedClickListener implements View.OnClickListener {
    private final GoodsAdapter listener;
    private final int position;

    public IndexedClickListener(GoodsAdapter listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listener.onGoodsSelected(position, v);
    }
}
