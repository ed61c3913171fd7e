/*
 * The preview clock is a main-looper ticker that adds TICK_MS to position and maps it to the slot
 * whose start it has passed. The clock, the editing calls and saving all share the slot list, each
 * slot's focus flag and currentSlide. Until init has run there are no slots, so play does nothing;
 * setAutoPlayWhenReady called before init only defers playing until init finishes. A picked clip
 * goes into currentSlide, and prepareForPick records that slot's file in the static
 * targetFilePath. release stops the ticker and drops the view, after which view updates are
 * skipped.
 */
package com.taltalia.myeditor.editor.slideshow.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.widget.SeekBar;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.editor.slideshow.SlideEditorActivity;
import com.taltalia.myeditor.editor.slideshow.manager.SlideshowSessionManager;
import com.taltalia.myeditor.editor.slideshow.model.SlideNodeModel;
import com.taltalia.myeditor.editor.slideshow.mvp.SlideshowPresenter;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.sdk.display.EffectJsonParser;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.slide.SlideProjectManager;
import com.taltalia.myeditor.sdk.utils.ProjectTypeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.base.QTextAnimationInfo;

/**
 * Drives the slideshow editor: builds one slot per clip of the project (new project: the clips
 * picked in the gallery; draft: the clips saved with it), keeps the preview position and play
 * state, applies picked clips, text animations and reordering to the slots, and saves the project
 * through SlideshowSessionManager. The engine renders nothing here, so the preview clock is kept
 * by this presenter (a slot lasts its duration limit).
 */
public class SlidePresenter implements SlideshowPresenter {
    /** The file last handed to the picker's trim screen (its result replaces that slot). */
    public static String targetFilePath;

    /**
     * Slot length used when the activity gives no duration or no clips, and for any slot whose
     * limit is not positive.
     */
    static final int DEFAULT_SLOT_DURATION = 3000;
    static final int TICK_MS = 100;

    private SlideEditorActivity view;
    private final List<SlideNodeModel> nodes = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Index of the focused slot; it starts at 0, matching the focus init gives the first slot.
     */
    private int currentSlide = 0;
    private int position = 0;
    private boolean playing = false;
    private boolean autoPlayWhenReady = false;
    private boolean ready = false;
    private int pageFrom = 0;
    /**
     * Stays 0 when the activity has no router parameter; a null parse result is read as 0 wherever
     * it is used.
     */
    private Long themeId = 0L;
    private ArrayList eyefulData;

    /**
     * Runs every TICK_MS while playing, e.g. at 9950 of a 9999 total the next step gives 10050,
     * which is clamped to 9999 and ends play, but that final position is still reported.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            int total = getTotalDuration();
            position += TICK_MS;
            if (position >= total) {
                position = total;
                playing = false;
            }
            notifyPosition();
            if (playing) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public void attachView(SlideEditorActivity view) {
        this.view = view;
    }

    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    public String getFrom() {
        return String.valueOf(pageFrom);
    }

    /**
     * Starts a new slideshow session or opens the current draft, then shows its slots.
     */
    public void init(SlideEditorActivity activity, boolean isNewProject) {
        this.view = activity;
        TODOParamModel param = activity.getParam();
        if (param != null) {
            themeId = EffectJsonParser.parseEffectId(param.getJsonObj());
        }
        SlideshowSessionManager session = SlideshowSessionManager.getInstance();
        List<TrimedClipItemDataModel> clips = activity.getClipList();
        if (isNewProject) {
            // A new project starts a story-theme session with the template id, 0 when there is
            // none; a draft is opened through the session manager instead.
            session.startSession(ProjectTypeUtils.STORY_THEME, themeId == null ? 0L : themeId, activity.getProjectTitle());
        } else {
            session.openProject(activity.getApplicationContext());
        }
        nodes.clear();
        // Splits the activity's duration evenly over the clips, at least 1 ms each. For example,
        // 10000 over 3 clips gives 3333 per slot, starting at 0, 3333 and 6666, for a total of
        // 9999.
        int limit = activity.getDuration() > 0 && clips != null && !clips.isEmpty()
                ? (int) Math.max(1, activity.getDuration() / clips.size()) : DEFAULT_SLOT_DURATION;
        int pos = 0;
        if (clips != null) {
            for (TrimedClipItemDataModel clip : clips) {
                nodes.add(new SlideNodeModel(clip, limit, pos));
                pos += limit;
            }
        }
        if (!nodes.isEmpty()) {
            nodes.get(0).setFocus(true);
        }
        activity.setNodes(nodes);
        activity.setClipRange(getTotalDuration(), 0);
        // ready lets a later setAutoPlayWhenReady or onActivityResume start playing; an autoplay
        // request made before init is honoured just below.
        ready = true;
        activity.setPreviewEnabled(true);
        if (autoPlayWhenReady) {
            play();
        }
    }

