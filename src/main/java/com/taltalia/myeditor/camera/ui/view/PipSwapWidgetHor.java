/*
 * Positions an add button over one element of a picture-in-picture frame shown turned by 90
 * degrees, and turns taps on that element into a callback. updateAddPosition stores the element
 * index and frame parameter. It reads the element's region and tip point on a 0–10000 scale,
 * rotates the region and sets the button's margins from it, retrying through SwapHandler while the
 * layout still has zero size. handleTouch reads the same stored index and frame parameter and maps
 * the touch back through MatrixUtil.rotatePoint. When the frame reports that element under the
 * touch, it calls the listener set by setPipOnAddClipClickListener.
 */
package com.taltalia.myeditor.camera.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pririvex.engine.QPIPFrameParam;
import com.taltalia.mobile.engine.util.RectUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.camera.listener.SpeedChangeListener;
import com.taltalia.myeditor.common.other.WeakHandler;

import xiaoying.utils.QPoint;
import xiaoying.utils.QRect;

public class PipSwapWidgetHor extends RelativeLayout {
    private Context mContext;

    /**
     * Button placed by updateAddPosition; its visibility also decides whether handleTouch reacts
     * at all.
     */
    private ImageView addImage;
    /**
     * Frame parameter from the last updateAddPosition call with index 0 or 1; while it is still
     * null, handleTouch returns false.
     */
    private QPIPFrameParam frameParam;
    private int elementIndex;

    /**
     * Created on the first retry and reused for later ones.
     */
    private Handler mHandler;
    /**
     * Counts delayed layout retries; it starts at 1, so at most two retries are queued before
     * positioning goes ahead with zero sizes, and it is set back to 1 after that.
     */
    private int retryCount = 1;
    private SpeedChangeListener addClipListener;

