/*
 * Contract that a VIP popup uses to get its texts, view styling, button actions, purchase gate,
 * layout type, detail items, background and height ratio; PurchaseDialogConfig and
 * RestoreFailedDialog implement it.
 */
package com.taltalia.myeditor.module.iap.business.vip.dialog;

import android.app.Activity;
import android.widget.TextView;

import java.util.List;

interface VipDialogConfig {

    String getDescription();

    String getTitle();

    void styleTitle(TextView titleView);

    void styleDescription(TextView descpView);

    boolean styleFirstButton(TextView primaryView);

    boolean styleSecondButton(TextView secondaryView);

    void onPrimaryClick(Activity activity);

    void onSecondaryClick(Activity activity);

    boolean canPurchase();

    int getLayoutType();

    List<String> getDetailItems();

    void onDialogShown();

    public int getBackgroundResId();

    float getHeightRatio();
}
