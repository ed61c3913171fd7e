package com.taltalia.myeditor.editor.preview.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.editor.base.BaseEditorActivity;
import com.taltalia.myeditor.editor.base.EditorHost;
import com.taltalia.myeditor.editor.common.model.EditorToolItem;
import com.taltalia.myeditor.editor.player.callback.EditorPlayerCallbacks;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.EditorRouter;

import java.util.ArrayList;

/**
 * Base of the preview screen's tab pages (theme, clip edit, music ...), shown one per tab by
 * PreviewPagerAdapter: the page's view is inflated from getLayoutId(); the pager's visibility
 * changes reach the page as onUserVisibleChanged / onPageSelected / onVisibilityChanged, and the
 * screen asks the current page first on back (onBackPressed, true = consumed).
 * The screen hands each page the editor (attach): the editor host (the pages name it editorEngine,
 * storyboardHost or editorContext), the player (playerCallbacks, playerController or videoPlayer) and
 * the screen itself (host / editorHost); the launch arguments come from the screen's bundle
 * (launchConfig / pageParams). A page's mode is its tab key (0 theme, 1 clip edit, 2 effects, 3 music:
 * FragmentTabs). Set-up hooks: onStartup (created), initPresenter, initUI, registerEvents (view made).
 */
public abstract class EditorBaseFragment extends Fragment {

    protected View rootView;

    protected EditorHost editorEngine;
    protected EditorHost storyboardHost;
    protected EditorHost editorContext;
    protected EditorPlayerCallbacks playerCallbacks;
    protected EditorPlayerCallbacks playerController;
    protected EditorPlayerCallbacks videoPlayer;
    protected EditorFragmentHost host;
    protected EditorFragmentHost editorHost;
    protected EditorIntentInfo2 launchConfig;
    protected EditorIntentInfo2 pageParams;
    /** The fragment the page sits in (the preview pager's), or null. */
    protected Fragment parentFragment;
    private int fragmentMode = -1;

    protected abstract int getLayoutId();

    /** The screen hands the page its editor, player and itself. */
    public void attach(EditorFragmentHost screen, EditorHost editor, EditorPlayerCallbacks player) {
        this.host = screen;
        this.editorHost = screen;
        this.editorEngine = editor;
        this.storyboardHost = editor;
        this.editorContext = editor;
        this.playerCallbacks = player;
        this.playerController = player;
        this.videoPlayer = player;
        EditorIntentInfo2 info = screen == null || screen.getBundle() == null ? null
                : PassThoughUrlGenerator.getInfoFromBundle(screen.getBundle(), EditorIntentInfo2.class);
        this.launchConfig = info;
        this.pageParams = info;
    }

    public void setFragmentMode(int mode) {
        this.fragmentMode = mode;
    }

    /** The music page's name for setFragmentMode. */
    public void setPanelType(int mode) {
        setFragmentMode(mode);
    }

    public int getFragmentMode() {
        return fragmentMode;
    }

    /**
     * Whether the preview's main board is the one in use: no sub-panel of the editor screen covers it
     * (BaseEditorActivity); outside such a screen, while the page is added.
     */
    public boolean isBoardActive() {
        Activity activity = getActivity();
        if (activity instanceof BaseEditorActivity) {
            return !((BaseEditorActivity) activity).isSubPanelShown();
        }
        return isAdded();
    }

    /** Shows or hides the page's own board (its view); a VIP notice may take its place. */
    public void setOpsBoardVisible(boolean visible) {
        if (rootView != null) {
            rootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Opens the tool-order sorter (EditorSortActivity) on these tools; the new order comes back to
     * onActivityResult (EditorRouter.REQUEST_CODE_CLIP_SORT).
     */
    protected void openToolPanel(ArrayList<EditorToolItem> tools, int sortMode) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ARouter.getInstance().build(EditorRouter.CLIP_SORT_URL)
                .withInt(EditorRouter.EDITOR_SORT_MODE, sortMode)
                .withSerializable(EditorRouter.EDITOR_TOOL_LIST, tools)
                .navigation(activity, EditorRouter.REQUEST_CODE_CLIP_SORT);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        parentFragment = getParentFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onStartup();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        initUI();
        registerEvents();
    }

    /** The page was created (before its view). */
    public void onStartup() {
    }

    public void initPresenter() {
    }

    /** The page's view exists: set up its widgets. */
    protected void initUI() {
    }

    public void registerEvents() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (changed) {
            onUserVisibleChanged(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(!hidden);
    }

    /** The pager made the page visible to the user or took it away. */
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        onPageSelected(isVisibleToUser);
    }

    /** The page's tab was selected (true) or left (false). */
    public void onPageSelected(boolean isVisible) {
        onVisibilityChanged(isVisible);
    }

    public void onVisibilityChanged(boolean isVisible) {
    }

    /** True when the page consumed back. */
    public boolean onBackPressed() {
        return false;
    }
}
