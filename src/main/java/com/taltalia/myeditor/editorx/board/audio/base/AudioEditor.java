/*
 * Static helpers that read and change the audio of an EngineProject at two levels: main-track
 * clips (ClipModelV2 from the timeline model: volume, mute, noise removal, sound tone) and audio
 * effects (EffectDataModel from the audio model, grouped by the ids 1, 11 and 4 that
 * getClipTypeCode derives from a MusicBean's kind). Most editing methods look up the live effect
 * by engine id and group, clone it, change the clone, and execute a command that gets the effect
 * index, the new model and usually the old model. Range edits work out the free space on an
 * effect's layer with computeGapRange, often on a cloned layer map with theme music filtered out.
 * Sound tone codes 141 to 148 are turned into float tone values and back by soundToneCodeToVolume
 * and volumeToSoundToneCode.
 */
package com.taltalia.myeditor.editorx.board.audio.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectAudioInfo;
import com.taltalia.mobile.engine.model.effect.utils.EffectRangeUtils;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.effect.EffectDataSource;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.MediaFileUtils;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editorx.board.audio.model.RangeParams;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.editorx.controller.thumbnail.TimelineConverter;
import com.taltalia.myeditor.editorx.util.TimeFormatter;
import com.taltalia.myeditor.router.explorer.MusicDataItem;
import com.taltalia.myeditor.sdk.display.EffectTimelineUtils;
import com.taltalia.myeditor.sdk.clipedit.ClipMuteAction;
import com.taltalia.myeditor.sdk.clipedit.MuteClip;
import com.taltalia.myeditor.sdk.clipedit.RemoveNoise;
import com.taltalia.myeditor.sdk.clipedit.SoundToneUpdate;
import com.taltalia.myeditor.sdk.effect.action.AddEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.AudioFadeCommand;
import com.taltalia.myeditor.sdk.effect.action.AudioVolumeAction;
import com.taltalia.myeditor.sdk.effect.action.EffectOperateRange;
import com.taltalia.myeditor.sdk.effect.action.EffectPathOperate;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.SoundToneAction;
import com.taltalia.myeditor.supertimeline.DragPhase;
import com.taltalia.myeditor.supertimeline.bean.MusicBean;
import com.taltalia.myeditor.supertimeline.bean.MusicBean.MusicKind;
import com.taltalia.myeditor.supertimeline.bean.TimelineItem;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.d.AlignListener;
import com.taltalia.myeditor.timeline.fixed.music.TimelineSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioEditor {

    /**
     * Returns the tone code of an effect's stored soundTone. It falls back to 141, the code that
     * soundToneCodeToVolume maps to 0.0, when the project, model or audio info is missing.
     */
    public static int getEffectSoundToneCode(EngineProject engineProject, EffectDataModel effectDataModel) {
        if (engineProject == null || effectDataModel == null || effectDataModel.mAudioInfo == null) {
            return 141;
        }
        EffectDataModel model = effectDataModel;
        if (model == null) {
            return 141;
        }

        return AudioEditor.volumeToSoundToneCode(model.mAudioInfo.soundTone);
    }

    /**
     * Only a VideoClip item can match here, and it is resolved through its engineId in the
     * timeline model. Any other item type, or a clip id that is not found, gives the neutral code
     * 141.
     */
    public static int getClipSoundToneCode(EngineProject engineProject, TimelineItem startItem) {
        if (null == engineProject || null == startItem || !(startItem instanceof VideoClip)) {
            return 141;
        }

        ClipModelV2 clipModelV2 = engineProject.getTimelineModel().getClipById(((VideoClip) startItem).engineId);
        if (clipModelV2 == null) {
            return 141;
        }
        return AudioEditor.volumeToSoundToneCode(clipModelV2.getSoundTone());
    }

    /**
     * The clip is looked up by strClipId, while the mute state is read from startItem through
     * isClipMute. A muted clip therefore reports 0 whatever volume is stored, and a missing
     * project, item, id or clip reports the default 100.
     */
    public static int getClipVolumeByIndex(EngineProject qEWorkSpace, TimelineItem startItem, String strClipId) {

        if (null == qEWorkSpace || null == startItem || TextUtils.isEmpty(strClipId)) {
            return 100;
        }
        ClipModelV2 clipInfo = qEWorkSpace.getTimelineModel().getClipById(strClipId);
        if (clipInfo == null) {
            return 100;
        }
        if (AudioEditor.isClipMute(qEWorkSpace, startItem)) {
            return 0;
        }
        return clipInfo.getAudioVolume();
    }

    /**
     * Same lookup as getClipVolumeByIndex, but without the mute check, so a muted clip still
     * reports its stored volume.
     */
    public static int getClipVolume(EngineProject qEWorkSpace, String strClipId) {

        if (null == qEWorkSpace || TextUtils.isEmpty(strClipId)) {
            return 100;
        }
        ClipModelV2 clipInfo = qEWorkSpace.getTimelineModel().getClipById(strClipId);
        if (clipInfo == null) {
            return 100;
        }
        return clipInfo.getAudioVolume();
    }

    /**
     * nType is the effect group id (1, 11 or 4) passed to getEffect. A negative group, an empty id
     * or a missing effect gives the default 100.
     */
    public static int getEffectVolume(EngineProject qEWorkSpace, String strClipId, int nType) {

        if (null == qEWorkSpace || TextUtils.isEmpty(strClipId) || nType < 0) {
            return 100;
        }
        EffectDataModel clipInfo = qEWorkSpace.getAudioModel().getEffect(strClipId, nType);
        if (clipInfo == null) {
            return 100;
        }
        LogUtilsV2.d("getEffectVolume : volume = " + clipInfo.audioVolume);
        return clipInfo.audioVolume;
    }

    /**
     * 计算片段所在层中前后相邻音频之间的空隙
     */
    public static VeRange computeGapRange(List<EffectDataModel> effectList, MusicBean clipInfo, int duration) {
        // clipInfo.sourceEnd is used as the clip's start on the timeline and sourceEnd + length as
        // its end. The loop skips the clip's own entry and keeps the nearest effect that ends at
        // or before that start and the nearest that begins at or after that end. Effects
        // overlapping the clip give negative distances and are ignored. Example: clip at 5000 with
        // length 2000, neighbours [0, 3000] and [9000, 1000] give a gap at 3000 with length 6000.
        if (effectList == null || effectList.size() == 0 || clipInfo == null) {
            return null;
        }
        List<EffectDataModel> sortedList = EffectTimelineUtils.sortByPosition(effectList);
        VeRange gapRange = new VeRange();
        int size = sortedList.size();
        int gapLength;
        // With only one effect in the list, the gap is the whole layer from 0 with unbounded
        // length, even if that single effect is not the clip itself.
        if (size == 1) {
            gapRange.setmPosition(0);
            gapLength = Integer.MAX_VALUE;
        } else {
            long minDistanceBefore = Integer.MAX_VALUE;
            long minDistanceAfter = Integer.MAX_VALUE;
            long prevEnd = 0;
            long nextStart = 0;
            for (int i = 0; i < size; i++) {
                EffectDataModel model = sortedList.get(i);
                VeRange destRange = model.getDestRange();
                if (clipInfo.engineId.equals(model.getUniqueId())) {
                    continue;
                }
                long distanceBefore = clipInfo.sourceEnd - (destRange.getmPosition() + destRange.getmTimeLength());
                long distanceAfter = destRange.getmPosition() - (clipInfo.sourceEnd + clipInfo.length);
                if (distanceBefore >= 0 && distanceBefore < minDistanceBefore) {
                    prevEnd = destRange.getmPosition() + destRange.getmTimeLength();
                    minDistanceBefore = distanceBefore;
                }
                if (distanceAfter >= 0 && distanceAfter < minDistanceAfter) {
                    nextStart = destRange.getmPosition();
                    minDistanceAfter = distanceAfter;
                }
            }
            long gapStart = 0;
            if (minDistanceBefore != Integer.MAX_VALUE) {
                gapStart = prevEnd;
            }
            // When nothing follows the clip, the gap end is Integer.MAX_VALUE, so the length is
            // MAX_VALUE minus the start. This stays within int after the cast because gapStart is
            // not negative.
            long gapEnd = minDistanceAfter == Integer.MAX_VALUE ? Integer.MAX_VALUE : nextStart;
            gapRange.setmPosition((int) gapStart);
            gapLength = (int) (gapEnd - gapStart);
        }
        gapRange.setmTimeLength(gapLength);
        return gapRange;
    }

    /**
     * Searches the music group (1) for the first effect flagged isApplyByTheme.
     */
    public static EffectDataModel getThemeEffect(EffectDataSource dataSource) {
        if (dataSource == null) {
            return null;
        }
        return findApplyByThemeEffect(dataSource.getEffectList(1));
    }

    /**
     * Copies a timeline item's placement onto an effect model: sourceEnd becomes the timeline
     * position and length becomes the timeline length. The model is changed and then returned, so
     * callers pass a clone.
     */
    private static EffectDataModel applyTimelineRange(MusicBean clipInfo, EffectDataModel clipDataSource) {
        if (null == clipInfo || null == clipDataSource) {
            return null;
        }
        VeRange rangeInTimeline = clipDataSource.getDestRange();
        rangeInTimeline.setmPosition((int) clipInfo.sourceEnd);
        rangeInTimeline.setmTimeLength((int) clipInfo.length);
        clipDataSource.setDestRange(rangeInTimeline);
        return clipDataSource;
    }

    /**
     * Only resolves a timeline item when the project's music group holds exactly one theme-applied
     * effect. That effect's unique id is then looked up in the board's clip presenter.
     */
    public static MusicBean findEffectTimelineClip(EngineProject project, TimelineBoardView engineProjectHandler) {
        if (project == null || engineProjectHandler == null) {
            return null;
        }
        if (!isSingleThemeMusic(project)) return null;

        List<EffectDataModel> themeMusicEffectList = project.getAudioModel().getEffectList(1);
        if (themeMusicEffectList == null || themeMusicEffectList.size() == 0) return null;
        EffectDataModel effectDataModel = themeMusicEffectList.get(0);
        if (effectDataModel == null) return null;
        return engineProjectHandler.getClipPresenter().findClipById(effectDataModel.getUniqueId());
    }

    /**
     * Builds the name for a new recording by parsing the number out of every existing record title
     * (group 11) and returning the largest one plus 1. Example: titles numbered 1 and 3 give 4.
     */
    public static String buildNewRecordName(Context mContext, EngineProject qEditor) {
        if (mContext == null) {
            return null;
        }
        // Default name using number 1. It is returned when there is no project, no record list, or
        // any title that does not parse.
        String newRecInTimeline = mContext.getResources().getString(R.string.xiaoying_str_edit_new_record_text, TimeFormatter.formatTwoDigits(1));
        if (qEditor == null) {
            return newRecInTimeline;
        }
        List<EffectDataModel> recordEffectList = qEditor.getAudioModel().getEffectList(11);
        if (recordEffectList == null) {
            return newRecInTimeline;
        }

        int maxNumberInTime = 0;
        int size = recordEffectList.size();
        // Formatting the same string resource with an empty number gives the fixed text around the
        // number. Removing that text from a title leaves only the number for parseInt.
        String key = mContext.getResources().getString(R.string.xiaoying_str_edit_new_record_text, "");
        for (int i = 0; i < size; i++) {
            EffectDataModel model = recordEffectList.get(i);
            // A single null model, missing audio info, empty title or unparseable title makes the
            // whole method fall back to number 1, even if other titles were valid.
            if (model == null || model.mAudioInfo == null || TextUtils.isEmpty(model.mAudioInfo.musicTitle))
                return newRecInTimeline;
            String numberText = model.mAudioInfo.musicTitle.replace(key, "");
            if (TextUtils.isEmpty(numberText)) {
                return newRecInTimeline;
            }
            int num;
            try {
                num = Integer.parseInt(numberText);
            } catch (Exception e) {
                return newRecInTimeline;
            }
            maxNumberInTime = Math.max(maxNumberInTime, num);
        }
        return mContext.getResources().getString(R.string.xiaoying_str_edit_new_record_text,
                TimeFormatter.formatTwoDigits(maxNumberInTime + 1));
    }

    /**
     * 打开或是关闭循环播放~！！！
     */
    public static void toggleClipLoop(Context context, EngineProject qEWorkSpace, TimelineItem mStartItem) {
        // Flips the isRepeat flag of a music item's effect and shows a toast describing the new
        // state. The change goes through an EffectOperateRange command built from a clone plus the
        // original model.
        if (null == context || null == qEWorkSpace || null == mStartItem || !(mStartItem instanceof MusicBean)) {
            return;
        }
        MusicBean audioClip = (MusicBean) mStartItem;
        int nEffectGroupId = getClipTypeCode(audioClip);
        if (nEffectGroupId < 0) return;
        int effectIndex = qEWorkSpace.getAudioModel().getEffectIndex(audioClip.engineId, nEffectGroupId);
        if (effectIndex < 0) {
            return;
        }
        EffectDataModel mMovingClipDataSource = qEWorkSpace.getAudioModel().getEffect(audioClip.engineId, nEffectGroupId);
        if (mMovingClipDataSource == null) return;
        EffectDataModel newDataSource;
        try {
            newDataSource = mMovingClipDataSource.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return;
        }


        VeRange rangeInTimeline = newDataSource.getDestRange();
        VeRange rangeInFile = newDataSource.getSrcRange();

        if (rangeInTimeline == null || rangeInFile == null)
            return;
        int nAudioTrackDuration = qEWorkSpace.getEffectModel().getDuration();
        boolean bOldRepeat = AudioEditor.isRepeatClip(qEWorkSpace, mStartItem);
        // A length of -1 stands for "up to the end". It is replaced with the effect track duration
        // so the comparisons below work on real lengths.
        int nNewDuration = rangeInTimeline.getmTimeLength() == -1 ? nAudioTrackDuration : rangeInTimeline.getmTimeLength();
        int nAudioSourceDuration = rangeInFile.getmTimeLength() == -1 ? nAudioTrackDuration : rangeInFile.getmTimeLength();
        // Turning looping off limits the timeline length to the source length, because a
        // non-repeating effect cannot play past its audio. Example: timeline 12000 and source 5000
        // shrink to 5000. Turning looping on leaves the length unchanged.
        if (bOldRepeat) {
            if (nNewDuration > nAudioSourceDuration) {
                nNewDuration = nAudioSourceDuration;
            }
            rangeInTimeline.setmTimeLength(nNewDuration);

            ToastUtils.shortShow(context, context.getResources().getString(R.string.xiaoying_str_edit_audio_closed_loop_text));
        } else {
            ToastUtils.shortShow(context, context.getResources().getString(R.string.xiaoying_str_edit_audio_opened_loop_text));
        }
        newDataSource.mAudioInfo.isRepeat = !bOldRepeat;

        EffectOperateRange command = new EffectOperateRange(effectIndex, newDataSource, mMovingClipDataSource);
        command.setEnabled(false);
        qEWorkSpace.execute(command);
    }

    /**
     * 参数只在开头做了空检查，后面不再检查
     */
    public static void adjustRangeToStoryboard(Context mContext, RangeParams params) {
        // Handles a drag on a music item's edge or body. It decides whether the requested length
        // exceeds the source and warns about it, then always passes on to applyRangeTrim, which
        // clamps the values. Effects applied by a theme are never adjusted.
        if (null == mContext || null == params || null == params.qEWorkSpace
                || null == params.iTimelineApi || null == params.action
                || null == params.location || null == params.musicBean || params.storyBoardDuration < 0) {
            return;
        }
        int nEffectGroupId = getClipTypeCode(params.musicBean);
        if (nEffectGroupId < 0) return;

        boolean forbidden = false; // 不允许移动
        EffectDataModel audioTemp = params.qEWorkSpace.getAudioModel().getEffect(params.musicBean.engineId, nEffectGroupId);
        if (audioTemp == null || audioTemp.getSrcRange() == null) return;
        if (audioTemp.isApplyByTheme) return;

        VeRange rangeInFileTemp = audioTemp.getSrcRange();
        // A source length of -1 is treated as the whole storyboard duration.
        int nAudioSourceDuration = rangeInFileTemp.getmTimeLength() == -1 ? params.storyBoardDuration : rangeInFileTemp.getmTimeLength();
        boolean bOldRepeat = isRepeatEffect(params.qEWorkSpace, audioTemp);

        LogUtilsV2.d("RangeAudio border a 2 : "
                + "srcRangeLen = " + rangeInFileTemp.getmTimeLength()
                + " , outStart = " + params.newOutStart
                + " , newLen = " + params.newLength
                + " , isLoop = " + bOldRepeat);

        String border = null;

        // A resize (any location but Center) warns only when the new length reaches the source
        // length. For music (group 1) the warning is skipped when the effect loops, since looping
        // music may be longer than its source. Records (11) and sound effects (4) warn whatever
        // their loop flag is.
        if (AlignListener.Alignment.Center != params.location && nEffectGroupId == 1
                && !bOldRepeat && params.newLength >= nAudioSourceDuration) {

            forbidden = true;
            border = params.musicOverLenText;
        } else if (AlignListener.Alignment.Center != params.location && nEffectGroupId == 11
                && params.newLength >= nAudioSourceDuration) {

            forbidden = true;
            border = params.recordOverLenText;
        } else if (AlignListener.Alignment.Center != params.location && nEffectGroupId == 4
                && params.newLength >= nAudioSourceDuration) {

            forbidden = true;
            border = params.effectOverLenText;
        }
        // The warning toast is shown only once the drag ends, so it does not repeat on every drag
        // update. Setting forbidden does not stop the trim below.
        if (forbidden) {
            if (DragPhase.End == params.action && !TextUtils.isEmpty(border)) {
                Toast toast = Toast.makeText(mContext, border, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        applyRangeTrim(mContext, params, nAudioSourceDuration, nEffectGroupId);
    }

    public static void applyRangeTrim(Context mContext, RangeParams params, int nAudioSourceDuration, int nEffectGroupId) {
        // The item's current end (start + length). When the left edge is dragged, this end stays
        // fixed and the start is derived from it.
        long newTimelineEnd = params.musicBean.sourceEnd + params.musicBean.length;
        // Left edge: the end is fixed, so a clamped length moves the start to end - length.
        // Example: start 2000, length 3000, end 5000; a drag to 8000 on a 4000 source (group 11)
        // gives length 4000 and start 1000. Music (group 1) is not clamped to its source, and
        // every kind is held to at least 100.
        if (AlignListener.Alignment.Left == params.location) {
            if (params.newLength > nAudioSourceDuration && 1 != nEffectGroupId) {
                params.newLength = nAudioSourceDuration;
                params.newOutStart = newTimelineEnd - nAudioSourceDuration;
            }
            if (params.newLength <= 100) {
                params.newLength = 100;
                params.newOutStart = newTimelineEnd - 100;
            }
        } else if (AlignListener.Alignment.Right == params.location) {
            if (params.newLength > nAudioSourceDuration && 1 != nEffectGroupId) {
                params.newLength = nAudioSourceDuration;
                params.newOutStart = params.musicBean.sourceEnd;
            }
            if (params.newLength <= 100) {
                params.newLength = 100;
                params.newOutStart = params.musicBean.sourceEnd;
            }
        }
        // The timeline view is updated on every drag step. The project is only changed when the
        // drag ends, through insertEffectAtLayer, which also places the effect on the chosen line.
        params.iTimelineApi.getClipPresenter().updateMusicRange(params.musicBean, params.newInnerStart, params.newOutStart, params.newLength, params.newline);
        if (DragPhase.End == params.action) {
            insertEffectAtLayer(params.qEWorkSpace, params.musicBean, params.newline);

        }
    }


    /**
     * Unlike the per-clip overload, this builds SoundToneUpdate with index 0, old tone 0.0 and the
     * last flag true, instead of a clip's real index, current tone and false.
     */
    public static void setClipSoundTone(EngineProject qEditor, int newValue, int noiseRemove) {
        if (qEditor == null) return;
        SoundToneUpdate command = new SoundToneUpdate(
                0,
                soundToneCodeToVolume(newValue, noiseRemove),
                0.0F, true);
        qEditor.execute(command);
    }

    /**
     * Builds SoundToneAction with effect index 0 and the given group index, old tone 0.0 and flag
     * true. isSetVolume is passed through to the command.
     */
    public static void setVolumeByCode(EngineProject qEditor, int newValue, int noiseRemove, int index, boolean isSetVolume) {
        if (qEditor == null) return;
        SoundToneAction command = new SoundToneAction(0, index,
                soundToneCodeToVolume(newValue, noiseRemove),
                0.0F, true, isSetVolume);
        qEditor.execute(command);
    }

    /**
     * Fits an effect to a segment of the theme music. The effect's source range becomes the
     * segment. Its timeline length is then limited by the source (unless it loops) and by the free
     * space on the theme's layer before EffectPathOperate runs. Nothing is executed if the effect
     * is not found or no gap can be computed.
     */
    public static void trimEffectToMusic(EngineProject qEworkSpace, EffectDataModel effect, EffectDataModel theme, TimelineSegment segment) {
        if (qEworkSpace == null || effect == null || theme == null || segment == null) return;
        VeRange rangeInTimeline = effect.getDestRange();
        VeRange rangeInFile = effect.getSrcRange();

        if (rangeInTimeline == null || rangeInFile == null) return;
        rangeInFile.setmPosition((int) segment.startOffset);
        rangeInFile.setmTimeLength((int) segment.length);
        // Without looping, the timeline span cannot be longer than the new source span. Example:
        // source 3000 against timeline 5000 shrinks the timeline to 3000.
        if (effect.mAudioInfo != null && !effect.mAudioInfo.isRepeat) {
            if (rangeInFile.getmTimeLength() < rangeInTimeline.getmTimeLength()) {
                rangeInTimeline.setmTimeLength(rangeInFile.getmTimeLength());
            }
        }

        int nEffectIndex = qEworkSpace.getAudioModel().getEffectIndex(effect.getUniqueId(), effect.groupId);
        if (nEffectIndex < 0) {
            return;
        }
        // The effect is converted to a MusicBean so computeGapRange can compare it with the
        // layer's entries using sourceEnd and length.
        MusicBean model = TimelineConverter.toAudioItem(effect, qEworkSpace.getEffectModel().getDuration());
        // effectLayerId is fractional. The layer map is keyed by its floor.
        int layerId = (int) Math.floor(theme.effectLayerId);
        VeRange gapInLayer = null;
        Map<Integer, List<EffectDataModel>> audioMap = qEworkSpace.getAudioModel().getLayerMap();
        if (audioMap != null && audioMap.get(layerId) != null && audioMap.get(layerId).size() > 0)
            gapInLayer = computeGapRange(audioMap.get(layerId), model, qEworkSpace.getEffectModel().getDuration());
        if (gapInLayer == null) return;

        // The space from the effect's timeline start to the end of the gap. Example: gap at 0 with
        // length 10000 and effect at 4000 give 6000, so an 8000 segment is cut to 6000 and a 5000
        // segment keeps 5000.
        int newEffectLength = gapInLayer.getmPosition() + gapInLayer.getmTimeLength() - rangeInTimeline.getmPosition();
        if (segment.length > newEffectLength) {
            rangeInTimeline.setmTimeLength(newEffectLength);
        } else {
            rangeInTimeline.setmTimeLength((int) segment.length);
        }

        EffectPathOperate command = new EffectPathOperate(nEffectIndex,
                effect, theme);
        qEworkSpace.execute(command);
    }

    /**
     * Removes the currently selected music, record or sound effect. The kind-to-group mapping
     * below matches getClipTypeCode, except that an unknown kind gives 0 and is rejected after the
     * lookup.
     */
    public static void removeSelectedEffect(EngineProject qEditor, AudioPanel.Listener mIUiCallback) {
        if (mIUiCallback == null || qEditor == null) return;
        TimelineItem startItem = mIUiCallback.getSelectedItem();
        if (startItem == null || !(startItem instanceof MusicBean)) return;
        MusicBean clipInfo = (MusicBean) startItem;
        int audioType = 0;
        if (MusicKind.MUSIC == clipInfo.musicKind
                || MusicKind.THEME_MUSIC == clipInfo.musicKind) {
            audioType = 1;
        } else if (MusicKind.RECORD == clipInfo.musicKind) {
            audioType = 11;
        } else if (MusicKind.EFFECT == clipInfo.musicKind) {
            audioType = 4;
        }

        EffectDataModel mMovingClipDataSourceTmp = qEditor.getAudioModel().getEffect(clipInfo.engineId, audioType);
        if (audioType == 0 || mMovingClipDataSourceTmp == null) return;
        EffectDataModel mMovingClipDataSource;
        try {
            mMovingClipDataSource = mMovingClipDataSourceTmp.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return;
        }

        // Playback is paused before the removal command runs.
        qEditor.getStatus().getPlayer().pause();

        int effectIndex = qEditor.getAudioModel().getEffectIndex(clipInfo.engineId, audioType);
        RemoveEffectCommand command = new RemoveEffectCommand(effectIndex, mMovingClipDataSource);
        qEditor.execute(command);
    }


    /**
     * Appends a sound effect (group 4) at the end of the group, starting at the playhead. Its
     * timeline and source spans use the file's full duration, read from the media file, and it
     * loops by default.
     */
    public static void addMusicEffect(EngineProject qEditor, MusicDataItem audioInfo) {
        if (qEditor == null) return;
        int duration = MediaFileUtils.getVideoDuration(audioInfo.filePath);
        List<EffectDataModel> effectList = qEditor.getAudioModel().getEffectList(4);
        int playhead = qEditor.getStatus().getPlayer().getCurrentPosition();
        EffectDataModel musicEffect = new EffectDataModel();
        musicEffect.groupId = 4;
        musicEffect.setDestRange(new VeRange(playhead, Math.min(duration, duration)));
        musicEffect.setSrcRange(new VeRange(audioInfo.startTimeStamp, duration));
        musicEffect.setRawDestRange(new VeRange(audioInfo.startTimeStamp, duration));
        musicEffect.setEffectPath(audioInfo.filePath);
        musicEffect.audioVolume = 100;
        musicEffect.mAudioInfo = new EffectAudioInfo();
        musicEffect.mAudioInfo.musicTitle = audioInfo.title;
        musicEffect.mAudioInfo.isRepeat = true;
        // The new effect's index is the group's current size, so it is added after the existing
        // effects.
        int effectIndex = effectList != null ? effectList.size() : 0;

        qEditor.execute(new AddEffectCommand(effectIndex, musicEffect));
    }

    /**
     * Appends a music effect (group 1) at the playhead. Timeline length is the smaller of file
     * duration and the chosen edit length, source length is the smaller of source length and edit
     * length, and the raw span is the larger of the two durations. Example: file 60000, edit
     * 30000, source 60000 give 30000, 30000 and 60000. revocable decides whether the add can be
     * undone.
     */
    public static void addMusicAsMainTrack(EngineProject qEditor, MusicDataItem audioInfo, boolean revocable) {
        if (qEditor == null || audioInfo == null) return;
        int musicEditDuration = audioInfo.getSrcLen();
        List<EffectDataModel> musicList = qEditor.getAudioModel().getEffectList(1);
        int duration = MediaFileUtils.getVideoDuration(audioInfo.filePath);
        EffectDataModel model = new EffectDataModel();
        model.groupId = 1;
        model.setDestRange(new VeRange(qEditor.getStatus().getPlayer().getCurrentPosition(), Math.min(duration, musicEditDuration)));
        model.setSrcRange(new VeRange(audioInfo.startTimeStamp, Math.min(audioInfo.sourceLength, musicEditDuration)));
        model.setRawDestRange(new VeRange(0, Math.max(duration, audioInfo.sourceLength)));
        model.setEffectPath(audioInfo.filePath);
        model.audioVolume = 100;
        model.mAudioInfo = new EffectAudioInfo();
        model.mAudioInfo.musicTitle = audioInfo.title;
        model.mAudioInfo.isRepeat = true;
        model.mAudioInfo.isFadeIn = false;
        model.mAudioInfo.isFadeOut = false;
        int index = musicList != null ? musicList.size() : 0;

        AddEffectCommand command = new AddEffectCommand(index, model);
        command.setRevocable(revocable);
        qEditor.execute(command);
    }

    /**
     * Commits a dragged item to the project. It updates the effect's title from the item, places
     * the effect on the chosen line using a cloned layer map without theme music, copies the
     * item's position and length onto a clone, and executes EffectOperateRange with that clone and
     * the live model.
     */
    public static void insertEffectAtLayer(EngineProject qEditor, MusicBean clipInfo, int newline) {
        if (null == qEditor || null == clipInfo) return;
        int nEffectGroupId = getClipTypeCode(clipInfo);
        if (-1 == nEffectGroupId) {
            return;
        }
        EffectDataModel effectModel = qEditor.getAudioModel().getEffect(clipInfo.engineId, nEffectGroupId);
        if (effectModel != null && effectModel.mAudioInfo != null)
            effectModel.mAudioInfo.musicTitle = clipInfo.name;


        // 剩余空间是第几层
        // 这个数据源是获取播放器中的，所以先克隆一份，用克隆的数据计算

        Map<Integer, List<EffectDataModel>> layerMap = EffectRangeUtils.cloneMap(qEditor.getAudioModel().getLayerMap());

        EffectRangeUtils.filterThemeMusic(qEditor, layerMap);

        // The target layer key is the initial layer id plus the chosen line. This runs on
        // effectModel before it is cloned, so any change the call makes to the model is carried
        // into the clone.
        EffectRangeUtils.dragInsertEffectDataModel(layerMap.get(EffectRangeUtils.getLayerIdInit(true) + newline), effectModel, newline, EffectRangeUtils.getLayerIdInit(true));

        EffectDataModel newEffectModel = null;
        try {
            newEffectModel = effectModel.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return;
        }

        newEffectModel = AudioEditor.applyTimelineRange(clipInfo, newEffectModel);


        if (newEffectModel == null) return;
        int effectIndex = qEditor.getAudioModel().getEffectIndex(clipInfo.engineId, nEffectGroupId);
        EffectOperateRange command = new EffectOperateRange(effectIndex, newEffectModel, effectModel);
        qEditor.execute(command);
    }

    /**
     * Swaps the file behind a music or effect item for a newly picked music file, keeping the
     * item's timeline start. The new length is limited to the free gap on its layer. With
     * isUndoEnable false, the command gets no previous model.
     */
    public static void replaceEffectWithMusic(
            EngineProject qEditor, MusicBean clipInfo, MusicDataItem newmusic, boolean isUndoEnable) {
        if (qEditor == null
                || clipInfo == null || newmusic == null
                || TextUtils.isEmpty(newmusic.filePath))
            return;
        int nEffectGroupId = getClipTypeCode(clipInfo);
        if (nEffectGroupId < 0) return;
        int nEffectIndex = qEditor.getAudioModel().getEffectIndex(clipInfo.engineId, nEffectGroupId);
        if (nEffectIndex < 0) {
            return;
        }
        EffectDataModel mMovingClipDataSource = qEditor.getAudioModel().getEffect(clipInfo.engineId, nEffectGroupId);
        if (mMovingClipDataSource == null || mMovingClipDataSource.getDestRange() == null || mMovingClipDataSource.getSrcRange() == null
                || mMovingClipDataSource.getRawDestRange() == null || mMovingClipDataSource.mAudioInfo == null) {
            return;
        }

        Map<Integer, List<EffectDataModel>> layerMap = EffectRangeUtils.cloneMap(qEditor.getAudioModel().getLayerMap());

        EffectRangeUtils.filterThemeMusic(qEditor, layerMap);
        if (layerMap == null) {
            return;
        }

        // The effect's own layer, keyed by the floor of its fractional layer id. An empty or
        // missing layer counts as free from 0 to Integer.MAX_VALUE.
        List<EffectDataModel> clipList = layerMap.get((int) Math.floor(mMovingClipDataSource.effectLayerId));
        VeRange musicGap = null;
        if (clipList == null || clipList.size() == 0)
            musicGap = new VeRange(0, Integer.MAX_VALUE);
        else
            musicGap = computeGapRange(clipList, clipInfo, qEditor.getEffectModel().getDuration());

        if (musicGap == null) return;

        // 下面将音效数据替换为音乐
        EffectDataModel clipDataSource = null;
        try {
            clipDataSource = mMovingClipDataSource.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return;
        }
        EffectAudioInfo audioInfo = clipDataSource.mAudioInfo;
        if (audioInfo == null) {
            audioInfo = clipDataSource.mAudioInfo = new EffectAudioInfo();
        }
        // Without a title on the picked music, the file name is used.
        audioInfo.musicTitle = TextUtils.isEmpty(newmusic.title)
                ? FileUtils.getFileName(newmusic.filePath) : newmusic.title;

        clipDataSource.setEffectPath(newmusic.filePath);
        VeRange rangeInTimeline = clipDataSource.getDestRange();
        VeRange rangeInFile = clipDataSource.getSrcRange();
        VeRange rangeInRaw = clipDataSource.getRawDestRange();

        if (rangeInTimeline == null || rangeInFile == null)
            return;

        int gapEditEndLength = musicGap.getmPosition() + musicGap.getmTimeLength();

        // The longest span the item can take before the next effect on its layer. Example: a gap
        // at 3000 of length 6000 ends at 9000; with the item at 5000 this is 4000.
        int maxAvaliableLength = gapEditEndLength - rangeInTimeline.getmPosition();

        // The raw range length is always the new file's full duration.
        rangeInRaw.setmTimeLength(MediaFileUtils.getVideoDuration(newmusic.filePath));
        // If the picked edit length does not fit, the timeline length is cut to the available
        // space. The source keeps the full edit length, or the file duration when the edit length
        // is 0. Example: available 4000 and edit 7000 give timeline 4000 and source 7000.
        if (newmusic.getSrcLen() > maxAvaliableLength) {

            rangeInTimeline.setmTimeLength(maxAvaliableLength);
            rangeInFile.setmPosition(newmusic.startTimeStamp);
            rangeInFile.setmTimeLength(newmusic.getSrcLen() == 0 ? MediaFileUtils.getVideoDuration(newmusic.filePath) : newmusic.getSrcLen());
        } else {
            // When it fits, the timeline uses the edit length. Items of kind EFFECT use the new
            // file's whole duration instead.
            int nMusicEditLen = newmusic.getSrcLen();
            if (clipInfo.musicKind == MusicKind.EFFECT) {
                nMusicEditLen = MediaFileUtils.getVideoDuration(newmusic.filePath);
            }

            rangeInTimeline.setmTimeLength(nMusicEditLen);
            rangeInFile.setmPosition(newmusic.startTimeStamp);
            rangeInFile.setmTimeLength(newmusic.getSrcLen() == 0 ? MediaFileUtils.getVideoDuration(newmusic.filePath) : nMusicEditLen);
        }
        // The replaced effect is no longer marked as applied by a theme, so theme-only checks such
        // as isSingleThemeMusic stop matching it.
        clipDataSource.isApplyByTheme = false;

        EffectDataModel undoModel = null;
        if (isUndoEnable) {
            undoModel = mMovingClipDataSource;
        }
        EffectPathOperate command = new EffectPathOperate(nEffectIndex, clipDataSource, undoModel);
        qEditor.execute(command);

    }

    /**
     * Sets the tone of one main-track clip. The clip's current tone goes into SoundToneUpdate
     * alongside the new value.
     */
    public static void setClipSoundTone(EngineProject qEditor, TimelineItem clipInfo, int newValue, int noiseRemove) {
        if (null == qEditor || null == clipInfo || !(clipInfo instanceof VideoClip)) return;
        VideoClip startItem = (VideoClip) clipInfo;
        int clipIndex = qEditor.getTimelineModel().getClipIndex(startItem.engineId);
        if (clipIndex < 0) {
            return;
        }
        float soundtoneValue = AudioEditor.soundToneCodeToVolume(newValue, noiseRemove);
        ClipModelV2 clipModel = qEditor.getTimelineModel().getClipById(startItem.engineId);
        if (clipModel == null) {
            return;
        }
        SoundToneUpdate command = new SoundToneUpdate(clipIndex, soundtoneValue, clipModel.getSoundTone(), false);
        qEditor.execute(command);
    }

    // index 为 1 时作用于选中的镜头
    public static void setVolumeByType(EngineProject qEditor, TimelineItem clipInfo, int newValue, int noiseRemove, int index) {
        if (null != qEditor && null != clipInfo) {
            if (1 == index) {
                setClipSoundTone(qEditor, clipInfo, newValue, noiseRemove);
            } else {
                setClipSoundTone(qEditor, newValue, noiseRemove);
            }
        }
    }


    /**
     * index 1 routes to the selected music item, using effectIndex as the effect group id. Any
     * other value sends effectIndex as the index argument of setVolumeByCode.
     */
    public static void setVolumeByTypeWithFlag(EngineProject qEditor, TimelineItem clipInfo, int newValue, int noiseRemove, int index, int effectIndex, boolean isSetVolume) {
        if (null != qEditor && null != clipInfo) {
            if (1 == index) {
                setEffectVolumeWithTone(qEditor, clipInfo, newValue, noiseRemove, effectIndex, isSetVolume);
            } else {
                setVolumeByCode(qEditor, newValue, noiseRemove, effectIndex, isSetVolume);
            }
        }
    }

    /**
     * Here index is the effect group id used for both lookups. The resulting effect position and
     * the effect's current soundTone go into SoundToneAction, and isSetVolume is passed through.
     */
    public static void setEffectVolumeWithTone(EngineProject qEditor, TimelineItem clipInfo, int newValue, int noiseRemove, int index, boolean isSetVolume) {
        if (null == qEditor || null == clipInfo || !(clipInfo instanceof MusicBean)) return;
        MusicBean audioClip = (MusicBean) clipInfo;
        int effectIndex = qEditor.getAudioModel().getEffectIndex(audioClip.engineId, index);
        if (effectIndex < 0) {
            return;
        }
        float soundtoneValue = AudioEditor.soundToneCodeToVolume(newValue, noiseRemove);
        EffectDataModel mMovingClipDataSource = qEditor.getAudioModel().getEffect(audioClip.engineId, index);
        if (mMovingClipDataSource != null && mMovingClipDataSource.mAudioInfo != null) {
            SoundToneAction command = new SoundToneAction(
                    effectIndex, index, soundtoneValue, mMovingClipDataSource.mAudioInfo.soundTone, false, isSetVolume);
            qEditor.execute(command);
        }

    }


    /**
     * 对项目中音频效果的音量进行处理
     */
    public static void copyEffectVolume(EngineProject qEditor, TimelineItem clipInfo, int index, int sourceVolume, boolean isTimelineBeen) {
        // A negative group id or volume, or an item that is not a MusicBean, ends the call without
        // a command. The instanceof test also rejects null.
        if (null == qEditor || !(clipInfo instanceof MusicBean)
                || index < 0 || sourceVolume < 0) return;
        MusicBean audioClip = (MusicBean) clipInfo;
        EffectDataModel mMovingClipDataSourceTmp = qEditor.getAudioModel().getEffect(audioClip.engineId, index);
        if (mMovingClipDataSourceTmp == null) return;
        EffectDataModel mMovingClipDataSource = null;
        try {
            mMovingClipDataSource = mMovingClipDataSourceTmp.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return;
        }

        int effectIndex = qEditor.getAudioModel().getEffectIndex(audioClip.engineId, index);
        // The current volume goes to the command only when isTimelineBeen is true. Otherwise -1 is
        // passed in its place.
        int nOldVolume = isTimelineBeen ? mMovingClipDataSource.audioVolume : -1;
        AudioVolumeAction command = new AudioVolumeAction(effectIndex, mMovingClipDataSource, sourceVolume, nOldVolume);
        qEditor.execute(command);
    }


    /**
     * Sets a main-track clip's volume and mute state through ClipMuteAction. isTimeLineBegin
     * decides whether the previous volume or -1 goes to the command.
     */
    public static void setClipVolume(EngineProject qEditor, TimelineItem clipInfo, int value, boolean isMute, boolean isTimeLineBegin) {
        if (qEditor == null || !(clipInfo instanceof VideoClip)
                || value < 0) return;
        VideoClip startItem = (VideoClip) clipInfo;
        int nClipIndex = qEditor.getTimelineModel().getClipIndex(startItem.engineId);
        ClipModelV2 mMovingClipDataSource = qEditor.getTimelineModel().getClipById(startItem.engineId);
        if (mMovingClipDataSource == null) return;
        // The old volume is read before setAudioVolume writes the new value onto the live clip
        // model, so the command still receives the previous volume.
        int nOldVolume = mMovingClipDataSource.getAudioVolume();
        mMovingClipDataSource.setAudioVolume(value);
        if (nClipIndex < 0) {
            return;
        }
        nOldVolume = isTimeLineBegin ? nOldVolume : -1;
        // The clip model's current isMute() goes to the command together with the requested
        // isMute.
        ClipMuteAction command = new ClipMuteAction(nClipIndex, mMovingClipDataSource, value, nOldVolume, mMovingClipDataSource.isMute(), isMute);
        qEditor.execute(command);
    }


    /**
     * 控制镜头音频的降噪
     */
    public static void setClipMute(EngineProject qEditor, TimelineItem clipInfo, boolean bNoise) {
        // Despite its name, this executes a RemoveNoise command for the clip, with bNoise and the
        // player's current position. Items that are not a VideoClip, or clips whose index is not
        // found, are ignored.
        if (null == qEditor) return;
        int clipIndex = -1;
        if (clipInfo instanceof VideoClip) {
            VideoClip startItem = (VideoClip) clipInfo;
            clipIndex = qEditor.getTimelineModel().getClipIndex(startItem.engineId);
        }
        if (clipIndex < 0) {
            return;
        }
        RemoveNoise command = new RemoveNoise(clipIndex, bNoise, qEditor.getStatus().getPlayer().getCurrentPosition());
        qEditor.execute(command);
    }

    /**
     * Applies fade-in and fade-out flags to a music item's effect by passing a clone and the
     * effect index to AudioFadeCommand.
     */
    public static void setEffectFlags(EngineProject qEditor, TimelineItem clipInfo, boolean isFadeIn, boolean isFadeOut) {
        if (null == qEditor
                || null == clipInfo
                || !(clipInfo instanceof MusicBean)) return;

        MusicBean clipClass = (MusicBean) clipInfo;
        int audioType = getClipTypeCode(clipClass);
        int effectIndex = qEditor.getAudioModel().getEffectIndex(clipClass.engineId, audioType);
        EffectDataModel audioTmep = qEditor.getAudioModel().getEffect(clipClass.engineId, audioType);
        if (audioTmep == null) return;
        EffectDataModel audio = null;
        try {
            audio = audioTmep.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return;
        }

        AudioFadeCommand command = new AudioFadeCommand(effectIndex, isFadeIn, isFadeOut, audio);
        qEditor.execute(command);
    }

    /**
     * The clip index is resolved only when the clip is not muted yet (isMuteOld false), and that
     * case requires a valid VideoClip index. When isMuteOld is true, MuteClip runs with index -1.
     */
    public static void setClipFlags(EngineProject qEditor, TimelineItem clipInfo, boolean isMuteOld, boolean isMuteNew, boolean isTimeLineBegin) {
        if (null == qEditor) return;
        int clipIndex = -1;
        if (!isMuteOld && clipInfo instanceof VideoClip) {
            VideoClip startItem = (VideoClip) clipInfo;
            clipIndex = qEditor.getTimelineModel().getClipIndex(startItem.engineId);
        }
        if (!isMuteOld && clipIndex < 0) {
            return;
        }
        MuteClip command = new MuteClip(
                clipIndex,
                isMuteNew,
                isMuteOld,
                isTimeLineBegin);
        qEditor.execute(command);
    }

    /**
     * Removes every effect in the list whose file path is empty or whose file no longer exists,
     * without undo. The scan ends early at the first null entry.
     */
    public static void checkMissingEffectFiles(EngineProject data, List<EffectDataModel> effects) {
        if (data == null || effects == null) return;
        // The loop walks a copy because each executed removal may shrink the live list. Example:
        // with four effects where entries 1 and 3 are missing, the removals use indices 1 and then
        // 3 - 1 = 2.
        List<EffectDataModel> snapshot = new ArrayList<>(effects);
        int nSize = snapshot.size();
        int removed = 0;
        for (int i = 0; i < nSize; i++) {
            EffectDataModel effect = snapshot.get(i);
            if (effect == null) return;
            if (TextUtils.isEmpty(effect.getEffectPath())
                    || (!FileUtils.isFileExisted(effect.getEffectPath()))) {
                // i less the earlier removals is the current position, used as the effect index.
                RemoveEffectCommand command = new RemoveEffectCommand(i - removed, effect);
                //不允许用户撤销
                command.setRevocable(false);

                data.execute(command);
                removed++;
            }
        }
    }


    /**
     * index is the effect group id. A missing effect or missing audio info reads as no fade.
     */
    public static boolean isEffectFade(EngineProject qEditor, int index, String strClipId, boolean isFadeIn) {
        if (qEditor == null) return false;
        EffectDataModel mEffectDataModel = qEditor.getAudioModel().getEffect(strClipId, index);
        if (mEffectDataModel == null
                || mEffectDataModel.mAudioInfo == null) return false;
        EffectAudioInfo temp = mEffectDataModel.mAudioInfo;
        return isFadeIn ? temp.isFadeIn : temp.isFadeOut;

    }


    /**
     * Adds a recorded file as a new record effect (group 11) at the end of the group. It returns
     * false without changing the project if the file is missing or its duration reads as 0.
     */
    public static boolean addRecordEffect(EngineProject qEditor, MusicBean audioClip) {
        if (qEditor == null
                || audioClip == null) {
            return false;
        }
        if (TextUtils.isEmpty(audioClip.filePath)
                || !FileUtils.isFileExisted(audioClip.filePath)) {
            return false;
        }
        if (MediaFileUtils.getVideoDuration(audioClip.filePath) == 0) return false;

        List<EffectDataModel> recordList = qEditor.getAudioModel().getEffectList(11);
        int index = (recordList == null || recordList.size() == 0) ? 0 : recordList.size();
        EffectDataModel model = new EffectDataModel();
        model.groupId = 11;
        // The timeline span comes from the item (sourceEnd as start, length as length). Source and
        // raw spans both cover the recording from 0 with the same length.
        model.setDestRange(new VeRange((int) audioClip.sourceEnd, (int) audioClip.length));
        model.setSrcRange(new VeRange(0, (int) audioClip.length));
        model.setRawDestRange(new VeRange(0, (int) audioClip.length));
        model.setEffectPath(audioClip.filePath);
        model.audioVolume = 100;
        model.mAudioInfo = new EffectAudioInfo();
        model.mAudioInfo.musicTitle = audioClip.name;
        // The layer id is the item's fadeMode offset from the initial layer id.
        model.effectLayerId = audioClip.fadeMode + EffectRangeUtils.getLayerIdInit(true);
        qEditor.execute(new AddEffectCommand(index, model));
        return true;
    }


    /**
     * 获取主视频轨道镜头的音调。
     */
    public static int getClipSoundToneInt(EngineProject engineProject, TimelineItem startItem) {
        // Unlike getClipSoundToneCode, this returns the clip's raw tone cut to an int, with 0 as
        // the fallback.
        if (null == engineProject || null == startItem || !(startItem instanceof VideoClip)) {
            return 0;
        }

        ClipModelV2 clipModelV2 = engineProject.getTimelineModel().getClipById(((VideoClip) startItem).engineId);
        if (clipModelV2 == null) {
            return 0;
        }

        return (int) clipModelV2.getSoundTone();
    }

    /**
     * A negative index gives null without calling the timeline model.
     */
    public static ClipModelV2 getClipAt(EngineProject qEworkSpace, int clipIndex) {
        if (null == qEworkSpace || clipIndex < 0) {
            return null;
        }
        return qEworkSpace.getTimelineModel().getClipByIndex(clipIndex);
    }

    /**
     * Returns the last effect of the group, in list order, whose timeline span contains the
     * position, with both ends included. A length of -1 counts as the full effect track duration.
     */
    public static EffectDataModel getEffectAtPosition(EngineProject qEworkSpace, int nEffectType, int nCurPosition) {
        if (qEworkSpace == null || nEffectType <= 0 || nCurPosition < 0)
            return null;
        List<EffectDataModel> listEffect = qEworkSpace.getAudioModel().getEffectList(nEffectType);
        if (listEffect == null) return null;
        int nSize = listEffect.size();
        EffectDataModel model = null;
        for (int i = 0; i < nSize; i++) {
            EffectDataModel modelTemp = listEffect.get(i);
            if (modelTemp == null || modelTemp.getDestRange() == null) continue;

            VeRange rang = modelTemp.getDestRange();
            if (nCurPosition >= rang.getmPosition()
                    && nCurPosition <= rang.getmPosition()
                    + (rang.getmTimeLength() == -1 ? qEworkSpace.getEffectModel().getDuration() : rang.getmTimeLength())) {
                model = modelTemp;
            }
        }
        return model;
    }

    /**
     * 校验音频效果是否循环
     */
    public static boolean isRepeatEffect(EngineProject qEditor, EffectDataModel mEffectDataSource) {
        // True only when the effect and its audio info exist and isRepeat is set. A null project
        // also gives false.
        return !(qEditor == null
                || null == mEffectDataSource
                || null == mEffectDataSource
                || null == mEffectDataSource.mAudioInfo
                || !mEffectDataSource.mAudioInfo.isRepeat);

    }

    /**
     * Maps an item's kind to its effect group: MUSIC and THEME_MUSIC to 1, RECORD to 11, EFFECT to
     * 4. Any other kind, or null, gives -1, which callers treat as "not an audio effect".
     */
    public static int getClipTypeCode(MusicBean audioClip) {
        if (audioClip == null) return -1;
        int audioType = -1;
        if (MusicKind.MUSIC == audioClip.musicKind
                || MusicKind.THEME_MUSIC == audioClip.musicKind) {
            audioType = 1;
        } else if (MusicKind.RECORD == audioClip.musicKind) {
            audioType = 11;
        } else if (MusicKind.EFFECT == audioClip.musicKind) {
            audioType = 4;
        }
        return audioType;
    }

    /**
     * effectIndex is used as the effect group id. An insert fits only if at least 100 is free
     * between the playhead and the first listed effect that starts at or after it. If no effect
     * starts after the playhead, at least 100 must remain before the end of the track.
     */
    public static boolean canInsertAtPosition(EngineProject mEditor, int playPosition, int effectIndex) {
        if (mEditor == null || playPosition < 0 || effectIndex < 0)
            return false;

        int duration = mEditor.getEffectModel().getDuration();
        // 表示暂时不能进行操作
        if (duration <= 0) return false;
        List<EffectDataModel> themeList = mEditor.getAudioModel().getEffectList(effectIndex);
        if (themeList == null) return (duration - playPosition >= 100);
        // The loop skips effects that start before the playhead and decides on the first one that
        // does not. A null entry or range also returns false at once.
        for (EffectDataModel model : themeList) {

            if (model != null && model.getDestRange() != null) {
                if (playPosition > model.getDestRange().getmPosition()) {
                    continue;
                }
                if (model.getDestRange().getmPosition() - playPosition >= 100)
                    return true;
            }
            return false;
        }
        if (duration - playPosition >= 100) return true;
        return false;
    }

    /**
     * Resolves a MusicBean to its effect through getClipTypeCode and checks the loop flag. Unknown
     * kinds and non-music items give false.
     */
    public static boolean isRepeatClip(EngineProject qEditor, TimelineItem mStartItem) {
        if (qEditor == null
                || null == mStartItem
                || !(mStartItem instanceof MusicBean)) {
            return false;
        }
        MusicBean clipClass = (MusicBean) mStartItem;
        int audioType = getClipTypeCode(clipClass);
        if (audioType < 0) return false;
        EffectDataModel mMovingClipDataSourceTmp = qEditor.getAudioModel().getEffect(clipClass.engineId, audioType);
        return isRepeatEffect(qEditor, mMovingClipDataSourceTmp);
    }

    /**
     * Inverse of soundToneCodeToVolume for its fixed values. Any other tone gives 142, the custom
     * code. Example: 8.0 gives 143, and 3.0 gives 142.
     */
    public static int volumeToSoundToneCode(float volume) {
        if (0.0F == volume) {
            return 141;
        } else if (8.0F == volume) {
            return 143;
        } else if (-8.0F == volume) {
            return 144;
        } else if (10.0F == volume) {
            return 145;
        } else if (12.0F == volume) {
            return 146;
        } else if (-15.0F == volume) {
            return 147;
        } else if (-5.0F == volume) {
            return 148;
        }
        return 142;
    }

    /**
     * Adds a clone of the item's effect, repositioned to start at the playhead, as a new entry at
     * the end of its group's list. Only the timeline position changes. Length and source range are
     * copied from the original.
     */
    public static boolean moveEffectToPlayhead(EngineProject engineProject, TimelineItem startItem) {
        if (engineProject == null
                || startItem == null || !(startItem instanceof MusicBean)) {
            return false;
        }
        MusicBean clipClass = (MusicBean) startItem;
        int audioType = getClipTypeCode(clipClass);
        if (audioType < 0) return false;
        EffectDataModel mMovingClipDataSourceTmp = engineProject.getAudioModel().getEffect(clipClass.engineId, audioType);
        if (mMovingClipDataSourceTmp == null || mMovingClipDataSourceTmp.getDestRange() == null)
            return false;
        List<EffectDataModel> modelList = engineProject.getAudioModel().getEffectList(audioType);
        if (modelList == null) return false;
        EffectDataModel mMovingClipDataSource = null;
        try {
            mMovingClipDataSource = mMovingClipDataSourceTmp.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return false;
        }
        if (mMovingClipDataSource.getDestRange() == null || mMovingClipDataSource.getDestRange() == null)
            return false;
        int nCurrentPosition = engineProject.getStatus().getPlayer().getCurrentPosition();
        mMovingClipDataSource.getDestRange().setmPosition(nCurrentPosition);
        engineProject.execute(new AddEffectCommand(modelList.size(), false, true, mMovingClipDataSource));
        return true;
    }


    /**
     * Returns the first effect flagged isApplyByTheme, or null.
     */
    public static EffectDataModel findApplyByThemeEffect(List<EffectDataModel> list) {
        if (null == list) return null;
        list.size();
        for (EffectDataModel model : list) {
            if (model != null && model.isApplyByTheme) {
                return model;
            }
        }
        return null;
    }

    /**
     * 142 表示自定义音调，直接使用传入的值
     */
    public static float soundToneCodeToVolume(int code, int noiseRemove) {
        // Example round trip: code 143 gives 8.0 and volumeToSoundToneCode(8.0) gives 143 again.
        // With code 142 and noiseRemove 3, the result is 3.0, which maps back to 142. Unknown
        // codes give 0.0.
        if (141 == code) {
            return 0.0F;
        } else if (142 == code) {
            return noiseRemove;
        } else if (143 == code) {
            return 8.0F;
        } else if (144 == code) {
            return -8.0F;
        } else if (145 == code) {
            return 10.0F;
        } else if (146 == code) {
            return 12.0F;
        } else if (147 == code) {
            return -15.0F;
        } else if (148 == code) {
            return -5.0F;
        }
        return 0.0F;
    }

    /**
     * Maps effect groups 1, 11 and 4 to 12, 13 and 14. Any other value gives -1.
     */
    public static int mapTypeToCode(int mType) {
        if (1 == mType) {
            return 12;
        } else if (11 == mType) {
            return 13;
        } else if (4 == mType) {
            return 14;
        }
        return -1;
    }

    public static boolean isClipNoiseRemoved(EngineProject data, TimelineItem startItem) {

        // Non-VideoClip items (null included) and clips missing from the timeline report false.
        if (data == null || !(startItem instanceof VideoClip))
            return false;
        VideoClip startItemTemp = (VideoClip) startItem;
        ClipModelV2 mMovingClipDataSource = data.getTimelineModel().getClipById(startItemTemp.engineId);
        if (mMovingClipDataSource == null) return false;
        return mMovingClipDataSource.isNoiseRemoved();
    }

    /**
     * Same lookup as isClipNoiseRemoved, returning the clip's mute flag. It also drives the 0
     * result in getClipVolumeByIndex.
     */
    public static boolean isClipMute(EngineProject data, TimelineItem startItem) {
        if (data == null || !(startItem instanceof VideoClip))
            return false;
        VideoClip startItemTemp = (VideoClip) startItem;
        ClipModelV2 mMovingClipDataSource = data.getTimelineModel().getClipById(startItemTemp.engineId);
        if (mMovingClipDataSource == null) {
            return false;
        }
        return mMovingClipDataSource.isMute();
    }

    /**
     * Drops effects whose files are missing from the music (1) and sound-effect (4) groups.
     * Records (11) are not checked here.
     */
    public static void refreshEffectLayers(EngineProject data) {
        if (data == null) return;
        checkMissingEffectFiles(data, data.getAudioModel().getEffectList(1));
        checkMissingEffectFiles(data, data.getAudioModel().getEffectList(4));
    }

    /**
     * A null project counts as multi-layer (true). Otherwise the result is true only when the
     * combined audio effects span more than one layer key.
     */
    public static boolean hasMultipleLayers(EngineProject data) {
        if (data == null) return true;
        Map<Integer, List<EffectDataModel>> map = collectAudioEffectMap(data);
        if (map != null && map.size() > 1) return true;

        return false;
    }

    /**
     * Gathers music, record and sound effects into one list and lets EffectRangeUtils.dealList
     * group them into a layer map. A null project gives an empty map.
     */
    public static Map<Integer, List<EffectDataModel>> collectAudioEffectMap(EngineProject data) {
        List<EffectDataModel> audioList = new ArrayList<>();
        HashMap<Integer, List<EffectDataModel>> layerMap = new HashMap<>();
        if (data == null) return layerMap;
        audioList.addAll(data.getAudioModel().getEffectList(1));
        audioList.addAll(data.getAudioModel().getEffectList(11));
        audioList.addAll(data.getAudioModel().getEffectList(4));
        return EffectRangeUtils.dealList(audioList, layerMap);
    }

    /**
     * True only when there is at least one clip and every clip is muted. An empty or missing clip
     * list gives false.
     */
    public static boolean isAllClipsMute(EngineProject data) {
        if (data == null) return false;
        List<ClipModelV2> mVideoClips = data.getTimelineModel().getClipList();
        if (mVideoClips == null || mVideoClips.size() == 0) {
            return false;
        }
        boolean isMute = true;
        int nSize = mVideoClips.size();
        for (int i = 0; i < nSize; i++) {
            ClipModelV2 clip = mVideoClips.get(i);
            isMute &= clip.isMute();
        }
        return isMute;
    }

    /**
     * Returns the first video clip whose attributes exist and are not locked. Non-video clips and
     * clips without attributes are skipped, and a null entry ends the search with null.
     */
    public static ClipModelV2 findUnlockedVideoClip(EngineProject data) {
        if (data == null) return null;
        List<ClipModelV2> mVideoClips = data.getTimelineModel().getClipList();
        if (mVideoClips == null) return null;
        for (ClipModelV2 clip : mVideoClips) {
            if (clip == null)
                return null;
            if (!clip.isVideo() || clip.getKitClipAttribute() == null)
                continue;
            if (!clip.getKitClipAttribute().isLock())
                return clip;
        }
        return null;
    }

    /**
     * Finds the layer a new recording would go to. It runs the record-insert placement on a cloned
     * layer map with a probe effect that spans from the playhead to the end of the effect track.
     * Example: playhead 2000 and duration 10000 give the probe [2000, 8000].
     */
    public static int findFreeLayerId(EngineProject data) {
        int startLayerId = EffectRangeUtils.getLayerIdInit(true);
        if (data == null) return startLayerId;
        Map<Integer, List<EffectDataModel>> layerMap = EffectRangeUtils.cloneMap(data.getAudioModel().getLayerMap());
        if (layerMap == null) {
            return startLayerId;
        }

        int currentPlayTime = data.getStatus().getPlayer().getCurrentPosition();
        int currentDuration = data.getEffectModel().getDuration();
        EffectDataModel firstModel = new EffectDataModel();
        firstModel.setDestRange(
                new VeRange(currentPlayTime,
                        currentDuration - currentPlayTime));

        Map<Integer, List<EffectDataModel>> layerMapClone = EffectRangeUtils.cloneMap(layerMap);
        EffectRangeUtils.insertRecordEffect(data.getEffectModel().getDuration(), firstModel, layerMapClone, EffectRangeUtils.getLayerIdInit(true));
        // If the probe was given a positive layer id, its floor is returned. Otherwise the initial
        // layer id is used.
        if (firstModel.effectLayerId > 0) {
            return (int) Math.floor(firstModel.effectLayerId);
        }
        return startLayerId;
    }

    /**
     * True only when the music group holds exactly one effect and that effect was applied by a
     * theme. findEffectTimelineClip depends on this check.
     */
    public static boolean isSingleThemeMusic(EngineProject qEditor) {
        if (qEditor == null) return false;
        List<EffectDataModel> list = qEditor.getAudioModel().getEffectList(1);
        if (list == null) return false;
        if (1 != list.size()) return false;
        EffectDataModel model = list.get(0);
        return (model != null && model.isApplyByTheme);
    }

    /**
     * Same search as getThemeEffect, but reading the music group from the project's audio model.
     */
    public static EffectDataModel getThemeMusicEffect(EngineProject data) {
        if (data == null)
            return null;
        return findApplyByThemeEffect(data.getAudioModel().getEffectList(1));
    }

    /**
     * Number of music (group 1) effects, or 0 when the project or list is missing.
     */
    public static int countMusicEffects(EngineProject qEditor) {
        if (qEditor == null) return 0;
        List<EffectDataModel> list = qEditor.getAudioModel().getEffectList(1);
        return list != null ? list.size() : 0;
    }

    /**
     * 检测当前的project是否具有主题音乐~！
     */
    public static boolean hasThemeMusic(EngineProject data) {
        // True when any music effect is flagged isApplyByTheme. Unlike isSingleThemeMusic, other
        // music may also be present.
        if (data == null) return false;

        List<EffectDataModel> musicList = data.getAudioModel().getEffectList(1);
        for (EffectDataModel model : musicList) {
            if (model != null && model.isApplyByTheme) {
                return true;
            }
        }
        return false;
    }

    /**
     * First entry of the music group in list order, whether or not it was applied by a theme.
     */
    public static EffectDataModel getFirstMusicEffect(EngineProject qEditor) {
        if (qEditor == null) return null;
        List<EffectDataModel> list = qEditor.getAudioModel().getEffectList(1);
        if (list == null || list.size() == 0) return null;
        return list.get(0);
    }
}
