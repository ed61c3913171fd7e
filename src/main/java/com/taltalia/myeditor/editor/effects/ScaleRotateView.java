package com.taltalia.myeditor.editor.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.myeditor.util2.DisplayUtils;

/**
 * The movable box of PlayerFakeView: shows an effect's image (the state's style file) at the
 * state's position, in pixels of the preview surface (centre, size, rotation), with a delete handle
 * on the top-left corner and a scale / rotate handle on the bottom-right one. Dragging the box
 * moves it; in simple mode the corner handle only scales. Every change is written back to the
 * state (getScaleViewState) and reported to the Callback.
 */
public class ScaleRotateView extends View {

    /** What the owner (PlayerFakeView) hears of the user's gestures. */
    interface Callback {
        void onDeleteClicked();

        void onMoveStart();

        void onMove(RectF rect, float rotation);

        void onMoveEnd();
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_SCALE = 2;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final int handleRadius;

    private ScaleRotateViewState state;
    private Bitmap bitmap;
    private String bitmapPath;
    private boolean simpleMode = false;
    private int surfaceWidth;
    private int surfaceHeight;
    private int minSide;
    private Callback callback;

    private int mode = MODE_NONE;
    private float lastX;
    private float lastY;

    public ScaleRotateView(Context context) {
        super(context);
        handleRadius = DisplayUtils.dpToPixelByDeviceDensity(10.0F);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(DisplayUtils.dpToPixelByDeviceDensity(1.0F));
        framePaint.setColor(0xFFFFFFFF);
    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The preview surface the positions are measured in, and the smallest side the box may take. */
    void setSurface(int width, int height, int minSide) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        this.minSide = minSide;
    }

    void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }

    public ScaleRotateViewState getScaleViewState() {
        return state;
    }

    /** Shows the state (its image at its position); the view keeps and edits this state. */
    void setScaleViewState(ScaleRotateViewState state) {
        this.state = state;
        String path = state == null ? null : state.mStylePath;
        if (!TextUtils.equals(path, bitmapPath)) {
            bitmapPath = path;
            bitmap = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        }
        invalidate();
    }

    private EffectPosInfo pos() {
        return state == null ? null : state.mEffectPosInfo;
    }

    /**
     * Moves the box by (dx, dy) pixels; axes is 1 for horizontal only, 2 for vertical only, 3 for
     * both. The centre stays on the surface.
     */
    public void moveBy(int axes, int dx, int dy) {
        EffectPosInfo pos = pos();
        if (pos == null) {
            return;
        }
        if ((axes & 1) != 0) {
            pos.centerPosX = clamp(pos.centerPosX + dx, 0, surfaceWidth);
        }
        if ((axes & 2) != 0) {
            pos.centerPosY = clamp(pos.centerPosY + dy, 0, surfaceHeight);
        }
        changed();
    }

    /**
     * Sizes the box by area, keeping its aspect: ratio 0 gives minRatio of the surface's area, ratio 1
     * the whole area (the inverse of the size slider's reading).
     */
    public void setScaleRatio(float ratio, float minRatio) {
        EffectPosInfo pos = pos();
        if (pos == null || pos.width <= 0 || pos.height <= 0) {
            return;
        }
        float surfaceArea = (float) surfaceWidth * surfaceHeight;
        float minArea = minRatio * surfaceArea;
        float area = minArea + clamp(ratio, 0, 1) * (surfaceArea - minArea);
        float aspect = pos.width / pos.height;
        pos.width = (float) Math.sqrt(area * aspect);
        pos.height = (float) Math.sqrt(area / aspect);
        changed();
    }

    /** Opacity of the image, 0..100. */
    public void setWatermarkAlpha(int value) {
        bitmapPaint.setAlpha(Math.round(clamp(value, 0, 100) * 255 / 100f));
        invalidate();
    }

