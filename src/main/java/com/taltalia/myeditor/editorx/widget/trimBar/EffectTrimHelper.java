/*
 * Trims an effect's destination range on the timeline from the trim bar. startTrim picks the left
 * or right edge from the overlay's zIndex, the requested alignment or the playhead's side of the
 * effect's midpoint. It stores that edge in zIndex (1 or 2) and installs two callbacks in the
 * TrimBarView. Each callback later calls applyTrim with mode 1, 2 or 3, which computes the new
 * range from clip limits, the effect's own allowed range and the playhead, then writes it into the
 * EffectDataModel. It then submits an EffectOperateRange holding the old and new model and
 * refreshes the edge buttons; a zIndex of 3 makes every button update return without changes.
 */
package com.taltalia.myeditor.editorx.widget.trimBar;

import android.content.Context;
import android.widget.Toast;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.utils.EffectRangeUtils;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.effect.EffectDataSource;
import com.taltalia.mobile.engine.project.clip.TimelineClips;
import com.taltalia.mobile.engine.project.cursor.ClipCursor;
import com.taltalia.mobile.engine.project.media.MediaInfo;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.sdk.effect.action.EffectOperateRange;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.d.ClipListener;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLine;

import java.util.List;

public final class EffectTrimHelper {
    /**
     * Single shared instance; the class has no instance fields, so every callback can pass this
     * same object to applyTrim.
     */
    public static final EffectTrimHelper instance = new EffectTrimHelper();
    /** The same instance under the name the Kotlin-style callers use. */
    public static final EffectTrimHelper INSTANCE = instance;

    /**
     * Private, so the two static fields are the only way to reach the helper.
     */
    private EffectTrimHelper() {
    }

    // Effects of group 20 with file type 1 may not become longer than their source range.
    private VeRange clampRangeToSource(boolean isLeftSide, VeRange rangeNew, EffectDataModel effectDataModel) {
        // Example: source length 1000, old destination ending at 2799, and a left trim asking for
        // 1300: the left branch keeps the old end and gives start 2799 − 1000 + 1 = 1800 with
        // length 1000, while the right branch keeps the old start with length 1000. Any other
        // group or file type, or a range not longer than the source, passes through unchanged.
        VeRange rangeSrc = effectDataModel.getSrcRange();
        VeRange rangeOld = effectDataModel.getDestRange();
        VeRange rangeNewFinal = rangeNew;
        if (effectDataModel.groupId == 20 && effectDataModel.fileType == 1
                && rangeNew.getmTimeLength() > rangeSrc.getmTimeLength()) {
            if (isLeftSide) {
                rangeNewFinal = new VeRange(rangeOld.getEndPosition() - rangeSrc.getmTimeLength() + 1, rangeSrc.getmTimeLength());
            } else {
                rangeNewFinal = new VeRange(rangeOld.getmPosition(), rangeSrc.getmTimeLength());
            }
        }
        return rangeNewFinal;
    }

