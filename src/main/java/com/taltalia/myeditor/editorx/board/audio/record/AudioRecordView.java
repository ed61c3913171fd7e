/*
 * A drawer board for recording voice audio. onCreate binds the views from the layout and wires the
 * confirm and cancel buttons. The RecordButtonView drives recordCallback. Its onStart call
 * switches the UI to recording mode and starts an AudioRecorder through prepareRecording. onTick
 * refreshes the elapsed time, and onStop restores the UI. The recorder is created lazily, reused
 * across recordings, and released in onDestroy. getRecordPath stops the recorder and returns the
 * latest file path. Progress is reported through the RecordCallback set by the host, so most paths
 * do nothing until setListener has been called.
 */
package com.taltalia.myeditor.editorx.board.audio.record;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.editorx.board.BaseBoard;
import com.taltalia.myeditor.editorx.board.audio.base.AudioEditor;
import com.taltalia.myeditor.editorx.board.audio.base.RecordButtonView;
import com.taltalia.myeditor.editorx.util.DensityUtils;
import com.taltalia.myeditor.editorx.util.TimeFormatter;
import com.taltalia.myeditor.permission.MicPermissionHelper;
import com.taltalia.myeditor.permission.PermissionConstants;
import com.taltalia.myeditor.sdk.display.MediaPathUtils;
import com.taltalia.myeditor.sdk.setting.AudioConfig;
import com.taltalia.myeditor.xyui.view.CustomHandleView;
import com.weldelix.component.permission.PermissionChecker;
import com.galtafen.framework.ImageLoader2;

public class AudioRecordView extends BaseBoard implements View.OnClickListener {
    private ConstraintLayout rootLayout;
    private View bgView;
    private TextView timeText;
    private ImageView topRecordingImg;
    private TextView topRecordingText;
    private LinearLayout topRecordingLayout;
    private View topBgView;

    private AudioRecorder recorder;
    private RecordCallback listener;
    private EngineProject project;
    /**
     * Incremented once for each recording that started successfully.
     */
    private int recordIndex = 1;
    /**
     * Wall-clock milliseconds at the latest start; onTick measures elapsed time from it.
     */
    private long startTime = 0;

    private CustomHandleView handleView;
    private RecordButtonView recordButton;

    /**
     * Replaced with a new path on every start, so it always refers to the latest recording.
     */
    private String recordPath;
    /**
     * Set from the project title in setProject and used as the directory for new recording paths.
     */
    private String audioDir;

    /**
     * Bridges the record button to the recorder and the host: start, periodic tick, stop, and two
     * gates checked before starting or toggling.
     */
    private RecordButtonView.RecordListener recordCallback = new RecordButtonView.RecordListener() {
        @Override
        public void onStart() {
            // The UI switches to recording mode before the recorder starts, and startTime is reset
            // even if starting fails. The host is only told a new record name when
            // prepareRecording succeeded.
            setRecordUiVisible(true);
            setTopBarVisible(true);

            boolean succeed = prepareRecording();
            startTime = System.currentTimeMillis();
            if (getContentView() != null && listener != null && succeed) {
                listener.onRecordSaved(AudioEditor.buildNewRecordName(getContentView().getContext(), project));
                recordIndex++;
            }
        }

        @Override
        public void onTick() {
            if (timeText != null) {
                // For example, started at 10,000 ms and now at 12,500 ms gives 2,500 ms to format.
                long elapsedTime = System.currentTimeMillis() - startTime;
                timeText.setText(TimeFormatter.formatDuration(elapsedTime));
            }
        }

        @Override
        public void onStop() {
            if (listener != null) {
                listener.onRecordStopped();
            }
            setRecordUiVisible(false);
            setTopBarVisible(false);
        }

        @Override
        public boolean canStart() {
            // Reads the listener without a null check, so setListener must have been called before
            // the button can be pressed.
            return listener.canStartRecord();
        }

        @Override
        public boolean canToggle() {
            // Without the microphone permission, this requests it from the hosting Activity and
            // refuses the toggle. If there is no content view, the toggle is allowed without any
            // check.
            if (getContentView() != null && getContentView().getContext() != null) {
                if (!PermissionChecker.hasPermissions(getContentView().getContext().getApplicationContext(), PermissionConstants.micPermission)) {
                    MicPermissionHelper.requestMicPermission((Activity) getContentView().getContext());
                    return false;
                }
            }
            return true;
        }
    };

