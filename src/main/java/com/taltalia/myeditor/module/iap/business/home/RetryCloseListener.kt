/*
 * Reports a close of the payment-failed dialog with its goods id, but only if the shared flag's
 * first element is still true on hide.
 */
package com.taltalia.myeditor.module.iap.business.home

import com.taltalia.myeditor.module.iap.business.report.SubscriptionReporter
import com.taltalia.myeditor.xyui.dialog.BaseDialog

internal class RetryCloseListener(
    private val confirmed: BooleanArray,
    private val goodsId: String
) : BaseDialog.HideListener {

    override fun hide() {
        if (confirmed[0]) {
            SubscriptionReporter.reportPayFailedDialog("Close", goodsId)
        }
    }
}
