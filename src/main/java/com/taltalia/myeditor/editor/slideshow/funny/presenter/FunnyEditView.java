/*
 * FunnyEditPresenter calls bindScenes and setSurfaceEnabled after each load, then updatePlayState,
 * showPreviewAt and onSceneChanged as its clock moves, and closeEditor after saving.
 */
package com.taltalia.myeditor.editor.slideshow.funny.presenter;

import android.app.Activity;
import android.view.View;

import com.taltalia.myeditor.editor.slideshow.model.SlideSceneModel;

import java.util.List;

/**
 * The funny-template editor screen as FunnyEditPresenter drives it.
 */
public interface FunnyEditView {
    void closeEditor();

    void bindScenes(List<SlideSceneModel> slideScenes);

    void setSurfaceEnabled(boolean value);

    void updatePlayState(boolean playing);

    void showPreviewAt(int slideIndex);

    void onSceneChanged(int sceneIndex, SlideSceneModel sceneModel);

    /**
     * Null, or a view that has no size yet, makes the presenter's preview size null.
     */
    View getSurfaceFakeLayout();

    void hideThemeMusic();

    Activity getActivity();
}
