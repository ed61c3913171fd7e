/*
 * Configures the VIP popup shown when restoring a purchase fails. Title, description and button
 * labels come from string resources, and the title and description views are left as they are. The
 * primary button opens the system sync settings and the secondary one hands off to
 * IapManager2.startFeedback. Each logs a Restore_Failed_Dialog_Click event with its own label.
 * canPurchase is always true and no detail items are supplied.
 */
package com.taltalia.myeditor.module.iap.business.vip.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;

import java.util.List;

class RestoreFailedDialog implements VipDialogConfig {

    @Override
    public String getTitle() {
        return IapManager2.getInstance().getContext().getString(
            R.string.xiaoying_str_vip_popup_restore_fail_title);
    }

    /**
     * Left empty, so the title view keeps whatever styling it already has.
     */
    @Override
    public void styleTitle(TextView titleView) {
        // Use default style
    }

    @Override
    public void styleDescription(TextView descpView) {
        // Use default style
    }

    @Override
    public boolean styleFirstButton(TextView primaryView) {
        // Only visibility and text are set, so size, color and background stay as the view already
        // has them; the same holds for the secondary button.
        primaryView.setVisibility(View.VISIBLE);
        primaryView.setText(R.string.xiaoying_str_vip_popup_relogin);
        return true;
    }

    @Override
    public boolean styleSecondButton(TextView secondaryView) {
        secondaryView.setVisibility(View.VISIBLE);
        secondaryView.setText(R.string.xiaoying_str_com_invite_community_contact_us);
        return true;
    }

    @Override
    public String getDescription() {
        String description = IapManager2.getInstance().getContext().getString(
            R.string.xiaoying_str_vip_popup_restore_fail_desc_android);
        return description;
    }

    @Override
    public void onPrimaryClick(Activity activity) {
        // startActivity throws ActivityNotFoundException when no activity handles the
        // sync-settings action; catching it keeps the tap from crashing, and the event below is
        // recorded either way.
        try {
            activity.startActivity(new Intent("android.settings.SYNC_SETTINGS"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        IapStatistics.recordEvent("Restore_Failed_Dialog_Click",
            "tap reblind");
    }

    @Override
    public void onSecondaryClick(Activity activity) {
        IapManager2.getInstance().startFeedback(activity, -1);
        IapStatistics.recordEvent("Restore_Failed_Dialog_Click",
            "contact us");
    }

    @Override
    public boolean canPurchase() {
        return true;
    }

    @Override
    public int getLayoutType() {
        return 0;
    }

    @Override
    public List<String> getDetailItems() {
        return null;
    }

    @Override
    public void onDialogShown() {
        // ignore
    }

    @Override
    public int getBackgroundResId() {
        return R.drawable.iap_vip_bg_home_dialog_restore_fail;
    }

    @Override
    public float getHeightRatio() {
        return 3.18F;
    }
}
