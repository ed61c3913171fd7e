/*
 * Routes editor player actions to handlers that edit the storyboard, its clips and their effects,
 * and then tell the attached view to refresh, reload or seek. dispatchAction is the only public
 * entry point. It rejects a null action or a detached view, picks a handler from the action's
 * category, and checks the action's class before casting. Handlers reach the storyboard, clips,
 * surface size and playback only through the attached PlayerViewCallbacks, so a view must be
 * attached through attachView or bindView before dispatching. Most handlers write the engine model
 * first and call refreshDisplay, refreshStream or setPlayRange last, so the view redraws state
 * that is already written.
 */
package com.taltalia.myeditor.editor.player;

import android.graphics.Rect;
import android.text.TextUtils;

import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.util.clip.ClipModelFactory;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.base.util.FloatUtils;
import com.taltalia.mobile.engine.base.locale.LocaleCodeUtil;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.clip.CrossInfo;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.controller.BaseController;
import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.editor.common.model.ClipEditPanelStateModel;
import com.taltalia.myeditor.editor.player.action.PropertyAction;
import com.taltalia.myeditor.editor.player.action.BatchAction;
import com.taltalia.myeditor.editor.player.action.BackgroundAction;
import com.taltalia.myeditor.editor.player.action.ClipParamsAction;
import com.taltalia.myeditor.editor.player.action.MusicAction;
import com.taltalia.myeditor.editor.player.action.ClipOperation;
import com.taltalia.myeditor.editor.player.action.PreviewAction;
import com.taltalia.myeditor.editor.player.action.PreviewCommand;
import com.taltalia.myeditor.editor.player.action.PlayerCommand;
import com.taltalia.myeditor.editor.player.action.CrossTransitionAction;
import com.taltalia.myeditor.editor.player.action.LayerAction;
import com.taltalia.myeditor.editor.player.action.EffectRefreshAction;
import com.taltalia.myeditor.editor.player.action.SourceChangeAction;
import com.taltalia.myeditor.editor.player.action.NoopAction;
import com.taltalia.myeditor.editor.player.action.base.PlayerAction;
import com.taltalia.myeditor.editor.utils.ClipSpeedUtils;
import com.taltalia.myeditor.editor.utils.RectUtils;
import com.taltalia.myeditor.template.effect.TemplateManager;

import java.util.List;
import java.util.Map;

import xiaoying.engine.base.QBubbleTextSource;
import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QStyle;
import xiaoying.engine.base.QUtils;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.cover.QTitleInfo;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QPoint;
import xiaoying.utils.QRect;

/**
 * Controller whose only shared state is the view held by BaseController; every handler reads it
 * through getMvpView and casts it to PlayerViewCallbacks.
 */
public class PlayerController2 extends BaseController {

    /**
     * Typed attach path; attachView below forwards here, so both routes store the same view in
     * BaseController.
     */
    public void bindView(PlayerViewCallbacks playerViewCallbacks) {
        super.attachView(playerViewCallbacks);
    }

    /**
     * Inserts the default background template into group 105 when the clip has no effect there
     * yet. Returns true only when it inserted one, so callers know the effect is new and the view
     * must be told about it.
     */
    private boolean ensureDefaultTemplate(QClip clip) {
        boolean reloadFlag = false;
        if (BubbleStateFactory.getClipEffectCount(clip, 105) == 0) {
            ClipModelFactory.insertEffect(clip,
                    TemplateManager.getInstance().getTemplate(ClipSpeedUtils.DEFAULT_BACKGROUND_ID.longValue()), 105);
            reloadFlag = true;
        }
        return reloadFlag;
    }

    /**
     * Builds a bubble text source positioned from the state's rect area, converted into display
     * coordinates for the given surface size. Returns null when the size is missing or RectUtils
     * yields no rect, and handleTitleEdit then treats the edit as failed.
     */
    private QBubbleTextSource createBubbleTextSource(ScaleRotateViewState state, int color,
                                                     int horizontal, int degree, String text,
                                                     MSize size, long templateId) {
        if (size == null) {
            return null;
        }
        Rect display = RectUtils.toDisplayRect(state.mEffectPosInfo.getRectArea(), size.width, size.height);
        if (display == null) {
            return null;
        }

        QRect windowRect = new QRect(display.left, display.top, display.right, display.bottom);
        QPoint offset = new QPoint(0, 0);
        int shadingtype = -1;
        boolean isAnimatedText = false;
        boolean isAnimation = false;
        // Shading type -1, both animation flags false and a zero offset are fixed here; only
        // degree, window rect, color, text and template ID come from the caller.
        QBubbleTextSource source = new QBubbleTextSource(shadingtype,
                isAnimatedText, isAnimation, degree, offset, windowRect, 100, color, text
                , templateId, null);
        return source;
    }

