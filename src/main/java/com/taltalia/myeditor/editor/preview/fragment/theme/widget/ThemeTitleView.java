/*
 * Editor panel that lists the storyboard's theme subtitles, moves the player to one of them and
 * lets the user change its text. initViews loads the models into subtitleModels, shares that same
 * list with ThemeTitleAdapter, and shows either the list or an empty tip. Selecting a row pauses
 * and seeks the player, and tapping it again also opens an InputDialog. The dialog's
 * TitleEditCallback writes the new text into the model's view state, refreshes the row and calls
 * updateSubtitle. updateSubtitle records an undo entry and then sends the change to the engine,
 * using a cover path or a regular effect path.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.core.utils.AudioClipUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.effect.EngineSubtitleInfoModel;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.editor.base.BaseOperationView;
import com.taltalia.myeditor.editor.base.EditorHost;
import com.taltalia.myeditor.editor.history.BgmActionType;
import com.taltalia.myeditor.editor.history.UndoRedoManager;
import com.taltalia.myeditor.editor.clip.OverlayClip;
import com.taltalia.myeditor.editor.player.action.PlayerCommand;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeReporter;
import com.taltalia.myeditor.editor.preview.fragment.theme.event.ThemeNoticeEvent;
import com.taltalia.myeditor.editor.utils.ClipSpeedUtils;
import com.taltalia.myeditor.ui.dialog.InputDialog;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.cover.QCover;

public class ThemeTitleView extends BaseOperationView<EditorHost> {
    private View emptyTipView;
    private View hideLayout;
    private ThemeTitleAdapter titleAdapter;
    private RecyclerView titleRecyclerView;
    /**
     * The adapter holds this same list, so edits made to these models show up in the list once the
     * row is rebound.
     */
    private List<EngineSubtitleInfoModel> subtitleModels = new ArrayList<>();
    /**
     * Set from the bundle in initViews. When true, the back key is reported as handled and the
     * hide area does nothing.
     */
    private boolean onlyEditTheme = false;
    private ThemeTitleAdapter.ItemActionListener itemListener = new ThemeTitleAdapter.ItemActionListener() {
        @Override
        public void onItemSelected(EngineSubtitleInfoModel subtitleInfoModel) {
            if (subtitleInfoModel != null) {
                // The player is paused before the seek, so it stays on the chosen frame.
                getEditor().pausePlayer();
                getEditor().setPlayerFlag(calcSeekTime(subtitleInfoModel), false);
            }
        }

        @Override
        public void onEditRequested(int position, EngineSubtitleInfoModel subtitleInfoModel) {
            if (subtitleInfoModel == null) {
                return;
            }
            getEditor().pausePlayer();
            int curIndex = getEditor().getCurrentIndex();
            int seekPos = calcSeekTime(subtitleInfoModel);
            // The seek is skipped when the player's current value already equals the target.
            if (curIndex != seekPos) {
                getEditor().setPlayerFlag(seekPos, false);
            }

            InputDialog inputDialog = new InputDialog(getActivity(), subtitleInfoModel.mText,
                    new TitleEditCallback(position, subtitleInfoModel), false);
            // If setting up or showing the dialog throws, the error is only logged and no edit
            // happens.
            try {
                inputDialog.setButtonTexts(R.string.xiaoying_str_com_cancel, R.string.xiaoying_str_com_ok);
                inputDialog.show();
            } catch (Exception ex) {
                LogUtilsV2.e("ex:" + ex.getMessage());
            }
        }

        // Three quarters into the effect, or the start if that lies beyond the storyboard's end.
        private int calcSeekTime(EngineSubtitleInfoModel subtitleInfoModel) {
            // Example: start 0 and effectLen 4000 with duration 10000 gives 3000. With duration
            // 2000, 3000 >= 2000 gives the start. A non-positive length or a missing storyboard
            // also gives the start.
            int effectLen = subtitleInfoModel.getEffectLen();
            int startPos = subtitleInfoModel.mTimeVeRange.getmPosition();
            int seekPos = startPos;
            if (effectLen > 0 && getEditor().getStoryboard() != null) {
                int endTime = getEditor().getStoryboard().getDuration();
                seekPos += effectLen * 3 / 4;
                if (seekPos >= endTime) {
                    seekPos = startPos;
                }
            }
            return seekPos;
        }
    };

    public ThemeTitleView(Activity activity) {
        super(activity, EditorHost.class);
    }

    /**
     * Returns true only when a cover is given, groupId is not negative, a video operator exists
     * and execute reports success. updateSubtitle uses that result to decide whether to refresh
     * the display.
     */
    private boolean applyCoverText(ScaleRotateViewState scaleRotateViewState, QCover qCover, String curText, int groupId) {
        if (qCover != null && groupId >= 0) {
            PlayerCommand playerCmd = new PlayerCommand(10)
                    .setViewState(scaleRotateViewState).setCover(qCover).setText(curText).setEffectIndex(groupId).setCoverMode(true);
            return getVideoOperator() != null && getVideoOperator().execute(playerCmd);
        }
        return false;
    }

    /**
     * Appends to subtitleModels without clearing it first. An entry is skipped only if it starts
     * after the storyboard's duration: with duration 10000, a start of 10000 is kept and 10001 is
     * dropped.
     */
    private void loadSubtitles() {
        MSize size = editor.getSurfaceSize();
        VeMSize veMSize = new VeMSize(size.width, size.height);
        List<EngineSubtitleInfoModel> temp = AudioClipUtils.getSubtitleModels(editor.getStoryboard(), veMSize);
        int endTime = getEditor().getStoryboard().getDuration();
        for (EngineSubtitleInfoModel entity : temp) {
            if (entity.mTimeVeRange.getmPosition() > endTime) {
                continue;
            }
            subtitleModels.add(entity);
        }
    }

    private void updateSubtitle(EngineSubtitleInfoModel model) {
        if (getEditor() == null || model == null || model.state == null) {
            return;
        }
        // The speed adjustment runs before the undo command is built from the model.
        if (ClipSpeedUtils.needsAdjust(getEditor().getStoryboard(), model)) {
            ClipSpeedUtils.adjust(getEditor(), model);
        }
        OverlayClip command = new OverlayClip.Builder()
                .setTrack(BgmActionType.THEME_TITLE)
                .setSubtitleInfo(model)
                .setStreamType(0)
                .setProjectItem(getEditor().getProjectData().getProjectItem())
                .build();
        // The undo entry is inserted before the engine is updated, so it is recorded even if the
        // later apply step does nothing.
        UndoRedoManager.getInstance().insertDefault(command);
        boolean isCover = model.isCover();
        int clipIndex = model.mClipIndex;
        ScaleRotateViewState scaleRotateViewState = model.state;
        // Cover titles are applied only when the clip at mClipIndex really is a QCover, and
        // model.mIndex is passed as the group id.
        if (isCover) {
            QClip clip = ClipUtils.getClip(getEditor().getStoryboard(), clipIndex);
            if (clip instanceof QCover) {
                if (applyCoverText(scaleRotateViewState, (QCover) clip, scaleRotateViewState.getTextBubbleText(), model.mIndex)) {
                    getVideoOperator().refreshDisplay(0, -1);
                }
            }
        } else {
            // Non-cover titles are sent as a regular effect command with both the effect index and
            // the group id. Nothing is applied when there is no video operator.
            PlayerCommand playerCmd = new PlayerCommand(10)
                    .setViewState(scaleRotateViewState).setEffectIndex(model.mIndex).setGroupId(model.groupId).setCoverMode(false);
            if (getVideoOperator() != null) {
                getVideoOperator().execute(playerCmd);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.editor_subtext_edit_view_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Read before the click listeners are set up, because both the hide area and onBackPressed
        // check it.
        onlyEditTheme = getBundle().getBoolean("bundle_is_only_edit_theme_title", false);
        emptyTipView = findViewById(R.id.txtview_empty_titles_tip);
        hideLayout = findViewById(R.id.layout_2lev_hide);
        titleRecyclerView = findViewById(R.id.rv_editor_theme_title_list);
        // ThemeNoticeEvent is posted when the panel opens, and again when it closes through the
        // hide area or the back key.
        EventBus.getDefault().post(new ThemeNoticeEvent());
        // Called before the adapter is created, so the empty check below sees the loaded count.
        loadSubtitles();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext().getApplicationContext());
        titleRecyclerView.setLayoutManager(layoutManager);
        titleAdapter = new ThemeTitleAdapter(getContext(), subtitleModels, itemListener);
        titleRecyclerView.setAdapter(titleAdapter);
        getEditor().pausePlayer();
        // Exactly one of the empty tip and the list is visible, depending on whether any subtitle
        // survived the filter in loadSubtitles.
        if (subtitleModels.size() > 0) {
            emptyTipView.setVisibility(View.GONE);
            titleRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyTipView.setVisibility(View.VISIBLE);
            titleRecyclerView.setVisibility(View.GONE);
        }
        hideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onlyEditTheme) {
                    return;
                }
                getEditor().pausePlayer();
                EventBus.getDefault().post(new ThemeNoticeEvent());
                exit();
            }
        });
    }

    @Override
    public int getViewHeight() {
        // Fixed panel height of 190 dp, converted to pixels.
        return DisplayUtils.dpToPixelForApp(190);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // In theme-only mode it returns true at once, without pausing or posting. Otherwise it
        // pauses, posts the event and returns false.
        if (onlyEditTheme) {
            return true;
        }
        getEditor().pausePlayer();
        EventBus.getDefault().post(new ThemeNoticeEvent());
        return false;
    }

    private class TitleEditCallback implements InputDialog.OnInputListener {
        private int position;
        private EngineSubtitleInfoModel subtitleModel;

        TitleEditCallback(int position, EngineSubtitleInfoModel subtitleInfoModel) {
            this.position = position;
            subtitleModel = subtitleInfoModel;
        }

        @Override
        public void onInputResult(int option, CharSequence curText) {
            // Any option other than 1 is ignored, as is a result that arrives before the adapter
            // exists.
            if (option != 1 || titleAdapter == null) {
                return;
            }
            ScaleRotateViewState scaleRotateViewState = subtitleModel.state;
            if (scaleRotateViewState == null) {
                return;
            }
            // Text that equals the current bubble text is dropped, so a no-change confirm adds no
            // undo entry.
            if (TextUtils.equals(scaleRotateViewState.getTextBubbleText(), curText.toString())) {
                return;
            }
            scaleRotateViewState.setTextBubbleText(curText.toString());
            // Shadow info is cleared whenever the text changes.
            scaleRotateViewState.setShadowInfo(null);
            // The model and the row take the text back from the view state, so the list, the model
            // and the state all hold the same string.
            subtitleModel.mText = scaleRotateViewState.getTextBubbleText();
            titleAdapter.updateText(position, scaleRotateViewState.getTextBubbleText());
            ThemeReporter.reportTitleEdited(getContext());
            // Runs last, after the state holds the new text, because both engine paths read that
            // state.
            updateSubtitle(subtitleModel);
        }
    }
}
