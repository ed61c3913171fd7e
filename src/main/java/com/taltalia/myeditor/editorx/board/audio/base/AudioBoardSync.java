/*
 * Keeps the timeline view, the engine project's clip and effect models, and the audio board's
 * selection in step. Every method is static and returns without effect when a required argument is
 * null. Selection helpers read an engine model, find the matching timeline bean by unique id, and
 * hand that bean to the board or the timeline. Refresh helpers walk the engine clip list or the
 * timeline's music beans and push mute, volume and trim values back into the timeline. No state is
 * kept between calls.
 */
package com.taltalia.myeditor.editorx.board.audio.base;

import android.text.TextUtils;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.util.FileTypeUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.supertimeline.bean.MusicBean;
import com.taltalia.myeditor.supertimeline.bean.TimelineItem;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;

import java.util.List;

/**
 * Coordinates between the timeline, engine clip selection and the audio panels.
 */
public class AudioBoardSync {

    /**
     * Selects the timeline bean for the project's theme music on the board; it stops silently if
     * there is no theme effect or the timeline has no matching MusicBean.
     */
    public static void selectThemeMusic(EngineProject project, TimelineBoardView timelineBoardView, AudioBoard boardImp) {
        if (project == null || timelineBoardView == null || boardImp == null) {
            return;
        }

        EffectDataModel themeEffectDataModel = AudioEditor.getThemeMusicEffect(project);
        if (themeEffectDataModel == null) {
            return;
        }

        MusicBean musicBean = timelineBoardView.getClipPresenter().findMusicBean(themeEffectDataModel.getUniqueId());
        if (musicBean == null) {
            return;
        }
        boardImp.setSelectedClip(musicBean, true, false);
    }

    /**
     * Mirrors the player's current clip into the timeline selection. The engine clip is read at
     * currentClipIndex - 1, so an index of 1 reads the clip at position 0. An existing selection
     * that is not a VideoClip is left untouched. A non-GIF video clip with a unique id gets its
     * VideoClip selected, and the tool panel is shown again if it was open. Anything else clears
     * the selection and hides the tool panel.
     */
    public static void updateTimelineSelectClip(EngineProject project, TimelineBoardView timelineBoardView, AudioBoard boardImp, AudioPanel audioPanel, int currentClipIndex) {
        if (project == null || timelineBoardView == null || boardImp == null || audioPanel == null || currentClipIndex < 0) {
            return;
        }

        final ClipModelV2 clipModelV2 = project.getTimelineModel().getClipByIndex(currentClipIndex - 1);
        if (clipModelV2 == null) {
            return;
        }

        boolean isGif = FileTypeUtils.IsGifFileType(clipModelV2.getClipFilePath());
        if (!TextUtils.isEmpty(clipModelV2.getUniqueId()) && clipModelV2.isVideo() && !isGif) {
            if (boardImp.selectedBean != null) {
                if (!(boardImp.selectedBean instanceof VideoClip)) {
                    return;
                }
            }

            VideoClip clipBean = timelineBoardView.getTrackView().findClipBean(clipModelV2.getUniqueId());
            if (clipBean == null) {
                return;
            }
            LogUtilsV2.d("updateTLSelectClip : null == clipBean ? " + (null == clipBean ? "null" : clipBean.hashCode()) + " , progress = " + currentClipIndex);
            timelineBoardView.selectClip(clipBean, false);

            // The board's selectedBean is set here, so on the next call the instanceof check above
            // sees this clip.
            boardImp.selectedBean = clipBean;
            if (audioPanel.isToolShowing()) {
                audioPanel.showTool(11);
            }
        } else {
            timelineBoardView.selectClip(null, false);
            audioPanel.hideTool();
            boardImp.selectedBean = null;
        }
    }

