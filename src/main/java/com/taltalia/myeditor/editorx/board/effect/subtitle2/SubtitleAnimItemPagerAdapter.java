/*
 * Drives the list of text animation templates for a subtitle, where position 0 is a "none" entry
 * and the other positions show template cells with cover, lock icon, badge and download state. The
 * selection is kept as a template code in selectedCode, or "choose_none" for the none entry, and
 * optionally as a file path in choosePath; binding reads both to mark the selected cell. An
 * incoming TextAnimInfo seeds the selection, since its in, out and loop ids are matched against
 * item codes during binding. Clicks update the selection, prune animInfo and report through
 * ItemChangeListener.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.mobile.component.template.XytManager;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.model.effect.TextAnimInfo;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font.a.FontFileList;
import com.taltalia.myeditor.editorx.board.effect.subtitle2.widget.StyleItemView;
import com.taltalia.myeditor.editorx.board.effect.util.TemplateBadgeUtils;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.board.tab.MaterialShowTracker;
import com.taltalia.myeditor.editorx.iap.LockIconHelper;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

import java.util.List;

public class SubtitleAnimItemPagerAdapter extends BaseQuickAdapter<EffectItem, BaseViewHolder> {

    /**
     * Animation currently applied to the subtitle; its in, out and loop ids drive the default
     * selection, and it is set to null once the user picks the none entry or a template matching
     * none of them.
     */
    private TextAnimInfo animInfo;
    /**
     * Template code of the selected cell, or "choose_none" for position 0; null or empty means not
     * yet decided, which lets checkAnimMatch and ensureDefaultSelection fill it during binding.
     */
    private String selectedCode;
    /**
     * File path of a chosen template, compared with each item's getFilePath2() while binding as a
     * second way to mark a cell selected.
     */
    private String choosePath;
    /**
     * Position of the last cell bound as selected; refreshPurchaseState sets it to -1 when the
     * selection is dropped.
     */
    private int mCurrentIndex = 0;
    private int itemWidth = 0;
    private int itemHeight = 0;
    /**
     * Lookup that decides whether an item counts as loading or downloaded, keyed by the file name
     * taken from its downUrl.
     */
    private FontFileList fontDownloads;

    private ItemChangeListener listener;

    public SubtitleAnimItemPagerAdapter(List<EffectItem> data, FontFileList fontDownloads, int itemWidth, int itemHeight) {
        super(R.layout.editorx_effect_subtitle_animation_pager_item_view, data);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.fontDownloads = fontDownloads;
    }

    /**
     * Returns null when the list is null or empty; any other position is indexed directly, so
     * callers must stay below getItemCount().
     */
    private EffectItem getItemAt(int position) {
        if (getData() != null && getData().size() >= 1) {
            return getData().get(position);
        }
        return null;
    }

    /**
     * Returns true when the item's template code equals the code of any nonzero in, out or loop id
     * in animInfo, so targetCode, when set, is always the item's own code. Example: animInId
     * converts to code X, the item's code is X and the other ids are 0, so bIn is true and the
     * result is true.
     */
    private boolean checkAnimMatch(EffectItem item, boolean isFirstItem) {
        //判断是否有动画设置
        boolean bMatch = false;
        QETemplateInfo templateInfo = item.getTemplateInfo();
        if (templateInfo != null && animInfo != null) {
            String targetCode = null;
            boolean bIn = false, bOut = false, bLoop = false;
            if (animInfo.getAnimInId() > 0) {
                String code = TemplateIdUtil.toTemplateCode(animInfo.getAnimInId());
                if(!TextUtils.isEmpty(code) && code.equals(item.getTemplateInfo().templateCode) ) {
                    targetCode = code;
                    bIn = true;
                } else {
                    bIn = false;
                }
            }
            if (animInfo.getAnimOutId() > 0) {
                String code = TemplateIdUtil.toTemplateCode(animInfo.getAnimOutId());
                if(!TextUtils.isEmpty(code) && code.equals(item.getTemplateInfo().templateCode) ) {
                    targetCode = code;
                    bOut = true;
                } else {
                    bOut = false;
                }
            }
            if (animInfo.getAnimLoopId() > 0) {
                String code = TemplateIdUtil.toTemplateCode(animInfo.getAnimLoopId());
                if(!TextUtils.isEmpty(code) && code.equals(item.getTemplateInfo().templateCode) ) {
                    targetCode = code;
                    bLoop = true;
                } else {
                    bLoop = false;
                }
            }

            if (bIn || bOut || bLoop) {
                bMatch = true;
            }
            // Only binding passes false and adopts the match; if nothing matched, targetCode is
            // null and selectedCode stays empty. The scan in ensureDefaultSelection passes true to
            // test matches without fixing the selection.
            if (!isFirstItem && TextUtils.isEmpty(selectedCode)) {
                selectedCode = targetCode;
            }
        }
        return bMatch;
    }



    /**
     * Click entry point for a cell; all the work happens in applyItem.
     */
    final void onItemClick(EffectItem item, int position, View v) {
        applyItem(item, position);
    }

    /**
     * Does nothing without a listener. Position 0 selects the none entry and clears choosePath,
     * which redraws every cell; other positions take the code from the template info, or ask the
     * listener to resolve it from the file path, then clear the badge and redraw that cell. The
     * listener finally gets the position with the code selected before.
     */
    private void applyItem(EffectItem item, int position) {
        if (listener != null && item != null) {
            String oldCode = selectedCode;
            if (position != 0) {
                selectedCode = (item.getTemplateInfo() == null)
                        ? listener.resolveTemplateCode(item.getFilePath())
                        : item.getTemplateInfo().templateCode;
                TemplateBadgeUtils.markItemTemplateViewed(item);
                notifyItemChanged(position);
            } else if (position == 0) {
                selectedCode = "choose_none";
                setChoosePath(null);
            }
            // Runs after selectedCode changes, so animInfo stops matching unrelated items on the
            // next bind.
            updateAnimInfo(item, position);
            // Logs an empty code for the none entry, plus a yes/no flag that is yes only when the
            // template still needs purchase.
            EffectBehaviorLogger.recordTextAnimClick2(
                    position == 0 ? "" : item.getTemplateInfo().templateCode,
                    (item.getTemplateInfo() == null || !IapManager3.getDefaultService().isNeedToPurchase(item.getTemplateInfo().templateCode)) ? "否" : "是");
            dispatchChange(position, oldCode);
        }
    }

    /**
     * Settles the none cell's highlight when no code is selected: it scans positions 1 onward and
     * falls back to "choose_none" if a null item appears or no item matches animInfo. When some
     * item matches, selectedCode stays empty so that item's own bind adopts its code. Example:
     * with items at 1 to 3 and a match at 2, bHitAnim turns true there and the short-circuit ||
     * skips checkAnimMatch for position 3.
     */
    private void ensureDefaultSelection() {
        if (!TextUtils.isEmpty(selectedCode)) {
            return;
        }
        boolean bHitAnim = false;
        int itemCount = getItemCount();
        for (int i = 1; i < itemCount; i++) {
            EffectItem item = getItemAt(i);
            if (item == null) {
                selectedCode = "choose_none";
                return;
            }
            bHitAnim = bHitAnim || checkAnimMatch(item, true);
        }
        if (!bHitAnim) {
            selectedCode = "choose_none";
        }
    }

    /**
     * Position 0 drops animInfo entirely; for a template with a code, animInfo is kept only if
     * that code equals its in, out or loop code, otherwise it is dropped.
     */
    private void updateAnimInfo(EffectItem item, int position) {
        if (position == 0) {
            animInfo = null;
            return;
        }

        if (item != null) {
            if (item.getTemplateInfo() != null && !TextUtils.isEmpty(item.getTemplateInfo().templateCode)) {
                if (animInfo != null) {
                    String inCode = TemplateIdUtil.toTemplateCode(animInfo.getAnimInId());
                    String outCode = TemplateIdUtil.toTemplateCode(animInfo.getAnimOutId());
                    String loopCode = TemplateIdUtil.toTemplateCode(animInfo.getAnimLoopId());
                    if (!item.getTemplateInfo().templateCode.equals(inCode) && !item.getTemplateInfo().templateCode.equals(outCode) && !item.getTemplateInfo().templateCode.equals(loopCode)) {
                        animInfo = null;
                    }
                }
            }
        }
    }

    /**
     * Skipped when no listener is set.
     */
    public void dispatchChange(int position, String oldCode) {
        if (listener != null) {
            listener.onItemChanged(position, oldCode);
        }
    }

    /**
     * position is read once here and captured by both click listeners, so they act on the adapter
     * position at bind time.
     */
    protected void bindItemView(final BaseViewHolder holder, final EffectItem item) {
        int position = holder.getAdapterPosition();
        if (item == null) {
            return;
        }
        StyleItemView styleItemView = holder.getView(R.id.anim_itemview);
        ViewGroup.LayoutParams params = styleItemView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        styleItemView.setLayoutParams(params);
        styleItemView.setVisibility(View.VISIBLE);

        styleItemView.setOnClickListener(new SubtitleAnimItemClickListener(this, item, position));
        if (position == 0) {
            ensureDefaultSelection();
            styleItemView.setSelected("choose_none".equals(selectedCode));
            styleItemView.setDownloadStatus(0, styleItemView.isSelected());
        } else {
            QETemplateInfo templateInfo = item.getTemplateInfo();
            // A non-zero item with no template info is hidden rather than shown empty.
            if (templateInfo == null) {
                styleItemView.setVisibility(View.GONE);
                return;
            }
            styleItemView.setItemVisibility(true);
            styleItemView.setCoverImgVisibility(true);
            styleItemView.setCoverImg(templateInfo.getIconFromTemplate());
            styleItemView.setTagImage(LockIconHelper.getLockIconByHex(templateInfo.templateCode));
            TemplateBadgeUtils.showTemplateBadge(styleItemView.tagView, templateInfo);
            MaterialShowTracker.getInstance()
                    .reportShow(
                            templateInfo.getTemplateCode(),
                            templateInfo.getGroupCode(),
                            MaterialShowTracker.MaterialType.text_animation);
            // May fill an empty selectedCode with this item's code when it matches animInfo, so
            // the check below highlights it.
            checkAnimMatch(item, false);
            // Selected when choosePath names this item's file (only for items with a download URL)
            // or when selectedCode equals its template code.
            if ((item.getTemplateInfo()!= null && !TextUtils.isEmpty(item.getTemplateInfo().downUrl) && !TextUtils.isEmpty(choosePath) && choosePath.equals(item.getFilePath2())) ||
                    (!TextUtils.isEmpty(selectedCode) && selectedCode.equals(item.getTemplateInfo().templateCode))) {
                mCurrentIndex = position;
                styleItemView.setSelected(true);
            } else {
                styleItemView.setSelected(false);
            }
            // The name looked up in fontDownloads comes from the last path segment of downUrl and
            // stays null without a URL.
            String fontName = TextUtils.isEmpty(templateInfo.downUrl) ? null : Uri.parse(templateInfo.downUrl).getLastPathSegment();
            if (!TextUtils.isEmpty(fontName)) {
                fontName = FileUtils.getFileName(fontName);
            }
            // Loading means not yet downloaded, a progress other than -1, and no finished entry in
            // fontDownloads for this name.
            boolean isLoading = !item.isDownload() 
                && item.getDownloadProgress() != -1 
                && !fontDownloads.isDownloadDone(fontName);
            
            LogUtilsV2.d("SubtitleAnimItemPagerAdapter : isLoading = " + isLoading + ", progress = " + item.getDownloadProgress());
            if (!isLoading) {
                styleItemView.setProgressVisibility(false);
                // Counts as downloaded if the item says so, has a positive progress, or
                // fontDownloads holds its name; the download icon shows only for cells neither
                // downloaded nor selected.
                boolean isDownload = item.isDownload() || item.getDownloadProgress() > 0 || fontDownloads.contains(fontName);
                styleItemView.setDownloadVisibility(!styleItemView.isSelected() && !isDownload);
                styleItemView.setDownloadStatus(isDownload ? 3 : 1, !isDownload);
            } else {
                styleItemView.setProgressVisibility(true);
                styleItemView.setProgress(item.getDownloadProgress());
                styleItemView.setDownloadStatus(2, true);
            }
            // A failed item overrides the status set above and gets a refresh action that
            // reapplies it as a click would.
            if (item.isFailed()) {
                styleItemView.setDownloadStatus(4, true);
                styleItemView.setRefreshClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SubtitleAnimItemPagerAdapter.this.applyItem(item, position);
                    }
                });
                styleItemView.setDownloadVisibility(false);
            } else {
                styleItemView.setRefreshVisibility(false);
                styleItemView.setRefreshClickListener(null);
            }
        }

    }

    public void setAnimInfo(TextAnimInfo animInfo) {
        this.animInfo = animInfo;
    }

    public void setListener(ItemChangeListener listener) {
        this.listener = listener;
    }

    public String getSelectedCode() {
        return selectedCode;
    }

    /**
     * Re-checks the current pick after a purchase change, leaving the none entry alone. A picked
     * path becomes a code through its XytInfo id or else the template manager's id; a picked code
     * is checked directly. If purchase is still needed, the selection is dropped and mCurrentIndex
     * becomes -1, then the list is redrawn. With neither path nor code set, nothing is redrawn.
     */
    public void refreshPurchaseState() {
        if ("choose_none".equals(selectedCode)) {
            return;
        }
        if (!TextUtils.isEmpty(choosePath)) {
            XytInfo info = XytManager.getXytInfo(choosePath);
            String code = TemplateIdUtil.toTemplateCode((info != null) ? info.ttidLong : TemplateManager.getInstance().getTemplateID(choosePath));
            boolean needToPurchase = IapManager3.getDefaultService().isNeedToPurchase(code);
            if (needToPurchase) {
                selectedCode = null;
                choosePath = null;
                mCurrentIndex = -1;
            }
            notifyDataSetChanged();
        } else if (!TextUtils.isEmpty(selectedCode)) {
            boolean needToPurchase = IapManager3.getDefaultService().isNeedToPurchase(selectedCode);
            if (needToPurchase) {
                choosePath = null;
                selectedCode = null;
                mCurrentIndex = -1;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike setChoosePath this does not redraw, so cells keep their highlight until the next
     * notify.
     */
    public void clearSelection() {
        selectedCode = null;
        choosePath = null;
    }

    /**
     * Called by BaseQuickAdapter for each bound row; all binding lives in bindItemView.
     */
    @Override
    protected void convert(BaseViewHolder helper, EffectItem item) {
        bindItemView(helper, item);
    }

    public void setChoosePath(String choosePath) {
        this.choosePath = choosePath;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw; the new code takes effect on the next bind.
     */
    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
    }

    /**
     * resolveTemplateCode supplies a code for items that only have a file path; onItemChanged
     * receives the clicked position and the code selected before it.
     */
    public interface ItemChangeListener {
        void onItemChanged(int position, String oldCode);

        String resolveTemplateCode(String templatePath);
    }
}
