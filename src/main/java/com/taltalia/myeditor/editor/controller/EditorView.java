/*
 * Screen contract the editor presenter relies on: state checks that gate actions, the root view
 * and activity hosting the title, and result callbacks.
 */
package com.taltalia.myeditor.editor.controller;

import androidx.fragment.app.FragmentActivity;

import android.view.ViewGroup;

import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

public interface EditorView extends MvpView {
    boolean isInteractive();

    void closeEditLesson();

    boolean isPreviewEnabled();

    boolean isFragmentReady();

    ViewGroup getRootView();

    FragmentActivity getActivity();

    /**
     * Gets 0, 1 or 2 from the title's back, draft and publish clicks.
     */
    void openTabPage(int pageIndex);

    void onTodoItemClicked(TODOParamModel paramModel);

    void closeExitSheetWithResult(int resultCode);

    void hideProgress();
}
