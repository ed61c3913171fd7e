/*
 * Binds one share item to a click. The share view's onSnsClick receives that item together with
 * the clicked view, so a single handler serves every item.
 */
package com.taltalia.myeditor.editor.share;

import android.view.View;

import com.taltalia.myeditor.common.SnsConfigMgr;

class SnsItemClickListener implements View.OnClickListener {
    private final ExportShareView shareView;
    private final SnsConfigMgr.SnsItemInfo itemInfo;

    public SnsItemClickListener(ExportShareView shareView, SnsConfigMgr.SnsItemInfo itemInfo) {
        this.shareView = shareView;
        this.itemInfo = itemInfo;
    }

    @Override
    public void onClick(View v) {
        shareView.onSnsClick(itemInfo, v);
    }
}
