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

/**
 * Places the add button over a picture-in-picture element and reports taps on that element. Frame
 * positions use a 0..10000 space on each axis, turned 90 degrees against the widget.
 */
public class PipSwapWidgetHor extends RelativeLayout {
    private Context mContext;

    private ImageView addImage;
    private QPIPFrameParam frameParam;
    private int elementIndex;

    private Handler mHandler;
    private int retryCount = 1;
    private SpeedChangeListener addClipListener;

    public PipSwapWidgetHor(Context paramContext) {
        super(paramContext);
        mContext = paramContext;
        initUI();
    }

    public PipSwapWidgetHor(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        mContext = paramContext;
        initUI();
    }

    public PipSwapWidgetHor(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        mContext = paramContext;
        initUI();
    }

    /**
     * Tests whether the normalized point (x, y) lies on element paramInt1 after turning it back
     * into the frame's unrotated space.
     */
    private boolean isElementAt(QPIPFrameParam paramQPIPFrameParam, int paramInt1, int paramInt2, int paramInt3) {
        MatrixUtil.FloatPoint localFloatPoint1 = new MatrixUtil.FloatPoint(paramInt2, paramInt3);
        // This is the full 10000 x 10000 extent; rotatePoint halves it to get the pivot (5000,
        // 5000).
        MatrixUtil.FloatPoint localFloatPoint2 = new MatrixUtil.FloatPoint(10000.0F, 10000.0F);
        // Rotating by -90 about (5000, 5000) maps (x, y) to (y, 10000 - x). For example, (2000,
        // 3000) becomes (3000, 8000).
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
        private static float[] multiplyMatrixVector(float[] paramArrayOfFloat1, float[] paramArrayOfFloat2) {
            if ((3 == paramArrayOfFloat2.length) && (9 == paramArrayOfFloat1.length)) {
                float[] arrayOfFloat = new float[3];
                for (int j = 0; j < 3; j++) {
                    int k = j * 3;
                    arrayOfFloat[j] = paramArrayOfFloat1[k] * paramArrayOfFloat2[0]
                            + paramArrayOfFloat1[k + 1] * paramArrayOfFloat2[1]
                            + paramArrayOfFloat1[k + 2] * paramArrayOfFloat2[2];
                }
                return arrayOfFloat;
            }
            return null;
        }

        /**
         * Rotates point 1 by -paramFloat degrees about the centre of the extent given as point 2.
         * Each post call applies after the previous one, so the pivot is moved to the origin,
         * rotated, then moved back; changing the order moves the result.
         */
        public static MatrixUtil.FloatPoint rotatePoint(float paramFloat, MatrixUtil.FloatPoint paramFloatPoint1, MatrixUtil.FloatPoint paramFloatPoint2) {
            float[] arrayOfFloat1 = new float[9];
            Matrix localMatrix = new Matrix();
            float f1 = paramFloatPoint1.x;
            float f2 = paramFloatPoint1.y;
            MatrixUtil.FloatPoint localFloatPoint = new MatrixUtil.FloatPoint();
            localFloatPoint.x = (paramFloatPoint2.x / 2.0F);
            localFloatPoint.y = (paramFloatPoint2.y / 2.0F);
            localMatrix.postTranslate(-localFloatPoint.x, -localFloatPoint.y);
            localMatrix.postRotate(-paramFloat);
            localMatrix.postTranslate(localFloatPoint.x, localFloatPoint.y);
            localMatrix.getValues(arrayOfFloat1);
            float[] arrayOfFloat2 = MatrixUtil.multiplyMatrixVector(arrayOfFloat1, new float[] {f1, f2, 1.0F});
            // A product of the wrong size gives the origin rather than null.
            if (arrayOfFloat2 == null) {
                paramFloatPoint1 = new MatrixUtil.FloatPoint();
            } else {
                paramFloatPoint1 = new MatrixUtil.FloatPoint(arrayOfFloat2[0], arrayOfFloat2[1]);
            }
            return paramFloatPoint1;
        }

        public static class FloatPoint {
            public float x = 0.0F;
            public float y = 0.0F;

            public FloatPoint() {
                this.x = 0.0F;
                this.y = 0.0F;
            }

            public FloatPoint(float paramFloat1, float paramFloat2) {
                this.x = paramFloat1;
                this.y = paramFloat2;
            }
        }
    }

    private static class SwapHandler extends WeakHandler<PipSwapWidgetHor> {
        public SwapHandler(PipSwapWidgetHor paramPipSwapWidgetHor) {
            super(paramPipSwapWidgetHor);
        }

        /**
         * The owner is only weakly held, so pending retries are dropped once the view is gone.
         * Message 4097 is the delayed retry posted by updateAddPosition.
         */
        @Override
        public void handleMessage(Message paramMessage) {
            PipSwapWidgetHor localPipSwapWidgetHor = getOwner();
            if (localPipSwapWidgetHor == null) {
                return;
            }
            if (paramMessage.what == 4097) {
                localPipSwapWidgetHor.updateAddPosition(localPipSwapWidgetHor.elementIndex, localPipSwapWidgetHor.frameParam);
            }
            super.handleMessage(paramMessage);
        }
    }

