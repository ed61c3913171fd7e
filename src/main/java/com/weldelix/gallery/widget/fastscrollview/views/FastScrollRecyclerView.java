package com.weldelix.gallery.widget.fastscrollview.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose adapter can name the section of each position (the media grid names the
 * date of each item), so a fast-scroll bubble can show it. getSectionNameAt asks the adapter.
 */
public class FastScrollRecyclerView extends RecyclerView {

    /** An adapter that names the section of a position. */
    public interface SectionedAdapter {
        String getSectionName(int position);
    }

    public FastScrollRecyclerView(Context context) {
        super(context);
    }

    public FastScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FastScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The section name at the position, or null when the adapter does not name sections. */
    public String getSectionNameAt(int position) {
        Adapter adapter = getAdapter();
        if (adapter instanceof SectionedAdapter && position >= 0 && position < adapter.getItemCount()) {
            return ((SectionedAdapter) adapter).getSectionName(position);
        }
        return null;
    }
}
