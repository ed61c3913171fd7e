/*
 * Feeds EditorToolItem entries into a horizontal RecyclerView as square tiles showing a title, a
 * cover image and, for one mode, a VIP badge. Each tile forwards its item's mode to the registered
 * OnToolClickListener after a fast-double-click check and a click animation. The list is replaced
 * only by a non-empty setItems call, after which the whole view is redrawn.
 */
package com.taltalia.myeditor.editor.gifmaker.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.editor.common.model.EditorToolItem;
import com.taltalia.myeditor.util2.ClickUtils;
import com.galtafen.framework.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class GifToolAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private int itemSize;
    /**
     * Starts empty so getItemCount is 0 before the first setItems call.
     */
    private List<EditorToolItem> mItemInfoList = new ArrayList<>();
    private OnToolClickListener listener;

    public GifToolAdapter(Context context) {
        mContext = context;
        // Tiles are square and sized so about five and a half fit across the screen, e.g. a 1080
        // wide screen gives 1080 / 5.5 = 196.36, cut to 196.
        itemSize = (int) (Constants.getScreenSize().width / 5.5f);
    }

    public ToolViewHolder createToolViewHolder(
            ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the item's layout params come from the
        // RecyclerView without adding the view twice.
        final View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.editor_gifmaker_tool_item_layout, parent,
                        false);
        return new ToolViewHolder(itemView);
    }

    public void setOnToolClickListener(OnToolClickListener listener) {
        this.listener = listener;
    }

    public void bindToolItem(final ToolViewHolder holder, int position) {
        final EditorToolItem item = mItemInfoList.get(position);
        // A null entry skips all binding for that position.
        if (item != null) {
            final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Both sides are set from itemSize on every bind, overriding whatever the layout file
            // declares.
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            holder.itemView.setLayoutParams(layoutParams);
            holder.title.setText(item.titleResID);
            ImageLoader.loadImage(mContext,
                    item.coverResID, holder.cover);
            // Only mode 1002 shows the VIP badge; other modes hide it with GONE so it takes no
            // space.
            holder.vipFlag.setVisibility(
                    item.mode == 1002 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ClickUtils judges too close to a previous one are ignored.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    // With no listener the tap neither animates nor reports.
                    if (listener != null) {
                        ViewUtils.animateClick(holder.cover);
                        listener.onToolClick(item.mode);
                    }
                }
            });
        }
    }

    public void setItems(List<EditorToolItem> items) {
        // A null or empty list leaves the current items in place; a non-empty one is kept by
        // reference, not copied.
        if (items != null && items.size() > 0) {
            mItemInfoList = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mItemInfoList == null ? 0 : mItemInfoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ToolViewHolder.
        bindToolItem((ToolViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createToolViewHolder(viewGroup, viewType);
    }

    public interface OnToolClickListener {
        void onToolClick(int mode);
    }

    /**
     * Caches the three child views once per inflated tile so binding does no lookups.
     */
    static class ToolViewHolder extends RecyclerView.ViewHolder {
        ImageButton cover;
        TextView title;
        ImageView vipFlag;

        ToolViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.tool_cover);
            title = itemView.findViewById(R.id.tool_title);
            vipFlag = itemView.findViewById(R.id.iv_item_vip_flag);
        }
    }
}
