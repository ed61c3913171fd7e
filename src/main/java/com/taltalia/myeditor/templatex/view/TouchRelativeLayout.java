/*
 * Turns a card into a left-swipeable, pressable item. The second child is the content, which moves
 * and shrinks; the first is a menu that slides in from the right in step with it.
 * onInterceptTouchEvent takes the gesture from the children once a leftward move passes the touch
 * slop. onTouchEvent then drags the content and, on release, either springs it back or slides it
 * open, reporting the pressed item and resetting it 300 ms later. A press without a drag shrinks
 * the content to 95% and grows it back, reporting the item when that animation stops.
 */
package com.taltalia.myeditor.templatex.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TouchRelativeLayout extends RelativeLayout {
    // 保存通过 setViewTag 设置的View与标记的映射
    private HashMap<View, String> viewTags = new HashMap<>();  // 存储View和对应标记的键值对
    /**
     * Child index 1; the drag and both animators write to it, so it must exist before any touch
     * arrives.
     */
    private View contentView;     // 需要变换的内容布局
    /**
     * Child index 0; every writer sets it to the content offset minus swipeLimitX, e.g. +138 px
     * when closed and 0 when open for a limit of -138.
     */
    private View menuView;        // 底部菜单布局

    /**
     * Every writer keeps it between swipeLimitX and 0, so the content never moves right of rest.
     */
    private float currentTranslationX;  // 当前contentView的水平偏移

    private float startTranslationX;    // 按下时的初始偏移量
    /**
     * Set in init to -46dp, e.g. -138 px at density 3; it is both the open position and the base
     * of the release threshold.
     */
    private int swipeLimitX;            // 最大偏移限制（负值，左滑时生效）
    private int lastTouchX;             // 上一次触摸事件的X坐标
    /**
     * Set from the down point in onInterceptTouchEvent and shifted by one slop when onTouchEvent
     * starts a drag.
     */
    private float dragStartX;           // 拖动开始时的初始X坐标

    /**
     * Set by a release past the open threshold and consumed by the slide end listener.
     */
    private boolean pendingSlideCallback = false;  // 标记是否需要回调
    /**
     * Set by an undragged up event and consumed by the scale end listener, which clears it so the
     * item is reported once.
     */
    private boolean pendingScaleCallback = false;  // 标记是否需要回调
    private OnItemSelectListener listener;         // 外部监听器
    // 拖动超过此阈值时消耗事件（单位：像素）
    private int mTouchSlop;
    // 状态标记：是否正在拖动
    private boolean mIsBeingDragged = false;
    // 点击缩放相关
    private float currentScale = 1f;  // 当前缩放值
    /**
     * Starting each run from currentScale lets a reversed scale continue smoothly, e.g. 0.97 to 1
     * rather than 0.95 to 1.
     */
    private float scaleStart, scaleEnd; // 缩放动画起始/结束值

    /**
     * Filled once in onFinishInflate in depth-first order; round layouts nested inside a collected
     * one are left out.
     */
    private List<RoundRelativeLayoutForTouchRL> roundLayouts; // 遍历所有 RoundRelativeLayoutForTouchRL 子 View
    ValueAnimator scaleAnimator;

    /**
     * Set on down to a tagged view under the finger, else a round layout, else null; this is the
     * view passed to the listener.
     */
    private View pressedView = null;      // 当前按压的 View
    private View touchedView = null;      // 按下位置绑定了标记的 View

    /**
     * 回调接口定义，附带 setViewTag 设置的标记参数
     */
    public interface OnItemSelectListener {
        /**
         * viewTag is null when the view was never tagged; the view is null when the press hit
         * neither a tagged view nor a round layout.
         */
        void onItemSelected(View position, String viewTag);
    }

    public TouchRelativeLayout(Context context) {
        super(context);
        init();
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A RoundRelativeLayoutForTouchRL is added without descending into it; any other view group is
     * searched recursively.
     */
    private void collectRoundLayouts(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RoundRelativeLayoutForTouchRL) {
                roundLayouts.add((RoundRelativeLayoutForTouchRL) child);
            } else if (child instanceof ViewGroup) {
                // 递归检查子容器
                collectRoundLayouts((ViewGroup) child);
            }
        }
    }

    /**
     * 根据触摸坐标找到对应的 RoundRelativeLayoutForTouchRL
     */
    private RoundRelativeLayoutForTouchRL findRoundLayoutAt(float x, float y) {
        // 使用窗口坐标计算相对位置
        int[] windowLocation = new int[2];
        // Both this layout and each card are located in window coordinates, and their difference
        // puts the card in the same space as the event's x and y.
        getLocationInWindow(windowLocation);
        int locationX = windowLocation[0];
        int locationY = windowLocation[1];

        int[] layoutWindowLocation = new int[2];
        for (RoundRelativeLayoutForTouchRL roundLayout : roundLayouts) {
            roundLayout.getLocationInWindow(layoutWindowLocation);
            int layoutWindowX = layoutWindowLocation[0];
            int layoutWindowY = layoutWindowLocation[1];

            // 相对本布局的坐标
            int vx = layoutWindowX - locationX;
            int vy = layoutWindowY - locationY;

            // Edges are inclusive and the first card in collection order wins where cards overlap.
            if (x >= vx && x <= vx + roundLayout.getWidth() &&
                    y >= vy && y <= vy + roundLayout.getHeight()) {
                return roundLayout;
            }
        }

        return null;
    }

    /**
     * 通过坐标找到通过 setViewTag 绑定的 View
     */
    private View findViewAt(float x, float y) {
        // 使用窗口坐标计算相对位置
        int[] windowLocation = new int[2];
        getLocationInWindow(windowLocation);
        int locationX = windowLocation[0];
        int locationY = windowLocation[1];

        int[] targetWindowLocation = new int[2];
        // HashMap order is unspecified, so where tagged views overlap, which one is returned is
        // not fixed.
        for (Map.Entry<View, String> entry : viewTags.entrySet()) {
            View targetView = entry.getKey();
            targetView.getLocationInWindow(targetWindowLocation);
            int targetWindowX = targetWindowLocation[0];
            int targetWindowY = targetWindowLocation[1];

            // 相对本布局的坐标
            int vx = targetWindowX - locationX;
            int vy = targetWindowY - locationY;

            if (x >= vx && x <= vx + targetView.getWidth() &&
                    y >= vy && y <= vy + targetView.getHeight()) {
                return targetView;
            }
        }
        return null;
    }

    private void init() {
        // 初始化缩放动画
        scaleAnimator = ValueAnimator.ofFloat(0f, 1f);
        // Interpolates linearly, e.g. halfway from 1 to 0.95 gives 0.975.
        scaleAnimator.addUpdateListener(animation -> {
            float ratio = (float) animation.getAnimatedValue();
            currentScale = scaleStart + ratio * (scaleEnd - scaleStart);
            contentView.setScaleX(currentScale);
            contentView.setScaleY(currentScale);
        });
        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e("TouchRelativeLayout", "igNoScroll onAnimationEnd: ");
                // Clearing the flag before the call keeps the item from being reported twice.
                if (pendingScaleCallback && listener != null) {
                    pendingScaleCallback = false;
                    listener.onItemSelected(pressedView, viewTags.get(pressedView));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        scaleAnimator.setDuration(100);  // 缩放时长 100ms


        // 初始化滑动动画
        slideAnimator = ValueAnimator.ofFloat(0, 1);
        slideAnimator.addUpdateListener(animation -> {
            float ratio = (float) animation.getAnimatedValue();  // 0~1 动画进度

            // 计算当前偏移量（基于 animStart 和 animEnd）
            currentTranslationX = animStartX + ratio * (animEndX - animStartX);
            // Clamps to swipeLimitX..0, the same range as the drag.
            currentTranslationX = currentTranslationX < swipeLimitX ? swipeLimitX : currentTranslationX;
            currentTranslationX = currentTranslationX > 0 ? 0 : currentTranslationX;
            // 应用变换
            contentView.setTranslationX(currentTranslationX);
            menuView.setTranslationX(currentTranslationX - swipeLimitX);
        });

        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e("TouchRelativeLayout", "igNoScroll onAnimationEnd: ");
                // Only an opening release sets the flag, so springing back never reports an item.
                if (pendingSlideCallback && listener != null) {
                    pendingSlideCallback = false;
                    listener.onItemSelected(pressedView, viewTags.get(pressedView));  // 传递标记
                }

                // After either outcome the content and menu jump back to rest 300 ms later without
                // animation. Cancelling the animator on a new down also reaches this listener, so
                // a reset is posted then as well.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentTranslationX = 0;
                        contentView.setTranslationX(currentTranslationX);
                        menuView.setTranslationX(currentTranslationX - swipeLimitX);
                    }
                }, 300);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        slideAnimator.setDuration(200);  // 动画时长 200ms


        // 距离 -46 dp
        swipeLimitX = (int) -(46 * getResources().getDisplayMetrics().density);


        // 核心：获取适应不同设备的滑动阈值
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Movement up to this many pixels counts as a tap and does not start a drag.
        mTouchSlop = configuration.getScaledTouchSlop();  // 系统级滑动阈值
    }

    /**
     * 设置View与标记的映射关系
     *
     * @param view      目标View（可点击的View）
     * @param tagString 标记字符串
     */
    public void setViewTag(View view, String tagString) {
        // A null view is ignored; tagging the same view again replaces its tag.
        if (view != null) {
            // 存储键值对，后续可通过view获取对应的标记
            viewTags.put(view, tagString);
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 自动识别布局中的视图（约定第二个子视图为content，第一个为menu）
        contentView = getChildAt(1);
        // The layout therefore needs at least two children in XML, the menu first and the content
        // second.
        menuView = getChildAt(0);

        // Created only here, so touch lookup depends on this layout being inflated from XML.
        roundLayouts = new ArrayList<>();
        // 递归遍历收集所有 RoundRelativeLayoutForTouchRL
        collectRoundLayouts(this);
    }

    /**
     * Taken from the offset at release, so the slide continues from where the finger left the
     * content.
     */
    private float animStartX;  // 动画起始偏移量（当前偏移量）
    private float animEndX;    // 动画结束偏移量（目标值）
    ValueAnimator slideAnimator;

    // 关键：拦截时就可以抢占事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Once dragging, every further move is taken from the children without recomputing.
        if (action == MotionEvent.ACTION_MOVE && mIsBeingDragged) {
            // 已经在拖动，直接拦截
            return true;
        }

        final int actionMasked = action & MotionEvent.ACTION_MASK;
        Log.e("TouchRelativeLayout", "KKInterceptTouchEvent: " + actionMasked);
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                if (contentView != null) {
                    // A gesture may start on a partly open card, so the drag is measured from its
                    // current offset.
                    startTranslationX = contentView.getTranslationX(); // 记录初始偏移
                }
                if (ev.getPointerCount() == 1) {
                    dragStartX = ev.getX();
                    lastTouchX = (int) ev.getX();
                    activePointerId = ev.getPointerId(0);
                    final boolean running = slideAnimator.isRunning();
                    // If a slide is still animating, the down is intercepted at once and the
                    // children never see it.
                    mIsBeingDragged = running;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int activePointerId = this.activePointerId;

                // Cleared on up or cancel; a move with no tracked pointer stays with the children.
                if (activePointerId == INVALID_POINTER) {
                    break;
                }

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    Log.e("TouchRelativeLayout", "Invalid pointerId=" + activePointerId
                            + " in onInterceptTouchEvent");
                    break;
                }
                final int x = (int) ev.getX(pointerIndex);
                final int y = (int) ev.getY(pointerIndex);
                // Measured from the down point, so slow moves still add up; e.g. down at 300 and a
                // move to 270 gives -30, past a slop of 24.
                int cx = x - (int) dragStartX;
                Log.e("TouchRelativeLayout", "f -- cnnn: " + cx);
                // Only a leftward move beyond the slop, counted from the down point, starts
                // interception. Rightward moves stay with the children.
                if (cx < -mTouchSlop) {
                    mIsBeingDragged = true;
                    if (getParent() != null) {
                        // Keeps ancestors such as a scrolling list from taking the gesture during
                        // the drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }

                lastTouchX = x;
                break;
            }
            case MotionEvent.ACTION_CANCEL:

            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_POINTER_UP: {
                // The state is cleared only when the event carries a single pointer, as the final
                // up does.
                if (ev.getPointerCount() == 1) {
                    mIsBeingDragged = false;
                    activePointerId = INVALID_POINTER;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (contentView != null) {
                    startTranslationX = contentView.getTranslationX(); // 记录初始偏移
                }
                if (ev.getPointerCount() == 1) {
                    dragStartX = ev.getX();
                    lastTouchX = (int) ev.getX();
                    activePointerId = ev.getPointerId(0);
                    mIsBeingDragged = slideAnimator.isRunning();
                }
                break;
            }
        }
        // Returning true sends this and later events to onTouchEvent and cancels them in the
        // children.
        return mIsBeingDragged;
    }

    private int activePointerId = INVALID_POINTER;

    private static final int INVALID_POINTER = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                {
                    // Cleared before the animators are cancelled, so the end listeners that the
                    // cancels trigger report nothing.
                    pendingSlideCallback = false;  // 重置标志
                    pendingScaleCallback = false;  // 重置标志
                    if (event.getPointerCount() == 1) {
                        // Stops a slide left from the last gesture so it and the new drag do not
                        // both move the content.
                        if (slideAnimator.isRunning()) {
                            slideAnimator.cancel();  // 取消前一次滑动
                        }
                        if (scaleAnimator.isRunning()) {
                            scaleAnimator.cancel();  // 取消前一次缩放
                        }
                        // 查找按压的 RoundRelativeLayoutForTouchRL
                        pressedView = findRoundLayoutAt(event.getX(), event.getY());
                        // 查找通过 setViewTag 绑定的 View，优先作为按压的 View
                        View foundView = findViewAt(event.getX(), event.getY());
                        touchedView = foundView;
                        // A tagged view takes priority over the round layout found above.
                        if (foundView != null) {
                            pressedView = foundView;
                        }
                        // 触发拖动缩放效果
                        scaleStart = currentScale;    // 缩放起始值：当前值
                        // Shrinks from the current scale as press feedback, before any drag or
                        // release.
                        scaleEnd = 0.95f;             // 拖动缩放到 95%
                        scaleAnimator.start();        // 启动动画
                        // lastTouchX keeps the down point until a drag starts, so the slop test
                        // below uses the total distance.
                        lastTouchX = (int) event.getX();
                        activePointerId = event.getPointerId(0);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (event.getPointerCount() != 1) {
                    break;
                }
                int currentX = (int) event.getX();
                // 计算水平位移（正数为左滑）
                int dragX = lastTouchX - currentX;

                // Reached when the intercept did not start a drag, e.g. when no child took the
                // down; here a move in either direction past the slop starts one.
                if (!mIsBeingDragged) {
                    // 计算总位移
                    int totalDelta = Math.abs(dragX);
                    // 核心：使用系统滑动阈值判断
                    if (totalDelta > mTouchSlop) {
                        // 请求父视图不要拦截此事件
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        mIsBeingDragged = true;
                        // 重置起始位置，避免"跳变"
                        if (dragX > 0) {
                            // Example: down at 300, slop 24, move to 270 gives dragX 30;
                            // dragStartX becomes 276, so the offset is -6 instead of -30.
                            dragStartX -= mTouchSlop;
                        } else {
                            dragStartX += mTouchSlop;
                        }
                    }
                }

                if (mIsBeingDragged) {
                    lastTouchX = currentX;  // 更新上次触摸X坐标
                    // 计算新的偏移量 = 初始偏移 + 本次移动距离
                    currentTranslationX = currentX - dragStartX + startTranslationX;
                    // 限制偏移范围：左滑时不超过最大限制（负值）
                    currentTranslationX = currentTranslationX < swipeLimitX ? swipeLimitX : currentTranslationX;
                    // With a limit of -138, a raw offset of -200 becomes -138 and +20 becomes 0.
                    currentTranslationX = currentTranslationX > 0 ? 0 : currentTranslationX;

                    // 应用偏移到内容布局
                    contentView.setTranslationX(currentTranslationX);
                    // 随内容一起移动操作菜单（保持相对位置不变）
                    menuView.setTranslationX(currentTranslationX - swipeLimitX);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (event.getPointerCount() != 1) {
                    break;
                }
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // 配置动画参数
                    animStartX = currentTranslationX;
                    // 计算结束位置：超过阈值则滑回，否则滑出
                    if (currentTranslationX > swipeLimitX * 0.8f) {
                        // The threshold is 80% of the limit: with -138 it is -110.4, so a release
                        // at -100 springs back and one at -120 opens and reports the item.
                        animEndX = 0;  // 滑回初始位置
                        pendingSlideCallback = false;
                    } else {
                        animEndX = swipeLimitX;  // 滑出到最大偏移
                        pendingSlideCallback = true;
                    }
                    // 启动动画
                    slideAnimator.start();
                } else {
                    // A cancelled touch only restores the scale; a real release without a drag
                    // reports the item.
                    if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                        pendingScaleCallback = false;
                    } else {
                        pendingScaleCallback = true;
                    }
                }

                // 恢复拖动缩放效果（还原到 1）
                if (scaleAnimator.isRunning()) {
                    // The flag may already be set, so cancelling a still-running shrink reaches
                    // the end listener and reports the item at once; otherwise the report comes
                    // when the grow-back ends.
                    scaleAnimator.cancel();  // 取消之前的缩放动画
                }
                // Grows back to full size from the current scale, whether or not a drag happened.
                scaleStart = currentScale;
                scaleEnd = 1f;
                scaleAnimator.start();
                break;
            }
        }
        // Consuming every event keeps the moves and the up that follow a down coming to this
        // layout.
        return true;
    }


    // 对外提供监听器设置方法
    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
