/*
 * Keeps the timeline's pop (overlay) track and music track in step with the engine's effect data
 * after a modify event. updateTimeline branches on the event type. A full reload clears both
 * tracks and rebuilds every effect group from the data source. The add types convert new models
 * into beans, the delete types find beans by unique id and remove them, and updates copy engine
 * fields onto beans already on the tracks. createBean picks a TimelineConverter method by group
 * id, and isMusicModel decides which track a model belongs to. Music beans that are added or
 * refreshed also start a wave extraction that reports into a SuperTimeLineListener bound to the
 * same timeline.
 */
package com.taltalia.myeditor.editorx.board.effect.timeline;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange;
import com.taltalia.mobile.engine.model.effect.utils.EffectRangeUtils;
import com.taltalia.mobile.engine.project.effect.EffectDataSource;
import com.taltalia.mobile.engine.util.WaveExtractor;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editorx.board.audio.base.AudioEditor;
import com.taltalia.myeditor.editorx.controller.SuperTimeLineListener;
import com.taltalia.myeditor.editorx.controller.thumbnail.TimelineConverter;
import com.taltalia.myeditor.router.app.IAppService;
import com.taltalia.myeditor.sdk.effect.action.EffectPathOperate;
import com.taltalia.myeditor.sdk.effect.action.LegacyEffectUpdateAction;
import com.taltalia.myeditor.sdk.effect.action.AddEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.TextBubbleAction;
import com.taltalia.myeditor.supertimeline.bean.EffectBean;
import com.taltalia.myeditor.supertimeline.bean.MusicBean;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.StickerBean;
import com.taltalia.myeditor.supertimeline.bean.SubtitleBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;
import com.taltalia.myeditor.supertimeline.bean.TimelineItem;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own; every result is written into the SuperTimeLine passed to
 * updateTimeline.
 */
public class EffectTimelineUpdater {

