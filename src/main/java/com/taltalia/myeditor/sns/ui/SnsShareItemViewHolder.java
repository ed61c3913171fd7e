/*
 * Binds one share target to a list cell, preferring a logo URL and name carried on the item and
 * falling back to ShareSnsInfoMgr's code-based icon and name when those are empty.
 */
package com.taltalia.myeditor.sns.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.mobile.component.utils.image.ImageLoader2;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.SnsConfigMgr;
import com.taltalia.myeditor.sns.share.ShareSnsInfoMgr;

class SnsShareItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Package-visible so that SnsShareListView's adapter can start the first-item animation on
     * this icon.
     */
    ImageView imgIcon;
    private TextView tvName;

    SnsShareItemViewHolder(View itemView) {
        super(itemView);
        imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
    }

    void setSnsInfo(SnsConfigMgr.SnsItemInfo itemInfo) {
        if (itemInfo == null) {
            return;
        }

        // The logo and the name fall back independently, so a cell can show a remote logo with a
        // code-derived name, or the reverse.
        if (!TextUtils.isEmpty(itemInfo.mSnsLogo)) {
            ImageLoader2.loadUrl(itemInfo.mSnsLogo, imgIcon);
        } else {
            imgIcon.setImageResource(ShareSnsInfoMgr.getSnsResId(itemInfo.mSnsCode));
        }

        if (!TextUtils.isEmpty(itemInfo.mSnsName)) {
            tvName.setText(itemInfo.mSnsName);
        } else {
            tvName.setText(ShareSnsInfoMgr.getSnsName(itemInfo.mSnsCode));
        }
    }

}
