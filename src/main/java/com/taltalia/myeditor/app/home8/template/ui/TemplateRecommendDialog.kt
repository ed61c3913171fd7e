/*
 * Full-screen dimmed dialog that previews one template with its title, an aspect-correct image and
 * a pulsing try-now button. Try-now dismisses the dialog, records "recommend" as the template
 * source parameter and passes the template to chooseCallback. The close button only dismisses. The
 * pulse animator starts in init, restarts in onStart only if it is not running, and is cancelled
 * in onStop, so it runs only while the dialog is shown.
 */
package com.taltalia.myeditor.app.home8.template.ui

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.bumptech.glide.Glide
import com.taltalia.myeditor.R
import com.taltalia.myeditor.common.behavior.UserBehaviorParamUtil
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo

class TemplateRecommendDialog(context: FragmentActivity, val template: QETemplateInfo) :
    androidx.appcompat.app.AppCompatDialog(context) {

    var chooseCallback: ((QETemplateInfo) -> Unit)? = null

    private var pulse: ValueAnimator? = null

    init {
        setContentView(R.layout.template_recommended_dialog)

        // The non-null assertions make construction throw if the layout lacks these ids.
        val image = findViewById<RatioImageView>(R.id.image)!!
        val title = findViewById<TextView>(R.id.tv_title)!!

        title.text = template.titleFromTemplate
        image.apply {
            clipToOutline = true
            // For a 720x1280 template the ratio is 0.5625. A height of 0 falls back to a square
            // instead of dividing by zero.
            ratio = if (template.height == 0) 1.0f else template.width.toFloat() / template.height
        }


        // The same drawable covers loading, failed loads and a null image source.
        val placeholder = ContextCompat.getDrawable(context, R.drawable.app_home8_shape_template_icon_place_holder)
        Glide.with(context).load(template.getIconFromTemplate())
            .apply(
                com.bumptech.glide.request.RequestOptions
                    .placeholderOf(placeholder)
                    .error(placeholder)
                    .fallback(placeholder)
            )
            .into(image)

        //拉伸整个Dialog
        window?.apply {
            // Filling the window lets the translucent black background dim the whole screen.
            attributes = attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
        window?.setBackgroundDrawableResource(R.color.black_p80)

        val tryNow = findViewById<View?>(R.id.tryNow)
        tryNow?.setOnClickListener {
            dismiss()
            // The parameter is stored before the callback runs, so work started by the callback
            // can read it.
            UserBehaviorParamUtil.putParam("template_common_from_param", "recommend")
            chooseCallback?.invoke(template)
        }
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }

        // The scale goes from 1 to 0.9 and back over 1000 ms, and a repeatCount of -1 repeats it
        // without end.
        pulse = ObjectAnimator.ofFloat(1f, 0.9f, 1f).apply {
            repeatCount = -1
            duration = 1000
            addUpdateListener(ScalePulseListener(tryNow))
            start()
        }
    }

    override fun onStart() {
        super.onStart()
        // The first show finds the animator already started in init. After onStop cancels it,
        // isStarted is false, so showing the dialog again restarts it.
        pulse?.let { if (!it.isStarted) it.start() }
    }

    override fun onStop() {
        super.onStop()
        pulse?.cancel()
    }
}
