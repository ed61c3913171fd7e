/*
 * Tracks which one-time editor guide tips are still due, keeping each tip's seen flag, text,
 * anchor corner and gesture on the GuideStep constants. The seen flags are persisted through
 * GuidePrefs. init must run first: it stores the Context and calls initGuideSteps, which loads
 * stored flags and resolves tip texts from resources. Callers then mark steps done through
 * setStepShown or the show helpers and query them with isPending.
 */
package com.taltalia.myeditor.editorx.board.guide;

import android.content.Context;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.controller.title.TitleController;
import com.taltalia.myeditor.editorx.widget.GuideView;
import com.taltalia.myeditor.supertimeline.util.Preconditions2;
import com.taltalia.myeditor.util2.ClickUtils;

public class GuideManager {

  /**
   * Has no methods; init stores the instance and checks it is not null.
   */
  public  interface GuideListener {

    }
    /**
     * Each constant carries mutable state, so flags and texts are shared by every GuideManager in
     * the process; the constructor argument only fills defaultShown.
     */
    public enum GuideStep {
        TIMELINE_SWIPE(true),
        FUNC_LIST_SCROLL(false),
        ADD_CLIPS(false),
        SORT_CLIPS(false),
        PUBLISH(true),
        CLIP_TRIM_PRESS_DRAG(true),
        CHOOSE_THEME(false),
        ADD_MUSIC(false),
        ADD_TEXT(false),
        CHOOSE_TRANSITION(false),
        ZOOM_BACKGROUND(true),
        KIT(true);

        /**
         * Loaded from and saved to GuidePrefs; false means the tip is still due.
         */
        public boolean shown;
        public boolean defaultShown;
        public String tips = "";
        public GuideView.Corner tipCorner = GuideView.Corner.LT;
        public GuideView.TouchType tipGesture = GuideView.TouchType.CLICK;

        GuideStep(boolean defaultShown) {
            this.defaultShown = defaultShown;
        }

        public boolean isPending() {
            return !shown;
        }
    }

    private BoardManager boardHost;
    private Context mContext;
    private GuideListener listener;
    private TitleController titleApi;
    private boolean initialized = false;
    private EngineProject project;
    private boolean pendingGuide;

