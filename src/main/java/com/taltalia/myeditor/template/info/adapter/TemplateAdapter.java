/*
 * List adapter for the installed templates of one category. setDataList fills the rows and hands
 * the same copy to TemplateItemCache, so a position names the same item in both. Each row's delete
 * button sends message 36872, with the row position in arg1, to the handler given through
 * setHandler, whose owner does the deletion.
 */
package com.taltalia.myeditor.template.info.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.sdk.model.editor.TemplateItemData;
import com.taltalia.myeditor.template.data.TemplateItemCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed templates of one category in the template manager: icon, title, scene, intro and
 * a delete button that asks the handler (message 36872, position in arg1) to delete the row. The
 * rows are also handed to TemplateItemCache, so a position picks the same item there.
 */
public class TemplateAdapter extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater inflater;
    private final List<TemplateItemData> items = new ArrayList<TemplateItemData>();
    /**
     * Null until setHandler is called; delete clicks before that are dropped.
     */
    private Handler mHandler;
    private String categoryId;

    public TemplateAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /** Shows these items (null = none). */
    public void setDataList(List<TemplateItemData> list) {
        // The cache receives this copy itself and the adapter takes its elements, so both hold the
        // same order and neither follows later changes to the caller's list.
        List<TemplateItemData> copy = list == null ? new ArrayList<TemplateItemData>() : new ArrayList<TemplateItemData>(list);
        items.clear();
        items.addAll(copy);
        TemplateItemCache.getInstance().setList(copy);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return (position >= 0 && position < items.size()) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated only when there is no recycled row; the looked-up children are kept in a
            // ViewHolder tag, so recycled rows skip findViewById.
            convertView = inflater.inflate(R.layout.template_mgr_item_layout, parent, false);
            holder = new ViewHolder();
            // The layout's inner grid is hidden on inflation, and this adapter never shows it
            // again.
            convertView.findViewById(R.id.gridview).setVisibility(View.GONE);
            holder.titleView = (TextView) convertView.findViewById(R.id.info_list_item_txt_title);
            holder.sceneView = (TextView) convertView.findViewById(R.id.info_list_item_txt_sence);
            holder.introView = (TextView) convertView.findViewById(R.id.info_list_item_txt_intro);
            holder.iconView = (DynamicLoadingImageView) convertView.findViewById(R.id.info_list_item_img_icon);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.img_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TemplateItemData item = (TemplateItemData) getItem(position);
        if (item != null) {
            holder.titleView.setText(item.strTitle);
            holder.sceneView.setText(item.strSceneName);
            // Scene and intro collapse when empty, so a recycled row does not keep space for a
            // previous item's text.
            holder.sceneView.setVisibility(TextUtils.isEmpty(item.strSceneName) ? View.GONE : View.VISIBLE);
            holder.introView.setText(item.strIntro);
            holder.introView.setVisibility(TextUtils.isEmpty(item.strIntro) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(item.strIcon)) {
                ImageLoader.loadImage(item.strIcon, holder.iconView);
            } else {
                // Clearing the icon keeps a recycled row from showing the previous item's image.
                holder.iconView.setImageDrawable(null);
            }
        }
        // The listener is set on every bind, not only at inflation, because a recycled row may now
        // stand for a different position.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandler != null) {
                    // arg1 carries the position, arg2 is 0 and obj is null. The position indexes
                    // the list last passed to setDataList, which is also the list held by
                    // TemplateItemCache.
                    mHandler.sendMessage(mHandler.obtainMessage(36872, position, 0, null));
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        TextView sceneView;
        TextView introView;
        DynamicLoadingImageView iconView;
        ImageView deleteButton;
    }
}
