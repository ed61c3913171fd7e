/*
 * Shows the account menu sheet and keeps its coin row current. setArguments stores the starting
 * balance, and onCreateView pins the window to the bottom at full width before binding the three
 * rows. Binding the coin row also starts a login refresh on the io scheduler. Its result reaches
 * CoinTextObserver on the main thread, which rewrites the number from CoinPayment. onDestroyView
 * disposes that request, and show closes any earlier sheet with the same tag before adding this
 * one.
 */
package com.weldelix.eeyeful.iap

import androidx.appcompat.widget.AppCompatImageView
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
import com.weldelix.eeyeful.login.LoginManager
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Bottom-anchored sheet with three rows: coin balance, privacy agreement and logout. Each row
 * calls its DialogListener method first, then dismisses the sheet. A sheet the system restores
 * has no listener, so its rows only dismiss it.
 */
class AccountCoinDialog(private val dialogListener: DialogListener? = null) : DialogFragment() {

    private var rootView: View? = null
    /**
     * Total coin.
     */
    private var coinCount: Long? = null

    /**
     * Set by doOnSubscribe before the refresh runs, so onDestroyView can cancel a request still in
     * flight.
     */
    private var coinDisposable: Disposable? = null

    companion object {

    }

    /**
     * The initial count decides visibility. Null hides both the icon and the number, while any
     * value, 0 included, shows them (120 shows "120"). The refresh below only overwrites the
     * number and never changes visibility.
     */
    private fun bindCoinItem(root: View, coinCount: Long?) {
        val coinItem: View = root.findViewById(R.id.viewAccountCoin)
        val tvTitle: AppCompatTextView = coinItem.findViewById(R.id.tvTitle)
        tvTitle.text = activity?.getString(R.string.xy_eeyeful_purchase_coin)
        val tvContent: AppCompatTextView = coinItem.findViewById(R.id.tvContent)
        val ivContent: AppCompatImageView = coinItem.findViewById(R.id.ivContent)
        if (coinCount == null) {
            ivContent.visibility = View.GONE
            tvContent.visibility = View.GONE
        } else {
            ivContent.visibility = View.VISIBLE
            tvContent.visibility = View.VISIBLE
            tvContent.text = coinCount.toString()
        }

        //更新coin
        LoginManager.INSTANCE.refreshLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { coinDisposable = it }
                .subscribe(CoinTextObserver(tvContent))
        coinItem.setOnClickListener {
            dialogListener?.onCoinPurchase()
            dismissAllowingStateLoss()
        }
    }

    private fun bindAgreementItem(root: View) {
        val agreementItem: View = root.findViewById(R.id.viewAgreement)
        val tvTitle: AppCompatTextView = agreementItem.findViewById(R.id.tvTitle)
        tvTitle.text = activity?.getString(R.string.xy_eeyeful_privacy_agreement)
        agreementItem.setOnClickListener {
            dialogListener?.onPrivacyAgreement()
            dismissAllowingStateLoss()
        }
    }

    private fun bindLoginoutItem(root: View) {
        val loginoutItem: View = root.findViewById(R.id.viewLoginout)
        val tvTitle: AppCompatTextView = loginoutItem.findViewById(R.id.tvTitle)
        tvTitle.text = activity?.getString(R.string.xy_eeyeful_login_out)
        loginoutItem.setOnClickListener {
            dialogListener?.onLogout()
            dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.EeyeBottomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Detaches a view left over from an earlier onCreateView, so the old layout is not stacked
        // under the new one.
        rootView?.let {//防止再次进入产生重叠
            val parent: ViewGroup? = it.parent as ViewGroup?
            if (parent != null) {
                parent.removeView(rootView)
            }
        }
        rootView = inflater.inflate(R.layout.eeyeful_account_coin_dialog, container, false)
        val metrics = DisplayMetrics()
        var window = dialog?.window
        // Without a dialog window the layout is returned unbound: no titles, click handlers or
        // coin refresh.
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
            bindCoinItem(it, coinCount)
            bindAgreementItem(it)
            bindLoginoutItem(it)
            // A tap on the sheet background outside the rows also dismisses it.
            it.setOnClickListener {
                dismissAllowingStateLoss()
            }
        }

        return rootView
    }

    /**
     * Disposing before super stops a late refresh result from writing into the text view of a
     * destroyed layout.
     */
    override fun onDestroyView() {
        coinDisposable?.dispose()
        coinDisposable = null
        super.onDestroyView()
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        coinCount = args?.getLong("keyCoin")
    }

    /**
     * Dismisses this instance if it is already added; otherwise dismisses any DialogFragment under
     * the same tag. It then adds this sheet, and commitAllowingStateLoss lets the add go through
     * even after the host has saved its state.
     */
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

    /**
     * Uses the refresh result only as a trigger, since the number comes from CoinPayment. An error
     * leaves the text unchanged.
     */
    class CoinTextObserver(private val coinText: AppCompatTextView) : SingleObserver<Any> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onError(e: Throwable) {

        }

        /**
         * The cast assumes refreshLogin emits a Boolean; any other type throws ClassCastException
         * here.
         */
        override fun onSuccess(t: Any) {
            updateCoinText(t as Boolean)
        }

        /**
         * Shows the current coin balance.
         */
        fun updateCoinText(success: Boolean) {
            coinText.text = CoinPayment.companion.instance.coinTotal.coins.toString()
        }
    }

    /**
     * Implemented by the host. Each method runs on the main thread from a row click, just before
     * the sheet dismisses.
     */
    interface DialogListener {
        fun onCoinPurchase()
        fun onPrivacyAgreement()
        fun onLogout()
    }

}
