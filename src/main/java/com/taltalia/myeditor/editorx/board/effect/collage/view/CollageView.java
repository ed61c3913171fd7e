/*
 * MVP view contract for the collage panel. It exposes the pager, key-frame helper, controller,
 * timeline, fake layer, board manager, player listener and main layout, and accepts refresh,
 * expand, mini-timeline block, first-item flag and current bean updates.
 */
package com.taltalia.myeditor.editorx.board.effect.collage.view;

import android.view.ViewGroup;

import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.effect.BaseEffectController;
import com.taltalia.myeditor.editorx.board.effect.keyframe.KeyFrameEditor;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.editorx.widget.viewpager.EditorViewPager;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.templatex.latest.LatestDataStore;

public interface CollageView extends MvpView {

    void setAdapterRefresh();

    void setExpanded(boolean isExpand);

    /**
     * Stored flag that getIsInitFirstItem reads back.
     */
    void setIsInitFirstItem(boolean isInitFirst);

    boolean getIsInitFirstItem();

    void setCurrentPopBean(OverlayBean bean);

    LatestDataStore getRecent();

    String getEditText();

    KeyFrameEditor getKeyFrameHelper();

    EditorViewPager.ViewPagerAdapter getPageAdapter();

    EditorViewPager getViewPager();

    BaseEffectController getController();

    boolean getExpandStatus();

    PlayerStateHandler getPlayListener();

    void setMiniTimelineBlock(boolean isBlock);

    void onStateRefresh();

    FakeLayerApi getFakeLayerApi();

    BoardManager getTabHelper();

    TimelineBoardView getTimelineApi();

    ViewGroup getMainLayout();

    /** The controller is being destroyed; the view lets go of what it holds for it. */
    default void onDestroyCallback() {
        // By default the only cleanup is a state refresh; implementations that hold more must
        // override this.
        onStateRefresh();
    }
}
