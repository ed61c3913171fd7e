/*
 * A Kotlin audio toolbar that switches between two states: a lone plus button, and a row of four
 * action buttons with a divider line. Calling setExpanded(true) collapses to the plus button, and
 * false shows the row, with animated transitions between them. init inflates the layout and sends
 * every click to onClick, which passes them on to the OperateCallback the host supplies through
 * setCallback. animateExpanded runs one AnimatorSet of rotation, alpha, translation and
 * background-color animators. When the set ends or is cancelled, applyExpandedState snaps every
 * child to its final values.
 */
package com.taltalia.myeditor.editorx.board.audio.base

import androidx.appcompat.widget.AppCompatImageView
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.taltalia.mobile.engine.project.EngineProject
import com.taltalia.myeditor.R
import com.taltalia.myeditor.editorx.board.effect.ui.SimpleIconTextView
import com.taltalia.myeditor.ui.view.TextSeekBar

/**
 * Description:音频根操作栏
 */
class RootOperateView : FrameLayout, View.OnClickListener {
    /**
     * Stays null until setCallback is called. Until then, button clicks do nothing, and a
     * cancelled animation passes a null project to AudioEditor.hasMultipleLayers.
     */
    private var callback: OperateCallback? = null
    private lateinit var plusBtn: AppCompatImageView
    private lateinit var operateLayout: LinearLayout
    private lateinit var oriBtn: SimpleIconTextView
    private lateinit var lineView: View
    private lateinit var bgmBtn: SimpleIconTextView
    private lateinit var recordBtn: SimpleIconTextView
    private lateinit var efBtn : SimpleIconTextView


