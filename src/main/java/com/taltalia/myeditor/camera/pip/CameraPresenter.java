package com.taltalia.myeditor.camera.pip;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import com.pririvex.engine.QFilterParam;
import com.pririvex.engine.QPIPFrameParam;
import com.pririvex.engine.QPIPSource;
import com.pririvex.engine.QPIPSourceMode;

import java.io.IOException;
import java.util.List;

/**
 * Drives the device camera for the camera screens through the platform camera API: connect and
 * release, preview on a surface, front/back switch, flash and auto-exposure lock, and recording
 * of a clip to a file. getState() is -1 while no camera is connected.
 */
public class CameraPresenter {
    public static final int STATE_DISCONNECTED = -1;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_PREVIEWING = 2;
    public static final int STATE_RECORDING = 3;

    private Camera camera;
    private MediaRecorder recorder;
    private SurfaceHolder surfaceHolder;
    private int state = STATE_DISCONNECTED;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int displayOrientation = 90;
    private boolean autoExposure = true;
    private boolean flashOn = false;
    private String recordPath;
    /** Effect template and filter strength chosen for the preview (the platform camera renders none). */
    private String effectPath;
    private QFilterParam filterParam;
    private long recordStart;
    /** Picture-in-picture layout of the preview (null: plain camera preview) and its start time. */
    private QPIPFrameParam pipFrameParam;
    private int pipStartTime;
    private QPIPSourceMode pipSourceMode;
    private boolean previewUpdateEnabled = true;

    public int getState() {
        return state;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    /** Chooses the camera the next connect() opens (Camera.CameraInfo.CAMERA_FACING_*). */
    public void setCameraFacing(int facing) {
        this.cameraFacing = facing;
    }

    public void setDisplayOrientation(int orientation) {
        this.displayOrientation = orientation;
        if (camera != null) {
            camera.setDisplayOrientation(orientation);
        }
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        if (state == STATE_CONNECTED) {
            startPreview();
        }
    }

    /** Opens the camera of the chosen facing (the first camera if none has it). */
    public boolean connect() {
        if (camera != null) {
            return true;
        }
        int id = findCameraId(cameraFacing);
        try {
            camera = id >= 0 ? Camera.open(id) : Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            state = STATE_DISCONNECTED;
            return false;
        }
        camera.setDisplayOrientation(displayOrientation);
        applyParameters();
        state = STATE_CONNECTED;
        if (surfaceHolder != null) {
            startPreview();
        }
        return true;
    }

    public void disconnect() {
        stopRecording();
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
        state = STATE_DISCONNECTED;
    }

    public void startPreview() {
        if (camera == null || surfaceHolder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            state = STATE_PREVIEWING;
        } catch (IOException | RuntimeException e) {
            state = STATE_CONNECTED;
        }
    }

    /** Switches between the front and back camera, reconnecting if one was open. */
    public void switchCamera() {
        boolean wasConnected = camera != null;
        disconnect();
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        if (wasConnected) {
            connect();
        }
    }

    public void setFlash(boolean on) {
        this.flashOn = on;
        applyParameters();
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public void setAutoExposure(boolean enabled) {
        this.autoExposure = enabled;
        applyParameters();
    }

    /** The effect template (path) of the picture-in-picture preview; null clears it. */
    public void setPipEffect(String path) {
        this.effectPath = path;
    }

    public void setEffect(String path) {
        this.effectPath = path;
    }

    public void setFilterParam(QFilterParam param) {
        this.filterParam = param;
    }

    /** Releases the auto-exposure lock. */
    public void unlockAe() {
        this.autoExposure = true;
        applyParameters();
    }

    private void applyParameters() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isAutoExposureLockSupported()) {
                parameters.setAutoExposureLock(!autoExposure);
            }
            List<String> flashModes = parameters.getSupportedFlashModes();
            String mode = flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (flashModes != null && flashModes.contains(mode)) {
                parameters.setFlashMode(mode);
            }
            camera.setParameters(parameters);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Records a clip from the open camera into path; maxDurationMs &lt;= 0 means no limit.
     * Returns false if no camera is open or the recorder could not start.
     */
    public boolean startRecording(String path, int maxDurationMs, MediaRecorder.OnInfoListener infoListener) {
        if (camera == null || state == STATE_RECORDING) {
            return false;
        }
        try {
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            int id = findCameraId(cameraFacing);
            if (id >= 0 && CamcorderProfile.hasProfile(id, CamcorderProfile.QUALITY_HIGH)) {
                recorder.setProfile(CamcorderProfile.get(id, CamcorderProfile.QUALITY_HIGH));
            } else {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setOutputFile(path);
            if (maxDurationMs > 0) {
                recorder.setMaxDuration(maxDurationMs);
            }
            recorder.setOrientationHint(displayOrientation);
            if (surfaceHolder != null) {
                recorder.setPreviewDisplay(surfaceHolder.getSurface());
            }
            if (infoListener != null) {
                recorder.setOnInfoListener(infoListener);
            }
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            return false;
        }
        recordPath = path;
        recordStart = System.currentTimeMillis();
        state = STATE_RECORDING;
        return true;
    }

    /** Stops a running recording and returns the clip's path, or null if none was running. */
    public String stopRecording() {
        if (recorder == null) {
            return null;
        }
        String path = recordPath;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped right after starting: no usable clip.
            path = null;
        }
        releaseRecorder();
        state = camera != null ? STATE_PREVIEWING : STATE_DISCONNECTED;
        return path;
    }

    /** Milliseconds recorded so far in the running clip (0 when not recording). */
    public long getRecordedTime() {
        return state == STATE_RECORDING ? System.currentTimeMillis() - recordStart : 0;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        recordPath = null;
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private static int findCameraId(int facing) {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }
    /** The open platform camera, null while disconnected. */
    public Camera getCameraDevice() {
        return camera;
    }

    /** Sets (null: clears) the PIP frame of the preview; its sources start at startTime ms. */
    public void setPipFrameParam(QPIPFrameParam frameParam, int startTime) {
        this.pipFrameParam = frameParam;
        this.pipStartTime = frameParam != null ? Math.max(0, startTime) : 0;
        updatePreview(false);
    }

    public void updatePipSource(int index, QPIPSource source) {
        if (pipFrameParam != null && source != null) {
            pipFrameParam.setElementSource(index, source);
            updatePreview(false);
        }
    }

    /** While disabled, PIP changes are kept but the preview is not restarted for them. */
    public void setPreviewUpdateEnabled(boolean enabled) {
        this.previewUpdateEnabled = enabled;
    }

    public void setPipSourceMode(boolean background, QPIPSourceMode sourceMode) {
        this.pipSourceMode = sourceMode;
        if (sourceMode != null) {
            pipStartTime = Math.max(0, sourceMode.timeStamp);
        }
        updatePreview(background);
    }

    /**
     * Brings the preview up to date: a connected camera whose preview is not running starts it
     * again (not while recording, not in the background, not while updates are disabled).
     */
    public void updatePreview(boolean background) {
        if (background || !previewUpdateEnabled || camera == null || state == STATE_RECORDING) {
            return;
        }
        if (state == STATE_CONNECTED) {
            startPreview();
        }
    }
}
