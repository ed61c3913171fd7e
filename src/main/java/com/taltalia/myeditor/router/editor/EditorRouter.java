package com.taltalia.myeditor.router.editor;

import android.app.Activity;

import com.taltalia.myeditor.editor.provider.MainToolProvider;
import com.taltalia.myeditor.router.BaseRouter;

/**
 * Opens the tool-order sorter (EditorSortActivity) of the clip edit tools.
 */
public class EditorRouter extends BaseRouter {

    public static final String CLIP_SORT_URL = "/XYVideoEditor/ClipSort";
    public static final String EDITOR_SORT_MODE = "editor_sort_mode";
    public static final String EDITOR_TOOL_LIST = "editor_tool_list";
    public static final int REQUEST_CODE_CLIP_SORT = 8001;

    /**
     * Sort mode 0 (clip edit tools), starting from the tools in their saved order; the new order
     * comes back to onActivityResult under "editor_tool_list".
     */
    public static void launchClipSortActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        getRouterBuilder(activity.getApplication(), CLIP_SORT_URL)
                .withInt(EDITOR_SORT_MODE, 0)
                .withSerializable(EDITOR_TOOL_LIST, new MainToolProvider(activity, null).getOrderedToolItems(false))
                .navigation(activity, REQUEST_CODE_CLIP_SORT);
    }
}
