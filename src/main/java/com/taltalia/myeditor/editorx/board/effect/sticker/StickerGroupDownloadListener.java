/*
 * Handles taps on items in sticker group grids built by StickerEffectPanel. A locked item first
 * goes through an unlock request whose result returns through StickerGroupDownloadAcceptor. An
 * item already downloaded is selected and reported to the panel's callback, and one not yet
 * downloaded is handed to the panel's presenter for download. Logging and downloads are labelled
 * with the group title captured when the grid was created.
 */
package com.taltalia.myeditor.editorx.board.effect.sticker;

import android.app.Activity;
import android.view.ViewGroup;

import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.iap.IapHelper;

class StickerGroupDownloadListener implements
        StickerRlvAdapter.ItemSelectListener {
    final StickerEffectPanel panel;
    final StickerRlvAdapter adapter;
    final String groupTitle;
    final ViewGroup group;

    StickerGroupDownloadListener(StickerEffectPanel panel, StickerRlvAdapter adapter,
                                 String groupTitle, ViewGroup group) {
        this.panel = panel;
        this.adapter = adapter;
        this.groupTitle = groupTitle;
        this.group = group;
    }

    public void onItemSelected(EffectItem data, int groupPosition, int position, boolean isAppear) {
        if (IapHelper.isLocked(data)) {
            // The grid's parent context is cast to Activity, so the grid must be hosted directly
            // in an Activity context.
            IapHelper.requestUnlock((Activity) group.getContext(), data)
                    .subscribe(new StickerGroupDownloadAcceptor(this, adapter, data, groupPosition, position, isAppear));
        } else {
            handleDownloadClick(data, groupPosition, position, isAppear);
        }
    }

    final void onDownloadConfirmed(StickerRlvAdapter adapter, EffectItem data, int groupPosition, int position, boolean isAppear, Boolean isReady) throws Exception {
        // Only a true result continues. The refresh lets the grid redraw the item's lock state
        // before the selection proceeds.
        if (isReady) {
            adapter.notifyDataSetChanged();
            handleDownloadClick(data, groupPosition, position, isAppear);
        }
    }

    private void handleDownloadClick(final EffectItem data, int groupPosition, int position,
                                     boolean isAppear) {
        if (data.isDownload()) {
            // currentKey and the adapter position are updated even when no callback is set.
            panel.currentKey = data.getTemplateInfo().templateCode;
            adapter.setPosition(groupPosition);
            if (panel.stickerCallback != null) {
                XytInfo xytInfo = TemplateUtils.getXytInfoByTtid(TemplateUtils.ttidHexStrToLong(data.getTemplateInfo().templateCode));
                if (xytInfo != null) {
                    panel.stickerCallback.onStickerSelected(xytInfo.filePath,
                            panel.toLatestDataFromTemplate(data));
                    if (isAppear) {
                        // The pick is logged only when isAppear is true and the installed file was
                        // found.
                        EffectBehaviorLogger.recordStickerInfo2(data.getTemplateInfo().templateCode,
                                data.getTemplateInfo().titleFromTemplate,
                                groupTitle);
                    }
                }
            }
        } else {
            // Group id 8 matches StickerEffectPanel.getGroupId.
            panel.presenter.startDownload(data, groupPosition, adapter, 8,
                    groupTitle);
        }
    }
}
