/*
 * Decides whether a set of templates may be used and reports true or false through a callback on
 * the main thread. checkPayment and checkExportPayment both launch on the shared scope and end in
 * isPay. The export variant first keeps only the file's templates whose filepath is in the given
 * list. isPay opens the cart screen only when the unowned filter yields true, and counts RESULT_OK
 * as paid. savePurchaseInfo merges templates into the same kind of file.
 */
package com.weldelix.gallery.eeyeful.purchase

import androidx.fragment.app.FragmentActivity
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.taltalia.myeditor.R
import com.weldelix.eeyeful.RxActivityResult
import com.weldelix.eeyeful.iap.EeyefulCartAct
import com.weldelix.eeyeful.template.model.EeyeFulTempInfo
import com.weldelix.gallery.eeyeful.domain.EeyefulTempFileStore
import com.weldelix.gallery.util.GalleryUtils
import com.weldelix.gallery.util.ToastUtils2
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

/** Paid template payment verification handler. */
object EyefulPurchaseCheck {

    /**
     * Shared by every launch here, so work starts on the main dispatcher, where the toast and the
     * activity launch can run.
     */
    private val scope: CoroutineScope = MainScope()

    interface PayCheckCallback {
        fun onPaymentChecked(isPaid: Boolean)
    }

    private fun showNoNetworkTip(context: Context) {
        // The toast appears only when offline, so a cancelled cart with a live connection reports
        // false without any message.
        if (!GalleryUtils.isNetworkConnected(context)) {
            ToastUtils2.showToast(
                context,
                context.resources.getString(R.string.xy_gallery_no_network_tip),
            )
        }
    }

    suspend fun isPay(
        activity: FragmentActivity,
        infoList: List<EeyeFulTempInfo>,
        payCheckResult: PayCheckCallback,
    ) {
        try {
            // An empty list has nothing to buy, so it counts as paid.
            if (infoList.isEmpty()) {
                onPayResult(payCheckResult, true)
                return
            }
            val isUnlocked = EeyefulCartAct.companion.filterUnowned(infoList).await()
            // A false result counts as paid and no cart is shown; only true goes on to the
            // purchase screen.
            if (!isUnlocked) {
                onPayResult(payCheckResult, true)
                return
            }

            val resultCode = RxActivityResult.from(activity).launch()
                .withIntent(Intent(activity, EeyefulCartAct::class.java).apply {
                    // The whole input list is sent under "skuList", copied into an ArrayList
                    // because the extra requires one.
                    putParcelableArrayListExtra("skuList", ArrayList(infoList))
                })
                .asSingle()
                .map { it.resultCode }
                .await()
            // Any other code, such as RESULT_CANCELED after pressing back, reports false.
            if (resultCode == Activity.RESULT_OK) {
                onPayResult(payCheckResult, true)
            } else {
                showNoNetworkTip(activity)
                onPayResult(payCheckResult, false)
            }
        } catch (e: Exception) {
            // A failed filter or launch counts as unpaid.
            showNoNetworkTip(activity)
            onPayResult(payCheckResult, false)
        }
    }

    // Delivers the result on the main dispatcher
    private suspend fun onPayResult(callback: PayCheckCallback, isPaid: Boolean) {
        withContext(Dispatchers.Main) { callback.onPaymentChecked(isPaid) }
    }

    /** Check payment for template list. */
    fun checkPayment(
        activity: FragmentActivity,
        infoList: List<EeyeFulTempInfo>,
        payCheckResult: PayCheckCallback,
    ) {
        scope.launch {
            isPay(activity, infoList, payCheckResult)
        }
    }

    /** Check payment before export. */
    fun checkExportPayment(
        activity: FragmentActivity,
        path: String,
        filepathList: List<String>,
        payCheckResult: PayCheckCallback,
    ) {
        scope.launch {
            val file = File(path)
            // With no stored file, the check passes without calling isPay.
            if (!file.exists()) {
                onPayResult(payCheckResult, true)
            } else {
                val relativeList = EeyefulTempFileStore.readTemplates(file).await()
                // If the file holds filepaths a, b and c and filepathList is [b, x], only b's
                // template is checked. With no matches, isPay gets an empty list and reports paid.
                val pathList = relativeList.filter { info ->
                    filepathList.contains(info.filepath)
                }
                isPay(activity, pathList, payCheckResult)
            }
        }
    }

    /** Persist purchased templates to the file at the given path. */
    fun savePurchaseInfo(infoList: List<EeyeFulTempInfo>, path: String) {
        scope.launch {
            try {
                val file = File(path)
                if (!file.exists()) {
                    // The first write stores infoList as given, without removing duplicates inside
                    // it.
                    EeyefulTempFileStore.writeTemplates(infoList, file).await()
                    return@launch
                }

                val relativeList = EeyefulTempFileStore.readTemplates(file).await().toMutableList()
                for (info in infoList) {
                    // Matching uses EeyeFulTempInfo equality. Existing entries keep their order,
                    // and new ones are appended.
                    if (!relativeList.contains(info)) {
                        relativeList.add(info)
                    }
                }
                EeyefulTempFileStore.writeTemplates(relativeList, file).await()
            } catch (e: Exception) {
                // Failures are only printed, and no caller is told.
                e.printStackTrace()
            }
        }
    }

}
