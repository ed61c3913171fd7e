/*
 * Draws one overlay clip as a timeline row and turns touches on it into callbacks. Its width
 * follows the clip length at the current scale, with a padding strip on each side that holds drag
 * handles while the row is selected. A selection fraction from 0 to 1, set through setSelectAnimF,
 * fades in the white background, the handles and the key-frame child, and blends the body color.
 * onTouchEvent sends presses on the handle strips to the listener, and otherwise tracks a tap or a
 * long press. On release it reports a key-frame hit or a plain item click.
 */
package com.taltalia.myeditor.supertimeline.plug.sticker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;
import com.taltalia.myeditor.supertimeline.plug.BasePlugViewGroup;
import com.taltalia.myeditor.supertimeline.plug.SelectAnimationListener;
import com.taltalia.myeditor.supertimeline.util.ColorUtils;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.view.CurTimeViewProvider;

/**
 * Lays out a single StickerKeyFrameView child over the body area, between the two padding strips.
 * It draws the background, handles and body itself in onDraw.
 */
public class StickerView extends BasePlugViewGroup implements SelectAnimationListener {

    public static final String TAG = "StickerView";
    protected OverlayBean bean;
    protected StickerKeyFrameView keyFrameView;

    /**
     * Selection progress: 0 means unselected and hides handles, background and key frames, and 1
     * means fully selected. Values in between come from the selection animation.
     */
    protected float selectAnimFraction;

    /**
     * Used as the whole view height through computeHopeHeight and to center handles vertically.
     */
    private float rowHeight = DisplayUtils.dpToPixel(getContext(), 36);

    private RectF boundsRectF = new RectF();
    private Rect handleRect = new Rect();

    private int barWidth = (int) DisplayUtils.dpToPixel(getContext(), 3),
            barHeight = (int) DisplayUtils.dpToPixel(getContext(), 12);

    /**
     * Width of each side strip; the body starts and ends this far inside the view edges, and
     * touches within it hit the handles.
     */
    protected int horizontalPadding = (int) DisplayUtils.dpToPixel(getContext(), 20);
    protected int verticalOffset = (int) DisplayUtils.dpToPixel(getContext(), 2);
    private int cornerRadius = (int) DisplayUtils.dpToPixel(getContext(), 6);
    protected int verticalInset = (int) DisplayUtils.dpToPixel(getContext(), 2);
    private int borderRadius = (int) DisplayUtils.dpToPixel(getContext(), 4),
            handleWidth = (int) DisplayUtils.dpToPixel(getContext(), 7),
            handleHeight = (int) DisplayUtils.dpToPixel(getContext(), 13);

    private Drawable leftHandleIcon = getContext().getDrawable(R.drawable.super_timeline_handle_select_left),
            rightHandleIcon = getContext().getDrawable(R.drawable.super_timeline_handle_select_right);

    private boolean dragging = false,
            disabled = false;

    private Paint paint = new Paint(),
            bodyPaint = new Paint(),
            backgroundPaint = new Paint(),
            handlePaint = new Paint(),
            strokePaint = new Paint();

    private StickerListener listener;
    /**
     * Posted on ACTION_DOWN with the system long-press timeout and removed on move past the slop,
     * cancel or up. If it is still queued when the timeout passes, it fires a long press.
     */
    LongPressRunnable longPressRunnable;
    /**
     * True from a down outside the handle strips until movement, a second pointer, a long press or
     * the gesture end. Only then does ACTION_UP count as a click.
     */
    private boolean tapPending;
    private float moveDistance;
    private float lastX, lastY;

    public StickerView(Context context, OverlayBean bean, CurTimeViewProvider curTimeViewProvider) {
        super(context, curTimeViewProvider);

        paint.setColor(0xFFFF0000);
        bodyPaint.setAntiAlias(true);
        backgroundPaint.setColor(0xFFFFFFFF);
        backgroundPaint.setAntiAlias(true);
        handlePaint.setColor(0xFF333333);
        handlePaint.setAntiAlias(true);

        strokePaint.setAntiAlias(true);
        strokePaint.setColor(0xFF808080);

        longPressRunnable = new LongPressRunnable();
        tapPending = false;
        moveDistance = 0;
        lastX = lastY = -1;
        // ViewGroups skip onDraw unless this is cleared, so without it the row would have no
        // background, handles or body.
        setWillNotDraw(false);

        this.bean = bean;
        keyFrameView = new StickerKeyFrameView(getContext(), bean, timeline);
        keyFrameView.setScaleRuler(scale, scaleTime);
        // selectAnimFraction is still 0 here, so the key-frame child starts invisible until a
        // selection fraction arrives.
        keyFrameView.setAlpha(selectAnimFraction);
        addView(keyFrameView);
    }

