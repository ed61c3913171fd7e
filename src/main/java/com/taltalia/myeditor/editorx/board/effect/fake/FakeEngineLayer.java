/*
 * Turns touches on the player into edits of one effect position and reports them to the boards'
 * listeners, and draws a frame around that position and a colour-pick ring. onTouchEvent sorts
 * each event into onDown, onDrag, onPinch or onUp, and each of these branches on the current mode.
 * Drags and pinches change the EffectPosInfo given to setTarget in place, so listeners get back
 * that same object. In the two fine-tune modes, a horizontal drag moves a time from the value read
 * at touch down by the dragged fraction of the layer width times the total time.
 */
package com.taltalia.myeditor.editorx.board.effect.fake;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltalia.mobile.engine.model.PIPRegionControlModel;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The touch layer over the editor's player (activity_editorx: fake_engine_layer). The boards reach
 * it as FakeLayerApi: they set a mode and the target being edited (an effect's position in
 * EffectPosInfo units, 0..UNIT over the player), and get back taps, drags, pinches and colour
 * picks through their listeners. In FINE_TUNE mode a horizontal drag moves the play position
 * through the FineTurnListener set by the player controller.
 */
public class FakeEngineLayer extends FrameLayout implements FakeLayerApi {

    /** The player controller's hooks for fine tuning the play position by dragging. */
    public interface FineTurnListener {
        int getDuration();

        int getCurProgress();

        /**
         * The position is clamped to 0..duration before this is called, and this layer always
         * passes fromUser as true.
         */
        void onFineTurn(int position, int duration, boolean fromUser);
    }

    /**
     * NULL makes onTouchEvent refuse the gesture. setMode turns a null argument into NULL, so the
     * switch in hasTargetMode never sees null.
     */
    private FakeLayerMode mode = FakeLayerMode.NULL;
    /**
     * Changed in place by drags and pinches. While it is null, no frame is drawn and no target
     * callbacks fire.
     */
    private EffectPosInfo target;
    /**
     * Kept as a copy, so later edits to the object passed in do not move the watermark default.
     */
    private EffectPosInfo defaultWaterTarget;
    private int clipSourceWidth;
    private int clipSourceHeight;
    private final List<PIPRegionControlModel> pipRegions = new ArrayList<>();
    /**
     * -1 means no region is selected. A tap in PIP modes falls back to region 0 when the index is
     * out of range.
     */
    private int pipSelectedIndex = -1;
    private int colorTripColor = Color.WHITE;
    /**
     * Held in view pixels, because it is set straight from touch coordinates.
     */
    private final PointF colorTripLocation = new PointF();

    private ActionListener actionListener;
    private Listener locationListener;
    private ColorTrapListener colorTrapListener;
    private PipListener pipListener;
    private KitListener kitListener;
    private FineTurnListener fineTurnListener;
    private FineTuneListener fineTuneOutListener;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView timeText;

    /**
     * downX/downY anchor the slop test and the fine-tune offset. lastX/lastY give the per-move
     * delta and are reused when a gesture is cancelled.
     */
    private float downX, downY, lastX, lastY;
    /**
     * Distance between the first two pointers at the previous pinch step. A value of 0 means there
     * is no baseline yet.
     */
    private float lastSpan;
    /**
     * Play position read at touch down. Every fine-tune move is measured from it, not from the
     * previous move.
     */
    private int fineTuneStart;
    /**
     * Set once the first pointer strays more than 8 px from the down point. onUp uses it to tell a
     * tap from a drag.
     */
    private boolean moved;

    public FakeEngineLayer(Context context) {
        this(context, null);
    }

