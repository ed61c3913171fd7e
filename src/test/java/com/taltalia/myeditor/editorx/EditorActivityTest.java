package com.taltalia.myeditor.editorx;

// PENDING (P8): move to src/test/java/com/taltalia/myeditor/editorx/ once EditorActivity and its
// closure are in the lead build (BoardController -> BoardTabManager2 -> every board). 08:46: PASSES with
// /tmp/p8c/rt2.sh (closure compiled with the pending Kotlin and with the P1/P2 requests in P8.md applied
// as local overlays); not yet with runtest.sh against the lead build.
// The gallery opens the editor for a new project with the picked clips
// (TmpGalleryActivity.launchEditorWithData -> EditorXRouter.launchEditorActivityWithData).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldeno.support.init.ApplicationHolder;
import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.app.iaputils.IapServiceImpl;
import com.taltalia.myeditor.module.ModuleBootstrap;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;
import com.taltalia.myeditor.CalbeRixId;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editorx.EditorXRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = VivaBaseApplication.class)
public class EditorActivityTest {

    private Activity host;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // What the application does at start: the engine stand-in opens its session on first use,
        // and the editor does not wait for the async init (EventActivity.waitForApplicationInit).
        AppContext.init(app);
        ApplicationHolder.instance.setApp(app);
        XYMMKVUtil.init(app);
        ApplicationBase.asyncInitFinished = true;
        AppRouteTable.prime(app);
        ARouter.init(app);
        ModuleBootstrap.initialize(app, new IapServiceImpl());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void galleryOpensTheEditorForANewProject() {
        EditorIntentInfo2 editorInfo = new EditorIntentInfo2();
        editorInfo.from = "home_page";
        String url = PassThoughUrlGenerator.generateUrl("/VideoEditorX/VideoEditor",
                new GalleryIntentInfo.Builder().setSourceMode(0).setNewPrj(true).setAction(0).build(),
                editorInfo);
        EditorXRouter.launchEditorActivityWithData(host, url, new ArrayList<>(), new ArrayList<>(), false);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("EXTRA_PASS_THROUGH_URL"));

        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, started).setup().get();

        assertFalse(editor.isFinishing());
        // onResume built the controllers: the hover controller put the title bar into the title
        // container and the loading overlay covers the content while the project loads.
        ViewGroup title = editor.findViewById(CalbeRixId.id.title_container);
        assertEquals(true, title.getChildCount() > 0);
        assertEquals(View.VISIBLE, editor.findViewById(CalbeRixId.id.content_layout).getVisibility());
    }
}