    /**
     * Treated as the current state: a visible plus button means the view is in the expanded ==
     * true state.
     */
    private val isPlusVisible:Boolean
        get() = plusBtn.visibility == View.VISIBLE

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init()
    }


    private fun init(){
        // Attaching to this FrameLayout makes the inflated children its own, so the findViewById
        // calls below can find them. Inflation must come before those lookups.
        LayoutInflater.from(context).inflate(R.layout.editorx_audio_root_operate_view, this, true)
        plusBtn = findViewById(R.id.root_operate_plus_btn)
        operateLayout = findViewById(R.id.root_operate_layout)
        oriBtn = findViewById(R.id.root_operate_ori)
        lineView = findViewById(R.id.root_operate_line)
        bgmBtn = findViewById(R.id.root_operate_bgm)
        recordBtn = findViewById(R.id.root_operate_record)
        efBtn = findViewById(R.id.root_operate_ef)

        plusBtn.setOnClickListener(this)
        oriBtn.setOnClickListener(this)
        bgmBtn.setOnClickListener(this)
        recordBtn.setOnClickListener(this)
        efBtn.setOnClickListener(this)
    }

    /**
     * Both the plus button and the row are made visible first so they can cross-fade. The correct
     * final visibility is restored only in applyExpandedState, once the animation ends or is
     * cancelled.
     */
    private fun animateExpanded(expanded:Boolean){
        //状态不变，不处理
        if(expanded==isPlusVisible)return
        operateLayout.setVisibility(View.VISIBLE)
        plusBtn.setVisibility(View.VISIBLE)

        val mainAnimatorSet = AnimatorSet()
        // With expanded true, the plus button turns from 90 to 0 degrees over 500 ms after a 100
        // ms delay. This is the longest child animation, so the whole set finishes after about 600
        // ms.
        val plusRotationAni = ObjectAnimator.ofFloat(
            plusBtn, "rotation",
            if (expanded) 90F else 0F,
            if (expanded) 0F else 90F)
        plusRotationAni.setDuration(500)
        plusRotationAni.startDelay = 100

        val plusAlphaAni = ObjectAnimator.ofFloat(
            plusBtn, "alpha",
            if (expanded) 0F else 1F,
            if (expanded) 1F else 0F)

        // Only the alpha byte changes between ff and 00, so the row's background fades in or out
        // over 300 ms while keeping the same colour.
        val startColor =
            if (expanded) 0xff141414.toInt()
            else 0x00141414
        val endColor =
            if (expanded) 0x00141414
            else 0xff141414.toInt()
        val colorAni = ValueAnimator.ofArgb(startColor, endColor)
        colorAni.addUpdateListener { value ->
            val targetValue = value.animatedValue as Int
            operateLayout.setBackgroundColor(targetValue)
        }
        colorAni.setDuration(300)

        val oriDisappearAni = createAnimator(oriBtn,true,expanded)
        val oriLocationAni = createAnimator(oriBtn,false,expanded)

        val lineDisappearAni = createAnimator(lineView,true,expanded)
        val lineLocationAni = createAnimator(lineView,false,expanded)

        val bgmDisappearAni = createAnimator(bgmBtn,true,expanded)
        val bgmLocationAni = createAnimator(bgmBtn,false,expanded)

        val recordDisappearAni = createAnimator(recordBtn,true,expanded)
        val recordLocationAni = createAnimator(recordBtn,false,expanded)

        val effectDisappearAni = createAnimator(efBtn,true,expanded)
        val effectLocationAni = createAnimator(efBtn,false,expanded)

        // A normal end applies the requested state. A cancel does not trust that request; it takes
        // the state from AudioEditor.hasMultipleLayers for the callback's project.
        mainAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                applyExpandedState(expanded)
            }
            override fun onAnimationCancel(animation: Animator) {
                val project = callback?.getProject()
                applyExpandedState(AudioEditor.hasMultipleLayers(project))
            }
            override fun onAnimationRepeat(animation: Animator) {}
        })

        // Each animator is chained with with(), so all of them start together. The listener above
        // fires only once the slowest one has finished.
        mainAnimatorSet.play(oriDisappearAni).with(plusRotationAni).with(plusAlphaAni)
            .with(oriLocationAni).with(lineDisappearAni).with(lineLocationAni).with(bgmDisappearAni)
            .with(bgmLocationAni).with(recordDisappearAni).with(recordLocationAni)
            .with(effectDisappearAni).with(effectLocationAni)
            .with(colorAni)
        mainAnimatorSet.start()
    }

    /**
     * When isDisappear is true, this returns an alpha fade with a 50 ms delay and the default
     * duration. Otherwise it returns a 200 ms horizontal slide of 20 dp. With toExpand true the
     * fade runs from 1 to 0 and the slide from 0 to -20 dp; with false both run in reverse. These
     * end values match what applyExpandedState sets, so nothing jumps when the set ends.
     */
    private fun createAnimator(v:View,isDisappear:Boolean,toExpand:Boolean):ObjectAnimator{
        val animator :ObjectAnimator
        //消失动画
        if (isDisappear) {
            if (toExpand) {
                animator = ObjectAnimator.ofFloat(v,  "alpha", 1F, 0F)
            } else {
                animator = ObjectAnimator.ofFloat(v, "alpha", 0F, 1F)
            }
            animator.startDelay = 50
        } else {
            if (toExpand) {
                animator = ObjectAnimator.ofFloat(
                    v,
                    "translationX",
                    0F,
                    -TextSeekBar.dip2px(context, 20F).toFloat()
                )
            } else {
                animator = ObjectAnimator.ofFloat(
                    v,
                    "translationX",
                    -TextSeekBar.dip2px(context, 20F).toFloat(),
                    0F
                )
            }
            animator.setDuration(200)
        }
        return animator
    }


    /**
     * Public entry point. It animates to the target state and does nothing if the view is already
     * in it.
     */
    fun setExpanded(expanded:Boolean){
        animateExpanded(expanded)
    }

    /**
     * Sets the same final values as the animators, but with no animation. Because it is public, a
     * host can use it to set the initial state without a transition.
     */
    fun applyExpandedState(expanded: Boolean){
        plusBtn.visibility = if (expanded) View.VISIBLE else View.GONE
        operateLayout.visibility = if (expanded) View.GONE else View.VISIBLE
        this.oriBtn.alpha = if (expanded) 0f else 1f
        this.oriBtn.translationX =
            if (expanded) -TextSeekBar.dip2px(context, 20f).toFloat() else 0f
        this.lineView.alpha = if (expanded) 0f else 1f
        this.lineView.translationX =
            if (expanded) -TextSeekBar.dip2px(context, 20f).toFloat() else 0f
        this.bgmBtn.alpha = if (expanded) 0f else 1f
        this.bgmBtn.translationX =
            if (expanded) -TextSeekBar.dip2px(context, 20f).toFloat() else 0f
        this.recordBtn.alpha = if (expanded) 0f else 1f
        this.recordBtn.translationX =
            if (expanded) -TextSeekBar.dip2px(context, 20f).toFloat() else 0f
        this.efBtn.alpha = if (expanded) 0f else 1f
        this.efBtn.translationX =
            if (expanded) -TextSeekBar.dip2px(context, 20f).toFloat() else 0f
    }

    /**
     * Tapping the plus button calls setExpanded(false), which reveals the button row. Every other
     * button only forwards the click to the callback.
     */
    override fun onClick(v: View) {
        if(R.id.root_operate_plus_btn==v.id){
            setExpanded(false)
        }else if(R.id.root_operate_ori==v.id){
            callback?.onOriClick()
        }else if(R.id.root_operate_bgm==v.id){
            callback?.onBgmClick()
        }else if(R.id.root_operate_record==v.id){
            callback?.onRecordClick()
        }else if(R.id.root_operate_ef==v.id){
            callback?.onEffectClick()
        }
    }

    /**
     * The children are measured with the parent's specs, but the view's own height is then forced
     * to the dimension resource. The width is left as super computed it.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth,context.resources.getDimension(R.dimen.editorx_root_operate_height).toInt())
    }

    fun setCallback(callback: OperateCallback){
        this.callback = callback
    }

    /**
     * Besides the click hooks, getProject is read only when the expand animation is cancelled.
     */
    interface OperateCallback {
        fun onOriClick()
        fun onBgmClick()
        fun onRecordClick()
        fun onEffectClick()
        fun getProject(): EngineProject?
    }
}
