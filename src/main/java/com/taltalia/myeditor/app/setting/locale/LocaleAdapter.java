/*
 * Holds its own copy of the language list and one selected index; a row tap stores that row's
 * position and redraws every row, so only the matching row shows its check mark.
 */
package com.taltalia.myeditor.app.setting.locale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.router.setting.LocaleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The language list: one row per language, a tap selects it (one selected at a time).
 */
public class LocaleAdapter extends RecyclerView.Adapter<LocaleAdapter.Holder> {

    private final Context context;
    private final List<LocaleModel> data = new ArrayList<>();
    /**
     * -1 means no row is selected, so no check mark is visible until setSelectedPosition or a tap
     * sets one.
     */
    private int selectedPosition = -1;

    public LocaleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list don't
     * show here; null leaves the list empty.
     */
    public void setData(List<LocaleModel> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * All rows are redrawn because both the old and the new selected row must change their check
     * mark.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_setting_locale, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LocaleModel model = data.get(position);
        holder.name.setText(model.name);
        holder.check.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        // The position is read when the tap happens, not when the row was bound, so a row that
        // moved since then selects its current index; a detached holder yields -1, which clears
        // the selection.
        holder.itemView.setOnClickListener(v -> setSelectedPosition(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView check;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.locale_item_name);
            check = itemView.findViewById(R.id.locale_item_check);
        }
    }
}
