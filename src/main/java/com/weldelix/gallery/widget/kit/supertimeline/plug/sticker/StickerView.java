/*
 * Draws one overlay as a rounded bar on the timeline and turns touches on it into listener
 * callbacks. The width is the overlay's length divided by the scale, plus a padding strip on each
 * side, and the key-frame child is laid out between those strips. The selectAlpha fraction set by
 * setSelectAnimF fades in a background and two side handles, brightens the bar colour and squares
 * its corners. A touch in a padding strip while selected is forwarded as a handle drag. A short,
 * nearly still touch becomes a select or key-frame select, and a held touch becomes a long press
 * through a delayed task.
 */
package com.weldelix.gallery.widget.kit.supertimeline.plug.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.weldelix.gallery.widget.kit.supertimeline.model.Overlay;
import com.weldelix.gallery.widget.kit.supertimeline.model.TimePoint;
import com.weldelix.gallery.widget.kit.supertimeline.plug.BasePlugViewGroup;
import com.weldelix.gallery.widget.kit.supertimeline.util.ColorUtils;

/**
 * 表示一个贴纸的View
 */
public class StickerView extends BasePlugViewGroup {
  public static final String TAG = "StickerView";
  protected StickerKeyFrameView keyFrameView;
  protected int padding;
  protected int offsetY;
  private float viewHeight;
  private int cornerRadius;
  private int handleWidth;
  private int handleHeight;
  private int borderRadius;
  protected int paddingY;
  protected Overlay bean;
  /**
   * Ranges from 0 to 1 and is used both as an alpha factor (255 * selectAlpha) and as a colour
   * blend factor; 0 hides the background and handles and turns off the handle hit test in
   * onTouchEvent.
   */
  protected float selectAlpha = 0;//选择框显示的透明度

  private boolean dragging;
  private boolean disabled;
  private StickerListener listener;

  private Paint backgroundPaint;
  private Paint disabledPaint;
  private Paint barPaint;
  private Paint handlePaint;

  private RectF rect;
  private float downX;
  private float downY;
  /**
   * Stays true from ACTION_DOWN until the finger travels more than 40 px, a second pointer
   * appears, the long press fires or the gesture ends; only a pending tap on ACTION_UP produces a
   * select callback.
   */
  private boolean tapPending;
  /**
   * Sums the horizontal and vertical distance of each move step, so it measures the path travelled
   * rather than the straight-line offset from the down point.
   */
  private int moveDistance;
  LongPressTask longPressTask;

  protected StickerView() {
    super((Context) null, (AttributeSet) null);
  }

  /**
   * Centres each handle horizontally inside its padding strip and vertically in the view, using
   * integer division; with padding 40 and handleWidth 8 the left handle spans x 16 to 24.
   */
  private void drawHandles(Canvas canvas) {
    if (selectAlpha == 0) return;

    handlePaint.setAlpha((int) (255 * selectAlpha));

    rect.left = (padding - handleWidth) / 2;
    rect.top = (viewHeight - (float) handleHeight) / 2;
    rect.right = (padding + handleWidth) / 2;
    rect.bottom = (viewHeight + (float) handleHeight) / 2;
    canvas.drawRoundRect(rect, handleWidth / 2, handleWidth / 2, handlePaint);

    rect.left = getHopeWidth() - (padding + handleWidth) / 2;
    rect.top = (viewHeight - (float) handleHeight) / 2;
    rect.right = getHopeWidth() - (padding - handleWidth) / 2;
    rect.bottom = (viewHeight + (float) handleHeight) / 2;
    canvas.drawRoundRect(rect, handleWidth / 2, handleWidth / 2, handlePaint);
  }

  @Override
  public void updateHopeSize() {
    super.updateHopeSize();
  }

  @Override
  protected float computeHopeWidth() {
    // scale is time per pixel, matching the time-from-x conversion in onTouchEvent; a length of
    // 3000 at scale 10 with padding 20 gives 300 + 40 = 340 px.
    return bean.length / scale + padding * 2;
  }

  @Override
  protected float computeHopeHeight() {
    return viewHeight;
  }

  public Overlay getBean() {
    return bean;
  }

  public int getXOffset() {
    return -padding;
  }

  public int getYOffset() {
    return -offsetY;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // While dragging, the selection background and handles are not drawn, and the bar instead
    // takes its full colour below.
    if (!dragging && selectAlpha != 0) {
      backgroundPaint.setAlpha((int) (255 * selectAlpha));

      rect.left = 0;
      rect.top = 0;
      rect.right = getHopeWidth();
      rect.bottom = getHopeHeight();

      canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);
      drawHandles(canvas);
    }

    switch (bean.overlayType) {
      case Sticker:
      case Gif:
      case Giltch:
        // Dragging uses the full colour, otherwise the dark and bright shades are mixed by
        // selectAlpha; any overlay type not listed keeps whatever colour barPaint last had.
        barPaint.setColor(dragging ? 0xffffcf4d : ColorUtils.blendColor(0xff4c432a, 0xffffcf4d, selectAlpha));
        break;
      case Subtitle:
        barPaint.setColor(dragging ? 0xff2b9df7 : ColorUtils.blendColor(0xff203443, 0xff2b9df7, selectAlpha));
        break;
      case SpecialSticker:
        barPaint.setColor(dragging ? 0xffbe4ed1 : ColorUtils.blendColor(0xff3f2244, 0xffbe4ed1, selectAlpha));
        break;
      case Mosaic:
        barPaint.setColor(dragging ? 0xff59bc5d : ColorUtils.blendColor(0xff1f3720, 0xff59bc5d, selectAlpha));
        break;
    }

