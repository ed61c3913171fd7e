/*
 * Manages the editor's boards inside one view container and switches between them. The one
 * permanent board is created in init, stays in the container and is only hidden or shown. Other
 * boards are built on demand by createBoard, tracked in otherTabStack, and torn down when closed
 * unless their type is reusable. showBoard hides or slides out the current board and shows,
 * creates or slides in the target; popTab and hideBoard close the stack top and reopen the board
 * beneath it or the last permanent board. currentType, previousType and lastPermanentType record
 * that navigation, BoardTabListener hears each switch before and after the new board resumes, and
 * lifecycle calls and the workspace are passed on to every held board.
 */
package com.taltalia.myeditor.editorx.board.tab

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import com.taltalia.mobile.engine.project.EngineProject
import com.taltalia.myeditor.editorx.board.BaseBoard2
import com.taltalia.myeditor.editorx.board.BoardManager
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi
import com.taltalia.myeditor.editorx.board.guide.GuideManager
import com.taltalia.myeditor.editorx.board.kit.state.KitState
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView
import com.taltalia.myeditor.editorx.controller.ExitPanelController
import com.taltalia.myeditor.editorx.controller.base.PlayerSurfaceHost
import com.taltalia.myeditor.editorx.controller.preview.PlaybackPreview
import com.taltalia.myeditor.editorx.controller.progress.MiniProgressController
import com.taltalia.myeditor.editorx.controller.kit.KitBackdoorController
import com.taltalia.myeditor.editorx.controller.title.TitleController
import com.taltalia.myeditor.editorx.facebook.boradtab.bg.NavigatorAdapter
import com.taltalia.myeditor.editorx.facebook.boradtab.duration.DurationAccessChecker
import com.taltalia.myeditor.editorx.facebook.boradtab.filter.view.FilterAccessChecker
import com.taltalia.myeditor.editorx.facebook.boradtab.main.AccessChecker
import com.taltalia.myeditor.editorx.facebook.boradtab.speed.PagerIndicator
import com.taltalia.myeditor.editorx.facebook.boradtab.transition.TransitionAccessChecker
import com.taltalia.myeditor.editorx.widget.LoadingOverlay
import com.taltalia.myeditor.router.editor.EditorIntentInfo2
import com.taltalia.myeditor.router.editor.studio.BoardType
import java.util.Stack
import java.util.concurrent.ConcurrentHashMap

/**
 * Board 切换管理器
 * 用于管理页面 Tab 切换和滑入滑出动画
 */
class BoardTabManager(private val host: BoardHost) : BoardManager {


