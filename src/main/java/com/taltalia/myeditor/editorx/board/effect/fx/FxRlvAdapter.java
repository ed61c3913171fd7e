/*
 * Lists the fx templates of one group in a RecyclerView and marks the one whose template code
 * matches effectDataSource.getEffectTtid(). Each bind sets the thumbnail, download state,
 * selection mark and lock icon, and installs an FxRlvClickListener that leads back to onItemClick
 * and onSelectItem. A selection is passed to selectListener only while the current board is
 * EFFECT_FX. loadGroup fetches a group asynchronously, stores it in the caller's map and replaces
 * the list.
 */
package com.taltalia.myeditor.editorx.board.effect.fx;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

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
import com.taltalia.myeditor.xyui.view.CMItemSelectView;

import java.util.List;
import java.util.Map;

public class FxRlvAdapter extends BaseRlvAdapter {

    /**
     * Receives the clicked item, its position and whether it was a fast add; clicks that arrive
     * through onItemClick always pass true.
     */
    public interface ItemSelectListener {
        void onItemSelected(EffectItem item, int position, boolean isFastAdd);
    }

    /**
     * Created once per adapter and reused for every group load.
     */
    private TemplateLoader fxDataLoader;

    private EffectPanelListener effectDataSource;

    private FxRlvAdapter.ItemSelectListener selectListener;


    public FxRlvAdapter(EffectPanelListener effectDataSource, CollageView collageView) {
        super(R.layout.editorx_effect_fx_recycler_item_category_group_detail,collageView);
        this.effectDataSource = effectDataSource;
        fxDataLoader = new TemplateLoader();
    }

    protected void convertItem(BaseViewHolder helper, EffectItem item) {
        bindItem(helper, item);
    }


    /**
     * With payloads present, only the item's position is refreshed, so a partial update skips
     * image loading and view state.
     */
    protected void convertItemPayload(BaseViewHolder helper, final EffectItem item, List<Object> payloads) {
        if (payloads.isEmpty()) {
            bindItem(helper, item);
        } else {
            item.setPosition(mData.indexOf(item));
        }
    }

    void onItemClick(EffectItem item, int position, View view) {
        onSelectItem(item, position, true);
    }

    public void setSelectListener(FxRlvAdapter.ItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onSelectItem(EffectItem item, int position, boolean isFastAdd) {
        if (this.host == null || host.getTabHelper().getCurrentBoard() != BoardType.EFFECT_FX) {
            return;
        }
        if (selectListener != null) {
            filterByKeyword(item.getTemplateInfo().templateCode);
            selectListener.onItemSelected(item, position, isFastAdd);
        }
        TemplateBadgeUtils.markItemTemplateViewed(item);
        notifyItemChanged(selectedPosition);
    }

    /**
     * The callback stores the items under emoId in the given map, replaces the adapter data and
     * scrolls to the template, while the error callback leaves both unchanged.
     */
    public void loadGroup(String emoId, Map<String, List<EffectItem>> data, RecyclerView view) {
        fxDataLoader.loadTemplates(emoId, new TemplateLoader.LoadCallback() {
            @Override
            public void onSuccess(List<EffectItem> items) {
                data.put(emoId, items);
                setNewData(items);
                notifyDataSetChanged();
                scrollToTemplate(emoId, view, items);
            }

            @Override
            public void onError2(int errCode, String errMsg) {

            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (EffectItem) item);
    }

    @Override
    protected void convertPayloads(BaseViewHolder helper, Object item, List payloads) {
        convertItemPayload(helper, (EffectItem) item, payloads);
    }

    public void bindItem(final BaseViewHolder helper, final EffectItem item) {
        // The position is looked up in mData on each bind, stored on the item and handed to the
        // click listener.
        final int pos = mData.indexOf(item);
        item.setPosition(pos);
        final DynamicLoadingImageView thumb = helper.getView(R.id.iv_thumb);
        CMItemSelectView selectView = helper.getView(R.id.select_view);
        ImageView download = helper.getView(R.id.iv_download);
        ImageView vipView = helper.getView(R.id.iv_vip);
        ProgressBar progressBar = helper.getView(R.id.progress_bar);
        //状态逻辑
        if (!item.isDownload() && item.getDownloadProgress() != -1) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(item.getDownloadProgress());
            // The select view is made visible during a download, but the selection check below
            // always sets its final visibility.
            selectView.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
        download.setVisibility(
                !item.isDownload() && !(item.getDownloadProgress() > 0) ? View.VISIBLE : View.GONE);
        //选中逻辑
        if (item.getTemplateInfo().templateCode.equals(effectDataSource.getEffectTtid())) {
            selectView.setVisibility(View.VISIBLE);
            selectedPosition = pos;
        } else {
            selectView.setVisibility(View.GONE);
        }
        //默认逻辑
        ImageLoader2.loadWithPlaceholder(
                R.drawable.editorx_sticker_item_placeholder, item.getTemplateInfo().iconFromTemplate, thumb);
        helper.itemView.setOnClickListener(new FxRlvClickListener(this, item, pos));
        // The lock icon comes from the template code, and a null drawable hides the VIP view
        // before the badge logic runs.
        vipView.setImageDrawable(LockIconHelper.getLockIconByHex(item.getTemplateInfo() != null ? item.getTemplateInfo().templateCode : null));
        vipView.setVisibility(vipView.getDrawable() == null ? View.GONE : View.VISIBLE);
        TemplateBadgeUtils.showTemplateBadge(vipView, item.getTemplateInfo());
    }

}