    public AudioRecordView(Context context) {
        super(context);
        init();
    }

    /**
     * Every call builds a fresh path. The first call sets the app-wide sample rate before creating
     * and initialising the recorder; later calls stop the current recording first. It returns true
     * only when the path does not end in "tmp.3gp" and startRecord returns 0. For such a path the
     * && stops early, so startRecord is never called.
     */
    private boolean prepareRecording() {
        recordPath = MediaPathUtils.buildVideoRecordPathInDir(audioDir);
        if(recorder == null){
            CommonConfigure.APP_DEFAULT_AUDIO_SAMPLERATE = AudioConfig.getSampleRate(true);
            recorder = new AudioRecorder();
            recorder.init();
        }else {
            recorder.stopRecord();
        }
        return !recordPath.endsWith("tmp.3gp") && recorder.startRecord(recordPath) == 0;
    }

    /**
     * Does nothing without a listener, a button, or a live Activity. When the button's draw state
     * is 2, it reports a stop and a manual completion and returns. Otherwise it falls through to
     * finishRecord.
     */
    private void complete() {
        if (listener == null || recordButton == null) {
            return;
        }

        if (recordButton.getContext() == null || ((Activity) recordButton.getContext()).isFinishing()) {
            return;
        }

        if (2 == recordButton.getDrawTypeState()) {
            listener.onRecordStopped();
            listener.onRecordComplete(true);
            return;
        }

        finishRecord();
    }

    private void init() {
        recordButton.setCallback(recordCallback);
    }

