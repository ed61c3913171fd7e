/*
 * Drives the template info screens in Robolectric, with no network involved. setUp marks the app's
 * asynchronous start-up as finished, primes AppRouteTable and initialises ARouter before any
 * screen or router call runs. The manager test builds TemplateMgrActivity directly from an intent
 * carrying a category id and title. The router tests launch from a plain host Activity and read
 * the intent it recorded through shadowOf. The roll detail test fills the static
 * CurrentTemplate.templateInfo before routing, and then builds the detail screen from the recorded
 * intent so it has a pack to display.
 */
package com.taltalia.myeditor.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.router.template.TemplateRouter;
import com.taltalia.myeditor.sdk.model.template.RollIconInfo;
import com.taltalia.myeditor.sdk.model.template.RollInfo;
import com.taltalia.myeditor.sdk.model.template.RollScriptInfo;
import com.taltalia.myeditor.sdk.model.template.TemplateRollModel;
import com.taltalia.myeditor.sdk.model.template.RollXytInfo;
import com.taltalia.myeditor.template.info.TemplateRollDetailActivity;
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

import java.util.ArrayList;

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

    /**
     * Builds the manager and takes it through setup (create, start, resume and visible). The extra
     * keys are literal strings, so they must match the ones TemplateMgrActivity reads, or the
     * category and title are simply absent.
     */
    private TemplateMgrActivity startManager(String categoryId, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateMgrActivity.class);
        intent.putExtra("extra_key_template_category_id", categoryId);
        intent.putExtra("extra_key_template_category_title", title);
        return Robolectric.buildActivity(TemplateMgrActivity.class, intent).setup().get();
    }

    @Test
    public void stickerCategoryIsListedAsRolls() {
        // With category "5" the list is expected to be backed by a RollAdapter rather than another
        // adapter type.
        TemplateMgrActivity activity = startManager("5", "Stickers");
        ListView list = activity.findViewById(R.id.template_info_listview);
        assertTrue(list.getAdapter() instanceof RollAdapter);
        // The back button is expected to call finish(); isFinishing turns true as soon as finish
        // has been called, even though Robolectric does not destroy the activity.
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void animateFramePickerOpensForResult() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The request code passed in here must come back unchanged on the recorded
        // intent-for-result.
        TemplateRouter.launchAnimateFrameForResult(host, "6", 4368);
        // Robolectric records the launch instead of performing it. getNextStartedActivityForResult
        // returns null when nothing was started for a result, which is why assertNotNull comes
        // first.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(AnimateFrameActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(4368, started.requestCode);
        // The extra is read with a default of false, so an intent that lacks the flag fails this
        // assertion.
        assertTrue(started.intent.getBooleanExtra(TemplateRouter.KEY_NEED_ACTIVITY_RESULT, false));
    }

    @Test
    public void rollDetailShowsThePackSetAsTheCurrentTemplate() {
        // Builds the smallest roll this detail screen is given here: a ttid, a script info
        // carrying the title and intro, and an icon info with a non-null, empty xyt list. The roll
        // is published through the static CurrentTemplate field rather than through the intent.
        RollInfo roll = new RollInfo();
        roll.ttid = "0x0500000000300001";
        roll.rollModel = new TemplateRollModel();
        roll.rollModel.mRollScriptInfo = new RollScriptInfo();
        roll.rollModel.mRollScriptInfo.rollTitle = "Summer pack";
        roll.rollModel.mRollScriptInfo.rollDetailIntro = "Ten summer stickers";
        roll.rollModel.mRollIconInfo = new RollIconInfo();
        roll.rollModel.mRollIconInfo.mXytList = new ArrayList<RollXytInfo>();
        com.taltalia.myeditor.template.CurrentTemplate.templateInfo = roll;

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Routing with category "5" from the host only records an intent. That same intent is then
        // used to build TemplateRollDetailActivity for real, so the screen sees exactly the extras
        // the router set.
        TemplateRouter.startTemplateInfoActivity(host, "5");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TemplateRollDetailActivity.class.getName(), started.getComponent().getClassName());
        TemplateRollDetailActivity detail = Robolectric.buildActivity(TemplateRollDetailActivity.class, started).setup().get();

        assertEquals("Summer pack", ((TextView) detail.findViewById(R.id.template_pack_txt_title)).getText().toString());
        assertEquals("Ten summer stickers", ((TextView) detail.findViewById(R.id.template_pack_txt_content)).getText().toString());
        // The banner is two fifths of the screen width high.
        assertEquals(Constants.getScreenSize().width * 2 / 5,
                detail.findViewById(R.id.template_pack_bg).getLayoutParams().height);
    }
}
