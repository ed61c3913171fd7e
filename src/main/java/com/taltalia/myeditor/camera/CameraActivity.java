package com.taltalia.myeditor.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.camera.base.CameraActivityBase;
import com.taltalia.myeditor.camera.control.CameraLayoutUtil;
import com.taltalia.myeditor.camera.pip.CameraClipSaver;
import com.taltalia.myeditor.camera.pip.CameraEngineManager;
import com.taltalia.myeditor.camera.pip.CameraPresenter;
import com.taltalia.myeditor.camera.pip.PipUiController;
import com.taltalia.myeditor.camera.pip.PositionData;
import com.taltalia.myeditor.camera.ui.camview.CameraViewDefaultPor;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.router.camera.CameraCodeMgr;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editorx.EditorXRouter;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.model.editor.ProjectItem;
import com.taltalia.myeditor.template.effect.EffectMgr;

import com.pririvex.engine.QPIPFrameParam;

import org.json.JSONObject;

import xiaoying.utils.QRect;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The camera screen (route /XYCamera/CameraEntry, todo 216). It reads the todo's JSON options
 * (openFilter "YES"/"NO", cameraRatio "full"/"1:1"/"4:3"/"16:9", cameraDuration in seconds,
 * cameraSwap "front"/"back"), shows the preview of the platform camera and records clips; "done"
 * puts the clips into a new project's storyboard (engine stand-in), saves it and opens the editor.
 */
public class CameraActivity extends CameraActivityBase implements SurfaceHolder.Callback {
    public static final String KEY_TODO_PARAM = "intent_key_todoparam_model";
    /**
     * Result extra carrying a copy of clipPaths, set by finishCapture.
     */
    public static final String EXTRA_CLIP_PATHS = "camera_clip_paths";

    /**
     * Main-looper handler for the tick, for stops posted by the recorder's info listener, and for
     * project creation and saving. onDestroy drops everything pending on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Absolute paths of the clips stopRecord found on disk, in recording order. mClipCount mirrors
     * its size after each stop.
     */
    private final ArrayList<String> clipPaths = new ArrayList<>();
    private SurfaceView surfaceView;
    private TextView durationView;
    private ImageButton recordButton;
    private ImageButton doneButton;
    private ImageButton filterButton;
    private boolean openFilter = false;
    /**
     * Raw option string; parseRatio turns it into a frame shape, and finishCapture stores it in
     * the new project under "camera_ratio".
     */
    private String cameraRatio = "full";
    /** Limit of the whole recording in ms; 0 means none. */
    private int maxDurationMs = 0;
    /** Played length in ms of everything recorded (the PIP screen adds and removes its clips here too). */
    public long totalDuration = 0;
    /**
     * Handed to PositionData, the shared camera state and the control view in onCreate.
     */
    public int cameraParam = CameraCodeMgr.PARAM_DEFAULT;

    // State the picture-in-picture controller (camera.pip.PipModeController) reads and writes.
    /** The platform camera presenter (same object as cameraPresenter). */
    public CameraPresenter cameraController;
    /** Recorded clip requests per PIP source. */
    public CameraClipSaver clipManager;
    public EditorProjectManager projectManager;
    /** Filter list manager while the filter panel is loaded; the PIP mode releases it. */
    public EffectMgr filterEffectMgr;
    /**
     * The PIP controller calls back into the screen through this.
     */
    public final PipUiController uiController = new ScreenUiController();
    /** Marks where the live camera shows in the PIP frame: the preview surface itself. */
    public final PipUiController previewOverlay = uiController;
    /** Recording speed scale (1 = normal); recorded lengths are divided by it. */
    public float timeScale = 1.0f;
    /** Device orientation in degrees (0, 90, 180, 270); the screen is portrait. */
    public int orientation = 0;
    public boolean isHorizontal = false;
    /** Set before reloadPreview() when the camera itself must be reopened. */
    public boolean needReload = false;
    /**
     * Set once finishCapture starts or the activity is destroyed.
     */
    public boolean isClosing = false;
    public boolean isReplaceMode = false;
    public boolean isEditMode = false;
    public int lastRecordState = 0;
    public int effectConfigureIndex = 0;
    /**
     * The portrait camera controls (title bar with time / clips / next, shutter with the mode strip,
     * recording progress, settings, timer) over the preview; its events come to onControlEvent.
     */
    public CameraViewDefaultPor controlView;

