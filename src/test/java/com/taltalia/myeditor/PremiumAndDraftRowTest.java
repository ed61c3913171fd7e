package com.taltalia.myeditor;

import static com.taltalia.myeditor.editorx.NewProjectEditor.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.editor.studio.SavedDraftTest;
import com.taltalia.myeditor.editorx.EditorActivity;
import com.taltalia.myeditor.editorx.cache.ControllerCache;
import com.taltalia.myeditor.editorx.cache.ControllerType;
import com.taltalia.myeditor.editorx.controller.EngineController;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.router.StudioRouter;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The premium page as drawn: its plan rows, privileges, Restore purchases and Support can be
 * scrolled into the window; and a finger's tap on a draft's row in the drafts list opens the
 * editor with the draft's clips.
 */
public class PremiumAndDraftRowTest extends AppRunner {

    /**
     * Without native graphics a line of text measures about twice a device's height, so the page's
     * words alone overflow the phone's 760dp; in a window taller than the page, as on a device,
     * the page's parts must take the height, not a view that fills what is left.
     */
    @Override
    @Test
    @Config(qualifiers = "w360dp-h1280dp")
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(launch, false);
        assertTrue(tap("v_view_start"));
        follow();
        View root = topRoot(stack.peek().get());
        layOut(root);
        List<View> views = all(root, View.class);
        views.removeIf(v -> !v.isShown() || !entryName(v).matches("text_price|text_restore|text_support"
                + "|iap_vip_membership_item_(main|ic)_privilege_root"));
        assertEquals(2 + 2 + 4 + 8, views.size()); // two plans' prices, Restore, Support, the privileges
        for (View view : views) {
            assertTrue(entryName(view) + " not in the window when scrolled to", scrolledInto(root, view));
        }
        assertFalse(IapServiceHolder.getAssetsService().isVip());
    }

    /** Scrolls the page to the view and tells whether it is laid out with a size wholly inside the window. */
    private static boolean scrolledInto(View root, View view) {
        int top = 0;
        View content = view;
        for (; !(content.getParent() instanceof ScrollView); content = (View) content.getParent()) {
            top += content.getTop();
        }
        ((ScrollView) content.getParent()).scrollTo(0, top);
        layOut(root);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight();
    }

    @Test
    public void fingerOnADraftRowOpensItInTheEditor() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media");
        dir.mkdirs();
        System.setProperty("share", video(dir, "holiday.mp4"));
        System.setProperty("shareto", "Speed");
        try {
            super.run(); // the video shared to the app's Speed target opens the editor
        } finally {
            System.clearProperty("share");
            System.clearProperty("shareto");
        }
        if (shown(topRoot(stack.peek().get()), "tv_negative")) {
            assertTrue(tap("tv_negative")); // the duration-limit tip shows once per install
            follow();
        }
        String prjUrl = ControllerCache.get(ControllerType.ENGINE, EngineController.class).getProject().getProjectUrl();
        assertTrue(tap("editor_draft"));
        follow();
        await(() -> {
            ProjectEntity saved = ProjectManager.getInstance().findEntity(prjUrl);
            return saved != null && saved.clipCount == 1;
        });

        // No tap of the app leads to the drafts list: it opens through its router.
        StudioRouter.launchStudioActivity(stack.peek().get(), false, null, null, 0, 0);
        follow();
        RecyclerView list = stack.peek().get().findViewById(R.id.studio_recyclerview);
        await(() -> SavedDraftTest.positionOf(list, prjUrl) >= 0);
        assertTrue(tap("studio_recyclerview#" + SavedDraftTest.positionOf(list, prjUrl)));
        follow();
        assertEquals(EditorActivity.class, stack.peek().get().getClass());
        EngineController engine = ControllerCache.get(ControllerType.ENGINE, EngineController.class);
        assertEquals(prjUrl, engine.getProject().getProjectUrl());
        assertEquals(1, engine.getProject().getTimelineModel().getClipList().size());
    }
}
