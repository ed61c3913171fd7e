/*
 * Mirrors engine-side clip edits onto the SuperTimeLine view and then repositions playback.
 * onClipOperated takes a finished ClipOperation and branches on its numeric type to refresh trims,
 * insert split-off pieces, swap re-speeded clips, toast the animation state or update file paths;
 * for some types it then restarts playback at an effect-path index. onClipModified handles
 * ModifyOperation events by kind: a reload rebuilds every timeline item, add and delete insert or
 * focus items, and a sort scrolls the track and reselects the clip under the current progress. The
 * private helpers convert ClipModelV2 to VideoClip through TimelineConverter and push changes
 * through the timeline's clip API, matching items by unique id.
 */
package com.taltalia.myeditor.editorx.board.clip;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.clip.CrossInfo;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.base.ClipOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.clip.TimelineClips;
import com.taltalia.mobile.engine.project.cursor.ClipCursor;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.util.WaveExtractor;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editorx.controller.SuperTimeLineListener;
import com.taltalia.myeditor.editorx.controller.thumbnail.TimelineConverter;
import com.taltalia.myeditor.router.app.IAppService;
import com.taltalia.myeditor.sdk.clipedit.ClipDurationOp;
import com.taltalia.myeditor.sdk.clipedit.ClipEndLogoOperate;
import com.taltalia.myeditor.sdk.clipedit.ClipInsert;
import com.taltalia.myeditor.sdk.clipedit.ClipInsertOperate;
import com.taltalia.myeditor.sdk.clipedit.ClipSpeedOp;
import com.taltalia.myeditor.sdk.clipedit.ClipSplitAction;
import com.taltalia.myeditor.sdk.clipedit.ClipTagOp;
import com.taltalia.myeditor.sdk.clipedit.MoveClip;
import com.taltalia.myeditor.sdk.clipedit.SplitClipOp;
import com.taltalia.myeditor.sdk.clipedit.ToggleAnimation;
import com.taltalia.myeditor.sdk.f.clip.TrimmedClipListMatch;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import xiaoying.engine.base.QUtils;

public class ClipTimelineUpdater {

  /**
   * Pushes the model's trim start and trim length to the matching timeline item; a clip with no
   * item on the timeline is skipped silently.
   */
  private static void refreshClipTrim(ClipModelV2 clipModel, SuperTimeLine mSuperTimeLine) {
    VideoClip item = mSuperTimeLine.getClipApi().findClipById(clipModel.getUniqueId());
    if (item != null) {
      long durationMS = (long) clipModel.getClipTrimLength();
      long limitL = (long) clipModel.getClipTrimStart();
      mSuperTimeLine.getClipApi().onItemMoved(item, limitL, durationMS);
    }
  }

  /**
   * When the duration op covers all clips, every clip in its own list is refreshed; otherwise only
   * the one at getIndex is. The per-clip steps are the same as in refreshClipTrim.
   */
  private static void refreshClipTrimSelection(ClipDurationOp clipDurationOp,
      SuperTimeLine mSuperTimeLine) {
    List<ClipModelV2> clipModels = clipDurationOp.getClipModelList();
    boolean flag = clipDurationOp.isAllClips();
    if (flag) {
      // refresh trim for all selection
      for (ClipModelV2 clipModel : clipModels) {
        VideoClip item = mSuperTimeLine.getClipApi().findClipById(clipModel.getUniqueId());
        if (item != null) {
          long durationMS = (long) clipModel.getClipTrimLength();
          long limitL = (long) clipModel.getClipTrimStart();
          mSuperTimeLine.getClipApi().onItemMoved(item, limitL, durationMS);
        }
      }
    } else {
      // refresh trim for one selected clip
      ClipModelV2 clipModel = clipModels.get(clipDurationOp.getIndex());
      VideoClip item = mSuperTimeLine.getClipApi().findClipById(clipModel.getUniqueId());
      if (item != null) {
        long durationMS = (long) clipModel.getClipTrimLength();
        long limitL = (long) clipModel.getClipTrimStart();
        mSuperTimeLine.getClipApi().onItemMoved(item, limitL, durationMS);
      }
    }

  }

