/*
 * Shows fx effect templates in a RecyclerView grid, downloads the ones that are not yet local, and
 * reports the chosen one through OnEffectSelectListener. setItems supplies one scene's list, and
 * bindItem draws each cell and attaches a click handler. That handler either starts a download
 * through EffectDownloader or selects the item. The downloader's callbacks find the item through
 * itemCache or the EffectProvider, update its EffectInfoModel flags and progress, and refresh the
 * cell with a partial notifyItemChanged. selectedItem and previousSelectedItem are shared by
 * clicks and callbacks, so both the old highlight and the new one get redrawn.
 */
package com.taltalia.myeditor.editor.effects.fx;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.editor.utils.ClipSpeedUtils;
import com.taltalia.myeditor.template.download.EffectDownloader;
import com.taltalia.myeditor.template.download.EffectListener;
import com.taltalia.myeditor.template.effect.TemplateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EffectAdapter extends RecyclerView.Adapter {

    private static final int itemLayoutRes = R.layout.editor_effect_fx_recycler_item_category_group_detail;
    private List<EffectItem> items;
    /**
     * Items whose download callbacks should resolve here, keyed by template id. A click that
     * starts a download adds an entry, findItem adds provider items of the current scene, and
     * onFinished removes the entry.
     */
    private Map<Long, EffectItem> itemCache = new HashMap<>();
    /**
     * Remembered just before selectedItem changes, so updateSelection can redraw the cell that
     * loses its highlight.
     */
    private EffectItem previousSelectedItem;
    private EffectItem selectedItem;
    private Context context;
    private EffectProvider provider;
    private OnEffectSelectListener<EffectItem> listener;
    private EffectDownloader downloadManager;
    private String sceneCode;

    /**
     * itemViewFinder is kept by the listener so progress text can be written straight into an
     * on-screen cell without a rebind.
     */
    EffectAdapter(Context context, final ItemViewFinder itemViewFinder, EffectProvider provider) {
        this.context = context;
        this.provider = provider;
        downloadManager = new EffectDownloader(context, new EffectListener() {
            @Override
            public void onStarted(Long templateId) {
                // The model is flagged as downloading, but no redraw happens here; the cell
                // switches to progress text on the next state change.
                EffectItem item = findItem(templateId);
                if (item == null) {
                    return;
                }

                EffectInfoModel infoModel = item.getModel();
                if (infoModel != null) {
                    infoModel.setDownloading(true);
                }
            }

            @Override
            public void onStateChanged(long templateId, int progress) {
                EffectItem item = findItem(templateId);
                if (item == null) {
                    return;
                }

                // Drops progress reports lower than the stored value, so out-of-order callbacks
                // never move the percentage backwards.
                if (progress < item.getProgress()) {
                    return;
                }
                item.setProgress(progress);

                // findProgressView returns null when the cell is not on screen, and
                // setProgressText then does nothing.
                TextView progressTextView = itemViewFinder.findProgressView(item.getPosition());
                setProgressText(progressTextView, item.getProgress());
                // Passing false only redraws the cells; it never changes the selection during a
                // download.
                updateSelection(item.getPosition(), false);
            }

            @Override
            public void onFinished(Long templateId) {
                EffectItem item = findItem(templateId);
                // Removed before the null check, so the cache entry goes away even when no item is
                // found.
                itemCache.remove(templateId);
                if (item == null) {
                    return;
                }
                EffectInfoModel infoModel = item.getModel();
                if (infoModel != null) {
                    infoModel.setDownloading(false);
                    infoModel.setDownloaded(true);
                    infoModel.setbNeedDownload(false);
                }

                // A finished download becomes the selection and is reported to the listener, so an
                // effect clicked while undownloaded is applied once it arrives.
                previousSelectedItem = selectedItem;
                selectedItem = item;
                updateSelection(item.getPosition(), true);
                if (listener != null) {
                    listener.onSelected(item);
                }
            }

            @Override
            public void onFailed(Long templateId) {
                // Unlike the other callbacks, this one looks only in itemCache, so a failure is
                // handled only for items cached by a click or an earlier findItem.
                EffectItem item = itemCache.get(templateId);
                if (item == null) {
                    return;
                }

                EffectInfoModel infoModel = item.getModel();
                if (infoModel != null) {
                    infoModel.setDownloading(false);
                    infoModel.setbNeedDownload(true);
                    infoModel.setDownloaded(false);
                }
                item.setProgress(0);
                // The non-empty payload routes the rebind to the three-argument bindItem, which
                // redraws only the state views.
                notifyItemChanged(item.getPosition(), "");
            }

            @Override
            public void onCancelled(Long templateId) {
            }
        });
    }

    /**
     * Puts a cell into one of three states: downloading shows the progress text, needing a
     * download shows the flag, and otherwise both are hidden. It also sets the VIP badge and the
     * selection highlight.
     */
    private void updateItemState(EffectViewHolder holder, EffectItem item) {
        EffectInfoModel model = item.getModel();
        long templateId = model.mTemplateId;
        View flagView = holder.findViewCached(R.id.iv_download_flag);
        TextView progressView = (TextView) holder.findViewCached(R.id.tv_download_process);
        ImageView vipView = (ImageView) holder.findViewCached(R.id.iv_vip_func);

        if (model.isDownloading()) {
            flagView.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.VISIBLE);
            setProgressText(progressView, item.getProgress());
        } else {
            if (model.isbNeedDownload()) {
                flagView.setVisibility(View.VISIBLE);
            } else {
                flagView.setVisibility(View.INVISIBLE);
            }
            progressView.setVisibility(View.GONE);
        }

        vipView.setVisibility(ClipSpeedUtils.isVipTemplate(TemplateIdUtil.getTtidString(templateId).toLowerCase())
                ? View.VISIBLE : View.GONE);

        // highlight the thumbnail of the selected, already downloaded effect
        DynamicLoadingImageView thumbView = (DynamicLoadingImageView) holder.findViewCached(R.id.iv_thumb);
        int backgroundRes = R.color.transparent;
        if (selectedItem != null) {
            EffectInfoModel selectedModel = selectedItem.getModel();
            // The highlight needs both a downloaded model and a template id equal to the
            // selection's, so an item still awaiting download is never highlighted.
            if (!model.isbNeedDownload() && selectedModel.mTemplateId == templateId) {
                backgroundRes = R.drawable.editor_shape_fx_chosen_state;
            }
        }
        thumbView.setBackgroundResource(backgroundRes);
    }

    /**
     * Refreshes the previous selection's cell and the cell at position. It fills selectedItem from
     * position only when needSelect is true and nothing is selected yet; an existing selection is
     * left as it is.
     */
    private void updateSelection(int position, boolean needSelect) {
        if (items == null) {
            return;
        }

        if (previousSelectedItem != null) {
            notifyItemChanged(previousSelectedItem.getPosition(), "");
        }

        if (needSelect && selectedItem == null) {
            if (items.size() > position && position >= 0) {
                selectedItem = items.get(position);
            }
        }

        notifyItemChanged(position, "");
    }

    private void setProgressText(TextView tv, int progress) {
        if (tv == null) {
            return;
        }

        tv.setText(progress + "%");
    }

    public EffectViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new EffectViewHolder(LayoutInflater.from(context).inflate(itemLayoutRes, parent, false));
    }

    /**
     * Matches by template file path, not by identity. It returns -1 for a null item, a null model,
     * an empty path or no match.
     */
    public int indexOfItem(EffectItem effectItem) {
        if (effectItem == null || effectItem.getModel() == null || TextUtils.isEmpty(effectItem.getModel().mPath)) {
            return -1;
        }

        if (getItemCount() <= 0) {
            return -1;
        }

        for (int i = 0; i < getItemCount(); i++) {
            EffectItem tmpItem = items.get(i);
            if (tmpItem != null && tmpItem.getModel() != null && effectItem.getModel().mPath.equals(tmpItem.getModel().mPath)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Looks in itemCache first, then asks the provider. A provider hit is cached only when its
     * scene code equals the current non-empty sceneCode, so items from other scenes are fetched
     * again on each call.
     */
    private EffectItem findItem(long id) {
        EffectItem item = itemCache.get(id);
        if (item == null) {
            item = provider.getItemById(id);
            if (item != null) {
                if (!TextUtils.isEmpty(sceneCode) && sceneCode.equals(item.getSceneCode())) {
                    itemCache.put(id, item);
                }
            }
        }
        return item;
    }

    public void setListener(OnEffectSelectListener<EffectItem> listener) {
        this.listener = listener;
    }

    /**
     * Full bind: it records the position, draws the state views, loads the thumbnail and replaces
     * the click listener.
     */
    public void bindItem(EffectViewHolder holder, int position) {
        final EffectItem item = items.get(position);
        // Callbacks and clicks use the stored position to address this cell, so it must be
        // refreshed on every bind.
        item.setPosition(position);

        updateItemState(holder, item);

        final EffectInfoModel model = item.getModel();
        DynamicLoadingImageView iv = (DynamicLoadingImageView) holder.findViewCached(R.id.iv_thumb);
        String thumbUrl = "";
        // The thumbnail source is chosen in this order: item URL, then the template's external
        // file if it exists, then the in-memory bitmap. If none of these is available, the image
        // is cleared so a recycled cell shows no stale picture.
        if (!TextUtils.isEmpty(item.getThumbUrl())) {
            thumbUrl = item.getThumbUrl();
            ImageLoader.loadImage(thumbUrl, iv);
        } else {
            thumbUrl = TemplateManager.getInstance().getTemplateExternalFile(model.mTemplateId, 0, 3);
            if (!FileUtils.isFileExisted(thumbUrl)) {
                Bitmap thumbBmp = item.getThumbnail();
                if (thumbBmp != null) {
                    iv.setImageBitmap(thumbBmp);
                } else {
                    iv.setImageBitmap(null);
                }
            } else {
                ImageLoader.loadImage(thumbUrl, iv);
            }
        }

        final View flagView = holder.findViewCached(R.id.iv_download_flag);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is moved to this item before the downloading check, so a click on
                // an item already downloading still becomes the selection.
                previousSelectedItem = selectedItem;

                final int position = item.getPosition();
                selectedItem = item;

                if (model.isDownloading()) {
                    return;
                }

                if (model.isbNeedDownload()) {
                    // Cached before the download starts so the callbacks can resolve the item even
                    // when it belongs to another scene. The flag is hidden at once instead of
                    // waiting for the first progress report.
                    itemCache.put(model.mTemplateId, item);
                    downloadManager.download(model, "fx");
                    flagView.setVisibility(View.GONE);
                    notifyItemChanged(position, "");
                    return;
                }

                // selectedItem was just set to this item, so this branch always runs. Because
                // selectedItem is not null, updateSelection only redraws the cells here.
                if (selectedItem != null) {
                    updateSelection(selectedItem.getPosition(), true);
                }
                if (listener != null) {
                    listener.onSelected(item);
                }
            }
        });
    }

    /**
     * An empty payload list means a full rebind. Any payload, such as the "" sent by this adapter,
     * redraws only the state views and keeps the thumbnail and click listener.
     */
    public void bindItem(EffectViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            bindItem(holder, position);
        } else {
            EffectItem item = items.get(position);
            item.setPosition(position);
            updateItemState(holder, item);
        }
    }

    /**
     * Sets the selection without touching previousSelectedItem. When notify is true, every cell is
     * rebound.
     */
    public void selectItem(EffectItem item, boolean notify) {
        selectedItem = item;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Releases the downloader; the adapter should not start downloads after this.
     */
    public void destroy() {
        if (downloadManager != null) {
            downloadManager.release();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The scene code is updated even for a null or empty list. In that case the previous items
     * stay displayed and no notification is sent.
     */
    public void setItems(String sceneCode, List<EffectItem> list) {
        this.sceneCode = sceneCode;

        if (list == null || list.isEmpty()) {
            return;
        }

        if (items == null) {
            items = new ArrayList<>(list);
        } else {
            items.clear();
            items.addAll(list);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((EffectViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List list) {
        bindItem((EffectViewHolder) holder, position, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    /**
     * Supplies items by template id for download callbacks whose item is not in itemCache.
     */
    abstract static class EffectProvider {
        abstract EffectItem getItemById(long templateId);
    }

    /**
     * Maps an adapter position to its currently attached item view; getItemView may return null
     * for cells off screen.
     */
    abstract static class ItemViewFinder {
        abstract View getItemView(int position);

        final TextView findProgressView(int position) {
            View itemView = getItemView(position);
            if (itemView == null) {
                return null;
            }
            return itemView.findViewById(R.id.tv_download_process);
        }
    }
}