    private int getTotalDuration() {
        int total = 0;
        for (SlideNodeModel node : nodes) {
            total += node.getDurationLimit() > 0 ? node.getDurationLimit() : DEFAULT_SLOT_DURATION;
        }
        return total;
    }

    private void notifyPosition() {
        if (view != null) {
            view.updateProgress(position);
            int index = indexAt(position);
            // Progress is reported on every call, but showFocusIndex only when the slot changes.
            if (index >= 0 && index != currentSlide) {
                currentSlide = index;
                view.showFocusIndex(index);
            }
        }
    }

    private int indexAt(int pos) {
        // Scanning from the last slot back returns the last slot whose start is at or before pos,
        // e.g. with starts 0, 3333 and 6666, pos 5000 gives 1; -1 only when there are no slots.
        for (int i = nodes.size() - 1; i >= 0; i--) {
            if (pos >= nodes.get(i).getPreviewPos()) {
                return i;
            }
        }
        return nodes.isEmpty() ? -1 : 0;
    }

    // ---- preview ----

    public void setAutoPlayWhenReady(boolean autoPlay) {
        this.autoPlayWhenReady = autoPlay;
        if (autoPlay && ready) {
            play();
        }
    }

    public void play() {
        if (playing || nodes.isEmpty()) {
            return;
        }
        // Playing from the end restarts at 0, and the playing check above keeps a second ticker
        // from being posted.
        if (position >= getTotalDuration()) {
            position = 0;
        }
        playing = true;
        handler.postDelayed(ticker, TICK_MS);
    }

    public void pause() {
        playing = false;
        // The position is kept, so play continues from here.
        handler.removeCallbacks(ticker);
    }