  /**
   * Each key of crossInfos is a clip unique id, and the engine's left and right durations become
   * that item's in and out cut lengths. A null or empty map, or a null view or timeline, returns
   * without changes; timeline is only null-checked and never read.
   */
  public static void updateTransitions(SuperTimeLine mSuperTimeLine, TimelineClips timeline,
      HashMap<String, CrossInfo> crossInfos) {
    if (crossInfos == null || crossInfos.size() == 0) {
      return;
    }
    if (mSuperTimeLine == null || timeline == null) {
      return;
    }

    Set<String> uniqueIds = crossInfos.keySet();
    for (String uniqueId : uniqueIds) {
      VideoClip item = mSuperTimeLine.getClipApi().findClipById(uniqueId);
      CrossInfo crossInfo = crossInfos.get(uniqueId);
      if (item != null && crossInfo != null) {
        long inCutDuration = crossInfo.engineLeftDuration;
        long outCutDuration = crossInfo.engineRightDuration;
        // A transition counts as present only when the path is non-empty and differs from the one
        // fixed asset path compared here.
        boolean hasTransition =
            !TextUtils.isEmpty(crossInfo.crossPath) && !crossInfo.crossPath.equals(
                "assets_android://videoeditor/transition/0300000000000000.xyt");
        mSuperTimeLine.getClipApi().onItemResized(item, inCutDuration, outCutDuration,
            hasTransition);
      }
    }
  }

  /**
   * Inserts the clips at consecutive positions starting at index, with the last-item flag true
   * only for the final clip; for example, three clips at index 4 go to 4, 5 and 6, and the flag is
   * set only on 6.
   */
  private static void addClipsToTimeline(List<ClipModelV2> clips, int index,
      SuperTimeLine mSuperTimeLine) {
    int mClipCount = clips == null ? 0 : clips.size();
    int offset = 0;
    for (ClipModelV2 clip : clips) {
      VideoClip clipItem = TimelineConverter.toClipItem(clip);
      mSuperTimeLine.getClipApi().onItemInserted(index + offset, clipItem,
          mClipCount - 1 == offset);

      // The app service is looked up through ARouter on every iteration; waves are extracted only
      // for video items, and only when the service exists and does not forbid waves.
      IAppService appService =
          ARouter.getInstance().navigation(IAppService.class);

      if (clipItem.mediaType == VideoClip.MediaType2.Video && appService != null
          && (!appService.isForbiddenWave())) {
        WaveExtractor.extractWave(clip.getSrcStart(), (int) clipItem.startTime, clipItem.filePath,
            new SuperTimeLineListener(mSuperTimeLine, clipItem));
      }
      offset++;
    }
  }

