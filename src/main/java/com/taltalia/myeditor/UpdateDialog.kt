/*
 * Shows an app update prompt built from an AppUpdateInfo, with a version label, one text row per
 * description entry, an update button and a close icon. Back and outside taps never cancel it. For
 * a forced update the close icon is also hidden and disabled, so the update button is the only
 * action. Tapping update logs an analytics event and starts the update, but does not dismiss the
 * dialog.
 */
package com.taltalia.myeditor

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaldeno.support.ktx.inflateLayout
import com.taltalia.myeditor.support.AnalyticsLogger
import com.galtafen.framework.service.AppUpdateInfo
import com.galtafen.framework.support.template.AppUpdateSupport

/**
 * Description: 版本更新提示
 */
class UpdateDialog(context: Context, appUpdateInfoVO: AppUpdateInfo) : AppCompatDialog(context) {

    init {
        setContentView(R.layout.home_update_dialog)
        setCancelable(false)
        val ivClose = findViewById<ImageView>(R.id.iv_close)!!

        if (appUpdateInfoVO.isForceUpdate) {
            ivClose.isEnabled = false
            ivClose.visibility = View.GONE
        }

        val tvVersion = findViewById<TextView>(R.id.tv_version)!!
        val llContent = findViewById<LinearLayout>(R.id.ll_content)!!
        val tvUpdateNow = findViewById<TextView>(R.id.tv_update_now)!!
        tvVersion.text = "v${appUpdateInfoVO.versionInfo}"
        // Each description entry inflates its own row with surrounding whitespace trimmed, so ["
        // Fix bugs ", "New UI"] gives two rows, "Fix bugs" and "New UI".
        appUpdateInfoVO.desc.forEachIndexed { index, it ->
            val child = context.inflateLayout(R.layout.home_update_dialog_content_item)
            child.findViewById<TextView>(R.id.tv_content)?.text = it.trim()
            llContent.addView(child)
        }

        // With the window background transparent, only the layout's own drawing shows around the
        // content.
        window?.setBackgroundDrawableResource(R.color.transparent)
        //设置dialog的宽度为屏幕宽度，高度自适应
        window?.attributes = window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT //设置宽度
            height = WindowManager.LayoutParams.WRAP_CONTENT //设置高度
        }

        ivClose.setOnClickListener {
            dismiss()
        }

        // The dialog stays open after this tap, so a forced-update dialog remains on screen while
        // the update runs.
        tvUpdateNow.setOnClickListener {
            AnalyticsLogger.logEvent("Home_Update_Pop_Click", "choose" to "update")
            AppUpdateSupport.startUpdate()
        }
    }

}