    public void stopPreview() {
        pause();
        position = 0;
        notifyPosition();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekToIndex(int positionMs) {
        // Takes a time in ms clamped to 0..total, e.g. with a total of 9999, 12000 becomes 9999,
        // which maps to the last slot.
        position = Math.max(0, Math.min(positionMs, getTotalDuration()));
        notifyPosition();
    }

    public void setCurrentSlide(int index) {
        if (index < 0 || index >= nodes.size()) {
            return;
        }
        // Moves only the focus flags and currentSlide; the preview position and the view are left
        // as they are.
        for (int i = 0; i < nodes.size(); i++) {
            nodes.get(i).setFocus(i == index);
        }
        currentSlide = index;
    }

    public SeekBar.OnSeekBarChangeListener getSeekBarListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the user's drags seek; progress set from code arrives with fromUser false
                // and is ignored.
                if (fromUser) {
                    seekToIndex(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the bar pauses play, and releasing it does not resume.
                pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
    }

    public void bindSurface(SurfaceHolder holder) {
        // The engine draws nothing in this build; the surface only holds the preview's place.
    }

    /**
     * The preview size: the editor area at the project's aspect ratio (square when unknown).
     */
    public MSize getSurfaceSize() {
        if (view == null || view.getEditorLayout() == null) {
            return null;
        }
        int width = view.getEditorLayout().getWidth();
        int height = view.getEditorLayout().getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        // A square of the smaller side, e.g. a 1080 by 1500 editor area gives 1080 by 1080.
        int side = Math.min(width, height);
        return new MSize(side, side);
    }

    // ---- editing ----

    public boolean isEditable() {
        DataItemProject project = SlideProjectManager.getInstance().getCurrentProject();
        // With no current project the editor counts as editable.
        return project == null || !ProjectTypeUtils.isNonEditableTheme(project.prjThemeType);
    }

    public boolean isSelectable(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Puts the clip (trimmed or cropped in the picker) into the current slot.
     */
    public void applyClipRange(Context context, TrimedClipItemDataModel clip) {
        if (clip == null || currentSlide < 0 || currentSlide >= nodes.size()) {
            return;
        }
        // The clip replaces whatever the focused slot held; the slot's duration limit and start
        // stay as they were.
        nodes.get(currentSlide).setDataModel(clip);
        if (view != null) {
            // The view's notifyDataChanged closes the editor, so only the slot is refreshed here.
            view.replaceClip(currentSlide, clip);
        }
        // Cleared once the clip is placed.
        targetFilePath = null;
    }

    public void applyTextAnimation(QTextAnimationInfo info) {
        if (info == null || currentSlide < 0 || currentSlide >= nodes.size()) {
            return;
        }
        SlideNodeModel node = nodes.get(currentSlide);
        QTextAnimationInfo[] old = node.getTextAnimInfoArray();
        if (old == null || old.length == 0) {
            node.setTextAnimInfoArray(new QTextAnimationInfo[]{info});
        } else {
            // An existing array keeps its length; only its first entry is replaced, in place, in
            // the array the slot holds.
            old[0] = info;
        }
    }

    /**
     * A drag in the scene list ended: the list's adapter has already moved the clips through the
     * slots (it holds these same slot models), so the preview follows the moved clip to its new slot.
     */
    public void moveClip(int from, int to) {
        if (from < 0 || to < 0 || from >= nodes.size() || to >= nodes.size() || from == to) {
            return;
        }
        // The slot models keep their start times while clips move between them, so the preview
        // seeks to the destination slot's start.
        setCurrentSlide(to);
        seekToIndex(nodes.get(to).getPreviewPos());
    }

    public void loadEyefulData(ArrayList data) {
        this.eyefulData = data;
    }

    /**
     * Every slot has a clip.
     */
    public boolean canPublish() {
        if (nodes.isEmpty()) {
            return false;
        }
        for (SlideNodeModel node : nodes) {
            if (!node.isHasSetSource()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The theme template of the slideshow (0 when none).
     */
    public long getTemplateInfo() {
        return themeId == null ? 0L : themeId;
    }

    public void prepareForPick() {
        pause();
        // If the focused slot has no clip, targetFilePath keeps its previous value.
        if (currentSlide >= 0 && currentSlide < nodes.size() && nodes.get(currentSlide).getDataModel() != null) {
            targetFilePath = nodes.get(currentSlide).getDataModel().mRawFilePath;
        }
    }

    // ---- saving and lifecycle ----

    public void saveProject() {
        if (view == null) {
            return;
        }
        ArrayList<TrimedClipItemDataModel> clips = new ArrayList<>();
        // Slots without a clip are left out, so the saved list can be shorter than the slot count;
        // the clips keep slot order.
        for (SlideNodeModel node : nodes) {
            if (node.getDataModel() != null) {
                clips.add(node.getDataModel());
            }
        }
        MSize size = getSurfaceSize();
        // Before layout the size is null and is passed on as null.
        VeMSize veSize = size == null ? null : new VeMSize(size.width, size.height);
        SlideshowSessionManager.getInstance().saveProject(view.getApplicationContext(), false, clips, veSize);
    }

    @Override
    public void handlePaymentChecked(boolean isPaid) {
        // An unpaid result saves nothing.
        if (isPaid) {
            saveProject();
        }
    }

    public void prepareExit() {
        pause();
        saveProject();
    }

    public void onActivityPause() {
        pause();
    }

    public void onActivityResume() {
        // Play resumes only when autoplay was asked for and init has finished, from the position
        // kept at pause.
        if (autoPlayWhenReady && ready) {
            play();
        }
    }

    public void release() {
        pause();
        // Drops every pending post, including any ticker; clearing view makes later position
        // updates do nothing.
        handler.removeCallbacksAndMessages(null);
        view = null;
    }
}
