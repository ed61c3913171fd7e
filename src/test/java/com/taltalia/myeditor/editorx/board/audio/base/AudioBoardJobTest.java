package com.taltalia.myeditor.editorx.board.audio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldeno.support.init.ApplicationHolder;
import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.myeditor.editorx.board.audio.record.AudioRecordBoard;
import com.taltalia.myeditor.editorx.board.audio.record.AudioRecordView;
import com.taltalia.myeditor.explorer.musiceditor.MusicDataViewModel;
import com.taltalia.myeditor.router.explorer.MusicDataItem;
import com.taltalia.mobile.engine.model.clip.CrossInfo;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.util.clip.ClipModelFactory;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.R;
import com.weldelix.eeyeful.InitContentProvider;
import com.taltalia.myeditor.HostApp;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import java.util.UUID;

import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;

import static org.robolectric.Shadows.shadowOf;

/**
 * Audio tab jobs: in the editor, the AUDIO board's buttons open the music picker (ARouter /Explorer/MusicNewV2),
 * the sound effect picker (/Explorer/MusicEffectV2) and the record board; a picked song and a recording land in
 * the project's audio effects. Two clips are put on the project's storyboard directly, as in the engine wrapper's
 * own test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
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
        for (long end = System.currentTimeMillis() + 20000; project == null && System.currentTimeMillis() < end; ) {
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
    public void musicPickedInTheLibraryIsAddedToTheProject() throws Exception {
        View audioView = openAudioTab();
        audioView.findViewById(R.id.root_operate_bgm).performClick();
        idle();

        // The music picker (/Explorer/MusicNewV2) is in the panel's music container.
        Fragment picker = editor.getSupportFragmentManager().findFragmentById(R.id.fragment_music_continer);
        assertNotNull(picker);
        assertEquals("com.taltalia.myeditor.explorer.musiceditor.MusicMainFragment", picker.getClass().getName());

        // A song of 20 s is picked: the list's use button hands it over through the shared music model.
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song.mp3");
        song.createNewFile();
        ShadowMediaMetadataRetriever.addMetadata(song.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        MusicDataItem music = new MusicDataItem();
        music.filePath = song.getAbsolutePath();
        music.title = "song";
        music.sourceLength = 20000;
        new ViewModelProvider(editor).get(MusicDataViewModel.class).selectMusic(music);
        idle();

        // A music track (group 1) from the playhead (4 s) in the project's audio effects.
        assertEquals(1, project.getAudioModel().getEffectList(1).size());
        EffectDataModel added = project.getAudioModel().getEffectList(1).get(0);
        assertEquals(song.getAbsolutePath(), added.getEffectPath());
        assertEquals(4000, added.getDestRange().getmPosition());
    }

    @Test
    public void soundEffectOfTheContentServerIsDownloadedAndAddedToTheProject() throws Exception {
        // The server's sound effects (their own kind and folder): one category with an effect of 28 frames;
        // beside them an FX package (FX packages are templates, in effect/).
        writeSong(new File(folder.getRoot(), "sound_effect/Funny/Boing.mp3"));
        new File(folder.getRoot(), "effect/Spark").mkdirs();
        new File(folder.getRoot(), "effect/Spark/0x0600000000000101.xyt").createNewFile();
        contentserver.ContentServer server = com.taltalia.myeditor.AppRunner.serve(folder.getRoot());
        try {
            View audioView = openAudioTab();
            audioView.findViewById(R.id.root_operate_ef).performClick();
            idle();
            // The sound effect picker (/Explorer/MusicEffectV2) in the panel's music container lists the category's effect.
            Fragment picker = editor.getSupportFragmentManager().findFragmentById(R.id.fragment_music_continer);
            RecyclerView effects = picker.getView().findViewById(R.id.rv_music_list);
            for (int i = 0; i < 200 && effects.getAdapter().getItemCount() < 1; i++) {
                idle();
            }
            // It opens on the one category, Funny, with no tab for the FX package.
            assertEquals("Funny", ((android.widget.TextView) picker.getView().findViewById(R.id.tv_title_sub)).getText().toString());
            assertEquals(1, ((RecyclerView) picker.getView().findViewById(R.id.rv_effect_category)).getAdapter().getItemCount());
            layOut(effects);
            View row = effects.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("Boing", ((android.widget.TextView) row.findViewById(R.id.tv_music_name)).getText().toString());

            row.findViewById(R.id.iv_music_download).performClick();
            for (int i = 0; i < 200 && row.findViewById(R.id.btn_music_use).getVisibility() != View.VISIBLE; i++) {
                idle();
            }
            row.findViewById(R.id.btn_music_use).performClick();
            for (int i = 0; i < 200 && project.getAudioModel().getEffectList(4).isEmpty(); i++) {
                idle();
            }
            // A sound effect (group 4) of the downloaded file.
            assertEquals(2016, new File(project.getAudioModel().getEffectList(4).get(0).getEffectPath()).length());
        } finally {
            server.stop();
        }
    }

    @Test
    public void soundEffectWithDotsInItsNameIsKeptUnderItsOwnSuffix() throws Exception {
        writeSong(new File(folder.getRoot(), "sound_effect/Funny/Boing.v2.mp3"));
        contentserver.ContentServer server = com.taltalia.myeditor.AppRunner.serve(folder.getRoot());
        try {
            openAudioTab().findViewById(R.id.root_operate_ef).performClick();
            idle();
            Fragment picker = editor.getSupportFragmentManager().findFragmentById(R.id.fragment_music_continer);
            RecyclerView effects = picker.getView().findViewById(R.id.rv_music_list);
            for (int i = 0; i < 200 && effects.getAdapter().getItemCount() < 1; i++) {
                idle();
            }
            layOut(effects);
            View row = effects.findViewHolderForAdapterPosition(0).itemView;
            row.findViewById(R.id.iv_music_download).performClick();
            for (int i = 0; i < 200 && row.findViewById(R.id.btn_music_use).getVisibility() != View.VISIBLE; i++) {
                idle();
            }
            row.findViewById(R.id.btn_music_use).performClick();
            for (int i = 0; i < 200 && project.getAudioModel().getEffectList(4).isEmpty(); i++) {
                idle();
            }
            // The downloaded file ends in the name's last part, not in the part after its first dot.
            String path = project.getAudioModel().getEffectList(4).get(0).getEffectPath();
            assertTrue(path, path.endsWith(".mp3"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void originalSoundOpensThePanelOfTheClipUnderThePlayhead() {
        View audioView = openAudioTab();
        audioView.findViewById(R.id.root_operate_ori).performClick();
        idle();
        // The playhead (4 s) is in the second clip (3 s to 5 s): its sound is the one selected.
        Object selected = boards.getBoardPresenter(BoardType.AUDIO).iTimelineApi.getSelectBean();
        assertEquals(project.getTimelineModel().getClipByIndex(1).getUniqueId(),
                ((com.taltalia.myeditor.supertimeline.bean.VideoClip) selected).engineId);
    }

    @Test
    public void noiseRemovalSwitchSetsTheNoiseRemovalOfTheClipUnderThePlayhead() {
        View audioView = openAudioTab();
        audioView.findViewById(R.id.root_operate_ori).performClick();
        idle();
        View noise = audioView.findViewById(R.id.audio_ori_remove_noise);
        assertEquals(View.VISIBLE, noise.getVisibility());
        noise.performClick();
        idle();
        // The noise popup's switch, on then off, for the second clip (the playhead at 4 s).
        View removeNoise = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.switch_remove_noise);
        removeNoise.performClick();
        idle();
        assertTrue(project.getTimelineModel().getClipByIndex(1).isNoiseRemoved());
        removeNoise.performClick();
        idle();
        assertFalse(project.getTimelineModel().getClipByIndex(1).isNoiseRemoved());
    }

    @Test
    public void voiceChangeLandsOnTheClipUnderThePlayhead() {
        openAudioTab();
        float tone = project.getTimelineModel().getClipByIndex(0).getSoundTone();
        // The original sound's voice change (playhead at 4 s, in the second clip), then "man".
        boards.showBoard(BoardType.AUDIO_ORIGINAL_CHANGE_VOICE, 2);
        idle();
        boards.getBoardPresenter(BoardType.AUDIO_ORIGINAL_CHANGE_VOICE).getView().findViewById(R.id.sound_man).performClick();
        idle();
        assertTrue(project.getTimelineModel().getClipByIndex(1).getSoundTone() != tone);
        assertEquals(tone, project.getTimelineModel().getClipByIndex(0).getSoundTone(), 0f);
    }

    /** The custom voice slider dragged and let go: the clip gets the value where the finger was lifted. */
    @Test
    public void customVoiceSliderAppliesTheValueWhereTheDragEnds() {
        openAudioTab();
        boards.showBoard(BoardType.AUDIO_ORIGINAL_CHANGE_VOICE, 2);
        idle();
        boards.getBoardPresenter(BoardType.AUDIO_ORIGINAL_CHANGE_VOICE).getView().findViewById(R.id.sound_self).performClick();
        idle();
        com.taltalia.myeditor.editorx.widget.seekbar.SlenderSeekBar bar = org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.audio_slender_seek_bar);
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 40);
        long now = android.os.SystemClock.uptimeMillis();
        int[][] steps = {{android.view.MotionEvent.ACTION_DOWN, 100}, {android.view.MotionEvent.ACTION_MOVE, 200},
                {android.view.MotionEvent.ACTION_MOVE, 300}, {android.view.MotionEvent.ACTION_UP, 300}};
        for (int[] step : steps) {
            bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, step[0], step[1], 20, 0));
        }
        idle();

        assertEquals(bar.getProgress(), project.getTimelineModel().getClipByIndex(1).getSoundTone(), 0f);
    }

    @Test
    public void recordBoardAddsTheRecordingToTheProject() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        project.getStatus().getCore().seek(1000, PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        View audioView = openAudioTab();
        audioView.findViewById(R.id.root_operate_record).performClick();
        idle();
        assertEquals(BoardType.AUDIO_RECORD, boards.getCurrentBoard());
        BaseBoard2 recordBoard = boards.getBoardPresenter(BoardType.AUDIO_RECORD);
        View recordButton = recordBoard.getView().findViewById(R.id.record_button_view);

        // Record: the project plays on while the microphone records.
        recordButton.performClick();
        assertTrue(project.getStatus().getCore().isPlaying());
        // What the microphone recorder writes on a device (the host's recorder writes no file).
        Field panel = AudioRecordBoard.class.getDeclaredField("recordPanel");
        panel.setAccessible(true);
        String path = ((AudioRecordView) panel.get(recordBoard)).getRecordPath();
        new File(path).createNewFile();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        int stoppedAt = project.getStatus().getCore().getCurrentPosition();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(stoppedAt - 1000));
        // Stop.
        recordButton.performClick();
        idle();

        // A record (group 11) from where the recording started to where it stopped.
        assertEquals(1, project.getAudioModel().getEffectList(11).size());
        EffectDataModel record = project.getAudioModel().getEffectList(11).get(0);
        assertEquals(path, record.getEffectPath());
        assertEquals(1000, record.getDestRange().getmPosition());
        assertEquals(stoppedAt - 1000, record.getDestRange().getmTimeLength());
    }

    /** The record button taken off the window and put back while recording still stops on a tap. */
    @Test
    public void recordButtonReattachedWhileRecordingStopsOnATap() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        openAudioTab().findViewById(R.id.root_operate_record).performClick();
        idle();
        RecordButtonView recordButton = boards.getBoardPresenter(BoardType.AUDIO_RECORD).getView().findViewById(R.id.record_button_view);
        recordButton.performClick();
        assertEquals(2, recordButton.getDrawTypeState());
        android.view.ViewGroup parent = (android.view.ViewGroup) recordButton.getParent();
        int index = parent.indexOfChild(recordButton);
        parent.removeView(recordButton);
        parent.addView(recordButton, index);

        recordButton.performClick();
        idle();
        assertEquals(1, recordButton.getDrawTypeState());
    }

    /** The volume set in a song's dialog reaches the project, and the song keeps its title on its bar. */
    @Test
    public void musicVolumeDialogSetsTheVolumeOfTheMusic() throws Exception {
        pickSong(openAudioTab(), "Blue Night");

        // The new music is selected and its panel shown: its volume button opens the volume dialog.
        boards.getBoardPresenter(BoardType.AUDIO).getView().findViewById(R.id.audio_bgm_volume).performClick();
        idle();
        com.taltalia.myeditor.editorx.widget.seekbar.SlenderSeekBar bar = org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.volume_slender_seek_bar);
        // A tap on the bar at a quarter of its length.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 40);
        long now = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 20, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 100, 20, 0));
        idle();

        // The music track (group 1) plays at the bar's volume.
        int volume = bar.getProgress();
        assertTrue(volume > 0 && volume < 100);
        assertEquals(volume, project.getAudioModel().getEffectList(1).get(0).audioVolume);
        assertEquals("Blue Night", boards.getBoardPresenter(BoardType.AUDIO).iTimelineApi.getMusicApi().getAllMusic().get(0).name);
    }

    /**
     * Three songs put at the playhead overlap, so the project holds them on three layers (10000 to
     * 10002): each bar lies on its row of the music track, one under the other, all in the timeline
     * (on the phone's screen the start command has), and a tap on the third selects it and opens its panel.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void threeSongsPutAtOneTimeLieOnThreeRowsAndATapOpensTheThird() throws Exception {
        View audioView = openAudioTab();
        pickSong(audioView, "Blue Night");
        // Back closes the song's panel; the Music tool picks the next song.
        back();
        pickSong(audioView, "Sunny Day");
        back();
        pickSong(audioView, "Rain");

        View timeline = boards.getBoardPresenter(BoardType.AUDIO).iTimelineApi.getSuperTimeLine();
        timeline.measure(View.MeasureSpec.makeMeasureSpec(timeline.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(timeline.getHeight(), View.MeasureSpec.EXACTLY));
        timeline.layout(timeline.getLeft(), timeline.getTop(), timeline.getRight(), timeline.getBottom());
        java.util.List<View> bars = new ArrayList<>();
        for (int i = 0; i < ((android.view.ViewGroup) timeline).getChildCount(); i++) {
            View child = ((android.view.ViewGroup) timeline).getChildAt(i);
            if (child instanceof com.taltalia.myeditor.supertimeline.plug.music.MusicViewGroup) {
                bars.add(child);
            }
        }
        assertEquals(3, bars.size());
        // Each bar as drawn (its height pressed by its scale) ends above the next and inside the timeline.
        bars.sort((a, b) -> Integer.compare(a.getTop(), b.getTop()));
        for (int i = 0; i < 3; i++) {
            float bottom = bars.get(i).getTop() + bars.get(i).getHeight() * bars.get(i).getScaleY();
            assertTrue(bottom + " in " + timeline.getHeight(), bottom <= (i < 2 ? bars.get(i + 1).getTop() : timeline.getHeight()));
        }

        // Back closes Rain's panel; a tap on the third bar opens Rain's.
        back();
        View third = bars.get(2);
        long now = android.os.SystemClock.uptimeMillis();
        third.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, third.getWidth() / 2f, third.getHeight() / 2f, 0));
        third.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, third.getWidth() / 2f, third.getHeight() / 2f, 0));
        idle();
        assertEquals("Rain", ((com.taltalia.myeditor.supertimeline.bean.MusicBean) boards.getBoardPresenter(BoardType.AUDIO).iTimelineApi.getSelectBean()).name);
        assertTrue(boards.getBoardPresenter(BoardType.AUDIO).getView().findViewById(R.id.audio_bgm_volume).isShown());
    }

    /**
     * A song's bar by finger (MotionEvents through the timeline): its right handle dragged left shortens the
     * song in the project; a long press and a drag right moves it later, and past the project's end it stops there.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void songBarIsTrimmedAndMovedByFinger() throws Exception {
        // The song's end under the playhead.
        View bar = songBar(24000);
        com.taltalia.myeditor.supertimeline.view.SuperTimeLine timeline = (com.taltalia.myeditor.supertimeline.view.SuperTimeLine) bar.getParent();
        float pad = com.taltalia.myeditor.supertimeline.util.DisplayUtils.dpToPixel(editor, 20);
        float pxPerMs = (bar.getWidth() - 2 * pad) / 20000f;
        float y = bar.getTop() + bar.getHeight() / 2f;

        // Its right handle (the bar's last 20 dp) dragged 3 s left.
        float x = bar.getRight() - pad / 2 - timeline.getScrollX();
        drag(timeline, x, y, x - 3000 * pxPerMs, false);
        assertEquals(17000, project.getAudioModel().getEffectList(1).get(0).getDestRange().getmTimeLength(), 100);

        // A long press on the bar at 18 s, then 6 s right: the song (17 s) stops at the project's end, from 8 s.
        x = timeline.getWidth() / 2f + (18000 - 24000) * pxPerMs;
        drag(timeline, x, y, x + 6000 * pxPerMs, true);
        assertEquals(8000, project.getAudioModel().getEffectList(1).get(0).getDestRange().getmPosition(), 100);
        assertEquals(17000, project.getAudioModel().getEffectList(1).get(0).getDestRange().getmTimeLength(), 100);
        // The bar lies where the project has the song.
        assertEquals(project.getAudioModel().getEffectList(1).get(0).getDestRange().getmPosition(),
                timeline.getMusicApi().getAllMusic().get(0).sourceEnd);
    }

    /**
     * A third clip of 20 s: the project (25 s) holds the 20 s song put at the playhead (4 s to 24 s). The timeline
     * at the zoom the editor sets when it shows a project with clips (this one had none then), laid out with the
     * playhead at seek: the song's bar.
     */
    private View songBar(int seek) throws Exception {
        project.getStoryboard().insertClip(clip(20000), 2);
        project.getTimelineModel().reload();
        pickSong(openAudioTab(), "Rain");
        com.taltalia.myeditor.supertimeline.view.SuperTimeLine timeline = boards.getBoardPresenter(BoardType.AUDIO).iTimelineApi.getSuperTimeLine();
        timeline.getOtherApi().hideToolbar();
        project.getStatus().getCore().seek(seek, PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        idle();
        timeline.measure(View.MeasureSpec.makeMeasureSpec(timeline.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(timeline.getHeight(), View.MeasureSpec.EXACTLY));
        timeline.layout(timeline.getLeft(), timeline.getTop(), timeline.getRight(), timeline.getBottom());
        View bar = null;
        for (int i = 0; i < timeline.getChildCount(); i++) {
            bar = timeline.getChildAt(i) instanceof com.taltalia.myeditor.supertimeline.plug.music.MusicViewGroup ? timeline.getChildAt(i) : bar;
        }
        return bar;
    }

    @Test
    public void songBarHeldAtTheWindowsEdgeGoesOnWithTheScroll() throws Exception {
        // Its right handle (the bar's last 20 dp; the playhead at 17 s) 14 s left: the song ends at 10 s.
        View bar = songBar(17000);
        com.taltalia.myeditor.supertimeline.view.SuperTimeLine timeline = (com.taltalia.myeditor.supertimeline.view.SuperTimeLine) bar.getParent();
        float pad = com.taltalia.myeditor.supertimeline.util.DisplayUtils.dpToPixel(editor, 20);
        float pxPerMs = (bar.getWidth() - 2 * pad) / 20000f;
        float y = bar.getTop() + bar.getHeight() / 2f;
        float handle = bar.getRight() - pad / 2 - timeline.getScrollX();
        drag(timeline, handle, y, handle - 14000 * pxPerMs, false);
        assertEquals(6000, project.getAudioModel().getEffectList(1).get(0).getDestRange().getmTimeLength(), 100);

        // The right handle (the song's end under the playhead at 10 s) held at the window's right edge (past 7/8 of
        // it, about 21 s): the timeline scrolls on to the end, the song's end with it to the project's (25 s).
        project.getStatus().getCore().seek(10000, PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        idle();
        int scrollX = timeline.getScrollX();
        hold(timeline, timeline.getWidth() / 2f + pad / 2, y, timeline.getWidth() - 5);
        assertTrue("scrolled from " + scrollX + " to " + timeline.getScrollX(), timeline.getScrollX() > scrollX);
        assertEquals(21000, project.getAudioModel().getEffectList(1).get(0).getDestRange().getmTimeLength(), 100);

        // The left handle (the song's start 8 s before the playhead at 12 s) held at the window's left edge (about
        // 1 s): the timeline scrolls back, the song's start with it to 0.
        project.getStatus().getCore().seek(12000, PlayerApi.PlayerCore.PlaySource.PLAYER, project);
        idle();
        scrollX = timeline.getScrollX();
        hold(timeline, timeline.getWidth() / 2f - 8000 * pxPerMs - pad / 2, y, 5);
        assertTrue("scrolled from " + scrollX + " to " + timeline.getScrollX(), timeline.getScrollX() < scrollX);
        assertEquals(0, project.getAudioModel().getEffectList(1).get(0).getDestRange().getmPosition(), 100);
    }

    /**
     * A finger down on the timeline at x, y, moved to toX, held there two seconds (the edge ticker's run: Robolectric
     * plays an endless animator twice) and lifted. The first move is the bar's, the second the timeline's own.
     */
    private static void hold(View timeline, float x, float y, float toX) {
        long now = android.os.SystemClock.uptimeMillis();
        timeline.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        timeline.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_MOVE, toX, y, 0));
        timeline.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 200, android.view.MotionEvent.ACTION_MOVE, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        timeline.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 2200, android.view.MotionEvent.ACTION_UP, toX, y, 0));
        idle();
    }

    /** A finger down on the timeline at x, y (held for a long press when asked), moved to toX and lifted. */
    private static void drag(View timeline, float x, float y, float toX, boolean longPress) {
        long now = android.os.SystemClock.uptimeMillis();
        timeline.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        }
        timeline.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 700, android.view.MotionEvent.ACTION_MOVE, toX, y, 0));
        timeline.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 800, android.view.MotionEvent.ACTION_UP, toX, y, 0));
        idle();
    }

    /** The Fade dialog's Fade in switch fades in the first song, in its model and its engine effect (group 1, index 0). */
    @Test
    public void fadeInSwitchFadesInTheFirstSong() throws Exception {
        pickSong(openAudioTab(), "Blue Night");
        boards.getBoardPresenter(BoardType.AUDIO).getView().findViewById(R.id.audio_bgm_weaken).performClick();
        idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.volume_fade_in_switch_text).performClick();
        idle();

        assertTrue(project.getAudioModel().getEffectList(1).get(0).mAudioInfo.isFadeIn);
        assertEquals(true, com.taltalia.mobile.engine.util.effect.BubbleStateFactory.getEffect(project.getStoryboard(), 1, 0)
                .getProperty(com.taltalia.mobile.engine.helper.EngineHelper.PROP_FADE_IN));
    }

    /** The device's back key, down then up, through the editor's window. */
    private void back() {
        long now = android.os.SystemClock.uptimeMillis();
        editor.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
        editor.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0));
        idle();
    }

    /** A song of 20 s titled {@code title} (its file named otherwise) picked with the audio tools' Music. */
    private void pickSong(View audioView, String title) throws Exception {
        audioView.findViewById(R.id.root_operate_bgm).performClick();
        idle();
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), title.hashCode() + ".mp3");
        song.createNewFile();
        ShadowMediaMetadataRetriever.addMetadata(song.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        MusicDataItem music = new MusicDataItem();
        music.filePath = song.getAbsolutePath();
        music.title = title;
        music.sourceLength = 20000;
        new ViewModelProvider(editor).get(MusicDataViewModel.class).selectMusic(music);
        idle();
    }

    @Test
    public void audioTrimBoardDragMovesTheStartOfTheMusicInItsFile() throws Exception {
        // A 20 s song picked in the library, as in musicPickedInTheLibraryIsAddedToTheProject: selected, its panel shown.
        pickSong(openAudioTab(), "song");

        // The music panel's trim opens AUDIO_TRIM with the selected music.
        boards.getBoardPresenter(BoardType.AUDIO).getView().findViewById(R.id.audio_bgm_trim).performClick();
        idle();
        assertEquals(BoardType.AUDIO_TRIM, boards.getCurrentBoard());
        View panel = boards.getBoardPresenter(BoardType.AUDIO_TRIM).getView();
        com.taltalia.myeditor.timeline.fixed.music.MusicTrimTimelineNew bar = panel.findViewById(R.id.audio_trim_time_line);
        // The bar spans the whole file; its handles are placed when it is drawn.
        assertEquals(20000, bar.getBean().sourceStart);
        int width = com.taltalia.myeditor.supertimeline.util.DisplayUtils.getScreenWidth(bar.getContext());
        bar.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(width, 400, android.graphics.Bitmap.Config.ARGB_8888)));

        // The left handle (left of the track's start, 35 dp margin) dragged a quarter of the track right.
        float margin = com.taltalia.myeditor.supertimeline.util.DisplayUtils.dpToPixel(bar.getContext(), 35f);
        float x = margin - com.taltalia.myeditor.supertimeline.util.DisplayUtils.dpToPixel(bar.getContext(), 10f);
        float y = com.taltalia.myeditor.supertimeline.util.DisplayUtils.dpToPixel(bar.getContext(), 68f);
        float to = x + (width - 2 * margin) / 4;
        long now = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, to, y, 0));
        long start = bar.getBean().startOffset;
        assertTrue(start > 4000 && start < 6000);
        ((com.taltalia.myeditor.xyui.view.CustomHandleView) panel.findViewById(R.id.audio_trim_title_view)).confirmView.performClick();
        idle();

        // The music plays its file from the dragged start to the file's end.
        assertEquals(BoardType.AUDIO, boards.getCurrentBoard());
        EffectDataModel trimmed = project.getAudioModel().getEffectList(1).get(0);
        assertEquals(start, trimmed.getSrcRange().getmPosition());
        assertEquals(20000 - start, trimmed.getSrcRange().getmTimeLength());
        assertEquals(4000, trimmed.getDestRange().getmPosition());
    }

    @Test
    public void magicSpeedBoardShowsTheChosenSpeedAndClosesOnDone() {
        openAudioTab();
        // The record panel's speed button opens AUDIO_MAGIC_SPEED (AudioPanel.onBoardTypeChanged).
        boards.showBoard(BoardType.AUDIO_MAGIC_SPEED, null);
        idle();
        assertEquals(BoardType.AUDIO_MAGIC_SPEED, boards.getCurrentBoard());
        View panel = boards.getBoardPresenter(BoardType.AUDIO_MAGIC_SPEED).getView();

        // 75 of 100 on the slider (2.5x): the preview bar is rescaled (progress / 120).
        ((com.taltalia.myeditor.editorx.widget.seekbar.MarkSeekBar) panel.findViewById(R.id.audio_magic_speed_seek_bar)).setProgress(75);
        assertEquals(0.625f, ((com.taltalia.myeditor.timeline.fixed.scale.ScaleTimeline) panel.findViewById(R.id.scale_timeline)).getScaleBean().scale, 0.001f);

        // Done: the first commit's confirm only logs the choice and closes the board.
        panel.findViewById(R.id.btnDone).performClick();
        idle();
        assertEquals(BoardType.AUDIO, boards.getCurrentBoard());
    }

    /** The first clip edit brings the editor's project up; then the tab bar's AUDIO tab. */
    private View openAudioTab() {
        project.setOptions(new ClipRotationOp(0, 0, 0));
        idle();
        boards.showBoard(BoardType.AUDIO, null);
        idle();
        return boards.getBoardPresenter(BoardType.AUDIO).getView();
    }

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @org.junit.Rule
    public org.junit.rules.TemporaryFolder folder = new org.junit.rules.TemporaryFolder();

    @Test
    public void onlineSongOfTheContentServerIsDownloadedAndAddedToTheProject() throws Exception {
        // The server's folder: one category with a song of 2 s (28 MPEG 2.5 layer III frames of 72 ms).
        writeSong(new File(folder.getRoot(), "music/Pop/Sunny Day.mp3"));
        contentserver.ContentServer server = com.taltalia.myeditor.AppRunner.serve(folder.getRoot());
        try {
            View audioView = openAudioTab();
            audioView.findViewById(R.id.root_operate_bgm).performClick();
            idle();
            Fragment picker = editor.getSupportFragmentManager().findFragmentById(R.id.fragment_music_continer);
            Fragment online = picker.getChildFragmentManager().findFragmentByTag("fragment_online");
            RecyclerView categories = online.getView().findViewById(R.id.rv_music_type_list);
            for (int i = 0; i < 200 && categories.getAdapter().getItemCount() < 2; i++) {
                idle();
            }
            // The folder's category, then the entry of the device's music.
            assertEquals(2, categories.getAdapter().getItemCount());
            layOut(categories);
            categories.findViewHolderForAdapterPosition(0).itemView.performClick();
            idle();
            Fragment category = online.getParentFragmentManager().findFragmentByTag("category");
            RecyclerView songs = category.getView().findViewById(R.id.rv_music_list);
            for (int i = 0; i < 200 && songs.getAdapter().getItemCount() < 1; i++) {
                idle();
            }
            layOut(songs);
            View row = songs.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("Sunny Day", ((android.widget.TextView) row.findViewById(R.id.tv_music_name)).getText().toString());
            assertEquals("00:02", ((android.widget.TextView) row.findViewById(R.id.tv_music_duration)).getText().toString());

            row.findViewById(R.id.iv_music_download).performClick();
            for (int i = 0; i < 200 && (songs.findViewHolderForAdapterPosition(0) == null || songs.findViewHolderForAdapterPosition(0)
                    .itemView.findViewById(R.id.btn_music_use).getVisibility() != View.VISIBLE); i++) {
                idle();
                layOut(songs);
            }
            songs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_music_use).performClick();
            for (int i = 0; i < 200 && project.getAudioModel().getEffectList(1).isEmpty(); i++) {
                idle();
            }

            // A music track (group 1) of the downloaded song, as long as its frames.
            assertEquals(1, project.getAudioModel().getEffectList(1).size());
            EffectDataModel added = project.getAudioModel().getEffectList(1).get(0);
            assertTrue(added.getEffectPath(), new File(added.getEffectPath()).isFile());
            assertEquals(2016, new File(added.getEffectPath()).length());
        } finally {
            server.stop();
        }
    }

    /** A server file of 2 s: 28 MPEG 2.5 layer III frames of 72 ms (2016 bytes). */
    static void writeSong(File file) throws java.io.IOException {
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            for (int i = 0; i < 28; i++) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xE3, 0x18, (byte) 0xC4});
                out.write(new byte[68]);
            }
        }
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
