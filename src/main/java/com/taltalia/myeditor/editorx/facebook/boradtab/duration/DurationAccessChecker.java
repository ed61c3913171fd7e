package com.taltalia.myeditor.editorx.facebook.boradtab.duration;

import android.view.LayoutInflater;
import android.view.View;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.databinding.EditorFbStoryDurationTabLayoutBinding;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.clipedit.ClipDurationOp;
import com.taltalia.myeditor.sdk.clipedit.ClipSpeedOp;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Duration tab of the story editor (BoardType.FB_DURATION, editorx_fb_story_duration_tab_layout):
 * shows the story's length, lets the user pick a story length (DurationSelectorView) and fits the
 * story to it on confirm: video clips change speed (ClipSpeedOp, all clips, within 0.25x-4x),
 * a story of pictures shares the length among its pictures (ClipDurationOp, all clips).
 * "Normal speed" puts the clips back to 1x. Cancel and confirm close the tab.
 */
public class DurationAccessChecker extends BaseBoard2 {
    private final EditorFbStoryDurationTabLayoutBinding binding;
    private int targetSeconds;

    public DurationAccessChecker(HashMap map) {
        super(map);
        binding = EditorFbStoryDurationTabLayoutBinding.inflate(LayoutInflater.from(context));
        targetSeconds = binding.durationSelector.getSelectedDuration();
        binding.durationSelector.setListener(this::selectDuration);
        binding.cancelIcon.setOnClickListener(v -> close());
        binding.confirmIcon.setOnClickListener(v -> {
            applyDuration(targetSeconds);
            close();
        });
        binding.normalSpeedText.setOnClickListener(v -> applySpeed(1f));
        selectDuration(targetSeconds);
    }

    @Override
    public View getView() {
        return binding.getRoot();
    }

    @Override
    protected void onProjectReady(EngineProject project) {
        binding.clipDurationText.setText(format(project.getStatus().getDuration()));
    }

    void selectDuration(int seconds) {
        targetSeconds = seconds;
        binding.changedDurationText.setText(format(seconds * 1000));
    }

    /** Fits the story to seconds (see the class comment). */
    public void applyDuration(int seconds) {
        if (project == null || seconds <= 0) {
            return;
        }
        List<ClipModelV2> clips = project.getTimelineModel().getClipList();
        if (clips == null || clips.isEmpty()) {
            return;
        }
        int length = project.getStatus().getDuration();
        for (ClipModelV2 clip : clips) {
            if (clip.isVideo()) {
                float speed = Math.max(0.25f, Math.min(4f, length / (seconds * 1000f)));
                applySpeed(speed);
                return;
            }
        }
        project.setOptions(new ClipDurationOp(0, clips, seconds * 1000 / clips.size(), true, 0, true));
    }

    private void applySpeed(float speed) {
        if (project == null) {
            return;
        }
        List<ClipModelV2> clips = project.getTimelineModel().getClipList();
        for (int i = 0; clips != null && i < clips.size(); i++) {
            if (clips.get(i).isVideo()) {
                project.setOptions(new ClipSpeedOp(clips, i, speed, true, false, true));
                return;
            }
        }
    }

    private void close() {
        if (boardManager != null) {
            boardManager.hideBoard(BoardType.FB_DURATION);
        }
    }

    private static String format(int ms) {
        return String.format(Locale.US, "%.1fs", ms / 1000f);
    }
}
