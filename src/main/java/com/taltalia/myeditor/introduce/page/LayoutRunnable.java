/*
 * Task that calls IntroduceItemView.fitMediaSize on the card view; it is posted to that view so
 * sizing runs after layout.
 */
package com.taltalia.myeditor.introduce.page;

import android.view.View;

class LayoutRunnable implements Runnable {
    private final View targetView;
    private final IntroduceItemView itemView;

    public LayoutRunnable(IntroduceItemView itemView, View targetView) {
        this.itemView = itemView;
        this.targetView = targetView;
    }

    @Override
    public void run() {
        itemView.fitMediaSize(targetView);
    }
}
