/*
 * Runs tap-to-focus and motion-triggered refocus for a camera preview, and places a focus
 * indicator view over it. A touch is mapped through an inverted preview matrix into one focus area
 * and one metering area, which callers read back through the area getters. The indicator is moved
 * under the finger and the callback is told to focus. An accelerometer listener posts a trigger to
 * the handler when the device settles after moving, and the handler then resets the indicator and
 * triggers focus again. setCameraParameters must run before init, because init marks the manager
 * initialized only when parameters exist, and touch focus and layout reset do nothing until then.
 */
package com.taltalia.myeditor.camera.pip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.pririvex.engine.QPIPFrameParam;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.camera.ui.view.indicator.FocusIndicatorView;
import com.taltalia.myeditor.camera.control.CameraLayoutUtil;
import com.taltalia.myeditor.camera.control.SoundEffectPlayer;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.router.camera.CameraCodeMgr;
import com.taltalia.myeditor.util2.ClickUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import xiaoying.utils.QPoint;
import xiaoying.utils.QRect;

public class FocusManager
{
    
	/**
	 * Handles the three message types on the handler's looper. The manager is held weakly, so a
	 * queued message does not keep it alive, and messages that arrive after it is collected are
	 * dropped.
	 */
	private static class FocusHandler extends Handler {
		private WeakReference<FocusManager> mAf = null;

		public FocusHandler(FocusManager af) {
			mAf = new WeakReference<FocusManager>(af);
		}

		@Override
		public void handleMessage(Message msg) {

			FocusManager af = mAf.get();
			if (af == null) {
				return;
			}

			switch (msg.what) {
			// Value 0 matches MSG_RESET_LAYOUT.
			case 0:
				af.resetLayout();
				break;
			// Value 1 matches MSG_TRIGGER. It refocuses only if movement was seen since the last
			// trigger, then clears the flag so that a later still reading does not refocus again.
			case 1:
				if (af.movementDetected) {
					af.resetLayout();
					af.triggerFocus();
					af.movementDetected = false;
				}
				break;
			// Retry posted by positionFocusIndicator while the views had no size; it reuses the
			// element type and frame parameters stored on the last call.
			case MSG_DELAY_POSITION_FOCUS_INDICATOR:
				af.positionFocusIndicator(af.elementType, af.pipFrameParam);
				break;
			default:
				break;
			}
		}
    }
    
    private FocusHandler mHandler;

    // 这个不要做成线程静态变量
    private Matrix mMatrix;
    private FocusCallback focusCallback;

    private View previewView;
    private FocusIndicatorView focusIndicator;
    /**
     * Picture-in-picture indicator position, computed by positionFocusIndicator and reapplied by
     * resetLayout.
     */
    private int marginLeft = 0;
    private int marginTop = 0;
    private QPIPFrameParam pipFrameParam;
    private int elementType;

    private boolean autoFocusEnabled = true;

    private static final int MSG_RESET_LAYOUT = 0;
    private static final int MSG_TRIGGER = 1;
    private static final int MSG_DELAY_POSITION_FOCUS_INDICATOR = 0x1001;
    private SoundEffectPlayer resourceHelper;
    private boolean mInitialized;

    private Context mContext;
    private Camera.Parameters cameraParams;
    private String focusMode;
    /**
     * Null until the first handled touch and again after each resetLayout; the getters return null
     * in that state.
     */
    private List<Camera.Area> focusAreas;
    private List<Camera.Area> meteringAreas;

    public FocusManager(String activityName)
    {
        mHandler = new FocusHandler(this);
        mMatrix = new Matrix();
    }

    // 这个计算完focus indicator需要的rect之后，最终会对focusArea和meteringArea进行赋值
    private void computeFocusRect(int indicator_width, int indicator_height, float focusAreaScale, int focus_x, int focus_y, Rect indicator_rect)
    {
        // Focus size is indicator size times scale, e.g. 100 px at 1.5 gives 150; a touch at x=500
        // then gives left 425. Left and top are clamped to the preview bounds before mapping, and
        // the result is written into indicator_rect in place.
        int focus_width = (int) (indicator_width * focusAreaScale);
        int focus_height = (int) (indicator_height * focusAreaScale);
        int left_i = CameraLayoutUtil.clamp(focus_x - (focus_width / 2), 0,
                previewView.getWidth() - focus_width);
        int top_i = CameraLayoutUtil.clamp(focus_y - (focus_height / 2), 0,
                previewView.getHeight() - focus_height);
        RectF rect_F = new RectF(left_i, top_i, left_i + focus_width, top_i + focus_height);

        // Converts the view-space rect into camera area coordinates with the inverse matrix built
        // in init; before init the matrix is the identity.
        mMatrix.mapRect(rect_F);
        CameraLayoutUtil.rectFToRect(rect_F, indicator_rect);
    }