    /**
     * While the presenter is recording, shows totalDuration plus the current clip's raw recorded
     * time. For example, 3000 ms stored plus 1200 ms recorded shows 00:04. The tick stops
     * rescheduling itself as soon as the state leaves recording.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (cameraPresenter != null && cameraPresenter.getState() == CameraPresenter.STATE_RECORDING) {
                updateDuration(totalDuration + cameraPresenter.getRecordedTime());
                handler.postDelayed(this, 200);
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cam_activity_camera);
        cameraPresenter = new CameraPresenter();
        cameraController = cameraPresenter;
        clipManager = new CameraClipSaver(this);
        projectManager = EditorProjectManager.getInstance();
        // Must come before setCameraFacing and setDurationLimit below, because it sets
        // cameraFacing and maxDurationMs.
        readOptions(getIntent());
        cameraPresenter.setCameraFacing(cameraFacing);
        PositionData.getInstance().setCameraModeParam(cameraParam);
        CameraEngineManager state = CameraEngineManager.getInstance();
        state.setCameraParam(cameraParam);
        state.setCameraMode(CameraCodeMgr.PERSONALIZATION_NORMAL);
        state.setDurationLimit(maxDurationMs);
        // Clears clip times left from an earlier session; stopRecord later appends to the list
        // getClipTimes returns.
        state.setClipDurations(null);
        // -1 is the closed state in the numbering syncState uses; it holds until onCameraResume
        // connects.
        state.setState(-1);

        surfaceView = findViewById(R.id.cam_surface_preview);
        surfaceView.getHolder().addCallback(this);
        durationView = findViewById(R.id.cam_txt_duration);
        recordButton = findViewById(R.id.cam_btn_record);
        doneButton = findViewById(R.id.cam_btn_done);
        filterButton = findViewById(R.id.cam_btn_filter);
        // openFilter only decides whether the filter button shows.
        filterButton.setVisibility(openFilter ? View.VISIBLE : View.GONE);
        findViewById(R.id.cam_btn_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.cam_btn_swap).setOnClickListener(v -> swapCamera());
        findViewById(R.id.cam_btn_flash).setOnClickListener(v -> toggleFlash());
        recordButton.setOnClickListener(v -> toggleRecord());
        doneButton.setOnClickListener(v -> finishCapture());
        // Needs the views above; the resizing itself waits for layout.
        applyRatio();
        addControlView();
        // Runs after addControlView so both the text view and the control view start at zero.
        updateDuration(0);
    }

    /** The control view goes over the preview, between the screen's own top and bottom bars. */
    private void addControlView() {
        controlView = new CameraViewDefaultPor(this);
        // Events onControlEvent does not handle (it returns false) fall through to the Handler's
        // own handleMessage.
        controlView.setUiHandler(new Handler(Looper.getMainLooper(), this::onControlEvent));
        ViewGroup root = findViewById(R.id.cam_layout_root);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Uses the bars' declared layout heights, so the control view covers only the area between
        // the top and bottom bars.
        params.topMargin = findViewById(R.id.cam_layout_top_bar).getLayoutParams().height;
        params.bottomMargin = findViewById(R.id.cam_layout_bottom_bar).getLayoutParams().height;
        // Index 1 draws it above the root's first child and below any later children.
        root.addView(controlView, 1, params);
        controlView.setCameraMode(CameraCodeMgr.PERSONALIZATION_NORMAL, cameraParam, true);
        controlView.setClipCount(mClipCount, false);
    }