    /**
     * Applies an effect modification to the timeline's pop and music tracks.
     */
    public static void updateTimeline(EffectDataSource dataSource, ModifyOperation effect,
                                      ModifyOperation.EffectReloadEvent effectModifyData,
                                      SuperTimeLine timeLine, int totalDuration) {
        LogUtilsV2.d("RangeChangedA : addEffect2Timeline effectModifyData.groupId = "+effectModifyData.groupId);
        // Events for group id 50 return before any type check, so neither track changes for them,
        // whatever the event type.
        if (effectModifyData.groupId == 50) {
            return;
        }
        // The current selection is captured before removeAll because clearing both tracks discards
        // the old beans; after rebuilding, the new bean with the same engineId is selected again
        // without animation.
        if (effectModifyData.type == ModifyOperation.ModifyType.MODIFY_TYPE_NEED_RELOAD) {
            // A null source returns before anything is cleared, so both tracks keep their previous
            // contents.
            if (dataSource == null)
                return;
            TimelineItem selectBean = timeLine.getSelectApi().getSelectBean();
            timeLine.getPopApi().removeAll();
            timeLine.getMusicApi().removeAll();
            // Groups are walked by SparseArray index, which is ascending key order, and models
            // inside a group keep their list order, so beans are added in that order.
            SparseArray<List<EffectDataModel>> effectList = dataSource.getEffectGroups();
            if (effectList != null) {
                for (int i = 0, size = effectList.size(); i < size; ++i) {
                    for (EffectDataModel item : effectList.valueAt(i)) {
                        // createBean returns null for groups it does not map; null fails both
                        // instanceof checks below, so such models are skipped without error.
                        TimelineItem itemBean = createBean(item, totalDuration);
                        if (itemBean instanceof OverlayBean) {
                            OverlayBean effectBean = (OverlayBean) itemBean;
                            timeLine.getPopApi().addPop(effectBean);
                            if (selectBean != null && selectBean instanceof OverlayBean) {
                                OverlayBean selected = (OverlayBean) selectBean;
                                // Beans are rebuilt as new instances, so the old selection is
                                // matched by engineId rather than by reference.
                                if (selected.engineId.equals(effectBean.engineId)) {
                                    timeLine.selectItemWithoutAnim(effectBean, false);
                                }
                            }
                        } else if (itemBean instanceof MusicBean) {
                            MusicBean effectBean = (MusicBean) itemBean;
                            // A non-positive length falls back to totalDuration minus sourceEnd;
                            // for example, totalDuration 30000 and sourceEnd 5000 with length 0
                            // gives 25000, while a positive length is kept.
                            effectBean.length = (effectBean.length <= 0 ? totalDuration - effectBean.sourceEnd : effectBean.length);
                            // An empty name falls back to the file name taken from filePath.
                            effectBean.name = TextUtils.isEmpty(effectBean.name) ? FileUtils.getFileName(effectBean.filePath)
                                    : effectBean.name;
                            // fadeMode is the integer part of effectLayerId minus the audio base
                            // id from getLayerIdInit(true); for example, a layer id of 3.7 with a
                            // base of 1 gives 2.
                            effectBean.fadeMode = (int) Math.floor(item.effectLayerId) - EffectRangeUtils.getLayerIdInit(true);
                            timeLine.getMusicApi().addMusic(effectBean);
                            if (selectBean != null && selectBean instanceof MusicBean) {
                                MusicBean selected = (MusicBean) selectBean;
                                if (selected.engineId.equals(effectBean.engineId)) {
                                    timeLine.selectItemWithoutAnim(effectBean, false);
                                }
                            }

                            // The app service is looked up through ARouter on each use. If it is
                            // absent or isForbiddenWave returns true, no waveform is requested. In
                            // this branch the engine's source position is the first argument.
                            IAppService service = ARouter.getInstance().navigation(IAppService.class);
                            if (service != null && !service.isForbiddenWave()) {
                                WaveExtractor.extractWave(item.getSrcRange().getmPosition(), (int) effectBean.startTime,
                                        effectBean.filePath, new SuperTimeLineListener(timeLine, effectBean));
                            }
                        }
                    }
                }
            }
        } else if (effectModifyData.type == ModifyOperation.ModifyType.MODIFY_TYPE_ADD) {
            // A null effect list ends the call; nothing is added.
            List<EffectDataModel> addList = effectModifyData.effects;
            if (addList == null) {
                return;
            }

            // These defaults hold when the operation is not an AddEffectCommand: index fixing is
            // on and nothing is selected after adding.
            boolean fixedIndex = true;
            boolean shiftOthers = false;
            if (effect instanceof AddEffectCommand) {
                fixedIndex = ((AddEffectCommand) effect).getFixedIndex();
                // shiftOthers is set only when the command asks for it and is neither applying nor
                // already applied.
                if (((AddEffectCommand)effect).getShiftOthers() && !((AddEffectCommand) effect).isApplying() && !effect.isApplied()) {
                    shiftOthers = true;
                }
            }
            for (EffectDataModel item : addList) {
                TimelineItem itemBean = createBean(item, totalDuration);
                if (itemBean == null) {
                    continue;
                }
                if (itemBean instanceof OverlayBean) {
                    OverlayBean effectBean = (OverlayBean) itemBean;
                    timeLine.getPopApi().addPop(effectBean);

                    // Keyframe times are copied into TimeMarks with their selection flags. A null
                    // keyframe list still sends an empty list, so the bean ends up with no marks.
                    List<EffectKeyFrameRange> keyFrameRanges = item.keyFrameRanges;
                    List<TimeMark> keyFrameTimes = new ArrayList<>();
                    if (keyFrameRanges != null) {
                        for (EffectKeyFrameRange e : keyFrameRanges) {
                            TimeMark timeMark = new TimeMark(e.curTime);
                            timeMark.isSelect = e.select;
                            keyFrameTimes.add(timeMark);
                        }
                    }
                    timeLine.getPopApi().setKeyFrames(effectBean, keyFrameTimes);
                } else if (itemBean instanceof MusicBean) {
                    MusicBean effectBean = (MusicBean) itemBean;
                    // Looks up a music bean registered under the literal id "def_engine_id"; the
                    // recording branches below depend on whether it exists and on its name.
                    MusicBean item_temp = timeLine.getMusicApi().findMusic("def_engine_id");
                    // With index fixing on, the operation not applied, and a recording: if no such
                    // bean exists or its name differs, the model is dropped. The continue also
                    // skips the selection step at the loop's end.
                    if (fixedIndex && !effect.isApplied() && effectBean.musicKind == MusicBean.MusicKind.RECORD && (item_temp == null || !(item_temp.name).equals(effectBean.name))) {
                        continue;
                    } else if (fixedIndex && !effect.isApplied() && effectBean.musicKind == MusicBean.MusicKind.RECORD) {
                        item_temp.engineId = effectBean.engineId;
                        item_temp.startTime = effectBean.length <= 0 ? totalDuration - effectBean.sourceEnd : effectBean.length;
                        timeLine.getMusicApi().refreshMusic(item_temp);

                        IAppService service = ARouter.getInstance().navigation(IAppService.class);
                        if (service != null && !service.isForbiddenWave()) {
                            // The wave request uses the adopted bean's own fadeDuration, startTime
                            // and path, and the listener is bound to that bean.
                            WaveExtractor.extractWave((int) item_temp.fadeDuration, (int) item_temp.startTime,
                                    item_temp.filePath, new SuperTimeLineListener(timeLine, item_temp));
                        }
                    } else {
                        // Every other music model gets the same length and name fallbacks as in a
                        // reload, and is then added as a new bean.
                        effectBean.length = (effectBean.length <= 0 ? totalDuration - effectBean.sourceEnd : effectBean.length);
                        effectBean.name = TextUtils.isEmpty(effectBean.name) ? FileUtils.getFileName(effectBean.filePath) : effectBean.name;
                        LogUtilsV2.d("EffectTimelineUpdater : musicBean.length = " + effectBean.length + " , musicBean.name = " + effectBean.name + " , musicBean.filePath = " + effectBean.filePath);
                        timeLine.getMusicApi().addMusic(effectBean);

                        IAppService service = ARouter.getInstance().navigation(IAppService.class);
                        if (service != null && !service.isForbiddenWave()) {
                            WaveExtractor.extractWave((int) effectBean.fadeDuration, (int) effectBean.startTime,
                                    effectBean.filePath, new SuperTimeLineListener(timeLine, effectBean));
                        }

                    }
                }

                // Selection runs once per added item with animation, so when several items are
                // added the last one processed stays selected.
                if (shiftOthers && !effect.isApplied()) {
                    timeLine.selectItem(itemBean, true);
                }
            }

        } else if (effectModifyData.type == ModifyOperation.ModifyType.MODIFY_TYPE_ADD_MULTI) {
            // This path handles recordings and keyframes like a single add, but it has no
            // AddEffectCommand flags. The recording check depends only on the applied state, and
            // nothing is selected afterwards.
            List<EffectDataModel> addList = effectModifyData.effects;
            if (addList == null) {
                return;
            }

            for (EffectDataModel item : addList) {
                TimelineItem itemBean = createBean(item, totalDuration);
                if (itemBean == null) {
                    continue;
                }
                if (itemBean instanceof OverlayBean) {
                    OverlayBean effectBean = (OverlayBean) itemBean;
                    timeLine.getPopApi().addPop(effectBean);

                    List<EffectKeyFrameRange> keyFrameRanges = item.keyFrameRanges;
                    List<TimeMark> keyFrameTimes = new ArrayList<>();
                    if (keyFrameRanges != null) {
                        for (EffectKeyFrameRange e : keyFrameRanges) {
                            TimeMark timeMark = new TimeMark(e.curTime);
                            timeMark.isSelect = e.select;
                            keyFrameTimes.add(timeMark);
                        }
                    }
                    timeLine.getPopApi().setKeyFrames(effectBean, keyFrameTimes);
                } else if (itemBean instanceof MusicBean) {
                    MusicBean effectBean = (MusicBean) itemBean;
                    MusicBean item_temp = timeLine.getMusicApi().findMusic("def_engine_id");
                    // Unapplied recordings without a bean under the literal id and with the same
                    // name are dropped; with a match, the next branch adopts that bean.
                    if (!effect.isApplied() && effectBean.musicKind == MusicBean.MusicKind.RECORD && (item_temp == null || !(item_temp.name).equals(effectBean.name))) {
                        continue;
                    } else if (!effect.isApplied() && effectBean.musicKind == MusicBean.MusicKind.RECORD) {
                        item_temp.engineId = effectBean.engineId;
                        item_temp.startTime = effectBean.length <= 0 ? totalDuration - effectBean.sourceEnd : effectBean.length;
                        timeLine.getMusicApi().refreshMusic(item_temp);

                        IAppService service = ARouter.getInstance().navigation(IAppService.class);
                        if (service != null && !service.isForbiddenWave()) {
                            WaveExtractor.extractWave((int) item_temp.fadeDuration, (int) item_temp.startTime,
                                    item_temp.filePath, new SuperTimeLineListener(timeLine, item_temp));
                        }
                    } else {
                        effectBean.length = (effectBean.length <= 0 ? totalDuration - effectBean.sourceEnd : effectBean.length);
                        effectBean.name = TextUtils.isEmpty(effectBean.name) ? FileUtils.getFileName(effectBean.filePath) : effectBean.name;
                        LogUtilsV2.d("EffectTimelineUpdater : musicBean.length = " + effectBean.length + " , musicBean.name = " + effectBean.name + " , musicBean.filePath = " + effectBean.filePath);
                        timeLine.getMusicApi().addMusic(effectBean);

                        IAppService service = ARouter.getInstance().navigation(IAppService.class);
                        if (service != null && !service.isForbiddenWave()) {
                            WaveExtractor.extractWave((int) effectBean.fadeDuration, (int) effectBean.startTime,
                                    effectBean.filePath, new SuperTimeLineListener(timeLine, effectBean));
                        }

                    }
                }
            }

        } else if (effectModifyData.type == ModifyOperation.ModifyType.MODIFY_TYPE_DEL) {
            // Models with an empty unique id cannot be matched and are skipped. isMusicModel picks
            // the track to search, and a bean that is not found is skipped instead of raising an
            // error.
            List<EffectDataModel> delList = effectModifyData.effects;
            if (delList == null) {
                return;
            }
            for (EffectDataModel item : delList) {
                if (TextUtils.isEmpty(item.getUniqueId())) {
                    continue;
                }
                if (isMusicModel(item)) {
                    MusicBean effectBean = timeLine.getMusicApi().findMusic(item.getUniqueId());
                    if (effectBean == null) {
                        continue;
                    }
                    timeLine.getMusicApi().removeMusic(effectBean);
                } else {
                    OverlayBean effectBean = timeLine.getPopApi().findPop(item.getUniqueId());
                    if (effectBean == null) {
                        continue;
                    }
                    timeLine.getPopApi().removePop(effectBean);
                }
            }
        } else if (effectModifyData.type == ModifyOperation.ModifyType.MODIFY_TYPE_UPDATE) {
            // A null list returns before the theme step below, so the theme is not stretched on
            // that event.
            List<EffectDataModel> updateList = effectModifyData.effects;
            LogUtilsV2.d("RangeChangedA : addList = " + (updateList == null ? "null" : updateList.size()));
            if (updateList == null) {
                return;
            }
            // Stretch the theme music over the whole timeline
            EffectDataModel const_theme = AudioEditor.getThemeEffect(dataSource);

            // The theme bean is changed only when it has a unique id and is on the music track.
            // This runs on every update event, whether or not the theme is in the list. sourceEnd
            // is reset to 0 and length becomes totalDuration.
            if (const_theme != null
                    && !TextUtils.isEmpty(const_theme.getUniqueId())
                    && timeLine.getMusicApi().findMusic(const_theme.getUniqueId()) != null) {
                MusicBean mCurrSelectBean = timeLine.getMusicApi().findMusic(const_theme.getUniqueId());
                mCurrSelectBean.sourceEnd = 0L;
                mCurrSelectBean.length = totalDuration;
                timeLine.getMusicApi().updateMusic(mCurrSelectBean);
            }
            // Null entries are skipped here, so the uniqueness check below never sees null.
            for (EffectDataModel item : updateList) {
                if (item == null) {
                    continue;
                }
                boolean isMusic = isMusicModel(item);
                LogUtilsV2.d("RangeChangedA : isMusic = " + isMusic);
                if (TextUtils.isEmpty(item.getUniqueId())) {
                    continue;
                }
                if (isMusic) {
                    MusicBean mCurrSelectBean = timeLine.getMusicApi().findMusic(item.getUniqueId());
                    LogUtilsV2.d("RangeChangedA : item = " + ((item != null && item.mAudioInfo != null) ? item.mAudioInfo.musicTitle : "null") + " , mCurrSelectBean = " + (mCurrSelectBean == null ? "null" : mCurrSelectBean.name));
                    // The bean must exist and its engineId must equal the model's unique id; any
                    // mismatch leaves that item untouched.
                    if (mCurrSelectBean == null || TextUtils.isEmpty(item.getUniqueId())
                            || TextUtils.isEmpty(mCurrSelectBean.engineId)
                            || !mCurrSelectBean.engineId.equals(item.getUniqueId())) {
                        continue;

                    }
                    // fillAudioItem writes the engine model's audio data onto the existing bean,
                    // so the same instance stays on the track.
                    TimelineConverter.fillAudioItem(item, mCurrSelectBean, totalDuration);
                    // A path operation recomputes startTime with the length fallback, refreshes
                    // the bean and requests its waveform again. Any other operation only calls
                    // updateMusic, with no new wave request.
                    if (effect instanceof EffectPathOperate) {
                        mCurrSelectBean.startTime = (mCurrSelectBean.length <= 0 ? totalDuration - mCurrSelectBean.sourceEnd : mCurrSelectBean.length);
                        timeLine.getMusicApi().refreshMusic(mCurrSelectBean);

                        IAppService service = ARouter.getInstance().navigation(IAppService.class);
                        if (service != null && !service.isForbiddenWave()) {
                            WaveExtractor.extractWave((int) mCurrSelectBean.fadeDuration, (int) mCurrSelectBean.startTime,
                                    mCurrSelectBean.filePath, new SuperTimeLineListener(timeLine, mCurrSelectBean));
                        }
                    } else {
                        timeLine.getMusicApi().updateMusic(mCurrSelectBean);
                    }
                } else {
                    // Non-music models are matched on the pop track by unique id; no match means
                    // the item is skipped.
                    OverlayBean effectBean = timeLine.getPopApi().findPop(item.getUniqueId());
                    if (effectBean == null) {
                        continue;
                    }
                    // Settings specific to each subclass are written before the range update, so
                    // the later update and refresh calls see them.
                    if (effectBean instanceof SubtitleBean) {
                        ((SubtitleBean) effectBean).text = item.getScaleRotateViewState().getTextBubbleText();
                    } else if (effectBean instanceof StickerBean) {
                        // A sticker is locked only when its effect path is non-empty and ends with
                        // "gif"; for example "a.gif" locks, while an empty path or "a.png"
                        // unlocks.
                        if (!TextUtils.isEmpty(item.getEffectPath()) && item.getEffectPath().endsWith("gif")) {
                            effectBean.isLocked = true;
                        } else {
                            effectBean.isLocked = false;
                        }
                    } else if (effectBean instanceof EffectBean) {
                        // fileType 1 needs both ranges. sourceStart is the source position minus
                        // the raw dest position, so 4000 and 1000 give 3000, and the bean is muted
                        // only at a volume of exactly 0. fileType 2 takes startTime from the raw
                        // dest length, and other file types keep their overlay type.
                        if (item.fileType == 1
                                && item.getRawDestRange() != null && item.getSrcRange() != null) {
                            EffectBean overlayEffect = (EffectBean) effectBean;
                            overlayEffect.startTime = item.getRawDestRange().getmTimeLength();
                            overlayEffect.overlayType = OverlayBean.OverlayType.Video_pip;
                            overlayEffect.sourceStart = item.getSrcRange().getmPosition() - item.getRawDestRange().getmPosition();
                            overlayEffect.isMute = item.audioVolume == 0;
                        } else if (item.fileType == 0) {
                            effectBean.overlayType = OverlayBean.OverlayType.Pic_pip;
                        } else if (item.fileType == 2
                                && item.getRawDestRange() != null) {
                            effectBean.overlayType = OverlayBean.OverlayType.Gif_pip;
                            ((EffectBean) effectBean).startTime = item.getRawDestRange().getmTimeLength();
                        }
                    }
                    // The dest range supplies position and length. The layer passed is
                    // floor(effectLayerId) minus LAYER_ID_INIT, so a layer id of 5.3 with a base
                    // of 2 gives layer 3.
                    VeRange range = item.getDestRange();
                    timeLine.getPopApi().updatePopRange(effectBean, range.getmPosition(), range.getmTimeLength(), (int) Math.floor(item.effectLayerId) - EffectRangeUtils.LAYER_ID_INIT);
                    // The path is assigned before updatePopContent so that a content redraw uses
                    // the model's current path.
                    effectBean.filePath = item.getEffectPath();
                    // Content is redrawn only for path and text bubble operations; other updates
                    // change range and keyframes only.
                    if (effect instanceof EffectPathOperate || effect instanceof TextBubbleAction) {
                        timeLine.getPopApi().updatePopContent(effectBean);
                    }
                    // Keyframes are rebuilt on every update, and a null list clears them.
                    List<EffectKeyFrameRange> keyFrameRanges = item.keyFrameRanges;
                    List<TimeMark> keyFrameTimes = new ArrayList<>();
                    if (keyFrameRanges != null) {
                        for (EffectKeyFrameRange e : keyFrameRanges) {
                            TimeMark timeMark = new TimeMark(e.curTime);
                            timeMark.isSelect = e.select;
                            keyFrameTimes.add(timeMark);
                        }
                    }
                    timeLine.getPopApi().setKeyFrames(effectBean, keyFrameTimes);
                    // A full pop refresh happens only for path and legacy update operations, after
                    // range, content and keyframes are already set.
                    if (effect instanceof EffectPathOperate || effect instanceof LegacyEffectUpdateAction) {
                        timeLine.getPopApi().refreshPop(effectBean);
                    }
                }
            }
        } else if (effectModifyData.type == ModifyOperation.ModifyType.MODIFY_TYPE_DEL_MULTI) {
            // Handled exactly like a single delete: models with an empty unique id or with no bean
            // on their track are skipped.
            List<EffectDataModel> delList = effectModifyData.effects;
            if (delList == null) {
                return;
            }
            for (EffectDataModel item : delList) {
                if (TextUtils.isEmpty(item.getUniqueId())) {
                    continue;
                }
                if (isMusicModel(item)) {
                    MusicBean effectBean = timeLine.getMusicApi().findMusic(item.getUniqueId());
                    if (effectBean == null) {
                        continue;
                    }
                    timeLine.getMusicApi().removeMusic(effectBean);
                } else {
                    OverlayBean effectBean = timeLine.getPopApi().findPop(item.getUniqueId());
                    if (effectBean == null) {
                        continue;
                    }
                    timeLine.getPopApi().removePop(effectBean);
                }
            }
        }
    }