    /**
     * Looks up the focused effect by group and index in the storyboard's data clip, then maps the
     * action ID to a view call or an enable toggle. For example, IDs 1, 2 and 6 all end in
     * performEffectAction(6, null), while ID 4 enables the effect and ID 5 disables it.
     */
    private void handleLayerAction(LayerAction action) {
        PlayerViewCallbacks view = (PlayerViewCallbacks) getMvpView();

        // dispatchAction already rejects a null view; this second check guards direct calls within
        // the class.
        if (view == null) {
            return;
        }

        QEffect focusEffect = BubbleStateFactory.getClipEffect(view.getStoryboard().getDataClip(),
                action.groupId, action.effectIndex);
        switch (action.actionId) {
            case 1:
            case 2:
            case 6:
                view.performEffectAction(6, null);
                break;
            case 3:
                view.performEffectAction(3, focusEffect);
                break;
            case 4:
                BubbleStateFactory.setEffectEnabled(focusEffect, true);
                break;
            case 5:
                BubbleStateFactory.setEffectEnabled(focusEffect, false);
                break;
            default:
                break;
        }
        // Runs for every action ID, including unknown ones, so the display is redrawn even when
        // nothing changed.
        view.refreshDisplay();
    }

    /**
     * Works only on clip 0 and its group 2 effect at index 0. Type 0 first applies the template
     * path as the clip source and then notifies the view; type 1 just edits the existing effect.
     */
    private void handlePropertyAction(PropertyAction action) {
        PlayerViewCallbacks view = (PlayerViewCallbacks) getMvpView();
        QClip clip = view.getClip(0);
        QEffect focusEffect = null;
        if (action.type == 0) {
            ClipUtils.applyClipSource(view.getStoryboard(), 0, action.templatePath, 2);
            focusEffect = BubbleStateFactory.getClipEffect(clip, 2, 0);
            setEffectProperty(focusEffect, action.propertyId, action.value);
            // The effect was just created or replaced by applyClipSource, so the view is given the
            // new instance.
            view.updateEffect(2, focusEffect);
        } else if (action.type == 1) {
            focusEffect = BubbleStateFactory.getClipEffect(clip, 2, 0);
            setEffectProperty(focusEffect, action.propertyId, action.value);
        }
        view.refreshDisplay();
    }

    /**
     * Applies one clip parameter set to each listed clip index. The display is refreshed only when
     * at least one index was given; a null or empty list does nothing.
     */
    private void handleBatchAction(BatchAction action) {
        PlayerViewCallbacks view = (PlayerViewCallbacks) getMvpView();
        List<Integer> indexs = action.getClipIndexes();

        if (indexs != null && indexs.size() > 0) {
            for (int index : indexs) {
                ClipUtils.updateClip(view.getStoryboard(), index, action.getClipParam());
            }
            view.refreshDisplay();
        }
    }

    /**
     * For each clip index in the map, writes that panel's parameters into the clip's effect group
     * and hands the group's first effect to the view. The shared refresh runs once after the loop.
     */
    private void handleClipParamsUpdate(ClipParamsAction action) {
        PlayerViewCallbacks view = (PlayerViewCallbacks) getMvpView();
        Map<Integer, ClipEditPanelStateModel> datas = action.getParamsMap();
        QClip clip;
        ClipEditPanelStateModel data;

        if (datas == null || datas.size() <= 0) {
            return;
        }

        for (int index : datas.keySet()) {
            clip = view.getClip(index);
            data = datas.get(index);

            // A missing clip or panel entry ends the whole method here, before the final refresh,
            // so entries after it in the map's iteration order are not applied.
            if (clip == null || data == null) {
                return;
            }

            int groupId = data.getGroupId();

            ClipModelFactory.updateEffectParams(clip, groupId, data.getmClipParamDatas());
            view.updateEffect(2, BubbleStateFactory.getClipEffect(clip, groupId, 0));
        }

        view.refreshDisplay();
    }