    /**
     * True only for the camera id 0 stored in preferences and only when the focus mode is auto,
     * fixed, EDOF or macro. With no parameters the mode reads as infinity, so the result is false.
     */
    private boolean isAutoFocusAvailable()
    {
        int currentCameraId = AppPreferencesSetting.getInstance().getAppSettingInt("pref_view_camera_id", 0);
        if (currentCameraId != 0) {
            return false;
        }
        String currentFocusMode = getFocusMode();
        return (!TextUtils.isEmpty(currentFocusMode) && (currentFocusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO)
                || currentFocusMode.equals(Camera.Parameters.FOCUS_MODE_FIXED)
                || currentFocusMode.equals(Camera.Parameters.FOCUS_MODE_EDOF) 
                || currentFocusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO)));
    }

    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * All three at -1 means no reading is stored yet, so the next event only records a baseline.
     */
    private float lastX = -1.0f, lastY = -1.0f, lastZ = -1.0f;
    /**
     * Set by pauseFocus, including inside every triggerFocus, and cleared by resumeFocus or
     * setActive. While it is set, readings update the baseline but never flag movement or post a
     * trigger.
     */
    private boolean suspended = false;
    private boolean movementDetected = false;
    /**
     * Starts true, so a still reading before any movement posts nothing.
     */
    private boolean isStill = true;

    /**
     * Needs mContext, so it works only after init has assigned it; registerSensor does nothing
     * until sensorManager is set here.
     */
    private void initSensor()
    {
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    private String getFocusMode() {
        if (cameraParams == null) {
            return Camera.Parameters.FOCUS_MODE_INFINITY;
        }

        // these models are always treated as infinity focus
        if ("5860A".equals(Build.MODEL) || "vivo S3".equals(Build.MODEL))
        {
            return Camera.Parameters.FOCUS_MODE_INFINITY;
        }
        // Also caches the mode in focusMode.
        focusMode = cameraParams.getFocusMode();
        return focusMode;
    }

    /**
     * When no axis exceeds 0.3 but one delta is at least 0.2, a reading counts as neither moving
     * nor still and leaves the state unchanged.
     */
    private boolean isMoving(float x, float y, float z)
    {
        return x > 0.3f || y > 0.3f || z > 0.3f;
    }

    private boolean isStill(float x, float y, float z)
    {
        return x < 0.2f && y < 0.2f && z < 0.2f;
    }

    private boolean sensorRegistered = false;
    private long lastSensorTime = 0;
    private SensorEventListener sensorListener = new SensorEventListener()
    {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy)
        {
        }

        @Override
        public void onSensorChanged(SensorEvent event)
        {
            synchronized (this)
            {
                // Readings are taken at most once per 500 ms. Skipped events leave the baseline
                // untouched, so deltas compare readings at least half a second apart.
                if (System.currentTimeMillis() - lastSensorTime < 500)
                    return;
                lastSensorTime = System.currentTimeMillis();

                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // Example: baseline y 9.8 and new y 9.3 give dy 0.5, so movement is flagged and
                // any pending trigger is dropped. A later reading within 0.2 of the previous one
                // on all axes then posts one fresh trigger.
                if (!suspended && !(lastX == -1.0f && lastY == -1.0f && lastZ == -1.0f))
                {
                    float dx = Math.abs(lastX - x);
                    float dy = Math.abs(lastY - y);
                    float dz = Math.abs(lastZ - z);
                    if (isMoving(dx, dy, dz))
                    {
                        // movement detected
                        movementDetected = true;
                        isStill = false;
                        if (mHandler != null)
                            mHandler.removeMessages(MSG_TRIGGER);
                    }
                    if (isStill(dx, dy, dz))
                    {
                        // Already still, so nothing is posted; returning here also leaves the
                        // baseline at the earlier reading.
                        if (isStill)
                        {
                            return;
                        }
                        isStill = true;
                        if (mHandler != null)
                        {
                            mHandler.removeMessages(MSG_TRIGGER);
                            mHandler.sendEmptyMessage(MSG_TRIGGER);
                        }
                    }
                }
                lastX = x;
                lastY = y;
                lastZ = z;
            }
        }
    };

    /**
     * The matrix is built from previewFrame's size at this moment, so a size change needs another
     * init. The callback is cast to Context for the sensor service, so it must be one, and the
     * sensor is registered last.
     */
    public void init(Activity context, View previewFrame, FocusCallback callback, boolean mirror, int displayOrientation)
    {
        focusIndicator = context.findViewById(R.id.focus_indicator);
        previewView = previewFrame;
        focusCallback = callback;

        Matrix matrix = new Matrix();
        CameraLayoutUtil.prepareMatrix(matrix, mirror, displayOrientation, previewFrame.getWidth(), previewFrame.getHeight());
        // Focus indicator and touch event take place in
        // different coordinate systems, hence we need this matrix
        // to transform coordinates
        matrix.invert(mMatrix);
        // The flag is set only if setCameraParameters already ran; calling that later does not set
        // it.
        if (cameraParams != null) {
            mInitialized = true;
        }

        mContext = (Context) callback;
        initSensor();
        registerSensor();
    }

    /**
     * Returns at once when auto focus is unavailable. Otherwise it suspends motion triggers before
     * asking the callback to focus, so sensor events cannot queue another trigger meanwhile;
     * resumeFocus or setActive re-enables them. Pending layout resets are dropped so the indicator
     * stays where it is.
     */
    public void triggerFocus()
    {
        if (!isAutoFocusAvailable())
        {
            return;
        }
        pauseFocus();
        focusCallback.onFocusTriggered();
        startIndicatorAnimation();
        mHandler.removeMessages(MSG_RESET_LAYOUT);
    }

    public void release() {
        if (resourceHelper != null) {
            resourceHelper.release();
            resourceHelper = null;
        }
    }

    /**
     * In picture-in-picture mode the indicator returns to the margins set by
     * positionFocusIndicator; otherwise it is centred with zero margins. Either way both area
     * lists are dropped, so the getters return null until the next touch.
     */
    public void resetLayout() {
        if (!mInitialized) {
            return;
        }
        RelativeLayout.LayoutParams lp = null;
        if (CameraCodeMgr.isCameraParamPIP(PositionData.getInstance().getCameraModeParam())) {
            lp = (RelativeLayout.LayoutParams) focusIndicator.getLayoutParams();
            // Rule value 0 removes centring so the margins take effect.
            lp.getRules()[RelativeLayout.CENTER_IN_PARENT] = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                lp.setMarginStart(marginLeft);
            } else {
                lp.leftMargin = marginLeft;
            }
            lp.topMargin = marginTop;
        } else {
            lp = (RelativeLayout.LayoutParams) focusIndicator.getLayoutParams();
            lp.getRules()[RelativeLayout.CENTER_IN_PARENT] = RelativeLayout.TRUE;
            lp.setMargins(0, 0, 0, 0);
        }

        focusIndicator.setLayoutParams(lp);
        focusAreas = null;
        meteringAreas = null;
        focusIndicator.invalidate();
    }

    public void startIndicatorAnimation()
    {
        focusIndicator.showFocusing();
    }

    public void onFocusEnd(Boolean isFocus) {
        setIndicatorVisibility(View.VISIBLE);
        focusIndicator.showFocusFailed();
    }

    public void onFocusStart(Boolean isFocus) {
        setIndicatorVisibility(View.VISIBLE);
        focusIndicator.showFocusSuccess();
    }

    /**
     * Does nothing before init or when the device has no accelerometer; the registered flag keeps
     * repeated calls from registering twice.
     */
    public void registerSensor()
    {
        if (sensorManager != null && !sensorRegistered)
        {
            if (accelerometer != null)
            {
                sensorRegistered = true;
                sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    /**
     * Clears the baseline so the first reading after registering again is not compared with a
     * stale value.
     */
    public void unregisterSensor()
    {
        if (sensorListener != null)
        {
            if (accelerometer != null && sensorRegistered)
            {
                sensorRegistered = false;
                sensorManager.unregisterListener(sensorListener);
                lastZ = -1.0f;
                lastY = -1.0f;
                lastX = -1.0f;
            }
        }
    }

    public void pauseFocus()
    {
        suspended = true;
        if (mHandler != null)
            mHandler.removeMessages(MSG_TRIGGER);
    }

    public void resumeFocus()
    {
        suspended = false;
    }

    public void initResources(final Activity context) {
        resourceHelper = new SoundEffectPlayer(context.getResources());
    }

    /**
     * Starts at 1 and positionFocusIndicator retries while it is below 3. That allows at most two
     * delayed retries, after which layout proceeds with whatever sizes exist.
     */
    private int retryCount = 1;
    /**
     * Both the tip point and the display region are scaled by 10000. Example: parent width 1000,
     * region left 2000 and right 6000, tip x 5000 give 2000 + 4000 × 5000 / 10000 = 4000, then
     * 1000 × 4000 / 10000 = 400, minus half of a 100 px indicator, so the margin is 350.
     */
    public void positionFocusIndicator(int elementType, QPIPFrameParam pipFrameParam) {
        // Stored before the type check, so a delayed retry sees the latest type.
        this.elementType = elementType;
        // only element types 0 and 1 carry a focus tip location
        if (elementType != 0
                && elementType != 1) {
            return;
        }
        this.pipFrameParam = pipFrameParam;

        int prWidth = ((RelativeLayout) focusIndicator.getParent()).getWidth();
        int prHeight = ((RelativeLayout) focusIndicator.getParent()).getHeight();
        int fiWidth = focusIndicator.getWidth();
        int fiHeight = focusIndicator.getHeight();
        // A zero parent or indicator size means layout has not happened yet, so the call is
        // retried after 500 ms instead of computing margins from zeros.
        if (((prWidth == 0 || prHeight == 0) || (fiWidth == 0 || fiHeight == 0)) && retryCount < 3 ) {
            if (mHandler == null) {
                mHandler = new FocusHandler(this);
            }
            mHandler.sendEmptyMessageDelayed(MSG_DELAY_POSITION_FOCUS_INDICATOR, 500);
            retryCount++;
            return;
        }
        retryCount = 1;
        QPoint pointInfoOfBogus = pipFrameParam.getElementTipsLocation(elementType);
        QRect qRectInfo = pipFrameParam.getElementDisplayRegion(elementType);
        // If either value is missing, the previous margins are applied again.
        if (qRectInfo != null && pointInfoOfBogus != null) {
            marginLeft = prWidth * (qRectInfo.left + (qRectInfo.right - qRectInfo.left) * pointInfoOfBogus.x / 10000) / 10000 - fiWidth / 2;
            marginTop = prHeight * (qRectInfo.top + (qRectInfo.bottom - qRectInfo.top) * pointInfoOfBogus.y / 10000) / 10000 - fiHeight / 2;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) focusIndicator.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            lp.setMarginStart(marginLeft);
        } else {
            lp.leftMargin = marginLeft;
        }
        lp.topMargin = marginTop;
        focusIndicator.setLayoutParams(lp);
        focusIndicator.invalidate();
    }

    /**
     * Null is ignored and the earlier parameters are kept.
     */
    public void setCameraParameters(Camera.Parameters params) {
        if (params != null) {
            focusMode = params.getFocusMode();
            cameraParams = params;
        }
    }

    /**
     * Stops any running indicator animation, resets the placement and hides the indicator. Does
     * nothing before init, because the indicator is found there.
     */
    public void clearFocus() {
        if (focusIndicator != null) {
            focusIndicator.clearAnimation();
            resetLayout();
            setIndicatorVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a new list on each call and leaves out areas whose rect has top greater than bottom.
     * Null means there has been no touch since the last reset.
     */
    public List<Camera.Area> getFocusAreas() {
        if (focusAreas == null) {
            return null;
        }
        List<Camera.Area> clones = new ArrayList<Camera.Area>();
        for (Camera.Area area : focusAreas) {
            Camera.Area clone = new Camera.Area(area.rect, area.weight);
            if (clone.rect.top > clone.rect.bottom) {
                continue;
            }
            clones.add(clone);
        }
        return clones;
    }

    /**
     * Same filtering as getFocusAreas, applied to the 1.5× metering area.
     */
    public List<Camera.Area> getMeteringAreas() {
        if (meteringAreas == null) {
            return null;
        }
        List<Camera.Area> clones = new ArrayList<Camera.Area>();
        for (Camera.Area area : meteringAreas) {
            Camera.Area clone = new Camera.Area(area.rect, area.weight);
            if (clone.rect.top > clone.rect.bottom) {
                continue;
            }
            clones.add(clone);
        }
        return clones;
    }

    /**
     * Re-enables motion-triggered focus after triggerFocus suspended it.
     */
    public void setActive(boolean active) {
        resumeFocus();
    }

    /**
     * Returns false, leaving the event unconsumed, before init or when auto focus is unavailable.
     * Otherwise it updates the areas and the indicator, notifies the callback of the touch,
     * triggers focus and returns true.
     */
    public boolean handleTouchEvent(MotionEvent event)
    {
        // Disable touch focus if it is not initialized or auto focus is not available.
        if (!mInitialized) {
            return false;
        }
        
        if (!isAutoFocusAvailable()) {
            return false;
        }
        
        int x = Math.round(event.getX());
        int y = Math.round(event.getY());
        int indicator_width = focusIndicator.getWidth();
        int indicator_height = focusIndicator.getHeight();
        int previewFrame_width = previewView.getWidth();
        int previewFrame_height = previewView.getHeight();
        int[] loc = new int[2];
        previewView.getLocationOnScreen(loc);

        // one focus area and one metering area, created once and reused
        if (focusAreas == null) {
            focusAreas = new ArrayList<Camera.Area>();
            // Weight 800 lies within the 1 to 1000 range that Camera.Area accepts.
            focusAreas.add(new Camera.Area(new Rect(), 800));

            meteringAreas = new ArrayList<Camera.Area>();
            meteringAreas.add(new Camera.Area(new Rect(), 800));
        }

        // Both rects are written in place inside the reused areas; the metering rect is 1.5 times
        // the indicator size around the same point.
        computeFocusRect(indicator_width, indicator_height, 1f, x, y, focusAreas.get(0).rect);
        computeFocusRect(indicator_width, indicator_height, 1.5f, x, y, meteringAreas.get(0).rect);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) focusIndicator.getLayoutParams();
        // The horizontal limits include the preview's screen offset loc[0] while x is used as
        // given. Vertically, loc[1] is subtracted from y and the limits start at 0.
        int _x = CameraLayoutUtil.clamp(x - (indicator_width / 2), loc[0], loc[0] + previewFrame_width - indicator_width);
        int _y = CameraLayoutUtil.clamp(y - loc[1] - (indicator_height / 2), 0, previewFrame_height - indicator_height);
        // In right-to-left layouts the margin is mirrored across the preview: width 1080,
        // indicator 100 and _x 200 give 780. That value is also set as the start margin where the
        // platform supports it.
        if (ClickUtils.isRtlLayout()) {
                _x = previewFrame_width - indicator_width  - _x;
                lp.setMargins(_x, _y, 0, 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    lp.setMarginStart(_x);
                }
        } else {
                lp.setMargins(_x, _y, 0, 0);
        }
        lp.getRules()[RelativeLayout.CENTER_IN_PARENT] = 0;
        focusIndicator.setLayoutParams(lp);
        focusIndicator.invalidate();
        focusCallback.onTouchFocus();

        triggerFocus();

        return true;
    }

    public void setIndicatorVisibility(int visibility) {
        if (focusIndicator != null) {
            focusIndicator.setVisibility(visibility);
        }
    }

    /**
     * Implementations must also be a Context, because init casts the callback to one. onTouchFocus
     * runs once per handled touch, just before the focus trigger, and onFocusTriggered runs for
     * each triggered focus.
     */
    public interface FocusCallback {
        void onFocusTriggered();
        void onTouchFocus();
    }

}
