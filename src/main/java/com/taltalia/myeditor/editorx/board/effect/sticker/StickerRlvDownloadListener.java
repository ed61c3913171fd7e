/*
 * Handles taps in sticker group grids that StickerEffectPanel.getItemView has rebound to a new
 * package. A locked item first goes through an unlock request whose result returns through
 * StickerRlvDownloadAcceptor. A downloaded item is selected and sent to the panel's callback,
 * while an item not yet downloaded goes to the panel's presenter for download. The flow matches
 * StickerGroupDownloadListener, except that logging and downloads take the title from the bound
 * package, so a grid reused for another package reports that package's title.
 */
package com.taltalia.myeditor.editorx.board.effect.sticker;

import android.app.Activity;
import android.view.ViewGroup;

import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.iap.IapHelper;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;

class StickerRlvDownloadListener implements
        StickerRlvAdapter.ItemSelectListener {
    final StickerEffectPanel panel;
    final StickerRlvAdapter adapter;
    final QETemplatePackage packageInfo;
    final ViewGroup group;

    StickerRlvDownloadListener(StickerEffectPanel panel, StickerRlvAdapter adapter,
                               QETemplatePackage qeTemplatePackage, ViewGroup group) {
        this.panel = panel;
        this.adapter = adapter;
        this.packageInfo = qeTemplatePackage;
        this.group = group;
    }

    public void onItemSelected(EffectItem data, int groupPosition, int position,
                               boolean isAppear) {
        if (IapHelper.isLocked(data)) {
            // The grid's parent context is cast to Activity, so the grid must be hosted directly
            // in an Activity context.
            IapHelper.requestUnlock((Activity) group.getContext(), data)
                    .subscribe(new StickerRlvDownloadAcceptor(this, adapter, data, groupPosition, position, isAppear));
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
                        // found, labelled with the bound package's title.
                        EffectBehaviorLogger.recordStickerInfo2(data.getTemplateInfo().templateCode,
                                data.getTemplateInfo().titleFromTemplate,
                                packageInfo.title);
                    }
                }
            }
        } else {
            // Group id 8 matches StickerEffectPanel.getGroupId.
            panel.presenter.startDownload(data, groupPosition, adapter, 8,
                    packageInfo.title);
        }
    }
}
