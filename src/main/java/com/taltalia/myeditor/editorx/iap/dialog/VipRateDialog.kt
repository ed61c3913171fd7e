/*
 * A dialog anchored to the bottom of the screen that asks the user to rate the app in the market.
 * The pay button opens the app's store page and later reports true through resultCallback. The
 * close and remove-effect views report false and log a cancel event. Each click then dismisses the
 * dialog. The host activity must be a LifecycleOwner, because the rate path casts it to one.
 */
package com.taltalia.myeditor.editorx.iap.dialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.taltalia.myeditor.R
import com.taltalia.myeditor.common.behavior.UserBehaviorUtilsV5
import com.taltalia.myeditor.xyui.dialog.BaseDialog

/**
 * eventPrefix starts the "+cancel" and "+rate" event names, and a null prefix becomes the text
 * "null" in the string template.
 */
class VipRateDialog(private val activity: Activity, private val eventPrefix: String?) : BaseDialog(activity) {

    private lateinit var ivClose: ImageView
    private lateinit var tvPayVip: TextView
    private lateinit var tvRemoveEffect: TextView

    var resultCallback: ((Boolean) -> Unit)? = null

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getAnimationStyle(): Int {
        return R.style.XYBottomDialogAnim
    }

    init {
        setRate<VipRateDialog>(1.0f)
    }

    override fun setupListeners() {
        bindClickListener(ivClose)
        bindClickListener(tvPayVip)
        bindClickListener(tvRemoveEffect)
    }

    override fun onViewClicked(v: View) {
        // The check compares identity, so both ivClose and tvRemoveEffect take the decline branch.
        if (v === tvPayVip) {
            openMarketRate()
        } else {
            resultCallback?.invoke(false)
            UserBehaviorUtilsV5.onEventUnlockMaterialRate(activity, "$eventPrefix+cancel", null)
        }
        dismissDialog()
    }

    private fun openMarketRate() {
        // The flag is set only after startActivity. Adding an observer to an already resumed
        // lifecycle delivers ON_RESUME at once, and the flag keeps that first delivery from
        // reporting true before the store is shown.
        var marketOpened = false
        // This throws ClassCastException if the activity does not implement LifecycleOwner.
        val owner = activity as LifecycleOwner
        // Reports the result once the user comes back from the store page.
        owner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                if (marketOpened) {
                    resultCallback?.invoke(true)
                    // The observer removes itself, so true is reported at most once per rate
                    // click.
                    owner.lifecycle.removeObserver(this)
                }
            }
        })
        val uri = Uri.parse("market://details?id=" + activity.packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        activity.startActivity(intent)
        UserBehaviorUtilsV5.onEventUnlockMaterialRate(activity, "$eventPrefix+rate", null)
        marketOpened = true
    }

    override fun getLayoutResource(): Int {
        return R.layout.editorx_dialog_vip_rate
    }

    override fun initView() {
        ivClose = rootView.findViewById(R.id.iv_close)
        tvPayVip = rootView.findViewById(R.id.tv_pay_func)
        tvRemoveEffect = rootView.findViewById(R.id.tv_remove_vip_func)
    }
}
