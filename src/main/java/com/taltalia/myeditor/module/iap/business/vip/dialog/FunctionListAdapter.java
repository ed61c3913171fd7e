/*
 * Feeds a list of strings into a list widget, one text row per entry, inflating a row layout and
 * caching its TextView in a ViewHolder tag so recycled rows skip the lookup.
 */
package com.taltalia.myeditor.module.iap.business.vip.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalia.myeditor.R;

import java.util.List;

class FunctionListAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    private int resId = R.layout.iap_vip_recycle_item_function_dialog_layout;

    class ViewHolder {
        TextView itemText;
    }

    FunctionListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list directly, so they depend
        // on being asked only for positions below this count.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = items.get(position);
        ViewHolder viewHolder;
        // A fresh row stores its holder as the tag; a recycled row is expected to have come from
        // this branch, or the cast of getTag fails.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resId, null);
            viewHolder = new ViewHolder();
            viewHolder.itemText = (TextView) convertView.findViewById(
                R.id.vip_home_dialog_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.itemText.setText(item);
        return convertView;
    }
}
