/*
 * Shows a bottom sheet asking to confirm logout, with cancel and confirm buttons. setArguments
 * reads "isPaymentMode" before the view exists, and bindButtons uses it when onCreateView wires
 * the buttons. Before that, onCreateView pins the window to the bottom at full width. show closes
 * any earlier sheet with the same tag, then adds this one, allowing state loss.
 */
package com.weldelix.eeyeful.iap

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.taltalia.myeditor.R

/**
 * Bottom sheet asking to confirm logout. Cancel only dismisses; confirm runs onConfirmClick, then
 * dismisses. A sheet the system restores has no onConfirmClick, so its confirm only dismisses.
 */
class LogoutConfirmDialog(private val onConfirmClick: View.OnClickListener? = null) : DialogFragment() {

    private var rootView: View? = null
    /**
     * Set only from the "isPaymentMode" argument and false when the bundle or the key is missing.
     * When true, the confirm text switches to the blue fill color.
     */
    private var isPaymentMode: Boolean = false

    companion object {

    }

    private fun bindButtons(root: View) {
        root.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
        val btnConfirm: Button = root.findViewById(R.id.btnConfirm)
        if (isPaymentMode) {
            btnConfirm.setTextColor(btnConfirm.context.resources.getColor(R.color.veds_color_fill_blue_50))
        }
        btnConfirm.setOnClickListener {
            // The listener receives the confirm button as its view and runs before the sheet
            // dismisses.
            onConfirmClick?.onClick(it)
            dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.EeyeBottomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Detaches a view kept from an earlier onCreateView, so the new inflate does not leave two
        // layouts stacked.
        rootView?.let {//防止再次进入产生重叠
            val parent: ViewGroup? = it.parent as ViewGroup?
            if (parent != null) {
                parent.removeView(rootView)
            }
        }
        rootView = inflater.inflate(R.layout.eeyeful_logout_confirm_dialog, container, false)
        val metrics = DisplayMetrics()
        var window = dialog?.window
        // With no dialog window the layout is returned with no buttons wired, so neither button
        // responds.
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
            bindButtons(it)
            // A tap on the sheet background outside the buttons also dismisses it.
            it.setOnClickListener {
                dismissAllowingStateLoss()
            }
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        isPaymentMode = args?.getBoolean("isPaymentMode", false) ?: false
    }

    /**
     * Dismisses this instance if it is already added, else any DialogFragment under the same tag.
     * It then commits an add that tolerates state already being saved.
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

}
