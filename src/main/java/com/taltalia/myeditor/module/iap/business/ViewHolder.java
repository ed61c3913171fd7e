/*
 * Recycler view holder whose getView caches child views by id, so findViewById runs only once for
 * each id that is found. Ids that are not found are stored as null and searched again on every
 * call.
 */
package com.taltalia.myeditor.module.iap.business;

import androidx.recyclerview.widget.RecyclerView;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {
    View convertView;
    private SparseArray<View> views = new SparseArray<View>();

    public ViewHolder(View itemView) {
        super(itemView);
        this.convertView = itemView;
    }


    View getView(int id) {
        View view = views.get(id);
        if (view == null) {

            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
