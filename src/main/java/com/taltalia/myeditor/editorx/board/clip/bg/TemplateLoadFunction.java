/*
 * RxJava mapping step run on the IO scheduler by ClipBgBoard.onCreate: it casts the emitted value
 * to TemplateType and returns the board's recently used templates.
 */
package com.taltalia.myeditor.editorx.board.clip.bg;

import com.taltalia.myeditor.templatex.TemplateType;

class TemplateLoadFunction implements io.reactivex.functions.Function {
    private final ClipBgBoard board;

    public TemplateLoadFunction(ClipBgBoard board) {
        this.board = board;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return board.loadLatestTemplates((TemplateType) o);
    }
}
