/*
 * Plays a clip's trim selection on the engine player, reading its ranges from a TrimView.
 * togglePlayback either starts the edit range at the timeline's playhead, or pauses and restores
 * the full source range. When the player stops with source PLAYER, the next play range after the
 * engine position starts, so in CutOut the head and tail play in turn. Set both setTrimView and
 * setProject before playback; setProject registers the state listener that uninit removes.
 */
package com.taltalia.myeditor.editorx.board.clip.trim;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.timeline.fixed.trim.TrimRange;

import java.util.TreeSet;

class TrimPlaybackController {

    private EngineProject project;

    private TrimView trimView;

    /**
     * Set by togglePlayback; a pause event restores the view's playing state only while this is
     * true.
     */
    private boolean playing = false;

    private PlayerStateHandler playerListener = new PlayerStateHandler() {
        @Override
        public void onStart(int progress, PlaySource playSource) {

        }

        // Any seek shows the view as paused; seeks from VIDEO_TRIM_BAR then return without
        // logging.
        @Override
        public void onSeek(int progress, PlaySource playSource) {
            trimView.setPlayState(false);
            if (playSource == PlaySource.VIDEO_TRIM_BAR) {
                return;
            }
            LogUtilsV2.d("onPlayerPause: " + playSource.name() + " ====  progress :" + progress);
        }

        @Override
        public void onStop(int progress, PlaySource playSource) {
            // A stop from PLAYER marks the end of a range, so the playhead moves there and the
            // next range is tried. If none is left, or the stop came from another source other
            // than VIDEO_TRIM_BAR, the view pauses and rewinds to 0.
            if (playSource == PlaySource.VIDEO_TRIM_BAR) {
                return;
            }
            LogUtilsV2.d("onPlayerStop: " + playSource.name() + " ====  progress :" + progress);
            boolean playNextRangeSuc = false;
            if (playSource == PlaySource.PLAYER) {
                trimView.seekTo(progress);
                playNextRangeSuc = playNextRange();
            }
            if (!playNextRangeSuc) {
                trimView.setPlayState(false);
                trimView.seekTo(0);
            }

        }

        @Override
        public void onPause(int progress, PlaySource playSource) {
            if (playSource == PlaySource.VIDEO_TRIM_BAR) {
                return;
            }
            LogUtilsV2.d("onPlayerPlaying: " + playSource.name() + " ====  progress :" + progress);
            // Sets the view to playing when the playing flag is true; a PLAYER pause also moves
            // the playhead to the reported progress.
            if (playing) {
                trimView.setPlayState(true);
            }
            if (playSource == PlaySource.PLAYER) {
                trimView.seekTo(progress);
            }
        }
    };

    /**
     * Returns the first range, in the set's start order, that begins strictly after the engine
     * position. For example, with ranges at 0 and 5000 and position 1999, it returns the range at
     * 5000. Returns null without a project or when no later range exists.
     */
    private TrimRange findNextRange(TreeSet<TrimRange> sortedRanges) {
        if (project == null) {
            return null;
        }
        final int currentEnginePos = project
                .getStatus()
                .getCore()
                .getCurrentPosition();

        for (final TrimRange range : sortedRanges) {
            if (currentEnginePos < range.start) {
                return range;
            }
        }

        return null;
    }

    /**
     * Limits the player to the range, then starts at startPosition only if it lies strictly
     * inside. For a range of 5000+3000, position 6000 stays, while -1 or 5000 becomes 5001.
     */
    private void playRange(TrimRange range, boolean synPlay, long startPosition) {
        if (project == null || range == null) {
            return;
        }
        project
                .getStatus()
                .getCore()
                .setPlayRange((int) range.start, (int) range.length);
        LogUtilsV2.d("setPlayRange : [" + range.start + ", " + range.length + "]");
        long play = startPosition;
        if (startPosition <= range.start || startPosition >= range.start + range.length) {
            play = range.start + 1;
        }
        project
                .getStatus()
                .getCore()
                .startPlaybackWithFlag((int) play, PlaySource.TIME_LINE_SMALL, synPlay, project);
    }

    /**
     * Passing -1 forces the start to the range start + 1. When no range follows, the full source
     * range is restored and false is returned.
     */
    private boolean playNextRange() {
        final TrimRange next = findNextRange(trimView.getPlayRanges());

        if (next != null) {
            playRange(next, true, -1);

            return true;
        }
        resetTrimRange();
        return false;
    }

    void setTrimView(TrimView trimView) {
        this.trimView = trimView;
    }

    void pausePlayback() {
        if (project != null) {
            project
                    .getStatus()
                    .getCore()
                    .pause();
        }
        if (trimView != null) {
            trimView.setPlayState(false);
        }
    }

    /**
     * Restores the play range to the whole source of the first clip in the project's timeline
     * model.
     */
    void resetTrimRange() {

        if (project == null) {
            return;
        }
        ClipModelV2 clip = (ClipModelV2) project.getTimelineModel().getClipList().get(0);
        if (clip == null) {
            return;
        }
        LogUtilsV2.d("setFullTrimRang : [" + clip.getSrcStart() + ", " + clip.getSrcLength() + "]");
        project
                .getStatus()
                .getCore()
                .setPlayRange(clip.getSrcStart(), clip.getSrcLength());
    }

    /**
     * Pausing also restores the full range and clears playing; starting plays the view's edit
     * range from the timeline's current time, or from 0 when there is no timeline.
     */
    void togglePlayback() {
        if (project == null || trimView == null) {
            return;
        }
        if (project.getStatus().getCore().isPlaying()) {
            project
                    .getStatus()
                    .getCore()
                    .pause();
            resetTrimRange();
            trimView.setPlayState(false);
            playing = false;
        } else {
            long curTime = trimView.getTimeline() == null ? 0 : trimView.getTimeline().getCurrentTime();
            playRange(trimView.getEditRange(), true, curTime);
            playing = true;
        }
    }

    /**
     * Seeks by starting playback at the given time, tagged with the caller's source.
     */
    void seekProject(int time, PlaySource playSource) {
        if (project != null && project.getStatus() != null) {
            project
                    .getStatus()
                    .getCore()
                    .startPlayback(time, playSource, project);
        }
    }

    /**
     * Removes the listener from the current project only.
     */
    void uninit() {
        if (project != null) {
            project.getStatus().getStateHandlers().unregister(playerListener);
        }
    }

    /**
     * Registers the state listener on the new project. The old project's registration is not
     * removed here, so call uninit before replacing it.
     */
    void setProject(EngineProject project) {
        this.project = project;
        if (project == null) {
            return;
        }
        project.getStatus().getStateHandlers().register(playerListener);
    }
}
