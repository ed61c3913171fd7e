/*
 * On dismiss, reports a close of the unsubscribe dialog unless the shared flag's first element
 * shows that the go-cancel button was pressed.
 */
package com.taltalia.myeditor.module.iap.business.home

import com.taltalia.myeditor.module.iap.business.report.SubscriptionReporter
import com.taltalia.myeditor.xyui.dialog.XYBottomDialog

internal class UnsubscribeDismissListener(private val confirmed: BooleanArray) : XYBottomDialog.DismissListener {

    override fun onDismiss() {
        if (!confirmed[0]) {
            SubscriptionReporter.reportUnsubscribeDialog("close")
        }
    }
}
