/*
 * View contract for project screens, exposing the host activity, an overlay container and preview
 * loading state to a controller.
 */
package com.taltalia.myeditor.editor.controller;

import android.app.Activity;
import android.view.ViewGroup;

import com.taltalia.myeditor.common.controller.MvpView;

public interface MvProjectView extends MvpView {
    int getProjectType();

    void setPreviewLoading(boolean isLoading);

    void onAdLoaded();

    ViewGroup getOverlayContainer();
    Activity getHostActivity();

    boolean isMvProject();
}
