/*
 * Runs speech-to-text over a duplicate of the project's storyboard and shows progress as an
 * overlay with four panels: recognising, failure, success and no sound. startSpeechToText checks
 * the network, duplicates the storyboard, sets its volumes for either the clips' own audio or the
 * added tracks, shows the spinner, and hands the copy to SpeechSessionManager. Its callback turns
 * results into effects through SpeechEffectBuilder, picks the matching panel, and logs counts and
 * timing. Success and no sound hide the view after two seconds. Retry repeats the last request
 * with its stored settings, and stop cancels the session.
 */
package com.taltalia.myeditor.editorx.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.base.util.FloatUtils;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.effect.speech.SpeechEffectBuilder;
import com.taltalia.myeditor.editorx.board.effect.speech.TipCountStore;
import com.taltalia.myeditor.editorx.controller.title.TitleController;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.stt.speech.SpeechSessionManager;
import com.taltalia.myeditor.stt.speech.model.SttModel;
import com.taltalia.myeditor.util2.NetworkUtils2;

import java.util.List;

import xiaoying.engine.storyboard.QStoryboard;

public class SpeechStatusView extends FrameLayout {
    private EngineProject project;
    /**
     * Holds the one spinner animator, so a new start or a stop cancels it instead of stacking
     * animators.
     */
    private ObjectAnimator rotateAnimator;
    private FrameLayout statusLayout;
    private TextView cancelText;
    private TextView retryText;
    private TextView cancelText2;
    private LinearLayout successLayout;
    private LinearLayout failureLayout;
    private LinearLayout speechingLayout;
    private LinearLayout noSoundLayout;
    private TitleController titleController;
    private ImageView animOutImage;
    private SpeechSessionManager speechUtils;
    private SpeechEffectBuilder effectController;
    private VipController vipController;
    /**
     * Holds the last settings passed to startSpeechToText so onRetryClick can rerun the same
     * request. The initial values apply only if retry is pressed before any start.
     */
    private boolean originalAudio;
    private String language = "zh_cn";
    private boolean autoDetect = true;

    public SpeechStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpeechStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SpeechStatusView(Context context, EngineProject project, VipController vipController, TitleController titleController) {
        super(context);
        this.project = project;
        this.vipController = vipController;
        this.titleController = titleController;
        initView(context);
    }

    // 根据是否使用原声调整复制出的故事板音量
    private void applyAudioSettings(QStoryboard storyboard) {
        // For the original audio, every clip is set to volume 100 with its audio state on and
        // audio level 0, and the track volume set through BubbleStateFactory goes to 0.
        if (originalAudio) {
            int count = storyboard.getClipCount();
            int clipVolume = 100;

            for (int i = 0; i < count; i++) {
                ClipUtils.setClipVolume(storyboard, i, clipVolume);
                ClipUtils.setClipAudioState(storyboard, i, true);
                ClipUtils.setClipAudioLevel(storyboard, i, 0f);
            }
            int totalVolume = 0;
            BubbleStateFactory.setTrackVolume(storyboard, totalVolume
                    , 11);
        } else {
            // Otherwise every clip is muted, the track is set to 100, and the track effect's audio
            // volume is set to 0.
            int count = storyboard.getClipCount();
            int clipVolume = 0;
            for (int i = 0; i < count; i++) {
                ClipUtils.setClipVolume(storyboard, i, clipVolume);
            }
            int totalVolume = 100;
            BubbleStateFactory.setTrackVolume(storyboard, totalVolume
                    , 11);

            BubbleStateFactory.setEffectAudioVolume(storyboard
                    , project.getEffectModel().getTrackEffect(), 0f);
        }
        BubbleStateFactory.setEffectVolume(storyboard, project.getEffectModel().getTrackEffect(), 0);
    }

    /**
     * Cancels any previous animator first so only one rotation drives animOutImage. Each turn
     * takes 1000 ms and restarts from 0 degrees indefinitely.
     */
    private void startRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(animOutImage, "rotation", 0f, 360f);
        rotateAnimator = animator;
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    private void stopRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    /**
     * Only hides the overlay; unlike onStopClick, it does not cancel recognition.
     */
    final void onHideClick(View v) {
        setVisibility(GONE);
    }

