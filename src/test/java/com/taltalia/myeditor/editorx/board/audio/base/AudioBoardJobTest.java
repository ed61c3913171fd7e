package com.taltalia.myeditor.editorx.board.audio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldeno.support.init.ApplicationHolder;
import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.model.clip.CrossInfo;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.util.clip.ClipModelFactory;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.CalbeRixId;
import com.weldelix.eeyeful.InitContentProvider;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.app.iaputils.IapServiceImpl;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;
import com.taltalia.myeditor.editorx.EditorActivity;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.cache.ControllerCache;
import com.taltalia.myeditor.editorx.controller.BoardController;
import com.taltalia.myeditor.editorx.cache.ControllerType;
import com.taltalia.myeditor.module.ModuleBootstrap;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.router.editorx.EditorXRouter;
import com.taltalia.myeditor.sdk.clipedit.ClipRotationOp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import java.util.UUID;

import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;

import static org.robolectric.Shadows.shadowOf;

/**
 * Audio tab job: in the editor, the AUDIO board's add-music button (AudioPanel.showMusicLibrary) opens the
 * music picker (ARouter /Explorer/MusicNewV2) in the panel's music container. Two clips are put on the
 * project's storyboard directly, as in the engine wrapper's own test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivaBaseApplication.class)
public class AudioBoardJobTest {

    private BoardManager boards;
    private EditorActivity editor;
    private EngineProject project;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ApplicationHolder.instance.setApp(app);
        // The manifest's init provider, as at the app's start.
        Robolectric.setupContentProvider(InitContentProvider.class);
        XYMMKVUtil.init(app);
        ApplicationBase.asyncInitFinished = true;
        AppRouteTable.prime(app);
        ARouter.init(app);
        ModuleBootstrap.initialize(app, new IapServiceImpl());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        EditorIntentInfo2 editorInfo = new EditorIntentInfo2();
        editorInfo.from = "home_page";
        String url = PassThoughUrlGenerator.generateUrl("/VideoEditorX/VideoEditor",
                new GalleryIntentInfo.Builder().setSourceMode(0).setNewPrj(true).setAction(0).build(), editorInfo);
        EditorXRouter.launchEditorActivityWithData(host, url, new ArrayList<>(), new ArrayList<>(), false);
        Intent started = shadowOf(host).getNextStartedActivity();
        editor = Robolectric.buildActivity(EditorActivity.class, started).setup().get();

        BoardController controller = ControllerCache.get(ControllerType.BOARD, BoardController.class);
        boards = controller.getBoardManager();
        for (int i = 0; i < 200 && project == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            BaseBoard2 board = boards.getBoardPresenter(BoardType.CLIP);
            if (board != null && board.getProject() != null) {
                project = board.getProject();
            }
        }
        assertNotNull("the editor's project reaches the clip tab", project);
        // Two clips of 3 s and 2 s on the project's storyboard, as the clip import leaves them (id, no
        // transition); the playhead in the second one.
        project.getStoryboard().insertClip(clip(3000), 0);
        project.getStoryboard().insertClip(clip(2000), 1);
        project.getTimelineModel().reload();
        project.getStatus().getCore().seek(4000, PlayerApi.PlayerCore.PlaySource.PLAYER, project);
    }

    private static QClip clip(int length) {
        QClip clip = new QClip();
        clip.init(EngineContext.getEngine(), null);
        clip.setProperty(QClip.PROP_CLIP_RANGE, new QRange(0, length));
        clip.setProperty(ClipUtils.PROP_UNIQUE_ID, UUID.randomUUID().toString());
        ClipModelFactory.setClipCross(clip, new CrossInfo("assets_android://videoeditor/transition/0300000000000000.xyt", 0, 0));
        return clip;
    }

    @Test
    public void addMusicOpensTheMusicLibrary() {
        // The first clip edit brings the editor's project up (a rotation of 0: nothing changes).
        project.setOptions(new ClipRotationOp(0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // The tab bar's AUDIO tab, then the panel's add-music button.
        boards.showBoard(BoardType.AUDIO, null);
        shadowOf(Looper.getMainLooper()).idle();
        View audioView = boards.getBoardPresenter(BoardType.AUDIO).getView();
        audioView.findViewById(CalbeRixId.id.root_operate_bgm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The music picker (/Explorer/MusicNewV2) is in the panel's music container.
        Fragment picker = editor.getSupportFragmentManager().findFragmentById(CalbeRixId.id.fragment_music_continer);
        assertNotNull(picker);
        assertEquals("com.taltalia.myeditor.explorer.musiceditor.MusicMainFragment", picker.getClass().getName());
    }
}
