/*
 * Grid adapter over the templates packed in a roll. Each cell is a square ImageView showing the
 * template's icon, or its preview when it has no icon url.
 */
package com.taltalia.myeditor.template.info.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.sdk.model.template.RollXytInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The templates packed in a roll, shown as a grid of their icons on the roll detail screen.
 */
public class RollDetailAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * A copy taken at construction, so later changes to the caller's list are not seen; a null
     * list gives an empty grid.
     */
    private final List<RollXytInfo> items = new ArrayList<RollXytInfo>();

    public RollDetailAdapter(Context context, List<RollXytInfo> list) {
        mContext = context;
        if (list != null) {
            items.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null, which getView turns into a cell with no content.
        return (position >= 0 && position < items.size()) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view that is not an ImageView is ignored and a new one is built.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : null;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            // 80 dp converted to pixels: at density 2.0 each cell is 160 by 160 pixels.
            int size = (int) (mContext.getResources().getDisplayMetrics().density * 80);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        RollXytInfo info = (RollXytInfo) getItem(position);
        if (info != null) {
            imageView.setContentDescription(info.mName);
            String url = !TextUtils.isEmpty(info.mXytIconUrl) ? info.mXytIconUrl : info.mXytPreviewUrl;
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.loadImage(url, imageView);
            }
        }
        return imageView;
    }
}