    /**
     * A property ID above -1 is written as an ID/value pair through property 4129. Otherwise the
     * value is read as a percentage and written through 4164 as a fraction; for example, a value
     * of 50 becomes 0.5f. A null effect is ignored.
     */
    private void setEffectProperty(QEffect effect, int propID, int value) {
        if (effect != null) {
            if (propID > -1) {
                QStyle.QEffectPropertyData propData = new QStyle.QEffectPropertyData();
                propData.mID = propID;
                propData.mValue = value;
                effect.setProperty(4129, propData);
            } else {
                effect.setProperty(4164, (float) value / (float) 100);
            }
        }
    }

    /**
     * Maps the source type to an effect action ID: 2 becomes 3, 0 becomes 1, 1 and 5 keep the
     * default 2, and any other type becomes 7. Type 4 only clears focus and returns before any
     * effect call or refresh. The method always returns true.
     */
    private boolean handleSourceChange(SourceChangeAction action) {
        PlayerViewCallbacks view = (PlayerViewCallbacks) getMvpView();
        int actionType = 2;
        if (action.sourceType == 2) {
            actionType = 3;
        } else if (action.sourceType == 0) {
            actionType = 1;
        } else if (action.sourceType == 4) {
            view.clearFocus();
            return true;
        } else if (action.sourceType != 1 && action.sourceType != 5) {
            actionType = 7;
        }

        if (action.effect != null) {
            view.performEffectAction(actionType, action.effect);
        }
        view.refreshDisplay();
        return true;
    }

    /**
     * Hands the view the last effect of storyboard group 6, at index count - 1, with the action's
     * own action type, then redraws.
     */
    private boolean handleEffectRefresh(EffectRefreshAction action) {
        PlayerViewCallbacks view = (PlayerViewCallbacks) getMvpView();

        QStoryboard storyboard = view.getStoryboard();
        int count = BubbleStateFactory.getStoryboardEffectCount(storyboard, 6);
        QEffect effect = BubbleStateFactory.getStoryboardEffect(storyboard, 6, count - 1);

        view.updateEffect(action.actionType, effect);

        view.refreshDisplay();
        return true;
    }

    /**
     * Pauses before rewriting clip 0's parameters, so playback is stopped while the storyboard
     * changes. The player is then reloaded at the action's position.
     */
    private boolean handlePreviewAction(PreviewAction action) {
        if (action == null) {
            return false;
        }
        PlayerViewCallbacks view = (PlayerViewCallbacks) getMvpView();
        view.onVideoPause();

        ClipUtils.updateClip(view.getStoryboard(), 0, action.getClipParam());
        view.reloadPlayer(action.getPosition(), null, true);
        return true;
    }

    /**
     * Writes background parameters into clip 0's group 105 and returns false when the action
     * carries no parameters. The view only receives updateEffect when ensureDefaultTemplate has
     * just inserted the group 105 effect; otherwise it only redraws.
     */
    private boolean handleBackgroundAction(BackgroundAction action) {
        PlayerViewCallbacks view = (PlayerViewCallbacks) getMvpView();
        QClip clip = view.getClip(0);

        if (action.getClipParamDatas() != null) {
            boolean hasDefaultTemplate = ensureDefaultTemplate(clip);
            ClipModelFactory.updateEffectParams(clip, 105, action.getClipParamDatas());
            if (hasDefaultTemplate) {
                view.updateEffect(
                        2,
                        BubbleStateFactory.getClipEffect(clip, 105, 0)
                );
            }
            view.refreshDisplay();
            return true;
        }

        return false;
    }

