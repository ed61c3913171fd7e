package com.taltalia.myeditor.editor.base;

import android.app.Activity;
import android.text.TextUtils;

import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.router.AppRouter;

import java.lang.ref.WeakReference;

/**
 * Base of the older editor screens that host the preview fragments (music, clip edit, theme ...).
 * It shares the editor state with them through editorHost, opens tutorial pages for them
 * (pageNavigator) and tracks whether one of their sub-panels covers the screen.
 */
public abstract class BaseEditorActivity extends EventActivity {
    public final PageNavigator pageNavigator = new PageNavigator(this);
    protected final EditorHost editorHost = new EditorHost();
    private int openSubPanels = 0;

    public EditorHost getEditorHost() {
        return editorHost;
    }

    /**
     * A fragment opened a sub-panel over the editor.
     */
    public void onSubPanelShown() {
        openSubPanels++;
        onSubPanelStateChanged(true);
    }

    /**
     * A fragment closed its sub-panel.
     */
    public void onSubPanelHidden() {
        if (openSubPanels > 0) {
            openSubPanels--;
        }
        onSubPanelStateChanged(openSubPanels > 0);
    }

    public boolean isSubPanelShown() {
        return openSubPanels > 0;
    }

    /**
     * Lets a screen hide its own bars while a sub-panel is up.
     */
    protected void onSubPanelStateChanged(boolean shown) {
    }

    /**
     * Opens web pages (tutorials, help) in the app's web screen.
     */
    public static class PageNavigator {
        private final WeakReference<Activity> activityRef;

        PageNavigator(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        public void openUrl(String url) {
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || TextUtils.isEmpty(url)) {
                return;
            }
            AppRouter.startWebPage(activity, url, null);
        }
    }
}