    /**
     * Moves the playhead into the given clip when the current position lies outside it. Example: a
     * clip starts at 1000 with trim length 2000. A position of 3500 seeks to 2999, the end minus
     * one, and a position of 500 seeks to 1000. A position of exactly 3000 counts as inside, so no
     * seek happens. A negative position or start time aborts.
     */
    public static void keepPlayheadInClip(EngineProject project, TimelineBoardView timelineBoardView, VideoClip clipBean) {
        if (project == null || timelineBoardView == null || clipBean == null || TextUtils.isEmpty(clipBean.engineId)) {
            return;
        }

        ClipModelV2 clip = project.getTimelineModel().getClipByUniqueId(clipBean.engineId);
        if (clip == null) {
            return;
        }

        int currentTime = project.getStatus().getCore().getCurrentPosition();
        if (currentTime < 0) {
            return;
        }

        int clipStartTime = project.getTimelineModel().getClipStartPosition(clip.getUniqueId());
        if (clipStartTime < 0) {
            return;
        }

        boolean exceedsBounds = currentTime < clipStartTime || currentTime > clipStartTime + clip.getClipTrimLength();
        if (exceedsBounds) {
            timelineBoardView.applyProjectState(currentTime >= clipStartTime ? clipStartTime + clip.getClipTrimLength() - 1 : clipStartTime, PlayerApi.PlayerCore.PlaySource.CLIP_CLICK);
        }
    }

    /**
     * Applies select as the mute flag of a VideoClip bean; any other item, including a null from a
     * failed lookup, is ignored.
     */
    public static void selectTimelineBean(TimelineBoardView timelineBoardView, TimelineItem timelineItem, boolean select) {
        if (timelineBoardView == null || timelineItem == null || !(timelineItem instanceof VideoClip)) {
            return;
        }
        timelineBoardView.getClipPresenter().setClipMute((VideoClip) timelineItem, select);
    }

    /**
     * Sets the timeline's mute-all indicator from AudioEditor's check over the project's clips.
     */
    public static void updateMuteAll(EngineProject project, TimelineBoardView timelineBoardView) {
        if (project == null || timelineBoardView == null) {
            return;
        }

        boolean allMute = AudioEditor.isAllClipsMute(project);
        timelineBoardView.getClipPresenter().setMuteAll(allMute);
    }

    /**
     * Same as selectThemeMusic, but targets the first music effect instead of the theme
     * music.
     */
    public static void selectOtherEffectOnTimeline(EngineProject project, TimelineBoardView timelineBoardView, AudioBoard boardImp) {
        if (project == null || timelineBoardView == null || boardImp == null) {
            return;
        }

        EffectDataModel themeEffectDataModel = AudioEditor.getFirstMusicEffect(project);
        if (themeEffectDataModel == null) {
            return;
        }

        MusicBean musicBean = timelineBoardView.getClipPresenter().findMusicBean(themeEffectDataModel.getUniqueId());
        if (musicBean == null) {
            return;
        }
        boardImp.setSelectedClip(musicBean, true, false);
    }

    /**
     * Pushes each engine clip's mute flag to its timeline bean. Null clips are skipped, and a bean
     * missing from the track reaches selectTimelineBean as null and is dropped there.
     */
    public static void refreshClipMuteStates(EngineProject project, TimelineBoardView timelineBoardView) {
        if (project == null || timelineBoardView == null) {
            return;
        }

        List<ClipModelV2> clipModelV2List = project.getTimelineModel().getClipList();
        if (clipModelV2List != null && clipModelV2List.size() != 0) {
            int count = clipModelV2List.size();
            for (int index = 0; index < count; index++) {
                ClipModelV2 clipModel = clipModelV2List.get(index);
                if (clipModel != null) {
                    VideoClip clipBean = timelineBoardView.getTrackView().findClipBean(clipModel.getUniqueId());
                    selectTimelineBean(timelineBoardView, clipBean, clipModel.isMute());
                }
            }
        }
    }

