/*
 * Holds one effect cell and caches its child views by id so rebinding skips repeated findViewById
 * calls.
 */
package com.taltalia.myeditor.editor.effects.fx;

import androidx.recyclerview.widget.RecyclerView;

import android.util.SparseArray;
import android.view.View;

class EffectViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();
    private View convertView;

    EffectViewHolder(View itemView) {
        super(itemView);
        convertView = itemView;
    }

    /**
     * A lookup that finds nothing stores null, so that id is searched again on each call.
     */
    View findViewCached(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public View getConvertView() {
        return convertView;
    }
}
