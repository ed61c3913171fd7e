/*
 * Updates the membership header from each ItemHeader that the view model emits: the badge goes on
 * the name view, whose selected state follows isVip, and the subtitle goes on the description
 * view. On builds where isVersionCode8Series and FeatureConfig.isGuideEnabled are both true, a
 * logged-out user sees a login prompt instead of the subtitle. A logged-in user instead gets a
 * visible activity entry that opens a paid page when clicked.
 */
package com.taltalia.myeditor.module.iap.business;

import androidx.lifecycle.Observer;

import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.config.FeatureConfig;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.business.product.ItemHeader;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.galtafen.framework.VersionInfo;

class UserInfoObserver implements Observer<ItemHeader> {
    final VipMembershipActivity outerActivity;
    final TextView userNameView;
    final TextView userDescView;
    final TextView activity_entry;

    UserInfoObserver(VipMembershipActivity outerClass, TextView userName, TextView userDesc, TextView activityEntry) {
        this.outerActivity = outerClass;
        this.userNameView = userName;
        this.userDescView = userDesc;
        this.activity_entry = activityEntry;
    }

    /**
     * Forwards to IapManager2.launchPaidPage with the outer activity, a fixed address and the
     * given string; the clicked View is not used.
     */
    final void openActivityUrl(String url, View v) {
        IapManager2.getInstance().launchPaidPage(this.outerActivity,
                "https://promo.example/4akNM", url);
    }

    @Override
    public void onChanged(ItemHeader o) {
        this.bindActivityEntry(o);
    }

    public void bindActivityEntry(ItemHeader item) {
        // A null emission returns early, so the views keep whatever they showed before.
        if (item == null) return;
        this.userNameView.setText(item.getBadge());
        this.userNameView.setSelected(item.isVip());
        this.userDescView.setText(item.getSubtitle());
        // Runs after the subtitle is set, so the logged-out prompt overwrites it; the entry view
        // may be absent from the layout, so it is touched only when non-null.
        if (VersionInfo.getInstance().isVersionCode8Series() && FeatureConfig.isGuideEnabled()) {
            if (!UserServiceProxy.isLogin()) {
                this.userDescView.setText(R.string.xiaoying_str_iap_domestic_activity_entry_no_login);
            } else if (this.activity_entry != null) {
                this.activity_entry.setVisibility(View.VISIBLE);
                String text = this.outerActivity.getString(R.string.xiaoying_str_iap_domestic_activity_entry_login);
                this.activity_entry.setText(text);
                // Captures the already resolved string, so each rebind replaces the previous click
                // listener with one holding the current text.
                this.activity_entry.setOnClickListener(v -> openActivityUrl(text, v));
            }
        }

    }
}