    // mode: 1 trims to the segment start, 2 to the segment end, 3 to the pointer position
    private void applyTrimAction(int index, EngineProject engineProject,
                                  final EffectDataModel effectDataModel,
                                  boolean isLeftSide,
                                  String effectTypeLabel,
                                  TrimBarView trimBarView,
                                  OverlayBean overlayBean,
                                  int mode,
                                  TimelineBoardView tlApi) {
        EffectDataSource effectDataSource = engineProject.getAudioModel();
        List<EffectDataModel> effectDataModels = effectDataSource.getEffectList();
        MediaInfo mediaInfo = engineProject.getEffectModel();
        // rangeEffect is the effect-side limit every mode checks alongside the clip-based
        // rangeMax; it comes from this effect, the whole effect list and the media duration.
        VeRange rangeEffect = EffectRangeUtils.getNewRange(effectDataModel, effectDataModels, mediaInfo.getDuration());
        EffectDataModel fxEffectDataModelOld = null;
        // The copy taken before any change becomes the old state of the operation; if cloning
        // throws, the trace is printed and null is passed on instead.
        try {
            fxEffectDataModelOld = effectDataModel.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        PlayerApi playerApi = engineProject.getStatus();
        PlayerApi.PlayerCore playerCore = playerApi.getCore();
        // Playhead time, read once and used only by mode 3.
        int curPosition = playerCore.getCurrentPosition();
        VeRange veRangeOld = effectDataModel.getDestRange();
        TimelineClips timelineApi = engineProject.getTimelineModel();
        List<ClipModelV2> audioList = timelineApi.getVideoClips();
        // The clip under the effect's current start, with theme intro and outro mapped to the
        // theme's clips, sets the head limit.
        ClipModelV2 headClip = this.findClipForPosition(engineProject, veRangeOld.getmPosition());
        int headClipIndex = audioList.indexOf(headClip);
        int effectHeadPos = engineProject.getTimelineModel().indexOfEffectPath(headClip != null ? headClip.getUniqueId() : null);
        // The head limit is one before the head clip's start. If the effect already
        // starts there, it may extend back to the previous clip's limit, so repeated trims can
        // cross clips.
        int headInterPos = effectHeadPos - 1;
        // Example: a head clip path index of 3000 gives 2999; if the effect already starts at 2999
        // and the clip is not the first, the previous clip's index minus one is used, e.g. 1000 −
        // 1 = 999.
        if (veRangeOld.getmPosition() == headInterPos && headClipIndex > 0) {
            ClipModelV2 clip = audioList.get(headClipIndex - 1);
            headInterPos = engineProject.getTimelineModel().indexOfEffectPath(clip != null ? clip.getUniqueId() : null) - 1;
        }
        // Same idea at the tail: if the effect already ends at this clip's last moment and a later clip
        // exists, the next clip's limit is used.
        int directionClipIndex = audioList.indexOf(this.findClipForPosition(engineProject, veRangeOld.getEndPosition()));
        // Tail limit is the tail clip's path index plus its true length minus one, e.g. 3000 +
        // 2000 − 1 = 4999.
        int directionEffectPos = engineProject.getTimelineModel().indexOfEffectPath(audioList.get(directionClipIndex).getUniqueId()) + audioList.get(directionClipIndex).getClipTrueLength() - 1;
        if (veRangeOld.getEndPosition() == directionEffectPos && directionClipIndex < audioList.size() - 1) {
            directionEffectPos = engineProject.getTimelineModel().indexOfEffectPath(audioList.get(directionClipIndex + 1).getUniqueId()) + audioList.get(directionClipIndex + 1).getClipTrueLength() - 1;
        }
        // rangeMax spans inclusively from headInterPos to directionEffectPos: with 999 and 4999
        // its length is 4999 − 999 + 1 = 4001.
        VeRange rangeMax = new VeRange();
        rangeMax.setmPosition(headInterPos);
        rangeMax.setmTimeLength(directionEffectPos - rangeMax.getmPosition() + 1);
        VeRange rangeTempFinal = null;
        // Each mode builds rangeTempFinal and returns early when the trimmed edge would not move,
        // so nothing is logged or submitted; otherwise it clamps to the source and writes the
        // range to the model. Any mode other than 1 to 3 returns without changes.
        switch (mode) {
            case 1:
                // Segment start takes the later of the two starts and keeps the old end: with
                // rangeMax at 999 and rangeEffect at 1500 the start becomes 1500 and the toast
                // reports that the effect limit cut the trim. On a tie rangeMax is used and no
                // toast appears.
                if (rangeMax.getmPosition() < rangeEffect.getmPosition()) {
                    rangeTempFinal = new VeRange(rangeEffect.getmPosition(), veRangeOld.getEndPosition() - rangeEffect.getmPosition() + 1);
                } else {
                    rangeTempFinal = new VeRange(rangeMax.getmPosition(), veRangeOld.getEndPosition() - rangeMax.getmPosition() + 1);
                }
                if (rangeTempFinal.getmPosition() == veRangeOld.getmPosition()) {
                    return;
                }
                rangeTempFinal = clampRangeToSource(true, rangeTempFinal, effectDataModel);
                // The model is changed in place here; only the earlier clone still holds the
                // previous range.
                effectDataModel.setDestRange(rangeTempFinal);
                if (rangeEffect.getmPosition() > rangeMax.getmPosition()) {
                    showSeekErrorToast();
                }
                break;
            case 2:
                // Segment end takes the earlier of the two ends and keeps the old start; the toast
                // shows only when the effect limit ends before rangeMax.
                if (rangeMax.getEndPosition() < rangeEffect.getEndPosition()) {
                    rangeTempFinal = new VeRange(veRangeOld.getmPosition(), rangeMax.getEndPosition() - veRangeOld.getmPosition() + 1);
                } else {
                    rangeTempFinal = new VeRange(veRangeOld.getmPosition(), rangeEffect.getEndPosition() - veRangeOld.getmPosition() + 1);
                }
                if (rangeTempFinal.getEndPosition() == veRangeOld.getEndPosition()) {
                    return;
                }
                rangeTempFinal = clampRangeToSource(false, rangeTempFinal, effectDataModel);
                effectDataModel.setDestRange(rangeTempFinal);
                if (rangeEffect.getEndPosition() < rangeMax.getEndPosition()) {
                    showSeekErrorToast();
                }
                break;
            case 3:
                // The left edge moves to the playhead, but never before rangeEffect's start.
                if (isLeftSide) {
                    if (curPosition < rangeEffect.getmPosition()) {
                        rangeTempFinal = new VeRange(rangeEffect.getmPosition(), veRangeOld.getEndPosition() - rangeEffect.getmPosition() + 1);
                    } else {
                        rangeTempFinal = new VeRange(curPosition, veRangeOld.getEndPosition() - curPosition + 1);
                    }
                    // A range shorter than 100 is widened to 100 while keeping its end: playhead
                    // 2750 and old end 2799 give length 50, so the range becomes 2700 to 2799.
                    if (rangeTempFinal.getmTimeLength() < 100) {
                        rangeTempFinal.setmPosition(rangeTempFinal.getEndPosition() - 100 + 1);
                        rangeTempFinal.setmTimeLength(100);
                    }
                    if (rangeTempFinal.getmPosition() == veRangeOld.getmPosition()) {
                        return;
                    }
                    rangeTempFinal = clampRangeToSource(true, rangeTempFinal, effectDataModel);
                    effectDataModel.setDestRange(rangeTempFinal);
                    if (rangeEffect.getmPosition() > curPosition) {
                        showSeekErrorToast();
                    }
                } else {
                    // The right edge moves to the playhead, but never past rangeEffect's end; the
                    // start stays put.
                    if (curPosition < rangeEffect.getEndPosition()) {
                        rangeTempFinal = new VeRange(veRangeOld.getmPosition(), curPosition - veRangeOld.getmPosition() + 1);
                    } else {
                        rangeTempFinal = new VeRange(veRangeOld.getmPosition(), rangeEffect.getEndPosition() - veRangeOld.getmPosition() + 1);
                    }
                    // Short ranges are widened to 100 while keeping their start: old start 2000
                    // and playhead 2050 give length 51, so the end becomes 2099.
                    if (rangeTempFinal.getmTimeLength() < 100) {
                        rangeTempFinal.setmPosition(rangeTempFinal.getmPosition());
                        rangeTempFinal.setmTimeLength(100);
                    }
                    if (rangeTempFinal.getEndPosition() == veRangeOld.getEndPosition()) {
                        return;
                    }
                    rangeTempFinal = clampRangeToSource(false, rangeTempFinal, effectDataModel);
                    effectDataModel.setDestRange(rangeTempFinal);
                    if (rangeEffect.getEndPosition() < curPosition) {
                        showSeekErrorToast();
                    }
                }
                break;
            default:
                return;
        }
        // Label for the behavior log, chosen by mode; only modes 1 to 3 reach this point because
        // the others returned above.
        String operLabel = "";
        switch (mode) {
            case 1:
                operLabel = "片段开头";
                break;
            case 2:
                operLabel = "片段末尾";
                break;
            case 3:
                operLabel = "指针位置";
                break;
        }
        // The log event depends on which edge was trimmed.
        if (isLeftSide) {
            EffectBehaviorLogger.logLeftTrimApplied(operLabel, effectTypeLabel);
        } else {
            EffectBehaviorLogger.logRightTrimApplied(operLabel, effectTypeLabel);
        }
        // The operation carries the edited model and its pre-trim clone and is handed to the
        // project through setOptions; for group 3 it is also told to clear empty keyframes.
        EffectOperateRange effectOperateRange = new EffectOperateRange(index, effectDataModel, fxEffectDataModelOld);
        boolean isLinear = effectDataModel != null && effectDataModel.groupId == 3;
        effectOperateRange.setClearEmptyKeyFrames(isLinear);
        engineProject.setOptions(effectOperateRange);
        // The timeline board receives the moved edge: the new start for a left trim, the new end
        // for a right trim.
        tlApi.applyProjectState(isLeftSide ? rangeTempFinal.getmPosition() : rangeTempFinal.getEndPosition(), PlayerApi.PlayerCore.PlaySource.TIME_LINE);
        // The cursor button stays disabled after a trim, because updateTrimButtons is called with
        // isUpdateCursor false and refreshes only the edge buttons.
        trimBarView.setCursorBtnEnable(false);
        updateTrimButtons(overlayBean, engineProject, trimBarView, effectDataModel, tlApi, false);
    }

    // Entry point for the trim bar callbacks, which cannot reach the private method.
    public static void applyTrim(EffectTrimHelper helper, int index, EngineProject engineProject,
                                 EffectDataModel effectDataModel,
                                 boolean isLeftSide,
                                 String effectTypeLabel,
                                 TrimBarView trimBarView,
                                 OverlayBean overlayBean,
                                 int mode,
                                 TimelineBoardView tlApi) {
        // Forwards the arguments unchanged; every callback in this package passes
        // EffectTrimHelper.instance as helper.
        helper.applyTrimAction(index, engineProject, effectDataModel, isLeftSide, effectTypeLabel, trimBarView, overlayBean, mode, tlApi);
    }

    /**
     * Enables or disables the edge button for the side in zIndex, and also the cursor button when
     * isUpdateCursor is set; zIndex 3 leaves every button as it is.
     */
    private void updateTrimButtons(OverlayBean overlayBean, EngineProject engineProject, TrimBarView trimBarView, EffectDataModel effectDataModel, TimelineBoardView tlApi, boolean isUpdateCursor) {
        if (overlayBean.zIndex == 3) {
            return;
        }
        VeRange rangeOld = effectDataModel.getDestRange();
        ClipModelV2 headClip = this.findClipForPosition(engineProject, rangeOld.getmPosition());
        int effectHeadPos = engineProject.getTimelineModel().indexOfEffectPath(headClip != null ? headClip.getUniqueId() : null);
        if (overlayBean.zIndex == 1) {
            // The left edge is disabled only when the effect starts one before its head clip's
            // path index and that start is 0.
            if (((effectHeadPos - 1) == rangeOld.getmPosition()) && rangeOld.getmPosition() == 0) {
                trimBarView.setLeftEnable(false);
            } else {
                trimBarView.setLeftEnable(true);
            }
        } else {
            // Any zIndex other than 1 or 3 is treated as the right edge. It is disabled only when
            // the effect ends at the last clip's path index plus true length minus one. The tail
            // clip here comes straight from getClipAtTime, without the theme mapping in
            // findClipForPosition.
            TimelineClips clipsApi = engineProject.getTimelineModel();
            List<ClipModelV2> audioList = clipsApi.getVideoClips();
            TimelineClips timelineApi = engineProject.getTimelineModel();
            int tailClipIndex = audioList.indexOf(timelineApi.getClipAtTime(rangeOld.getEndPosition()));
            int tailInterPos = engineProject.getTimelineModel().indexOfEffectPath(audioList.get(tailClipIndex).getUniqueId()) + audioList.get(tailClipIndex).getClipTrueLength() - 1;
            if (tailInterPos == rangeOld.getEndPosition() && tailClipIndex == audioList.size() - 1) {
                trimBarView.setRightEnable(false);
            } else {
                trimBarView.setRightEnable(true);
            }
        }
        if (isUpdateCursor) {
            updateCursorButton(overlayBean, trimBarView, effectDataModel, tlApi);
        }
    }

    /**
     * Shows the seek-error message as a short toast through the application context, so no
     * Activity reference is needed.
     */
    private void showSeekErrorToast() {
        VivaBaseApplication vivaBaseApplication = VivaBaseApplication.getInstance();
        VivaBaseApplication vivaBaseApplication2 = vivaBaseApplication;
        Context context = vivaBaseApplication2.getApplicationContext();
        Toast.makeText(context, context.getString(R.string.xiaoying_str_template_seek_error_tips), Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps the overlay type to the label sent to the behavior logger; types not listed here, null
     * included, give an empty string.
     */
    private String getTypeLabel(OverlayBean overlayBean) {
        if (overlayBean.overlayType == OverlayBean.OverlayType.Sticker) {
            return "贴纸";
        } else {
            if (overlayBean.overlayType == OverlayBean.OverlayType.Subtitle) {
                return "文字";
            } else {
                if (overlayBean.overlayType == OverlayBean.OverlayType.SpecialSticker) {
                    return "特效";
                } else {
                    if (overlayBean.overlayType == OverlayBean.OverlayType.Mosaic) {
                        return "马赛克";
                    } else {
                        if (overlayBean.overlayType == OverlayBean.OverlayType.Pic_pip || overlayBean.overlayType == OverlayBean.OverlayType.Video_pip) {
                            return "画中画";
                        }
                        return "";
                    }
                }
            }
        }
    }

    // Theme intro and outro positions map to the theme's own clips.
    private ClipModelV2 findClipForPosition(EngineProject engineProject, int position) {
        TimelineClips timelineModel = engineProject.getTimelineModel();
        // The clip type at that time decides the lookup; a null type or any type other than the
        // two theme ones falls back to the clip found at that time.
        ClipModelV2.ClipType clipType = timelineModel.getClipPositionAtTime(position).mClipType;
        if (clipType != null) {
            switch (clipType) {
                case THEME_START:
                    MediaInfo startEffectModel = engineProject.getEffectModel();
                    ClipCursor startThemeApi = startEffectModel.getThemeApi();
                    return startThemeApi.getThemeStartClip();
                case THEME_END:
                    MediaInfo endEffectModel = engineProject.getEffectModel();
                    ClipCursor endThemeApi = endEffectModel.getThemeApi();
                    return endThemeApi.getThemeEndClip();
                default:
                    break;
            }
        }
        return engineProject.getTimelineModel().getClipAtTime(position);
    }

    public void startTrim(int index, EngineProject engineProject, EffectDataModel effectDataModel, OverlayBean overlayBean, TrimBarView trimBarView, TimelineBoardView tlApi, boolean isUpdateCursor, ClipListener.ClipAlignment event) {
        final TrimBarView trimBarView2;
        final TimelineBoardView timelineBoardView;
        // Any null argument ends the call with nothing changed; the inner assignments only copy
        // the views into final locals that the callbacks capture.
        if (engineProject == null || effectDataModel == null || overlayBean == null || trimBarView == null || (trimBarView2 = trimBarView) == null || tlApi == null || (timelineBoardView = tlApi) == null) {
            return;
        }
        // Playhead time decides the side when neither zIndex nor the alignment does.
        int curSdkTime = timelineBoardView.getCurProgress();
        VeRange rangeOld = effectDataModel.getDestRange();
        boolean isLeftSide = false;
        // During a cursor refresh the current zIndex keeps its side, 1 for left and 2 for right,
        // and any other value falls back to the midpoint test. Otherwise a Left or Right alignment
        // wins, and any other alignment uses the midpoint test.
        if (isUpdateCursor) {
            if (overlayBean.zIndex != 1) {
                if (overlayBean.zIndex != 2) {
                    // Start 2000 and length 801 give midpoint 2000 + 400 = 2400 by integer
                    // division; playhead 2399 picks the left edge and 2400 the right.
                    isLeftSide = curSdkTime < (rangeOld.getmTimeLength() / 2) + rangeOld.getmPosition();
                }
            } else {
                isLeftSide = true;
            }
        } else {
            if (event == ClipListener.ClipAlignment.Left) {
                isLeftSide = true;
            } else if (event != ClipListener.ClipAlignment.Right
                    && curSdkTime < (rangeOld.getmTimeLength() / 2) + rangeOld.getmPosition()) {
                isLeftSide = true;
            }
        }
        String typeLabel = this.getTypeLabel(overlayBean);
        // Selection is logged only for a user-driven start, not for a cursor refresh.
        if (!isUpdateCursor) {
            if (isLeftSide) {
                EffectBehaviorLogger.logLeftTrimSelected(typeLabel);
            } else {
                EffectBehaviorLogger.logRightTrimSelected(typeLabel);
            }
        }
        // The chosen edge is stored in zIndex, the popup is redrawn for it, and setMode installs
        // the action pair for that edge: segment start and pointer for the left edge, pointer and
        // segment end for the right.
        if (isLeftSide) {
            overlayBean.zIndex = 1;
            SuperTimeLine superTimeLine = timelineBoardView.getSuperTimeLine();
            superTimeLine.getPopApi().refreshPop(overlayBean);
            boolean leftSide = isLeftSide;
            trimBarView2.setMode(0, new SegmentStartCallback(index, engineProject, effectDataModel, leftSide, typeLabel, trimBarView2, overlayBean, timelineBoardView), new PointerPositionCallback(index, engineProject, effectDataModel, leftSide, typeLabel, trimBarView2, overlayBean, timelineBoardView));
        } else {
            overlayBean.zIndex = 2;
            SuperTimeLine superTimeLine2 = timelineBoardView.getSuperTimeLine();
            superTimeLine2.getPopApi().refreshPop(overlayBean);
            boolean leftSide2 = isLeftSide;
            trimBarView2.setMode(1, new PointerPositionAltCallback(index, engineProject, effectDataModel, leftSide2, typeLabel, trimBarView2, overlayBean, timelineBoardView), new SegmentEndCallback(index, engineProject, effectDataModel, leftSide2, typeLabel, trimBarView2, overlayBean, timelineBoardView));
        }
        // Runs last so the button states read the zIndex just set; true also refreshes the cursor
        // button.
        updateTrimButtons(overlayBean, engineProject, trimBarView, effectDataModel, tlApi, true);
    }

    /** The mosaic board's name for updateCursorButton (the subtitle panel refreshes its trim bar the same way). */
    public void refreshTrim(OverlayBean overlayBean, TrimBarView trimBarView, EffectDataModel effectDataModel, TimelineBoardView tlApi) {
        updateCursorButton(overlayBean, trimBarView, effectDataModel, tlApi);
    }

    public void updateCursorButton(OverlayBean overlayBean, TrimBarView trimBarView, EffectDataModel effectDataModel, TimelineBoardView tlApi) {
        if (overlayBean == null || trimBarView == null || effectDataModel == null || tlApi == null) {
            return;
        }
        if (overlayBean.zIndex == 3) {
            return;
        }
        int curSdkTime = tlApi.getCurProgress();
        boolean enable = false;
        VeRange rangeOld = effectDataModel.getDestRange();
        // For the left edge the cursor button is enabled when the playhead is at or before the
        // effect's end and not on its start. For the right edge the playhead must be at or after
        // the start, off the end and not at the timeline's total max time.
        if (overlayBean.zIndex == 1) {
            if (curSdkTime <= rangeOld.getEndPosition() && curSdkTime != rangeOld.getmPosition()) {
                enable = true;
            }
        } else {
            if (curSdkTime >= rangeOld.getmPosition() && curSdkTime != rangeOld.getEndPosition() && curSdkTime != tlApi.getSuperTimeLine().getTotalMaxTime()) {
                enable = true;
            }
        }
        trimBarView.setCursorBtnEnable(enable);
    }

}
