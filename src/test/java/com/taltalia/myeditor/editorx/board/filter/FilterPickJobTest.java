package com.taltalia.myeditor.editorx.board.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.XytManager;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.editorx.EditorActivity;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.filter.adapter.FilterTemplateAdapter;
import com.taltalia.myeditor.editorx.cache.ControllerCache;
import com.taltalia.myeditor.editorx.cache.ControllerType;
import com.taltalia.myeditor.editorx.controller.BoardController;
import com.taltalia.myeditor.editorx.template.TemplateInitializer;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.router.editorx.EditorXRouter;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateNetworkReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Filter job: a built-in filter template (an app asset the template component installs at the start)
 * is listed by FilterBoard's normal tab (the template repository
 * falls back to the local packages without a server); a tap on it puts the filter on the clip under the
 * playhead (FilterUpdate), where the board reads it back; a second tap opens FilterAdjustDialog, whose
 * strength bar sets the filter's level. A filter of the content server's package (a cloud template) is
 * listed the same way, and a tap downloads it before it goes on the clip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
// The server's package stays in the process-wide template table: its test runs last.
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class FilterPickJobTest {

    /** A built-in filter of the first local filter group (PackageIds.groupOneIds), installed by the start. */
    private static final String BUILT_IN = "assets_android://videoeditor/imageeffect/0x04000000000000E7.xyt";

    private EditorActivity editor;
    private BoardManager boards;

    /** Opens the editor on two photos, once the start has installed the built-in filter. */
    private EngineProject openEditor() throws Exception {
        ApplicationBase.asyncInitFinished = true;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The template component is set up by the app's start (TemplateInitializer).
        for (long end = System.currentTimeMillis() + 20000; TemplateManager.getTemplateRepository() == null && System.currentTimeMillis() < end; ) {
            idle(1);
        }
        for (long end = System.currentTimeMillis() + 20000; TemplateUtils.getXytInfoByPath(BUILT_IN) == null && System.currentTimeMillis() < end; ) {
            idle(1);
        }
        EditorIntentInfo2 editorInfo = new EditorIntentInfo2();
        editorInfo.from = "home_page";
        String url = PassThoughUrlGenerator.generateUrl("/VideoEditorX/VideoEditor",
                new GalleryIntentInfo.Builder().setSourceMode(0).setNewPrj(true).setAction(0).build(), editorInfo);
        ArrayList<TrimedClipItemDataModel> picked = new ArrayList<>();
        picked.add(picture("a.jpg"));
        picked.add(picture("b.jpg"));
        EditorXRouter.launchEditorActivityWithData(host, url, picked, new ArrayList<>(), false);
        Intent started = shadowOf(host).getNextStartedActivity();
        editor = Robolectric.buildActivity(EditorActivity.class, started).setup().get();
        boards = ControllerCache.get(ControllerType.BOARD, BoardController.class).getBoardManager();
        EngineProject project = null;
        for (long end = System.currentTimeMillis() + 20000; (project == null || project.getTimelineModel().getClipList().isEmpty()) && System.currentTimeMillis() < end; ) {
            idle(1);
            BaseBoard2 board = boards.getBoardPresenter(BoardType.CLIP);
            if (board != null && board.getProject() != null) {
                project = board.getProject();
            }
        }
        assertNotNull(project);
        return project;
    }

    @Test
    public void pickedFilterGoesOnTheClipAtThePlayhead() throws Exception {
        String xyt = BUILT_IN;
        EngineProject project = openEditor();

        editor.findViewById(R.id.tv_filter_tab).performClick();
        idle(5);
        assertEquals(BoardType.FILTER, boards.getCurrentBoard());
        View board = boards.getBoardPresenter(BoardType.FILTER).getView();
        RecyclerView list = board.findViewById(R.id.rv_filter_normal_filter);
        // The normal tab reads the installed filters in the background.
        for (long end = System.currentTimeMillis() + 20000; (list.getAdapter() == null
                || ((FilterTemplateAdapter) list.getAdapter()).data.size() < 2) && System.currentTimeMillis() < end; ) {
            idle(1);
        }
        FilterTemplateAdapter adapter = (FilterTemplateAdapter) list.getAdapter();
        // "None" first, its cover the none icon, then the installed filter.
        View none = adapter.createViewHolder(list, adapter.getItemViewType(0)).itemView;
        assertNotNull("none cell blank", ((ImageView) none.findViewById(R.id.item_cover)).getDrawable());
        assertEquals(0x04000000000000E7L, adapter.data.get(1).getData().getTTid());
        RecyclerView.ViewHolder item = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(item, 1);
        item.itemView.performClick();
        idle(5);

        // The playhead is at 0: the first clip takes the filter at full level, the second keeps none.
        assertEquals(xyt, project.getTimelineModel().getClipList().get(0).getFilterInfo().filterPath);
        assertEquals(100, project.getTimelineModel().getClipList().get(0).getFilterInfo().filterLevel);
        assertNull(project.getTimelineModel().getClipList().get(1).getFilterInfo());
        assertEquals(View.VISIBLE, board.findViewById(R.id.rl_bar).getVisibility());

        // A second tap on the picked filter opens its strength dialog (FilterAdjustDialog, in tenths);
        // moving it to 6 sets the clip's filter level to 60.
        item.itemView.performClick();
        idle(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar strength = dialog.findViewById(R.id.filter_normal_seek_bar);
        assertEquals(10, strength.getProgress());
        strength.setProgress(6);
        idle(2);
        assertEquals(xyt, project.getTimelineModel().getClipList().get(0).getFilterInfo().filterPath);
        assertEquals(60, project.getTimelineModel().getClipList().get(0).getFilterInfo().filterLevel);
    }

    /**
     * The start publishes the template repository, whose filter lists read the template component's
     * cache, only once it has set the component up (XytManager.init): a screen that finds the
     * repository must not find the component without its cache. The set-up is held here on the
     * component's lock, as a slow database open holds it.
     */
    @Test
    public void filterListsReachTheTemplateCacheOnlyOnceTheStartHasSetItUp() throws Exception {
        // The start of this test's app has ended its template set-up (its last step registers this receiver).
        for (long end = System.currentTimeMillis() + 20000; shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver instanceof TemplateNetworkReceiver) && System.currentTimeMillis() < end; ) {
            idle(1);
        }
        Object repository = TemplateManager.getTemplateRepository();
        Thread start = new Thread(TemplateInitializer.instance::init);
        synchronized (XytManager.class) {
            start.start();
            // Until the start waits for the component (in XytManager.getInstance).
            for (long end = System.currentTimeMillis() + 20000; (start.getState() != Thread.State.BLOCKED
                    || !XytManager.class.getName().equals(start.getStackTrace()[0].getClassName())) && System.currentTimeMillis() < end; ) {
                Thread.sleep(5);
            }
            assertSame(repository, TemplateManager.getTemplateRepository());
        }
        start.join(20000);
        assertNotSame(repository, TemplateManager.getTemplateRepository());
    }

    @org.junit.Rule
    public org.junit.rules.TemporaryFolder folder = new org.junit.rules.TemporaryFolder();

    @Test
    public void serverFilterIsListedDownloadedAndPutOnTheClip() throws Exception {
        File file = new File(folder.getRoot(), "normalfilter/Warm/0x0400000000000101.xyt");
        file.getParentFile().mkdirs();
        file.createNewFile();
        contentserver.ContentServer server = com.taltalia.myeditor.AppRunner.serve(folder.getRoot());
        try {
            EngineProject project = openEditor();
            editor.findViewById(R.id.tv_filter_tab).performClick();
            RecyclerView list = boards.getBoardPresenter(BoardType.FILTER).getView().findViewById(R.id.rv_filter_normal_filter);
            int row = -1;
            for (long end = System.currentTimeMillis() + 20000; row < 0 && System.currentTimeMillis() < end; ) {
                idle(1);
                for (int i = 1; list.getAdapter() != null && i < ((FilterTemplateAdapter) list.getAdapter()).data.size(); i++) {
                    row = ((FilterTemplateAdapter) list.getAdapter()).data.get(i).getData().getTTid() == 0x0400000000000101L ? i : row;
                }
            }
            // The package's filter, a cloud template, is listed: its row binds (the cell has its
            // progress bar) and a tap downloads it and puts it on the clip at the playhead.
            FilterTemplateAdapter adapter = (FilterTemplateAdapter) list.getAdapter();
            RecyclerView.ViewHolder item = adapter.createViewHolder(list, adapter.getItemViewType(row));
            adapter.bindViewHolder(item, row);
            item.itemView.performClick();
            for (long end = System.currentTimeMillis() + 20000; project.getTimelineModel().getClipList().get(0).getFilterInfo() == null
                    && System.currentTimeMillis() < end; ) {
                idle(1);
            }
            assertEquals("0x0400000000000101.xyt", new File(project.getTimelineModel().getClipList().get(0).getFilterInfo().filterPath).getName());
        } finally {
            server.stop();
        }
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static TrimedClipItemDataModel picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        file.createNewFile();
        TrimedClipItemDataModel item = new TrimedClipItemDataModel();
        item.mRawFilePath = file.getAbsolutePath();
        item.isImage = true;
        item.mVeRangeInRawVideo = new VeRange(0, 3000);
        return item;
    }
}
