/*
 * Feeds template items into a RecyclerView, one MagicTemplateItemView per item, and tracks which
 * template id has focus. setTemplates replaces the whole list and rebinds every row. focusTemplate
 * moves focus by posting MagicItemState payloads, so only the affected rows animate. A full bind
 * restores focus from lastFocusTemplateId without animation. Item clicks go to the registered
 * listener with this adapter's list type; the item is then marked viewed and rebound.
 */
package com.taltalia.myeditor.editorx.widget.magic.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.myeditor.editorx.board.effect.util.TemplateBadgeUtils;
import com.taltalia.myeditor.editorx.widget.magic.model.TemplateMagicModel;

import java.util.ArrayList;
import java.util.List;

public class MagicTemplateAdapter extends RecyclerView.Adapter<MagicTemplateAdapter.MagicTemplateViewHolder> {
    /**
     * -1 means no template has focus; focusTemplate only sends an unfocus payload when this is not
     * -1.
     */
    private long lastFocusTemplateId = -1;
    /**
     * Subtitle flag from the last focusTemplate call, reused by full binds so a rebound focused
     * row shows the same title-edit state.
     */
    private boolean hasSubtitle = false;
    private final List<TemplateMagicModel> templates = new ArrayList<>();
    private final MagicListType listType;

    private OnTemplateItemClickListener itemClickListener;

    public MagicTemplateAdapter(MagicListType listType) {
        this.listType = listType;
    }

    static class MagicTemplateViewHolder extends RecyclerView.ViewHolder {

        MagicTemplateItemView templateView;

        MagicTemplateViewHolder(MagicTemplateItemView itemView) {
            super(itemView);
            this.templateView = itemView;
        }
    }

    /**
     * Later payloads override earlier ones. A missing subtitle flag counts as false. For example,
     * [focused=true with subtitle] followed by [focused=false] ends as unfocused. If no payload
     * sets focused, the view is left untouched.
     */
    private void applyPayloads(MagicTemplateViewHolder holder, List<MagicItemState> payloads) {
        Boolean _tFocus = null;
        boolean _tShowSubTitle = false;
        for (int i = 0; i < payloads.size(); i++) {
            MagicItemState payload = payloads.get(i);
            if (payload.isFocused() != null) {
                _tFocus = payload.isFocused();
            }
            if (payload.getSubtitleShown() != null) {
                _tShowSubTitle = payload.getSubtitleShown();
            }
        }
        if (_tFocus != null) {
            holder.templateView.setSelectedState(_tFocus, _tShowSubTitle, true);
        }
    }

    @Override
    public void onBindViewHolder(MagicTemplateViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind; otherwise only the partial focus update is
        // applied, with animation.
        if (payloads.isEmpty()) {
            bindItem(holder, position);
        } else {
            // Payloads of other types are dropped, so only MagicItemState objects reach
            // applyPayloads.
            List<MagicItemState> payloadStates = new ArrayList<>();
            for (Object p : payloads) {
                if (p instanceof MagicItemState) {
                    payloadStates.add((MagicItemState) p);
                }

            }
            applyPayloads(holder, payloadStates);
        }
    }

    public void bindItem(MagicTemplateViewHolder holder, int position) {

        // Uses the position being bound. NO_POSITION means the item is being removed
        // or is not laid out yet, so binding is skipped.
        int actualPosition = position;
        if (actualPosition == RecyclerView.NO_POSITION) {
            return;
        }

        // The click listener below captures this bind-time position and model; a later rebind of
        // the holder replaces the listener with fresh values.
        final int adapterPosition = actualPosition;
        final TemplateMagicModel magicModel = templates.get(actualPosition);

        holder.templateView.bindTemplate(magicModel);
        Log.d("DevMagic", listType + " size=" + templates.size() + ",lastFocusTemplateId=" + lastFocusTemplateId);
        // Restores selection after a full rebind without animation, so rows scrolled back into
        // view appear already raised.
        if (magicModel.getTemplateId() == lastFocusTemplateId) {
            holder.templateView.setSelectedState(true, hasSubtitle, false);
        } else {
            holder.templateView.setSelectedState(false, hasSubtitle, false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(adapterPosition, magicModel, listType);
                }
                // After the callback, the item is marked viewed and rebound with no payload, which
                // runs bindItem again so the badge is redrawn.
                TemplateBadgeUtils.markTemplateViewed(magicModel.getTemplateChild().getQETemplateInfo());
                notifyItemChanged(position);
            }
        });
    }

    public void setItemClickListener(OnTemplateItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MagicTemplateViewHolder createItemView(ViewGroup parent, int viewType) {
        MagicTemplateItemView itemView = new MagicTemplateItemView(parent.getContext());
        return new MagicTemplateViewHolder(itemView);
    }

    public boolean hasSubtitle() {
        return hasSubtitle;
    }

    /**
     * A null list is ignored and the current items are kept; otherwise the items are copied into
     * the adapter's own list.
     */
    public void setTemplates(List<TemplateMagicModel> templateModels) {
        if (templateModels == null) return;
        templates.clear();
        templates.addAll(templateModels);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    public long getLastFocusTemplateId() {
        return lastFocusTemplateId;
    }

    /**
     * Returns at once if the id has not changed, even when hasSubtitle differs. The first pass
     * unfocuses every row holding the old id, and the second focuses every row holding the new id.
     * For example, with last=5, want=7 and ids [5,7,9], row 0 gets focused=false and row 1 gets
     * focused=true. The fields are stored last.
     */
    public void focusTemplate(long wantFocusTemplateId, boolean hasSubtitle) {
        Log.d("DevMagic", "wantFocusTemplateId=" + wantFocusTemplateId + ",hasSubtitle=" + hasSubtitle);
        if (lastFocusTemplateId == wantFocusTemplateId) {
            return;
        }
        int index = 0;
        for (TemplateMagicModel model : templates) {
            if (model.getTemplateId() == lastFocusTemplateId) {
                if (lastFocusTemplateId != -1) {
                    // 取消选中
                    if (index >= 0 && index < templates.size()) {
                        MagicItemState payload = new MagicItemState();
                        payload.setFocused(false);
                        notifyItemChanged(index, payload);
                    }
                }
            }
            index++;
        }
        index = 0;
        for (TemplateMagicModel model : templates) {
            if (model.getTemplateId() == wantFocusTemplateId) {
                // 选中
                if (index >= 0 && index < templates.size()) {
                    MagicItemState payload = new MagicItemState();
                    payload.setFocused(true);
                    payload.setSubtitleShown(hasSubtitle);
                    notifyItemChanged(index, payload);
                }
            }
            index++;
        }
        lastFocusTemplateId = wantFocusTemplateId;
        this.hasSubtitle = hasSubtitle;
    }

    @Override
    public void onBindViewHolder(MagicTemplateViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public MagicTemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }
}
