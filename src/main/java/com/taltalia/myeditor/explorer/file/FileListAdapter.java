/*
 * Displays a list of FileItem rows, each with an icon, name and checkbox, for the file browser. It
 * keeps a count of ticked rows that row checkbox clicks raise or lower, then tell the
 * SelectionListener. isAllSelected compares that count with the list size. setItems resets the
 * count and setAllSelected forces it to zero or the full size.
 */
package com.taltalia.myeditor.explorer.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    class ViewHolder {
        ImageView imgIcon;
        TextView fileNameText;
        CheckBox fileSelect;
        RelativeLayout checkLayout;
        RelativeLayout itemLayout;
        ImageView divider;
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }

    /**
     * Counts rows ticked through row checkboxes; setItems and setAllSelected overwrite it.
     */
    private int selectedCount = 0;
    private List<FileItem> items = new ArrayList<FileItem>();
    private SelectionListener selectionListener = null;

    public FileListAdapter(Context context, SelectionListener callback) {
        inflater = LayoutInflater.from(context);
        selectionListener = callback;
    }

    /**
     * True when the count equals the list size, for example 3 of 3 rows ticked; an empty list with
     * a zero count also returns true.
     */
    public boolean isAllSelected() {
        return items.size() == selectedCount;
    }

    public void setItems(List<FileItem> items) {
        // The caller's list is kept by reference, so later changes the caller makes to it show up
        // here after notifyDataSetChanged.
        this.items = items;
        selectedCount = 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int pos = position;
        final FileItem item = items.get(position);
        // A recycled row already carries its holder as a tag, so the fresh holder is only filled
        // when a new row is inflated.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.xiaoying_com_file_item, null);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.file_icon);
            holder.fileNameText = (TextView) convertView.findViewById(R.id.file_name);
            holder.fileSelect = (CheckBox) convertView.findViewById(R.id.file_select);
            holder.checkLayout = (RelativeLayout) convertView.findViewById(R.id.check_layout);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            holder.divider = (ImageView) convertView.findViewById(R.id.file_item_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only DIREC_OR_FILE rows show a checkbox; other types keep their space but hide it.
        if (item.getType() == FileItem.FileItemType.DIREC_OR_FILE) {
            holder.checkLayout.setVisibility(View.VISIBLE);
        } else {
            holder.checkLayout.setVisibility(View.INVISIBLE);
        }

        // The divider is hidden on the last row only.
        if (pos < items.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.INVISIBLE);
        }

        holder.imgIcon.setBackgroundDrawable(item.getIcon());
        holder.fileNameText.setText(item.getFileName());
        holder.fileSelect.setChecked(item.isSelectable());
        final CheckBox checkBox = holder.fileSelect;
        // The listener is set again on every bind because rows are recycled; it captures this
        // position's item, so a recycled view never toggles an earlier row.
        holder.fileSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelectable(!item.isSelectable());
                checkBox.setChecked(item.isSelectable());

                if (item.isSelectable()) {
                    // Each tick adds one to the count and each untick removes one; the listener
                    // then decides the select-all state from the new count.
                    selectedCount++;
                } else {
                    selectedCount--;
                }

                if (selectionListener != null) {
                    selectionListener.onSelectionChanged();
                }
            }
        });

        return convertView;
    }

    /**
     * Only the count changes here; each item's own selection flag has to be set by the caller.
     */
    public void setAllSelected(boolean allSelected) {
        selectedCount = allSelected ? items.size() : 0;
    }
}
