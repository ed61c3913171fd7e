/*
 * MVP view that also exposes its host activity, for dialogs and the finishing check.
 */
package com.taltalia.myeditor.editor.fast.presenter;

import android.app.Activity;

import com.taltalia.myeditor.common.controller.MvpView;

public interface FastPreviewView
        extends MvpView
{
    Activity getHostActivity();
}