    private void initUI() {
        LayoutInflater.from(mContext).inflate(R.layout.cam_view_pip_swap_hor, this, true);
        addImage = findViewById(R.id.xiaoying_cam_img_pip_add);
    }

    /**
     * Only elements 0 and 1 get the button. Any other index hides it (INVISIBLE) but is still
     * stored, and handleTouch then ignores touches. frameParam is kept only for 0 and 1.
     */
    public void updateAddPosition(int paramInt, QPIPFrameParam paramQPIPFrameParam) {
        this.elementIndex = paramInt;
        if ((paramInt != 0 && 1 != paramInt)) {
            addImage.setVisibility(View.INVISIBLE);
            return;
        }
        this.frameParam = paramQPIPFrameParam;
        int i = getWidth();
        int j = getHeight();
        int k = addImage.getWidth();
        int m = addImage.getHeight();

        // layout not measured yet: retry later, at most a few times
        if (i == 0 || j == 0 || k == 0 || m == 0) {
            // retryCount starts at 1, so there are at most two retries 500 ms apart. After that,
            // layout goes on with the zero sizes.
            if (this.retryCount < 3) {
                if (this.mHandler == null) {
                    this.mHandler = new SwapHandler(this);
                }
                this.mHandler.sendEmptyMessageDelayed(4097, 500L);
                this.retryCount += 1;
                return;
            }
        }
        // Reset so the next unmeasured call gets its retries again.
        this.retryCount = 1;

        // The button stays shown even if the region below is null and no margins are
        // set.
        this.addImage.setVisibility(View.VISIBLE);
        QPoint localQPoint = paramQPIPFrameParam.getElementTipsLocation(paramInt);
        QRect localQRect = paramQPIPFrameParam.getElementDisplayRegion(paramInt);
        if (localQRect == null) {
            return;
        }
        // The region comes in frame space; rotating it by 90 inside 10000 x 10000 matches the
        // horizontal layout.
        QRect rect = RectUtil.rotateRect(localQRect, 90, 10000, 10000);
        RelativeLayout.LayoutParams localLayoutParams =
                (RelativeLayout.LayoutParams) this.addImage.getLayoutParams();
        // setMarginStart exists from API 17; older versions get leftMargin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The tip is scaled into the rotated region, then to pixels, then offset by half the
            // button to centre it. For width 1080, region 2000..6000 and tip x 5000: 2000 + 4000 *
            // 5000 / 10000 = 4000, then 1080 * 4000 / 10000 = 432, minus 30 for a 60 px button
            // gives 402. Each integer division truncates.
            localLayoutParams.setMarginStart(i * (rect.left + (rect.right - rect.left) *
                    localQPoint.x / 10000) / 10000 - k / 2);
        } else {
            localLayoutParams.leftMargin = i * (rect.left + (rect.right - rect.left) *
                    localQPoint.x / 10000) / 10000 - k / 2;
        }
        localLayoutParams.topMargin = j * (rect.top + (rect.bottom - rect.top) *
                localQPoint.y / 10000) / 10000 - m / 2;
        this.addImage.setLayoutParams(localLayoutParams);
    }

    /**
     * Consumes any touch inside the widget while the button is visible and a frame is set. It
     * fires the listener only when the touch lands on the stored element.
     */
    public boolean handleTouch(MotionEvent paramMotionEvent) {
        if (this.addImage.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        int i = getWidth();
        int j = getHeight();

        Rect widgetRect = new Rect();
        widgetRect.left = location[0];
        widgetRect.top = location[1];
        widgetRect.right = (widgetRect.left + i);
        widgetRect.bottom = (widgetRect.top + j);

        // An empty rectangle contains no point, so a zero width or height returns here before the
        // divisions below.
        if (!widgetRect.contains((int) paramMotionEvent.getX(), (int) paramMotionEvent.getY())) {
            return false;
        }
        // The touch offset is scaled to 0..10000; for example, 540 px into a 1080 px widget gives
        // 5000.
        int k = ((int) paramMotionEvent.getX() - widgetRect.left) * 10000 / i;
        int m = ((int) paramMotionEvent.getY() - widgetRect.top) * 10000 / j;
        QPIPFrameParam localQPIPFrameParam = this.frameParam;
        if (localQPIPFrameParam == null) {
            return false;
        }
        if (isElementAt(localQPIPFrameParam, this.elementIndex, k, m)) {
            SpeedChangeListener localPipOnAddClipClickListener =
                    this.addClipListener;
            if (localPipOnAddClipClickListener != null) {
                // The speed listener interface is reused as the add-clip callback and receives the
                // element index.
                localPipOnAddClipClickListener.onSpeedChanged(this.elementIndex);
            }
        }
        return true;
    }

    public void setPipOnAddClipClickListener(SpeedChangeListener speedChangeListener) {
        addClipListener = speedChangeListener;
    }
}