    /** Places the box on the rect (surface pixels) with the rotation, as a key frame gives it. */
    void setPosition(RectF rect, float degree) {
        EffectPosInfo pos = pos();
        if (pos == null || rect == null) {
            return;
        }
        pos.centerPosX = rect.centerX();
        pos.centerPosY = rect.centerY();
        pos.width = rect.width();
        pos.height = rect.height();
        pos.degree = degree;
        invalidate();
    }

    private void changed() {
        invalidate();
        if (callback != null && pos() != null) {
            callback.onMove(pos().getRectArea(), pos().degree);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** The surface is drawn centred in this view. */
    private float offsetX() {
        return (getWidth() - surfaceWidth) / 2f;
    }

    private float offsetY() {
        return (getHeight() - surfaceHeight) / 2f;
    }

    /** A point of this view turned into the box's own (unrotated) frame. */
    private float[] toBox(float x, float y) {
        EffectPosInfo pos = pos();
        float cx = offsetX() + pos.centerPosX;
        float cy = offsetY() + pos.centerPosY;
        double rad = Math.toRadians(-pos.degree);
        float dx = x - cx;
        float dy = y - cy;
        return new float[]{(float) (dx * Math.cos(rad) - dy * Math.sin(rad)), (float) (dx * Math.sin(rad) + dy * Math.cos(rad))};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        EffectPosInfo pos = pos();
        if (pos == null) {
            return;
        }
        canvas.save();
        canvas.translate(offsetX() + pos.centerPosX, offsetY() + pos.centerPosY);
        canvas.rotate(pos.degree);
        RectF box = new RectF(-pos.width / 2, -pos.height / 2, pos.width / 2, pos.height / 2);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, box, bitmapPaint);
        }
        canvas.drawRect(box, framePaint);
        canvas.drawCircle(box.left, box.top, handleRadius, framePaint);
        canvas.drawCircle(box.right, box.bottom, handleRadius, framePaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        EffectPosInfo pos = pos();
        if (pos == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] p = toBox(x, y);
                float hw = pos.width / 2;
                float hh = pos.height / 2;
                if (Math.hypot(p[0] + hw, p[1] + hh) <= handleRadius * 2) {
                    mode = MODE_NONE;
                    if (callback != null) {
                        callback.onDeleteClicked();
                    }
                    return true;
                }
                if (Math.hypot(p[0] - hw, p[1] - hh) <= handleRadius * 2) {
                    mode = MODE_SCALE;
                } else if (Math.abs(p[0]) <= hw && Math.abs(p[1]) <= hh) {
                    mode = MODE_MOVE;
                } else {
                    mode = MODE_NONE;
                    return false;
                }
                lastX = x;
                lastY = y;
                if (callback != null) {
                    callback.onMoveStart();
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_MOVE) {
                    int dx = Math.round(x - lastX);
                    int dy = Math.round(y - lastY);
                    moveBy(3, dx, dy);
                    lastX += dx;
                    lastY += dy;
                } else {
                    if (mode == MODE_SCALE) {
                        scaleTo(x, y);
                    }
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode != MODE_NONE && callback != null) {
                    callback.onMoveEnd();
                }
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    /** The corner handle dragged to (x, y): the box keeps its aspect; out of simple mode it also turns. */
    private void scaleTo(float x, float y) {
        EffectPosInfo pos = pos();
        float cx = offsetX() + pos.centerPosX;
        float cy = offsetY() + pos.centerPosY;
        float halfDiagonal = (float) Math.hypot(pos.width / 2, pos.height / 2);
        float distance = (float) Math.hypot(x - cx, y - cy);
        if (halfDiagonal <= 0) {
            return;
        }
        float factor = distance / halfDiagonal;
        float width = pos.width * factor;
        float height = pos.height * factor;
        if (Math.min(width, height) < minSide) {
            return;
        }
        pos.width = width;
        pos.height = height;
        if (!simpleMode) {
            double corner = Math.toDegrees(Math.atan2(pos.height, pos.width));
            pos.degree = (float) (Math.toDegrees(Math.atan2(y - cy, x - cx)) - corner);
        }
        changed();
    }
}
