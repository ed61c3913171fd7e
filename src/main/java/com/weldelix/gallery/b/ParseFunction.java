/*
 * Raw-typed RxJava function used in the parse chain's flatMap. It passes its stored list and the
 * upstream Boolean to GalleryPresenter.transcodeFiles and returns the resulting SingleSource.
 */
package com.weldelix.gallery.b;

import io.reactivex.functions.Function;

import java.util.ArrayList;

class ParseFunction implements Function {

    private final GalleryPresenter presenter;
    private final ArrayList inputList;

    public ParseFunction(GalleryPresenter presenter, ArrayList inputList) {
        this.presenter = presenter;
        this.inputList = inputList;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return presenter.transcodeFiles(inputList, (Boolean) o);
    }
}