    /**
     * Enables clip 0's effects and makes sure group -10 holds a template, then branches on the
     * event type. Event 1 sets the stream size, 5 refreshes the stream, 2 sets the effect path, 3
     * swaps the template, and 4 updates the parameters. Any other event returns false, but only
     * after the enable and template steps have already run.
     */
    private boolean handleMusicAction(MusicAction action) {
        PlayerViewCallbacks view = (PlayerViewCallbacks) getMvpView();
        QClip clip = view.getClip(0);
        if (clip == null) {
            return false;
        }

        ClipModelFactory.setClipEffectEnabled(clip, true);
        int count = BubbleStateFactory.getClipEffectCount(clip, -10);
        // On first use, the fixed template is set on group -10 and the stream size is taken from
        // the action; a null MSize passes a null VeMSize to setStreamSize.
        if (count == 0) {
            ClipModelFactory.setEffectTemplate(clip,
                    TemplateManager.getInstance().getTemplate(5404319552844595213L), -10);
            MSize mSize = action.getStreamSize();
            VeMSize veMSize = null;
            if (mSize != null) {
                veMSize = new VeMSize(mSize.width, mSize.height);
            }
            StoryboardUtils.setStreamSize(view.getStoryboard(), veMSize);
        }
        int eventType = action.getEventType();
        // Event 1 resizes the stream, which repeats the step above when the template was just
        // created, and refreshes the stream only if the action asks for it.
        if (eventType == 1) {
            MSize mSize = action.getStreamSize();
            VeMSize veMSize = null;
            if (mSize != null) {
                veMSize = new VeMSize(mSize.width, mSize.height);
            }
            StoryboardUtils.setStreamSize(view.getStoryboard(), veMSize);

            if (action.isRefreshStream()) {
                view.refreshStream();
            }
        } else if (eventType == 5) {
            view.refreshStream();
        } else if (eventType == 2) {

            // get bubble effect and set path in effect
            QEffect effect = BubbleStateFactory.getClipEffect(clip, -10, 0);
            BubbleStateFactory.setEffectPath(effect, action.getPath());
        } else if (eventType == 3) {
            //change template id
            ClipModelFactory.setEffectTemplate(clip,
                    TemplateManager.getInstance().getTemplate(action.getTemplateId()), -10);

            // The template change replaces the group -10 effect, so the view is handed the current
            // instance from the clip.
            view.updateEffect(6, BubbleStateFactory.getClipEffect(clip, -10, 0));

        } else if (eventType == 4) {

            ClipModelFactory.updateEffectParams(clip, -10, action.getClipParamDatas());
            if (action.isUpdateEffect()) {
                view.updateEffect(6, BubbleStateFactory.getClipEffect(clip, -10, 0));
            }
            view.refreshDisplay();
        } else {
            return false;
        }

        return true;
    }

    /**
     * Handles speed events for the focused clip. Event 2 validates and applies a new speed; event
     * 3 re-applies the speed the storyboard already holds; event 1 only pauses. Any other event,
     * or a missing clip, returns false.
     */
    private boolean handleSpeedChange(ClipOperation action) {
        PlayerViewCallbacks view = (PlayerViewCallbacks) getMvpView();
        int focusClipIndex = action.getFocusIndex();
        QClip clip = view.getClip(focusClipIndex);
        if (clip == null) {
            return false;
        }

        if (action.getEventType() == 3 || action.getEventType() == 2) {
            float speed = action.getSpeed();
            // reject a speed that leaves the clip too short, and tell the user
            if (action.getEventType() == 2
                    && !ClipSpeedUtils.isSpeedAllowed(
                    ClipUtils.getClipSpeed(view.getStoryboard(), focusClipIndex),
                    speed,
                    clip
            )) {
                // The rejection happens before the pause, so a refused speed leaves playback and
                // the storyboard untouched.
                ToastUtils.show(
                        view.getContext(),
                        R.string.xiaoying_str_ve_msg_basic_speed_video_duration_too_short_tip,
                        0
                );
                return false;
            }

            view.onVideoPause();
            if (action.getEventType() == 2) {
                // set storyboard
                ClipUtils.setClipSpeed(view.getStoryboard(), focusClipIndex, speed);
            } else if (action.getEventType() == 3) {
                // Event 3 ignores the action's speed and reads the stored one, so the pitch below
                // matches what the storyboard plays.
                speed = ClipUtils.getClipSpeed(view.getStoryboard(), focusClipIndex);
            }

            // Pitch properties are written on the clip before the range is read, so the range
            // reflects the clip after the speed change.
            applyAudioPitch(clip, speed, action.isKeepTone());
            // Property 12292 is read as a QRange whose element 0 is used as the start and element
            // 1 as the second setPlayRange argument.
            QRange qrange = (QRange) clip.getProperty(12292);
            if (qrange != null) {
                int rangeStart = qrange.get(0);
                int rangeEnd = qrange.get(1);
                view.setPlayRange(
                        rangeStart,
                        rangeEnd,
                        false,
                        rangeStart
                );
            }
            view.updateEffect(10, null);

            // The range is read again after updateEffect(10, null), so the final play range and
            // the seek use the property's value as it stands after that call.
            qrange = (QRange) clip.getProperty(12292);
            if (qrange != null) {
                int rangeStart = qrange.get(0);
                int rangeEnd = qrange.get(1);
                view.setPlayRange(
                        rangeStart,
                        rangeEnd,
                        false,
                        rangeStart
                );
                view.seekToTime(rangeStart);
            }

            return true;
        }
        if (action.getEventType() == 1) {
            view.onVideoPause();
            return true;
        }
        return false;
    }

