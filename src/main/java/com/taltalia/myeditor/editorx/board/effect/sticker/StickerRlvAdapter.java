/*
 * Binds sticker templates into a RecyclerView for the sticker panel. Each row shows a thumbnail,
 * download progress or a download icon, a selection mark, and a lock or badge icon. loadGroup
 * fetches a group's templates, caches them in the caller's map and replaces the adapter data. A
 * tap reaches onSelectItem through StickerItemClickListener and handleItemClick, and is acted on
 * only while the sticker board is current. The selected row is the one whose template code equals
 * the panel's current effect id, checked on every full bind and payload rebind.
 */
package com.taltalia.myeditor.editorx.board.effect.sticker;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.mobile.component.utils.image.ImageLoader2;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.effect.BaseRlvAdapter;
import com.taltalia.myeditor.editorx.board.effect.EffectPanelListener;
import com.taltalia.myeditor.editorx.board.effect.collage.view.CollageView;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.board.effect.template.TemplateLoader;
import com.taltalia.myeditor.editorx.board.effect.util.TemplateBadgeUtils;
import com.taltalia.myeditor.editorx.iap.LockIconHelper;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.xyui.view.CMItemSelectView;

import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter for the sticker picker panel.
 * Displays stickers loaded via {@link TemplateLoader}.
 */
public class StickerRlvAdapter extends BaseRlvAdapter {
    /**
     * Supplies the current effect id that each row compares its template code with.
     */
    private EffectPanelListener selectionProvider;
    protected ItemSelectListener listener;
    private TemplateLoader stickerDataLoader;
    /**
     * Used to check the current board before any selection is handled.
     */
    private CollageView parentController;

    public StickerRlvAdapter(Context context, CollageView parentController,
            EffectPanelListener envAgent, String groupCode) {
        super(R.layout.editorx_effect_select_item, parentController);
        this.selectionProvider = envAgent;
        this.parentController = parentController;
        stickerDataLoader = new TemplateLoader();
    }

    /**
     * Loads a sticker thumbnail into the given image view using the placeholder
     * drawable as a fallback.
     */
    private void loadThumbnail(EffectItem effectItem,
            DynamicLoadingImageView imageView) {
        // A null item leaves the image view unchanged.
        if (effectItem == null) {
            return;
        }
        QETemplateInfo templateInfo = effectItem.getTemplateInfo();
        ImageLoader2.loadWithPlaceholder(
                R.drawable.editorx_sticker_item_placeholder, templateInfo.iconFromTemplate,
                imageView);
    }

    final void handleItemClick(EffectItem item, int position, View view) {
        // Treats every click as user-triggered.
        onSelectItem(item, position, true);
    }

    protected void bindItem(BaseViewHolder holder, final EffectItem item) {
        DynamicLoadingImageView thumbView =
                (DynamicLoadingImageView) holder.getView(R.id.div_roll_thumb);
        RelativeLayout itemLayout =
                (RelativeLayout) holder.getView(R.id.item_layout);
        ImageView ivDownload =
                (ImageView) holder.getView(R.id.iv_download);
        CMItemSelectView selectView =
                (CMItemSelectView) holder.getView(R.id.select_view);
        ImageView lockIcon = (ImageView) holder.getView(R.id.iv_vip);
        ProgressBar progressBar =
                (ProgressBar) holder.getView(R.id.progress_bar);

        if (item != null) {
            // Load thumbnail
            loadThumbnail(item, thumbView);
            // indexOf returns the first matching item's position, or -1 when the item is no longer
            // in the list.
            final int position = mData.indexOf(item);

            itemLayout.setOnClickListener(
                    new StickerItemClickListener(this, item, position));

            // Download progress bar
            if (!item.isDownload() && item.getDownloadProgress() != -1) {
                // The bar shows for items not yet downloaded whose progress is not -1, and the
                // icon below hides once the item is downloaded or progress passes 0. For example,
                // progress 0 shows both, 40 shows only the bar at 40, and -1 shows only the icon.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(item.getDownloadProgress());
            } else {
                progressBar.setVisibility(View.GONE);
            }

            // Download indicator
            ivDownload.setVisibility(
                    item.isDownload() || (item.getDownloadProgress() > 0) ? View.GONE :
                            View.VISIBLE);

            // Selection state
            if (item.getTemplateInfo().templateCode
                    .equals(selectionProvider.getEffectTtid())) {
                // A match also records this row in selectedPosition.
                selectView.setVisibility(View.VISIBLE);
                itemLayout.setBackgroundResource(
                        R.drawable.editorx_shape_effect_sticker_item_bg_choose);
                selectedPosition = position;
            } else {
                selectView.setVisibility(View.GONE);
                itemLayout.setBackgroundResource(
                        R.drawable.editorx_shape_effect_sticker_item_bg_unchoose);
            }

            // VIP lock icon
            lockIcon.setImageDrawable(LockIconHelper.getLockIconByHex(
                    item.getTemplateInfo() != null ? item.getTemplateInfo().templateCode
                            : null));
            // The lock shows only when LockIconHelper returns a drawable; the template badge is
            // then applied to the same image view.
            lockIcon.setVisibility(
                    lockIcon.getDrawable() != null ? View.VISIBLE : View.GONE);

            // Template badge overlay
            TemplateBadgeUtils.showTemplateBadge(lockIcon, item.getTemplateInfo());
        }
    }

