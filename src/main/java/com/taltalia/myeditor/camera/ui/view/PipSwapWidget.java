/*
 * Places an "add" image over one of two picture-in-picture elements and turns touches on that
 * element into listener calls. Element positions come from pipFrameParam as regions and tip points
 * in units of 1/10000 of the widget's width and height; the height is capped at the width. If the
 * widget or image has not been measured yet, layoutAddButton schedules itself again through
 * SwapHandler on the main looper. handleTouch maps a touch to an element index and calls the
 * listener when it hits the element being shown.
 */
package com.taltalia.myeditor.camera.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pririvex.engine.QPIPFrameParam;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.camera.listener.SpeedChangeListener;

import java.lang.ref.WeakReference;

import xiaoying.utils.QPoint;
import xiaoying.utils.QRect;

public class PipSwapWidget
        extends RelativeLayout {
    /**
     * Message code that identifies a delayed retry of layoutAddButton.
     */
    private static final int MSG_LAYOUT_ADD_BUTTON = 4097;

    private SpeedChangeListener addClipListener;
    private Context mContext;
    private QPIPFrameParam pipFrameParam;
    private ImageView addPipImage;
    /**
     * Stored before the element check so a delayed retry, or a touch, uses the index from the
     * latest call.
     */
    private int elementIndex;
    /**
     * Starts at 1; the calls made with 1 and 2 schedule retries, and a call at 3 lays out with
     * whatever sizes it has and resets the count to 1, so at most two delayed retries happen in a
     * row.
     */
    private int retryCount = 1;
    private Handler mHandler;

    public PipSwapWidget(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public PipSwapWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();

    }

    public PipSwapWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initUI();

    }

    private void initUI() {
        LayoutInflater.from(mContext).inflate(R.layout.cam_view_pip_swap, this, true);
        addPipImage = findViewById(R.id.xiaoying_cam_img_pip_add);
    }

    public void layoutAddButton(int elementIndex, QPIPFrameParam pipFrameParam) {
        this.elementIndex = elementIndex;
        // Only elements 0 and 1 get the button; for any other index it is hidden, and
        // pipFrameParam keeps its previous value.
        if (elementIndex == 0 || 1 == elementIndex) {
            this.pipFrameParam = pipFrameParam;
            RelativeLayout.LayoutParams params = (LayoutParams) addPipImage.getLayoutParams();
            int width = getWidth();
            int height = getHeight();
            // The usable area is at most square, using the width when the widget is taller than it
            // is wide.
            height = height > width ? width : height;
            int imageWidth = addPipImage.getWidth();
            int imageHeight = addPipImage.getHeight();
            if (width == 0 || height == 0 || imageWidth == 0 || imageHeight == 0) {
                // Views not measured yet: retry a limited number of times before laying out anyway
                if (retryCount < 3) {
                    if (mHandler == null) {
                        mHandler = new SwapHandler(this);
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_LAYOUT_ADD_BUTTON, 500);
                    retryCount++;
                    return;
                }
            }
            retryCount = 1;
            addPipImage.setVisibility(VISIBLE);

            QPoint pTipsLocationRate = pipFrameParam.getElementTipsLocation(elementIndex);
            QRect pQRect = pipFrameParam.getElementDisplayRegion(elementIndex);

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // The tip point is placed inside the element region and scaled to pixels, then
                    // half the image width is taken off to center the image; e.g. width 1000,
                    // region 2000..6000, tip x 5000 gives 2000 + 2000 = 4000, then 400 pixels, and
                    // 360 for a 80-pixel image.
                    params.setMarginStart(width * (pQRect.left + ((pQRect.right - pQRect.left) * pTipsLocationRate.x / 10000)) / 10000 - imageWidth / 2);
                } else {
                    params.leftMargin = width * (pQRect.left + ((pQRect.right - pQRect.left) * pTipsLocationRate.x / 10000)) / 10000 - imageWidth / 2;
                }
                // Same calculation on the vertical axis, using the capped height and half the
                // image height.
                params.topMargin = height * (pQRect.top + ((pQRect.bottom - pQRect.top) * pTipsLocationRate.y / 10000)) / 10000 - imageHeight / 2;
                addPipImage.setLayoutParams(params);
            } catch (Exception e) {
            }

        } else {
            addPipImage.setVisibility(INVISIBLE);
        }
    }

    public boolean handleTouch(MotionEvent event) {
        // Touches are only examined while the add button is shown, that is, after layoutAddButton
        // was called for element 0 or 1.
        if (addPipImage.getVisibility() != VISIBLE) {
            return false;
        }
        boolean handle = false;
        int[] location = new int[2];
        getLocationOnScreen(location);
        int width = getWidth();
        int height = getHeight();
        height = height > width ? width : height;
        Rect rect = new Rect();
        rect.left = location[0];
        rect.top = location[1];

        rect.right = rect.left + width;
        rect.bottom = rect.top + height;
        if (rect.contains((int) event.getX(), (int) event.getY())) {
            int relTouchX = ((int) event.getX()) - rect.left;
            int relTouchY = ((int) event.getY()) - rect.top;

            // Touch offsets are scaled to 1/10000 units to match pipFrameParam, e.g. 250 pixels
            // into a 1000-pixel width gives 2500.
            int touchXPercentage = relTouchX * 10000 / width;
            int touchYPercentage = relTouchY * 10000 / height;
            if (null != pipFrameParam) {
                int index = pipFrameParam.getElementIndexByPoint(touchXPercentage, touchYPercentage);
                // Returns true when the touch hits the shown element and a listener is set, or
                // when it hits no element (-1); a touch on another element, or with no listener
                // set, returns false.
                if (index == elementIndex) {
                    if (addClipListener == null) {
                        return handle;
                    }
                    addClipListener.onSpeedChanged(elementIndex);
                    handle = true;
                } else if (-1 == index) {
                    handle = true;
                }
            }
        }
        return handle;
    }

    public void setPipOnAddClipClickListener(SpeedChangeListener addClipListener) {
        this.addClipListener = addClipListener;
    }

    /**
     * Holds the widget only through a weak reference, so a pending retry message does not keep the
     * widget alive; if it has been collected, the message is dropped.
     */
    private static class SwapHandler extends Handler {
        final WeakReference<com.taltalia.myeditor.camera.ui.view.PipSwapWidget> widgetRef;

        public SwapHandler(com.taltalia.myeditor.camera.ui.view.PipSwapWidget widget) {
            super(Looper.getMainLooper());
            widgetRef = new WeakReference<com.taltalia.myeditor.camera.ui.view.PipSwapWidget>(widget);
        }

        @Override
        public void handleMessage(final Message msg) {
            com.taltalia.myeditor.camera.ui.view.PipSwapWidget widget = widgetRef.get();
            if (widget == null) {
                return;
            }
            switch (msg.what) {
                case MSG_LAYOUT_ADD_BUTTON:
                    // Repeats the layout with the index and frame parameter stored by the earlier
                    // call.
                    widget.layoutAddButton(widget.elementIndex, widget.pipFrameParam);
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
