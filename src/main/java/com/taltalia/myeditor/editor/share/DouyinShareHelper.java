/*
 * Builds the Douyin share dialog and puts watermark removal behind VIP rights. The keep-watermark
 * button runs the caller's second listener directly. The remove-watermark button goes through
 * DouyinShareClickListener to onDouyinConfirm, which runs the caller's first listener and hides
 * the dialog only when hasWatermarkRemoval is true; otherwise it opens the VIP page.
 */
package com.taltalia.myeditor.editor.share;

import androidx.fragment.app.FragmentActivity;

import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;

public class DouyinShareHelper {

    /**
     * Read once when the class is first loaded, so later config changes are not seen through this
     * field.
     */
    public static final boolean watermarkEnabled = AppConfig.getInstance().isWatermarkEnabled();

    public static void showDouyinShareDialog(FragmentActivity fragmentActivity, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        WatermarkCheckDialog dialog = new WatermarkCheckDialog(fragmentActivity)
                .setDialogTitle(fragmentActivity.getString(R.string.xiaoying_str_share_douyin_subtitle))
                .setMainButtonText(fragmentActivity.getString(R.string.xiaoying_str_share_douyin_remove_watermark))
                .setSubButtonText(fragmentActivity.getString(R.string.xiaoying_str_share_douyin_stay_watermark))
                .setSubClickListener(onClickListener2);
        // Set after the builder chain because the listener needs the finished dialog so it can
        // hide it on success.
        dialog.setMainClickListener(new DouyinShareClickListener(onClickListener, dialog, fragmentActivity));
        dialog.show();
    }

    static void onDouyinConfirm(View.OnClickListener onClickListener, WatermarkCheckDialog dialog, FragmentActivity fragmentActivity, View view) {
        if (hasWatermarkRemoval()) {
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
            dialog.hide();
            return;
        }
        // The dialog is not hidden on this path, so it stays up while the VIP page opens.
        IapManager3.getInstance().launchVipPage(fragmentActivity, "", null, "douyin_share", -1);
    }

    public static boolean hasWatermarkRemoval() {
        // True if the user is VIP, or if the cached VIP functions report isTypeThree for the
        // watermark product id.
        return IapServiceHolder.getAssetsService().isVip() || VipFuncCache.isTypeThree(IapProductType.WATER_MARK.getId());
    }

    /**
     * True when the shared Douyin/TikTok video keeps its watermark, that is when the user has no
     * watermark-removal right (see hasWatermarkRemoval). The VIP gate is not bypassed here.
     */
    public static boolean isKeepWatermark() {
        return !hasWatermarkRemoval();
    }
}
