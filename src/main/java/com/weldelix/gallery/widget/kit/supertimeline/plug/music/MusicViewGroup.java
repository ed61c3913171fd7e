/*
 * Draws one audio clip on the timeline as a rounded, colored block with an icon and the clip name,
 * hosts one child spectrum view per waveform, and reports touches on its side handles through
 * SpectrumListener. The width is the clip length over scale plus paddingLeft on both sides, but a
 * looping clip runs from outPoint to totalProgress instead. The fraction selectAnimF is shared
 * with every child spectrum view and drives the background and handle alpha, the color blend and
 * the corner radius; dragging hides the selection background. setScroll and setScaleRuler pass on
 * to the children so they move in step, and onLayout places each child from its waveform's
 * sampleInterval relative to inPoint.
 */
package com.weldelix.gallery.widget.kit.supertimeline.plug.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.weldelix.gallery.widget.kit.supertimeline.model.AudioClip;
import com.weldelix.gallery.widget.kit.supertimeline.model.Waveform;
import com.weldelix.gallery.widget.kit.supertimeline.plug.BasePlugViewGroup;
import com.weldelix.gallery.widget.kit.supertimeline.util.ColorUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public class MusicViewGroup extends BasePlugViewGroup {

    /**
     * Unselected fill colors per audio type; onDraw blends each one toward its SELECT_ counterpart
     * by selectAnimF.
     */
    private static final int NORMAL_COLOR_MUSIC = 0xff203443;
    private static final int NORMAL_COLOR_RECORD = 0xff1F3720;
    private static final int NORMAL_COLOR_SOUND_EFFECT = 0xff3F2244;

    private static final int SELECT_COLOR_MUSIC = 0xff2B9DF7;
    private static final int SELECT_COLOR_RECORD = 0xff59BC5D;
    private static final int SELECT_COLOR_SOUND_EFFECT = 0xffBE4ED1;

    private boolean disabled;
    private boolean dragging;

    private int borderRadius;

    private Paint handlePaint;
    private Paint colorPaint;
    private Paint backPaint;
    private Paint disabledPaint;
    private Paint textPaint;
    private Paint iconPaint;

    private float iconX;
    private float iconSize;
    private float textX;
    private float textBaseline;
    private Bitmap iconBitmap;

    /**
     * Null values are skipped in setScroll and onLayout, but setSelectAnimF and setScaleRuler call
     * every value.
     */
    private HashMap<Waveform, MusicSpectrumView> spectrumViews;
    /**
     * Timeline end, used only by looping clips, whose width runs from outPoint up to this time.
     */
    private long totalProgress;

    private int handleWidth;
    private int handleHeight;

    private int paddingVertical;
    private int paddingTop;

    private AudioClip musicBean;
    private float viewHeight;
    private SpectrumListener listener;
    private RectF drawRect;
    private RectF clipRect;


    /**
     * Used as a 0 to 1 fraction: alphas are computed as selectAnimF * 255, so values outside that
     * range give alphas outside 0..255.
     */
    private float selectAnimF;
    private Handler handler;
    private int cornerRadius;
    private Runnable longPressRunnable;
    private int paddingLeft;

    /**
     * Recomputes the hoped-for size, although the new value only changes the width of a looping
     * clip.
     */
    public void setTotalProgress(long totalProgress) {
        this.totalProgress = totalProgress;
        updateHopeSize();
    }

    @Override
    protected float computeHopeWidth() {
        // Example: a looping clip with outPoint 2000, totalProgress 10000, scale 10 and
        // paddingLeft 20 gives ceil(800 + 40) = 840; a non-looping clip with length 3000 gives
        // ceil(300 + 40) = 340.
        if (musicBean.loop) {
            return (float) Math.ceil((totalProgress - musicBean.outPoint) / scale + paddingLeft * 2);
        } else {
            return (float) Math.ceil(musicBean.length / scale + paddingLeft * 2);
        }
    }

    @Override
    protected float computeHopeHeight() {
        return viewHeight;
    }

    @Override
    public void setScroll(float x, long time) {
        super.setScroll(x, time);
        // A looping clip's drawn width follows scrollX through getDrawHopeWidth, so it has to
        // repaint on every scroll.
        if (musicBean.loop) {
            invalidate();
        }
        Collection<MusicSpectrumView> musicSpectrumViews = spectrumViews.values();
        for (MusicSpectrumView musicSpectrumView : musicSpectrumViews) {
            if (musicSpectrumView == null) {
                continue;
            }
            // Each child is moved by its own x plus the scroll, which keeps its offset inside this
            // group.
            musicSpectrumView.setScroll(musicSpectrumView.getX() + x, time);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Spectrum children are clipped to the padded interior, so they never paint into the
        // handle margins.
        if (child instanceof MusicSpectrumView) {
            clipRect.left = paddingLeft;
            clipRect.top = paddingVertical;
            clipRect.right = getHopeWidth() - paddingLeft;
            clipRect.bottom = getHopeHeight() - paddingVertical;
            canvas.clipRect(clipRect);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * The negated paddings give the shift from this view's origin to the content's top-left
     * corner.
     */
    public  int getXOffset(){
        return -paddingLeft;
    }

    public int getYOffset(){
        return -paddingTop;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // While dragging, neither the selection background nor the handles are drawn.
        if (!dragging) {
            if (selectAnimF != 0) {
                backPaint.setAlpha((int) (selectAnimF * 255));
                drawRect.left = 0;
                drawRect.top = 0;
                drawRect.right = getDrawHopeWidth();
                drawRect.bottom = getHopeHeight();
                // This background covers the full bounds, margins included, and fades in with
                // selection; the handles are drawn on top of it.
                canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, backPaint);
                drawHandles(canvas);
            }
        }

        switch (musicBean.audioType) {
            case MUSIC: {
                colorPaint.setColor(ColorUtils.blendColor(NORMAL_COLOR_MUSIC, SELECT_COLOR_MUSIC, selectAnimF));
            }
            break;
            case RECORD:
                colorPaint.setColor(ColorUtils.blendColor(NORMAL_COLOR_RECORD, SELECT_COLOR_RECORD, selectAnimF));
                break;
            case EFFECT:
                colorPaint.setColor(ColorUtils.blendColor(NORMAL_COLOR_SOUND_EFFECT, SELECT_COLOR_SOUND_EFFECT, selectAnimF));
                break;
        }

        drawRect.left = paddingLeft;
        drawRect.top = paddingVertical;
        drawRect.right = getDrawHopeWidth() - paddingLeft;
        drawRect.bottom = getHopeHeight() - paddingVertical;

        // Corners square off as selection completes; for example, borderRadius 8 at selectAnimF
        // 0.5 gives 4. While dragging, the full radius is kept.
        float radius = dragging ? borderRadius : borderRadius * (1f - selectAnimF);
        canvas.drawRoundRect(drawRect, radius, radius, disabled ? disabledPaint : colorPaint);
        // The clip keeps the icon and the name inside the block, and restore removes it again.
        canvas.save();
        canvas.clipRect(drawRect);

        // Icon and text fade from about 23% opacity when unselected to full opacity when selected.
        iconPaint.setAlpha((int) ((0.23f + 0.77f * selectAnimF) * 255));
        canvas.drawBitmap(iconBitmap, iconX + paddingLeft, (getHopeHeight() - iconSize) / 2, iconPaint);
        if (!TextUtils.isEmpty(musicBean.name)) {
            textPaint.setAlpha((int) ((0.23f + 0.77f * selectAnimF) * 255));
            canvas.drawText(musicBean.name, textX + paddingLeft, getHopeHeight() / 2 + textBaseline, textPaint);
        }
        canvas.restore();
    }

    private float getDrawHopeWidth() {
        if (musicBean.loop) {
            // A looping clip's right edge follows the parent's horizontal center: half the parent
            // width minus scrollX, plus the padding.
            return parentWidth / 2.0f - scrollX + paddingLeft;
        } else {
            return super.getHopeWidth();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are cut off at the inner right edge.
        int displayRight = (int) (getHopeWidth() - paddingLeft);
        Set<Waveform> waveforms = spectrumViews.keySet();
        for (Waveform waveform : waveforms) {
            MusicSpectrumView spectrumView = spectrumViews.get(waveform);
            if (null == spectrumView) {
                continue;
            }
            // Example: sampleInterval 5000, inPoint 1000, scale 10 and paddingLeft 20 give
            // viewLeft = 20 + 400 = 420.
            int viewLeft = paddingLeft + (int) ((waveform.sampleInterval - musicBean.inPoint) / scale);

            int viewRight = (int) (viewLeft + spectrumView.getHopeWidth());
            if (viewLeft < displayRight) {
                spectrumView.layout(viewLeft, 0, Math.min(viewRight, displayRight), (int) getHopeHeight());
            } else {
                spectrumView.layout(0, 0, 0, 0);
            }
        }

        float loopViewLeft = musicBean.inPoint / scale;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is always the hoped-for size, whatever specs the parent passes.
        setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
    }

    private void drawHandles(Canvas canvas) {
        if (selectAnimF == 0) {
            return;
        }
        handlePaint.setAlpha((int) (selectAnimF * 255));
        // The left handle is centered in the left margin; with paddingLeft 20 and handleWidth 6,
        // integer division gives 7..13. It is also centered vertically.
        drawRect.left = (paddingLeft - handleWidth) / 2;
        drawRect.top = (viewHeight - handleHeight) / 2;
        drawRect.right = (paddingLeft + handleWidth) / 2;
        drawRect.bottom = (viewHeight + handleHeight) / 2;
        canvas.drawRoundRect(drawRect, handleWidth / 2, handleWidth / 2, handlePaint);
        // The right handle mirrors the left one inside the right margin, measured from the drawn
        // width.
        drawRect.left = getDrawHopeWidth() - (paddingLeft + handleWidth) / 2;
        drawRect.top = (viewHeight - handleHeight) / 2;
        drawRect.right = getDrawHopeWidth() - (paddingLeft - handleWidth) / 2;
        drawRect.bottom = (viewHeight + handleHeight) / 2;
        canvas.drawRoundRect(drawRect, handleWidth / 2, handleWidth / 2, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // When unselected, a down in either margin is declined so it can reach views
                // beneath. When selected, a down in the left margin or in the right margin goes to
                // the matching handle callback.
                if (selectAnimF == 0) {
                    if (x < paddingLeft || x > getDrawHopeWidth() - paddingLeft) {
                        return false;
                    }
                } else {
                    if (x <= paddingLeft) {
                        if (null != listener) {
                            listener.onLeftHandleTouch(event, musicBean);
                        }
                    } else if (x > getDrawHopeWidth() - paddingLeft && x < getDrawHopeWidth()) {
                        if (null != listener) {
                            listener.onRightHandleTouch(event, musicBean);
                        }
                    }
                }
                // The long-press action runs after the system timeout unless an up or a cancel
                // removes it first.
                handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
            }
            break;

            case MotionEvent.ACTION_UP: {
                handler.removeCallbacks(longPressRunnable);
                if (null != listener) {
                    // Release is reported on every up, whether or not a handle was touched.
                    listener.onSpectrumReleased(musicBean);
                }
            }
            break;

            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                break;
            default:
                break;
        }
        // Returning true for the down is what makes this view receive the later up and cancel
        // events.
        return true;
    }

    public interface SpectrumListener {
        void onLeftHandleTouch(MotionEvent event, AudioClip musicBean);

        void onSpectrumReleased(AudioClip musicBean);

        void onRightHandleTouch(MotionEvent event, AudioClip musicBean);
    }

    public void setDisable(boolean disabled) {
        // Only a real change has an effect; disabling fades the whole view to 30% and swaps the
        // fill for disabledPaint.
        if (this.disabled != disabled) {
            this.disabled = disabled;
            this.setAlpha(disabled ? 0.3f : 1f);
            invalidate();
        }
    }

    public void setDragging(boolean dragging) {
        if (this.dragging != dragging) {
            this.dragging = dragging;
            invalidate();
        }
    }

    /**
     * Passes the fraction to every child spectrum view so they animate together with this block.
     */
    public void setSelectAnimF(float selectAnimF) {
        this.selectAnimF = selectAnimF;
        Collection<MusicSpectrumView> spectrumViews = this.spectrumViews.values();
        for (MusicSpectrumView spectrumView : spectrumViews) {
            spectrumView.setSelectAnimF(this.selectAnimF);
        }
        Log.e("MusicViewGroup", "spectrumBean: " + this.spectrumViews.values().size());
        invalidate();

    }

    public void setListener(SpectrumListener listener) {
        this.listener = listener;
    }

    @Override
    public void setScaleRuler(float scale, long centerTime) {
        super.setScaleRuler(scale, centerTime);
        Collection<MusicSpectrumView> spectrumViews = this.spectrumViews.values();
        for (MusicSpectrumView spectrumView : spectrumViews) {
            spectrumView.setScaleRuler(scale, centerTime);
        }
    }

    protected MusicViewGroup() {
        super((Context) null, (AttributeSet) null);
    }
}
