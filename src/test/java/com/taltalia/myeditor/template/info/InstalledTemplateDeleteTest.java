/*
 * Installs and manages animated frame templates under HostApp, with TemplateInitializer run before
 * each test so the template component is ready. The delete test writes a one-entry zip into the
 * app's files directory and installs it through TemplateUtils with a callback, polling the main
 * looper until the callback fires. It then follows AnimateFrameActivity's manager button into
 * TemplateMgrActivity and deletes the row through the confirmation dialog. Two tests insert a row
 * into the template info table through the content resolver and check the frame screen's retry and
 * apply buttons. The last test overrides TemplateManager.getXytInfo to check how the title is
 * picked by locale. idle() is the shared wait step.
 */
package com.taltalia.myeditor.template.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltalia.mobile.component.template.TemplateDownloadCallback;
import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.datacenter.SocialConstDef;
import com.taltalia.myeditor.sdk.model.editor.TemplateItemData;
import com.taltalia.myeditor.template.data.TemplateInfoLoader;
import com.taltalia.myeditor.template.effect.TemplateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * An animated frame template downloaded as a package is installed by the template component
 * (TemplateUtils.installTemplate, as the template downloader does after a download). The animated
 * frame screen's manager button opens TemplateMgrActivity, which lists it; the row's delete button,
 * confirmed in the dialog, removes it from the list and deletes the file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class InstalledTemplateDeleteTest {

    @Before
    public void setUp() {
        // The editor's start-up step that initialises the template component.
        com.taltalia.myeditor.editorx.template.TemplateInitializer.instance.init();
    }

    @Test
    public void installedFrameIsListedByTheManagerAndDeleted() throws Exception {
        // mkdirs' result is ignored, so an existing directory is simply reused.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tpl");
        dir.mkdirs();
        File zip = new File(dir, "pack1.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // Type 6 (animated frames) in the id's top byte, named as the app names template files.
        out.putNextEntry(new ZipEntry("0x0600000000000012.xyt"));
        // The entry's bytes are not a real template; the later checks rely only on the entry's
        // name and path.
        out.write(new byte[]{1, 2, 3, 4});
        out.closeEntry();
        out.close();
        // -1 means no callback has arrived yet. Success stores 0 and an error stores its code, so
        // a failed install shows that code in the assertEquals below.
        final AtomicInteger result = new AtomicInteger(-1);
        TemplateUtils.installTemplate(zip.getPath(), new TemplateDownloadCallback() {
            @Override
            public void onSuccess() {
                result.set(0);
            }

            @Override
            public void onError(int errorCode, String msg) {
                result.set(errorCode);
            }
        });
        // Repeats idle() until a callback has set the value or 20 seconds pass, because the
        // callback may arrive after installTemplate returns.
        for (long end = System.currentTimeMillis() + 20000; result.get() == -1 && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertEquals(0, result.get());
        // The package unpacks into a folder named after the zip without its extension: pack1.zip
        // gives tpl/pack1/, and the xyt file sits inside it.
        File xyt = new File(new File(dir, "pack1"), "0x0600000000000012.xyt");
        assertTrue(xyt.exists());

        AnimateFrameActivity frames = Robolectric.buildActivity(AnimateFrameActivity.class).setup().get();
        // The click only records the started intent. Building the manager from that same intent
        // keeps whatever extras the frame screen put on it.
        frames.findViewById(R.id.btn_manager).performClick();
        idle();
        Intent started = shadowOf(frames).getNextStartedActivity();
        TemplateMgrActivity manager = Robolectric.buildActivity(TemplateMgrActivity.class, started).setup().get();
        ListView list = manager.findViewById(R.id.template_info_listview);
        // Exactly one template is listed. Its lID equals the hex id in the entry name read as a
        // long, and its path is the unpacked file.
        assertEquals(1, list.getAdapter().getCount());
        TemplateItemData item = (TemplateItemData) list.getAdapter().getItem(0);
        assertEquals(0x0600000000000012L, item.lID);
        assertEquals(xyt.getPath(), item.strPath);
        assertEquals(View.GONE, manager.findViewById(R.id.layout_mt_mgr_empty_tip).getVisibility());

        // getView with a null convert view inflates a fresh row bound to item 0, which is enough
        // to click that row's delete button outside the list.
        View row = list.getAdapter().getView(0, null, list);
        // The template carries no names: the row shows its file's name.
        assertEquals(xyt.getName(), ((TextView) row.findViewById(R.id.info_list_item_txt_title)).getText().toString());
        row.findViewById(R.id.img_delete).performClick();
        idle();
        // The delete click shows a MaterialDialog; pressing its positive button confirms the
        // delete, and idle() lets the removal finish.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        // The delete must reach all four places checked here: the adapter, the empty tip, the file
        // on disk and the template component's stored info for that path.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, manager.findViewById(R.id.layout_mt_mgr_empty_tip).getVisibility());
        assertFalse(xyt.exists());
        assertNull(TemplateUtils.getXytInfo(xyt.getPath()));
    }

    @Test
    public void retryListsTheFramesStoredSinceTheErrorShowed() throws Exception {
        // With no frame row stored yet, the screen opens on its error layout.
        AnimateFrameActivity frames = Robolectric.buildActivity(AnimateFrameActivity.class).setup().get();
        View error = frames.findViewById(R.id.net_error_layout);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The row is inserted only after the error is showing, so only a fresh query triggered by
        // the retry button can find it. Afterwards the error layout is left INVISIBLE, not GONE.
        ContentValues row = new ContentValues();
        row.put("ttid", "0x0600000000000021");
        row.put("tcid", "6");
        row.put("title", "Hearts");
        frames.getContentResolver().insert(SocialConstDef.getTableUri(TemplateInfoLoader.TABLE), row);
        frames.findViewById(R.id.try_btn).performClick();
        idle();
        assertEquals(View.INVISIBLE, error.getVisibility());
    }

    @Test
    public void aFramesApplyButtonHandsItBack() throws Exception {
        // Inserted before the activity starts, so the first load lists this frame at position 0.
        ContentValues row = new ContentValues();
        row.put("ttid", "0x0600000000000021");
        row.put("tcid", "6");
        row.put("title", "Hearts");
        RuntimeEnvironment.getApplication().getContentResolver().insert(SocialConstDef.getTableUri(TemplateInfoLoader.TABLE), row);
        // Opened for a result, as the editor's download-more button opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnimateFrameActivity.class)
                .putExtra("key_templateInfoActivity_need_activity_result", true);
        // visible() attaches the window. The explicit 1080 by 2000 measure and layout then make
        // the RecyclerView bind position 0, which findViewHolderForAdapterPosition needs in order
        // to return a holder.
        AnimateFrameActivity frames = Robolectric.buildActivity(AnimateFrameActivity.class, intent).setup().visible().get();
        RecyclerView list = frames.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // In result mode, the item's button is expected to finish the activity with its ttid
        // returned as the template_ttid extra.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.template_caption_grid_btn_update).performClick();
        idle();
        assertTrue(frames.isFinishing());
        assertEquals("0x0600000000000021", shadowOf(frames).getResultIntent().getStringExtra("template_ttid"));
    }

    /**
     * Runs all work posted to the main looper, then sleeps 20 ms so background threads can post
     * more. Callers repeat it when they are waiting on asynchronous work.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    @Test
    public void templateTitleIsTheNameOfTheAppLanguage() {
        // A stored template whose file carries names: they are kept by language id.
        final XytInfo stored = new XytInfo();
        // Two names stored under numeric language keys. The overridden getXytInfo hands back this
        // same object for any ttid, so no installed file is needed.
        stored.ttidLong = 0x0600000000000013L;
        stored.fileName = "0x0600000000000013.xyt";
        stored.title = "{\"1033\":\"Hearts\",\"1036\":\"Coeurs\"}";
        TemplateManager manager = new TemplateManager() {
            @Override
            protected XytInfo getXytInfo(long ttid) {
                return stored;
            }
        };
        // The default test locale picks "Hearts". After setQualifiers switches the configuration
        // to French, the next call picks "Coeurs", so the title is resolved on each call rather
        // than cached.
        assertEquals("Hearts", manager.getTemplateItemData(stored.ttidLong).strTitle);
        RuntimeEnvironment.setQualifiers("fr-rFR");
        assertEquals("Coeurs", manager.getTemplateItemData(stored.ttidLong).strTitle);
        // A language the template has no name in: the file's name.
        RuntimeEnvironment.setQualifiers("ja-rJP");
        assertEquals(stored.fileName, manager.getTemplateItemData(stored.ttidLong).strTitle);
    }
}
