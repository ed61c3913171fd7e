/*
 * Binds one share item and its ShareContent builder to a click. A click calls shareVideoWithView
 * on the share view with both and the clicked view. The builder is stored by reference, so changes
 * made before the click are seen.
 */
package com.taltalia.myeditor.editor.share;

import android.view.View;

import com.taltalia.myeditor.common.SnsConfigMgr;
import com.taltalia.sns.base.share.ShareContent;

class SnsItemCallbackClickListener implements View.OnClickListener {
    private final ExportShareView shareView;
    private final SnsConfigMgr.SnsItemInfo itemInfo;
    private final ShareContent.Builder callback;

    public SnsItemCallbackClickListener(ExportShareView shareView, SnsConfigMgr.SnsItemInfo itemInfo, ShareContent.Builder callback) {
        this.shareView = shareView;
        this.itemInfo = itemInfo;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        shareView.shareVideoWithView(itemInfo, callback, v);
    }
}
