/*
 * Wraps TransitionBoardTab2.loadRecentTemplates as an Rx map step, casting the input to
 * TemplateType and returning the recent list on the io thread.
 */
package com.taltalia.myeditor.editorx.board.clip.transition;

import com.taltalia.myeditor.templatex.TemplateType;

import io.reactivex.functions.Function;

class TransitionLoadFunction implements Function<Object, Object> {
    private final TransitionBoardTab2 host;

    public TransitionLoadFunction(TransitionBoardTab2 host) {
        this.host = host;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return host.loadRecentTemplates((TemplateType) o);
    }
}