    public PipSwapWidgetHor(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public PipSwapWidgetHor(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public PipSwapWidgetHor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initUI();
    }

    /**
     * Returns true when the frame reports paramInt1 as the element under the 0–10000 point
     * (paramInt2, paramInt3). The point is first rotated about (5000, 5000); with 90 degrees this
     * maps (x, y) to (y, 10000 - x) up to float rounding, so (2000, 3000) becomes (3000, 8000)
     * before the lookup.
     */
    private boolean isElementAt(QPIPFrameParam paramQPIPFrameParam, int paramInt1, int paramInt2, int paramInt3) {
        MatrixUtil.FloatPoint localFloatPoint1 = new MatrixUtil.FloatPoint(paramInt2, paramInt3);
        MatrixUtil.FloatPoint localFloatPoint2 = new MatrixUtil.FloatPoint(10000.0F, 10000.0F);
        localFloatPoint1 = MatrixUtil.rotatePoint(90.0F, localFloatPoint1, localFloatPoint2);
        boolean bool = false;
        paramInt2 = paramQPIPFrameParam.getElementIndexByPoint((int) localFloatPoint1.x, (int) localFloatPoint1.y);
        if (paramInt1 == paramInt2) {
            bool = true;
        }
        return bool;
    }

    public static class MatrixUtil {
        // 3x3 matrix (row-major) times a 3-element vector
        private static float[] multiplyMatrixVector(float[] matrix, float[] vector) {
            // Any other length gives null, which rotatePoint turns into the point (0, 0).
            if ((3 == vector.length) && (9 == matrix.length)) {
                float[] result = new float[3];
                for (int row = 0; row < 3; row++) {
                    int offset = row * 3;
                    result[row] = matrix[offset] * vector[0]
                            + matrix[offset + 1] * vector[1]
                            + matrix[offset + 2] * vector[2];
                }
                return result;
            }
            return null;
        }

        /**
         * Rotates point by -degrees about the centre of extent.
         * Each post call applies after the previous one, so the pivot is moved to the origin,
         * rotated, then moved back; changing the order moves the result.
         */
        public static MatrixUtil.FloatPoint rotatePoint(float degrees, MatrixUtil.FloatPoint point, MatrixUtil.FloatPoint extent) {
            float[] values = new float[9];
            Matrix matrix = new Matrix();
            float x = point.x;
            float y = point.y;
            MatrixUtil.FloatPoint pivot = new MatrixUtil.FloatPoint();
            pivot.x = (extent.x / 2.0F);
            pivot.y = (extent.y / 2.0F);
            matrix.postTranslate(-pivot.x, -pivot.y);
            matrix.postRotate(-degrees);
            matrix.postTranslate(pivot.x, pivot.y);
            matrix.getValues(values);
            // Multiplies the 3x3 values by the homogeneous point (x, y, 1); only the first two
            // results are read back as the new coordinates.
            float[] rotated = MatrixUtil.multiplyMatrixVector(values, new float[] {x, y, 1.0F});
            if (rotated == null) {
                point = new MatrixUtil.FloatPoint();
            } else {
                point = new MatrixUtil.FloatPoint(rotated[0], rotated[1]);
            }
            return point;
        }

        /**
         * Mutable pair of float coordinates used for points and extents.
         */
        public static class FloatPoint {
            public float x = 0.0F;
            public float y = 0.0F;

            public FloatPoint() {
                this.x = 0.0F;
                this.y = 0.0F;
            }

            public FloatPoint(float x, float y) {
                this.x = x;
                this.y = y;
            }
        }
    }

    /**
     * Holds the widget through WeakHandler; when getOwner gives null, the message is dropped.
     */
    private static class SwapHandler extends WeakHandler<PipSwapWidgetHor> {
        public SwapHandler(PipSwapWidgetHor owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            PipSwapWidgetHor widget = getOwner();
            if (widget == null) {
                return;
            }
            // 4097 is the delayed retry posted by updateAddPosition; it re-runs positioning with
            // the index and frame stored at delivery time.
            if (msg.what == 4097) {
                widget.updateAddPosition(widget.elementIndex, widget.frameParam);
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Inflates into this view (attachToRoot true), so findViewById finds the button among the
     * inflated children.
     */
    private void initUI() {
        LayoutInflater.from(mContext).inflate(R.layout.cam_view_pip_swap_hor, this, true);
        addImage = findViewById(R.id.xiaoying_cam_img_pip_add);
    }

    /**
     * Only elements 0 and 1 get the button. Any other index hides it (INVISIBLE) but is still
     * stored, and handleTouch then ignores touches. frameParam is kept only for 0 and 1.
     */
    public void updateAddPosition(int elementIndex, QPIPFrameParam frameParam) {
        this.elementIndex = elementIndex;
        if ((elementIndex != 0 && 1 != elementIndex)) {
            addImage.setVisibility(View.INVISIBLE);
            return;
        }
        // Stored before the size check so that a queued retry has the frame to work with.
        this.frameParam = frameParam;
        int width = getWidth();
        int height = getHeight();
        int buttonWidth = addImage.getWidth();
        int buttonHeight = addImage.getHeight();

        // layout not measured yet: retry later, at most a few times
        if (width == 0 || height == 0 || buttonWidth == 0 || buttonHeight == 0) {
            // Once retries are used up, execution falls through and the margins are computed from
            // the zero sizes.
            if (this.retryCount < 3) {
                if (this.mHandler == null) {
                    this.mHandler = new SwapHandler(this);
                }
                this.mHandler.sendEmptyMessageDelayed(4097, 500L);
                this.retryCount += 1;
                return;
            }
        }
        this.retryCount = 1;

        // The button stays shown even if the region below is null and no margins are
        // set.
        this.addImage.setVisibility(View.VISIBLE);
        QPoint tip = frameParam.getElementTipsLocation(elementIndex);
        QRect region = frameParam.getElementDisplayRegion(elementIndex);
        if (region == null) {
            return;
        }
        // Turns the region 90 degrees inside the 10000 by 10000 space, matching the rotation
        // applied to touches in isElementAt.
        QRect rect = RectUtil.rotateRect(region, 90, 10000, 10000);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) this.addImage.getLayoutParams();
        // setMarginStart exists from API 17; older versions set leftMargin instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Tip x is a 0–10000 fraction across the rotated region, scaled to pixels and offset
            // by half the button width, all in integer maths. Width 1000, rect 2000 to 6000, tip.x
            // 5000 and button width 100 give 2000 + 4000*5000/10000 = 4000, then 1000*4000/10000 =
            // 400, minus 50 = 350.
            params.setMarginStart(width * (rect.left + (rect.right - rect.left) *
                    tip.x / 10000) / 10000 - buttonWidth / 2);
        } else {
            params.leftMargin = width * (rect.left + (rect.right - rect.left) *
                    tip.x / 10000) / 10000 - buttonWidth / 2;
        }
        // Same formula vertically, using tip.y, the rotated top and bottom, and half the button
        // height.
        params.topMargin = height * (rect.top + (rect.bottom - rect.top) *
                tip.y / 10000) / 10000 - buttonHeight / 2;
        this.addImage.setLayoutParams(params);
    }

    /**
     * Returns false when the button is hidden, the event lies outside the widget's on-screen
     * rectangle, or no frame is stored; otherwise it returns true, consuming the event even when
     * the element is not under it.
     */
    public boolean handleTouch(MotionEvent event) {
        if (this.addImage.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        int width = getWidth();
        int height = getHeight();

        Rect widgetRect = new Rect();
        widgetRect.left = location[0];
        widgetRect.top = location[1];
        widgetRect.right = (widgetRect.left + width);
        widgetRect.bottom = (widgetRect.top + height);

        // Event coordinates are compared with screen coordinates from getLocationOnScreen;
        // Rect.contains is false for an empty rectangle, so width and height are above zero in the
        // divisions below.
        if (!widgetRect.contains((int) event.getX(), (int) event.getY())) {
            return false;
        }
        // Converts to the 0–10000 scale, e.g. 300 px into a 600 px wide widget gives 5000.
        int x = ((int) event.getX() - widgetRect.left) * 10000 / width;
        int y = ((int) event.getY() - widgetRect.top) * 10000 / height;
        QPIPFrameParam frame = this.frameParam;
        if (frame == null) {
            return false;
        }
        if (isElementAt(frame, this.elementIndex, x, y)) {
            SpeedChangeListener listener =
                    this.addClipListener;
            if (listener != null) {
                // The listener receives the stored element index.
                listener.onSpeedChanged(this.elementIndex);
            }
        }
        return true;
    }

    public void setPipOnAddClipClickListener(SpeedChangeListener speedChangeListener) {
        addClipListener = speedChangeListener;
    }
}
