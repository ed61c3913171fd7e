/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a Lottie animation inside a circle
 * sliding down from above the header. onInitialized loads the pull animation and hides the circle.
 * onMoving scrubs that animation and moves and fades the circle with the drag. onReleased,
 * onStartAnimator and onFinish switch to the release, looping and finish animations. When the
 * header returns to offset 0 after a finish, the pull animation is loaded again.
 */
package com.misatix.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.SmartUtil;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class VidRefreshHeader extends InternalAbstract implements RefreshHeader {
    private String TAG = "VidRefreshHeader";
    /**
     * Circle size in dp until the constructor converts it to pixels. It then serves as the
     * circle's exact width and height and as the fade distance.
     */
    private int headerHeight = 44;
    protected boolean mFinished;
    private int mBackgroundColor = 0xfffafafa;
    private CamdyLottieView lottieView;
    protected VidRefreshCircleView circleView;
    public VidRefreshHeader(Context context) {
        this(context, null);
    }

    public VidRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VidRefreshHeader(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            mSpinnerStyle = SpinnerStyle.Translate;
            headerHeight = SmartUtil.dp2px(headerHeight);
            setMinimumHeight(headerHeight);
            lottieView = new CamdyLottieView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            lottieView.setLayoutParams(params);

            circleView = new VidRefreshCircleView(context, mBackgroundColor);
            circleView.addView(lottieView);
            addView(circleView);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        Log.d(TAG, "onFinish");
        lottieView.playAnimation("loading_finish.json", 0, true);
        mFinished = true;
        return super.onFinish(layout, success);
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        Log.d(TAG, "onInitialized height = " + height + "; maxDragHeight = " + maxDragHeight);
        // Passing false turns off the layout's default content translation for this header, so
        // only the circle follows the drag.
        kernel.requestDefaultTranslationContentFor(this, false);
        lottieView.setAnimation("loading_pull.json");
        circleView.setAlpha(0.0f);
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {
        Log.d(TAG, "onReleased height = " + height + "; maxDragHeight = " + maxDragHeight);
        lottieView.playAnimation("loading_release.json", 0, true);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        Log.d(TAG, "onMoving percent = " + percent + "; offset = " + offset + ";height = " + height + "; maxDragHeight = " + maxDragHeight);
        if(isDragging) {
            // Percent can exceed 1 when pulled past the header height, so it is clamped to the
            // animation's end.
            final float progress =  percent > 1 ? 1 : percent;
            lottieView.setProgress(progress);
        }
        // After a finish, reaching offset 0 reloads the pull animation without playing it, ready
        // for the next drag.
        if(mFinished && offset == 0) {
            lottieView.playAnimation("loading_pull.json", 0, false);
        }
        final View circle = circleView;
        circle.setTranslationY(offset);
        // The circle fades in over a quarter of the header height. With an 88 px header, offset 11
        // gives alpha 0.5, and offset 22 or more gives 1.
        circle.setAlpha(Math.min(1f, Float.valueOf(offset*4.0f)/headerHeight));
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        Log.d(TAG, "onStartAnimator height = " + height + "; maxDragHeight = " + maxDragHeight);
        lottieView.playAnimation("loading_loop.json", -1, true);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // No child exists if construction threw before addView.
        if (getChildCount() == 0) {
            return;
        }
        final View circle = this.circleView;
        final int width = getMeasuredWidth();
        final int circleWidth = circle.getMeasuredWidth();
        final int circleHeight = circle.getMeasuredHeight();
        final int circleLeft = (width / 2 - circleWidth / 2);
        // The circle is centered with its bottom edge on the header's top, so it stays hidden
        // above until onMoving translates it down by the offset.
        circle.layout(circleLeft, -circleHeight, width / 2 + circleWidth / 2, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // The header fills the size it is given, while the circle is forced to a headerHeight
        // square. Before Lollipop, VidRefreshCircleView then enlarges that square by its shadow.
        circleView.measure(MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
    }
}
