/*
 * Drives the subtitle (text bubble) effects of engine group 3. It builds view states from bubble
 * templates, wraps them into effect models and pushes most changes to the engine project as
 * commands. Adding, replacing, copying and duplicating follow one path: pause playback, check the
 * start position, set mIndex, resolve a translated ScaleRotateViewState, create a model with a
 * range, ensure a minimum length, build its font model and submit an AddEffectCommand. The engine
 * listener is registered in onResume and removed in onPause. It answers successful commands for
 * the edited effect by setting the fake layer mode, restarting preview playback and refreshing the
 * view. Almost every method reads or replaces the edited model in effectModel and the index in
 * mIndex, so a new effect's state has to be in place before its command runs.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.base.utils.BubbleSourceFactory;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.SubtitleFontModel;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.mobile.engine.model.effect.TextAnimInfo;
import com.taltalia.mobile.engine.model.effect.TextBubbleInfo;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.command.EditCommand;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.project.theme.TemplateStringPreparer;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.model.Range;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.effect.BaseEffectController;
import com.taltalia.myeditor.editorx.board.effect.subtitle.source.SubtitleTextSource;
import com.taltalia.myeditor.editorx.board.effect.subtitle2.SubtitleViewHost;
import com.taltalia.myeditor.editorx.board.effect.ui.ExpandSelectView;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.sdk.effect.action.AddEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.AnimOnToggleAction;
import com.taltalia.myeditor.sdk.effect.action.EffectOperateRange;
import com.taltalia.myeditor.sdk.effect.action.EffectPathOperate;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.ReloadEffectsCommand;
import com.taltalia.myeditor.sdk.effect.action.SetAlphaCommand;
import com.taltalia.myeditor.sdk.effect.action.TextAnimationEffectAction;
import com.taltalia.myeditor.sdk.effect.action.TextBubbleAction;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.template.effect.TemplateManager;

import java.util.ArrayList;
import java.util.List;

public class SubtitleBoard2 extends BaseEffectController {
    /**
     * When set, the next onBoardHide runs the host's destroy callback once and then clears this
     * flag.
     */
    public boolean needsRefresh;
    private Context mContext;
    /**
     * Expands symbols in bubble text whose state asks for translation. It is created in the
     * constructor with a text source built from the unknown-location and default-nickname strings.
     */
    private TemplateStringPreparer translator;
    // Listen engine change
    private ChangeListener engineListener = new ChangeListener() {

        // Runs for each engine operation while the board is resumed. Failed operations are
        // dropped, and edit commands are dropped unless their model belongs to group 3. Adds and
        // template swaps act only when the command's model has the same unique id as effectModel,
        // while removals and range changes act for any effect.
        @Override
        public void onChanged(ModifyOperation op) {
            if (!op.success()) {
                return;
            }
            if (op instanceof EditCommand) {
                EditCommand editCommand = (EditCommand) op;
                if (editCommand.getEffectDataModel() == null ||
                        editCommand.getEffectDataModel().groupId != 3) {
                    return;
                }
            }
            if (op instanceof AddEffectCommand) {
                final AddEffectCommand command = (AddEffectCommand) op;
                // Matching by unique id means only the add of the effect being edited changes the
                // board's mode, playback and view.
                if (effectModel != null && command.getEffectDataModel().getUniqueId().equals(effectModel.getUniqueId())) {
                    // Default templates get a fake layer with delete and scale only; all others
                    // also get the flip handle.
                    if (effectModel.getScaleRotateViewState().isDftTemplate) {
                        boardHost.getFakeLayerApi().setMode(FakeLayerApi.Mode.DELETE_SCALE);
                    } else {
                        boardHost.getFakeLayerApi().setMode(FakeLayerApi.Mode.DELETE_FLIP_SCALE);
                    }
                    // submitAddEvent always passes a fixed index, so adds from this board stop
                    // playback and may replay. Other adds instead move the key frame target on an
                    // expandable main layout.
                    if (command.getFixedIndex()) {
                        stopPlayback();
                        XytInfo xytInfo = TemplateUtils.getXytInfo(command.getEffectDataModel().getEffectPath());
                        // Preview playback restarts from the effect's start only when the template
                        // id asks for a preview; a path with no template info is not replayed.
                        if (xytInfo != null && TemplateIdUtil.needPlayPreview(xytInfo.ttidLong)) {
                            project.getStatus().getCore().startPlayback(effectModel.getDestRange().getmPosition(),
                                    PlayerApi.PlayerCore.PlaySource.EFFECT, true, project);
                        }
                    } else if (boardHost.getMainLayout() instanceof ExpandSelectView) {
                        ((ExpandSelectView) boardHost.getMainLayout()).updateKeyFrameTarget();
                    }
                    notifyChanged();
                    refreshView();
                    boardHost.setMiniTimelineBlock(true);
                    // The layer id is taken from the command's model, so effectModel keeps the
                    // layer the executed command ended with.
                    effectModel.effectLayerId = command.getEffectDataModel().effectLayerId;
                }
            } else if (op instanceof EffectPathOperate) {
                // A template swap of the edited effect, as sent by updateBubbleState, always stops
                // playback, may replay the preview and moves the key frame target to the new box.
                EffectPathOperate command = (EffectPathOperate) op;
                if (effectModel != null && command.getEffectDataModel().getUniqueId().equals(effectModel.getUniqueId())) {
                    if (effectModel.getScaleRotateViewState().isDftTemplate) {
                        boardHost.getFakeLayerApi().setMode(FakeLayerApi.Mode.DELETE_SCALE);
                    } else {
                        boardHost.getFakeLayerApi().setMode(FakeLayerApi.Mode.DELETE_FLIP_SCALE);
                    }
                    stopPlayback();
                    XytInfo xytInfo = TemplateUtils.getXytInfo(command.getEffectDataModel().getEffectPath());
                    if (xytInfo != null && TemplateIdUtil.needPlayPreview(xytInfo.ttidLong)) {
                        project.getStatus().getCore().startPlayback(effectModel.getDestRange().getmPosition(),
                                PlayerApi.PlayerCore.PlaySource.EFFECT, true, project);
                    }
                    refreshView();
                    boardHost.setMiniTimelineBlock(true);
                    updateKeyFrameTarget();
                }
            } else if (op instanceof RemoveEffectCommand) {
                // Any removal, whichever effect it names, lifts the mini timeline block that adds
                // and swaps set.
                boardHost.setMiniTimelineBlock(false);
            } else if (op instanceof EffectOperateRange) {
                // Range changes are passed on for whatever effect the operation carries, not only
                // the edited one.
                EffectOperateRange d = (EffectOperateRange) op;
                onEffectRangeChanged(d.getEffectDataModel());
            }
        }
    };
    /**
     * Chooses where onTimelineSeek starts playback: true plays from the effect's first position,
     * false from its last.
     */
    public boolean seekToStart = true;
    /**
     * Host view that is told when a default replaces the bubble text and asked whether edits apply
     * to all speech effects; it may be null, and every use checks for that.
     */
    private SubtitleViewHost subtitleListener;

    /**
     * Group id 3 goes to the base controller; it is the same group used for the effect lists, for
     * new models and for the listener's filter.
     */
    public SubtitleBoard2(Context context, BoardManager boardManager) {
        super(3, boardManager);
        mContext = context;
        translator = new TemplateStringPreparer();
        translator.setTextSource(new SubtitleTextSource("", context.getString(R.string.xiaoying_str_ve_prj_info_location_unknow),
                context.getString(R.string.xiaoying_str_ve_default_nick_name)));
    }

    /**
     * Executes the add at mIndex, then marks the board dirty and editing and commits the edit. The
     * engine listener then sees the AddEffectCommand and refreshes. Both flags are passed to the
     * command unchanged.
     */
    private void submitAddEvent(boolean fixIndex, boolean dispatchLayoutApiSeekEvent) {
        AddEffectCommand cmd = new AddEffectCommand(mIndex, dispatchLayoutApiSeekEvent, fixIndex,
                effectModel);
        project.execute(cmd);
        dirty = true;
        setEditing(true);
        commitEdit();
    }

    /**
     * Builds font bounds from the box rectangle at preview size. For a 300 by 100 box, a 1080 by
     * 1920 preview and 20 dp giving 60 px: the diagonal is 316, minWidth is 100 * 60 / 316 = 18
     * and maxWidth is 100 * 1080 * 2 / 300 = 720. Sizes start at 25 and are capped at 100.
     */
    public static SubtitleFontModel buildSubtitleFontModel(EngineProject project,
                                                           EffectPosInfo effectPosInfo, Context
                                                                   context) {
        SubtitleFontModel mSudtitleFontModel = new SubtitleFontModel();
        VeMSize streamSize = project.getStatus().getPreviewSize();
        Rect rect = effectPosInfo.getRectByDisplaySize(streamSize);

        // Box diagonal in pixels, truncated to an int; it is the divisor for minWidth.
        int maxLength = (int) Math.sqrt(rect.width() * rect.width() + rect.height() * rect
                .height());

        int padding = (int) DisplayUtils.dpToPixel(context, 20);
        // minWidth scales the 20 dp padding by the ratio of the box's short side to its diagonal.
        int minWidth = (int) (
                (rect.width() > rect.height() ? rect.height() : rect.width()) * padding * 1.f /
                        maxLength);
        // size is the shorter preview side. maxWidth is twice that side times the box's short side
        // over its long side, so a 100 by 300 box also gets 720 above.
        int size = streamSize.height > streamSize.width ? streamSize.width : streamSize.height;
        int maxWidth = rect.width() > rect.height() ? (int) (1.f * rect.height() * size * 2 / rect
                .width()) :
                (int) (1.f * size * 2 * rect.width() / rect.height());
        mSudtitleFontModel.initWidth = rect.width();
        mSudtitleFontModel.initHeight = rect.height();
        mSudtitleFontModel.currentSize = 25;
        mSudtitleFontModel.originSize = 25;
        mSudtitleFontModel.minWidth = minWidth;
        mSudtitleFontModel.maxWidth = maxWidth;
        mSudtitleFontModel.maxFontSize = 100;
        Log.d("jdoe", "minwidth:" + minWidth + "===maxWidth:" + maxWidth + "===currentSize:" +
                mSudtitleFontModel.currentSize);
        return mSudtitleFontModel;
    }

    /**
     * Same bounds as buildSubtitleFontModel, but the sizes come from the given model, and a null
     * model returns an empty font model with no bounds. originSize and initWidth prefer the
     * model's own font model. Only when key frames exist do they fall back to the attribute's
     * nonzero value, and after that to currentSize or the box width. initHeight takes the font
     * model's value or the box height.
     */
    public static SubtitleFontModel buildSubtitleFontModelForModel(EngineProject project,
                                                                   EffectPosInfo effectPosInfo, EffectDataModel effectDataModel, Context
                                                                           context) {
        SubtitleFontModel mSudtitleFontModel = new SubtitleFontModel();
        if (effectDataModel == null) {
            return mSudtitleFontModel;
        }
        VeMSize streamSize = project.getStatus().getPreviewSize();
        Rect rect = effectPosInfo.getRectByDisplaySize(streamSize);

        int maxLength = (int) Math.sqrt(rect.width() * rect.width() + rect.height() * rect
                .height());

        int padding = (int) DisplayUtils.dpToPixel(context, 20);
        int minWidth = (int) (
                (rect.width() > rect.height() ? rect.height() : rect.width()) * padding * 1.f /
                        maxLength);
        int size = streamSize.height > streamSize.width ? streamSize.width : streamSize.height;
        int maxWidth = rect.width() > rect.height() ? (int) (1.f * rect.height() * size * 2 / rect
                .width()) :
                (int) (1.f * size * 2 * rect.width() / rect.height());
        mSudtitleFontModel.initWidth = rect.width();
        mSudtitleFontModel.initHeight = rect.height();
        // Unlike buildSubtitleFontModel, a minimum font size of 1 is set here.
        mSudtitleFontModel.minFontSize = 1;
        // A nonzero attribute font size wins; otherwise small-default bubbles get 12 and others
        // 25. For example, a size of 0 on a normal bubble gives 25, and a size of 40 gives 40 for
        // any bubble.
        mSudtitleFontModel.currentSize = effectDataModel != null && effectDataModel
                .getKitEffectAttribute() != null && effectDataModel.getKitEffectAttribute()
                .getFontSize() != 0 ?
                effectDataModel.getKitEffectAttribute().getFontSize() : BubbleSourceFactory.isSmallDefaultSize
                (effectDataModel) ? 12 : 25;
        mSudtitleFontModel.originSize = effectDataModel != null && effectDataModel
                .subtitleFontModel != null ?
                effectDataModel.subtitleFontModel.originSize :
                effectDataModel != null && effectDataModel.keyFrameRanges != null &&
                        effectDataModel.keyFrameRanges.size() > 0 && effectDataModel
                        .getKitEffectAttribute() != null && effectDataModel.getKitEffectAttribute()
                        .getOriginFontSize() != 0 ?
                        effectDataModel.getKitEffectAttribute().getOriginFontSize() : mSudtitleFontModel
                        .currentSize;
        mSudtitleFontModel.initWidth = effectDataModel != null && effectDataModel
                .subtitleFontModel != null ?
                effectDataModel.subtitleFontModel.initWidth :
                effectDataModel != null && effectDataModel.keyFrameRanges != null &&
                        effectDataModel.keyFrameRanges.size() > 0 && effectDataModel
                        .getKitEffectAttribute() != null && effectDataModel.getKitEffectAttribute()
                        .getWidth() != 0 ?
                        effectDataModel.getKitEffectAttribute().getWidth() : rect.width();
        mSudtitleFontModel.initHeight = effectDataModel != null && effectDataModel
                .subtitleFontModel != null ?
                effectDataModel.subtitleFontModel.initHeight : rect.height();
        Log.d("rroe", "dealFontSize originSize = " + mSudtitleFontModel.originSize);
        mSudtitleFontModel.minWidth = minWidth;
        mSudtitleFontModel.maxWidth = maxWidth;
        mSudtitleFontModel.maxFontSize = 100;
        Log.d("rroe", "initWidth:" + mSudtitleFontModel.initWidth + "===maxWidth:" + maxWidth +
                "===currentSize:" +
                mSudtitleFontModel.currentSize);
        return mSudtitleFontModel;
    }

    /**
     * Creates a fresh state from the bubble template at preview size, or returns null when the
     * template yields none. It then passes both states to syncState with inRealTime.
     */
    private ScaleRotateViewState resolveState(boolean inRealTime, String path,
                                              ScaleRotateViewState dftState) {
        ScaleRotateViewState state = BubbleStateFactory.createState(path,
                project.getStatus().getPreviewSize());
        if (state == null) {
            return null;
        }
        // Bubbles that need no translation get the localized default title as both default and
        // current text, and dftState gets the same default text. Translated bubbles keep the
        // template text for translateBubble to expand later.
        if (mContext != null && !state.bNeedTranslate) {
            state.setTextBubbleDftText(mContext.getResources().getString(R.string
                    .viva_subtitle_default_title));
            if (dftState != null) {
                dftState.setTextBubbleDftText(mContext.getResources().getString(R.string
                        .viva_subtitle_default_title));
            }
            state.setTextBubbleText(state.getTextBubbleDftText());
        }
        syncState(inRealTime, state, dftState);

        return state;
    }

    /**
     * New effects are appended: the index equals the current count of group 3 effects, so 4
     * existing subtitles give index 4.
     */
    private void updateIndex() {
        mIndex = project.getAudioModel().getEffectList(3).size();
    }

    private void handlePosInfo(EffectPosInfo pos) {
    }

    /**
     * True when the text is empty, equals the localized default title or equals the state's
     * default input text. It is false with no state or no context, so callers then keep the text.
     */
    private boolean isDefaultBubbleText(ScaleRotateViewState viewState) {
        return viewState != null && mContext != null && (TextUtils.isEmpty(viewState
                .getTextBubbleText()) || mContext.getResources().getString(R.string
                .viva_subtitle_default_title).equals(viewState.getTextBubbleText()) ||
                viewState.getTextBubbleText().equals(viewState.getDefaultInputText()));
    }

    /**
     * Tells the host the text that replaced a default; it does nothing without a host.
     */
    private void notifyBubbleText(String text) {
        if (subtitleListener != null) {
            subtitleListener.onBubbleTextChanged(text);
        }
    }

    /**
     * Writes the attribute only; no engine command is executed here, and the three color setters
     * below work the same way.
     */
    public void setEffectOpacity(int progress) {
        if (effectModel != null && effectModel.getKitEffectAttribute() != null) {
            effectModel.getKitEffectAttribute().setOpacity(progress);
        }
    }

    public void setTextColor(int nColor) {
        if (effectModel != null && effectModel.getKitEffectAttribute() != null) {
            effectModel.getKitEffectAttribute().setTextForeground(nColor);
        }
    }

    public void setStrokeColor(int nColor) {
        if (effectModel != null && effectModel.getKitEffectAttribute() != null) {
            effectModel.getKitEffectAttribute().setStrokeForeground(nColor);
        }
    }

    public void setShadowColor(int nColor) {
        if (effectModel != null && effectModel.getKitEffectAttribute() != null) {
            effectModel.getKitEffectAttribute().setShadowForeground(nColor);
        }
    }

    /**
     * Wraps a state into a group 3 model whose path is the state's style path. A null range leaves
     * the destination range null. The old model's text animation is assigned by reference, so both
     * models share it until one is replaced.
     */
    protected EffectDataModel createEffectModel(EffectDataModel oldModel,
                                                ScaleRotateViewState state, Range range) {
        EffectDataModel model = new EffectDataModel();
        model.setScaleRotateViewState(state);
        VeRange vr = range != null ? new VeRange(range.getmPosition(), range.getmTimeLength())
                : null;
        model.setDestRange(vr);

        model.groupId = 3;
        model.setEffectPath(state.mStylePath);
        if (oldModel != null) {
            model.mTextAnimInfo = oldModel.mTextAnimInfo;
        }
        return model;
    }

    /**
     * Resolves a state for paintCode, then applies the font and the translation. A null state
     * still reaches translateBubble, which ignores it.
     */
    public ScaleRotateViewState resolveStyledState(boolean inRealTime,
                                                   String paintCode, ScaleRotateViewState dftState, String fontPath, String TemplateDefaultInputText) {
        try {
            // With no template default text, a dftState still showing the effect's default input
            // text is cloned and set back to its default bubble text. The caller's object stays
            // untouched, and any exception here leaves dftState as passed.
            if (TextUtils.isEmpty(TemplateDefaultInputText) && dftState != null && !TextUtils
                    .isEmpty(dftState.getTextBubbleText()) && effectModel != null && dftState
                    .getTextBubbleText()
                    .equals(effectModel.getKitEffectAttribute().getDefaultInputText())) {
                dftState = dftState.clone();
                dftState.setTextBubbleText(dftState.getTextBubbleDftText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ScaleRotateViewState state = resolveState(inRealTime, paintCode, dftState);
        if (state != null) {
            state.setFontPath(fontPath);
        }
        translateBubble(state);
        return state;
    }

    /**
     * Pauses playback and executes a text animation at the effect's index within its group. It
     * does nothing without an edited effect and stops after the pause if the effect has no unique
     * id.
     */
    public void applyTextAnim(int position, long length, String text) {
        if (effectModel == null) {
            return;
        }
        project.getStatus().getCore().pause();
        String effectUniqueId = effectModel.getUniqueId();
        if (TextUtils.isEmpty(effectUniqueId)) {
            return;
        }
        int index = project.getAudioModel().getEffectIndex(effectUniqueId, effectModel.groupId);
        TextAnimationEffectAction cmd = new TextAnimationEffectAction(effectModel, index, length,
                position, text);
        project.execute(cmd);
    }

    /**
     * Translates the target and makes it the edited state before building the action, because the
     * action reads the default text bubble from effectModel's state. Only this variant sets state
     * flag A.
     */
    public void applyBubble(ScaleRotateViewState targetTextBubble, TextBubbleInfo.TextBubble bubble) {
        project.getStatus().getCore().pause();
        translateBubble(targetTextBubble);
        effectModel.setScaleRotateViewState(targetTextBubble);
        TextBubbleAction textAction = new TextBubbleAction(mIndex, TextBubbleAction.EditField.FONT,
                effectModel,
                effectModel.getScaleRotateViewState().mTextBubbleInfo.getDftTextBubble(),
                bubble);
        textAction.setStateFlagA(true);
        project.execute(textAction);

    }

    /**
     * Same as applyBubble for a chosen edit field, without setting either state flag.
     */
    public void applyBubbleWithType(ScaleRotateViewState targetTextBubble,
                                    TextBubbleInfo.TextBubble bubble, TextBubbleAction.EditField type, boolean needSetState) {
        project.getStatus().getCore().pause();
        translateBubble(targetTextBubble);
        handlePosInfo(targetTextBubble.mEffectPosInfo);
        effectModel.setScaleRotateViewState(targetTextBubble);
        TextBubbleAction action = new TextBubbleAction(mIndex, type, effectModel,
                effectModel.getScaleRotateViewState().mTextBubbleInfo.getDftTextBubble(),
                bubble);

        project.execute(action);
    }

    /**
     * Like applyBubbleWithType, but state flag B is set to isFont and the ratio is handed to the
     * action.
     */
    public void applyBubbleWithRatio(ScaleRotateViewState targetTextBubble,
                                     TextBubbleInfo.TextBubble bubble, TextBubbleAction.EditField type, boolean needSetState, boolean isFont, float ratio) {
        project.getStatus().getCore().pause();
        translateBubble(targetTextBubble);
        handlePosInfo(targetTextBubble.mEffectPosInfo);
        effectModel.setScaleRotateViewState(targetTextBubble);
        TextBubbleAction action = new TextBubbleAction(mIndex, type, effectModel,
                effectModel.getScaleRotateViewState().mTextBubbleInfo.getDftTextBubble(),
                bubble);
        action.setStateFlagB(isFont);
        action.setRatio(ratio);

        project.execute(action);
    }

    public void setSubtitleListener(SubtitleViewHost subtitleListener) {
        this.subtitleListener = subtitleListener;
    }

    /**
     * Copies the edited effect's look onto each speech effect that has no key frames. Each one
     * saves a fresh clone of effect and then gets back its own center, range, unique id and text
     * from a copy taken before the save. It is then translated again. Null entries and effects
     * with key frames are skipped, and a failed clone stops the loop and is only logged.
     */
    public void syncKeyFrameModels(List<EffectDataModel> speechEffects, EffectDataModel effect) {
        if (effect == null) {
            return;
        }
        EffectDataModel copyModel;
        EffectDataModel copySpeech;
        try {
            for (EffectDataModel speech : speechEffects) {
                if (speech != null && (speech.keyFrameRanges == null || speech.keyFrameRanges
                        .size() <= 0)) {
                    copyModel = effect.clone();
                    copySpeech = speech.clone();
                    speech.save(copyModel);
                    speech.getScaleRotateViewState().mEffectPosInfo.centerPosX = copySpeech
                            .getScaleRotateViewState().mEffectPosInfo.centerPosX;
                    speech.getScaleRotateViewState().mEffectPosInfo.centerPosY = copySpeech
                            .getScaleRotateViewState().mEffectPosInfo.centerPosY;
                    speech.setDestRange(new VeRange(copySpeech.getDestRange()));
                    speech.setUniqueId(copySpeech.getUniqueId());
                    speech.getScaleRotateViewState().setTextBubbleText(copySpeech.getScaleRotateViewState().getTextBubbleText());
                    translateBubble(speech.getScaleRotateViewState());
                }
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds dataModel's effect from templateId and adds it as a new effect. It keeps the old
     * center, flips, text, colors, custom font, alpha, text animation and font sizes. Returns
     * false when the start position is invalid or the template yields no state.
     */
    public boolean replaceWithTemplate(String templateId, EffectDataModel dataModel) {
        project.getStatus().getCore().pause();
        if (!isValidPosition(getStartPosition())) {
            return false;
        }
        updateIndex();
        ScaleRotateViewState targetState = createState(false, templateId,
                dataModel.getScaleRotateViewState());
        if (targetState == null) {
            return false;
        }
        int len = computeDuration(targetState);
        // The template's box replaces the old one but keeps the old center and flips. posInfo is
        // the target state's object, so from here both states share it.
        dataModel.getScaleRotateViewState().mLineNum = 1;
        dataModel.getScaleRotateViewState().setTextBubbleText(targetState.getTextBubbleText());
        EffectPosInfo posInfo = targetState.mEffectPosInfo;
        posInfo.centerPosX = dataModel.getScaleRotateViewState().mEffectPosInfo.centerPosX;
        posInfo.centerPosY = dataModel.getScaleRotateViewState().mEffectPosInfo.centerPosY;
        posInfo.isHorFlip = dataModel.getScaleRotateViewState().mEffectPosInfo.isHorFlip;
        posInfo.isVerFlip = dataModel.getScaleRotateViewState().mEffectPosInfo.isVerFlip;
        dataModel.getScaleRotateViewState().mEffectPosInfo = posInfo;
        // A non-empty default input text on the old attribute overrides the text just copied from
        // the template.
        if (dataModel != null && dataModel.getKitEffectAttribute() != null && !TextUtils
                .isEmpty(dataModel.getKitEffectAttribute().getDefaultInputText())) {
            dataModel.getScaleRotateViewState().setTextBubbleText(dataModel
                    .getKitEffectAttribute().getDefaultInputText());
        }
        // currentLength records the template length so that updateBubbleState can later tell
        // whether the length was changed.
        currentLength = len;
        EffectDataModel newEffectModel = createEffectModel(dataModel,
                targetState, new Range(getStartPosition(), len));
        effectModel = ensureMinLength(newEffectModel);
        if (dataModel != null && dataModel.getKitEffectAttribute() != null && !TextUtils
                .isEmpty(dataModel.getKitEffectAttribute().getCustomFontPath())) {
            effectModel.getKitEffectAttribute().setCustomFontPath(dataModel
                    .getKitEffectAttribute().getCustomFontPath());
        }
        if (dataModel != null && dataModel.getKitEffectAttribute() != null) {
            effectModel.getKitEffectAttribute().setTextForeground(dataModel
                    .getKitEffectAttribute().getTextForegroundColor());
            effectModel.getKitEffectAttribute().setStrokeForeground(dataModel
                    .getKitEffectAttribute().getStrokeForegroundColor());
            effectModel.getKitEffectAttribute().setShadowForeground(dataModel
                    .getKitEffectAttribute().getShadowForegroundColor());
        }
        // The edited model takes dataModel's own state, which now holds the shared posInfo, so the
        // scaling below changes the added effect's box.
        effectModel.setScaleRotateViewState(dataModel.getScaleRotateViewState());
        effectModel.subtitleFontModel = dataModel.subtitleFontModel;
        // Bounds are rebuilt for the new box, then the old origin size, current size and initWidth
        // are copied over them.
        effectModel.subtitleFontModel = buildSubtitleFontModel(project,
                effectModel.getScaleRotateViewState().mEffectPosInfo, mContext);
        if (effectModel.subtitleFontModel != null) {
            effectModel.subtitleFontModel.originSize = dataModel.subtitleFontModel.originSize;
            effectModel.subtitleFontModel.currentSize = dataModel.subtitleFontModel.currentSize;
            // For example, a copied size of 50 over a default of 25 doubles width and height; a
            // size of 0 keeps the template box.
            if (effectModel.subtitleFontModel.currentSize != 0) {
                // Scale the box by the ratio of the copied font size to the template's default size
                posInfo.width *= effectModel.subtitleFontModel.currentSize * 1.f / BubbleSourceFactory.getDefaultFontSize(effectModel);
                posInfo.height *= effectModel.subtitleFontModel.currentSize * 1.f / BubbleSourceFactory.getDefaultFontSize(effectModel);
            }
            effectModel.subtitleFontModel.initWidth = dataModel.subtitleFontModel.initWidth;
        }
        effectModel.alpha = dataModel.alpha;
        // The text animation is cloned so the new effect does not share it with dataModel. On a
        // clone failure, the reference assigned in createEffectModel stays.
        try {
            effectModel.mTextAnimInfo = (TextAnimInfo) dataModel.mTextAnimInfo.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        submitAddEvent(true, true);
        return true;
    }

    /**
     * Adds a new effect from templateId that takes parts of dataModel. Returns false on an invalid
     * start position, no template state or no source state.
     */
    public boolean applyCopiedEffect(String templateId, EffectDataModel dataModel, int type) {
        project.getStatus().getCore().pause();
        if (!isValidPosition(getStartPosition())) {
            return false;
        }
        updateIndex();
        ScaleRotateViewState targetState = createState(false, templateId, null);
        if (targetState == null || dataModel == null || dataModel.getScaleRotateViewState() ==
                null) {
            return false;
        }
        // Type 1 takes font and text, type 2 takes text only and any other type takes neither.
        // Position info is always taken, as the same object.
        if (type == 1) {
            targetState.setFontPath(dataModel.getScaleRotateViewState().getTextFontPath());
            targetState.setTextBubbleText(dataModel.getScaleRotateViewState().getTextBubbleText
                    ());
        } else if (type == 2) {
            targetState.setTextBubbleText(dataModel.getScaleRotateViewState().getTextBubbleText
                    ());
        }
        targetState.mEffectPosInfo = dataModel.getScaleRotateViewState().mEffectPosInfo;
        // A source template that still needs purchase has its path cleared on dataModel; the new
        // model's path comes from the target state's style path.
        if (isPurchaseRequired(dataModel.getEffectPath())) {
            dataModel.setEffectPath("");
        }
        int len = computeDuration(targetState);
        currentLength = len;
        EffectDataModel newEffectModel = createEffectModel(dataModel, targetState,
                new Range(getStartPosition(), len));

        effectModel = ensureMinLength(newEffectModel);
        effectModel.subtitleFontModel = buildSubtitleFontModel(project,
                effectModel.getScaleRotateViewState().mEffectPosInfo, mContext);
        // Only the current size is copied; the other bounds stay as built for the copied box.
        if (dataModel.subtitleFontModel != null) {
            effectModel.subtitleFontModel.currentSize = dataModel.subtitleFontModel.currentSize;
        }
        submitAddEvent(true, true);
        return true;
    }

    /**
     * Swaps the edited effect's template in place. The previous model from saveCurrent goes to
     * EffectPathOperate and supplies alpha and text animation. dftState is cloned so the caller's
     * state is not changed. Returns false only when no state resolves; a clone failure is logged
     * and true is returned.
     */
    public boolean updateBubbleState(String paintCode, ScaleRotateViewState dftState, String
            fontPath, String TemplateDefaultInputText) {
        project.getStatus().getCore().pause();
        try {
            ScaleRotateViewState copy = dftState.clone();

            EffectDataModel dataModel = saveCurrent();
            // A custom font already on the edited effect wins over the fontPath argument.
            if (effectModel != null && effectModel.getKitEffectAttribute() != null && !TextUtils
                    .isEmpty(effectModel.getKitEffectAttribute().getCustomFontPath())) {
                fontPath = effectModel.getKitEffectAttribute().getCustomFontPath();
            }
            ScaleRotateViewState targetState = resolveStyledState(true, paintCode, copy, fontPath,
                    TemplateDefaultInputText);
            if (targetState == null) {
                return false;
            }
            // Text still at a default is replaced by the template's default input text when there
            // is one, and otherwise by the localized title. The host is told in both cases.
            if (!TextUtils.isEmpty(TemplateDefaultInputText) && isDefaultBubbleText(targetState)) {
                targetState.setTextBubbleText(TemplateDefaultInputText);
                notifyBubbleText(targetState.getTextBubbleText());
            } else if (mContext != null && TextUtils.isEmpty(TemplateDefaultInputText) &&
                    isDefaultBubbleText(targetState)) {
                targetState.setTextBubbleText(mContext.getResources().getString(R.string
                        .viva_subtitle_default_title));
                notifyBubbleText(targetState.getTextBubbleText());
            }
            // The template default text is stored on the state and on the attribute, where null or
            // empty is stored as an empty string.
            targetState.setDefaultInputText(TemplateDefaultInputText);
            setDefaultInputText2(targetState.getDefaultInputText());
            // An empty fontPath leaves the template's own fonts.
            if (!TextUtils.isEmpty(fontPath)) {
                targetState.mTextBubbleInfo.setAllFontPath(fontPath);
            }
            effectModel.setScaleRotateViewState(targetState);
            effectModel.setEffectPath(paintCode);
            // Length follows the new template only while it is unchanged. If currentLength still
            // equals the range length, for example both 3000, the new computed value replaces
            // both; a trimmed effect keeps its length.
            int len = computeEnd(targetState, effectModel.getDestRange().getmPosition());
            if (currentLength == effectModel.getDestRange().getmTimeLength()) {
                effectModel.getDestRange().setmTimeLength(len);
                currentLength = len;
            }
            effectModel.alpha = dataModel.alpha;
            effectModel.mTextAnimInfo = (TextAnimInfo) dataModel.mTextAnimInfo.clone();

            EffectPathOperate command = new EffectPathOperate(mIndex, effectModel, dataModel);
            project.execute(command);
            commitEdit();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Adds a new subtitle from paintCode with fontPath set on every font of its bubble. Returns
     * false on an invalid start position or when the state or its bubble info is missing.
     */
    public boolean addNewEffect(String paintCode, String fontPath, String TemplateDefaultInputText) {
        project.getStatus().getCore().pause();
        if (!isValidPosition(getStartPosition())) {
            return false;
        }
        updateIndex();
        // The state is resolved and translated while effectModel still holds the previous model,
        // which is what translateBubble refreshes against.
        ScaleRotateViewState targetState = resolveStyledState(false, paintCode, null, fontPath,
                TemplateDefaultInputText);
        if (targetState == null || targetState.mTextBubbleInfo == null) {
            return false;
        }
        targetState.mTextBubbleInfo.setAllFontPath(fontPath);
        int len = computeDuration(targetState);
        currentLength = len;
        EffectDataModel newEffectModel = createEffectModel(null, targetState,
                new Range(getStartPosition(), len));
        effectModel = ensureMinLength(newEffectModel);
        effectModel.subtitleFontModel = buildSubtitleFontModel(project,
                effectModel.getScaleRotateViewState().mEffectPosInfo, mContext);
        submitAddEvent(true, true);
        commitEdit();
        return true;
    }

    /**
     * Sets the state, then executes an animation toggle with the given flag for the effect at
     * mIndex.
     */
    public void updateStateWithFlag(ScaleRotateViewState targetTextBubble, boolean needSetState) {
        effectModel.setScaleRotateViewState(targetTextBubble);
        AnimOnToggleAction action = new AnimOnToggleAction(mIndex, effectModel, needSetState);
        project.execute(action);
    }

    /**
     * Appends a clone of the edited effect with its range clamped and its key frames synced to the
     * clamped length, then points the fake layer at the copy's box. Editing and the seek state are
     * reset first. Does nothing on an invalid start position or when there is no edited effect.
     */
    public void duplicateEffect() {
        project.getStatus().getCore().pause();
        try {
            if (!isValidPosition(getStartPosition()) || effectModel == null) {
                return;
            }
            setEditing(false);
            resetSeekState();
            EffectDataModel newModel = effectModel.clone();
            newModel.setDestRange(clampRange(newModel.getDestRange()));
            effectModel = newModel;
            syncKeyFrames(effectModel.keyFrameRanges, effectModel.getDestRange().getmTimeLength());
            // The group count places the copy after every existing effect of the group; the add
            // passes false for the layout seek event.
            mIndex = project.getAudioModel().getEffectList(getGroupId()).size();
            submitAddEvent(true, false);
            boardHost.getFakeLayerApi().setTarget(effectModel.getScaleRotateViewState()
                    .mEffectPosInfo);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the timeline after the base show logic.
     */
    @Override
    protected void onBoardShow() {
        super.onBoardShow();
        stopTimeline();
    }

    /**
     * With seekToStart, plays the edited effect from its start and commits the edit if key frames
     * are not yet synced. Otherwise it stops the timeline and plays from the last position inside
     * the range, so start 2000 and length 3000 give 4999. It needs a project, an effect and a
     * range.
     */
    @Override
    protected void onTimelineSeek() {
        if (project != null && effectModel != null && effectModel.getDestRange() != null) {
            if (seekToStart) {
                project.getStatus().getCore().startPlayback(
                        effectModel.getDestRange().getmPosition(),
                        PlayerApi.PlayerCore.PlaySource.EFFECT,
                        project);
                if (!keyFramesSynced && effectModel != null) {
                    commitEdit();
                }
            } else {
                stopTimeline();
                project.getStatus().getCore().startPlayback(
                        effectModel.getDestRange().getmPosition() + effectModel.getDestRange()
                                .getmTimeLength() - 1,
                        PlayerApi.PlayerCore.PlaySource.EFFECT,
                        project);
            }
        }
    }

    /**
     * The base hide logic is not called; only the host's destroy callback runs, and only when
     * needsRefresh is set.
     */
    @Override
    public void onBoardHide() {
        if (needsRefresh) {
            boardHost.onDestroyCallback();
            needsRefresh = false;
        }
    }

    /**
     * Returns 0 without an edited effect or attribute; the other color getters follow the same
     * rule.
     */
    public int getShadowColor() {
        if (effectModel != null && effectModel.getKitEffectAttribute() != null) {
            return effectModel.getKitEffectAttribute().getShadowForegroundColor();
        }
        return 0;
    }

    /**
     * With a speech bubble selected, returns the group 3 effects that are speech bubbles in a new
     * list. Otherwise it returns the group list from getEffectList as it is, and without any
     * bubble an empty list.
     */
    public List<EffectDataModel> getSpeechEffects() {
        if (effectModel == null || effectModel.getKitEffectAttribute() == null
                || effectModel.getKitEffectAttribute().getTextBubble() == null) {
            return new ArrayList<>();
        }
        if (effectModel.getKitEffectAttribute().getTextBubble().isSpeech()) {
            List<EffectDataModel> result = new ArrayList<>();
            List<EffectDataModel> list = project.getAudioModel().getEffectList(3);
            for (EffectDataModel model : list) {
                if (model != null && model.getKitEffectAttribute() != null && model
                        .getKitEffectAttribute().getTextBubble() != null && model
                        .getKitEffectAttribute().getTextBubble().isSpeech()) {
                    result.add(model);
                }
            }
            return result;
        } else {
            return project.getAudioModel().getEffectList(3);
        }
    }

    /**
     * Runs only when the host enables apply-to-all: it starts a batch update, copies the edited
     * look onto the matching effects and reloads them with one command.
     */
    public void syncSpeechEffects() {
        if (subtitleListener != null && subtitleListener.isApplyAllEnabled()) {
            project.getAudioModel().beginBatchUpdate();
            List<EffectDataModel> list = getSpeechEffects();
            syncKeyFrameModels(list, effectModel);
            ReloadEffectsCommand cmd = new ReloadEffectsCommand(list);
            project.execute(cmd);
        }
    }

    /**
     * Stops playback and plays from the edited effect's start; it needs an edited effect with a
     * range.
     */
    public void seekToEffectStart() {
        stopPlayback();
        project.getStatus().getCore().startPlayback(effectModel.getDestRange().getmPosition(),
                PlayerApi.PlayerCore.PlaySource.EFFECT, true, project);
    }

    public int getTextColor() {
        if (effectModel != null && effectModel.getKitEffectAttribute() != null) {
            return effectModel.getKitEffectAttribute().getTextForegroundColor();
        }
        return 0;
    }

    public int getStrokeColor() {
        if (effectModel != null && effectModel.getKitEffectAttribute() != null) {
            return effectModel.getKitEffectAttribute().getStrokeForegroundColor();
        }
        return 0;
    }

    /**
     * Resolves a state using the font path and default input text from dftState, or empty strings
     * when there is none.
     */
    public ScaleRotateViewState createState(boolean inRealTime, String paintCode,
                                            ScaleRotateViewState dftState) {
        String fontPath = "";
        String TemplateDefaultInputText = "";
        if (dftState != null) {
            fontPath = dftState.getTextFontPath();
            TemplateDefaultInputText = dftState.getDefaultInputText();
        }
        ScaleRotateViewState targetState = resolveStyledState(inRealTime, paintCode,
                dftState, fontPath, TemplateDefaultInputText);
        return targetState;
    }

    /**
     * Converts a transparency percentage into an alpha value and applies it.
     */
    public void setAlphaAndFlip(int value, float flipValue, boolean needSetState) {
        // Transparency is inverted into alpha: 30 gives 0.7, 0 gives 1 and 100 gives 0. The flip
        // value reaches the command only with needSetState, and otherwise -1 is passed.
        float opacity = (100 - value) * 1.f / 100;
        effectModel.alpha = opacity;
        SetAlphaCommand command = new SetAlphaCommand(mIndex, effectModel, opacity,
                needSetState ? flipValue : -1);
        project.execute(command);
    }

    /**
     * Expands symbols when the state needs translation; without a translator the text is cleared.
     * The bubble is then refreshed against effectModel as it is at the call and against the
     * preview size.
     */
    public void translateBubble(ScaleRotateViewState state) {
        if (state == null) {
            return;
        }
        String bubbleText = state.getTextBubbleText();
        if (translator != null) {
            if (state.bNeedTranslate) {
                bubbleText = translator.expandSymbols(bubbleText);
            }
        } else {
            bubbleText = "";
        }
        state.setTextBubbleText(bubbleText);
        VeMSize streamSize = project.getStatus().getPreviewSize();
        BubbleSourceFactory.refreshTextBubble(effectModel, state, state.mStylePath, streamSize);
    }

    /**
     * The listener is removed on pause and added on resume, so engine changes made while paused do
     * not reach this board.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (project != null) {
            project.removeListener(engineListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (project != null) {
            project.addListener(engineListener);
        }
    }

    /**
     * Applying a state here only translates it and refreshes its bubble.
     */
    protected void applyState(ScaleRotateViewState state) {
        translateBubble(state);
    }


    /**
     * A zero or negative length, such as a template whose computed duration is 0, becomes 3000.
     * The model is changed in place and returned.
     */
    protected EffectDataModel ensureMinLength(EffectDataModel dataModel) {
        VeRange r = dataModel.getDestRange();
        if (r != null && r.getmTimeLength() <= 0) {
            r.setmTimeLength(3000);
            LogUtilsV2.e("effect length set to < 3000");
        }
        return dataModel;
    }

    /**
     * Older add path, like addNewEffect but with no font path and no check of the bubble info.
     */
    @Deprecated
    public boolean addEffectLegacy(String paintBrush) {
        project.getStatus().getCore().pause();
        if (!isValidPosition(getStartPosition())) {
            return false;
        }
        updateIndex();
        ScaleRotateViewState state = createState(false, paintBrush, null);
        if (state == null) {
            return false;
        }
        int len = computeDuration(state);
        currentLength = len;
        EffectDataModel newEffectModel = createEffectModel(null, state,
                new Range(getStartPosition(), len));
        effectModel = ensureMinLength(newEffectModel);
        effectModel.subtitleFontModel = buildSubtitleFontModel(project,
                effectModel.getScaleRotateViewState().mEffectPosInfo, mContext);
        submitAddEvent(true, true);
        return true;
    }

    /**
     * Null and empty input both store an empty string.
     */
    public void setDefaultInputText2(String TemplateDefaultInputText) {
        if (effectModel != null && effectModel.getKitEffectAttribute() != null) {
            if (TextUtils.isEmpty(TemplateDefaultInputText)) {
                effectModel.getKitEffectAttribute().setDefaultInputText("");
            } else {
                effectModel.getKitEffectAttribute().setDefaultInputText(TemplateDefaultInputText);
            }
        }
    }

    public void setCustomFontPath2(String fontPath) {
        if (effectModel != null && effectModel.getKitEffectAttribute() != null) {
            if (TextUtils.isEmpty(fontPath)) {
                effectModel.getKitEffectAttribute().setCustomFontPath("");
            } else {
                effectModel.getKitEffectAttribute().setCustomFontPath(fontPath);
            }
        }
    }

    /**
     * Resolves the template id from its template info, or from the template manager when there is
     * none, and asks the purchase manager about its price code. Empty input or an id of 0 or less
     * returns false.
     */
    public boolean isPurchaseRequired(String ttidHexStr) {
        if (TextUtils.isEmpty(ttidHexStr)) {
            return false;
        }
        XytInfo xytInfo = TemplateUtils.getXytInfo(ttidHexStr);
        long ttid;
        if (xytInfo != null) {
            ttid = xytInfo.ttidLong;
        } else {
            ttid = TemplateManager.getInstance().getTemplateID(ttidHexStr);
        }
        if (ttid <= 0) {
            return false;
        }
        String priceInfo = TemplateIdUtil.getTemplateCode(ttid);
        return IapManager3.getInstance().isNeedToPurchase(priceInfo);
    }

    // ---- The names the subtitle op views (SubtitleOpView2, SubtitleOpView) call.

    public void updateTextBubble(ScaleRotateViewState targetTextBubble, TextBubbleInfo.TextBubble bubble) {
        applyBubble(targetTextBubble, bubble);
    }

    public void updateTextBubble(ScaleRotateViewState targetTextBubble, TextBubbleInfo.TextBubble bubble,
                                 TextBubbleAction.EditField type, boolean needSetState) {
        applyBubbleWithType(targetTextBubble, bubble, type, needSetState);
    }

    public void updateTextBubble(ScaleRotateViewState targetTextBubble, TextBubbleInfo.TextBubble bubble,
                                 TextBubbleAction.EditField type, boolean needSetState, boolean isFont, float ratio) {
        applyBubbleWithRatio(targetTextBubble, bubble, type, needSetState, isFont, ratio);
    }

    public boolean addSubtitle(String paintBrush) {
        return addEffectLegacy(paintBrush);
    }

    public boolean replaceEffect(String paintCode, ScaleRotateViewState dftState, String fontPath,
                                 String TemplateDefaultInputText) {
        return updateBubbleState(paintCode, dftState, fontPath, TemplateDefaultInputText);
    }

    public void applyKeyFrames(java.util.ArrayList<com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange> ranges,
                               EffectDataModel model) {
        updateKeyFrames(ranges, model);
    }

    public ScaleRotateViewState prepareViewState(boolean inRealTime, String paintCode, ScaleRotateViewState dftState) {
        return createState(inRealTime, paintCode, dftState);
    }

    public void copyEffect() {
        duplicateEffect();
    }

    /**
     * The font size seek bar was released at size: the edited effect's font model and attribute
     * take it (the op view resizes the box from the font model).
     */
    public void setCurrentFontSize(int size) {
        if (effectModel == null) {
            return;
        }
        if (effectModel.subtitleFontModel != null) {
            effectModel.subtitleFontModel.currentSize = size;
        }
        if (effectModel.getKitEffectAttribute() != null) {
            effectModel.getKitEffectAttribute().setFontSize(size);
        }
    }

    public void onEditViewShow() {
        onBoardShow();
    }

    public void onEditViewHide() {
        onBoardHide();
    }

    /** A just added subtitle goes into editing; the preview shows it (see seekToStart). */
    public void applyEditState() {
        // With seekToStart left true, the seek plays from the new effect's start.
        setEditing(true);
        onTimelineSeek();
    }
}
