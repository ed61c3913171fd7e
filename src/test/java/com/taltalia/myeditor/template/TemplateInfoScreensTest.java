package com.taltalia.myeditor.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.CalbeRixId;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.router.template.TemplateRouter;
import com.taltalia.myeditor.template.info.AnimateFrameActivity;
import com.taltalia.myeditor.template.info.TemplateMgrActivity;
import com.taltalia.myeditor.template.info.adapter.RollAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The template info screens: the installed-template manager lists sticker templates as rolls and
 * closes on back, and the animated frame picker is opened for a result through TemplateRouter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplateInfoScreensTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationBase.asyncInitFinished = true;
        AppRouteTable.prime(app);
        ARouter.init(app);
    }

    private TemplateMgrActivity startManager(String categoryId, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateMgrActivity.class);
        intent.putExtra("extra_key_template_category_id", categoryId);
        intent.putExtra("extra_key_template_category_title", title);
        return Robolectric.buildActivity(TemplateMgrActivity.class, intent).setup().get();
    }

    @Test
    public void stickerCategoryIsListedAsRolls() {
        TemplateMgrActivity activity = startManager("5", "Stickers");
        ListView list = activity.findViewById(CalbeRixId.id.template_info_listview);
        assertTrue(list.getAdapter() instanceof RollAdapter);
        activity.findViewById(CalbeRixId.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void animateFramePickerOpensForResult() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateRouter.launchAnimateFrameForResult(host, "6", 4368);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(AnimateFrameActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(4368, started.requestCode);
        assertTrue(started.intent.getBooleanExtra(TemplateRouter.KEY_NEED_ACTIVITY_RESULT, false));
    }
}
