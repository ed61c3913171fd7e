/*
 * List adapter that renders privilege items into rows of a layout supplied by the caller. Each
 * row's views are looked up once into an ItemViewHolder. That holder is stored as the row's tag
 * and reused when the list recycles the row. getView fills the icon, title and new badge from the
 * item and always sets the shared flag image. A null items list gives an empty adapter.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.business.home.privilege.PrivilegeItem;
import com.taltalia.myeditor.module.display.DimenUtils;

import java.util.List;

class HomeHelpAdapter extends BaseAdapter {
    private Context context;
    private List<PrivilegeItem> items;
    private int itemLayoutRes;
    private int flagImageRes;

    HomeHelpAdapter(Context context, List<PrivilegeItem> items, int itemLayoutRes, int flagImageRes) {
        this.context = context;
        this.items = items;
        this.itemLayoutRes = itemLayoutRes;
        this.flagImageRes = flagImageRes;
    }

    /**
     * Returns null only when there is no list; an out-of-range position goes straight to List.get.
     */
    public PrivilegeItem getItemAt(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids follow positions and change when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        PrivilegeItem item = getItemAt(position);
        // Recycled rows take their holder from the tag, which skips inflation and the findViewById
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        if (item != null) {
            // Views the layout lacks come back null from findViewById, hence these checks.
            if (holder.iconView != null) {
                holder.iconView.setImage(item.getType());
            }
            if (holder.titleView != null) {
                holder.titleView.setText(item.getName());
            }
            holder.setNewVisible(item.isNew());
        }
        // Set outside the item check, so every row shows the flag image, even a row whose item is
        // null.
        if (holder.flagView != null) {
            holder.flagView.setImageResource(flagImageRes);
        }
        return convertView;
    }

    class ItemViewHolder {
        ImageView flagView;
        DynamicLoadingImageView iconView;
        TextView titleView;
        ImageView newFlagView;

        public ItemViewHolder(View view) {
            flagView = view.findViewById(R.id.vip_home_help_dialog_flag);
            titleView = view.findViewById(R.id.vip_home_help_dialog_item_title);
            newFlagView = view.findViewById(R.id.iv_flag_new);
            iconView = view.findViewById(R.id.vip_home_help_dialog_item_icon);
        }

        void setNewVisible(boolean visible) {
            // Applies a 5 dp padding, converted to pixels, on every bind.
            titleView.setCompoundDrawablePadding(DimenUtils.dpToPx(5));
            // GONE rather than INVISIBLE, so a hidden badge takes no space.
            if (visible) {
                newFlagView.setVisibility(View.VISIBLE);
            } else {
                newFlagView.setVisibility(View.GONE);
            }
        }
    }
}