    /**
     * Needs mContext, so it is called from init after the context is stored. Each step's flag
     * comes from storage and its text from string resources. FUNC_LIST_SCROLL gets only its flag,
     * and KIT is not touched, so it keeps an empty tip, corner LT, gesture CLICK and shown false.
     */
    private void initGuideSteps() {
        GuideStep.TIMELINE_SWIPE.shown = GuidePrefs.isStepShown(GuideStep.TIMELINE_SWIPE);
        GuideStep.TIMELINE_SWIPE.tips = mContext.getString(R.string.xiaoying_str_editor_guide_swipe_timeline);
        GuideStep.TIMELINE_SWIPE.tipCorner = GuideView.Corner.LT;
        GuideStep.TIMELINE_SWIPE.tipGesture = GuideView.TouchType.MOVE;

        GuideStep.FUNC_LIST_SCROLL.shown = GuidePrefs.isStepShown(GuideStep.FUNC_LIST_SCROLL);

        GuideStep.ADD_CLIPS.shown = GuidePrefs.isStepShown(GuideStep.ADD_CLIPS);
        GuideStep.ADD_CLIPS.tips = mContext.getString(R.string.xiaoying_guide2_add_clips);
        GuideStep.ADD_CLIPS.tipCorner = GuideView.Corner.LT;
        GuideStep.ADD_CLIPS.tipGesture = GuideView.TouchType.CLICK;
        // In right-to-left layouts the tip is anchored at the right-top corner instead of
        // left-top.
        if (ClickUtils.isRtlLayout()){
            GuideStep.ADD_CLIPS.tipCorner = GuideView.Corner.RT;
        }

        GuideStep.PUBLISH.shown = GuidePrefs.isStepShown(GuideStep.PUBLISH);
        GuideStep.PUBLISH.tips = mContext.getString(R.string.xiaoying_str_editor_guide_export);
        GuideStep.PUBLISH.tipCorner = GuideView.Corner.LB;
        GuideStep.PUBLISH.tipGesture = GuideView.TouchType.CLICK;

        GuideStep.SORT_CLIPS.shown = GuidePrefs.isStepShown(GuideStep.SORT_CLIPS);
        GuideStep.SORT_CLIPS.tips = mContext.getString(R.string.xiaoying_guide2_sort_clips);
        GuideStep.SORT_CLIPS.tipCorner = GuideView.Corner.LT;
        if (ClickUtils.isRtlLayout()){
            GuideStep.SORT_CLIPS.tipCorner = GuideView.Corner.RT;
        }
        GuideStep.SORT_CLIPS.tipGesture = GuideView.TouchType.CLICK;

        GuideStep.CLIP_TRIM_PRESS_DRAG.shown = GuidePrefs.isStepShown(GuideStep.CLIP_TRIM_PRESS_DRAG);
        GuideStep.CLIP_TRIM_PRESS_DRAG.tips = mContext.getString(R.string.xiaoying_guide2_press_drag);
        GuideStep.CLIP_TRIM_PRESS_DRAG.tipCorner = GuideView.Corner.LT;
        GuideStep.CLIP_TRIM_PRESS_DRAG.tipGesture = GuideView.TouchType.MOVE;

        GuideStep.CHOOSE_THEME.shown = GuidePrefs.isStepShown(GuideStep.CHOOSE_THEME);
        GuideStep.CHOOSE_THEME.tips = mContext.getString(R.string.xiaoying_guide2_choose_theme);
        GuideStep.CHOOSE_THEME.tipCorner = GuideView.Corner.RT;
        GuideStep.CHOOSE_THEME.tipGesture = GuideView.TouchType.CLICK;

        GuideStep.ADD_MUSIC.shown = GuidePrefs.isStepShown(GuideStep.ADD_MUSIC);
        GuideStep.ADD_MUSIC.tips = mContext.getString(R.string.xiaoying_guide2_add_music);
        GuideStep.ADD_MUSIC.tipCorner = GuideView.Corner.LT;
        GuideStep.ADD_MUSIC.tipGesture = GuideView.TouchType.CLICK;


        GuideStep.ADD_TEXT.shown = GuidePrefs.isStepShown(GuideStep.ADD_TEXT);
        GuideStep.ADD_TEXT.tips = mContext.getString(R.string.xiaoying_guide2_add_text);
        GuideStep.ADD_TEXT.tipCorner = GuideView.Corner.RT;
        GuideStep.ADD_TEXT.tipGesture = GuideView.TouchType.CLICK;

        GuideStep.CHOOSE_TRANSITION.shown = GuidePrefs.isStepShown(GuideStep.CHOOSE_TRANSITION);
        GuideStep.CHOOSE_TRANSITION.tips = mContext.getString(R.string.xiaoying_guide2_choose_transition);
        GuideStep.CHOOSE_TRANSITION.tipCorner = GuideView.Corner.RT;
        GuideStep.CHOOSE_TRANSITION.tipGesture = GuideView.TouchType.CLICK;

        GuideStep.ZOOM_BACKGROUND.shown = GuidePrefs.isStepShown(GuideStep.ZOOM_BACKGROUND);
        GuideStep.ZOOM_BACKGROUND.tips = mContext.getString(R.string.xiaoying_guide2_zoom_clip);
        GuideStep.ZOOM_BACKGROUND.tipCorner = GuideView.Corner.LT;
        GuideStep.ZOOM_BACKGROUND.tipGesture = GuideView.TouchType.SCALE;
    }

    public void setProject(EngineProject project) {
        this.project = project;
    }

    /**
     * Fields are set before the listener check and before initGuideSteps, which reads mContext.
     */
    public void init(Context context, BoardManager host, GuideListener listener) {
        this.mContext = context;
        this.boardHost = host;
        this.listener = listener;
        Preconditions2.checkNotNull(listener);

        initGuideSteps();
    }


    /**
     * Storage is written only when the flag actually changes; a second setStepShown(PUBLISH, true)
     * leaves both the constant and the store untouched.
     */
    public void setStepShown(GuideStep step, boolean shown) {
        if (step.shown != shown) {
            step.shown = shown;
            GuidePrefs.setStepShown(step, shown);
        }
    }

    public void onClose() {
    }

    /* marks the timeline swipe guide as shown */
    public void showTimelineSwipe() {
        setStepShown(GuideStep.TIMELINE_SWIPE, true);
    }



    /**
     * True until showFuncListScroll or onFuncListScrolled marks the step shown, or storage already
     * held true when init ran.
     */
    public boolean isFuncListScrollPending() {
        return GuideStep.FUNC_LIST_SCROLL.isPending();
    }

    public void showFuncListScroll() {
        setStepShown(GuideStep.FUNC_LIST_SCROLL, true);
    }

    /** The clip board's function list was scrolled: its scroll guide is done. */
    public void onFuncListScrolled() {
        showFuncListScroll();
    }


    public void setPendingGuide(boolean pendingGuide) {

       this.pendingGuide = pendingGuide;
    }

    public void setTitleApi(TitleController api) {
        titleApi = api;
    }
}
