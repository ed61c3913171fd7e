/*
 * Shows the row of filter package tabs: a fixed recent head at position 0, a none entry at
 * position 1, and one tab per package from position 2, so package index i sits at position i + 2.
 * Selection is a group-code string. The head is selected by the value recent, the none entry by
 * the literal string null, and a package by its own group code. setSelectedGroup refreshes only
 * the rows whose selected state can change. Each row's click goes through a small listener class
 * to its holder, which reports to OnFilterSelectListener.
 */
package com.taltalia.myeditor.editorx.board.filter.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.widget.magic.model.TemplatePackageUIBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FilterPackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package list shown from position 2. setData replaces it with the caller's list object
     * itself.
     */
    public List<TemplatePackageUIBean> data = new ArrayList<>();
    private OnFilterSelectListener listener;
    /**
     * Starts as an empty string, so neither the head nor the none entry is selected until a code
     * is set.
     */
    private String selectedGroupCode = "";

    public void setListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Two fixed rows come before the packages, e.g. 4 packages give 6 rows.
        return data.size() + 2;
    }

    // Position 0 is the "recent" head, position 1 the "none" entry, the rest are packages.
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            if (position == 1) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ((HeadViewHolder) holder).bind(position);
                break;
            case 1:
                ((PackageViewHolder) holder).bind(position);
                break;
            case 2:
                ((NoneViewHolder) holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new HeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.editorx_filter_nomarl_title_item_head, parent, false));
            case 1:
                return new PackageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.editorx_filter_nomarl_title_item, parent, false));
            case 2:
                return new NoneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.editorx_filter_nomarl_title_item_null, parent, false));
            default:
                return null;
        }
    }

    public void setData(List<TemplatePackageUIBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * When the code actually changes, the two fixed rows are refreshed, then the loop looks for
     * the old and the new package rows. Example: switching from a group at data index 3 to one at
     * index 0 notifies positions 2 and 5, and the loop breaks at the start of the next pass. A
     * code that belongs to no package, such as recent, leaves its flag false, so the loop runs to
     * the end.
     */
    public void setSelectedGroup(String selectedGroupCode) {
        String oldGroupCode = this.selectedGroupCode;
        this.selectedGroupCode = selectedGroupCode;
        // Objects.equals also treats two null codes as equal, so setting the same code again
        // refreshes nothing.
        if (!Objects.equals(oldGroupCode, selectedGroupCode)) {
            notifyItemChanged(0);
            notifyItemChanged(1);
            // Refresh the rows of the previously and the newly selected package.
            boolean flag = false;
            boolean flag2 = false;
            for (int i = 0; i < data.size(); i++) {
                if (flag && flag2) {
                    break;
                }
                String currentGroupCode = data.get(i).getData().getGroupCode();
                if (Objects.equals(oldGroupCode, currentGroupCode)) {
                    // Package positions are offset by the two fixed rows.
                    notifyItemChanged(i + 2);
                    flag = true;
                }
                if (Objects.equals(this.selectedGroupCode, currentGroupCode)) {
                    notifyItemChanged(i + 2);
                    flag2 = true;
                }
            }

        }
    }

    /**
     * Case-insensitive match on the package's group code. Returns null when none matches.
     */
    public TemplatePackageUIBean findPackageByGroup(String group) {
            for (TemplatePackageUIBean bean : data) {
                if (bean.getData().groupCode.equalsIgnoreCase(group)) {
                    return bean;
                }
            }
        return null;
    }

    /**
     * Fixed head row, selected only when the group code is exactly recent.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        View selectIndicator;

        HeadViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv);
            selectIndicator = itemView.findViewById(R.id.v_select);
            // Clicks go through HeadClickListener, which calls onItemClick on this holder.
            itemView.setOnClickListener(new HeadClickListener(this));
        }

        void onItemClick(View view) {
            if (listener != null) {
                listener.onHeadClick();
            }
        }

        void bind(int position) {
            if (Objects.equals("recent", selectedGroupCode)) {
                textView.setSelected(true);
                selectIndicator.setVisibility(View.VISIBLE);
            } else {
                textView.setSelected(false);
                selectIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Tab for one package. bind maps the position back to data index position - 2.
     */
    class PackageViewHolder extends RecyclerView.ViewHolder {

        private TemplatePackageUIBean boundPackage;

        TextView textView;
        View selectIndicator;

        PackageViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv);
            selectIndicator = itemView.findViewById(R.id.v_select);
            itemView.setOnClickListener(new PackageClickListener(this));
        }

        void onItemClick(View view) {
            if (listener != null) {
                listener.onPackageSelected(boundPackage);
            }
        }

        void bind(int position) {
            boundPackage = data.get(position - 2);
            textView.setText(boundPackage.getData().getTitle());
            // Case-sensitive comparison with the selected code. The selected tab gets the selected
            // text state and a visible indicator.
            if (selectedGroupCode.equals(boundPackage.getData().getGroupCode())) {
                textView.setSelected(true);
                selectIndicator.setVisibility(View.VISIBLE);
            } else {
                textView.setSelected(false);
                selectIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Fixed row at position 1. It is selected when the group code is the four-letter string null,
     * not a null reference.
     */
    class NoneViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        View selectIndicator;

        NoneViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv);
            selectIndicator = itemView.findViewById(R.id.v_select);
            itemView.setOnClickListener(new NoneClickListener(this));
        }

        void onItemClick(View view) {
            if (listener != null) {
                listener.onNoneClick();
            }
        }

        void bind(int position) {
            if (Objects.equals("null", selectedGroupCode)) {
                textView.setSelected(true);
                selectIndicator.setVisibility(View.VISIBLE);
            } else {
                textView.setSelected(false);
                selectIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    public interface OnFilterSelectListener {

        void onPackageSelected(TemplatePackageUIBean bean);

        void onHeadClick();

        void onNoneClick();
    }
}
