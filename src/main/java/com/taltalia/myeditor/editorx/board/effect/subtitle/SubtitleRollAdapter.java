/*
 * Shows subtitle template items in a RecyclerView: each row gets a thumbnail, a download progress
 * overlay, a selection marker, a lock badge and a retry control. Row clicks and retries go through
 * onSelectItem. It acts only while the host's current board is the subtitle or style edit board;
 * then it filters by the item's template code and tells the registered listener. loadGroup fetches
 * a group's templates, caches them in the caller's map, replaces the list and scrolls.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle;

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
import com.taltalia.myeditor.editorx.board.effect.template.TemplateLoader;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.board.effect.util.TemplateBadgeUtils;
import com.taltalia.myeditor.editorx.iap.LockIconHelper;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.xyui.view.CMItemSelectView;

import java.util.List;
import java.util.Map;

public class SubtitleRollAdapter extends BaseRlvAdapter {
    public interface ItemChoiceListener {
        void onItemChosen(EffectItem selected, int index, boolean animate);
    }

    /**
     * Supplies the template code of the current effect; a row is marked selected when its template
     * code matches it.
     */
    private EffectPanelListener selectionState;
    private TemplateLoader dataLoader;
    private SubtitleRollAdapter.ItemChoiceListener listener;

    public SubtitleRollAdapter(Context context, CollageView collageView,
                               EffectPanelListener selectionState) {
        super(R.layout.editorx_effect_bubble_roll_item_layout, collageView);
        mContext = context;
        this.selectionState = selectionState;
        dataLoader = new TemplateLoader();
    }

    /**
     * Items without template info are ignored. The old selected row is redrawn first so its marker
     * can clear. The index comes from mData.indexOf, so an item not in the current list is
     * reported as -1.
     */
    void onItemClick(final EffectItem clickedItem, View itemView) {
        if (clickedItem == null || clickedItem.getTemplateInfo() == null) {
            return;
        }

        TemplateBadgeUtils.markItemTemplateViewed(clickedItem);

        notifyItemChanged(selectedPosition);
        onSelectItem(clickedItem, mData.indexOf(clickedItem), true);
    }

    private void loadThumbnail(EffectItem effectItem, DynamicLoadingImageView imageView) {
        if (effectItem == null || effectItem.getTemplateInfo() == null) {
            return;
        }
        QETemplateInfo templateInfo = effectItem.getTemplateInfo();
        ImageLoader2.loadWithPlaceholder(R.drawable.editorx_sticker_item_placeholder, templateInfo.showImg,
                imageView);
    }

    protected void bindItem(BaseViewHolder helper, final EffectItem effectItem) {
        RelativeLayout itemLayout = (RelativeLayout) helper.getView(R.id.item_layout);
        CMItemSelectView selectView = (CMItemSelectView) helper.getView(R.id.select_view);
        DynamicLoadingImageView imageView = (DynamicLoadingImageView) helper.getView(R.id.div_roll_thumb);
        RelativeLayout progressLayout = (RelativeLayout) helper.getView(R.id.rl_progress);
        ProgressBar progressBar = (ProgressBar) helper.getView(R.id.progress_bar);
        ImageView imgDownloadIcon = (ImageView) helper.getView(R.id.iv_download);
        ImageView imgVipTag = (ImageView) helper.getView(R.id.iv_vip);
        RelativeLayout layoutRefresh = (RelativeLayout) helper.getView(R.id.layoutRefresh);

        // The click handler is attached before the null check, so a row with a null item still
        // gets one.
        itemLayout.setOnClickListener(new RollItemClickListener(this, effectItem));

        if (effectItem == null) {
            return;
        }

        loadThumbnail(effectItem, imageView);

        // The overlay is hidden once the item is downloaded or when progress is -1. For example,
        // progress 40 on an item that is not downloaded shows the overlay at 40.
        if (effectItem.isDownload() || effectItem.getDownloadProgress() == -1) {
            progressLayout.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            progressBar.setProgress(effectItem.getDownloadProgress());
        }

        // The download icon shows only for an item that is not downloaded and has progress 0 or
        // -1. Progress -1 hides the overlay but shows the icon.
        imgDownloadIcon.setVisibility(!effectItem.isDownload() && effectItem.getDownloadProgress() <= 0 ? View.VISIBLE : View.GONE
        );
        // getEffectTtid must not return null, since equals is called on it. The matching row's
        // index is stored as selectedPosition for the next click to refresh.
        if (effectItem.getTemplateInfo() != null
                && selectionState.getEffectTtid().equals(effectItem.getTemplateInfo().templateCode)) {
            selectView.setVisibility(View.VISIBLE);
            selectedPosition = mData.indexOf(effectItem);
        } else {
            selectView.setVisibility(View.INVISIBLE);
        }

        // The lock icon is looked up by template code and shown only when a drawable comes back;
        // TemplateBadgeUtils then gets the same view and the template info.
        imgVipTag.setImageDrawable(LockIconHelper
                .getLockIconByHex(effectItem.getTemplateInfo() != null ? effectItem.getTemplateInfo().templateCode : null));
        imgVipTag.setVisibility(imgVipTag.getDrawable() != null ? View.VISIBLE : View.GONE);
        TemplateBadgeUtils.showTemplateBadge(imgVipTag, effectItem.getTemplateInfo());

        // A failed item shows a retry area that selects the item again and hides the download
        // icon. Otherwise the click handler is cleared so a recycled row does not retry a stale
        // item.
        if (effectItem.isFailed()) {
            layoutRefresh.setVisibility(View.VISIBLE);
            layoutRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelectItem(effectItem, mData.indexOf(effectItem), true);
                }
            });
            imgDownloadIcon.setVisibility(View.GONE);
        } else {
            layoutRefresh.setVisibility(View.GONE);
            layoutRefresh.setOnClickListener(null);
        }
    }

    /**
     * An empty payload list means a full rebind. Any payload updates only the selection marker,
     * and that path reads template info without a null check.
     */
    protected void bindPayload(BaseViewHolder helper, final EffectItem effectItem, List<Object> payloads) {
        CMItemSelectView selectView = (CMItemSelectView) helper.getView(R.id.select_view);
        if (payloads.isEmpty()) {
            bindItem(helper, effectItem);
        } else {
            if (effectItem == null) {
                return;
            }
            selectView.setVisibility(selectionState.getEffectTtid().equals(effectItem.getTemplateInfo().templateCode)
                    ? View.VISIBLE
                    : View.INVISIBLE);
        }
    }

    @Override
    public void onSelectItem(EffectItem effectItem, int nIndex, boolean animate) {
        // Outside these two board types, or with no host, the selection is dropped and the
        // listener is not called.
        if (host != null && (host.getTabHelper()
                .getCurrentBoardType() == BoardType.EFFECT_SUBTITLE || host.getTabHelper().getCurrentBoardType() == BoardType.EFFECT_STYLE_EDIT)) {
            filterByKeyword(effectItem.getTemplateInfo().templateCode);

            if (listener != null) {
                listener.onItemChosen(effectItem, nIndex, animate);
            }
        }
    }

    public void setListener(SubtitleRollAdapter.ItemChoiceListener listener) {
        this.listener = listener;
    }

    public void loadGroup(final String groupId, final Map<String, List<EffectItem>> groupItems, final RecyclerView recyclerView) {
        dataLoader.loadTemplates(groupId, new TemplateLoader.LoadCallback() {
            @Override
            public void onSuccess(List<EffectItem> effectItems) {
                // The result is cached under groupId before it replaces the shown list. Errors are
                // ignored, so the old list stays.
                groupItems.put(groupId, effectItems);
                setNewData(effectItems);
                notifyDataSetChanged();
                scrollToTemplate(groupId, recyclerView, effectItems);
            }

            @Override
            public void onError2(int errorCode, String message) {
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every list item must be an EffectItem; any other type fails the cast.
        bindItem(helper, (EffectItem) item);
    }

    @Override
    protected void convertPayloads(BaseViewHolder helper, Object item, List payloads) {
        bindPayload(helper, (EffectItem) item, payloads);
    }
}