    /**
     * Applies each animated Int as the alpha of the view's background, skipping frames when the
     * view has no background; mutate() is called first so the alpha change stays on this drawable
     * rather than on state shared with other drawables loaded from the same resource.
     */
    private class AlphaUpdateListener(val view: View) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator?) {
            if (animator != null && view.background != null && view.context != null) {
                val value = animator.animatedValue
                val alpha1 = value as Int
                Log.e("TabStateHelperImpl", " alpha = $alpha1")
                val background = view.background.mutate()
                background.alpha = alpha1
            }
        }
    }

    /**
     * Permanent boards by type, never removed and only toggled between GONE and VISIBLE; only
     * FB_MAIN is put here, in init.
     */
    private val permanentTabMap = ConcurrentHashMap<BoardType, BaseBoard2>()
    /**
     * Live non-permanent boards: the visible one, ones buried under it in the stack, and hidden
     * ones kept because their type is reusable.
     */
    val tabMap = ConcurrentHashMap<BoardType, BaseBoard2>()
    /**
     * Navigation stack of non-permanent types; its top is what popTab closes, and the entry
     * beneath it, or lastPermanentType once none is left, is what it reopens.
     */
    val otherTabStack = Stack<BoardType>()
    private var workSpace: EngineProject? = null
    private var tabListener: BoardTabListener? = null

    /**
     * Stays FB_NONE until the first showBoard, so nothing is visible after construction even
     * though the main board's view is already in the container.
     */
    private var currentType: BoardType = BoardType.FB_NONE
    /**
     * Permanent board that popTab falls back to when the stack empties; updated whenever showBoard
     * leaves a permanent board for a non-permanent one.
     */
    private var lastPermanentType: BoardType = BoardType.FB_MAIN
    /**
     * Type shown before the last showBoard; popTab overwrites it with the closed type when that
     * board is discarded.
     */
    var previousType: BoardType = BoardType.FB_NONE

    // 背景淡入淡出动画
    private fun fadeBackground(view: View?, fadeIn: Boolean) {
        if (view == null) return
        val background: Drawable? = view.background
        if (background != null) {
            // Fade-in goes from 0 to the background's current alpha, or to 255 if that is already
            // 0, as it is after a fade-out; e.g. alpha 180 animates 0 to 180, alpha 0 animates 0
            // to 255. Fade-out goes from the current alpha to 0.
            val initialAlpha = background.alpha
            if (fadeIn) {
                // Zeroing now, before the delayed start, keeps the background from showing at full
                // alpha during the 200 ms delay.
                view.background.mutate().alpha = 0
            }

            val alphaFrom = if (fadeIn) 0 else initialAlpha
            val alphaTo = if (fadeIn) (if (initialAlpha == 0) 255 else initialAlpha) else 0

            val alphaAnimator = ValueAnimator.ofInt(alphaFrom, alphaTo)
            // 仅淡入有延迟
            if (fadeIn) {
                alphaAnimator.startDelay = 200L
            }
            // Fade-in therefore ends at 500 ms, after the 300 ms slide-in has finished.
            alphaAnimator.duration = if (fadeIn) 300L else 50L
            alphaAnimator.addUpdateListener(AlphaUpdateListener(view))
            alphaAnimator.start()
            Log.e("TabStateHelperImpl", " alpha16 = $initialAlpha")
        }
    }

    /**
     * Callers hide and possibly remove the board in listener.onAnimationEnd; until then the view
     * stays visible in the container.
     */
    private fun slideOutToBottom(view: View, bgView: View?, listener: Animation.AnimationListener) {
        fadeBackground(bgView, false)

        // Moves the view down by its own full height; with no fillAfter the view jumps back when
        // the animation ends, so the listener must hide it.
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f
        )
        // The 50 ms offset matches the 50 ms background fade-out, so the background is gone before
        // the board starts moving.
        translateAnimation.startOffset = 50
        translateAnimation.duration = 300
        translateAnimation.setAnimationListener(listener)

        view.startAnimation(translateAnimation)
    }

    private fun slideInFromBottom(view: View, bgView: View?) {
        // Starts one full view height below its final place and rises to it in 300 ms.
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 0f
        )
        translateAnimation.duration = 300

        view.startAnimation(translateAnimation)
        // Made visible just after the animation starts so the first frame is drawn at the offset
        // position.
        view.visibility = View.VISIBLE
        fadeBackground(bgView, true)
    }

    fun setTabListener(listener: BoardTabListener) {
        this.tabListener = listener
    }

    /**
     * Forwards the request to the live board for srcType, looked up in the map matching its
     * permanence; false for a null srcType or one with no live board, true once that board has
     * been called.
     */
    override fun switchBoard(srcType: BoardType?, targetType: BoardType?, args: Any?): Boolean {
        if (srcType == null) {
            return false
        }
        if (srcType.isPermanent) {
            permanentTabMap[srcType]?.let {
                it.switchBoard(targetType, args)
                return true
            }
            return false
        }
        tabMap[srcType]?.let {
            it.switchBoard(targetType, args)
            return true
        }
        return false
    }

    /**
     * The visible board closes through popTab, with its animation and reopening of the board
     * below; a buried one leaves the stack without animation and, unless reusable, is destroyed
     * and its view removed. Permanent types and types not in the stack are ignored.
     */
    override fun hideBoard(boardType: BoardType?) {
        if (boardType == null || boardType.isPermanent) return
        Log.e("TabStateHelperImpl", "close:${boardType.name}")
        if (boardType == currentType) {
            popTab()
        } else if (otherTabStack.contains(boardType)) {
            otherTabStack.remove(boardType)
            val board = tabMap[boardType]
            if (board != null && !boardType.isReuse) {
                tabMap.remove(boardType)
                board.onDestroy()
                host.container.removeView(board.view)
            }
        }
    }

    override fun showBoard(toTab: BoardType, args: Any?) {
        // Re-showing the current board only passes it the new arguments: no listener calls, no
        // animation, no push.
        if (currentType == toTab) {
            val board = if (currentType.isPermanent) {
                permanentTabMap[currentType] ?: return
            } else {
                tabMap[currentType] ?: return
            }
            board.updateArguments(args)
            return
        }

        // Remembers which permanent board to return to when the stack this switch starts is popped
        // empty.
        if (!toTab.isPermanent && currentType.isPermanent) {
            lastPermanentType = currentType
        }

        previousType = currentType

        if (previousType.isPermanent) {
            // A permanent board is hidden at once, without animation, before onSwitchOut.
            permanentTabMap[previousType]?.apply {
                this.view?.visibility = View.GONE
                onSwitchOut(toTab)
            }
        } else {
            tabMap[previousType]?.let { oldTabInstance ->
                oldTabInstance.onSwitchOut(toTab)

                // Animated boards are destroyed when the slide ends if they are removed, and their
                // view stays in the container until the slide ends.
                if (previousType.isHasAnim) {
                    // Captured locally because previousType and the stack can change again before
                    // the slide ends, about 350 ms later.
                    val oldType = previousType
                    val oldTabView = oldTabInstance.view
                    val slideOutView = oldTabInstance.animTarget
                    slideOutToBottom(
                        oldTabView,
                        slideOutView,
                        object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation) {}

                            override fun onAnimationRepeat(animation: Animation) {}

                            override fun onAnimationEnd(animation: Animation) {
                                oldTabInstance.view.visibility = View.GONE
                                // 动画结束后移除View或隐藏
                                if (!oldType.isReuse && !(otherTabStack.contains(oldType))) {
                                    tabMap.remove(oldType)
                                    oldTabInstance.onDestroy()
                                    host.container.removeView(oldTabInstance.view)
                                }
                            }
                        })
                }else{
                    oldTabInstance.view.visibility = View.GONE
                    // The outgoing board is normally still in otherTabStack beneath the new one
                    // and survives; it is destroyed only when it is no longer in the stack and its
                    // type is not reusable.
                    if (!previousType.isReuse && !(otherTabStack.contains(previousType))) {
                        tabMap.remove(previousType)
                        oldTabInstance.onDestroy()
                        host.container.removeView(oldTabInstance.view)
                    }
                }
            }
        }

        // A permanent target gets arguments, listener calls, visibility and resume but is not
        // pushed, so the stack below it remains and a later popTab hides this board through
        // hideCurrent.
        if (toTab.isPermanent) {
            val newPermanentTabInstance = permanentTabMap[toTab] ?: return
            newPermanentTabInstance.updateArguments(args)
            currentType = toTab
            tabListener?.onTabSwitching(toTab)
            newPermanentTabInstance.view.visibility = View.VISIBLE
            newPermanentTabInstance.resume()
            tabListener?.onTabSwitched(currentType)
        } else {
            var newTabInstance = tabMap[toTab]
            // A type with no live board gets a fresh board and setArguments; a kept board receives
            // updateArguments instead.
            if (newTabInstance == null) {
                newTabInstance = createBoard(toTab)
                newTabInstance.setArguments(args)
                tabMap[toTab] = newTabInstance
                // 添加 View 到容器
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
                host.container.addView(newTabInstance.view, params)
            } else {
                newTabInstance.updateArguments(args)
            }
            currentType = toTab
            tabListener?.onTabSwitching(toTab)
            // Pushed after onTabSwitching, so this board becomes the stack top that popTab and
            // hideBoard close.
            otherTabStack.push(toTab)

            if (currentType.isHasAnim) {
                val newTabView = newTabInstance.view
                val slideInView = newTabInstance.animTarget
                slideInFromBottom(newTabView, slideInView)
            }else{
                newTabInstance.view.visibility = View.VISIBLE
            }

            // resume runs as soon as the slide starts, not when it ends, and onTabSwitched follows
            // it.
            newTabInstance.resume()
            tabListener?.onTabSwitched(currentType)
            Log.e("TabStateHelperImpl", "toTab: 压栈:" + otherTabStack.size)

        }
    }

    /**
     * 获取当前 Board 类型
     */
    override fun getCurrentBoard(): BoardType
        = currentType

    /**
     * 弹出当前 Tab
     */
    fun popTab(): Boolean {
        // Returns false if the stack is empty, if the popped type has no board (the entry is still
        // consumed), or if the board to reopen is missing, in which case the closed board still
        // leaves the screen and currentType is unchanged.
        if (otherTabStack.isNotEmpty()) {
            val closeType = otherTabStack.pop()
            val closeBoard: BaseBoard2? = tabMap[closeType]
            if (closeBoard == null) {
                return false
            }

            val openType: BoardType
            val openBoard: BaseBoard2?
            if (otherTabStack.empty()) {
                openType = lastPermanentType
                openBoard = permanentTabMap[lastPermanentType]
            } else {
                openType = otherTabStack.peek()
                openBoard = tabMap[openType]
            }
            closeBoard.onSwitchOut(openType)
            // onDestroy runs at once, before any slide and for reusable types too; only removal
            // from tabMap and the container waits for the animation's end, and it is skipped for
            // reusable types, whose board object is kept.
            closeBoard.onDestroy()

            val closeBoardView = closeBoard.view
            if (closeType.isHasAnim) {

                slideOutToBottom(
                    closeBoardView,
                    closeBoard.animTarget,
                    object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {}

                        override fun onAnimationRepeat(animation: Animation) {}

                        override fun onAnimationEnd(animation: Animation) {
                            closeBoard.view.visibility = View.GONE
                            // 动画结束后移除View或隐藏
                            if (!closeType.isReuse) {
                                // previousType is set only when the board is discarded; for
                                // reusable types it keeps its older value.
                                previousType = closeType
                                tabMap.remove(previousType)
                                host.container.removeView(closeBoard.view)
                            }
                        }
                    })
            } else {
                closeBoard.view.visibility = View.GONE
                if (!closeType.isReuse) {
                    previousType = closeType
                    tabMap.remove(closeType)
                    host.container.removeView(closeBoard.view)
                }
            }

            if (openBoard == null) {
                return false
            }
            // A permanent board shown over the stack is hidden too, so two boards never overlap.
            if (currentType != closeType && currentType != openType) {
                // Example: stack [A, B] with permanent FB_MAIN shown on top; popping B reopens A,
                // and because currentType FB_MAIN is neither B nor A, FB_MAIN is hidden first.
                hideCurrent()
            }
            currentType = openType
            tabListener?.onTabSwitching(currentType)
            // The reopened board appears at once, without a slide-in, even if its type animates.
            openBoard.view?.visibility = View.VISIBLE
            openBoard.resume()
            tabListener?.onTabSwitched(currentType)
            return true
        }
        return false
    }

    /**
     * Only hides the current board's view: no lifecycle call, no listener, and currentType and the
     * stack are unchanged; showCurrent reverses it.
     */
    fun hideCurrent() {
        val board =
            if (currentType.isPermanent) permanentTabMap[currentType] else tabMap[currentType]
        board?.let { it.view.visibility = View.GONE }
    }

    fun showCurrent() {
        val board =
            if (currentType.isPermanent) permanentTabMap[currentType] else tabMap[currentType]
        board?.let { it.view.visibility = View.VISIBLE }
    }

    /**
     * Null for a null type, or for a non-permanent type with no live board.
     */
    override fun getBoardPresenter(type: BoardType?): BaseBoard2? {
        if (type == null) {
            return null
        }
        return if (type.isPermanent) permanentTabMap[type] else tabMap[type]
    }

    /**
     * Stores the workspace for boards created later but passes it only to permanent boards; boards
     * already in tabMap keep theirs, unlike with setWorkSpace.
     */
    fun setQeWorkSpace(qeWorkSpace: EngineProject) {
        this.workSpace = qeWorkSpace
        for (type in permanentTabMap.keys) {
            permanentTabMap[type]?.setQeWorkSpace(qeWorkSpace)
        }
    }

    /**
     * The new board pulls what it needs from a map keyed by class; it is not added to any map or
     * container here, so callers do that. Types not listed fall back to the same board class as
     * FB_MAIN.
     */
    fun createBoard(boardType: BoardType): BaseBoard2 {
        // 使用工厂模式按类型创建不同的 Board
        val deps = hashMapOf<Class<*>, Any?>(
            Context::class.java to host.getActivity(),
            BoardManager::class.java to this,
            LoadingOverlay::class.java to host.getTopBar(),
            TimelineBoardView::class.java to host.getTimelineBoard(),
            FakeLayerApi::class.java to host.getFakeLayerApi(),
            MiniProgressController::class.java to host.getMiniProgressController(),
            GuideManager::class.java to host.getGuideManager(),

            TitleController::class.java to host.getTitleController(),
            PlaybackPreview::class.java to host.getPlaybackPreview(),
            PlayerSurfaceHost::class.java to host.getPlayerSurfaceHost(),
            KitBackdoorController::class.java to host.getKitBackdoorController(),
            KitState::class.java to host.getKitState(),
            ExitPanelController::class.java to host.getExitPanelController(),
            EditorIntentInfo2::class.java to host.getEditorIntentInfo(),

            )
        val pres = when (boardType) {
            BoardType.FB_MAIN -> AccessChecker(deps)
            BoardType.FB_SPEED -> PagerIndicator(deps)
            BoardType.FB_FILTER -> FilterAccessChecker(deps)
            BoardType.FB_DURATION -> DurationAccessChecker(deps)
            BoardType.FB_CANVAS -> NavigatorAdapter(deps)
            BoardType.FB_TRANSITION -> TransitionAccessChecker(deps)
            else -> AccessChecker(deps)
        }
        // Attached only if a workspace was already set; boards built earlier, such as FB_MAIN in
        // init, get it later through setQeWorkSpace or setWorkSpace.
        workSpace?.apply { pres.setQeWorkSpace(this) }
        return pres
    }

    /**
     * Like setQeWorkSpace, but also reaches every live non-permanent board, including buried and
     * hidden reusable ones.
     */
    fun setWorkSpace(mQEWorkSpace: EngineProject) {
        this.workSpace = mQEWorkSpace
        for (type in permanentTabMap.keys) {
            permanentTabMap[type]?.setQeWorkSpace(mQEWorkSpace)
        }
        for (type in tabMap.keys) {
            tabMap[type]?.setQeWorkSpace(mQEWorkSpace)
        }
    }

    /**
     * 返回键回调
     */
    fun onBackPressed(): Boolean {
        // The current board may consume back first; otherwise the stack top is popped. False only
        // when neither happens, e.g. a permanent board is current and the stack is empty, leaving
        // back to the caller.
        var back = false
        val board =
            if (currentType.isPermanent) permanentTabMap[currentType] else tabMap[currentType]
        if (board != null) {
            back = board.onBackPressed()
        }
        if (!back) {
            return popTab()
        }
        return true
    }

    /**
     * 活动销毁回调
     */
    fun onDestroy() {
        // Destroys every held board but leaves the maps, the stack and the views in the container
        // as they are.
        for (tab in permanentTabMap.values) {
            tab.onDestroy()
        }
        for (tab in tabMap.values) {
            tab.onDestroy()
        }
    }

    /**
     * 活动暂停回调
     */
    fun onPause() {
        // Pauses every held board, including hidden and buried ones, not only the visible one.
        for (tab in permanentTabMap.values) {
            tab.onPause()
        }
        for (tab in tabMap.values) {
            tab.onPause()
        }
    }

    /**
     * 活动恢复回调
     */
    fun onResume() {
        // Resumes every held board, hidden and buried ones included.
        for (tab in permanentTabMap.values) {
            tab.onResume()
        }
        for (tab in tabMap.values) {
            tab.onResume()
        }
    }

    /**
     * Tab切换回调
     */
    interface BoardTabListener {
        /**
         * Called with the target before its view is made visible and before it resumes.
         */
        fun onTabSwitching(toType: BoardType)
        /**
         * Called after the new board is visible (or sliding in) and has resumed.
         */
        fun onTabSwitched(currentType: BoardType)
    }

    /**
     * 活动容器接口
     */
    interface BoardHost {
        /**
         * Every board view is added here with RelativeLayout.LayoutParams, filling it and aligned
         * to the bottom.
         */
        val container: ViewGroup
        /**
         * Passed to boards as their Context dependency.
         */
        fun getActivity(): Activity

        // 依赖列表
        fun getTopBar(): LoadingOverlay
        fun getTimelineBoard(): TimelineBoardView
        fun getFakeLayerApi(): FakeLayerApi
        fun getMiniProgressController(): MiniProgressController
        fun getEditorIntentInfo(): EditorIntentInfo2
        fun getGuideManager(): GuideManager
        fun getTitleController(): TitleController
        fun getPlayerSurfaceHost(): PlayerSurfaceHost
        fun getPlaybackPreview(): PlaybackPreview
        fun getKitBackdoorController(): KitBackdoorController?
        fun getKitState(): KitState?
        fun getExitPanelController(): ExitPanelController
    }

    companion object {
    }

    /**
     * Runs after every property initializer above, as Kotlin runs initializers and init blocks in
     * declaration order; createBoard already receives this manager as BoardManager and sees a null
     * workspace.
     */
    init {
        createBoard(BoardType.FB_MAIN).apply {
            setArguments(null)
            permanentTabMap[BoardType.FB_MAIN] = this
        }
        permanentTabMap.keys.forEach { type ->
            permanentTabMap[type]?.let { board ->
                val view = board.view
                // Permanent views start hidden; the first showBoard for their type makes them
                // visible.
                view.visibility = View.GONE
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                ).apply { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) }
                host.container.addView(view, params)
            }
        }
    }
}
