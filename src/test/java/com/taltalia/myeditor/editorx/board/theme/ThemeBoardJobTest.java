package com.taltalia.myeditor.editorx.board.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.editorx.EditorActivity;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.cache.ControllerCache;
import com.taltalia.myeditor.editorx.cache.ControllerType;
import com.taltalia.myeditor.editorx.controller.BoardController;
import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;
import com.taltalia.myeditor.editorx.widget.magic.MagicTemplateLayout;
import com.taltalia.myeditor.module.iap.IapItemType;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.router.editorx.EditorXRouter;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.entity.TemplateChild;
import com.taltalia.myeditor.templatex.latest.TemplateChildCache;
import com.taltalia.myeditor.util2.ClickUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import xiaoying.engine.base.QBubbleTextSource;
import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.cover.QCover;
import xiaoying.utils.QPoint;
import xiaoying.utils.QRect;

/**
 * Theme job: the tool bar's THEME tab shows ThemeBoardTab; the VIP theme gate's delete (as
 * ThemeBoardTab.checkCanExit shows it) goes back through the VIP controller to the theme board, which
 * applies the "none" theme to the project (ThemeApplyOperate) and focuses it in its list. The theme
 * title board (ThemeSubtitleBoard) renames the theme cover's title in the project.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ThemeBoardJobTest {

    /** ThemeBoardTab's id of the "none" theme. */
    private static final long NONE_THEME = 0x0100000000000000L;

    private EditorActivity editor;
    private BoardController controller;
    private BoardManager boards;
    private EngineProject project;

    private void openEditor() throws Exception {
        ApplicationBase.asyncInitFinished = true;
        // A tap on a title row is checked against the app-wide double-tap window; a check for
        // another target clears it between the tests.
        ClickUtils.isFastDoubleClick(1, -1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditorIntentInfo2 editorInfo = new EditorIntentInfo2();
        editorInfo.from = "home_page";
        String url = PassThoughUrlGenerator.generateUrl("/VideoEditorX/VideoEditor",
                new GalleryIntentInfo.Builder().setSourceMode(0).setNewPrj(true).setAction(0).build(), editorInfo);
        ArrayList<TrimedClipItemDataModel> picked = new ArrayList<>();
        picked.add(picture("a.jpg"));
        EditorXRouter.launchEditorActivityWithData(host, url, picked, new ArrayList<>(), false);
        Intent started = shadowOf(host).getNextStartedActivity();
        editor = Robolectric.buildActivity(EditorActivity.class, started).setup().get();
        controller = ControllerCache.get(ControllerType.BOARD, BoardController.class);
        boards = controller.getBoardManager();
        for (long end = System.currentTimeMillis() + 20000; (project == null || project.getTimelineModel().getClipList().isEmpty()) && System.currentTimeMillis() < end; ) {
            idle(1);
            BaseBoard2 board = boards.getBoardPresenter(BoardType.CLIP);
            if (board != null && board.getProject() != null) {
                project = board.getProject();
            }
        }
        assertNotNull(project);
    }

    @Test
    public void vipGateDeleteAppliesTheNoneTheme() throws Exception {
        openEditor();
        assertEquals(0, project.getEffectModel().getThemeApi().getThemeId());

        editor.findViewById(R.id.tv_theme_tab).performClick();
        idle(10);
        assertEquals(BoardType.THEME, boards.getCurrentBoard());
        ThemeBoardTab themeBoard = (ThemeBoardTab) boards.getBoardPresenter(BoardType.THEME);
        new VipUnlockDialog(editor, IapItemType.theme.getFrom(), IapItemType.theme.getTemplate().getId(),
                controller.getVipManager(), new DialogCallback(themeBoard)).createDialog().showAsync();
        idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_negative).performClick();
        for (long end = System.currentTimeMillis() + 20000; project.getEffectModel().getThemeApi().getThemeId() != NONE_THEME && System.currentTimeMillis() < end; ) {
            idle(1);
        }
        idle(2);

        assertEquals(BoardType.THEME, boards.getCurrentBoard());
        assertEquals(NONE_THEME, project.getEffectModel().getThemeApi().getThemeId());
        MagicTemplateLayout list = themeBoard.getView().findViewById(R.id.magic_layout);
        assertEquals(NONE_THEME, list.getLastFocusTemplateId());
    }

    @Test
    public void themeSubtitleBoardRenamesTheThemeTitle() throws Exception {
        openEditor();
        StoryboardUtils.setStreamSize(project.getStoryboard(), new VeMSize(640, 360));
        // The theme's cover clip with its title, as a theme apply leaves it first on the storyboard (the
        // engine stand-in reads no theme content, so the test puts it there).
        QCover cover = new QCover();
        cover.init(EngineContext.getEngine(), null);
        cover.setProperty(QClip.PROP_CLIP_RANGE, new QRange(0, 2000));
        cover.setTitle(0, new QBubbleTextSource(0, false, false, 0, new QPoint(), new QRect(), 255, 0xFFFFFFFF,
                "My Movie", 0L, null));
        project.getStoryboard().insertClip(cover, 0);
        project.getTimelineModel().reload();
        editor.findViewById(R.id.tv_theme_tab).performClick();
        idle(5);

        // As ThemeBoardTab opens it for a theme with titles.
        boards.showBoard(BoardType.THEME_SUBTITLE, null);
        idle(5);
        View board = boards.getBoardPresenter(BoardType.THEME_SUBTITLE).getView();
        RecyclerView titles = board.findViewById(R.id.theme_subtitle_list);
        assertEquals(1, titles.getAdapter().getItemCount());
        ThemeSubtitleAdapter.TitleViewHolder row = (ThemeSubtitleAdapter.TitleViewHolder)
                titles.getAdapter().createViewHolder(titles, titles.getAdapter().getItemViewType(0));
        titles.getAdapter().bindViewHolder(row, 0);
        row.titleView.performClick();
        idle(2);
        EditText input = board.findViewById(R.id.title_input);
        assertEquals("My Movie", input.getText().toString());
        input.setText("Summer 2026");
        board.findViewById(R.id.btn_title_ok).performClick();
        idle(5);

        assertEquals("Summer 2026", project.getEffectModel().getThemeAPI().getTitleList(project.getStatus().getPreviewSize()).get(0).mText);
        assertEquals("Summer 2026", ((QCover) project.getStoryboard().getClip(0)).getTitle(0).getText());
    }

    @Test
    public void builtInThemeTappedInTheListIsAppliedToTheProject() throws Exception {
        // The first theme of the built-in group (PackageIds.groupFourIds), which the app's start installs.
        long theme = 0x0100030000000073L;
        openEditor();
        for (long end = System.currentTimeMillis() + 20000; com.taltalia.mobile.component.template.TemplateUtils.getXytInfo(theme) == null
                && System.currentTimeMillis() < end; ) {
            idle(1);
        }
        editor.findViewById(R.id.tv_theme_tab).performClick();
        idle(10);

        // The template server is not reached: the list is "none", then the built-in themes.
        RecyclerView list = boards.getBoardPresenter(BoardType.THEME).getView().findViewById(R.id.magic_recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        awaitTheme(theme);

        assertEquals(theme, project.getEffectModel().getThemeApi().getThemeId());
        assertEquals("assets_android://videoeditor/theme/0x0100030000000073.xyt", project.getStoryboard().getThemePath());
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

    @org.junit.Rule
    public org.junit.rules.TemporaryFolder folder = new org.junit.rules.TemporaryFolder();

    /** The content server's folder: the theme packages Summer (two themes) and Winter (one). */
    private contentserver.ContentServer serveThemes() throws Exception {
        for (String path : new String[]{"Summer/0x0100000000000101.xyt", "Summer/0x0100000000000102.xyt", "Winter/0x0100000000000201.xyt"}) {
            File file = new File(folder.getRoot(), "theme/" + path);
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        return com.taltalia.myeditor.AppRunner.serve(folder.getRoot());
    }

    /**
     * Waits for the project to take the theme (an online one is downloaded and installed first), then
     * removes the draft the apply saves: a draft of the process-wide draft list, which later tests must not list.
     */
    private void awaitTheme(long theme) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; project.getEffectModel().getThemeApi().getThemeId() != theme
                && System.currentTimeMillis() < end; ) {
            idle(1);
        }
        File draft = new File(project.getProjectUrl());
        for (long end = System.currentTimeMillis() + 20000; !draft.isFile() && System.currentTimeMillis() < end; ) {
            idle(1);
        }
        draft.delete();
    }

    @Test
    public void themeOfTheContentServerTappedInTheListIsAppliedToTheProject() throws Exception {
        contentserver.ContentServer server = serveThemes();
        try {
            openEditor();
            editor.findViewById(R.id.tv_theme_tab).performClick();
            RecyclerView list = boards.getBoardPresenter(BoardType.THEME).getView().findViewById(R.id.magic_recyclerView);
            for (int i = 0; i < 500 && list.getAdapter().getItemCount() < 4; i++) {
                idle(1);
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 400);
            // "none", then the folder's themes, titled by their file names.
            assertEquals(4, list.getAdapter().getItemCount());
            View row = list.findViewHolderForAdapterPosition(2).itemView;
            assertEquals("0x0100000000000102", ((android.widget.TextView) row.findViewById(R.id.item_title)).getText().toString());
            row.performClick();
            awaitTheme(0x0100000000000102L);

            assertEquals(0x0100000000000102L, project.getEffectModel().getThemeApi().getThemeId());
            assertEquals("0x0100000000000102.xyt", new File(project.getStoryboard().getThemePath()).getName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void listShowingOnlyNoneAndTheFirstThemeStaysOnTheFirstPackagesTab() throws Exception {
        openEditor();
        editor.findViewById(R.id.tv_theme_tab).performClick();
        RecyclerView list = boards.getBoardPresenter(BoardType.THEME).getView().findViewById(R.id.magic_recyclerView);
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < 2; i++) {
            idle(1);
        }
        // Laid out narrower, the list reports its scroll with "none" as its middle row; "none" is
        // counted in the first package, so the indicator keeps that tab and does not turn to the
        // recent list.
        for (int width : new int[]{1080, 100}) {
            list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, width, 400);
        }
        idle(5);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The recent tab's word, not current, is grey as the other tab words are then.
        TextView recent = boards.getBoardPresenter(BoardType.THEME).getView().findViewById(R.id.magic_indicator).findViewById(R.id.btn_recent);
        assertEquals("recent word's colour", 0xffc3c3c3, recent.getCurrentTextColor());
    }

    @Test
    public void recentThemeAddedJustBeforeTheBoardClosesIsKept() {
        // The board's recent store gets a theme, and the board closes (unInit) before the delayed save.
        XytInfo theme = new XytInfo();
        theme.ttidLong = 0x0100000000000102L;
        theme.ttidHexStr = "0x0100000000000102";
        TemplateChildCache recent = new TemplateChildCache(10, TemplateType.THEME);
        recent.add(new TemplateChild(theme));
        recent.unInit();
        assertEquals(1, new TemplateChildCache(10, TemplateType.THEME).getAll().size());
    }
}