    /**
     * 绘制拖动控制点
     * 类型3：左右Bar；类型1：左侧ICON + 右侧Bar；其余：左侧Bar + 右侧ICON
     *
     * @param canvas canvas
     */
    private void drawHandles(Canvas canvas) {
        // Unselected rows draw no handles at all. drawLeftBar and drawRightBar also scale alpha by
        // the fraction, so handles fade with the selection.
        if (selectAnimFraction == 0) return;
        if (bean.overlayType.ordinal() == 3) {
            drawLeftBar(canvas);
        } else {
            if (bean.overlayType.ordinal() == 1) {
                // Integer division centers the icon in the left strip, e.g. padding 60 and
                // handleWidth 21 give left 19 and right 40.
                handleRect.left = (int) ((horizontalPadding - handleWidth) / 2);
                handleRect.top = (int) ((rowHeight - handleHeight) / 2.0f);
                handleRect.right = handleRect.left + handleWidth;
                handleRect.bottom = handleRect.top + handleHeight;
                leftHandleIcon.setBounds(handleRect);
                leftHandleIcon.draw(canvas);
            } else {
                drawLeftBar(canvas);
                // Centers the icon in the right strip, e.g. width 420, padding 60 and handleWidth
                // 21 give (81)/2 = 40, so the icon spans 380..401. The early return keeps
                // drawRightBar from drawing over it.
                handleRect.left = (int) (getHopeWidth() - (horizontalPadding + handleWidth) / 2);
                handleRect.top = (int) ((rowHeight - handleHeight) / 2.0f);
                handleRect.right = handleRect.left + handleWidth;
                handleRect.bottom = handleRect.top + handleHeight;
                rightHandleIcon.setBounds(handleRect);
                rightHandleIcon.draw(canvas);
                return;
            }
        }
        drawRightBar(canvas);
    }

    private void drawLeftBar(Canvas canvas) {
        handlePaint.setAlpha((int) (selectAnimFraction * 255));
        // Centers the bar in the left strip with integer math, e.g. padding 60 and barWidth 9 give
        // 25..34. With rowHeight 108 and barHeight 36, the bar spans 36..72 vertically.
        boundsRectF.left = (horizontalPadding - barWidth) / 2;
        boundsRectF.top = (rowHeight - barHeight) / 2.0f;
        boundsRectF.right = (horizontalPadding + barWidth) / 2;
        boundsRectF.bottom = (rowHeight + barHeight) / 2.0f;
        canvas.drawRoundRect(boundsRectF, barWidth / 2, barWidth / 2, handlePaint);
    }

    private void drawRightBar(Canvas canvas) {
        handlePaint.setAlpha((int) (selectAnimFraction * 255));
        // Mirror of drawLeftBar measured from the right edge, e.g. width 420, padding 60 and
        // barWidth 9 give 386..395.
        boundsRectF.left = getHopeWidth() - (horizontalPadding + barWidth) / 2;
        boundsRectF.top = (rowHeight - barHeight) / 2.0f;
        boundsRectF.right = getHopeWidth() - (horizontalPadding - barWidth) / 2;
        boundsRectF.bottom = (rowHeight + barHeight) / 2.0f;
        canvas.drawRoundRect(boundsRectF, barWidth / 2, barWidth / 2, handlePaint);
    }

    protected void bringKeyFrameToFront() {
        bringChildToFront(keyFrameView);
    }

    @Override
    public void updateHope() {
        super.updateHope();
    }


    @Override
    protected float computeHopeWidth() {
        // Body width in pixels plus both strips, e.g. length 3000 at scale 10 with padding 60
        // gives 300 + 120 = 420.
        return (float) bean.length / scale + horizontalPadding * 2;
    }