    @Override
    public void onSelectItem(EffectItem uiTemplate, int position, boolean isTriggerByUser) {
        // Only handle sticker selections while the sticker panel is active.
        if (parentController != null && parentController.getTabHelper()
                .getCurrentBoard() == BoardType.EFFECT_STICKER) {
            // Selections are dropped when parentController is null or another board is current.
            // Otherwise filterByKeyword runs with the template code, then the listener gets the
            // new and last positions, and finally the item is marked viewed and its row rebound.
            filterByKeyword(uiTemplate.getTemplateInfo().templateCode);
            if (listener != null) {
                listener.onItemSelected(uiTemplate, position, mLastPosition, isTriggerByUser);
            }
            TemplateBadgeUtils.markTemplateViewed(uiTemplate.getTemplateInfo());
            notifyItemChanged(position);
        }
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        listener = itemSelectListener;
    }

    protected void bindPayload(BaseViewHolder holder, EffectItem effectItem,
            List<Object> payloads) {
        // With no payloads the whole row is rebound. With payloads only the background is
        // switched, leaving the selection mark and other views as last bound.
        if (payloads.isEmpty()) {
            bindItem(holder, effectItem);
            return;
        }
        if (effectItem == null) {
            return;
        }
        RelativeLayout itemLayout =
                (RelativeLayout) holder.getView(R.id.item_layout);
        if (effectItem.getTemplateInfo().templateCode
                .equals(selectionProvider.getEffectTtid())) {
            itemLayout.setBackgroundResource(
                    R.drawable.editorx_shape_effect_sticker_item_bg_choose);
        } else {
            itemLayout.setBackgroundResource(
                    R.drawable.editorx_shape_effect_sticker_item_bg_unchoose);
        }
    }

    public void loadGroup(String groupCode,
            final Map<String, List<EffectItem>> catStickers,
            RecyclerView recyclerView) {
        stickerDataLoader.loadTemplates(groupCode,
                new TemplateLoader.LoadCallback() {
                    @Override
                    public void onSuccess(List<EffectItem> datas) {
                        // The result is cached under its group code in the caller's map before the
                        // adapter data is replaced and the list scrolls to the template.
                        catStickers.put(groupCode, datas);
                        setNewData(datas);
                        notifyDataSetChanged();
                        scrollToTemplate(groupCode, recyclerView, datas);
                    }

                    // A load error leaves the adapter data and the map unchanged.
                    @Override
                    public void onError2(int code, String message) {}
                });
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Both library hooks cast the item to EffectItem and delegate to the bind methods above.
        bindItem(holder, (EffectItem) item);
    }

    @Override
    protected void convertPayloads(BaseViewHolder holder, Object item, List payloads) {
        bindPayload(holder, (EffectItem) item, payloads);
    }

    /**
     * Callback for when the user selects a sticker item from the panel.
     */
    public interface ItemSelectListener {
        /**
         * Fired when a sticker item is selected from the adapter.
         *
         * @param effectItem      The selected sticker item.
         * @param position        Position in the adapter's data set.
         * @param oldPosition     Previous selected position.
         * @param isTriggerByUser true if the user tapped the item.
         */
        void onItemSelected(EffectItem effectItem, int position, int oldPosition,
                boolean isTriggerByUser);
    }
}