  /**
   * Returns false while the operation is still applying, for unhandled types and for types 34 and
   * 52. The branches that return true early (7, 9 and 17) skip the playback restart at the bottom.
   */
  public static boolean onClipOperated(EngineProject projectAPI,
      ClipOperation clipOperate, SuperTimeLine mSuperTimeLine) {
    List<ClipModelV2> clipList = projectAPI.getTimelineModel().getVideoClips();
    LogUtilsV2.d(
        "ClipObserver clipList.size = " + clipList.size() + ",clipOperate operateType = "
            + clipOperate.getOperateType());

    // 操作未完成直接return
    if (clipOperate.isApplying()) {
      return false;
    }

    int operatorType = clipOperate.getOperateType();

    // Assigned only by the branches that fall through to startPlayback at the end: types 12, 11
    // and 13.
    int start_index;

    // The trim refresh and locate use the op's own clip list at getIndex, while the playback value
    // is looked up from the project's current video clips at that same index, so both lists are
    // expected to share indexes.
    if (operatorType == 12) {
      // refresh trim info for this clip.
      ClipDurationOp spdOp = (ClipDurationOp) clipOperate;
      refreshClipTrimSelection(spdOp, mSuperTimeLine);
      ClipModelV2 curClipModel = spdOp.getClipModelList().get(spdOp.getIndex());
      VideoClip curClip = mSuperTimeLine.getClipApi().findClipById(curClipModel.getUniqueId());
      if (curClip != null) {
        mSuperTimeLine.getOtherApi().locateClip(curClip);
      }

      ClipModelV2 refClipModel = clipList.get(spdOp.getIndex());
      start_index = projectAPI.getTimelineModel()
          .indexOfEffectPath(refClipModel.getUniqueId());
    } else if (operatorType == 11) {
      // After a split, the first piece stays at index and the second sits at index + 1 in the
      // refreshed list. The existing item is updated in place for the first piece, and a new item
      // is inserted for the second.
      SplitClipOp action = (SplitClipOp) clipOperate;
      int index = action.getClipIndex();
      ClipModelV2 firstClip = clipList.get(index);
      VideoClip firstClipItem =
          mSuperTimeLine.getClipApi().findClipById(firstClip.getUniqueId());
      if (firstClipItem != null) {
        firstClipItem.sourceStart = firstClip.getClipTrimStart();
        firstClipItem.length = firstClip.getClipTrimLength();
        // startTime is derived by converting the clip's source length with its time scale through
        // QUtils, not from the trim values.
        firstClipItem.startTime =
            QUtils.convertPosition(firstClip.getSrcLength(), firstClip.getTimeScale(), false);
        mSuperTimeLine.getClipApi().onItemUpdated(firstClipItem);
      }
      Log.i("xsj",
          "split 第一段 src ==> [" + firstClip.getSrcStart() + ", " + firstClip.getSrcLength() + "]");
      Log.i("xsj",
          "split 第一段 trim ==> [" + firstClip.getClipTrimStart() + ", " + firstClip
              .getClipTrimLength() + "]");

      List<ClipModelV2> splitClips = new ArrayList<>();
      ClipModelV2 secondClip = clipList.get(index + 1);
      splitClips.add(secondClip);
      addClipsToTimeline(splitClips, index + 1, mSuperTimeLine);

      Log.i("xsj", "split 第二段 src ==> [" + secondClip.getSrcStart() + ", " + secondClip.getSrcLength()
          + "]");
      Log.i("xsj",
          "split 第二段 trim ==> [" + secondClip.getClipTrimStart() + ", " + secondClip
              .getClipTrimLength() + "]");

      // Playback restarts at the second piece.
      start_index = projectAPI.getTimelineModel().indexOfEffectPath(
          secondClip.getUniqueId());

    } else if (operatorType == 13) {
      // Multi-way split: getClipCount pieces start at splitIndex. The first piece's trim is
      // refreshed and the view locates it, and the rest are inserted after it; for example,
      // splitIndex 2 and count 3 take subList(3, 5), which holds clips 3 and 4, and insert them
      // from position 3.
      ClipSplitAction action = (ClipSplitAction) clipOperate;
      int splitIndex = action.getSplitIndex();
      int overlapCount = action.getClipCount();
      ClipModelV2 splitClipModel = clipList.get(splitIndex);
      refreshClipTrim(splitClipModel, mSuperTimeLine);
      VideoClip curClip =
          mSuperTimeLine.getClipApi().findClipById(splitClipModel.getUniqueId());
      if (curClip != null) {
        mSuperTimeLine.getOtherApi().locateClip(curClip);
      }
      if (overlapCount > 1) {
        // This value only positions the inserted items; it is reassigned below, so playback
        // restarts at the first piece.
        start_index = splitIndex + 1;
        List<ClipModelV2> splitClips =
            clipList.subList(splitIndex + 1, overlapCount + splitIndex);
        addClipsToTimeline(splitClips, start_index, mSuperTimeLine);
      }
      start_index = projectAPI.getTimelineModel().indexOfEffectPath(
          clipList.get(splitIndex).getUniqueId());
    } else if (operatorType == 7) {
      // A speed change rebuilds the VideoClip from the model and swaps it in, either for every
      // clip or only for the one at getIndex. The changed clip is then located, and true is
      // returned without restarting playback.
      ClipSpeedOp spdAction = (ClipSpeedOp) clipOperate;
      ClipModelV2 clip = clipList.get(spdAction.getIndex());
      boolean isAll = spdAction.isAllClips();
      if (isAll) {
        for (ClipModelV2 item : clipList) {
          replaceClipInTimeline(item, mSuperTimeLine);
        }
      } else {
        replaceClipInTimeline(clip, mSuperTimeLine);
      }

      VideoClip curClip = mSuperTimeLine.getClipApi().findClipById(clip.getUniqueId());
      if (curClip != null) {
        mSuperTimeLine.getOtherApi().locateClip(curClip);
      }
      return true;
    } else if (operatorType == 9) {
      // 开关动画
      boolean on = ((ToggleAnimation) clipOperate).getAnimEnable();
      // Only a toast reflects the animation state; the timeline itself is not touched.
      if (on) {
        ToastUtils.shortShow(VivaBaseApplication.getInstance(),
            R.string.xiaoying_str_ve_msg_basic_animation_on_tip);
      } else {
        ToastUtils.shortShow(VivaBaseApplication.getInstance(),
            R.string.xiaoying_str_ve_msg_basic_animation_off_tip);
      }
      return true;
    } else if (operatorType == 17) {
      // Refreshes one item's file path, its frozen flag (taken from isReversed), its trim and its
      // mute state.
      ClipModelV2 curClip = clipList.get(((ClipTagOp) clipOperate).getIndex());
      VideoClip item = mSuperTimeLine.getClipApi().findClipById(curClip.getUniqueId());
      if (item != null) {
        item.filePath = curClip.getClipFilePath();
        item.isFrozen = curClip.isReversed();
        long durationMS = (long) curClip.getClipTrimLength();
        long limitL = (long) curClip.getClipTrimStart();
        mSuperTimeLine.getClipApi().onItemMoved(item, limitL, durationMS);
        mSuperTimeLine.getClipApi().onItemMuted(item);
      }
      return true;
    } else if (operatorType == 34
        || operatorType == 52) {
      // Types 34 and 52 refresh every clip: reversed clips point at mClipSourceFilePath and the
      // others at getClipFilePath, then trim and mute are pushed to the item.
      for (ClipModelV2 clip : clipList) {
        VideoClip item = mSuperTimeLine.getClipApi().findClipById(clip.getUniqueId());
        if (item != null) {
          boolean isReversed = clip.isReversed();
          if (isReversed) {
            item.filePath = clip.mClipSourceFilePath;
          } else {
            item.filePath = clip.getClipFilePath();
          }
          long durationMS = (long) clip.getClipTrimLength();
          long limitL = (long) clip.getClipTrimStart();
          mSuperTimeLine.getClipApi().onItemMoved(item, limitL, durationMS);
          mSuperTimeLine.getClipApi().onItemMuted(item);
        }
      }
      return false;
    } else {
      return false;
    }

    // Reached only by types 12, 11 and 13, using the start_index each of them set.
    projectAPI.getStatus().getCore().startPlayback(start_index,
        PlayerApi.PlayerCore.PlaySource.CLIP_BOARD, projectAPI);
    return true;
  }