    @Override
    protected float computeHopeHeight() {
        return this.rowHeight;
    }

    public void clearSelection() {

    }

    public void clearKeyFrames() {
        keyFrameView.refresh();
    }

    public void onRelease() {
    }

    public TimeMark findKeyFrame(long timeFromSourceStart) {
        return keyFrameView.findKeyFrameAt(timeFromSourceStart);
    }

    public OverlayBean getBean() {
        return bean;
    }

    public int getXOffset() {
        // Negative padding, so adding it to a view x gives an x measured from the body start;
        // onTouchEvent uses it this way.
        return -horizontalPadding;
    }

    public int getYOffset() {
        return -verticalOffset;
    }

    /**
     * isDestroyed exists only from API 17, so older devices fall back to the null and finishing
     * checks.
     */
    protected boolean isActivityGone(Activity activity) {
        return activity == null
                || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // background and handles
        if (!dragging && selectAnimFraction != 0) {
            backgroundPaint.setAlpha((int) (selectAnimFraction * 255));
            boundsRectF.left = 0;
            boundsRectF.top = 0;
            boundsRectF.right = getHopeWidth();
            boundsRectF.bottom = getHopeHeight();
            canvas.drawRoundRect(boundsRectF, cornerRadius, cornerRadius, backgroundPaint);
            // controller
            drawHandles(canvas);
        }
        // body
        switch (bean.overlayType) {
            case Subtitle:
                // Each type group uses its bright color while dragging. Otherwise it blends from a
                // dark tone at fraction 0 to the bright one at fraction 1, and types in default
                // keep the previous color of bodyPaint.
                if (dragging)
                    bodyPaint.setColor(0xFF2B9DF7);
                else
                    bodyPaint.setColor(ColorUtils.blendColor(0xFF203443, 0xFF2B9DF7, selectAnimFraction));
                break;
            case Giltch:
            case Gif:
            case Sticker:
                if (dragging)
                    bodyPaint.setColor(0xFFFFCF4D);
                else
                    bodyPaint.setColor(ColorUtils.blendColor(0xFF4C432A, 0xFFFFCF4D, selectAnimFraction));
                break;
            case Mosaic:
                if (dragging)
                    bodyPaint.setColor(0xFF59BC5D);
                else
                    bodyPaint.setColor(ColorUtils.blendColor(0xFF1F3720, 0xFF59BC5D, selectAnimFraction));
                break;
            case SpecialSticker:
                if (dragging)
                    bodyPaint.setColor(0xFFBE4ED1);
                else
                    bodyPaint.setColor(ColorUtils.blendColor(0xFF3F2244, 0xFFBE4ED1, selectAnimFraction));
                break;
            default:
                break;
        }
        boundsRectF.left = horizontalPadding;
        boundsRectF.top = verticalInset;
        boundsRectF.right = getHopeWidth() - horizontalPadding;
        boundsRectF.bottom = getHopeHeight() - verticalInset;

        // The corner radius shrinks toward 0 as selection completes, e.g. borderRadius 12 at
        // fraction 0.5 gives 6. Dragging keeps the full radius.
        float radius = dragging ? borderRadius : borderRadius * (1 - selectAnimFraction);
        // A disabled row is drawn with the gray strokePaint instead of the type color; that paint
        // keeps the default fill style, so it fills the body.
        canvas.drawRoundRect(boundsRectF, radius, radius, disabled ? strokePaint : bodyPaint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The key-frame child spans only the body, so its x coordinates start at the body's left
        // edge rather than the view's.
        keyFrameView.layout(horizontalPadding, 0, (int) getHopeWidth() - horizontalPadding, (int) getHopeHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides whatever super measured with the precomputed hope size, so parent constraints
        // do not change this row's size.
        setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
        keyFrameView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float downX = event.getX();
                // 选中时按在左右两侧的控制区域，交给 listener 处理拖动
                if (selectAnimFraction != 0 && (downX <= horizontalPadding || downX >= hopeWidth - horizontalPadding)) {
                    // Shifts the event into parent coordinates before it is handed to the
                    // listener, so handle dragging can be tracked outside this view's bounds.
                    event.offsetLocation(getLeft(), getTop());
                    if (listener != null) {
                        if (downX <= horizontalPadding)
                            listener.onLeftHandleTouch(bean, event);
                        else
                            listener.onRightHandleTouch(bean, event);
                    }
                } else {
                    tapPending = true;
                    moveDistance = 0;
                    lastX = x;
                    lastY = y;
                    longPressRunnable.recordDown(event);
                    getHandler().postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (tapPending) {
                    // A second pointer ends the tap, but the movement check below still runs for
                    // this event.
                    if (event.getPointerCount() != 1)
                        tapPending = false;
                    float lastX = this.lastX;
                    float lastY = this.lastY;
                    this.lastX = x;
                    this.lastY = y;

                    // Sums the Manhattan distance of each step, e.g. moves of (10,5) then (20,10)
                    // total 45. That exceeds 40 pixels and ends both the tap and the pending long
                    // press.
                    moveDistance += Math.abs(x - lastX) + Math.abs(y - lastY);
                    if (moveDistance > 40) {
                        tapPending = false;
                        getHandler().removeCallbacks(longPressRunnable);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                getHandler().removeCallbacks(longPressRunnable);
                tapPending = false;
                moveDistance = 0;
                break;
            case MotionEvent.ACTION_UP:
                getHandler().removeCallbacks(longPressRunnable);
                // The tap is no longer pending if the long press already fired, so a release after
                // a long press sends no click.
                if (tapPending && listener != null) {
                    if (selectAnimFraction != 0) {
                        // Maps the release x to a time through the body offset and scale, and asks
                        // the key-frame child for a mark there. A hit selects that key frame; a
                        // miss falls back to a click.
                        TimeMark keyFrame = keyFrameView.findKeyFrameAt(bean.sourceEnd + (long) ((x + getXOffset()) * scale));

                        if (keyFrame != null)
                            listener.onKeyFrameSelected(bean, keyFrame);
                        else
                            listener.onItemClick(bean);
                    } else {
                        listener.onItemClick(bean);
                    }
                }
                tapPending = false;
                moveDistance = 0;
                break;

        }

        // Always consumes the event so that MOVE and UP for this gesture keep arriving here.
        return true;
    }

    public void setDisable(boolean disable) {
        if (disabled != disable) {
            disabled = disable;
            // Fades the whole row, children included, to 30% while disabled. The guard avoids a
            // redraw when the state does not change.
            setAlpha(disable ? 0.3f : 1.0f);
            invalidate();
        }
    }

    public void setDragging(boolean dragging) {
        if (this.dragging != dragging) {
            this.dragging = dragging;
            invalidate();
        }
    }

    public void setListener(StickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setScaleRuler(float scale, long scaleTime) {
        super.setScaleRuler(scale, scaleTime);
        // Forwards the scale so the key-frame child places its marks with the same time-to-pixel
        // ratio as this row.
        keyFrameView.setScaleRuler(scale, scaleTime);
        invalidate();
    }

    @Override
    public void setSelectAnimF(float fraction) {
        // The child's view alpha tracks the fraction, hiding key frames entirely when the row is
        // unselected.
        keyFrameView.setAlpha(fraction);
        this.selectAnimFraction = fraction;
        keyFrameView.setSelectAnimF(fraction);
        invalidate();
    }

    /**
     * Callbacks for clicks, long presses, key-frame selection and handle touches. Handle callbacks
     * receive the event already shifted to parent coordinates.
     */
    public interface StickerListener {
        void onItemClick(OverlayBean bean);

        void onItemLongPress(OverlayBean overlayBean);

        void onKeyFrameSelected(OverlayBean overlayBean, TimeMark keyFrame);

        void onLeftHandleTouch(OverlayBean overlayBean, MotionEvent event);

        void onRightHandleTouch(OverlayBean overlayBean, MotionEvent event);
    }

    private class LongPressRunnable implements Runnable {

        private float downX;
        private float downY;

        public void recordDown(MotionEvent down) {
            downX = down.getX();
            downY = down.getY();
        }

        @Override
        public void run() {
            // Clearing the tap here keeps the following ACTION_UP from also reporting a click.
            tapPending = false;
            if (listener != null) {
                listener.onItemLongPress(bean);
            }
        }
    }
}
