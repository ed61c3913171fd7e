/*
 * Adapts PicDurationBoard.loadClipProject into an RxJava map step so bindProject can build the
 * working project on an IO thread; the Boolean input goes unused.
 */
package com.taltalia.myeditor.editorx.board.clip.picduration;

import com.taltalia.mobile.engine.project.EngineProject;

final class ProjectLoadMapper implements io.reactivex.functions.Function<Boolean, EngineProject> {
    private final PicDurationBoard board;

    public ProjectLoadMapper(PicDurationBoard board) {
        this.board = board;
    }

    @Override
    public EngineProject apply(Boolean value) throws Exception {
        return board.loadClipProject(value);
    }
}