    public FakeEngineLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FakeEngineLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // FrameLayout skips onDraw by default, and without this line neither the frame nor the
        // ring would appear.
        setWillNotDraw(false);
        framePaint.setStyle(Paint.Style.STROKE);
        // A 2 dp stroke, converted to pixels with the screen density.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setVisibility(GONE);
        addView(timeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setFineTurnListener(FineTurnListener listener) {
        this.fineTurnListener = listener;
    }

    /** Shows "current / total" while the play position is fine tuned. */
    public void updateTimeText(String total, String current) {
        timeText.setText(current + "/" + total);
    }

    @Override
    public void setFineTuneOutListener(FineTuneListener listener) {
        this.fineTuneOutListener = listener;
    }

    @Override
    public void showTip(String total, String progress) {
        updateTimeText(total, progress);
        timeText.setVisibility(VISIBLE);
    }

    @Override
    public void dismissTip() {
        timeText.setVisibility(GONE);
    }

    public String getTimeText() {
        return timeText.getText().toString();
    }

    /** A tab change drops the selection frame of the previous board. */
    public void resetSelection() {
        target = null;
        pipSelectedIndex = -1;
        invalidate();
    }

    public EffectPosInfo getTarget() {
        return target;
    }

    @Override
    public void setMode(FakeLayerMode mode) {
        this.mode = mode == null ? FakeLayerMode.NULL : mode;
        // Entering FINE_TUNE shows the time tip. Any other mode hides it, even one that showTip
        // had made visible.
        timeText.setVisibility(this.mode == FakeLayerMode.FINE_TUNE ? VISIBLE : GONE);
        invalidate();
    }

    @Override
    public FakeLayerMode getMode() {
        return mode;
    }

    @Override
    public void setTarget(EffectPosInfo target) {
        setTarget(target, false);
    }

    @Override
    public void setTarget(EffectPosInfo target, boolean keepSelection) {
        this.target = target;
        // keepSelection lets a caller change the target without losing the chosen PIP region.
        if (!keepSelection) {
            pipSelectedIndex = -1;
        }
        invalidate();
    }

    @Override
    public void setClipTarget(EffectPosInfo target, int sourceWidth, int sourceHeight) {
        // The source size is stored before setTarget, which then redraws.
        this.clipSourceWidth = sourceWidth;
        this.clipSourceHeight = sourceHeight;
        setTarget(target);
    }

    @Override
    public void setDefaultWaterTarget(EffectPosInfo target) {
        this.defaultWaterTarget = target == null ? null : new EffectPosInfo(target);
    }

    @Override
    public void setPipTarget(List<PIPRegionControlModel> regions) {
        // The regions are copied into the layer's own list, so later changes to the caller's list
        // do not show here until this is called again.
        pipRegions.clear();
        if (regions != null) {
            pipRegions.addAll(regions);
        }
        invalidate();
    }

    @Override
    public void setPipSelectedIndex(int index) {
        pipSelectedIndex = index;
        invalidate();
    }

    @Override
    public void setColorTripColor(int color) {
        colorTripColor = color;
        invalidate();
    }

    @Override
    public void setColorTripLocation(float x, float y) {
        colorTripLocation.set(x, y);
        invalidate();
    }

    /**
     * In the watermark modes the default is the position given by setDefaultWaterTarget; otherwise
     * it is the centre of the player, unrotated and unflipped.
     */
    @Override
    public boolean isDefaultPosition(EffectPosInfo target) {
        if (target == null) {
            return true;
        }
        // In watermark modes, the comparison is against the stored default, using
        // EffectPosInfo.isPosEqual.
        if ((mode == FakeLayerMode.WATER || mode == FakeLayerMode.WATER_SYSTEM) && defaultWaterTarget != null) {
            return defaultWaterTarget.isPosEqual(target);
        }
        // A freshly built EffectPosInfo supplies the reference centre. Size is not compared, so a
        // scaled but centred, unrotated, unflipped target still counts as default.
        EffectPosInfo origin = new EffectPosInfo();
        return target.centerPosX == origin.centerPosX && target.centerPosY == origin.centerPosY
                && target.degree == 0 && !target.isHorFlip && !target.isVerFlip;
    }

    /** View pixels to effect units (0..UNIT across the layer). */
    @Override
    public PointF mapToEffectPoint(EffectPosInfo target, float x, float y) {
        // Clamping to 1 avoids dividing by zero before layout. A touch at half the width maps to
        // UNIT / 2 on x.
        int w = Math.max(getWidth(), 1);
        int h = Math.max(getHeight(), 1);
        return new PointF(x * EffectPosInfo.UNIT / w, y * EffectPosInfo.UNIT / h);
    }

    @Override
    public void refresh() {
        invalidate();
    }

    @Override
    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void setLocationListener(Listener listener) {
        this.locationListener = listener;
    }

    @Override
    public void setColorTripListener(ColorTrapListener listener) {
        this.colorTrapListener = listener;
    }

    @Override
    public void setPipListener(PipListener listener) {
        this.pipListener = listener;
    }

    @Override
    public void setKitListener(KitListener listener) {
        this.kitListener = listener;
    }

    private boolean hasTargetMode() {
        switch (mode) {
            case SELECT_NO_ACTION:
            case DELETE_SCALE:
            case DELETE_FLIP_SCALE:
            case CLIP:
            case MOSAIC:
            case WATER:
            case WATER_SYSTEM:
            case KIT:
                return true;
            default:
                return false;
        }
    }

    private RectF targetRect() {
        // Scale factors from effect units to pixels. The rect stays axis-aligned around the
        // centre, and onDraw applies the rotation.
        float sx = getWidth() / EffectPosInfo.UNIT;
        float sy = getHeight() / EffectPosInfo.UNIT;
        float cx = target.centerPosX * sx;
        float cy = target.centerPosY * sy;
        float hw = target.width * sx / 2;
        float hh = target.height * sy / 2;
        return new RectF(cx - hw, cy - hh, cx + hw, cy + hh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width check skips drawing before layout, when the rect would be degenerate.
        if (target != null && hasTargetMode() && getWidth() > 0) {
            RectF rect = targetRect();
            canvas.save();
            // Rotating the canvas about the rect centre draws the frame turned by target.degree
            // without rotating the rect itself.
            canvas.rotate(target.degree, rect.centerX(), rect.centerY());
            canvas.drawRect(rect, framePaint);
            canvas.restore();
        }
        if (mode == FakeLayerMode.COLOR_TRAP) {
            // The one paint is recoloured for the ring and set back to white, so the next frame is
            // still drawn white.
            framePaint.setColor(colorTripColor);
            canvas.drawCircle(colorTripLocation.x, colorTripLocation.y, 12 * getResources().getDisplayMetrics().density, framePaint);
            framePaint.setColor(Color.WHITE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN refuses the gesture, so the rest of its events are not
        // delivered to this view.
        if (mode == FakeLayerMode.NULL || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                onDown(x, y);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Taking the baseline when the second finger lands makes the first pinch step a
                // ratio against that spacing.
                lastSpan = span(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - downX) > 8 || Math.abs(y - downY) > 8) {
                    moved = true;
                }
                // Multi-finger moves always go to onPinch. A single finger does nothing until it
                // passes the slop.
                if (event.getPointerCount() > 1) {
                    onPinch(event);
                } else if (moved) {
                    onDrag(x, y);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                onUp(x, y);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends like a release at the last known point.
                onUp(lastX, lastY);
                return true;
            default:
                return true;
        }
    }

    private void onDown(float x, float y) {
        if (mode == FakeLayerMode.COLOR_TRAP) {
            if (colorTrapListener != null) {
                colorTrapListener.onTouchDown(target);
            }
            setColorTripLocation(x, y);
        } else if (mode == FakeLayerMode.FINE_TUNE) {
            // A missing listener starts the fine-tune offset from 0.
            fineTuneStart = fineTurnListener == null ? 0 : fineTurnListener.getCurProgress();
        } else if (mode == FakeLayerMode.FINE_TUNE_OUT) {
            fineTuneStart = fineTuneOutListener == null ? 0 : fineTuneOutListener.getCurProgress();
        } else if (hasTargetMode() && target != null && actionListener != null) {
            actionListener.onTouchStart(target);
        }
    }

    private void onDrag(float x, float y) {
        if (mode == FakeLayerMode.COLOR_TRAP) {
            setColorTripLocation(x, y);
            if (colorTrapListener != null) {
                colorTrapListener.onColorPick(x, y);
            }
        } else if (mode == FakeLayerMode.FINE_TUNE) {
            if (fineTurnListener != null) {
                int duration = fineTurnListener.getDuration();
                // Example: width 1000, duration 60000, start 10000, finger 250 px right of down
                // gives 10000 + 0.25 × 60000 = 25000, then clamped to 0..duration.
                int pos = fineTuneStart + (int) ((x - downX) / Math.max(getWidth(), 1) * duration);
                pos = Math.max(0, Math.min(duration, pos));
                fineTurnListener.onFineTurn(pos, duration, true);
            }
        } else if (mode == FakeLayerMode.FINE_TUNE_OUT) {
            if (fineTuneOutListener != null) {
                int total = fineTuneOutListener.getTotalTime2();
                int pos = fineTuneStart + (int) ((x - downX) / Math.max(getWidth(), 1) * total);
                // Here the result is clamped between the listener's left and right walls instead
                // of 0..total.
                pos = Math.max(fineTuneOutListener.getLeftWall(), Math.min(fineTuneOutListener.getRightWall(), pos));
                fineTuneOutListener.onFineTuneAdjusted(pos, total, true);
            }
        } else if (hasTargetMode() && target != null && mode != FakeLayerMode.SELECT_NO_ACTION) {
            // Only the delta since the previous move is added, converted to units across the full
            // layer width and height.
            target.centerPosX += (x - lastX) * EffectPosInfo.UNIT / Math.max(getWidth(), 1);
            target.centerPosY += (y - lastY) * EffectPosInfo.UNIT / Math.max(getHeight(), 1);
            invalidate();
            if (actionListener != null) {
                actionListener.onMove(target, false, false);
            }
        }
    }

    private void onPinch(MotionEvent event) {
        // The same guards as dragging apply: no pinch scaling without a movable target.
        if (!hasTargetMode() || target == null || mode == FakeLayerMode.SELECT_NO_ACTION) {
            return;
        }
        float span = span(event);
        if (lastSpan > 0 && span > 0) {
            // Example: the span grows from 200 to 300 px, giving a scale of 1.5, which the
            // listener may cap before both sides are multiplied.
            float scale = span / lastSpan;
            if (actionListener != null) {
                scale = actionListener.limitScale(target, scale, 1f);
            }
            target.width *= scale;
            target.height *= scale;
            invalidate();
            if (actionListener != null) {
                actionListener.onScale(target, false, false);
            }
        }
        // The baseline moves every step, so successive ratios compound into the total pinch.
        lastSpan = span;
    }

    private void onUp(float x, float y) {
        if (mode == FakeLayerMode.COLOR_TRAP) {
            if (colorTrapListener != null) {
                colorTrapListener.onColorPick(x, y);
                colorTrapListener.onTouchUp(target);
            }
            // A colour pick ends here, so the tap and move-end callbacks below never fire in
            // COLOR_TRAP.
            return;
        }
        // Fine tuning has already reported every step during the drag, so a release adds nothing.
        if (mode == FakeLayerMode.FINE_TUNE || mode == FakeLayerMode.FINE_TUNE_OUT) {
            return;
        }
        if (!moved) {
            // A tap in PIP modes reports only the region and returns, skipping the location and
            // touch-end callbacks.
            if ((mode == FakeLayerMode.PIP || mode == FakeLayerMode.PIP_EDIT) && pipListener != null && !pipRegions.isEmpty()) {
                int index = pipSelectedIndex >= 0 && pipSelectedIndex < pipRegions.size() ? pipSelectedIndex : 0;
                pipListener.onPipClick(index, pipRegions.get(index));
                return;
            }
            if (locationListener != null) {
                locationListener.onLocationClick(x, y);
            }
            if (hasTargetMode() && target != null && actionListener != null) {
                actionListener.onTouchEnd(target);
            }
            return;
        }
        // The end of a drag reports onMoveEnd and then onTouchEnd. In KIT mode, the text bubble is
        // also told it changed.
        if (hasTargetMode() && target != null && actionListener != null) {
            actionListener.onMoveEnd(target, false, true);
            actionListener.onTouchEnd(target);
            if (mode == FakeLayerMode.KIT && kitListener != null) {
                kitListener.onTextBubbleChanged();
            }
        }
    }

    /**
     * Straight-line distance between pointers 0 and 1. It returns 0 with fewer than two pointers,
     * and onPinch treats that as no baseline.
     */
    private static float span(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
