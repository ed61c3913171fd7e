package com.taltalia.myeditor.module.iap.business;

import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.vivaiap.payment.PayResult;

/**
 * The legacy VIP entry (VipActivityLauncher opens it while legacy mode is set): the membership
 * page, with a purchase result handler for PayResultCallback. A successful purchase reloads goods
 * and purchases so the page follows the new state; a failed or cancelled one only is reported.
 */
public class VipRenewActivity extends VipMembershipActivity {

    final void handlePayResult(PayResult payResult, String goodsId) {
        IapStatistics.reportPayResult(payResult);
        if (payResult != null && payResult.isSuccess()) {
            IapManager3.getInstance().restoreGoodsAndPurchaseInfo();
        }
    }
}
