/*
 * Maps each stream item to the project returned by ClipTrimBoard2.withTrimRange, using the range
 * captured at construction. onWorkSpaceChanged runs this step on an io thread.
 */
package com.taltalia.myeditor.editorx.board.clip.trim;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.timeline.fixed.trim.TrimRange;

class TrimWorkSpaceMapper implements io.reactivex.functions.Function {
    private final ClipTrimBoard2 board;
    private final TrimRange range;

    public TrimWorkSpaceMapper(ClipTrimBoard2 board, TrimRange range) {
        this.board = board;
        this.range = range;
    }

    @Override
    public Object apply(Object p0) {
        return this.board.withTrimRange(this.range, (Boolean)p0);
    }
}
