/*
 * Shows a bottom payment sheet with the price in coins, the current coin balance and a pay button.
 * setArguments stores the price from "keyCoin", where a missing key gives 0 and a null bundle
 * gives null. onCreateView pins the window to the bottom at full width and fills the texts. A pay
 * tap goes to the listener from setListener, and show closes any earlier sheet with the same tag
 * before adding this one.
 */
package com.weldelix.eeyeful.iap

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.taltalia.myeditor.R
import com.weldelix.eeyeful.iap.coin.CoinPayment

/**
 * The pay button does not dismiss the sheet, and the background has no tap handler. Closing after
 * payment is left to the caller or to an outside tap.
 */
class PayWithBalanceDialog : DialogFragment() {

        private var rootView: View? = null
    /**
     * Total coin.
     */
    private var coinCount: Long? = null
    /**
     * Kept only in memory, so a sheet the system recreates has no listener and its pay button does
     * nothing.
     */
    private var listener: View.OnClickListener? = null

    companion object {

    }

    private fun bindViews(root: View, coinCount: Long?) {
        val subtotal: AppCompatTextView = root.findViewById(R.id.tvSubtotal)
        val balance: AppCompatTextView = root.findViewById(R.id.tvBalance)
        // A null price sets null text, which leaves the subtotal blank.
        subtotal.text = coinCount?.toString()
        // The balance is read once, at bind time, and is not refreshed while the sheet is open.
        balance.text = CoinPayment.companion.instance.coinTotal.coins.toString()
        val btnPay: AppCompatTextView = root.findViewById(R.id.btnPay)
        btnPay.setOnClickListener {
            // The listener is read at tap time, so setListener may be called at any point before
            // the tap.
            listener?.onClick(it)
        }
    }

    fun setListener(listener: View.OnClickListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.EeyeBottomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView?.let {//防止再次进入产生重叠
            val parent: ViewGroup? = it.parent as ViewGroup?
            if (parent != null) {
                parent.removeView(rootView)
            }
        }
        rootView = inflater.inflate(R.layout.eeyeful_pay_with_balance_dialog, container, false)
        val metrics = DisplayMetrics()
        var window = dialog?.window
        // Without a dialog window the layout is returned with empty texts and no pay handler.
        if (null == window) return rootView
        val windowManager = window.windowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        var lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
        dialog?.setCanceledOnTouchOutside(true)

        rootView?.let {
            bindViews(it, coinCount)
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        coinCount = args?.getLong("keyCoin")
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (isAdded) {
            dismissAllowingStateLoss()
        } else {
            if (manager.findFragmentByTag(tag) is DialogFragment) {
                val fragment: DialogFragment = manager.findFragmentByTag(tag) as DialogFragment
                fragment.dismissAllowingStateLoss()
            }
        }
        val fragmentTransaction: FragmentTransaction = manager.beginTransaction()
        fragmentTransaction.add(this, tag)
        fragmentTransaction.commitAllowingStateLoss()
    }

}
