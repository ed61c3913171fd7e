/*
 * RxJava map step that ignores its trigger value and moves the given template id to the front of
 * the controller's recent list, returning whether it did.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.detail.presenter;

import io.reactivex.functions.Function;

class RecentAddFunction implements Function<Boolean, Boolean> {

    private final ThemeDetailController controller;
    private final Long ttid;

    public RecentAddFunction(ThemeDetailController controller, Long ttid) {
        this.controller = controller;
        this.ttid = ttid;
    }

    @Override
    public Boolean apply(Boolean b) throws Exception {
        return controller.addToRecent(ttid, b);
    }
}