    rect.left = padding;
    rect.top = paddingY;
    rect.right = getHopeWidth() - padding;
    rect.bottom = getHopeHeight() - paddingY;
    // Corners shrink as selection grows, for example borderRadius 12 at selectAlpha 0.5 gives 6,
    // and become square when fully selected; dragging keeps the full radius.
    float r = dragging ? borderRadius : borderRadius * (1 - selectAlpha);

    canvas.drawRoundRect(rect, r, r, disabled ? disabledPaint : barPaint);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // The key-frame child covers only the bar between the two padding strips, so its x origin
    // matches the bar's start.
    keyFrameView.layout(padding, 0, (int) getHopeWidth() - padding, (int) getHopeHeight());
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The view's own size always comes from the computed hope size, whatever the parent's specs,
    // while the child is still measured with the parent's specs.
    setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
    keyFrameView.measure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        x = event.getX();
        // Handle hits count only while selected; the event is shifted by this view's position into
        // parent coordinates before being handed on, and the break skips all tap and long-press
        // tracking.
        if (selectAlpha != 0 && (x <= padding || x >= hopeWidth - padding)) {
          event.offsetLocation(getLeft(), getTop());

          if (listener != null) {
            if (x <= padding) {
              listener.onLeftHandleDrag(bean, event);
            } else {
              listener.onRightHandleDrag(bean, event);
            }
          }
          break;
        }
        tapPending = true;
        moveDistance = 0;
        downX = x;
        downY = y;
        longPressTask.recordStart(event);
        // The long press fires after the platform long-press timeout unless ACTION_UP or
        // ACTION_CANCEL removes it first; getHandler needs the view to be attached.
        getHandler().postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
        break;
      case MotionEvent.ACTION_MOVE:
        if (tapPending) {
          // A second pointer cancels the tap, but the movement is still added up below.
          if (event.getPointerCount() != 1) {
            tapPending = false;
          }

          float lastX = downX;
          float lastY = downY;

          downX = x;
          downY = y;

          // Moves of (10, 5) and then (20, 10) add 15 and 30, giving 45, which is over 40 and ends
          // the pending tap.
          moveDistance += Math.abs(x - lastX) + Math.abs(y - lastY);
          if (moveDistance > 40) {
            tapPending = false;
            break;
          }
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        getHandler().removeCallbacks(longPressTask);
        tapPending = false;
        moveDistance = 0;
        break;
      case MotionEvent.ACTION_UP:
        getHandler().removeCallbacks(longPressTask);
        if (tapPending && listener != null) {
          if (selectAlpha != 0) {
            // Converts the touch x to a time: with x 120, padding 20, scale 10 and outPoint 5000
            // the time is (120 - 20) * 10 + 5000 = 6000.
            long time = (long) ((x + getXOffset()) * scale) + bean.outPoint;
            // When selected, a key frame near that time takes priority and otherwise the overlay
            // itself is selected; an unselected overlay is always just selected.
            TimePoint nearestKeyFrame = keyFrameView.findNearestKeyFrame(time);
            if (nearestKeyFrame != null) {
              listener.onKeyFrameSelect(bean, nearestKeyFrame);
            } else {
              listener.onSelect(bean);
            }
          } else {
            listener.onSelect(bean);
          }
        }
        tapPending = false;
        moveDistance = 0;
        break;
      default:
        break;
    }
    // Always consumes the event so that this view keeps receiving the MOVE and UP events of the
    // gesture.
    return true;
  }

  public void setDisable(boolean disabled) {
    if (this.disabled != disabled) {
      this.disabled = disabled;
      // A disabled view is faded to 30% as a whole and also draws its bar with disabledPaint
      // instead of the type colour.
      setAlpha(disabled ? 0.3f : 1);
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
  public void setScaleRuler(float scale, long timeOffset) {
    super.setScaleRuler(scale, timeOffset);
    keyFrameView.setScaleRuler(scale, timeOffset);
    invalidate();
  }

  /**
   * A single fraction drives the child's alpha and selection state and this view's selection
   * visuals, so they animate together.
   */
  public void setSelectAnimF(float selectAnimF) {
    keyFrameView.setAlpha(selectAnimF);
    this.selectAlpha = selectAnimF;
    keyFrameView.setSelectAnimF(selectAnimF);
    invalidate();
  }

  public interface StickerListener {
    void onSelect(Overlay bean);

    void onKeyFrameSelect(Overlay bean, TimePoint keyFrame);

    void onLeftHandleDrag(Overlay bean, MotionEvent event);

    void onRightHandleDrag(Overlay bean, MotionEvent event);

    void onLongPress(Overlay bean);
  }

  /**
   * Runs on the view's handler once the long-press timeout elapses; clearing tapPending first
   * stops the following ACTION_UP from also sending a select.
   */
  private class LongPressTask implements Runnable {
    StickerView stickerView;
    private float startX, startY;

    public void recordStart(MotionEvent event) {
      startX = event.getX();
      startY = event.getY();
    }

    @Override
    public void run() {
      stickerView.tapPending = false;
      if (stickerView.listener != null) {
        stickerView.listener.onLongPress(stickerView.bean);
      }
    }
  }
}
