package com.taltalia.myeditor.templatex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.app.IntentHomeActivity;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.router.templatex.TemplateXRouter;
import com.taltalia.myeditor.router.todoCode.BizAppTodoActionManager;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.templatex.ui.TemplatePackageActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The template package list: TemplateXRouter.launchPackage opens TemplatePackageActivity with the
 * template type (MODEL_CODE) and the caller's extras.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplatePackageTest {

    /**
     * The caller activity; Robolectric's shadow records the intents started from it.
     */
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The app's start-up work is done (screens wait for it before they build their views).
        ApplicationBase.asyncInitFinished = true;
        // Both the route table and ARouter are set up before any routing call in the tests.
        AppRouteTable.prime(app);
        ARouter.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void launchPackageOpensThePackageListWithTheType() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("MODEL_CODE", TemplateType.THEME);
        bundle.putString("TEMPLATE_FROM", "home");
        // The bundle's type and source are expected to come through unchanged as intent extras.
        TemplateXRouter.launchPackage(activity, bundle);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TemplatePackageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(TemplateType.THEME, started.getSerializableExtra("MODEL_CODE"));
        assertEquals("home", started.getStringExtra("TEMPLATE_FROM"));
    }

    @Test
    public void packageTodoOpensThePackageListOfTheModelForEditing() {
        Bundle from = new Bundle();
        from.putString("TEMPLATE_FROM", "banner");
        // The model in a todo is matched without regard to case.
        boolean handled = BizAppTodoActionManager.getInstance().executeTodo(activity,
                new TODOParamModel(460001, "{\"model\":\"VIVA_STICKER\"}"), from);
        assertTrue(handled);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TemplatePackageActivity.class.getName(), started.getComponent().getClassName());
        // "VIVA_STICKER" in upper case still resolves to TemplateType.STICKER.
        assertEquals(TemplateType.STICKER, started.getSerializableExtra("MODEL_CODE"));
        assertTrue(started.getBooleanExtra("START_EDIT", false));
        assertEquals("banner", started.getStringExtra("TEMPLATE_FROM"));
    }

    @Test
    public void stickerLinkOpensThePackageListWithItsList() {
        com.taltalia.myeditor.app.applink.DeepLinkHandlerTest.reportLinks();
        // A videoplus:// link whose todo 613 names the sticker model, opened from outside.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(com.taltalia.myeditor.app.applink.DeepLinkHandlerTest.link(
                "videoplus://open/", "{\"todocode\":613,\"todocontent\":{\"model\":\"viva_sticker\"}}")));
        // Only create() is called: the home activity has already started the package list by the
        // end of creation.
        IntentHomeActivity home = Robolectric.buildActivity(IntentHomeActivity.class, link).create().get();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(TemplatePackageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(TemplateType.STICKER, started.getSerializableExtra("MODEL_CODE"));

        TemplatePackageActivity packages = Robolectric.buildActivity(TemplatePackageActivity.class, started).setup().get();
        RecyclerView list = packages.findViewById(R.id.listView);
        // For the sticker type, the screen shows the plain list and hides the pager.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, packages.findViewById(R.id.viewPager).getVisibility());
        assertEquals(packages.getString(R.string.xiaoying_str_editor_sticker_title),
                ((android.widget.TextView) packages.findViewById(R.id.tvTitle)).getText().toString());
    }
}
