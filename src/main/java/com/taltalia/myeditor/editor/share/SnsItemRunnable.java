/*
 * Defers sharing one item without a watermark. When posted and run, it calls shareWithoutWatermark
 * on the share view with the item captured at construction.
 */
package com.taltalia.myeditor.editor.share;

import com.taltalia.myeditor.common.SnsConfigMgr;

class SnsItemRunnable implements Runnable {
    private final ExportShareView shareView;
    private final SnsConfigMgr.SnsItemInfo itemInfo;

    public SnsItemRunnable(ExportShareView shareView, SnsConfigMgr.SnsItemInfo itemInfo) {
        this.shareView = shareView;
        this.itemInfo = itemInfo;
    }

    @Override
    public void run() {
        shareView.shareWithoutWatermark(itemInfo);
    }
}
