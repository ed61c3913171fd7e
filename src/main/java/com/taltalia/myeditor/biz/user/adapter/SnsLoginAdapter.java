/*
 * RecyclerView adapter that shows one icon per configured SNS login option, with no header or
 * footer items. Items come from the inherited mList. Binding picks a drawable by the item's SNS
 * code and wires the icon's click to the inherited listener, passing the item position.
 */
package com.taltalia.myeditor.biz.user.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.recycler.adapter.BaseRecyclerAdapter;
import com.taltalia.myeditor.common.SnsConfigMgr;

public class SnsLoginAdapter extends BaseRecyclerAdapter<SnsConfigMgr.SnsItemInfo> {
    private Context mContext;

    class SnsViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public SnsViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.login_dialog_sns_item);
        }
    }

    public SnsLoginAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Header and footer are both reported as unsupported. This pairs with the null-returning
     * view-holder factories and empty bind methods below.
     */
    public boolean isSupportHeaderItem() {
        return false;
    }

    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public boolean isSupportFooterItem() {
        return false;
    }

    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView adds the item view itself, while
        // layout params still come from parent.
        return new SnsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.user_dialog_login_sns_grid_item, parent, false));
    }

    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SnsViewHolder snsViewHolder = (SnsViewHolder) holder;
        // Indexes mList directly, so position must fall within the list currently bound to the
        // adapter.
        SnsConfigMgr.SnsItemInfo item = this.mList.get(position);
        // Pick the login icon for the SNS code; unknown codes get -1
        int resId = -1;
        // Codes are compared one by one, and each known code selects exactly one drawable. For
        // example, 28 selects the fb icon and 38 selects the line icon.
        if (item.mSnsCode == 28) {
            resId = R.drawable.user_dialog_login_fb_icon;
        } else if (item.mSnsCode == 25) {
            resId = R.drawable.user_dialog_login_google_icon;
        } else if (item.mSnsCode == 31) {
            resId = R.drawable.user_dialog_login_ins_icon;
        } else if (item.mSnsCode == 38) {
            resId = R.drawable.user_dialog_login_line_icon;
        } else if (item.mSnsCode == 3) {
            resId = R.drawable.user_dialog_login_phone_icon;
        } else if (item.mSnsCode == 29) {
            resId = R.drawable.user_dialog_login_twitter_icon;
        }
        snsViewHolder.icon.setImageResource(resId);
        // The listener is read at click time, not bind time, so a listener set after binding is
        // still used. The position reported is the one captured when the item was bound.
        snsViewHolder.icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SnsLoginAdapter.this.mListener != null) {
                    SnsLoginAdapter.this.mListener.onItemClicked(position);
                }
            }
        });
    }
}
