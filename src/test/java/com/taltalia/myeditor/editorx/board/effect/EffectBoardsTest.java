package com.taltalia.myeditor.editorx.board.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.component.template.TemplateDownloadCallback;
import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.FromType;
import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.editorx.EditorActivity;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.cache.ControllerCache;
import com.taltalia.myeditor.editorx.cache.ControllerType;
import com.taltalia.myeditor.editorx.controller.BoardController;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.router.editorx.EditorXRouter;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.plug.sticker.StickerView;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLine;
import com.taltalia.myeditor.util2.ClickUtils;
import com.weldelix.gallery.GalleryCollageFragment;
import com.weldelix.gallery.model.MediaModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import xiaoying.engine.clip.QEffect;

/**
 * Effect tab jobs: the editor (opened the gallery's way with one picked picture, imported by the
 * editor's own clip import) shows the EFFECT tab; its tool row opens each effect board the way
 * BoardController does, and the board's main action reaches the project's storyboard (the effect
 * list of the board's group, read back through the engine wrapper).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class EffectBoardsTest {

    private org.robolectric.android.controller.ActivityController<EditorActivity> editorLife;
    private EditorActivity editor;
    private BoardManager boards;
    private EngineProject project;

    @Before
    public void setUp() throws Exception {
        // The FX board's page set-up looks at the app-wide fast-tap window (ExpandSelectView.init): a
        // check for another target clears it, so the board opens the same way however long ago the
        // last tap was.
        ClickUtils.isFastClick(500, -1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditorIntentInfo2 editorInfo = new EditorIntentInfo2();
        editorInfo.from = "home_page";
        String url = PassThoughUrlGenerator.generateUrl("/VideoEditorX/VideoEditor",
                new GalleryIntentInfo.Builder().setSourceMode(0).setNewPrj(true).setAction(0).build(), editorInfo);
        ArrayList<TrimedClipItemDataModel> picked = new ArrayList<>();
        TrimedClipItemDataModel picture = new TrimedClipItemDataModel();
        picture.mRawFilePath = file("a.jpg").getAbsolutePath();
        picture.isImage = true;
        picture.mVeRangeInRawVideo = new VeRange(0, 3000);
        picked.add(picture);
        EditorXRouter.launchEditorActivityWithData(host, url, picked, new ArrayList<>(), false);
        Intent started = shadowOf(host).getNextStartedActivity();
        editorLife = Robolectric.buildActivity(EditorActivity.class, started).setup();
        editor = editorLife.get();
        boards = ControllerCache.get(ControllerType.BOARD, BoardController.class).getBoardManager();
        for (long end = System.currentTimeMillis() + 20000; (project == null || project.getTimelineModel().getClipList().isEmpty()) && System.currentTimeMillis() < end; ) {
            idle();
            BaseBoard2 board = boards.getBoardPresenter(BoardType.EFFECT);
            if (board != null) {
                project = board.getProject();
            }
        }
        assertNotNull(project);
        editor.findViewById(R.id.tv_effect_tab).performClick();
        idle();
        assertEquals(BoardType.EFFECT, boards.getCurrentBoard());
    }

    private static File file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        file.createNewFile();
        return file;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until done holds: the boards read templates, fonts and the draft row in the background (at most 20 s). */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle();
        }
    }

    /** Taps a view of the current board. */
    private void tap(int id) throws InterruptedException {
        boards.getBoardPresenter(boards.getCurrentBoard()).getView().findViewById(id).performClick();
        idle();
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private List<EffectDataModel> storyboardEffects(int group) {
        return EngineHelper.getEffectList(project.getStoryboard(), group);
    }

    /**
     * Installs a template file through the template component, as its SD-card scan and the
     * downloads do (the app names template files by their id, "0x" + 16 hex digits).
     */
    /**
     * The Text tool's board with a text of the bubble template added: a pick in the preset pages
     * (SubtitlePagerAdapter -> stickerCallback) applies the template.
     */
    private View addSubtitle(String bubble) throws Exception {
        tap(R.id.sitv_subtitle);
        View board = boards.getBoardPresenter(BoardType.EFFECT_SUBTITLE).getView();
        ((com.taltalia.myeditor.editorx.board.effect.subtitle2.SubtitlePresetsView)
                board.findViewById(R.id.preset_view)).applyPreset(bubble, null);
        idle();
        return board;
    }

    private static String installTemplate(String ttidName) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "templates");
        dir.mkdirs();
        File xyt = new File(dir, ttidName + ".xyt");
        xyt.createNewFile();
        final boolean[] done = {false};
        TemplateUtils.installXytFiles(java.util.Collections.singletonList(xyt.getAbsolutePath()), FromType.SDCard,
                new TemplateDownloadCallback() {
                    @Override
                    public void onSuccess() {
                        done[0] = true;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        done[0] = true;
                    }
                });
        idleUntil(() -> done[0]);
        assertNotNull(TemplateUtils.getXytInfoByPath(xyt.getAbsolutePath()));
        return xyt.getAbsolutePath();
    }

    /** Collage tool -> EFFECT_COLLAGE; its picker (GalleryCollageFragment) hands over a 2 s video. */
    private File addPip() throws Exception {
        return addPip("pip.mp4", 0);
    }

    /** The picker hands over the file as its source type (0 a video, 1 a photo). */
    private File addPip(String name, int sourceType) throws Exception {
        tap(R.id.sitv_collage);
        assertEquals(BoardType.EFFECT_COLLAGE, boards.getCurrentBoard());
        GalleryCollageFragment picker = (GalleryCollageFragment)
                editor.getSupportFragmentManager().findFragmentById(R.id.fl_media_container);
        File video = file(name);
        MediaModel media = new MediaModel();
        media.setFilePath(video.getAbsolutePath());
        media.setSourceType(sourceType);
        media.setDuration(2000);
        picker.getCallback().onSelected(media, new ArrayList<>());
        idle();
        return video;
    }

    @Test
    public void subtitleAddsATextWithTheTypedWords() throws Exception {
        String bubble = builtIn("bubbleframe/0x0900000000000000.xyt");
        View board = addSubtitle(bubble);
        ((android.widget.EditText) board.findViewById(R.id.et_edit)).setText("Hello subtitle");
        idle();

        List<EffectDataModel> subtitles = storyboardEffects(3);
        assertEquals(1, subtitles.size());
        assertEquals(bubble, subtitles.get(0).getEffectPath());
        assertEquals("Hello subtitle", BubbleStateFactory.getTitle(project.getStoryboard()));
    }

    @Test
    public void blurMosaicStyleAddsAMosaic() throws Exception {
        // The mosaic styles are two sticker-type templates (blur 0x...0002, pixel 0x...0001).
        String blur = builtIn("sticker/0x0500000000300002.xyt");
        tap(R.id.sitv_mosaic);
        tap(R.id.group_blur);

        List<EffectDataModel> mosaics = storyboardEffects(40);
        assertEquals(1, mosaics.size());
        assertEquals(blur, mosaics.get(0).getEffectPath());
    }

    @Test
    public void collagePutsThePickedMediaOnTheProjectAsAPip() throws Exception {
        File video = addPip();

        List<EffectDataModel> pips = storyboardEffects(20);
        assertEquals(1, pips.size());
        assertEquals(video.getAbsolutePath(), pips.get(0).getEffectPath());
        assertEquals(new VeRange(0, 2000), pips.get(0).getDestRange());
        // A video overlay (a refill of the timeline draws a 0 as a photo), its bar from 0 s (the timeline's middle).
        assertEquals(1, pips.get(0).fileType);
        assertEquals(540, barLeft(pips.get(0).getUniqueId()));
    }

    @Test
    public void pipOpacityOpensAtTheFullOpacity() throws Exception {
        addPip();
        tap(R.id.sitv_alpha);

        android.app.Dialog opacity = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("100", ((android.widget.TextView) opacity.findViewById(R.id.volume_value)).getText().toString());
    }

    @Test
    public void pipKeyFrameIsKeptOnTheProjectAfterTheBoardCloses() throws Exception {
        addPip();
        project.getStatus().getCore().seek(1000, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        idle();
        tap(R.id.sitv_keyframe);
        editor.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        idle();

        List<com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange> frames = storyboardEffects(20).get(0).keyFrameRanges;
        assertEquals(1, frames.size());
        assertEquals(1000, frames.get(0).curTime);
    }

    @Test
    public void pipTrimToPointerEndsThePipAtThePlayhead() throws Exception {
        addPip();
        project.getStatus().getCore().seek(1000, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        idle();
        // The picker's Done hands the PIP to its trim bar, right side; its pointer button trims to the play head.
        ((GalleryCollageFragment) editor.getSupportFragmentManager().findFragmentById(R.id.fl_media_container)).getCallback().onDone();
        idle();
        tap(R.id.im_right_cursor);

        assertEquals(new VeRange(0, 1001), storyboardEffects(20).get(0).getDestRange());
    }

    /** Where the timeline lays out the bar of the effect (a 1080 px wide timeline). */
    private int barLeft(String engineId) {
        StickerView bar = bar(engineId);
        return bar == null ? -1 : bar.getLeft() - bar.getXOffset();
    }

    /** The effect's bar on the timeline, laid out 1080 px wide and as high as the editor's strip. */
    private StickerView bar(String engineId) {
        timeline().layout(0, 0, 1080, (int) editor.getResources().getDimension(R.dimen.super_timeline_height));
        for (int i = 0; i < timeline().getChildCount(); i++) {
            View child = timeline().getChildAt(i);
            if (child instanceof StickerView && engineId.equals(((StickerView) child).getBean().engineId)) {
                return (StickerView) child;
            }
        }
        return null;
    }

    /** The x on the timeline of a time, at the scale the bar is drawn. */
    private float x(StickerView bar, long time) {
        float perMs = (bar.getWidth() + 2f * bar.getXOffset()) / bar.getBean().length;
        return timeline().getWidth() / 2f - timeline().getScrollX() + time * perMs;
    }

    /** The y of the middle of the bar's row. */
    private static float y(StickerView bar) {
        return bar.getTop() + bar.getHeight() * bar.getScaleY() / 2;
    }

    /**
     * A finger on the timeline: down at the first point, moved through the others, up at the last
     * (held for a long press after the down when asked).
     */
    private void touch(boolean hold, float... xy) throws InterruptedException {
        long now = android.os.SystemClock.uptimeMillis();
        timeline().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        if (hold) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout()));
        }
        for (int i = 2; i < xy.length; i += 2) {
            timeline().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, i + 2 < xy.length
                    ? android.view.MotionEvent.ACTION_MOVE : android.view.MotionEvent.ACTION_UP, xy[i], xy[i + 1], 0));
        }
        idle();
    }

    @Test
    public void overlaysAtOneTimeLieOnTwoRowsAndATapOnEachOpensItsTools() throws Exception {
        String fx = builtIn("fx/0x06000000000000D9.xyt");
        addSubtitle(builtIn("bubbleframe/0x0900000000000000.xyt"));
        editor.findViewById(R.id.tv_effect_tab).performClick();
        idle();
        tap(R.id.sitv_fx);
        pickPreset(fx);
        String[] ids = {storyboardEffects(3).get(0).getUniqueId(), storyboardEffects(6).get(0).getUniqueId()};
        BoardType[] tools = {BoardType.EFFECT_SUBTITLE, BoardType.EFFECT_FX};

        StickerView text = bar(ids[0]), effect = bar(ids[1]);
        assertTrue("both bars at " + text.getTop(), text.getTop() < effect.getTop());
        assertTrue("the FX's bar ends at " + effect.getBottom(), effect.getBottom() <= timeline().getHeight());
        for (int i = 0; i < ids.length; i++) {
            StickerView bar = bar(ids[i]);
            touch(false, x(bar, 100), y(bar), x(bar, 100), y(bar));
            assertEquals(tools[i], boards.getCurrentBoard());
            assertEquals(ids[i], ((OverlayBean) timeline().getSelectApi().getSelectBean()).engineId);
        }
    }

    /** The text's place, length and row in the project (its destRange and line), which its bar shows. */
    private void assertText(int start, int length, int row) {
        EffectDataModel text = storyboardEffects(3).get(0);
        OverlayBean bean = bar(text.getUniqueId()).getBean();
        assertEquals(start, text.getDestRange().getmPosition(), 50);
        assertEquals(length, text.getDestRange().getmTimeLength(), 50);
        assertEquals(row, com.taltalia.mobile.engine.model.effect.utils.EffectRangeUtils.lineOf(text));
        assertEquals(java.util.Arrays.asList((long) text.getDestRange().getmPosition(), (long) text.getDestRange().getmTimeLength(), (long) row),
                java.util.Arrays.asList(bean.sourceEnd, bean.length, (long) bean.fadeMode));
    }

    @Test
    public void dragsOnATextsBarTrimAndMoveItInTheProject() throws Exception {
        addPip();
        editor.findViewById(R.id.tv_effect_tab).performClick();
        idle();
        addSubtitle(builtIn("bubbleframe/0x0900000000000000.xyt"));
        String id = storyboardEffects(3).get(0).getUniqueId();
        StickerView bar = bar(id);
        touch(false, x(bar, 100), y(bar), x(bar, 100), y(bar));
        assertText(0, 3000, 1);

        // The left handle to 1 s: the text starts there, its end kept.
        float handle = x(bar, 0) - 10;
        touch(false, handle, y(bar), handle + x(bar, 1000) - x(bar, 0), y(bar), handle + x(bar, 1000) - x(bar, 0), y(bar));
        assertText(1000, 2000, 1);
        // A long press and a drag 1 s back: the text lies at 0 s.
        float middle = x(bar, 2000);
        touch(true, middle, y(bar), middle, y(bar), x(bar, 1000), y(bar), x(bar, 1000), y(bar));
        assertText(0, 2000, 1);
        // The right handle half a second on: the text is longer.
        handle = x(bar, 2000) + 10;
        touch(false, handle, y(bar), handle + x(bar, 500) - x(bar, 0), y(bar), handle + x(bar, 500) - x(bar, 0), y(bar));
        assertText(0, 2500, 1);
        // Half a second on and onto the PIP's row, where it overlaps the PIP: it goes back.
        float pipRow = y(bar(storyboardEffects(20).get(0).getUniqueId()));
        touch(true, x(bar, 1000), y(bar), x(bar, 1000), y(bar), x(bar, 1500), pipRow, x(bar, 1500), pipRow);
        assertText(0, 2500, 1);
    }

    /** The effect's place and length in the project and on its bar; the effect is still there. */
    private void assertRange(int group, String id, VeRange range) {
        EffectDataModel effect = storyboardEffects(group).stream().filter(e -> id.equals(e.getUniqueId())).findFirst().orElse(null);
        assertNotNull(effect);
        OverlayBean bean = bar(id).getBean();
        assertEquals(java.util.Arrays.asList(range, range), java.util.Arrays.asList(effect.getDestRange(), new VeRange((int) bean.sourceEnd, (int) bean.length)));
    }

    /** A tap on the group's newest bar, its left handle 1 s on, then undo and redo. */
    private void dragUndoAndRedo(int group) throws Exception {
        List<EffectDataModel> effects = storyboardEffects(group);
        String id = effects.get(effects.size() - 1).getUniqueId();
        VeRange before = new VeRange(effects.get(effects.size() - 1).getDestRange());
        StickerView bar = bar(id);
        touch(false, x(bar, 100), y(bar), x(bar, 100), y(bar));
        float handle = x(bar, before.getmPosition()) - 10, to = handle + x(bar, 1000) - x(bar, 0);
        touch(false, handle, y(bar), to, y(bar), to, y(bar));
        VeRange dragged = new VeRange(storyboardEffects(group).get(effects.size() - 1).getDestRange());
        assertEquals(before.getmPosition() + 1000, dragged.getmPosition(), 50);
        assertRange(group, id, dragged);

        View title = ControllerCache.get(ControllerType.HOVER,
                com.taltalia.myeditor.editorx.controller.title.HoverController.class).getEditorTitleView();
        for (VeRange range : new VeRange[] {before, dragged}) {
            // Undo and redo take taps 300 ms apart.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
            title.findViewById(range == before ? R.id.editor_undo_btn : R.id.editor_redo_btn).performClick();
            idle();
            assertRange(group, id, range);
        }
    }

    @Test
    public void undoAfterADragOnATextStickerFxOrPhotoBarGivesItsRangeBackAndRedoTheDraggedOne() throws Exception {
        addSubtitle(builtIn("bubbleframe/0x0900000000000000.xyt"));
        dragUndoAndRedo(3);
        editor.findViewById(R.id.tv_effect_tab).performClick();
        idle();
        tap(R.id.sitv_sticker);
        pickPreset(builtIn("sticker/0x0500000000000483.xyt"));
        tap(R.id.layout_choose_finish);
        dragUndoAndRedo(8);
        editor.findViewById(R.id.tv_effect_tab).performClick();
        idle();
        tap(R.id.sitv_fx);
        pickPreset(builtIn("fx/0x06000000000000D9.xyt"));
        tap(R.id.layout_choose_finish);
        dragUndoAndRedo(6);
        editor.findViewById(R.id.tv_effect_tab).performClick();
        // The FX played from its start: the photo goes at 0 s again.
        project.getStatus().getCore().pause();
        project.getStatus().getCore().seek(0, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        idle();
        addPip("pip.jpg", 1);
        ((GalleryCollageFragment) editor.getSupportFragmentManager().findFragmentById(R.id.fl_media_container)).getCallback().onDone();
        idle();
        dragUndoAndRedo(20);
    }

    @Test
    public void theSubtitleViewsCopyWithNoTextChosenLeavesTheProjectsTexts() throws Exception {
        com.taltalia.myeditor.editorx.board.effect.subtitle.SubtitleOpView subtitle =
                new com.taltalia.myeditor.editorx.board.effect.subtitle.SubtitleOpView(editor, null);
        subtitle.setProject(project);
        subtitle.findViewById(R.id.sitv_copy).performClick();
        idle();

        assertEquals(0, storyboardEffects(3).size());
    }

    @Test
    public void collageBoardStaysOpenThroughATripOutOfTheEditor() throws Exception {
        tap(R.id.sitv_collage);
        // Another screen over the editor (the picker tip's premium page), then back.
        editorLife.pause().resume();
        idle();
        assertEquals(BoardType.EFFECT_COLLAGE, boards.getCurrentBoard());
    }

    @Test
    public void pipMixAppliesTheTappedBlendModeToThePip() throws Exception {
        addPip();
        tap(R.id.sitv_mix_model);
        assertEquals(BoardType.EFFECT_PIP_MIX, boards.getCurrentBoard());
        tapBlendMode(1);

        QEffect pip = BubbleStateFactory.getEffect(project.getStoryboard(), 20, 0);
        assertEquals(new com.taltalia.myeditor.editorx.board.effect.mix.PipMixModels().getModelPath(1),
                pip.getProperty(EngineHelper.PROP_MIX_PATH));
    }

    /** A tap on a blend mode of the open mix board's list (the list's item touch listener). */
    private void tapBlendMode(int position) throws InterruptedException {
        RecyclerView models = findRecycler(boards.getBoardPresenter(BoardType.EFFECT_PIP_MIX).getView());
        models.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        models.layout(0, 0, 2000, 400);
        View item = models.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getLeft() + item.getWidth() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        models.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        models.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, 10, 0));
        idle();
    }

    @Test
    public void pipMixDiscardPutsBackTheBlendModeTheBoardOpenedWith() throws Exception {
        addPip();
        String screen = new com.taltalia.myeditor.editorx.board.effect.mix.PipMixModels().getModelPath(2);
        BubbleStateFactory.setPipMix(project.getStoryboard(), 20, 0, screen, 100, false);
        tap(R.id.sitv_mix_model);
        tapBlendMode(1);

        // Back, then the exit prompt's discard button.
        boards.getBoardPresenter(BoardType.EFFECT_PIP_MIX).onBackPressed();
        idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative).performClick();
        idle();
        assertEquals(screen, BubbleStateFactory.getEffect(project.getStoryboard(), 20, 0).getProperty(EngineHelper.PROP_MIX_PATH));
    }

    @Test
    public void imageCutKeysOutThePip() throws Exception {
        addPip();
        tap(R.id.sitv_image_cut);
        assertEquals(BoardType.EFFECT_COLLAGE_IMAGE_CUT, boards.getCurrentBoard());

        // The board puts the chroma-key sub effect on the PIP (SubItemSourceAction).
        QEffect pip = BubbleStateFactory.getEffect(project.getStoryboard(), 20, 0);
        assertNotNull(pip.getSubItemEffect(QEffect.getSubItemType(5404319552844660737L), 0f));
    }

    @Test
    public void stickerAndFxBoardsOpenFromTheToolRow() throws Exception {
        // Their picks come from the template pages (a package-private callback each); the tool row
        // opens both boards on their pages.
        int[] tools = {R.id.sitv_sticker, R.id.sitv_fx};
        BoardType[] opened = {BoardType.EFFECT_STICKER, BoardType.EFFECT_FX};
        for (int i = 0; i < tools.length; i++) {
            tap(tools[i]);
            assertEquals(opened[i], boards.getCurrentBoard());
            assertTrue(boards.getBoardPresenter(opened[i]).getView().isShown());
            editor.findViewById(R.id.tv_effect_tab).performClick();
            idle();
        }
    }

    @Test
    public void stickerPickedOnThePresetPageIsAddedToTheProject() throws Exception {
        // A built-in sticker (PackageIds.groupSixIds).
        String sticker = builtIn("sticker/0x0500000000000483.xyt");
        tap(R.id.sitv_sticker);
        assertEquals(BoardType.EFFECT_STICKER, boards.getCurrentBoard());
        // The template server is not reached: the board lists the built-in templates on its preset page.
        pickPreset(sticker);

        List<EffectDataModel> stickers = project.getAudioModel().getEffectList(8);
        assertEquals(1, stickers.size());
        assertEquals(sticker, stickers.get(0).getEffectPath());

        // Done goes back to the sticker's tools, its bar selected on the timeline.
        tap(R.id.layout_choose_finish);
        assertTrue(boards.getBoardPresenter(BoardType.EFFECT_STICKER).getView().findViewById(R.id.layout_second).isShown());
        assertEquals(stickers.get(0).getUniqueId(), ((OverlayBean) timeline().getSelectApi().getSelectBean()).engineId);
    }

    private SuperTimeLine timeline() {
        return (SuperTimeLine) ControllerCache.get(ControllerType.BOARD, BoardController.class).getContentView();
    }

    @Test
    public void fxPickedOnThePresetPageIsAddedToTheProject() throws Exception {
        // A built-in FX (PackageIds.groupSevenIds).
        String fx = builtIn("fx/0x06000000000000D9.xyt");
        tap(R.id.sitv_fx);
        assertEquals(BoardType.EFFECT_FX, boards.getCurrentBoard());
        pickPreset(fx);

        List<EffectDataModel> effects = project.getAudioModel().getEffectList(6);
        assertEquals(1, effects.size());
        assertEquals(fx, effects.get(0).getEffectPath());
    }

    @Test
    public void aDownloadedFxInAFolderWithADotPointsAtItsTemplateFile() throws Exception {
        tap(R.id.sitv_fx);
        BaseEffectBoard pages = (BaseEffectBoard) field(boards.getBoardPresenter(BoardType.EFFECT_FX).getView(), "pageAdapter");
        com.taltalia.myeditor.editorx.board.effect.item.EffectItem item = new com.taltalia.myeditor.editorx.board.effect.item.EffectItem();
        item.setFilePath2("/data/com.app/templates/0x0600000000000001.zip");
        pages.showReady(item, 0, null);
        assertEquals("/data/com.app/templates/0x0600000000000001.xyt", item.getFilePath2());
    }

    /** Taps the template file's tile on the current board's preset page (EffectPreSetAdapter). */
    private void pickPreset(String path) throws Exception {
        // The board reads the installed templates in the background, then lists them on the page.
        idleUntil(() -> presetPosition(path) >= 0);
        RecyclerView presets = findPresetList(boards.getBoardPresenter(boards.getCurrentBoard()).getView());
        presets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        presets.layout(0, 0, 1080, 1000);
        presets.findViewHolderForAdapterPosition(presetPosition(path)).itemView.findViewById(R.id.item_layout).performClick();
        idle();
    }

    /** The template file's place on the current board's preset page; -1 while the page does not list it. */
    private int presetPosition(String path) {
        RecyclerView presets = findPresetList(boards.getBoardPresenter(boards.getCurrentBoard()).getView());
        List<?> items = presets == null ? new ArrayList<>()
                : ((com.taltalia.myeditor.editorx.board.effect.preset.EffectPreSetAdapter) presets.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            if (path.equals(((com.taltalia.mobile.component.template.model.XytInfo) items.get(i)).filePath)) {
                return i;
            }
        }
        return -1;
    }

    private static RecyclerView findPresetList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter()
                instanceof com.taltalia.myeditor.editorx.board.effect.preset.EffectPreSetAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findPresetList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void speechToolOpensTheSpeechToTextBoard() throws Exception {
        // Privacy consent (no domestic service: agreed) -> first-use intro -> "try" -> SpeechBoard.
        tap(R.id.sitv_speech);
        android.app.Dialog intro = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        intro.findViewById(R.id.btnTry).performClick();
        idle();

        android.app.Dialog speech = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(speech != intro && speech.isShowing());
        assertNotNull(speech.findViewById(R.id.tv_speech_start));
        assertEquals(1, com.taltalia.myeditor.editorx.board.effect.speech.TipCountStore.getFirstTipCount());
    }

    @Test
    public void speechToTextPutsTheRecognisedSentenceOnTheProjectAsASubtitle() throws Exception {
        tap(R.id.sitv_speech);
        // The first-use intro (once per install: not after the test above) -> "try".
        View tryButton = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnTry);
        if (tryButton != null) {
            tryButton.performClick();
            idle();
        }
        // The speech board's start: the project's sound goes, one packet, from the engine's audio
        // provider to the app's speech session, which hands it to the recognizer SDK on a thread of
        // its own. The test is the SDK's service: once the session holds the packet it answers the
        // session's listener with the last result, on the main thread before the looper runs again,
        // so whatever the SDK thread has done by then (the stand-in ends its session with a
        // no-network error, posted to the main thread) comes after the result.
        View start = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_speech_start);
        // The start reads the project's stream size from its draft row, which the editor's first save
        // writes in the background.
        idleUntil(() -> com.taltalia.mobile.engine.project.ProjectManager.getInstance().getProjectItem(project.getProjectUrl()) != null);
        start.performClick();
        Object session = field(ControllerCache.get(ControllerType.HOVER,
                com.taltalia.myeditor.editorx.controller.title.HoverController.class).getTitleView(), "speechUtils");
        for (long end = System.currentTimeMillis() + 20000; field(session, "currentAudio") == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertNotNull(field(session, "currentAudio"));
        ((com.iflytek.cloud.RecognizerListener) field(session, "recognizerListener")).onResult(new com.iflytek.cloud.RecognizerResult(
                "{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[{\"bg\":50,\"cw\":[{\"sc\":0,\"w\":\"Good\"}]},"
                        + "{\"bg\":80,\"cw\":[{\"sc\":0,\"w\":\" morning\"}]},{\"bg\":150,\"cw\":[{\"sc\":0,\"w\":\".\"}]}]}"), true);
        idle();

        // One subtitle (group 3) with the sentence, from 0.5 s to 1.5 s.
        List<EffectDataModel> subtitles = project.getAudioModel().getEffectList(3);
        assertEquals(1, subtitles.size());
        assertEquals("Good morning", subtitles.get(0).getScaleRotateViewState().getTextBubbleText());
        assertEquals(500, subtitles.get(0).getDestRange().getmPosition());
        assertEquals(1000, subtitles.get(0).getDestRange().getmTimeLength());
    }

    @Test
    public void keyFrameButtonAddsAKeyFrameAtThePlayhead() throws Exception {
        addPip();
        project.getStatus().getCore().seek(1000,
                com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        tap(R.id.sitv_keyframe);

        // The PIP the collage board edits carries the key frame (the stand-in engine keeps none).
        EffectDataModel pip = ((com.taltalia.myeditor.editorx.board.effect.collage.CollageOpView2)
                boards.getBoardPresenter(BoardType.EFFECT_COLLAGE).getView()).getController().getCurEffectDataModel();
        assertEquals(1, pip.keyFrameRanges.size());
        assertEquals(1000, pip.keyFrameRanges.get(0).curTime);
    }

    @Test
    public void fontFileInTheAppFontFolderIsListedAndPickedForTheSubtitle() throws Exception {
        // A font the user put into the app's font folder (the add-font dialog's way of importing).
        File fonts = new File(com.taltalia.myeditor.common.CommonConfigure.getIns().APP_DATA_PATH, "fonts");
        fonts.mkdirs();
        File font = new File(fonts, "Custom.ttf");
        font.createNewFile();
        String bubble = installTemplate("0x0900000000000002");
        View board = addSubtitle(bubble);
        board.findViewById(R.id.tab_font).performClick();
        // The font grid: add-font tile, system font, then the folder's fonts (read in the background).
        RecyclerView grid = board.findViewById(R.id.rv_font);
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 3);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        android.app.Dialog addFont = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(addFont.isShowing());
        addFont.dismiss();
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        TemplateUtils.removeTemplate(bubble);

        assertEquals(font.getAbsolutePath(), project.getAudioModel().getEffectList(3).get(0)
                .getScaleRotateViewState().getTextFontPath());
    }

    @Test
    public void animationOfTheContentServerIsDownloadedAndPutOnTheSubtitle() throws Exception {
        // The README's text animation, in a package of its own (the app keeps a package's first page,
        // with its server's address, for later tests: SubtitleAnimationPageTest serves Fade).
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "server");
        File fade = new File(folder, "text_animation/Fades/0x0B00000000000101.xyt");
        fade.getParentFile().mkdirs();
        fade.createNewFile();
        contentserver.ContentServer server = com.taltalia.myeditor.AppRunner.serve(folder);
        try {
            String bubble = installTemplate("0x0900000000000004");
            View board = addSubtitle(bubble);
            board.findViewById(R.id.tab_animation).performClick();
            ViewGroup pager = board.findViewById(R.id.anim_view_pager);
            idleUntil(() -> pager.getChildCount() > 0 && ((RecyclerView) pager.getChildAt(0)
                    .findViewById(R.id.anim_item_recyclerview)).getAdapter().getItemCount() == 2);
            RecyclerView grid = pager.getChildAt(0).findViewById(R.id.anim_item_recyclerview);
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1000);
            // Item 0 is "none"; item 1 Fade, downloaded at the tap and then picked.
            grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.anim_itemview).performClick();
            idleUntil(() -> project.getAudioModel().getEffectList(3).get(0).mTextAnimInfo.getAnimInId() != 0);
            TemplateUtils.removeTemplate(bubble);
            // The download (<name>.zip, unpacked into <name>/<name>.xyt) goes, for later tests.
            File downloaded = new File(com.taltalia.myeditor.editorx.board.effect.paths.EffectPaths.ANIMATION_DIR
                    + "0x0B00000000000101", "0x0B00000000000101.xyt");
            TemplateUtils.removeTemplate(downloaded.getAbsolutePath());
            downloaded.delete();
            downloaded.getParentFile().delete();

            com.taltalia.mobile.engine.model.effect.TextAnimInfo animations =
                    project.getAudioModel().getEffectList(3).get(0).mTextAnimInfo;
            assertEquals(0x0B00000000000101L, animations.getAnimInId());
            assertEquals(1000, animations.getAnimInDuration());
        } finally {
            server.stop();
        }
    }

    @Test
    public void animationPreviewPlaysTheSubtitleAndStopsAtItsEnd() throws Exception {
        // A 10 s video after the picture: the subtitle (3 s from the start) ends before the project.
        xiaoying.engine.clip.QClip video = new xiaoying.engine.clip.QClip();
        video.init(com.taltalia.mobile.engine.EngineContext.getEngine(),
                new xiaoying.engine.clip.QMediaSource(0, false, file("c.mp4").getAbsolutePath()));
        video.setProperty(xiaoying.engine.clip.QClip.PROP_CLIP_SRC_RANGE, new xiaoying.engine.base.QRange(0, 10000));
        video.setProperty(xiaoying.engine.clip.QClip.PROP_CLIP_RANGE, new xiaoying.engine.base.QRange(0, 10000));
        video.setProperty(xiaoying.engine.clip.QClip.PROP_CLIP_SPEED, 1f);
        project.getStoryboard().insertClip(video, 1);
        project.getTimelineModel().reload();
        String bubble = installTemplate("0x0900000000000004");
        String animation = installTemplate("0x0B00000000000102");
        View board = addSubtitle(bubble);
        int[] stoppedAt = {-1};
        project.getStatus().getStateHandlers().register(new com.taltalia.mobile.engine.project.player.PlayerStateHandler() {
            @Override
            public void onStart(int position, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource source) {
            }

            @Override
            public void onPause(int position, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource source) {
            }

            @Override
            public void onSeek(int position, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource source) {
            }

            @Override
            public void onStop(int position, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource source) {
                if (stoppedAt[0] < 0) {
                    stoppedAt[0] = position;
                }
            }
        });
        // The Animation tab's pick of a downloaded template, as its page hands it on.
        board.findViewById(R.id.tab_animation).performClick();
        ((com.taltalia.myeditor.editorx.board.effect.subtitle2.SubtitleAnimationView) board.findViewById(R.id.animation_view))
                .onAnimSelected(1, animation, "0x0B00000000000102");
        idle();
        TemplateUtils.removeTemplate(bubble);
        TemplateUtils.removeTemplate(animation);
        assertEquals(0x0B00000000000102L, project.getAudioModel().getEffectList(3).get(0).mTextAnimInfo.getAnimInId());

        // The pick previews the animation: the player plays the subtitle's range and stops at its end.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        VeRange range = project.getAudioModel().getEffectList(3).get(0).getDestRange();
        assertEquals(3000, range.getmTimeLength());
        assertEquals(range.getmPosition() + range.getmTimeLength(), stoppedAt[0]);
        // Once the board closes, the whole project plays again: a seek past the subtitle lands there.
        ((com.taltalia.myeditor.editorx.board.effect.subtitle2.SubtitleOpView2) board).finish();
        idle();
        project.getStatus().getCore().seek(5000, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        assertEquals(5000, project.getStatus().getCore().getCurrentPosition());
    }

    /** The default bubble (built-in template 0x0900000000000000) installed; null when the app had it already. */
    private static String installDefaultBubble() throws Exception {
        return TemplateUtils.getXytInfo(0x0900000000000000L) == null ? installTemplate("0x0900000000000000") : null;
    }

    /** The effect board's "add text": the subtitle board on a new subtitle, the text typed in. */
    private View typeNewSubtitle(String text) throws Exception {
        tap(R.id.sitv_subtitle);
        View board = boards.getBoardPresenter(BoardType.EFFECT_SUBTITLE).getView();
        ((android.widget.EditText) board.findViewById(R.id.et_edit)).setText(text);
        idle();
        return board;
    }

    @Test
    public void addTextPutsTheTypedSubtitleOnTheProjectAndFinishKeepsIt() throws Exception {
        String installed = installDefaultBubble();
        typeNewSubtitle("Hello beach").findViewById(R.id.ivFinish).performClick();
        idle();
        String bubble = TemplateUtils.getXytInfo(0x0900000000000000L).filePath;
        if (installed != null) {
            TemplateUtils.removeTemplate(installed);
        }

        List<EffectDataModel> subtitles = storyboardEffects(3);
        assertEquals(1, subtitles.size());
        assertEquals(bubble, subtitles.get(0).getEffectPath());
        assertEquals("Hello beach", BubbleStateFactory.getTitle(project.getStoryboard()));
        // The board stays on the finished subtitle's own tools.
        assertEquals(BoardType.EFFECT_SUBTITLE, boards.getCurrentBoard());
    }

    @Test
    public void subtitleTrimEndsTheTextAtThePlayheadOrItsSegmentsEnd() throws Exception {
        String installed = installDefaultBubble();
        typeNewSubtitle("Hello beach").findViewById(R.id.ivFinish).performClick();
        idle();
        if (installed != null) {
            TemplateUtils.removeTemplate(installed);
        }
        project.getStatus().getCore().seek(1000, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        idle();
        tap(R.id.im_right_cursor);
        assertEquals(new VeRange(0, 1001), storyboardEffects(3).get(0).getDestRange());
        // To the segment's end: the text ends with the picture it lies on.
        tap(R.id.im_right);
        assertEquals(new VeRange(0, 3000), storyboardEffects(3).get(0).getDestRange());
    }

    @Test
    public void aSecondAddTextAfterLeavingTheFinishedSubtitleAddsAnother() throws Exception {
        String installed = installDefaultBubble();
        typeNewSubtitle("Hello beach").findViewById(R.id.ivFinish).performClick();
        idle();
        // Back leaves the finished subtitle (the board slides out), the play head goes back into the picture.
        editor.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(BoardType.EFFECT, boards.getCurrentBoard());
        project.getStatus().getCore().seek(1000, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        idle();
        typeNewSubtitle("Goodbye");
        if (installed != null) {
            TemplateUtils.removeTemplate(installed);
        }

        List<EffectDataModel> subtitles = project.getAudioModel().getEffectList(3);
        assertEquals(2, subtitles.size());
        assertEquals("Hello beach", subtitles.get(0).getScaleRotateViewState().getTextBubbleText());
        assertEquals("Goodbye", subtitles.get(1).getScaleRotateViewState().getTextBubbleText());
    }

    @Test
    public void theTextPanelsAddTextStartsAnotherSubtitle() throws Exception {
        String installed = installDefaultBubble();
        typeNewSubtitle("Hello beach").findViewById(R.id.ivFinish).performClick();
        idle();
        // The panel's "add text", the play head back in the picture.
        project.getStatus().getCore().seek(1000, com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        idle();
        tap(R.id.sitv_add_text);
        View board = boards.getBoardPresenter(BoardType.EFFECT_SUBTITLE).getView();
        assertEquals(View.VISIBLE, board.findViewById(R.id.layout_edit).getVisibility());
        ((android.widget.EditText) board.findViewById(R.id.et_edit)).setText("Second line");
        idle();
        board.findViewById(R.id.ivFinish).performClick();
        idle();
        if (installed != null) {
            TemplateUtils.removeTemplate(installed);
        }

        List<EffectDataModel> subtitles = project.getAudioModel().getEffectList(3);
        assertEquals(2, subtitles.size());
        assertEquals("Hello beach", subtitles.get(0).getScaleRotateViewState().getTextBubbleText());
        assertEquals("Second line", subtitles.get(1).getScaleRotateViewState().getTextBubbleText());
    }

    @Test
    public void aTapOnATextsBarLeavesItsWordsAndStyleWithTheServersStylesListed() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "server");
        File style = new File(folder, "text/Bubble/0x0900000000000101.xyt");
        style.getParentFile().mkdirs();
        style.createNewFile();
        contentserver.ContentServer server = com.taltalia.myeditor.AppRunner.serve(folder);
        String installed = installDefaultBubble();
        try {
            tap(R.id.sitv_subtitle);
            editor.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            EffectDataModel text = storyboardEffects(3).get(0);
            StickerView bar = bar(text.getUniqueId());
            touch(false, x(bar, 100), y(bar), x(bar, 100), y(bar));
            BaseEffectBoard styles = ((com.taltalia.myeditor.editorx.board.effect.subtitle2.SubtitleOpView2)
                    boards.getBoardPresenter(BoardType.EFFECT_SUBTITLE).getView()).getAdapter();
            idleUntil(() -> styles.itemsByGroup.containsKey(styles.selectedGroupCode));
            assertEquals("text/Bubble", styles.selectedGroupCode);
            assertEquals(java.util.Arrays.asList(text.getEffectPath(), "Subtitle default title"), java.util.Arrays.asList(
                    storyboardEffects(3).get(0).getEffectPath(), BubbleStateFactory.getTitle(project.getStoryboard())));

            // A tap on the server's style (downloaded at the tap) still applies it.
            BaseRlvAdapter list = styles.adapters.stream().filter(a -> a.getData() == styles.itemsByGroup.get("text/Bubble")).findFirst().get();
            list.mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            list.mRecyclerView.layout(0, 0, 1080, 1000);
            list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_layout).performClick();
            idleUntil(() -> storyboardEffects(3).get(0).getEffectPath().endsWith("0x0900000000000101.xyt"));
            assertTrue(storyboardEffects(3).get(0).getEffectPath().endsWith("0x0900000000000101.xyt"));
        } finally {
            server.stop();
            // The templates go, for later tests.
            for (String template : new String[] {installed, TemplateUtils.getXytInfo(0x0900000000000101L) == null ? null
                    : TemplateUtils.getXytInfo(0x0900000000000101L).filePath}) {
                if (template != null) {
                    TemplateUtils.removeTemplate(template);
                }
            }
        }
    }

    @Test
    public void titleUndoTakesTheNewSubtitleOffAndRedoPutsItBack() throws Exception {
        String installed = installDefaultBubble();
        tap(R.id.sitv_subtitle);
        if (installed != null) {
            TemplateUtils.removeTemplate(installed);
        }
        assertEquals(1, storyboardEffects(3).size());
        View title = ControllerCache.get(ControllerType.HOVER,
                com.taltalia.myeditor.editorx.controller.title.HoverController.class).getEditorTitleView();

        title.findViewById(R.id.editor_undo_btn).performClick();
        idle();
        assertEquals(0, storyboardEffects(3).size());
        // Undo and redo take taps 300 ms apart.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        title.findViewById(R.id.editor_redo_btn).performClick();
        idle();
        assertEquals(1, storyboardEffects(3).size());
    }

    @Test
    public void deletingThePipTakesItOffTheProjectWithNoPremiumMessage() throws Exception {
        // The editor's VIP gate follows the project's changes once attached (else 8 s after it started).
        ControllerCache.get(ControllerType.BOARD, BoardController.class).getVipManager().attach(project, null, false);
        addPip();
        tap(R.id.sitv_delete);

        assertEquals(0, storyboardEffects(20).size());
        // A free project carries the built-in watermark, so it uses no premium feature: no premium toast.
        assertEquals(null, org.robolectric.shadows.ShadowToast.getLatestToast());
    }

    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pixelStyleTurnsTheMosaicIntoAPixelMosaic() throws Exception {
        builtIn("sticker/0x0500000000300002.xyt");
        String pixel = builtIn("sticker/0x0500000000300001.xyt");
        tap(R.id.sitv_mosaic);
        tap(R.id.group_blur);
        // The pixel style replaces the blur on the same mosaic.
        tap(R.id.group_pixel);

        assertEquals(java.util.Collections.singletonList(pixel), storyboardEffects(40).stream()
                .map(EffectDataModel::getEffectPath).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void stickerPresetPageListsTheBuiltInStickers() throws Exception {
        builtIn("sticker/0x0500000000000483.xyt");
        tap(R.id.sitv_sticker);

        // The built-in stickers (PackageIds.groupSixIds, type 5), no template of another kind.
        List<?> items = ((com.taltalia.myeditor.editorx.board.effect.preset.EffectPreSetAdapter) findPresetList(
                boards.getBoardPresenter(BoardType.EFFECT_STICKER).getView()).getAdapter()).getData();
        assertEquals(com.taltalia.myeditor.templatex.f.PackageIds.groupSixIds.size(), items.size());
        for (Object item : items) {
            assertEquals(5, ((com.taltalia.mobile.component.template.model.XytInfo) item).templateType);
        }
    }

    /** A built-in template (app asset): the app's start installs it in the template component. */
    private static String builtIn(String name) throws InterruptedException {
        String path = "assets_android://videoeditor/" + name;
        for (long end = System.currentTimeMillis() + 20000; TemplateUtils.getXytInfoByPath(path) == null && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertNotNull(TemplateUtils.getXytInfoByPath(path));
        return path;
    }
}
