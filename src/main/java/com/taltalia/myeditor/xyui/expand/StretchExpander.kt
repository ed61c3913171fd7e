/*
 * Turns vertical drags on targetView into either a height change (mode 1) or a translationY change
 * (other modes) of stretchView, then animates it to a resting position when the finger lifts.
 * Touch handling in initialize routes ACTION_MOVE to onMoveHeight or onMoveTranslation and
 * ACTION_UP to onActionUpHeight or onActionUpTranslation. The move handlers and the up handlers
 * share state through fields: the move handlers set downY, deltaY, currentHeight or
 * currentTranslationY, and direction, and the up handlers read those values to choose start and
 * end points. Every resting move ends in animateHeight or animateTranslation, which report
 * progress to the ExpandListener.
 */
package com.taltalia.myeditor.xyui.expand

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.taltalia.myeditor.xyui.screen.DensityUtils
import com.taltalia.myeditor.xyui.screen.ScreenUtils2

// Drags stretchView through touches on targetView: mode 1 resizes it, other modes translate it.
class StretchExpander(
    context: Context,
    private val stretchView: View,
    private val targetView: View,
    private var middleHeight: Int,
    private val mode: Int,
    listener: ExpandListener
) {

    /**
     * Nullable copy of the constructor listener; expandHeight, expandTranslation, settleHeight and
     * settleTranslation return at once while it is null.
     */
    private var listener: ExpandListener? = listener
    /**
     * Upper size limit: 7/8 of the screen height minus 44dp, for example 1600px at density 2 gives
     * 1400 - 88 = 1312px.
     */
    private var maxHeight: Int = 0
    private var isLayoutReady = false
    /**
     * Raw Y of the last accepted touch point, moved forward after every step past the move
     * threshold, so deltaY is the distance since that step, not since the finger went down.
     */
    private var downY = 0
    private var layoutParams: ViewGroup.LayoutParams? = null
    private var deltaY = 0
    private var currentY = 0
    /**
     * -1, 0 or 1 from the latest accepted move; isDirectionUp and isExpanded() both test it
     * against -1.
     */
    private var direction = 0
    private var isMoving = false
    private var isExpanded = false
    private var isIgnored = false
    private var currentHeight = 0
    private var screenHeight = 0
    private var currentTranslationY = 0
    private var isSmall = false
    /**
     * Size in dp at or below which the view is reported as small to the listener.
     */
    private val thresholdDp = 242

    /**
     * Uses half the screen height as the starting middle size; the first global layout then
     * replaces it through getHeight.
     */
    constructor(
        context: Context,
        stretchView: View,
        targetView: View,
        mode: Int,
        listener: ExpandListener
    ) : this(context, stretchView, targetView, ScreenUtils2.getScreenHeight(context) / 2, mode, listener)

    init {
        initialize(context)
    }

    /**
     * Reads the screen height, derives maxHeight, installs the touch listener and waits for the
     * first layout to capture the resting size. Calling it again through setup replaces the touch
     * listener and adds another layout listener, but isLayoutReady keeps middleHeight from being
     * captured twice.
     */
    fun initialize(context: Context) {
        screenHeight = ScreenUtils2.getScreenHeight(context)
        maxHeight = (screenHeight * 7.0 / 8).toInt() - DensityUtils.dip2px(context, 44f)
        // Only down, move and up are handled, and the mode is checked again on every event, so the
        // same instance always follows one path.
        targetView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downY = event.rawY.toInt()
                    listener?.onTouchDown()
                }
                MotionEvent.ACTION_MOVE -> {
                    if (mode == 1) {
                        onMoveHeight(context, event)
                    } else {
                        onMoveTranslation(context, event)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (mode == 1) {
                        onActionUpHeight(context, event)
                    } else {
                        onActionUpTranslation(context, event)
                    }
                }
            }
            // Returning true consumes the down event, which is what keeps the following move and
            // up events arriving at this listener.
            true
        }

        val viewTreeObserver = stretchView.viewTreeObserver
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing itself first means the callback runs on one layout pass only, so
                    // later resizes made by the drag do not overwrite middleHeight.
                    stretchView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    if (!isLayoutReady) {
                        middleHeight = getHeight()
                        isLayoutReady = true
                    }
                }
            })
        }
    }

    // The names the boards use for initialize / expandOrCollapse.
    fun setup(context: Context) = initialize(context)

    fun toggle(context: Context, shouldTransition: Boolean) = expandOrCollapse(context, shouldTransition)

    fun toggleExpand(context: Context, shouldTransition: Boolean) = expandOrCollapse(context, shouldTransition)

    /**
     * Public entry that skips the drag and goes straight to the settle logic for the current mode;
     * shouldTransition is stored inverted as isExpanded inside the called method.
     */
    fun expandOrCollapse(context: Context, shouldTransition: Boolean) {
        if (1 == mode) expandHeight(context, shouldTransition) else expandTranslation(context, shouldTransition)
    }

    /**
     * Grows the view when the finger moves up and shrinks it when the finger moves down, because
     * the new height is currentHeight - deltaY.
     */
    private fun onMoveHeight(context: Context, event: MotionEvent) {
        currentY = event.rawY.toInt()
        deltaY = currentY - downY
        // Steps no larger than 1% of the screen height are not applied, e.g. 16px on a 1600px
        // screen; downY is then kept, so small moves add up until they pass the limit.
        isMoving = Math.abs(deltaY) > screenHeight / 100
        if (isMoving) {
            downY = currentY
            layoutParams = stretchView.layoutParams
            Log.e("TestExpand2 : ", " mLayoutParams?.height = ${layoutParams?.height}, mMiddleHeight = $middleHeight")
            currentHeight = getHeight()
            // With middleHeight 800 and maxHeight 1312, a new height below 400 gives -1, above
            // (1312 - 800) / 2 + 800 = 1056 gives 1, anything between gives 0.
            direction = when {
                (currentHeight - deltaY).toFloat() < (1.0f * middleHeight / 2) -> -1
                (currentHeight - deltaY).toFloat() > (1.0f * (maxHeight - middleHeight) / 2 + middleHeight) -> 1
                else -> 0
            }

            // Mode 1 leaves isIgnored false, so every step past the threshold is written to the
            // layout params.
            when (mode) {
                2 -> isIgnored = if (currentHeight - deltaY <= maxHeight && currentHeight - deltaY >= middleHeight) {
                    false
                } else {
                    true
                }
                1 -> isIgnored = false
                else -> isIgnored = currentHeight - deltaY > middleHeight
            }

            if (!isIgnored) {
                isExpanded = isExpandedByHeight(currentHeight - deltaY)
                layoutParams?.height = currentHeight - deltaY
                stretchView.layoutParams = layoutParams
                Log.e("TestExpand : ", " ACTION_MOVE mIsExpanded = $isExpanded, mDirection = $direction, mCurrHeight = $currentHeight")
                // A missing height counts as 0 and is therefore always small.
                isSmall = (if (layoutParams?.height == null) 0 else layoutParams!!.height) <= DensityUtils.dip2px(context, thresholdDp.toFloat())
            }
        }

        // isIgnored keeps its value from the last accepted step, so moves under the threshold are
        // still reported with isMoving false.
        if (!isIgnored) {
            listener?.onMove(deltaY, direction, isMoving, isSmall)
        }
    }

    /**
     * Moves the view with the finger, since the new offset is currentTranslationY + deltaY.
     */
    private fun onMoveTranslation(context: Context, event: MotionEvent) {
        currentY = event.rawY.toInt()
        deltaY = currentY - downY
        isMoving = Math.abs(deltaY) > screenHeight / 100
        if (isMoving) {
            downY = currentY
            currentTranslationY = stretchView.translationY.toInt()
            Log.e("TestExpand2 : ", " currTranslationY = $currentTranslationY, mMiddleHeight = $middleHeight")
            // With middleHeight 800 and maxHeight 1312, an offset above 400 gives -1, below -(1312
            // - 800) / 2 = -256 gives 1, otherwise 0.
            direction = when {
                (currentTranslationY + deltaY).toFloat() > (1.0f * middleHeight) / 2 -> -1
                (currentTranslationY + deltaY).toFloat() < (1.0f * (-(maxHeight - middleHeight))) / 2 -> 1
                else -> 0
            }

            // Mode 2 accepts offsets from -(maxHeight - middleHeight) to 0; other modes drop any
            // step that would push the offset above the rest position.
            when (mode) {
                2 -> isIgnored = if (currentTranslationY + deltaY >= -(maxHeight - middleHeight) && currentTranslationY + deltaY <= 0) {
                    false
                } else {
                    true
                }
                1 -> isIgnored = false
                else -> isIgnored = currentTranslationY + deltaY < 0
            }

            if (!isIgnored) {
                isExpanded = isExpandedByTranslation(currentTranslationY + deltaY)
                stretchView.translationY = (currentTranslationY + deltaY).toFloat()
                // Uses the offset read before this step, not the new one just applied.
                isSmall = middleHeight - currentTranslationY <= DensityUtils.dip2px(context, thresholdDp.toFloat())
            }
        }

        if (!isIgnored) {
            listener?.onMove(deltaY, direction, isMoving, isSmall)
        }
    }

    /**
     * Recomputes isExpanded from the height written on the last accepted step and hands it to the
     * settle path.
     */
    private fun onActionUpHeight(context: Context, event: MotionEvent) {
        isExpanded = isExpandedByHeight(currentHeight - deltaY)
        Log.e("TestExpand : ", " ACTION_UP mIsExpanded = $isExpanded")
        // The condition is true for every mode except 1, so mode 1 settles by the stored direction
        // and other modes by isExpanded.
        if (mode == 2 || mode != 1) {
            expandHeight(context, isExpanded)
        } else {
            settleHeight(context, direction)
        }
    }

    private fun onActionUpTranslation(context: Context, event: MotionEvent) {
        // For modes other than 1 the drop test is passed on as shouldTransition, which
        // expandTranslation stores inverted as isExpanded.
        isExpanded = isExpandedByTranslation(currentTranslationY + deltaY)
        Log.e("TestExpand : ", " ACTION_UP mIsExpanded = $isExpanded")
        if (mode == 2 || mode != 1) {
            expandTranslation(context, isExpanded)
        } else {
            settleTranslation(context, direction)
        }
    }

    private fun isDirectionUp(): Boolean = direction == -1

    /**
     * Picks start and end heights from the mode and the inverted shouldTransition flag, then
     * animates between them.
     */
    private fun expandHeight(context: Context, shouldTransition: Boolean) {
        listener ?: return
        isExpanded = !shouldTransition
        val isUp = isDirectionUp()
        // The listener is asked only when the last direction is -1; a null answer counts as no
        // through the == true checks below.
        val shouldDirHeight = if (isUp) shouldTransition(isUp) else false

        val startHeight: Int
        val endHeight: Int
        var isOpNow = false

        // In mode 2 an expanded state animates to maxHeight and sets isOpNow, otherwise it returns
        // to middleHeight.
        when {
            mode == 2 -> {
                if (isExpanded) {
                    startHeight = currentHeight + deltaY
                    endHeight = maxHeight
                    isOpNow = true
                } else {
                    startHeight = currentHeight + deltaY
                    endHeight = middleHeight
                }
            }
            mode == 1 -> {
                startHeight = 0
                endHeight = 0
            }
            isExpanded -> {
                startHeight = currentHeight + deltaY
                // Collapses fully to 0 only when the direction is -1 and the listener agreed.
                endHeight = if (isUp && shouldDirHeight == true) 0 else middleHeight
            }
            else -> {
                startHeight = currentHeight + deltaY
                endHeight = middleHeight
            }
        }

        animateHeight(context, startHeight, endHeight, isOpNow, isUp && shouldDirHeight == true)
    }

    /**
     * Same choice as expandHeight but for translationY, where 0 is the rest position.
     */
    private fun expandTranslation(context: Context, shouldTransition: Boolean) {
        listener ?: return
        isExpanded = !shouldTransition
        val isUp = isDirectionUp()
        val shouldDirHeight = if (isUp) shouldTransition(isUp) else false

        val startTranslationY: Int
        val endTranslationY: Int
        var isOpNow = false

        when {
            mode == 2 -> {
                if (isExpanded) {
                    startTranslationY = currentTranslationY + deltaY
                    endTranslationY = maxHeight - middleHeight
                    isOpNow = true
                } else {
                    startTranslationY = currentTranslationY + deltaY
                    endTranslationY = 0
                    // isOpNow here means the middle size is larger than the small threshold.
                    isOpNow = middleHeight > DensityUtils.dip2px(context, thresholdDp.toFloat())
                }
            }
            mode == 1 -> {
                startTranslationY = 0
                endTranslationY = 0
            }
            isExpanded -> {
                startTranslationY = currentTranslationY + deltaY
                // Slides down by middleHeight only when the direction is -1 and the listener
                // agreed; otherwise returns to 0.
                endTranslationY = if (isUp && shouldDirHeight == true) middleHeight else 0
                isOpNow = shouldDirHeight != true && middleHeight > DensityUtils.dip2px(context, thresholdDp.toFloat())
            }
            else -> {
                startTranslationY = currentTranslationY + deltaY
                endTranslationY = 0
                isOpNow = middleHeight > DensityUtils.dip2px(context, thresholdDp.toFloat())
            }
        }

        animateTranslation(context, startTranslationY, endTranslationY, isOpNow, isUp && shouldDirHeight == true)
    }

    private fun settleTranslation(context: Context, direction: Int) {
        listener ?: return
        val isUp = isDirectionUp()
        val shouldDirHeight = if (isUp) shouldTransition(isUp) else false

        val startTranslationY: Int
        val endTranslationY: Int
        var isOpNow = false

        when (direction) {
            -1 -> {
                startTranslationY = currentTranslationY - deltaY
                endTranslationY = if (shouldDirHeight == true) middleHeight else 0
                isOpNow = shouldDirHeight != true && middleHeight > DensityUtils.dip2px(context, thresholdDp.toFloat())
            }
            1 -> {
                startTranslationY = currentTranslationY - deltaY
                endTranslationY = -(maxHeight - middleHeight)
                isOpNow = true
            }
            else -> {
                startTranslationY = currentTranslationY - deltaY
                endTranslationY = 0
                isOpNow = middleHeight > DensityUtils.dip2px(context, thresholdDp.toFloat())
            }
        }

        animateTranslation(context, startTranslationY, endTranslationY, isOpNow, isUp && shouldDirHeight == true)
    }

    /**
     * Sets isSmall from how much of middleHeight stays visible at the end offset and reports it
     * before starting a 200ms offset animation.
     */
    private fun animateTranslation(context: Context, start: Int, end: Int, isExpanded: Boolean, isOpNow: Boolean) {
        // For example, ending at offset 0 with middleHeight 800 compares 800 against the 242dp
        // threshold in px.
        isSmall = middleHeight - end <= DensityUtils.dip2px(context, thresholdDp.toFloat())
        listener?.onDirectionChanged(direction, isSmall)
        ValueAnimator.ofInt(start, end).apply {
            addUpdateListener {
                stretchView.translationY = (it.animatedValue as Int).toFloat()
                Log.d("jdoe", "height:${it.animatedValue as Int}")
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The listener receives the two flags in the order the caller passed them.
                    listener?.onAnimationFinished(isExpanded, isOpNow)
                }
            })
            duration = 200
            start()
        }
    }

    /**
     * Settles the height after a mode 1 drag: with currentHeight 900 and deltaY -200 the height is
     * 1100, direction is 1, and it animates 1100 to maxHeight.
     */
    private fun settleHeight(context: Context, direction: Int) {
        listener ?: return
        val isUp = isDirectionUp()
        val shouldDirHeight = if (isUp) shouldTransition(isUp) else false

        val startHeight: Int
        val endHeight: Int
        var isOpNow = false

        when (direction) {
            -1 -> {
                // Direction -1 collapses to 0 when the listener agrees, otherwise goes back to
                // middleHeight.
                startHeight = currentHeight - deltaY
                endHeight = if (shouldDirHeight == true) 0 else middleHeight
            }
            1 -> {
                startHeight = currentHeight - deltaY
                endHeight = maxHeight
                isOpNow = true
            }
            else -> {
                startHeight = currentHeight - deltaY
                endHeight = middleHeight
            }
        }

        animateHeight(context, startHeight, endHeight, isOpNow, isUp && shouldDirHeight == true)
    }

    /**
     * Reports isSmall from the end height before starting, then runs a 200ms animation that writes
     * each value into the shared layout params.
     */
    private fun animateHeight(context: Context, start: Int, end: Int, isExpanded: Boolean, isOpNow: Boolean) {
        val mLayoutParams = stretchView.layoutParams as ViewGroup.LayoutParams
        isSmall = end <= DensityUtils.dip2px(context, thresholdDp.toFloat())
        listener?.onDirectionChanged(direction, isSmall)

        ValueAnimator.ofInt(start, end).apply {
            addUpdateListener {
                // Assigning the params back to the view is what asks for a new layout with the new
                // height.
                mLayoutParams.height = it.animatedValue as Int
                stretchView.layoutParams = mLayoutParams
                Log.d("jdoe", "height:${it.animatedValue as Int}")
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    listener?.onAnimationFinished(isExpanded, isOpNow)
                }
            })
            duration = 200
            start()
        }
    }

    /**
     * Prefers a positive explicit height in the layout params, then the measured height, and falls
     * back to middleHeight when both are 0 or below.
     */
    private fun getHeight(): Int {
        val layoutParams = stretchView.layoutParams
        return if (layoutParams != null && layoutParams.height > 0) {
            layoutParams.height
        } else if (stretchView.height > 0) {
            stretchView.height
        } else {
            middleHeight
        }
    }

    /**
     * Returns null when there is no listener.
     */
    private fun shouldTransition(isExpanding: Boolean): Boolean? = listener?.shouldTransition(isExpanding)

    /**
     * Mode 2 counts any offset above -(maxHeight - middleHeight) / 2 as expanded, e.g. above -256
     * for 1312 and 800; other modes need it below middleHeight / 2.
     */
    private fun isExpandedByTranslation(currTranslationY: Int): Boolean {
        return when (mode) {
            1 -> {
                currTranslationY < 1.0f * middleHeight / 2 && currTranslationY > 1.0f * (-(maxHeight - middleHeight)) / 2
            }
            2 -> {
                currTranslationY > 1.0f * (-(maxHeight - middleHeight)) / 2
            }
            else -> currTranslationY < 1.0f * middleHeight / 2
        }
    }

    /**
     * Mode 1 is true only between middleHeight / 2 and the midpoint toward maxHeight, e.g. between
     * 400 and 1056 for 800 and 1312.
     */
    private fun isExpandedByHeight(currHeight: Int): Boolean {
        return when (mode) {
            1 -> {
                currHeight > 1.0f * middleHeight / 2 && currHeight < 1.0f * (maxHeight - middleHeight) / 2 + middleHeight
            }
            2 -> {
                currHeight < 1.0f * (maxHeight - middleHeight) / 2 + middleHeight
            }
            else -> currHeight > 1.0f * middleHeight / 2
        }
    }

    /**
     * Mode 1 animates the height from 0 up to middleHeight; other modes slide the offset from
     * middleHeight back to 0, with both listener flags false.
     */
    fun resetToMiddle(context: Context) {
        if (1 == mode) animateHeight(context, 0, middleHeight, false, false) else animateTranslation(context, middleHeight, 0, false, false)
    }

    /**
     * Reads the last drag direction, not the isExpanded field, so it stays true until a later move
     * changes direction.
     */
    fun isExpanded(): Boolean = direction == -1

    companion object {
        /**
         * Gives 7/8 of the screen height without the 44dp that the instance subtracts, and 0 when
         * there is no context.
         */
        fun getMaxHeight(context: Context?): Int {
            return if (context != null) (ScreenUtils2.getScreenHeight(context) * 7.0 / 8).toInt() else 0
        }

        /**
         * Callbacks the expander drives: touch down, each move, the settle direction before an
         * animation, a yes or no on full collapse, and the end of each animation.
         */
        interface ExpandListener {
            fun onTouchDown()
            fun onMove(dy: Int, direction: Int, isExpanding: Boolean, isSmall: Boolean)
            fun onDirectionChanged(direction: Int, isSmall: Boolean)
            fun shouldTransition(isExpanding: Boolean): Boolean?
            fun onAnimationFinished(isExpanded: Boolean, isOpNow: Boolean)
        }
    }
}
