/*
 * Events the trim board sends its owner: seek requests tagged with a play source, range changes,
 * scrub end, tab selection, back-press interception and inherited clip changes.
 */
package com.taltalia.myeditor.editorx.board.clip.trim;

import com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource;
import com.taltalia.myeditor.editorx.board.clip.ClipChangeListener;

interface TrimCallback extends ClipChangeListener {

    void onCutOutTabSelected();

    void onSeekRequested(int position, PlaySource source);

    void onTrimRangeChanged();

    boolean interceptBackPress();

    void onTrimScrubEnd();
}