    /**
     * Builds the timeline bean for the effect's group, or null if the group has none.
     */
    private static TimelineItem createBean(EffectDataModel item, int totalDuration) {
        // Group ids 8, 3, 6, 20 and 40 each map to their own converter. These checks come before
        // isMusicModel, and the audio converter is the only one that needs totalDuration.
        if (item.groupId == 8) {
            return TimelineConverter.toEffectItem(item);
        } else if (item.groupId == 3) {
            return TimelineConverter.toTextItem(item);
        } else if (item.groupId == 6) {
            return TimelineConverter.toSimpleItem(item);
        } else if (item.groupId == 20) {
            return TimelineConverter.toPipItem(item);
        } else if (item.groupId == 40) {
            return TimelineConverter.toOverlayItem(item);
        } else if (isMusicModel(item)) {
            return TimelineConverter.toAudioItem(item, totalDuration);
        }
        return null;
    }

    /**
     * Whether the effect belongs to one of the audio groups.
     */
    private static boolean isMusicModel(EffectDataModel model) {
        // A null model counts as non-music. Otherwise group ids 1, 11 and 4 count as audio, and
        // this choice decides which track is searched when deleting and updating.
        if (model == null) {
            return false;
        }
        return model.groupId == 1
                || model.groupId == 11
                || model.groupId == 4;
    }
}