  /**
   * Returns true only from the reload branch. Add, delete and sort do their updates but still
   * return false, as do null inputs and unsuccessful operations.
   */
  public static boolean onClipModified(EngineProject projectAPI,
      ModifyOperation modifyOperation, ModifyOperation.ModifyEventWithClips event,
      SuperTimeLine mSuperTimeLine) {
    List<ClipModelV2> clipList;
    if (projectAPI == null || event == null || mSuperTimeLine == null
        || modifyOperation == null) {
      return false;
    }

    // A failed operation leaves the timeline untouched.
    if (modifyOperation.success() == false) {
      return false;
    }

    // A reload rebuilds the whole clip track from the project. Zoom is enabled only for
    // TrimmedClipListMatch, and end-film clips go through addEndClip instead of regular insertion.
    if (event.type == ModifyOperation.ModifyType.MODIFY_TYPE_NEED_RELOAD) {
      if (modifyOperation instanceof TrimmedClipListMatch) {
        mSuperTimeLine.getClipApi().setZoomEnabled(true);
      } else {
        mSuperTimeLine.getClipApi().setZoomEnabled(false);
      }
      clipList = projectAPI.getTimelineModel().getVideoClips();
      // clearClips runs before the null check, so a null clip list leaves the track empty.
      mSuperTimeLine.getClipApi().clearClips();
      if (clipList != null) {
        int clipCount = clipList.size();
        int i = 0;
        for (ClipModelV2 clip : clipList) {
          if (clip.isEndClipFilm()) {
            //  添加片尾
            addEndClip(clip, mSuperTimeLine);
          } else {
            VideoClip videoClip = TimelineConverter.toClipItem(clip);
            // i counts every clip, end clips included, so the last-item flag is set only when the
            // final clip in the list is a normal one.
            mSuperTimeLine.getClipApi().onItemInserted(i, videoClip, (clipCount - 1 == i));
            if (videoClip.mediaType == VideoClip.MediaType2.Video) {
              // Waves are delivered with deliverWeights here instead of being extracted, and
              // without the IAppService check used in addClipsToTimeline.
              WaveExtractor.deliverWeights((int) videoClip.startTime,
                  new SuperTimeLineListener(mSuperTimeLine, videoClip));
            }
          }
          i++;
        }
      }
      // The clip cursor's start clip goes to onItemSplit and its end clip goes to onItemCut, the
      // same call addEndClip uses.
      ClipCursor cursor = projectAPI.getEffectModel().getClipCursor();
      mSuperTimeLine.getClipApi()
          .onItemSplit(TimelineConverter.toClipItem(cursor.getStartClip()));

      ClipModelV2 cur = cursor.getEndClip();
      List<VideoClip> selectedItems = mSuperTimeLine.getClipApi().getSelectedClips();
      // With nothing selected, the method returns before the end-clip update and the playback
      // restart.
      if (selectedItems.isEmpty()) {
        return true;
      }
      VideoClip oldfocus = selectedItems.get(selectedItems.size() - 1);
      VideoClip curClip = TimelineConverter.toClipItem(cur);
      // When the end clip converts to null, onItemCut(null) is called only if the last selected
      // item was of kind THEME_END.
      if (curClip != null) {
        mSuperTimeLine.getClipApi().onItemCut(curClip);
      } else {
        if (oldfocus.kind == VideoClip.ClipKind.THEME_END) {
          mSuperTimeLine.getClipApi().onItemCut(null);
        }
      }

      // Playback restarts at the player's current position after the rebuild.
      int progress = projectAPI.getStatus().getCore().getCurrentPosition();
      projectAPI.getStatus().getCore().startPlayback(progress,
          PlayerApi.PlayerCore.PlaySource.CLIP_BOARD, projectAPI);
      return true;
    } else if (event.type == ModifyOperation.ModifyType.MODIFY_TYPE_ADD) {
      if (event.clips == null || event.clips.isEmpty()) {
        return false;
      }
      if (event.clips.get(0).isEndClipFilm()) {
        addEndClip(event.clips.get(0), mSuperTimeLine);
      } else {
        // 添加片段
        addClipsToTimeline(event.clips, event.index, mSuperTimeLine);
        if (modifyOperation instanceof ClipInsertOperate
            && ((ClipInsertOperate) modifyOperation).isRebuild()) {
          ToastUtils.shortShow(VivaBaseApplication.getInstance(),
              R.string.xiaoying_str_ve_msg_basic_clip_copy_suc_tip);
        }
      }

      // Seeking is skipped only for a ClipEndLogoOperate that reports isSkipRebuild.
      boolean seekTo = true;
      if (modifyOperation instanceof ClipEndLogoOperate) {
        seekTo =
            !((ClipEndLogoOperate) modifyOperation).isSkipRebuild();
      }

      if (seekTo) {
        // 添加片段的操作结束之后需要执行一次seek
        int progress = projectAPI.getTimelineModel()
            .indexOfEffectPath(event.clips.get(0).getUniqueId());
        projectAPI.getStatus().getCore().startPlayback(progress,
            PlayerApi.PlayerCore.PlaySource.CLIP_BOARD, projectAPI);
      }
    } else if (event.type == ModifyOperation.ModifyType.MODIFY_TYPE_DEL) {
      LogUtilsV2.d("updateClipTimeline : clip delete");
      if (event.clips == null || event.clips.isEmpty()) {
        return false;
      }
      String clipModel_uid = null;
      // An end-film clip clears the end item with onItemCut(null); any other clip gets
      // onItemFocused on its timeline item when one is found.
      for (ClipModelV2 clip : event.clips) {
        if (TextUtils.isEmpty(clipModel_uid)) {
          clipModel_uid = clip.getUniqueId();
        }

        if (clip.isEndClipFilm()) {
          // 删除片尾
          mSuperTimeLine.getClipApi().onItemCut(null);
        } else {
          VideoClip item =
              mSuperTimeLine.getClipApi().findClipById(clip.getUniqueId());
          if (item != null) {
            mSuperTimeLine.getClipApi().onItemFocused(item);
          }
        }
      }

      // For a ClipInsert, the seek target is the clip now at the insert index. An index past the
      // end makes playback start at the effect model's total duration instead; for example, with 5
      // clips left and index 5, shouldForwardSeekTo becomes true and playback starts at
      // getDuration().
      if (modifyOperation instanceof ClipInsert) {
        ClipInsert insert = (ClipInsert) modifyOperation;
        int index = insert.getIndex();
        //索引不能小于0
        if (index < 0) {
          return false;
        }
        clipList = projectAPI.getTimelineModel().getVideoClips();
        //索引不能超过总数
        boolean shouldForwardSeekTo = false;

        if (index >= clipList.size()) {
          index = clipList.size() - 1;
          shouldForwardSeekTo = true;
        }

        int synchroVELocation = projectAPI.getEffectModel().getDuration();

        if (!shouldForwardSeekTo) {
          ClipModelV2 clipModelV2 = clipList.get(index);
          synchroVELocation = projectAPI.getTimelineModel()
              .indexOfEffectPath(clipModelV2.getUniqueId());
        }

        projectAPI.getStatus().getCore().startPlayback(synchroVELocation,
            PlayerApi.PlayerCore.PlaySource.CLIP_BOARD, projectAPI);
      } else {
        projectAPI.getStatus().getCore().startPlayback(0,
            PlayerApi.PlayerCore.PlaySource.CLIP_BOARD, projectAPI);
      }
    } else if (event.type == ModifyOperation.ModifyType.MODIFY_TYPE_UPDATE) {
      // nothing to refresh for updates
    } else if (event.type == ModifyOperation.ModifyType.MODIFY_TYPE_SORT) {
      // 位置交换
      if (modifyOperation instanceof MoveClip) {
        MoveClip moveClipOp = (MoveClip) modifyOperation;
        // The track scroll runs only when the move swapped clips and is not marked applied;
        // event.index is passed as the first argument to onTrackScrolled.
        boolean effective = moveClipOp.isSwapped() && !moveClipOp.isApplied();

        if (effective) {
          int type = event.index;
          mSuperTimeLine.getClipApi().onTrackScrolled(type, event.seekTo, true);
        }
        // After a move, the clip under the timeline's current progress is selected and played with
        // the CLIP_CLICK source; nothing happens if that position is not a normal clip.
        ClipPositionHelper.ClipLocation loc = ClipPositionHelper.findClipAtPosition(
            projectAPI, mSuperTimeLine.getCurProgress());
        if (loc != null) {
          mSuperTimeLine.selectItem(
              mSuperTimeLine.getClipApi().findClipById(loc.clip.getUniqueId()), false);

          projectAPI.getStatus().getCore().startPlayback(mSuperTimeLine.getCurProgress(),
              PlayerApi.PlayerCore.PlaySource.CLIP_CLICK, projectAPI);
        }
      }
    }
    return false;
  }

  /**
   * Swaps in a freshly converted item only when both the existing item and the conversion result
   * are non-null.
   */
  private static void replaceClipInTimeline(ClipModelV2 clip,
      SuperTimeLine mSuperTimeLine) {
    VideoClip old = mSuperTimeLine.getClipApi().findClipById(clip.getUniqueId());
    VideoClip clipItem = TimelineConverter.toClipItem(clip);
    if (old != null && clipItem != null) {
      mSuperTimeLine.getClipApi().onItemSwapped(old, clipItem);
    }
  }

  /**
   * End clips are placed with onItemCut rather than onItemInserted, so no index is involved.
   */
  private static void addEndClip(ClipModelV2 clip, SuperTimeLine mSuperTimeLine) {
    VideoClip clipItem = TimelineConverter.toClipItem(clip);
    mSuperTimeLine.getClipApi().onItemCut(clipItem);
  }

}
