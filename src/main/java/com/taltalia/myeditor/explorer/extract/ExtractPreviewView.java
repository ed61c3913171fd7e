/*
 * View callbacks that report a new trim start or trim end.
 */
package com.taltalia.myeditor.explorer.extract;

import com.taltalia.myeditor.common.controller.MvpView;

public interface ExtractPreviewView extends MvpView {
    void onTrimStart(int time);

    void onTrimEnd(int time);
}
