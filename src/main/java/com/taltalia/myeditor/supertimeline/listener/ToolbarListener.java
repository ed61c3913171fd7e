/*
 * Links the timeline to an editing toolbar. It forwards button clicks by ToolbarButton, queries
 * and changes the toolbar's visibility, enables or disables the left and right buttons, and passes
 * on overlay selection and clip changes.
 */
package com.taltalia.myeditor.supertimeline.listener;

import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;

public interface ToolbarListener {
    enum ToolbarButton {
        L82_NO_TOP, L_FACEBOOK, L122, L137, L150, L198,
    }

    void onToolbarButtonClick(ToolbarButton button);
    boolean isToolbarVisible();
    void hideToolbar();
    void onOverlaySelected(OverlayBean bean);
    void onOverlayChanged(VideoClip clip);
    void setToolbarVisible(boolean visible);
    void setLeftBtnDisable(boolean disable);

    void setRightBtnDisable(boolean disable);
}
