/*
 * Finds the normal video clip at a playback time. Each finder asks the project's timeline model
 * for the clip position at that time. It returns null when the project is null or the position is
 * not of type NORMAL. Otherwise it wraps the clip, its index in the video clip list and the time
 * it used into a ClipLocation. findClipAtPosition takes the time as an argument, while the other
 * two read it from the player core's current position and then run the same steps.
 */
package com.taltalia.myeditor.editorx.board.clip;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.clip.ClipPosition;
import com.taltalia.mobile.engine.project.EngineProject;

import java.util.List;

public class ClipPositionHelper {

  /**
   * Plain result holder with public fields, filled in by the finders below.
   */
  public static class ClipLocation {

    public ClipModelV2 clip;
    public int progress;
    public int index;
  }

  public static ClipLocation findClipAtPosition(EngineProject project, int progress) {
    if (project == null) {
      return null;
    }
    ClipPosition cp = project.getTimelineModel().getClipPositionAtTime(progress);
    if (cp.mClipType != ClipModelV2.ClipType.NORMAL) {
      return null;
    }
    ClipLocation l = new ClipLocation();
    List<ClipModelV2> clipModels = project.getTimelineModel().getVideoClips();
    // cp.index is used directly as an index into getVideoClips, so both must agree on clip order;
    // an index outside the list throws IndexOutOfBoundsException.
    l.clip = clipModels.get(cp.index);
    l.progress = progress;
    l.index = cp.index;
    return l;
  }

  /**
   * Progress here comes from the player core's current position (getCurrentPosition()), not from a passed-in time.
   */
  public static ClipLocation findClipAtCurrentProgress(EngineProject project) {
    if (project == null) {
      return null;
    }

    ClipLocation l = new ClipLocation();
    int progress = project.getStatus().getCore().getCurrentPosition();
    ClipPosition cp = project.getTimelineModel().getClipPositionAtTime(progress);
    if (cp.mClipType != ClipModelV2.ClipType.NORMAL) {
      return null;
    }
    List<ClipModelV2> clipModels = project.getTimelineModel().getVideoClips();
    l.clip = clipModels.get(cp.index);
    l.progress = progress;
    l.index = cp.index;
    return l;
  }

  /**
   * Runs the same steps as findClipAtCurrentProgress, including reading the current position as the
   * progress.
   */
  public static ClipLocation findClipAtCurrentTime(EngineProject project) {
    if (project == null) {
      return null;
    }

    ClipLocation l = new ClipLocation();
    int progress = project.getStatus().getCore().getCurrentPosition();
    ClipPosition cp = project.getTimelineModel().getClipPositionAtTime(progress);
    if (cp.mClipType != ClipModelV2.ClipType.NORMAL) {
      return null;
    }
    List<ClipModelV2> clipModels = project.getTimelineModel().getVideoClips();
    l.clip = clipModels.get(cp.index);
    l.progress = progress;
    l.index = cp.index;
    return l;
  }
}