    /**
     * The control view's events: 4097 the shutter (record / stop), 4098 record start, 4102 capture
     * done, 4105 a setting changed (flash follows the stored flash mode).
     */
    private boolean onControlEvent(Message msg) {
        switch (msg.what) {
            case 4097:
                toggleRecord();
                return true;
            case 4098:
                // Unlike 4097, which toggles, this only starts, so a repeated start event cannot
                // stop a running recording.
                if (cameraPresenter.getState() != CameraPresenter.STATE_RECORDING) {
                    startRecord();
                }
                return true;
            case 4102:
                finishCapture();
                return true;
            case 4105:
                // Flash is toggled only when the stored mode differs from flashEnabled, so
                // repeated setting events leave it as it is.
                boolean flashOn = "on".equals(AppPreferencesSetting.getInstance().getAppSettingStr("pref_view_flash_mode", "off"));
                if (flashOn != flashEnabled) {
                    toggleFlash();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onBackPressed() {
        // The control view gets the first chance to consume back; only if it declines does the
        // screen close.
        if (controlView != null && controlView.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /** The todo's JSON options; missing or malformed values keep the defaults. */
    private void readOptions(Intent intent) {
        TODOParamModel model = intent != null ? intent.getParcelableExtra(KEY_TODO_PARAM) : null;
        // No model or an empty JSON string keeps all defaults: no filter, "full", no limit, and
        // the base class's facing.
        if (model == null || TextUtils.isEmpty(model.mJsonParam)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(model.mJsonParam);
            // Only "YES" in any case turns the filter on; a missing or other value sets it to
            // false.
            openFilter = "YES".equalsIgnoreCase(json.optString("openFilter"));
            String ratio = json.optString("cameraRatio");
            if (!TextUtils.isEmpty(ratio)) {
                cameraRatio = ratio;
            }
            String duration = json.optString("cameraDuration");
            if (!TextUtils.isEmpty(duration)) {
                try {
                    // Seconds become milliseconds: "12.5" gives 12500. A negative value gives 0,
                    // which means no limit. A huge value saturates at Integer.MAX_VALUE through
                    // the int cast.
                    maxDurationMs = Math.max(0, (int) (Double.parseDouble(duration) * 1000));
                } catch (NumberFormatException ignored) {
                }
            }
            // Any value other than "front", including a missing key, selects the back camera.
            cameraFacing = "front".equalsIgnoreCase(json.optString("cameraSwap"))
                    ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Fits the preview frame to the requested ratio (width:height in portrait); "full" fills the screen. */
    private void applyRatio() {
        final View frame = findViewById(R.id.cam_layout_preview);
        final float ratio = parseRatio(cameraRatio);
        // "full" or an unreadable ratio leaves the frame at its layout size.
        if (ratio <= 0f) {
            return;
        }
        // Posted so the parent has been measured. If its width is still 0, the frame keeps its
        // layout size.
        frame.post(() -> {
            View root = (View) frame.getParent();
            int width = root.getWidth();
            if (width <= 0) {
                return;
            }
            ViewGroup.LayoutParams params = frame.getLayoutParams();
            params.width = width;
            // Height follows from the width: "16:9" gives 0.5625, so a 1080 px wide parent gets a
            // 1920 px high frame.
            params.height = (int) (width / ratio);
            if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).gravity = android.view.Gravity.CENTER;
            }
            frame.setLayoutParams(params);
        });
    }

    static float parseRatio(String ratio) {
        if (TextUtils.isEmpty(ratio) || "full".equalsIgnoreCase(ratio)) {
            return 0f;
        }
        // Splits on ':', '/' or 'x', so "4:3", "4/3" and "4x3" are read the same way.
        String[] parts = ratio.split("[:/x]");
        try {
            if (parts.length == 2) {
                float w = Float.parseFloat(parts[0].trim());
                float h = Float.parseFloat(parts[1].trim());
                if (w > 0 && h > 0) {
                    // Portrait screen: the long side is the height.
                    return Math.min(w, h) / Math.max(w, h);
                }
            }
        } catch (NumberFormatException ignored) {
        }
        // Anything but two positive numbers gives 0, which applyRatio treats as full screen. For
        // example, "4:3" gives 0.75 whichever side comes first.
        return 0f;
    }

    @Override
    protected void onCameraResume() {
        if (getState() == -1) {
            // Connects only when getState() returns -1, so resuming with an open camera does not
            // reconnect it.
            cameraPresenter.connect();
        }
        syncState();
        if (controlView != null) {
            controlView.onResume();
        }
    }

    /** Publishes the presenter's state and the open camera to the shared camera state. */
    private void syncState() {
        CameraEngineManager state = CameraEngineManager.getInstance();
        // The camera views' numbering: 2 recording, 1 previewing, 0 open, -1 closed.
        int viewState = cameraPresenter.getState() == CameraPresenter.STATE_RECORDING ? 2
                : cameraPresenter.getState() == CameraPresenter.STATE_PREVIEWING ? 1
                : cameraPresenter.getState() == CameraPresenter.STATE_CONNECTED ? 0 : -1;
        state.setState(viewState);
        if (controlView != null) {
            controlView.setState(viewState, null);
        }
        // Keeps the facing the presenter actually uses, which may differ from the requested one
        // after switchCamera.
        state.setCurrentCameraId(cameraPresenter.getCameraFacing());
        state.setRecordFlag(cameraPresenter.getState() == CameraPresenter.STATE_RECORDING);
        // True for every presenter state numbered at or above STATE_PREVIEWING.
        state.setPreviewFlag(cameraPresenter.getState() >= CameraPresenter.STATE_PREVIEWING);
    }

    @Override
    protected void onPause() {
        if (cameraPresenter.getState() == CameraPresenter.STATE_RECORDING) {
            // Stopping first sends the partial clip through stopRecord, so it is kept if its file
            // exists before the camera is released.
            stopRecord();
        }
        cameraPresenter.disconnect();
        syncState();
        if (controlView != null) {
            controlView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        isClosing = true;
        // Removes the tick and any posted stopRecord, so neither runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        if (controlView != null) {
            controlView.onDestroy();
        }
        if (cameraPresenter != null) {
            cameraPresenter.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        cameraPresenter.setSurfaceHolder(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (cameraPresenter.getState() != CameraPresenter.STATE_RECORDING) {
            // While recording, the presenter keeps the holder it already has.
            cameraPresenter.setSurfaceHolder(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The presenter is told the surface is gone so it stops using it.
        cameraPresenter.setSurfaceHolder(null);
    }

    private void swapCamera() {
        if (cameraPresenter.getState() == CameraPresenter.STATE_RECORDING) {
            // The camera cannot be switched in the middle of a clip.
            return;
        }
        cameraPresenter.switchCamera();
        cameraFacing = cameraPresenter.getCameraFacing();
        syncState();
    }

    private void toggleFlash() {
        // The presenter follows this flag, and the 4105 event compares the stored mode against it.
        flashEnabled = !flashEnabled;
        cameraPresenter.setFlash(flashEnabled);
    }

    private void toggleRecord() {
        if (cameraPresenter.getState() == CameraPresenter.STATE_RECORDING) {
            stopRecord();
        } else {
            startRecord();
        }
    }

    private void startRecord() {
        // Once the recording limit is used up, no new clip starts; stopRecord handles finishing in
        // that case.
        if (maxDurationMs > 0 && totalDuration >= maxDurationMs) {
            return;
        }
        if (getState() == -1) {
            cameraPresenter.connect();
        }
        String path = newClipPath();
        // Remaining allowance for this clip. With a 15000 ms limit and 9000 ms recorded, the limit
        // is 6000 ms; 0 passes no limit to the presenter.
        int limit = maxDurationMs > 0 ? (int) (maxDurationMs - totalDuration) : 0;
        MediaRecorder.OnInfoListener listener = (mr, what, extra) -> {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                // Posted to the main handler so stopRecord and its view updates run on the main
                // thread.
                handler.post(this::stopRecord);
            }
        };
        // The icon and the tick change only when recording actually started; syncState runs either
        // way.
        if (cameraPresenter.startRecording(path, limit, listener)) {
            recordState = 1;
            recordButton.setImageResource(android.R.drawable.ic_media_pause);
            handler.post(tick);
        }
        syncState();
    }

    private void stopRecord() {
        // Read before stopRecording so the value belongs to the clip that just ended.
        long time = cameraPresenter.getRecordedTime();
        String path = cameraPresenter.stopRecording();
        recordState = 0;
        recordButton.setImageResource(android.R.drawable.ic_media_play);
        handler.removeCallbacks(tick);
        // A null path or a missing file adds nothing, and the count and durations stay as they
        // were.
        if (path != null && new File(path).exists()) {
            clipPaths.add(path);
            mClipCount = clipPaths.size();
            // totalDuration grows by the length scaled with timeScale, while the clip times below
            // keep the raw milliseconds.
            totalDuration += CameraLayoutUtil.getScaledDuration(timeScale, (int) time);
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, null);
            // Appends to the shared list and sets it back, so the shared state holds one raw time
            // per kept clip.
            ArrayList<Integer> times = CameraEngineManager.getInstance().getClipTimes();
            times.add((int) time);
            CameraEngineManager.getInstance().setClipDurations(times);
        }
        syncState();
        updateDuration(totalDuration);
        // The done button shows only once at least one clip exists.
        doneButton.setVisibility(clipPaths.isEmpty() ? View.GONE : View.VISIBLE);
        CameraEngineManager.getInstance().setClipCount(mClipCount);
        if (controlView != null) {
            controlView.setClipCount(mClipCount, false);
            controlView.showEffectPanel();
        }
        // Reaching the limit finishes on its own. For example, with a 10000 ms limit, a stop that
        // brings the total to 10000 opens the editor.
        if (maxDurationMs > 0 && totalDuration >= maxDurationMs && !clipPaths.isEmpty()) {
            finishCapture();
        }
    }

    private String newClipPath() {
        // getExternalFilesDir returns null when external storage is unavailable; clips then go to
        // an internal "camera" folder.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(getFilesDir(), "camera");
        }
        dir.mkdirs();
        // The timestamp goes down to milliseconds, so clips started in quick succession get
        // distinct names.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(dir, "cam_" + stamp + ".mp4").getAbsolutePath();
    }

    private void updateDuration(long ms) {
        // Minutes and seconds of whole seconds: 75400 ms shows "01:15".
        long seconds = ms / 1000;
        durationView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        if (controlView != null) {
            controlView.setCurrentTimeValue(ms);
        }
    }

    /**
     * Puts the recorded clips into a new project (engine stand-in storyboard), saves it and opens
     * the editor on it; the clip paths also go back to a caller that started this screen for a result.
     */
    private void finishCapture() {
        // Without clips there is nothing to save; this also guards the automatic finish.
        if (clipPaths.isEmpty()) {
            return;
        }
        isClosing = true;
        EditorProjectManager manager = EditorProjectManager.getInstance();
        ProjectItem item = manager.createNewProject(this, handler, false, "camera_ratio", cameraRatio);
        for (String path : clipPaths) {
            // Clips are inserted one by one in recording order.
            manager.insertClip(path, Integer.MAX_VALUE, -1, -1, null);
        }
        // Saved before the editor is launched, so the project URL read below belongs to the
        // project just created.
        manager.saveProject(true, handler, item);
        Intent data = new Intent();
        // A copy goes into the result, so later changes to clipPaths do not reach it.
        data.putStringArrayListExtra(EXTRA_CLIP_PATHS, new ArrayList<>(clipPaths));
        setResult(RESULT_OK, data);
        EditorIntentInfo2 info = new EditorIntentInfo2();
        info.prj_url = manager.getCurrentProjectDataItem().strPrjURL;
        EditorXRouter.launchEditorActivity(this, true, info);
    }
    /**
     * Brings the preview back after a PIP change: with needReload the camera is reopened, else a
     * stopped preview is restarted. Nothing happens while recording.
     */
    public void reloadPreview() {
        if (cameraPresenter == null || cameraPresenter.getState() == CameraPresenter.STATE_RECORDING) {
            // A recording in progress is never interrupted by a PIP change.
            return;
        }
        if (needReload) {
            cameraPresenter.disconnect();
            cameraPresenter.connect();
            // Cleared after one reopen, so the next call only restarts the preview.
            needReload = false;
        } else {
            cameraPresenter.updatePreview(false);
        }
        syncState();
    }

    /** After the PIP sources were rebuilt: publish the camera state and refresh the screen. */
    public void onPipSourcesChanged() {
        syncState();
        // Refreshes the done button, the clip count and the time after the rebuild.
        uiController.updatePipLayout();
    }

    /** After a clip was added to a PIP source (mClipCount and totalDuration already updated). */
    public void onClipAdded() {
        uiController.updatePipLayout();
    }

    /** Drops every recorded clip of this screen. */
    public void clearClips() {
        clipPaths.clear();
        if (clipManager != null) {
            // Also drops the per-source requests of the PIP saver, so both lists start empty.
            clipManager.clearRequests();
        }
        mClipCount = 0;
        totalDuration = 0;
        // Resets the shared clip times; updatePipLayout then hides the done button and shows
        // 00:00.
        CameraEngineManager.getInstance().setClipDurations(null);
        uiController.updatePipLayout();
    }

    /** The PIP controller's view of this screen, on the screen's own views. */
    private class ScreenUiController implements PipUiController {
        @Override
        public void updatePipLayout() {
            // Recomputes the button and the count from mClipCount, then the time from
            // totalDuration.
            setClipCount(mClipCount);
            if (durationView != null) {
                updateDuration(totalDuration);
            }
        }

        @Override
        public void setClipCount(int clipCount) {
            if (doneButton != null) {
                // The same rule as stopRecord: the done button shows only when there are clips.
                doneButton.setVisibility(clipCount > 0 ? View.VISIBLE : View.GONE);
            }
            if (controlView != null) {
                controlView.setClipCount(clipCount, false);
            }
        }

        @Override
        public void updatePipRegion(int index, QPIPFrameParam frameParam) {
            // The other source is composed by the engine; the platform preview shows only the camera.
        }

        @Override
        public void updateCameraRegion(int index, QPIPFrameParam frameParam) {
            if (surfaceView == null) {
                return;
            }
            // No index or no frame parameter means no region, and the preview falls back to
            // filling the frame.
            QRect region = index >= 0 && frameParam != null ? frameParam.getElementDisplayRegion(index) : null;
            View frame = (View) surfaceView.getParent();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            // Also falls back to full size while the frame is not laid out, since its 0 size would
            // give a zero-sized preview.
            if (region == null || frame.getWidth() <= 0 || frame.getHeight() <= 0) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.leftMargin = 0;
                params.topMargin = 0;
            } else {
                // Regions are in a 0..10000 space of the frame.
                params.leftMargin = frame.getWidth() * region.left / 10000;
                // Region units are scaled to pixels: in a 1080 px wide frame, left 2500 and right
                // 7500 give a 270 px margin and a 540 px width.
                params.topMargin = frame.getHeight() * region.top / 10000;
                params.width = frame.getWidth() * (region.right - region.left) / 10000;
                params.height = frame.getHeight() * (region.bottom - region.top) / 10000;
            }
            surfaceView.setLayoutParams(params);
        }

        @Override
        public void setPipProgress(int progress, int max) {
            if (durationView != null) {
                // The shown time is capped at max, so progress past it still reads as max.
                updateDuration(Math.min(progress, max));
            }
        }

        @Override
        public void setPipEffect(int index, boolean applied) {
            // Only the index is kept; the applied flag is not stored here.
            effectIndex = index;
        }

        @Override
        public void setPipEffectMgr(EffectMgr effectMgr) {
            // Stored in the base class's pipEffectManager field, separate from filterEffectMgr.
            pipEffectManager = effectMgr;
        }

        @Override
        public void setCurrentTimeValue(long time) {
            if (durationView != null) {
                updateDuration(time);
            }
        }

        @Override
        public void onSourceSwapped() {
            // A swap of sources, a swap of roles and removed clips all redraw the same way, from
            // mClipCount and totalDuration.
            updatePipLayout();
        }

        @Override
        public void onSourceRolesSwapped() {
            updatePipLayout();
        }

        @Override
        public void onClipsRemoved() {
            updatePipLayout();
        }
    }
}