    /**
     * Only refreshes the stream; the command's contents are not read.
     */
    private boolean handlePreviewCommand(PreviewCommand command) {
        PlayerViewCallbacks view = (PlayerViewCallbacks) getMvpView();
        view.refreshStream();
        return true;
    }

    /**
     * For storyboard titles, refreshes the effect at the command's group and index. For cover
     * titles, it replaces the title only when the text differs: color and rotation come from the
     * old source, and alignment from the cover's default info for the current locale. Returns
     * false only when a new source cannot be built; an unchanged text or missing title returns
     * true with no change.
     */
    private boolean handleTitleEdit(PlayerCommand command) {
        PlayerViewCallbacks view = (PlayerViewCallbacks) getMvpView();
        if (!command.isCoverTitle) {
            QEffect effect = BubbleStateFactory.getStoryboardEffect(view.getStoryboard(), command.groupId, command.index);
            if (effect != null) {
                BubbleStateFactory.refreshEffect(effect);
                VeMSize mPlayerSize = null;
                MSize surfaceSize = view.getSurfaceSize();
                if (surfaceSize != null) {
                    mPlayerSize = new VeMSize(surfaceSize.width, surfaceSize.height);
                }
            }
        } else {
            QBubbleTextSource qBubbleTextSource = command.cover.getTitle(command.index);
            if (qBubbleTextSource != null
                    && !TextUtils.equals(qBubbleTextSource.getText(), command.text)) {
                int color = qBubbleTextSource.getTextColor();
                // Alignment 16 is used when the cover has no default title info for the locale.
                int align = 16;

                int mCurrentLocaleCode = LocaleCodeUtil.getLocaleCode(Constants.getLocale());
                QTitleInfo titleExInfo = command.cover.getTitleDefaultInfo(0, mCurrentLocaleCode);
                if (titleExInfo != null) {
                    align = titleExInfo.bubbleInfo.mTextAlignment;
                }
                int degree = (int) qBubbleTextSource.getRotateAngle();
                QBubbleTextSource newQBubbleTextSource = null;
                if (command.state != null) {
                    newQBubbleTextSource = createBubbleTextSource(
                            command.state, color, align, degree, command.text,
                            view.getSurfaceSize(), qBubbleTextSource.bubbleTemplateID
                    );
                }

                if (newQBubbleTextSource == null) {
                    return false;
                }

                // The title is set before the effect is fetched, so performEffectAction(2, ...)
                // receives the effect that belongs to the new text.
                command.cover.setTitle(command.index, newQBubbleTextSource);
                QEffect effect = command.cover.getTitleEffect(command.index);
                if (effect != null) {
                    view.performEffectAction(2, effect);
                    view.refreshDisplay();
                }
            }
        }
        return true;
    }