    /**
     * Sets the mute-all indicator, then copies the mute flag and volume of each video clip to its
     * timeline bean. Unlike refreshClipMuteStates, a null clip or a video clip with no timeline
     * bean ends the whole pass, so the clips after it keep their old state.
     */
    public static void applyClipAudioStates(EngineProject project, TimelineBoardView timelineBoardView) {
        if (project == null || timelineBoardView == null) {
            return;
        }

        boolean allClipMute = isAllClipsMuted(project);
        timelineBoardView.getClipPresenter().setMuteAll(allClipMute);
        List<ClipModelV2> clipModelV2List = project.getTimelineModel().getClipList();
        if (clipModelV2List != null && clipModelV2List.size() != 0) {
            int count = clipModelV2List.size();
            for (int index = 0; index < count; index++) {
                ClipModelV2 clipModel = clipModelV2List.get(index);
                if (clipModel == null) {
                    return;
                }

                if (clipModel.isVideo()) {
                    VideoClip videoClip = timelineBoardView.getTrackView().findClipBean(clipModel.getUniqueId());
                    if (videoClip == null) {
                        return;
                    }
                    timelineBoardView.getClipPresenter().setClipMute(videoClip, clipModel.isMute());
                    timelineBoardView.getClipPresenter().setClipVolume(videoClip, clipModel.getAudioVolume());
                }
            }
        }
    }

    /**
     * Refreshes the selected video clip's trim first, then every music bean.
     */
    public static void refreshSelection(EngineProject project, TimelineBoardView timelineBoardView) {
        if (project == null || timelineBoardView == null) {
            return;
        }

        refreshSelectedClipTrim(project, timelineBoardView);
        refreshAllTrims(project, timelineBoardView);
    }

    /**
     * Only a selected VideoClip is refreshed: its engine trim start, timeline start time and file
     * path are passed to updateClip.
     */
    public static void refreshSelectedClipTrim(EngineProject project, TimelineBoardView timelineBoardView) {
        if (project == null || timelineBoardView == null) {
            return;
        }

        TimelineItem selectBean = timelineBoardView.getSelectBean();
        if (selectBean instanceof VideoClip) {
            VideoClip clipBean = (VideoClip) selectBean;
            ClipModelV2 clip = project.getTimelineModel().getClipByUniqueId(clipBean.engineId);
            if (clip == null) {
                return;
            }
            timelineBoardView.updateClip(clip.getClipTrimStart(), (int) clipBean.startTime, clipBean.filePath, clipBean);
        }
    }

    /**
     * Sends each music bean's own fadeDuration, start time and file path back to updateClip; null
     * beans are skipped.
     */
    public static void refreshAllTrims(EngineProject project, TimelineBoardView timelineBoardView) {
        if (project == null || timelineBoardView == null) {
            return;
        }

        List<MusicBean> musicBeanList = timelineBoardView.getClipPresenter().getMusicBeans();
        if (musicBeanList != null && musicBeanList.size() != 0) {
            for (MusicBean bean : musicBeanList) {
                if (bean == null) {
                    continue;
                }
                timelineBoardView.updateClip((int) bean.fadeDuration, (int) bean.startTime, bean.filePath, bean);
            }
        }
    }

    /**
     * Checks if every clip is muted.
     *
     * @param project engine project
     * @return true when all clips are muted
     */
    public static boolean isAllClipsMuted(EngineProject project) {
        if (project == null) {
            return false;
        }

        List<ClipModelV2> clipModelV2List = project.getTimelineModel().getClipList();
        // Starts at true, so a null or empty clip list reports all muted, while a null entry
        // returns false at once. Example: mute flags true, false, true give true & false & true =
        // false.
        boolean isMute = true;
        if (clipModelV2List != null && clipModelV2List.size() != 0) {
            int count = clipModelV2List.size();
            for (int index = 0; index < count; index++) {
                ClipModelV2 clipModel = clipModelV2List.get(index);
                if (clipModel == null) {
                    return false;
                }
                isMute &= clipModel.isMute();
            }
        }

        return isMute;
    }
}
