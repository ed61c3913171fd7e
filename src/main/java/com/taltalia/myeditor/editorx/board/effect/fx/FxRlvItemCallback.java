/*
 * Handles a choice from a group grid, a FxRlvAdapter page. Items that need no purchase are applied
 * at once. Otherwise a purchase is requested, and DownloadResultConsumer passes its Boolean result
 * to onDownloadChecked, which applies the item only when purchased. Applying sends a downloaded
 * item to the page adapter's listener and may log it, or starts a download otherwise.
 */
package com.taltalia.myeditor.editorx.board.effect.fx;

import android.app.Activity;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.iap.IapHelper;

class FxRlvItemCallback implements FxRlvAdapter.ItemSelectListener {
    final FxPageAdapter pageAdapter;
    final FxRlvAdapter adapter;
    final String groupName;

    FxRlvItemCallback(FxPageAdapter pageAdapter, FxRlvAdapter adapter, String groupName) {
        this.pageAdapter = pageAdapter;
        this.adapter = adapter;
        this.groupName = groupName;
    }

    /**
     * A false result does nothing. After a purchase the list is redrawn before applying the item,
     * so the lock marks change.
     */
    final void onDownloadChecked(FxRlvAdapter adapter, EffectItem templateItem, int position,
                                boolean save, Boolean purchased) throws Exception {
        if (purchased) {
            adapter.notifyDataSetChanged();
            applyTemplate(templateItem, position, save);
        }
    }

    /**
     * Selects the item by storing its template code and moving the adapter's position. The
     * listener is then called only when a local XytInfo is found for the code. The item is logged
     * with its group name only when canSave is set.
     */
    private void applyTemplate(EffectItem item, int pos, boolean canSave) {
        if (item.isDownload()) {
            pageAdapter.currentKey = item.getTemplateInfo().templateCode;
            adapter.setPosition(pos);

            if (pageAdapter.stickerCallback != null) {
                XytInfo xytInfo = TemplateUtils.getXytInfoByTtid(
                        TemplateUtils.ttidHexStrToLong(item.getTemplateInfo().templateCode));

                if (xytInfo != null) {
                    pageAdapter.stickerCallback.onStickerSelected(xytInfo.filePath, pageAdapter.buildLatestData(item));
                    if (canSave) {
                        EffectBehaviorLogger.recordFxInfo2(item.getTemplateInfo().templateCode,
                                item.getTemplateInfo().titleFromTemplate, groupName);
                    }
                }
            }
        } else {
            // Items not yet downloaded are downloaded in group 6, with this adapter and position
            // passed along.
            pageAdapter.presenter.startDownload(item, pos, adapter, 6, groupName);
        }
    }

    @Override
    public void onItemSelected(EffectItem item, int pos, boolean autoSave) {
        if (!IapHelper.needsPurchase(item)) {
            applyTemplate(item, pos, autoSave);
        } else {
            // Needs the page adapter's context to be an Activity.
            IapHelper.requestPurchase((Activity) pageAdapter.mContext, item)
                    .subscribe(new DownloadResultConsumer(this, adapter, item, pos, autoSave));
        }
    }
}
