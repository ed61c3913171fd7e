package com.taltalia.myeditor.module.widget.marquee;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one single-line TextView per data item for a MarqueeView; the item binder fills each
 * view from its item.
 */
public class MarqueeAdapter<T> {

    public interface ItemBinder<T> {
        void bind(TextView itemView, T item);
    }

    private final Context context;
    private final List<T> data = new ArrayList<>();
    private ItemBinder<T> itemBinder;

    public MarqueeAdapter(Context context) {
        this.context = context;
    }

    public void setItemBinder(ItemBinder<T> itemBinder) {
        this.itemBinder = itemBinder;
    }

    public void setData(List<T> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public List<T> getData() {
        return data;
    }

    /** A new view per item, bound by the item binder. */
    public List<TextView> createViews() {
        List<TextView> views = new ArrayList<>();
        for (T item : data) {
            TextView view = new TextView(context);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setGravity(Gravity.CENTER_VERTICAL);
            if (itemBinder != null) {
                itemBinder.bind(view, item);
            }
            views.add(view);
        }
        return views;
    }
}
