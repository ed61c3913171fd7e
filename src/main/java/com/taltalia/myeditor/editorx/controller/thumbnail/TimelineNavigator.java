/*
 * Finds the clip cut time just before or just after the timeline cursor, for stepping between clip
 * boundaries. Both methods read the cursor from the SuperTimeLine and locate the clip under it
 * through the project's timeline model. They handle theme start and end clips separately from the
 * regular clip list. A cut that lies exactly at the cursor is skipped, so repeated calls keep
 * moving.
 */
package com.taltalia.myeditor.editorx.controller.thumbnail;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.clip.ClipPosition;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLine;

import java.util.List;

public class TimelineNavigator {
    /**
     * Returns the current clip's cut when it lies strictly before the cursor, and the previous
     * clip's cut otherwise. For example, with the cursor at 5000 and the clip's cut at 3000 it
     * returns 3000, while a cursor at exactly 3000 jumps to the previous clip's cut.
     */
    public static long getPreviousCutTime(SuperTimeLine superTimeLine, EngineProject mEngineProject) {

        int curPos = superTimeLine.getCurProgress();
        ClipPosition clipPositon = mEngineProject.getTimelineModel().getClipPosition(curPos);
        List<ClipModelV2> list = mEngineProject.getTimelineModel().getClipList();
        // In the theme intro the result is always 0. In the theme outro, the end clip's cut is
        // used if it lies before the cursor; otherwise the last list clip's cut is returned.
        if (clipPositon.mClipType == ClipModelV2.ClipType.THEME_START) {
            return 0;
        } else if (clipPositon.mClipType == ClipModelV2.ClipType.THEME_END) {
            ClipModelV2 endClip = mEngineProject.getEffectModel().getThemeClips().getEndClip();
            int endCutTime = mEngineProject.getTimelineModel().getCutTimeById(endClip.getUniqueId());
            if (endCutTime < curPos) {
                return endCutTime;
            }
            return mEngineProject.getTimelineModel().getCutTimeById(list.get(list.size() - 1).getUniqueId());
        }

        // The first clip has no previous clip, so time 0 is returned unless the cursor is past its cut.
        if (clipPositon.index == 0) {
            if (list != null && !list.isEmpty()) {
                int firstCutTime = mEngineProject.getTimelineModel().getCutTimeById(list.get(0).getUniqueId());
                if (firstCutTime < curPos) {
                    return firstCutTime;
                }
            }
            return 0;
        } else {
            int curCutTime = mEngineProject.getTimelineModel().getCutTimeById(list.get(clipPositon.index).getUniqueId());
            if (curCutTime < curPos) {
                return curCutTime;
            }
        }
        return mEngineProject.getTimelineModel().getCutTimeById(list.get(clipPositon.index - 1).getUniqueId());
    }

    public static long getNextCutTime(SuperTimeLine superTimeLine, EngineProject mEngineProject) {
        int curPos = superTimeLine.getCurProgress();
        List<ClipModelV2> list = mEngineProject.getTimelineModel().getClipList();
        // With no clips, the cursor position is returned unchanged.
        if(list==null || list.size() == 0) {
            return curPos;
        }
        ClipPosition clipPosition = mEngineProject.getTimelineModel().getClipPosition(curPos);
        ClipModelV2 startClip = mEngineProject.getEffectModel().getThemeClips().getStartClip();

        int nextCutPos;
        if (clipPosition.mClipType == ClipModelV2.ClipType.THEME_START) {
            nextCutPos = 0;
        } else {
            nextCutPos = clipPosition.index;
        }

        // When a theme start clip exists, the clip index is shifted by one before the cut is
        // looked up by index. Inside the intro, the target is one before the index-0 cut, or the
        // first clip's cut if the cursor already sits there.
        if (startClip != null) {
            // cursor inside the theme intro
            if (clipPosition.mClipType == ClipModelV2.ClipType.THEME_START) {
                int introCutPos = mEngineProject.getTimelineModel().getCutTimeByIndex(nextCutPos);
                int firstCutTime = mEngineProject.getTimelineModel().getCutTimeById(list.get(0).getUniqueId());
                int introCutTime = introCutPos - 1;
                if (introCutTime == curPos) {
                    return firstCutTime;
                }
                return introCutTime;
            }
            nextCutPos++;
        }

        ClipModelV2 endClip = mEngineProject.getEffectModel().getThemeClips().getEndClip();
        // Inside the theme outro, the next stop is the project's duration.
        if (endClip != null && clipPosition.mClipType == ClipModelV2.ClipType.THEME_END) {
            return mEngineProject.getEffectModel().getDuration();
        }

        nextCutPos = mEngineProject.getTimelineModel().getCutTimeByIndex(nextCutPos);

        // This is the target used when the cursor already sits one before the indexed cut. It is
        // the next clip's cut, or else the end clip's cut, or else the indexed cut itself.
        int endCutTime = nextCutPos;
        if(clipPosition.index + 1 < list.size()) {
            endCutTime = mEngineProject.getTimelineModel().getCutTimeById(list.get(clipPosition.index + 1).getUniqueId());
        } else if(endClip != null) {
            endCutTime = mEngineProject.getTimelineModel().getCutTimeById(endClip.getUniqueId());
        }
        // Stops one unit before the indexed cut; for example, a cut at 8000 gives 7999, and a
        // cursor already at 7999 moves on to endCutTime.
        int curCutTime = nextCutPos - 1;
        if (curCutTime == curPos) {
            return endCutTime;
        }
        return curCutTime;
    }
}
