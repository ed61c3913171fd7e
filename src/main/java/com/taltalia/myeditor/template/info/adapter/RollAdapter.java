/*
 * Shows a list of RollInfo entries, one list-style row each with an icon, title, optional intro
 * and a delete button, while the grid part of the shared layout stays hidden. setRolls or
 * setDataList replaces the list and refreshes; getView creates or reuses a view holder and
 * bindItem fills it. A tap on delete posts a message carrying the row position to the handler
 * given through setHandler.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.sdk.model.template.RollInfo;
import com.taltalia.myeditor.template.widget.GroupHeader;

import java.util.ArrayList;
import java.util.List;

public class RollAdapter extends BaseAdapter {
    /**
     * May become null through setRolls, in which case getCount reports 0.
     */
    private List<RollInfo> rolls = new ArrayList<RollInfo>();

    private Context mContext;
    private LayoutInflater inflater;
    private Handler mHandler;

    public RollAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setRolls(List<RollInfo> templateInfoList) {
        LogUtils.i("GroupGridAdapter", "doNotifyDataSetChanged <--");
        // The caller's list itself is stored, so later changes to it show up at the next refresh.
        this.rolls = templateInfoList;
        notifyDataSetChanged();
        LogUtils.i("GroupGridAdapter", "doNotifyDataSetChanged -->");
    }

    /** Same as setRolls (the name the template manager uses). */
    public void setDataList(List<RollInfo> list) {
        setRolls(list);
    }

    @Override
    public int getCount() {
        return null != rolls ? rolls.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Called only for positions below getCount.
        return rolls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RollViewHolder viewHolder;
        // A recycled view is expected to carry the RollViewHolder set below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_mgr_item_layout, null);
            viewHolder = new RollViewHolder();
            viewHolder.header = (GroupHeader) convertView.findViewById(R.id.clip_title);
            // The header keeps the handler present at creation; setHandler must come before the
            // first rows are drawn.
            viewHolder.header.setHandler(mHandler);
            viewHolder.gridLayout = (LinearLayout) convertView.findViewById(R.id.gridview);
            viewHolder.layout01 = (RelativeLayout) convertView.findViewById(R.id.clip_layout01);
            viewHolder.layout02 = (RelativeLayout) convertView.findViewById(R.id.clip_layout02);

            viewHolder.topLayout = (ImageView) convertView.findViewById(R.id.top_layout);
            viewHolder.bottomLayout = (ImageView) convertView.findViewById(R.id.bottom_layout);

            viewHolder.listLayout = (RelativeLayout) convertView.findViewById(R.id.listiew);
            viewHolder.itemLayout = (RelativeLayout) viewHolder.listLayout.findViewById(R.id.item_layout);

            viewHolder.titleView = (TextView) viewHolder.listLayout.findViewById(R.id.info_list_item_txt_title);
            viewHolder.deleteButton = (ImageView ) viewHolder.listLayout.findViewById(R.id.img_delete);
            viewHolder.iconView = (DynamicLoadingImageView) viewHolder.listLayout.findViewById(R.id.info_list_item_img_icon);
            viewHolder.senceView = (TextView) viewHolder.listLayout.findViewById(R.id.info_list_item_txt_sence);
            viewHolder.introView = (TextView) viewHolder.listLayout.findViewById(R.id.info_list_item_txt_intro);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RollViewHolder) convertView.getTag();
        }

        // Set on every bind, since only the list part of the shared layout is used.
        viewHolder.gridLayout.setVisibility(View.GONE);
        viewHolder.listLayout.setVisibility(View.VISIBLE);
        bindItem(viewHolder, position);
        return convertView;
    }

    /**
     * A null entry leaves the row's previous icon and text, but the delete listener is still
     * replaced.
     */
    private void bindItem(RollViewHolder viewHolder, final int position) {
        final RollInfo item = (RollInfo ) getItem(position);
        if (null != item) {
            if (!TextUtils.isEmpty(item.strIcon)) {
                ImageLoader.loadImage(item.strIcon, viewHolder.iconView);
            } else {
                // Clears the icon so that a recycled row does not keep the previous image.
                viewHolder.iconView.setImageDrawable(null);
            }
            String title = item.strTitle;
            viewHolder.titleView.setText(title);

            if (!TextUtils.isEmpty(item.strIntro)) {
                viewHolder.introView.setVisibility(View.VISIBLE);
                viewHolder.introView.setText(item.strIntro);
            } else {
                // An empty intro hides its view rather than showing blank space.
                viewHolder.introView.setVisibility(View.GONE);
            }
        }
        // Replaced on every bind so that it carries the current position; mHandler is read at
        // click time, so the handler current when the tap happens is the one used.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the handler to delete the item at this position
                mHandler.sendMessage(mHandler.obtainMessage(36872,
                        position, 0, null));
            }
        });
    }

    /**
     * Bind works without it, but a delete tap needs a handler to be set.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Only the icon, title, intro and delete views are bound; the other fields are looked up but
     * not filled here.
     */
    class RollViewHolder {
        ImageView topLayout;
        ImageView bottomLayout;

        GroupHeader header;
        LinearLayout gridLayout;
        RelativeLayout layout01;
        RelativeLayout layout02;

        RelativeLayout listLayout;

        RelativeLayout itemLayout;

        DynamicLoadingImageView iconView;
        TextView titleView;
        TextView senceView;
        TextView introView;
        ImageView deleteButton;

    }
}
