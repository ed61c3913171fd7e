/*
 * Backs the theme list RecyclerView with ThemeDetailModel items, creates one of two item views per
 * entry, and tracks the single selected row by index. Full binds hand each view the inner
 * itemListener, which forwards clicks and selection and editing queries to the host
 * ThemeAdapterCallback and sends exposures to ThemeReporter. Download state, progress and
 * selection changes are pushed as ThemeRefreshPayload objects through notifyItemChanged. The
 * payload-aware onBindViewHolder merges them into partial updates instead of rebinding.
 * setCallback should come before setItems, because setItems asks the callback for the initial
 * selection.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.list.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeReporter;
import com.taltalia.myeditor.editor.preview.fragment.theme.detail.model.ThemeDetailModel;
import com.taltalia.myeditor.template.effect.EffectMgr;

import java.util.ArrayList;
import java.util.List;

public class ThemeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Never null after construction or setItems, because a null list passed in is replaced by an
     * empty one.
     */
    private List<ThemeDetailModel> items;
    private ThemeAdapterCallback callback;
    /**
     * Index into items of the row currently drawn as selected, or -1 when none; setItems and
     * clearSelection reset it.
     */
    private int selectedPosition = -1;

    public ThemeDetailAdapter(Context context) {
        items = new ArrayList<>();
        // Only the application context is kept, and it is used just for ThemeReporter.
        this.context = context.getApplicationContext();
    }

    public void setCallback(ThemeAdapterCallback callback) {
        this.callback = callback;
    }

    public void setItems(List<ThemeDetailModel> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Takes the caller's list by reference, then picks the first item the callback reports as
        // selected. Without a callback nothing starts selected.
        items = list;
        selectedPosition = -1;
        if (callback != null && items.size() > 0) {
            for (int idx = 0; idx < items.size(); idx++) {
                ThemeDetailModel item = items.get(idx);
                if (callback.isSelected(item)) {
                    selectedPosition = idx;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the item itself, typed as its EffectInfoModel base, or null when no item has that
     * id.
     */
    public EffectInfoModel getEffectInfoByTemplateId(long templateId) {
        int idx = indexOfTemplateId(templateId);
        if (idx >= 0 && idx < items.size()) {
            return items.get(idx);
        }
        return null;
    }

    /**
     * Moves the highlight with payload updates rather than a rebind, and returns false when no
     * item has the id.
     */
    public boolean selectByTemplateId(long templateId) {
        int idx = indexOfTemplateId(templateId);
        if (idx >= 0 && idx < items.size()) {
            selectPosition(idx);
            return true;
        }
        return false;
    }

    /**
     * Linear scan on mTemplateId; if ids repeat, the first match wins.
     */
    public int indexOfTemplateId(long templateId) {
        if (items == null || items.isEmpty()) {
            return -1;
        }
        for (int idx = 0; idx < items.size(); idx++) {
            EffectInfoModel item = items.get(idx);
            if (templateId == item.mTemplateId) {
                return idx;
            }
        }
        return -1;
    }

    private void selectPosition(int idx) {
        // Out-of-range positions and the row that is already selected are ignored, so reselecting
        // the current row sends no notification.
        if (idx < 0 || idx >= items.size() || selectedPosition == idx) {
            return;
        }

        // The old row is notified first with selected=false, then the new row with selected=true.
        // Moving from 2 to 5 sends a false payload to row 2 and a true payload to row 5.
        if (selectedPosition != -1) {
            ThemeRefreshPayload payload = new ThemeRefreshPayload.ThemeRefreshPayloadBuilder().withSelected(false).build();
            notifyItemChanged(selectedPosition, payload);
        }
        notifyItemChanged(idx, new ThemeRefreshPayload.ThemeRefreshPayloadBuilder().withSelected(true).build());
        selectedPosition = idx;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type picks the holder class in onCreateViewHolder. Null entries fall back to
        // RecyclerView's default type 0, which gets a normal view.
        ThemeDetailModel item = items.get(position);
        if (item != null) {
            return item.getThemeItemType();
        }
        return super.getItemViewType(position);
    }

    /**
     * With notify true every row gets a deselect payload; otherwise only the tracked row does.
     * Either way the tracked index becomes -1.
     */
    public void clearSelection(boolean notify) {
        ThemeRefreshPayload payload = new ThemeRefreshPayload.ThemeRefreshPayloadBuilder().withSelected(false).build();
        if (notify) {
            notifyItemRangeChanged(0, getItemCount(), payload);
        } else if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition, payload);
        }
        selectedPosition = -1;
    }

    /**
     * One listener shared by all item views. It reads callback on every call, so a callback set
     * after binding still takes effect.
     */
    private ThemeItemListener itemListener = new ThemeItemListener() {
        @Override
        public void onItemExposed(int position) {
            // The category stays empty without a callback. The report carries the formatted
            // template id and the adapter position.
            ThemeDetailModel model = items.get(position);
            if (model != null) {
                String categoryName = "";
                if (callback != null) {
                    categoryName = callback.getThemeCategory(model.mTemplateId);
                }
                ThemeReporter.report(context, categoryName, model.mName, TemplateIdUtil.formatId(model.mTemplateId),
                        position);
            }
        }

        @Override
        public void onItemClick(ThemeDetailModel model) {
            if (callback != null) {
                callback.onItemClick(model);
            }
        }

        @Override
        public boolean isEditing() {
            // Without a callback, views behave as not editing and not selected.
            if (callback != null) {
                return callback.isEditing();
            }
            return false;
        }

        @Override
        public boolean isSelected(ThemeDetailModel model) {
            if (callback != null) {
                return callback.isSelected(model);
            }
            return false;
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Null entries are left unbound. Normal views also get the position, which drives their
        // exposure reports.
        ThemeDetailModel model = items.get(position);
        if (model == null) {
            return;
        }
        if (viewHolder instanceof ThemeNormalViewHolder) {
            ThemeNormalViewHolder holder = (ThemeNormalViewHolder) viewHolder;
            holder.normalView.bind(position, model, itemListener);
        } else if (viewHolder instanceof ThemeSpecificViewHolder) {
            ThemeSpecificViewHolder holder = (ThemeSpecificViewHolder) viewHolder;
            holder.specificView.bind(model, itemListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means RecyclerView wants a full bind. Otherwise only
        // ThemeRefreshPayload objects are kept and any other payload type is dropped.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            List<ThemeRefreshPayload> list = new ArrayList<>();
            for (Object payload : payloads) {
                if (payload instanceof ThemeRefreshPayload) {
                    list.add((ThemeRefreshPayload) payload);
                }
            }
            applyPartialUpdate(holder, list);
        }
    }

    private void applyPartialUpdate(RecyclerView.ViewHolder holder, List<ThemeRefreshPayload> payloads) {
        if (payloads == null || payloads.size() == 0) {
            return;
        }
        // Payloads coalesced for one row are merged field by field, with later non-null values
        // replacing earlier ones. For example, [selected=false, progress=40] yields both, which
        // triggers a download refresh and a selection refresh.
        Integer downloadState = null, progress = null;
        Boolean selected = null;
        for (ThemeRefreshPayload payload : payloads) {
            if (payload.getDownloadState() != null) {
                downloadState = payload.getDownloadState();
            }
            if (payload.getProgress() != null) {
                progress = payload.getProgress();
            }
            if (payload.getSelected() != null) {
                selected = payload.getSelected();
            }
        }

        // Normal views re-read the model and the listener rather than the merged values. Only the
        // specific view uses the merged selected flag directly.
        ThemeDetailModel model = items.get(holder.getAdapterPosition());
        // Progress and download-state changes reach only normal views, since specific views have
        // no download UI.
        if (progress != null || downloadState != null) {
            if (holder instanceof ThemeNormalViewHolder) {
                ThemeNormalViewHolder viewHolder = (ThemeNormalViewHolder) holder;
                viewHolder.normalView.updateDownloadState(model);
            }
        }
        if (selected != null) {
            if (holder instanceof ThemeNormalViewHolder) {
                ThemeNormalViewHolder viewHolder = (ThemeNormalViewHolder) holder;
                viewHolder.normalView.updateSelection(model);
            } else if (holder instanceof ThemeSpecificViewHolder) {
                ThemeSpecificViewHolder viewHolder = (ThemeSpecificViewHolder) holder;
                viewHolder.specificView.setFocused(selected);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // View types 1 and 2 are the original and store entries.
        if (viewType == 1 || viewType == 2) {
            holder = new ThemeSpecificViewHolder(new ThemeSpecificItemView(viewGroup.getContext()));
        } else {
            holder = new ThemeNormalViewHolder(new ThemeNormalItemView(viewGroup.getContext()));
        }
        return holder;
    }

    /**
     * The model is changed before notifying, because the normal view's download refresh reads its
     * flags. State 1 marks the item downloaded and records its path from EffectMgr, state 0 marks
     * it downloading, and any other value only clears downloading. Returns false for unknown ids.
     */
    public boolean updateDownloadState(long templateId, int state) {
        int position = indexOfTemplateId(templateId);
        if (position >= 0 && position < items.size()) {
            ThemeDetailModel model = items.get(position);
            if (state == 1) {
                model.setDownloading(false);
                model.setbNeedDownload(false);
                model.setDownloaded(true);
                model.mPath = EffectMgr.getPathById(templateId);
            } else if (state == 0) {
                model.setDownloading(true);
            } else {
                model.setDownloading(false);
            }

            ThemeRefreshPayload payload = new ThemeRefreshPayload.ThemeRefreshPayloadBuilder().withDownloadState
                    (state).build();
            notifyItemChanged(position, payload);
            return true;
        }
        return false;
    }

    /**
     * The progress value travels only in the payload. The view's percentage text is read from
     * ThemeSelection.getInstance().getIndex, not from this value.
     */
    public boolean updateProgress(long templateId, int progress) {
        int position = indexOfTemplateId(templateId);
        if (position >= 0 && position < items.size()) {
            ThemeRefreshPayload payload = new ThemeRefreshPayload.ThemeRefreshPayloadBuilder().withProgress
                    (progress).build();
            notifyItemChanged(position, payload);
            return true;
        }
        return false;
    }

    /**
     * Exact match through TextUtils.equals, returning the first hit. Returns null for an empty
     * path or an empty list.
     */
    public EffectInfoModel findByPath(String path) {
        if (TextUtils.isEmpty(path) || items == null || items.isEmpty()) {
            return null;
        }
        for (EffectInfoModel model : items) {
            if (TextUtils.equals(path, model.mPath)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Holds the typed item view so binds and partial updates can reach its methods.
     */
    class ThemeNormalViewHolder extends RecyclerView.ViewHolder {
        ThemeNormalItemView normalView;

        ThemeNormalViewHolder(ThemeNormalItemView view) {
            super(view);
            normalView = view;
        }
    }

    class ThemeSpecificViewHolder extends RecyclerView.ViewHolder {
        ThemeSpecificItemView specificView;

        ThemeSpecificViewHolder(ThemeSpecificItemView view) {
            super(view);
            specificView = view;
        }
    }
}
