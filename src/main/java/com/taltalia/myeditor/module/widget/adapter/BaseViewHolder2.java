/*
 * Row holder that inflates the given layout without attaching it to the parent, and caches child
 * views by id so repeated getView calls skip findViewById.
 */
package com.taltalia.myeditor.module.widget.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder2 extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder2(Context context,ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public <T extends View> T getView(int viewId) {
        // A null result is stored too, but since get returns null for it, that id is searched
        // again on the next call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the view's actual class.
        return (T) view;
    }
}
