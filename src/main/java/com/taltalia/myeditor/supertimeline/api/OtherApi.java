package com.taltalia.myeditor.supertimeline.api;

import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.SegmentBean;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.listener.ToolbarListener;

/**
 * Tool bar height and zoom-to-item operations of the super timeline (SuperTimeLine.getOtherApi()).
 * Level mirrors its twin ToolbarListener.ToolbarButton (same constants), so callers holding a
 * ToolbarButton reach the same operation.
 */
public interface OtherApi {

    enum Level {
        L82_NO_TOP, L_FACEBOOK, L122, L137, L150, L198;

        public static Level of(ToolbarListener.ToolbarButton button) {
            return button == null ? null : Level.valueOf(button.name());
        }
    }

    void onToolbarButtonClick(Level level);

    default void onToolbarButtonClick(ToolbarListener.ToolbarButton button) {
        onToolbarButtonClick(Level.of(button));
    }

    boolean isToolbarVisible();

    void hideToolbar();

    void onOverlaySelected(OverlayBean bean);

    void onOverlayChanged(SegmentBean bean);

    void setToolbarVisible(boolean visible);

    void setLeftBtnDisable(boolean disable);

    void setRightBtnDisable(boolean disable);

    /** Scrolls the timeline so the clip's start is under the centre line. */
    void locateClip(VideoClip clip);
}
