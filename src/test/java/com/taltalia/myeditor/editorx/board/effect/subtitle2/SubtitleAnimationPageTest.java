/*
 * Tests the text board's Animation tab against a local content server serving a temporary folder.
 * The first test lists a package's template and downloads it with a tap. The second shows the
 * retry panel when the server is gone. The third renders a template handed over with no download
 * URL. The fourth replaces one package with another in the pager. Each test builds a plain host
 * activity. Each test that contacts the server first waits for the template repository to exist.
 * The tests then poll with idle(), which runs the main looper and lays out the window, until the
 * page's list fills or a 20-second deadline passes. A timeout does not fail a loop; the assertion
 * after it does.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.board.effect.paths.EffectPaths;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font.a.FontFileList;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;

/**
 * The text board's Animation tab: the page of a text-animation package of the content server asks for
 * the package's first page of templates and lists the "none" item and the template; a tap on the
 * template downloads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class SubtitleAnimationPageTest {

    /**
     * Root served by the content server; the files created under it are the templates it hands
     * out.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void packagePageListsItsTemplateAndATapDownloadsIt() throws Exception {
        // The folder is the package's group code and the file name the template code, which the
        // list is later expected to show as templateCode.
        File file = new File(folder.getRoot(), "text_animation/Fade/0x0B00000000000101.xyt");
        file.getParentFile().mkdirs();
        // An empty file is enough: the test checks only the listing and the item's download flag.
        file.createNewFile();
        // Stopped in the finally block, so a failed assertion does not leave the server running
        // for later tests.
        contentserver.ContentServer server = com.taltalia.myeditor.AppRunner.serve(folder.getRoot());
        try {
            // Set before the host activity is built, as in every test here.
            ApplicationBase.asyncInitFinished = true;
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // Polls until the template repository exists, since the page's request goes through
            // it.
            for (long end = System.currentTimeMillis() + 20000; TemplateManager.getTemplateRepository() == null && System.currentTimeMillis() < end; ) {
                idle(host);
            }
            // The page of the package's group, as the Animation tab's pager makes it (its group code
            // as the server hands it out) and starts it.
            SubtitleAnimationPagerView page = new SubtitleAnimationPagerView(host, "text_animation/Fade", new FontFileList(EffectPaths.ANIMATION_DIR));
            host.setContentView(page);
            // attach is called after the page is in the window, with null for both arguments.
            page.attach(null, null);
            // The test watches only the list and the download flag, so every callback does nothing
            // and no current text animation is reported.
            page.setPagerItemViewCallback(new SubtitleAnimationPagerView.PagerItemCallback() {
                public void onAnimSelected(int index, String filePath, String templateChoose) {
                }

                public void onItemPicked() {
                }

                public com.taltalia.mobile.engine.model.effect.TextAnimInfo getCurrEffectTextAnim() {
                    return null;
                }
            });
            RecyclerView list = null;
            // Looks the list up again on each pass, since it can be missing at first and fills
            // only once the server answers.
            for (long end = System.currentTimeMillis() + 20000; (list == null || list.getAdapter().getItemCount() < 2) && System.currentTimeMillis() < end; ) {
                idle(host);
                list = host.findViewById(R.id.anim_item_recyclerview);
            }
            SubtitleAnimItemPagerAdapter adapter = (SubtitleAnimItemPagerAdapter) list.getAdapter();
            // The "none" item, then the package's template.
            assertEquals(2, adapter.getData().size());
            EffectItem item = (EffectItem) adapter.getData().get(1);
            assertEquals("0x0B00000000000101", item.getTemplateInfo().templateCode);

            // The click goes to anim_itemview inside the row; the row exists only because idle()
            // has laid the list out.
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.anim_itemview).performClick();
            // The download finishes asynchronously, so the flag is polled.
            for (long end = System.currentTimeMillis() + 20000; !item.isDownload() && System.currentTimeMillis() < end; ) {
                idle(host);
            }
            assertTrue(item.isDownload());
        } finally {
            server.stop();
        }
    }

    /**
     * No try/finally: the server is stopped before the page is made, and nothing after that
     * depends on it.
     */
    @Test
    public void aFailedLoadShowsTheRetryPanel() throws Exception {
        contentserver.ContentServer server = com.taltalia.myeditor.AppRunner.serve(folder.getRoot());
        ApplicationBase.asyncInitFinished = true;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        for (long end = System.currentTimeMillis() + 20000; TemplateManager.getTemplateRepository() == null && System.currentTimeMillis() < end; ) {
            idle(host);
        }
        // The network goes away before the page asks for its templates.
        server.stop();
        SubtitleAnimationPagerView page = new SubtitleAnimationPagerView(host, "text_animation/Fade", new FontFileList(EffectPaths.ANIMATION_DIR));
        host.setContentView(page);
        page.attach(null, null);
        // Fetched once, right after attach; isShown is true only when the view and all its
        // ancestors are visible.
        View retry = host.findViewById(R.id.anim_state_fail);
        for (long end = System.currentTimeMillis() + 20000; !retry.isShown() && System.currentTimeMillis() < end; ) {
            idle(host);
        }
        assertTrue(retry.isShown());
    }

    @Test
    public void aTemplateWithoutDownloadUrlIsListed() throws Exception {
        // Needs no server and no repository wait: the templates are handed straight to
        // showTemplates.
        ApplicationBase.asyncInitFinished = true;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SubtitleAnimationPagerView page = new SubtitleAnimationPagerView(host, "text_animation/Fade", new FontFileList(EffectPaths.ANIMATION_DIR));
        host.setContentView(page);
        // A template the server lists with no download URL.
        QETemplateInfo info = new QETemplateInfo();
        info.templateCode = "0x0B00000000000102";
        page.showTemplates(ResultCallback.LoadOrigin.Http, Collections.singletonList(info));
        // One pass is enough to run the posted list update and lay out the rows.
        idle(host);

        RecyclerView list = host.findViewById(R.id.anim_item_recyclerview);
        // The "none" item, then the template, laid out.
        assertEquals(2, list.getAdapter().getItemCount());
        // A view holder exists only for a laid-out row, so this shows the row renders without a
        // download URL.
        assertNotNull(list.findViewHolderForAdapterPosition(1));
    }

    @Test
    public void newPackagesReplaceTheOldPages() throws Exception {
        // Two packages, one template file each, so each page's single template tells which package
        // it came from.
        for (String name : new String[]{"text_animation/Fade/0x0B00000000000101.xyt", "text_animation/Pop/0x0B00000000000201.xyt"}) {
            File file = new File(folder.getRoot(), name);
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        contentserver.ContentServer server = com.taltalia.myeditor.AppRunner.serve(folder.getRoot());
        try {
            ApplicationBase.asyncInitFinished = true;
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            for (long end = System.currentTimeMillis() + 20000; TemplateManager.getTemplateRepository() == null && System.currentTimeMillis() < end; ) {
                idle(host);
            }
            // The Animation tab's pager, first with the Fade package, then (a later list) with Pop.
            ViewPager pager = new ViewPager(host);
            host.setContentView(pager);
            // Every callback does nothing or returns null; only the page contents are checked.
            SubtitleAnimationPagerAdapter pages = new SubtitleAnimationPagerAdapter(host, new SubtitleAnimationPagerAdapter.SubtitleAnimationCallback() {
                public void onAnimSelected(int animType, String ttidHex, String downloadUrl) {
                }

                public void onPageEvent() {
                }

                public SubtitleViewHost getHelper() {
                    return null;
                }

                public com.taltalia.myeditor.editorx.controller.vip.VipController getVip() {
                    return null;
                }

                public com.taltalia.mobile.engine.model.effect.TextAnimInfo getCurrEffectTextAnim() {
                    return null;
                }
            }, new FontFileList(EffectPaths.ANIMATION_DIR));
            pager.setAdapter(pages);
            // Both calls use the same adapter; the second passes only if findViewById finds a list
            // of Pop's page and not Fade's.
            assertEquals("0x0B00000000000101", firstPageTemplate(host, pages, "text_animation/Fade"));
            // The first page lists Pop's template, not Fade's.
            assertEquals("0x0B00000000000201", firstPageTemplate(host, pages, "text_animation/Pop"));
        } finally {
            server.stop();
        }
    }

    /** Hands the pager one package and returns the template code its first page lists. */
    private static String firstPageTemplate(Activity host, SubtitleAnimationPagerAdapter pages, String groupCode) throws InterruptedException {
        // Only the group code is set; the page asks the server for that group's templates.
        QETemplatePackage pkg = new QETemplatePackage();
        pkg.groupCode = groupCode;
        pages.setData(Collections.singletonList(pkg));
        RecyclerView list = null;
        for (long end = System.currentTimeMillis() + 20000; (list == null || list.getAdapter().getItemCount() < 2) && System.currentTimeMillis() < end; ) {
            idle(host);
            list = host.findViewById(R.id.anim_item_recyclerview);
        }
        assertNotNull(list);
        // Index 1 skips the leading "none" item.
        return ((EffectItem) ((SubtitleAnimItemPagerAdapter) list.getAdapter()).getData().get(1)).getTemplateInfo().templateCode;
    }

    /** Runs the main thread's due work and lays the window out, as a device's next frame would. */
    private static void idle(Activity host) throws InterruptedException {
        // Runs the main looper's queued work, then lays the window out at a fixed 1080x2280 so
        // lists bind their rows; the sleep gives background threads time before the next pass.
        shadowOf(Looper.getMainLooper()).idle();
        View window = host.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 2280);
        Thread.sleep(20);
    }
}
