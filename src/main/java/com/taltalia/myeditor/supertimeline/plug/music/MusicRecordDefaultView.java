/*
 * Draws a record button on the timeline. Its left edge sits at half the parent width minus the
 * scroll offset, and its right edge is clipped to the hope width. Small mode draws only a square
 * holding the add icon and is hidden entirely while disabled. Full mode draws a wider bar holding
 * the label and the icon. onTouchEvent applies the same start position and widths, so only touches
 * over the button reach the base handler. setIsSmall changes the mode and requests a new layout.
 */
package com.taltalia.myeditor.supertimeline.plug.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taltalia.myeditor.supertimeline.plug.BasePlugView;

public class MusicRecordDefaultView extends BasePlugView {
    private RectF bounds = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int cornerRadius;
    private boolean small;
    private float smallWidth;
    private float fullWidth;
    private boolean disabled;
    private Bitmap bitmap;
    private Bitmap addIcon;

    private long totalProgress;

    private float iconOffsetX;

    private Paint iconPaint;

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private float textWidth;
    private float textBaseline;

    private float iconPadding;
    private float textStartX;

    private Listener listener;

    @Override
    protected float computeHopeWidth() {
        // The length of the timeline strip is totalProgress divided by the scale.
        return (totalProgress * 1.0f) / scale;
    }

    @Override
    protected float computeHopeHeight() {
        // The height comes from smallWidth, so the small button is a square with side smallWidth.
        return smallWidth;
    }


    @Override
    public void setOffset(float offset, long duration) {
        super.setOffset(offset, duration);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The button starts at the middle of the parent, shifted left by the scroll offset. For
        // example, a parentWidth of 1080 and an offset of 200 give a start of 340.
        float start = parentWidth / 2f - this.offset;
        if (small) {
            // A disabled small button draws nothing at all.
            if (disabled) {
                return;
            }
            // The right edge is clamped to the view's width. For example, a start of 340, a
            // smallWidth of 40 and a hope width of 360 give an end of 360 instead of 380.
            float end = (start + smallWidth > getHopeWidth()) ? getHopeWidth() : (start + smallWidth);
            bounds.left = start;
            bounds.top = 0;
            bounds.right = end;
            bounds.bottom = getHopeHeight();
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            if (addIcon != null && !addIcon.isRecycled()) {
                // The add icon is inset by iconPadding from both the button's left edge and the
                // top.
                canvas.drawBitmap(addIcon, start + iconPadding, iconPadding, iconPaint);
            }
        } else {
            float end = (start + fullWidth > getHopeWidth()) ? getHopeWidth() : (start + fullWidth);
            bounds.left = start;
            bounds.top = 0;
            bounds.right = end;
            bounds.bottom = getHopeHeight();
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            // The label is placed textStartX past the button start and centred vertically by
            // textBaseline.
            canvas.drawText(text, start + textStartX, getHopeHeight() / 2f + textBaseline, textPaint);
            if (bitmap != null && !bitmap.isRecycled()) {
                // The icon is centred vertically; a null or recycled bitmap is skipped.
                canvas.drawBitmap(bitmap, start + iconOffsetX, (getHopeHeight() - bitmap.getHeight()) / 2f, iconPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is the hope size, whatever the specs passed in.
        setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches inside the drawn button area are handled
        float offset = parentWidth / 2f - this.offset;
        if (small) {
            if (disabled) {
                // A disabled small button lets every touch pass through.
                return false;
            }
            // In small mode the hit width is the hope height, matching the square that onDraw
            // draws.
            float hope = getHopeHeight();
            if (event.getX() < offset || event.getX() > (offset + hope)) {
                return false;
            }
        } else {
            // In full mode the hit range is fullWidth from the start, without the clamp that
            // onDraw applies.
            if (event.getX() < offset || event.getX() > (offset + fullWidth)) {
                return false;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setDisable(boolean disable) {
        this.disabled = disable;
        // invalidate is needed because onDraw reads the disabled flag to decide whether a small
        // button appears.
        invalidate();
    }

    public void setListener (Listener listener) {this.listener = listener;}

    public void setIcon(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setTotalProgress(long totalProgress) {
        this.totalProgress = totalProgress;
    }

    @Override
    public void setScaleRuler(float scaleRuler, long duration) {
        super.setScaleRuler(scaleRuler, duration);
        invalidate();
    }

    public void setStr(String text) {
        this.text = text;
        // The width is measured with textPaint, the same paint that draws the label.
        textWidth = textPaint.measureText(text);
    }

    public void setIsSmall(boolean small) {
        // Nothing happens unless the mode actually changes. updateHope runs first, then
        // requestLayout, so the new hope size gets measured.
        if (this.small != small) {
            this.small = small;
            updateHope();
            requestLayout();
        }
    }

    protected MusicRecordDefaultView() {
        super((Context) null, (AttributeSet) null);
    }

    public interface Listener {
    }


}