    /**
     * Sets the cross transition on the clip and returns false if the storyboard rejects it. It
     * then plays a window starting at the clip's start position, clamped into the storyboard's
     * play range.
     */
    private boolean handleCrossTransition(final CrossTransitionAction action) {
        PlayerViewCallbacks view = (PlayerViewCallbacks) getMvpView();
        int index = action.clipIndex;
        QStoryboard storyboard = view.getStoryboard();
        if (!ClipUtils.setClipCrossInfo(storyboard, index,
                new CrossInfo(action.crossPath, action.duration, action.configIndex))) {
            return false;
        }

        view.updateEffect(8, null);

        int clipPosition = ClipUtils.getClipStartPosition(storyboard, index);
        VeRange streamRange = StoryboardUtils.getPlayRange(storyboard);

        // The window is one millisecond past the transition length, or 1000 when the duration is
        // zero or less; for example, a duration of 500 gives 501.
        int playRangeTime = action.duration > 0 ? action.duration + 1 : 1000;

        // A clip start outside the play range moves to the range's own start.
        if (!streamRange.contains(clipPosition)) {
            clipPosition = streamRange.getmPosition();
        }

        // If the window's end falls outside the range, the whole range length is used instead. For
        // example, with a range at 0 of length 3000, a start of 2800 and a window of 501, the end
        // 3301 is outside, so the length becomes 3000.
        if (!streamRange.contains(clipPosition + playRangeTime)) {
            playRangeTime = streamRange.getmTimeLength();
        }

        view.refreshDisplay();

        view.setPlayRange(
                clipPosition,
                playRangeTime,
                action.autoPlay,
                clipPosition
        );
        return true;
    }

    /**
     * When the tone is not kept, the pitch delta comes from QUtils for the speed; when it is kept,
     * the delta is 0. Property 12332 is true for any speed other than 1.0, and at exactly 1.0 it
     * equals hasKeepPitch. For example, speed 2.0 without keep-tone writes true plus the computed
     * delta.
     */
    private void applyAudioPitch(QClip clip, float speed, boolean hasKeepPitch) {
        float deltaPitch = !hasKeepPitch ? QUtils.getAudioDeltaPitch(speed) : 0.0f;
        clip.setProperty(12332, !FloatUtils.isEqual(speed, 1.0f) ? true : hasKeepPitch);
        clip.setProperty(12331, deltaPitch);
    }

    /**
     * Each category accepts exactly one action class, and a mismatch returns false. Categories 11
     * and 12 break out instead, so a non-source-change category 11 action, or any category 12
     * action, is then checked as an EffectRefreshAction.
     */
    public <E extends PlayerAction> boolean dispatchAction(E action) {
        if (action == null || getMvpView() == null) {
            return false;
        }

        switch (action.category) {
            case 0:
                if (action instanceof NoopAction) {
                    return true;
                }
                return false;
            case 1:
                if (action instanceof PropertyAction) {
                    handlePropertyAction((PropertyAction) action);
                    return true;
                }
                return false;
            case 2:
                if (action instanceof BackgroundAction) {
                    return handleBackgroundAction((BackgroundAction) action);
                }
                return false;
            case 3:
                if (action instanceof ClipOperation) {
                    return handleSpeedChange((ClipOperation) action);
                }
                return false;
            case 4:
                if (action instanceof CrossTransitionAction) {
                    return handleCrossTransition((CrossTransitionAction) action);
                }
                return false;
            case 5:
                if (action instanceof BatchAction) {
                    handleBatchAction((BatchAction) action);
                    return true;
                }
                return false;
            case 6:
                if (action instanceof LayerAction) {
                    handleLayerAction((LayerAction) action);
                    return true;
                }
                return false;
            case 7:
                if (action instanceof MusicAction) {
                    return handleMusicAction((MusicAction) action);
                }
                return false;
            case 10:
                if (action instanceof PlayerCommand) {
                    return handleTitleEdit((PlayerCommand) action);
                }
                return false;
            case 11:
                if (action instanceof SourceChangeAction) {
                    return handleSourceChange((SourceChangeAction) action);
                }
                break;
            case 12:
                break;
            // A category 13 action that is not a PreviewCommand has no return here and falls
            // through to the category 16 PreviewAction check.
            case 13:
                if (action instanceof PreviewCommand) {
                    return handlePreviewCommand((PreviewCommand) action);
                }
            case 16:
                if (action instanceof PreviewAction) {
                    return handlePreviewAction((PreviewAction) action);
                }
                return false;
            case 14:
                if (action instanceof ClipParamsAction) {
                    handleClipParamsUpdate((ClipParamsAction) action);
                    return true;
                }
                return false;
            default:
                return false;
        }
        if (action instanceof EffectRefreshAction) {
            return handleEffectRefresh((EffectRefreshAction) action);
        }
        return false;
    }

    @Override
    public void attachView(MvpView view) {
        bindView((PlayerViewCallbacks) view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }
}