    /**
     * Reruns with the settings stored by the last start, which also duplicates the project's
     * current storyboard again.
     */
    final void onRetryClick(View v) {
        startSpeechToText(originalAudio, language, autoDetect);
    }

    /**
     * Cancels the active session before hiding. speechUtils is set after initView unless
     * setSpeechUtils later passed null.
     */
    final void onStopClick(View v) {
        speechUtils.cancel();
        setVisibility(GONE);
    }

    /**
     * Status codes for setStatus; any other value changes nothing.
     */
    public final int STATUS_SPEAKING = 1;
    public final int STATUS_FAILURE = 2;
    public final int STATUS_SUCCESS = 3;
    public final int STATUS_NO_SOUND = 4;

    /**
     * Wires the three buttons: the first cancel only hides, retry restarts, and the second cancel
     * stops the session. The effect builder is created here from the project field, which the
     * project constructor assigns before calling this.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.editorx_layout_speech_status, this, true
        );
        statusLayout = findViewById(R.id.layoutStatus);
        cancelText = findViewById(R.id.tvCancel);
        retryText = findViewById(R.id.tvRetry);
        cancelText2 = findViewById(R.id.tvCancel2);
        speechingLayout = findViewById(R.id.layoutSpeechIng);
        failureLayout = findViewById(R.id.layoutSpeechFailure);
        successLayout = findViewById(R.id.layoutSpeechSuccess);
        noSoundLayout = findViewById(R.id.layoutSpeechNoSound);
        animOutImage = findViewById(R.id.ivAnimOut);

        cancelText.setOnClickListener(this::onHideClick);
        retryText.setOnClickListener(this::onRetryClick);
        cancelText2.setOnClickListener(this::onStopClick);

        if (speechUtils == null) {
            speechUtils = new SpeechSessionManager(EngineContext.getEngine(), getContext());
        }
        if (effectController == null) {
            effectController = new SpeechEffectBuilder(project);
        }
    }

    /**
     * 设置语音识别结果展示
     *
     * @param status 识别状态
     */
    private void setStatus(final int status) {
        // Every change is posted to the view's handler, so the panels are updated on the main
        // thread whichever thread calls setStatus. Each status leaves exactly one panel visible.
        post(new Runnable() {
            @Override
            public void run() {
                if (status == STATUS_SPEAKING) {
                    speechingLayout.setVisibility(View.VISIBLE);
                    failureLayout.setVisibility(View.GONE);
                    successLayout.setVisibility(View.GONE);
                    noSoundLayout.setVisibility(View.GONE);
                    startRotation();
                } else if (status == STATUS_FAILURE) {
                    speechingLayout.setVisibility(View.GONE);
                    failureLayout.setVisibility(View.VISIBLE);
                    successLayout.setVisibility(View.GONE);
                    noSoundLayout.setVisibility(View.GONE);
                    stopRotation();
                } else if (status == STATUS_SUCCESS) {
                    speechingLayout.setVisibility(View.GONE);
                    failureLayout.setVisibility(View.GONE);
                    successLayout.setVisibility(View.VISIBLE);
                    noSoundLayout.setVisibility(View.GONE);
                    stopRotation();
                    // Success and no sound hide the whole overlay 2000 ms later; failure stays up
                    // until a button is pressed.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(GONE);
                        }
                    }, 2000);
                } else if (status == STATUS_NO_SOUND) {
                    noSoundLayout.setVisibility(VISIBLE);
                    speechingLayout.setVisibility(GONE);
                    failureLayout.setVisibility(View.GONE);
                    successLayout.setVisibility(View.GONE);
                    stopRotation();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(GONE);
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * Splits the elapsed milliseconds into hours, minutes and seconds without zero padding. For
     * example, 3,725,000 ms gives 1 hour with 125,000 left, then 2 minutes with 5,000 left, then 5
     * seconds, so the result is "1:2:5". Leftover milliseconds are dropped.
     */
    private String formatDuration(long start, long end) {
        long duration = end - start;
        long hour = duration / (1000 * 60 * 60);
        long remain = duration - hour * 1000 * 60 * 60;
        long minute = remain / (1000 * 60);
        remain = remain - 60 * minute * 1000;
        long second = remain / 1000;
        return hour + ":" + minute + ":" + second;

    }

    /**
     * originalAudio picks which audio the copy keeps, and autoDetect is passed to the effect
     * builder together with the results.
     */
    public void startSpeechToText(boolean originalAudio, String language, boolean autoDetect) {
        // 网络检测
        if (!NetworkUtils2.checkNetwork(getContext(), true)) {
            Toast.makeText(getContext(), getContext().getString(R.string.xiaoying_str_speech_to_text_no_network), Toast.LENGTH_LONG).show();
            return;
        }
        this.originalAudio = originalAudio;
        this.autoDetect = autoDetect;
        this.language = language;
        ProjectEntity projectItem = ProjectManager.getInstance().getProjectItem(project.getProjectUrl());
        VeMSize streamSize;
        // Without a stored project entry, a default-constructed size is used.
        if (projectItem == null) {
            streamSize = new VeMSize();
        } else {
            VeMSize size = new VeMSize(projectItem.streamHeight, projectItem.streamWidth);
            streamSize = size;
        }
        // The audio settings below apply to the storyboard passed to duplicate, not to the one
        // returned by project.getStoryboard().
        QStoryboard copyStoryboard = new QStoryboard();
        project.getStoryboard().duplicate(copyStoryboard);

        applyAudioSettings(copyStoryboard);

        setStatus(STATUS_SPEAKING);
        setVisibility(VISIBLE);

        // Taken just before the request, so the duration logged on success covers the whole
        // session.
        long startTime = System.currentTimeMillis();
        speechUtils.startRecognition(EngineContext.getEngine(), copyStoryboard, FloatUtils.getDefaultValue(), streamSize.width, streamSize.height
                , null, new SpeechSessionManager.SttCallback() {
                    @Override
                    public void onSttResults(List<SttModel> list) {
                        // An empty or null result counts as no sound and still increments the tip
                        // counter. Non-empty results become effects before the success panel
                        // shows, and only this path logs the result and its duration.
                        if (list == null || list.size() == 0) {
                            setStatus(STATUS_NO_SOUND);
                            TipCountStore.incrementSecondTip();

                        } else {
                            effectController.addSpeechEffects(list, SpeechStatusView.this.autoDetect);
                            setStatus(STATUS_SUCCESS);
                            TipCountStore.incrementSecondTip();
                            EffectBehaviorLogger.recordSpeechResult("成功", "");
                            long endTime = System.currentTimeMillis();
                            EffectBehaviorLogger.recordSpeechDuration(formatDuration(startTime, endTime));
                        }
                    }

                    @Override
                    public void onSttError(String errMsg, List<SttModel> list) {
                        // An error with partial results still adds those effects but shows the
                        // failure panel. An error with nothing recognised looks the same as
                        // silence and logs no failure.
                        if (list == null || list.size() == 0) {
                            setStatus(STATUS_NO_SOUND);
                            TipCountStore.incrementSecondTip();

                        } else {
                            effectController.addSpeechEffects(list, SpeechStatusView.this.autoDetect);
                            setStatus(STATUS_FAILURE);
                            EffectBehaviorLogger.recordSpeechResult("失败", errMsg);
                        }
                    }
                }, AppConfig.getInstance().getSttConfig());

        // Logs the source label, the fixed language code and the effect model's duration divided
        // by 1000 as a float; for example, 12500 gives "12.5".
        EffectBehaviorLogger.recordSpeechStart(originalAudio ? "视频原声" : "添加的录音"
                , "zh_cn", String.valueOf(project.getEffectModel().getDuration() * 1.0f / 1000));
    }

    /**
     * Returns false when no session manager is set; otherwise asks the manager whether recognition
     * is running.
     */
    public boolean isRecording() {
        if (speechUtils != null) {
            return speechUtils.isRecognizing();
        }
        return false;
    }

    /** Same as isRecording. */
    public boolean isRecognizing() {
        return isRecording();
    }

    /**
     * Replaces the manager built in initView. Stop and isRecording then use this one, and null
     * here makes isRecording return false.
     */
    public void setSpeechUtils(SpeechSessionManager speechUtils) {
        this.speechUtils = speechUtils;
    }
}
