/*
 * Lists what a presenter can ask of the scene editing screen: the host activity, progress and
 * loading indicators, the empty state, and the scene list with its focused position and
 * single-scene updates.
 */
package com.taltalia.myeditor.editor.slideshow.funny.contract;

import android.app.Activity;
import android.view.View;

import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.editor.slideshow.model.SlideSceneModel;

import java.util.List;

public interface FunnyEditView extends MvpView {

    Activity getActivity();

    void hideProgress();

    void setScenePosition(int position);

    void setScenes(List<SlideSceneModel> scenes);

    View getSceneListView();

    void setLoading(boolean loading);

    void setEmptyVisible(boolean visible);

    void updateScene(int index, SlideSceneModel scene);

    void showProgress();
}
