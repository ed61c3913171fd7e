/*
 * Checks the handoff to the template detail screen through the shared TemplateCategory singleton.
 * The test fills the singleton with a category name and a list, calls the screen's start helper,
 * and builds the recorded intent into a real activity. With two templates and position 1, the
 * second template's title and intro must be bound; with an empty list, the screen must finish
 * during setup. Both tests overwrite the singleton's state and neither restores it.
 */
package com.taltalia.myeditor.app.home8.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.home8.template.data.TemplateCategory;
import com.taltalia.myeditor.app.home8.template.ui.TemplateDetailAct;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The home template grid hands its list to the detail screen (TemplateCategory), which opens on
 * the tapped template and binds its title and intro; without a list it closes at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class TemplateDetailTest {

    /**
     * Builds a minimal template entry. tcid and subTcid are the same for every entry; only the
     * code, title and intro vary.
     */
    private static QETemplateInfo template(String code, String title, String intro) {
        QETemplateInfo info = new QETemplateInfo();
        info.templateCode = code;
        info.titleFromTemplate = title;
        info.introFromTemplate = intro;
        info.tcid = "1";
        info.subTcid = "100";
        return info;
    }

    @Test
    public void detailOpensOnTheTappedTemplate() {
        List<MultiItemEntity> list = new ArrayList<>();
        list.add(template("0x0100000000000001", "Sunset", "Warm light"));
        list.add(template("0x0100000000000002", "Birthday", "Party clips"));
        TemplateCategory.getInstance().setCategoryName("Hot");
        // Filled before start is called, because the intent from start is all the detail activity
        // receives from the caller.
        TemplateCategory.getInstance().setTemplates(list);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The later title check shows that the second argument, 1, selects Birthday, the second
        // entry in the list.
        TemplateDetailAct.start(caller, 1, 1);
        // Robolectric records the intent instead of launching it; the test then builds the detail
        // activity from that intent by hand.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(TemplateDetailAct.class.getName(), started.getComponent().getClassName());

        TemplateDetailAct detail = Robolectric.buildActivity(TemplateDetailAct.class, started).setup().get();
        // Idled so any binding posted to the main looper has run before the text views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(detail.isFinishing());
        assertEquals("Birthday", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Party clips", ((TextView) detail.findViewById(R.id.tv_intro)).getText().toString());
    }

    @Test
    public void detailWithoutTemplatesCloses() {
        TemplateCategory.getInstance().setCategoryName("Hot");
        TemplateCategory.getInstance().setTemplates(new ArrayList<MultiItemEntity>());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Position 0 with an empty list: the screen must finish instead of binding anything.
        TemplateDetailAct.start(caller, 0, 1);
        TemplateDetailAct detail = Robolectric.buildActivity(TemplateDetailAct.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertTrue(detail.isFinishing());
    }
}