    /**
     * The time text and the handle's title swap visibility: one is shown exactly when the other is
     * gone. The title is left alone if the handle view is missing.
     */
    private void setRecordUiVisible(boolean visible) {
        if (null == timeText) {
            return;
        }
        timeText.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (null == handleView || null == handleView.titleView) {
            return;
        }

        handleView.titleView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Requires a listener and the top views. While the top bar is shown, the host gets
     * onRecordStateChanged(false), and true once the bar is hidden.
     */
    private void setTopBarVisible(boolean visible) {
        if (listener == null || topBgView == null || topRecordingText == null) {
            return;
        }

        topBgView.setVisibility(visible ? View.VISIBLE : View.GONE);
        topRecordingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        listener.onRecordStateChanged(!visible);
    }

    /**
     * The host's side of recording: it gates starts, takes new record names, and hears about stop,
     * ready, complete, back and drawer events.
     */
    public interface RecordCallback {

        boolean canStartRecord();

        void onRecordSaved(String path);

        void onRecordReady();

        void onRecordComplete(boolean bUserManual);

        void onRecordStopped();

        void onBackPressed();

        void onRecordStateChanged(boolean enabled);

        void onViewClosed();

        void onRecordViewShown();

    }

    public void setListener(RecordCallback listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editorx_audio_record_view;
    }

    @Override
    protected View getDrawerHeader() {
        // The handle's drag view serves as the drawer header when available; otherwise the base
        // header is used.
        return handleView != null ? handleView.dragView : super.getDrawerHeader();
    }

    @Override
    protected View getDrawerContent() {
        return rootLayout;
    }

    @Override
    protected int getCollapsedHeight() {
        // 132dp in pixels once a content view with a context exists, otherwise the base height.
        if (getContentView() != null && getContentView().getContext() != null) {
            return DensityUtils.dip2px(getContentView().getContext(), 132.0F);
        }
        return super.getCollapsedHeight();
    }

    /**
     * Closing the drawer reports onRecordViewShown.
     */
    @Override
    protected void onDrawerClosed() {
        super.onDrawerClosed();
        if(listener != null){
            listener.onRecordViewShown();
        }
    }

    /**
     * Settling the drawer reports onViewClosed.
     */
    @Override
    public void onDrawerSettled() {
        super.onDrawerSettled();
        if(listener != null){
            listener.onViewClosed();
        }
    }

    /**
     * Cancels by toggling the record button, the same path a user press takes.
     */
    public void cancelRecord() {
        if (recordButton != null) {
            recordButton.onToggle();
        }
    }

    public RecordButtonView getRecordButton() {
        return recordButton;
    }

    /**
     * Same guards as complete. It tells the host the recording is ready and re-enables the record
     * button.
     */
    public void finishRecord() {
        if (listener == null || recordButton == null) {
            return;
        }

        if (recordButton.getContext() == null || ((Activity) recordButton.getContext()).isFinishing()) {
            return;
        }

        listener.onRecordReady();
        recordButton.setEnable(true);
    }

    /**
     * Stops the recorder as a side effect, so this must be called before the file is read. It
     * returns null if no recording was ever started.
     */
    public String getRecordPath() {
        if(recorder != null){
            recorder.stopRecord();
        }
        return recordPath;
    }

    /**
     * Falls back to state 1 when no record button is bound.
     */
    public int getRecordButtonState() {
        if (recordButton != null) {
            return recordButton.getDrawTypeState();
        }
        return 1;
    }

    @Override
    public void onClick(View v) {
        // Only the handle's confirm and cancel buttons act. bgView is also registered as a click
        // source but matches neither branch.
        if (null != handleView && v == handleView.confirmButton) {
            complete();
        } else if (null != handleView && v == handleView.cancelButton) {
            if (listener != null) {
                listener.onBackPressed();
            }
        }
    }

    public void setRecordTime(long duration) {
        if (null == timeText) {
            return;
        }
        // Negative durations are ignored and leave the current text as it is.
        if (duration >= 0) {
            timeText.setText(TimeFormatter.formatDuration(duration));
        }
    }

    /**
     * A null project is stored but leaves audioDir at its previous value.
     */
    public void setProject(EngineProject project) {
        this.project = project;
        if(this.project != null){
            audioDir = this.project.getProjectTitle();
        }
    }

    public void setRecordEnabled(boolean enabled) {
        if (recordButton != null) {
            recordButton.setEnable(enabled);
        }
    }

    @Override
    protected void onCreate() {
        rootLayout = getContentView().findViewById(R.id.record_root_layout);
        bgView = getContentView().findViewById(R.id.record_bg_view);
        timeText = getContentView().findViewById(R.id.record_time_text);
        handleView = getContentView().findViewById(R.id.chv_view);

        topBgView = getContentView().findViewById(R.id.record_top_bg);
        topRecordingText = getContentView().findViewById(R.id.record_top_recording_text);
        topRecordingLayout = getContentView().findViewById(R.id.record_top_recording_text_layout);
        topRecordingImg = getContentView().findViewById(R.id.record_top_recording_img);
        recordButton = getContentView().findViewById(R.id.record_button_view);

        bgView.setOnClickListener(this);
        handleView.cancelButton.setOnClickListener(this);
        handleView.confirmButton.setOnClickListener(this);
        // Starts with the time text hidden and the handle title shown.
        setRecordUiVisible(false);
        ImageLoader2.with2(getContentView().getContext())
                .load(R.drawable.editorx_audio_top_recording_icon)
                .into(topRecordingImg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(recorder!=null){
            // Releases the recorder and clears the field so a later prepareRecording would create
            // and initialise a new one.
            recorder.unInit();
            recorder = null;
        }
    }

    /**
     * A null or empty hint hides the time text. Any other hint switches to recording-style
     * visibility and shows the hint in place of the time.
     */
    public void setTimeHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            setRecordUiVisible(false);
        } else {
            setRecordUiVisible(true);
            timeText.setText(hint);
        }
    }
}
