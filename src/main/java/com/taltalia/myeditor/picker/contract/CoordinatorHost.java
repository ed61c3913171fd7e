/*
 * Lets a host show or hide progress and hand out its coordinator root view.
 */
package com.taltalia.myeditor.picker.contract;

import com.taltalia.myeditor.picker.view.CoordinatorContainer;

public interface CoordinatorHost {

    void setProgress(int progress);

    void hideProgress();

    CoordinatorContainer getCoordinatorRootView();
}
