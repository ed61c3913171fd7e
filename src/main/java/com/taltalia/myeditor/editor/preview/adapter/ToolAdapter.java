/*
 * Backs a RecyclerView strip of editor tools, each identified by an int mode. setTools stores the
 * full ordered list in allTools and the displayed subset in visibleTools. Both lists hold the same
 * item objects, so flag changes made through one list show in the other. When EditorModeState
 * reports the feature enabled, disabled tools are left out of visibleTools and setToolEnabled
 * inserts or removes rows; otherwise every tool is shown and disabled ones are drawn at half
 * opacity. The mutators find rows by mode in visibleTools and notify only the changed position,
 * and clicks report the mode to the registered OnToolClickListener.
 */
package com.taltalia.myeditor.editor.preview.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.editor.common.EditorModeState;
import com.taltalia.myeditor.editor.common.model.EditorToolItem;
import com.taltalia.myeditor.editor.preview.TabResources;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.galtafen.framework.ui.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToolAdapter extends RecyclerView.Adapter {
    /**
     * Full tool list in the order given to setTools; setToolEnabled uses positions in this list to
     * decide where a re-enabled tool goes back into visibleTools.
     */
    private ArrayList<EditorToolItem> allTools = new ArrayList();
    private Context mContext;
    /**
     * Optional; click handling checks for null, so a tap before setToolClickListener only plays
     * the tap animation.
     */
    private OnToolClickListener toolClickListener;
    /**
     * Read once in the constructor; picks between the two title text sizes in bindItemView.
     */
    private boolean isDomesticRegion;
    /**
     * Rows actually shown: getItemCount and every adapter position refer to this list, not to
     * allTools.
     */
    private ArrayList<EditorToolItem> visibleTools = new ArrayList();

    /**
     * Caches the row's views so bindItemView doesn't search the layout on every bind.
     */
    class ToolViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        ImageView newFlag;
        ImageView ovalFlag;
        ImageView vipFlag;
        ImageView freeLimitFlag;
        TextView titleView;

        ToolViewHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.tool_icon);
            this.titleView = itemView.findViewById(R.id.tool_title);
            this.ovalFlag = itemView.findViewById(R.id.iv_tool_item_oval_flag);
            this.vipFlag = itemView.findViewById(R.id.iv_tool_item_vip_flag);
            this.newFlag = itemView.findViewById(R.id.iv_tool_item_new_flag);
            this.freeLimitFlag = itemView.findViewById(R.id.iv_tool_item_free_limit_flag);
        }
    }

    /**
     * Receives the mode of a tapped row, and only for enabled tools.
     */
    public interface OnToolClickListener {
        void onToolSelected(int mode);
    }

    public ToolAdapter(Context context) {
        this.mContext = context;
        this.isDomesticRegion = AppStateModel.getInstance().isInChina();
    }

    /**
     * Maps the four tool modes that have an in-app product to that product's id; every other mode
     * yields null, which bindItemView then passes on to VipFuncCache.
     */
    private String getIapIdForMode(int mode) {
        IapProductType type;
        switch (mode) {
            case 1002:
                type = IapProductType.VIDEO_PARAM_ADJUST;
                break;
            case 1019:
                type = IapProductType.MAGIC_SOUND;
                break;
            case 2007:
                type = IapProductType.MOSAIC;
                break;
            case 2008:
                type = IapProductType.USER_WATER_MARK;
                break;
            default:
                return null;
        }
        return type.getId();
    }

    /**
     * Linear scan returning the first position whose mode matches, or -1; with duplicate modes
     * only the first is ever found.
     */
    private int indexOfMode(List<EditorToolItem> tools, int mode) {
        for (int i = 0; i < tools.size(); i++) {
            if (tools.get(i).mode == mode) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan as indexOfMode but returns the item itself, or null when no tool has the mode.
     */
    private EditorToolItem findItemByMode(List<EditorToolItem> tools, int mode) {
        for (int i = 0; i < tools.size(); i++) {
            EditorToolItem item = tools.get(i);
            if (item.mode == mode) {
                return item;
            }
        }
        return null;
    }

    /**
     * Inflates with attachToRoot false so RecyclerView can add the row itself.
     */
    public ToolViewHolder createItemView(ViewGroup parent, int viewType) {
        return new ToolViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.editor_preview_ops_tool_item, parent, false));
    }

    public void bindItemView(final ToolViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Each row gets 2/11 of the screen width, so about five and a half rows fit; e.g. a 1000
        // px screen gives 2000 / 11 = 181 px after integer division.
        params.width = (Constants.getScreenSize().width * 2) / 11;
        holder.itemView.setLayoutParams(params);
        // position indexes visibleTools, which can differ from allTools when disabled tools are
        // left out.
        final EditorToolItem item = this.visibleTools.get(position);
        if (item != null) {
            holder.iconView.setImageResource(item.coverResID);
            // Skips setText when the shown text already equals the title, avoiding a relayout on
            // rebinds that change nothing.
            if (!TextUtils.equals(item.titleResID, holder.titleView.getText())) {
                holder.titleView.setText(item.titleResID);
            }
            // Disabled tools that stay visible are dimmed to half opacity, together with their
            // icon.
            holder.titleView.setAlpha(item.enable ? 1.0f : 0.5f);
            holder.iconView.setAlpha(item.enable ? 1.0f : 0.5f);
            if (this.isDomesticRegion) {
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching getDimensionPixelSize, so the
                // size isn't scaled a second time.
                holder.titleView.setTextSize(0, this.mContext.getResources().getDimensionPixelSize(R.dimen.editor_tool_domestic_text_size));
            } else {
                holder.titleView.setTextSize(0, this.mContext.getResources().getDimensionPixelSize(R.dimen.editor_tool_normal_text_size));
            }
            // A highlighted tool shows a colored dot; only modes 2001, 2002, 2003, 2004 and 2007
            // get a dot image here.
            if (item.bHightL) {
                holder.ovalFlag.setVisibility(View.VISIBLE);
                switch (item.mode) {
                case 2001:
                    holder.ovalFlag.setImageResource(R.drawable.editor_shape_collage_color_point);
                    break;
                case 2002:
                    holder.ovalFlag.setImageResource(R.drawable.editor_shape_text_color_point);
                    break;
                case 2003:
                    holder.ovalFlag.setImageResource(R.drawable.editor_shape_sticker_color_point);
                    break;
                case 2004:
                    holder.ovalFlag.setImageResource(R.drawable.editor_shape_fx_color_point);
                    break;
                case 2007:
                    holder.ovalFlag.setImageResource(R.drawable.editor_shape_mosaic_color_point);
                    break;
                }
            } else {
                holder.ovalFlag.setVisibility(View.GONE);
                // Clearing the image matters because holders are recycled, so a row must not keep
                // another tool's dot.
                holder.ovalFlag.setImageResource(0);
            }
            holder.freeLimitFlag.setVisibility(View.GONE);
            // Product status decides the badge: isTypeOne shows the VIP flag, otherwise
            // isTypeThree shows the free-limit flag, and any other result hides both, so at most
            // one badge is visible.
            if (VipFuncCache.isTypeOne(getIapIdForMode(item.mode))) {
                holder.freeLimitFlag.setVisibility(View.GONE);
                holder.vipFlag.setVisibility(View.VISIBLE);
            } else if (VipFuncCache.isTypeThree(getIapIdForMode(item.mode))) {
                holder.freeLimitFlag.setVisibility(View.VISIBLE);
                holder.vipFlag.setVisibility(View.GONE);
            } else {
                holder.vipFlag.setVisibility(View.GONE);
                holder.freeLimitFlag.setVisibility(View.GONE);
            }
            // The new-feature badge is always hidden by this binding.
            holder.newFlag.setVisibility(View.GONE);
            // A fresh listener is set on every bind and captures this bind's item, so the enable
            // check uses that object.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time because rows may have moved since binding; -1
                    // (RecyclerView.NO_POSITION) means the row is being removed and the click is
                    // dropped.
                    int pos = holder.getAdapterPosition();
                    if (pos != -1) {
                        if (item.enable) {
                            ViewUtils.animateClick(holder.iconView);
                            if (ToolAdapter.this.toolClickListener != null) {
                                // The reported mode comes from the current position in
                                // visibleTools, not from the captured item.
                                ToolAdapter.this.toolClickListener.onToolSelected(((EditorToolItem) ToolAdapter.this.visibleTools.get(pos)).mode);
                            }
                            return;
                        }
                        // Taps on disabled tools go, with their mode, to TabResources instead of
                        // the listener.
                        TabResources.onDisabledToolClick(ToolAdapter.this.mContext, item.mode);
                    }
                }
            });
        }
    }

    public void setToolClickListener(OnToolClickListener listener) {
        this.toolClickListener = listener;
    }

    /**
     * Changes the highlight of a visible tool only; a tool missing from visibleTools or already in
     * the wanted state is left alone and no rebind is triggered.
     */
    public void setToolHighlighted(int toolMode, boolean highlighted) {
        int index = indexOfMode(this.visibleTools, toolMode);
        if (index >= 0 && index < this.visibleTools.size()) {
            EditorToolItem item = this.visibleTools.get(index);
            if (item.bHightL != highlighted) {
                item.bHightL = highlighted;
                notifyItemChanged(index);
            }
        }
    }

    public void setToolEnabled(int toolMode, boolean enabled) {
        int index;
        EditorToolItem item;
        int visibleIndex;
        // With the feature enabled, enabling means showing the row and disabling means removing
        // it; without it, the row stays and only its enable flag and opacity change.
        if (EditorModeState.getInstance().isFeatureEnabled()) {
            index = indexOfMode(this.visibleTools, toolMode);
            if (enabled) {
                // Only a tool not yet visible is inserted; enabling one that is already shown does
                // nothing.
                if (index < 0) {
                    // Insert the tool where it belongs according to its order in the full list
                    int realIdx = indexOfMode(this.allTools, toolMode);
                    // Collects the allTools positions of every visible tool plus the new one,
                    // sorts them, and the new tool's rank is its insert position. E.g. allTools
                    // modes [A,B,C,D], visible [A,D], enabling C: [0,3] plus 2 sorts to [0,2,3],
                    // the index of 2 is 1, so visibleTools becomes [A,C,D].
                    List<Integer> rangeList = new ArrayList();
                    for (int i = 0; i < this.visibleTools.size(); i++) {
                        rangeList.add(Integer.valueOf(indexOfMode(this.allTools, this.visibleTools.get(i).mode)));
                    }
                    rangeList.add(Integer.valueOf(realIdx));
                    Collections.sort(rangeList);
                    visibleIndex = rangeList.indexOf(Integer.valueOf(realIdx));
                    item = findItemByMode(this.allTools, toolMode);
                    // A mode absent from allTools gives realIdx -1 and a null item, so nothing is
                    // inserted.
                    if (item != null && visibleIndex >= 0) {
                        // Inserts the same object held in allTools, with its enable flag set.
                        item.enable = true;
                        this.visibleTools.add(visibleIndex, item);
                        notifyItemInserted(visibleIndex);
                    }
                }
                return;
            } else if (index >= 0) {
                // Disabling removes the row outright; the item's enable flag is not changed here.
                this.visibleTools.remove(index);
                notifyItemRemoved(index);
                return;
            } else {
                return;
            }
        }
        // Path when the feature is off: the row stays visible and only flips its enable flag,
        // rebinding just when the value actually changes.
        index = indexOfMode(this.visibleTools, toolMode);
        if (index >= 0 && index < this.visibleTools.size() && this.visibleTools.get(index).enable != enabled) {
            this.visibleTools.get(index).enable = enabled;
            notifyItemChanged(index);
        }
    }

    /**
     * Returns the adapter's own list, so changes made by callers affect later setToolEnabled
     * ordering.
     */
    public ArrayList<EditorToolItem> getAllTools() {
        return this.allTools;
    }

    /**
     * Applies a new title and cover to a visible tool, but only when the title differs; a call
     * with the same title leaves the cover untouched as well.
     */
    public void updateTool(int mode, String titleResID, int coverResID) {
        int index = indexOfMode(this.visibleTools, mode);
        if (index >= 0 && index < this.visibleTools.size() && !this.visibleTools.get(index).titleResID.equals(titleResID)) {
            this.visibleTools.get(index).titleResID = titleResID;
            this.visibleTools.get(index).coverResID = coverResID;
            notifyItemChanged(index);
        }
    }

    @Override
    public int getItemCount() {
        return this.visibleTools.size();
    }

    /**
     * Swaps the icon of the tool with mode 1007 between its two drawables; nothing happens if that
     * tool isn't visible.
     */
    public void setMuteIcon(boolean muted) {
        int index = indexOfMode(this.visibleTools, 1007);
        if (index >= 0 && index < this.visibleTools.size()) {
            this.visibleTools.get(index).coverResID = muted ? R.drawable.editor_icon_tool_mute_on : R.drawable.editor_icon_tool_mute_off;
            notifyItemChanged(index);
        }
    }

    /**
     * Same as setMuteIcon, for the tool with mode 1017.
     */
    public void setClipAnimIcon(boolean enabled) {
        int index = indexOfMode(this.visibleTools, 1017);
        if (index >= 0 && index < this.visibleTools.size()) {
            this.visibleTools.get(index).coverResID = enabled ? R.drawable.editor_icon_clip_anim_on_tool : R.drawable.editor_icon_clip_anim_off_tool;
            notifyItemChanged(index);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ToolViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemView(viewGroup, viewType);
    }

    /**
     * Replaces both lists from tools; the items themselves are shared, not copied, so later flag
     * changes affect the caller's objects.
     */
    public void setTools(ArrayList<EditorToolItem> tools) {
        this.allTools.clear();
        this.allTools.addAll(tools);
        this.visibleTools.clear();
        // With the feature enabled, only tools whose enable flag is set start visible; otherwise
        // all are shown.
        if (EditorModeState.getInstance().isFeatureEnabled()) {
            for (EditorToolItem t : tools) {
                if (t.enable) {
                    this.visibleTools.add(t);
                }
            }
        } else {
            this.visibleTools.addAll(tools);
        }
        // A full refresh is needed because both lists were rebuilt.
        notifyDataSetChanged();
    }
}
