/*
 * One page of a grouped theme list, created by newInstance with its group index and code stored in
 * the arguments. A page loads its group only once its view exists and it is visible. Whichever of
 * onViewCreated or setUserVisibleHint(true) comes last starts the load through loadThemesIfReady.
 * Destroying the view resets both flags, so a recreated view loads again. The page at group index
 * 0 also gets two fixed leading items in front of the loaded list.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.detail;

import android.os.Bundle;
import android.view.View;

import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeTemplateManager;
import com.taltalia.myeditor.editor.preview.fragment.theme.detail.model.ThemeDetailModel;

import java.util.List;

public class ThemeGroupDetailFragment extends ThemeDetailFragment {

    private String groupCode = "";
    private boolean isUserVisible;
    private boolean isViewCreated;
    private int groupIndex;

    public static ThemeGroupDetailFragment newInstance(int groupIndex, String groupCode) {
        ThemeGroupDetailFragment fragment = new ThemeGroupDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("editor_theme_group_index", groupIndex);
        bundle.putString("editor_theme_group_code", groupCode);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * controller is null until the base onViewCreated has run.
     */
    private void loadThemesIfReady() {
        if (isViewCreated && isUserVisible && controller != null) {
            controller.loadTemplates(getContext(), groupCode);
        }
    }

    @Override
    public void showThemeDetails(List<ThemeDetailModel> themeDetails) {
        // On the first group, a non-null list gets a type-2 item at position 0 and, at position 1,
        // a type-1 item carrying the current theme path, so 5 loaded themes become 7 rows. The
        // list must be mutable, which holds for the ArrayLists the controller builds. A null list
        // passes through and shows the empty tip.
        if (groupIndex == 0 && themeDetails != null) {
            ThemeDetailModel none = new ThemeDetailModel.Builder().themeItemType(2).build();
            ThemeDetailModel currentNone = new ThemeDetailModel.Builder()
                    .themeItemType(1)
                    .templateId(72057594037927936L)
                    .path(ThemeTemplateManager.getInstance().getCurrentPath()).build();
            themeDetails.add(0, none);
            themeDetails.add(1, currentNone);

        }

        super.showThemeDetails(themeDetails);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            groupCode = getArguments().getString("editor_theme_group_code");
            groupIndex = getArguments().getInt("editor_theme_group_index");
        }
    }

    @Override
    public void onDestroyView() {
        // Both flags must be set again before the next load can run.
        isViewCreated = false;
        isUserVisible = false;
        // Nulled before super so a pending delayed scroll stops at its null check.
        themeList = null;

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        loadThemesIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint that arrives before the view exists only records the flag. The load then
        // happens in onViewCreated.
        isUserVisible = isVisibleToUser;
        if (isUserVisible) {
            loadThemesIfReady();
        }
    }

}
