/*
 * Minimal view contract for reporting errors, reading the editor title text and reaching the host
 * activity.
 */
package com.taltalia.myeditor.editor.controller;

import androidx.fragment.app.FragmentActivity;

import com.taltalia.myeditor.common.controller.MvpView;

public interface EditorHostView extends MvpView {
    void showError();

    String getEditorTitleText();

    FragmentActivity getActivity();
}
