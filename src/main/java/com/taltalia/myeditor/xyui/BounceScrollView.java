/*
 * ScrollView that, when its content sits at the top or bottom scroll edge, moves the child's
 * layout by half the finger movement and animates it back on release. onTouchEvent feeds
 * handleTouch, which saves the child's resting bounds in originalBounds on the first edge drag; an
 * empty rectangle means no offset is active. On ACTION_UP, resetPosition restores those bounds and
 * clears them. contentView is only assigned in onFinishInflate, so the effect needs a child
 * inflated from XML.
 */
package com.taltalia.myeditor.xyui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 编辑页面中当内容不能填充满ScrollView高度时。
 * 添加可以拖动回弹的效果。
 */
public class BounceScrollView extends ScrollView {

	private Rect originalBounds = new Rect();// 原始位置的 ScrollView内容区域的矩形

	private View contentView;// ScollView内容View
	private float lastTouchY;// 上次的Touch点的Y坐标
	private boolean isDragging = false;// 是否正在拖动中。
	
	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	/*
	 * 重置大小
	* resetPosition
	*/
	public void resetPosition() {
		// getTop() is read here, before layout() below, so the animation starts from the dragged
		// position and runs to the saved top over 200 ms while the layout snaps back at once.
		TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getTop(), originalBounds.top);
		animation.setDuration(200);
		contentView.startAnimation(animation);
		contentView.layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
		originalBounds.setEmpty();
	}

	/**
	* 当前的位置是否是偏移过的
	* @return
	* boolean
	*/
	public boolean hasPulledOffset() {
		// handleTouch fills the rectangle on the first edge drag and resetPosition empties it, so
		// a non-empty rectangle means an offset is pending.
		return !originalBounds.isEmpty();
	}

	/**
	 * 滚动条是否已经滑动到顶到或到底
	 * @return
	 * boolean
	 */
	public boolean isAtScrollEdge() {
		int contentHeight = contentView.getMeasuredHeight();// 内容的高度
		int viewHeight = getHeight();// 滑动区域的高度
		int scrollY = getScrollY();// 滑动区域的Y坐标
		boolean isTopEdge = scrollY ==0;//是否已经滑动到顶部。
		// The bottom test is an exact match: with content 1000 px and view 800 px, only scrollY
		// 200 counts. When the content is shorter than the view, the difference is negative, so
		// only the top case can hold.
		boolean isBottomEdge =  scrollY == contentHeight - viewHeight;//是否已经滑动到底部。
		return isTopEdge || isBottomEdge;//滚动条滑动到顶部或者底部了。
	}

	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
        	contentView = getChildAt(0);//获取ScrollView的子View。ScrollView一次只能添加一个子View。
        }
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        if (contentView != null) {
            handleTouch(event);
        }
        // The super call still runs, so normal scrolling and flinging continue alongside the
        // offset.
        return super.onTouchEvent(event);
    }
	
	public void handleTouch(MotionEvent event) {
        switch (event.getAction()) {

        case MotionEvent.ACTION_UP:
            // 手指松开，ScrollView不在处于拖动状态
            if (hasPulledOffset()) {
                // 开启动画
                resetPosition();// 重置到原始位置
            }
            isDragging = false;

            break;

        case MotionEvent.ACTION_MOVE:
            final float curTouchY = event.getY();//当前触摸了Y坐标。
            // A positive delta means the finger moved up: lastTouchY 300 and current 280 give 20.
            int deltaY = (int) (lastTouchY - curTouchY);
            lastTouchY = curTouchY;
            // 第一次移动时没有上次的坐标，不做偏移
            if (!isDragging) {
            	// ACTION_DOWN is not handled, so lastTouchY still holds the previous gesture's
            	// value; the first move only records the position.
            	deltaY = 0;
            }
        	isDragging = true;

            // 当滚动到最上或者最下时就不会再滚动，这时移动布局
            if (isAtScrollEdge()) {
                // The bounds are saved only once per drag, so later moves keep the resting
                // position instead of an already shifted one.
                if (originalBounds.isEmpty()) {
                    // 保存正常的布局位置
                    originalBounds.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                }
                // The child moves by half the delta using integer division: a delta of 20 shifts
                // top and bottom up by 10 px, and a delta of 1 moves nothing.
                contentView.layout(contentView.getLeft(), contentView.getTop() - deltaY / 2, contentView.getRight(), contentView.getBottom() - deltaY / 2);
            }

            break;
        }
    }
}
