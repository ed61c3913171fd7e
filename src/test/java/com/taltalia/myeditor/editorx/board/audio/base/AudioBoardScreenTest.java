package com.taltalia.myeditor.editorx.board.audio.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.AppRunner;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.plug.music.MusicViewGroup;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLineGroup;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command shares a video to the editor with the content server up: the audio tab's music
 * categories sit in rows of their own height under a header with its controls, a category's song
 * shows its download icon in the window, download and Use put the song on the timeline, and every
 * tool of the music panel can be brought wholly into view.
 */
public class AudioBoardScreenTest extends AppRunner {
    @Override
    @Test
    public void run() throws Exception {
        File server = new File(RuntimeEnvironment.getApplication().getCacheDir(), "server");
        AudioBoardJobTest.writeSong(new File(server, "music/Jazz/Blue Night.mp3"));
        String clip = video(server, "holiday.mp4");
        contentserver.ContentServer content = serve(server);
        System.setProperty("media", clip);
        System.setProperty("share", clip);
        System.setProperty("shareto", "Speed");
        try {
            super.run();
            walk();
        } finally {
            for (String key : new String[]{"media", "share", "shareto"}) {
                System.clearProperty(key);
            }
            content.stop();
        }
    }

    private void walk() throws Exception {
        if (shown(root(), "tv_negative")) {
            step("tv_negative"); // the duration-limit tip shows once per install
        }
        step("tv_audio_tab");
        int[] tools = new int[2];
        int[] line = new int[2];
        View timeline = all(root(), SuperTimeLineGroup.class).get(0);
        find("root_operate_view").getLocationInWindow(tools);
        timeline.getLocationInWindow(line);
        assertTrue("the audio tools lie over the timeline", tools[1] >= line[1] + timeline.getHeight());
        step("root_operate_bgm");
        RecyclerView list = root().findViewById(R.id.rv_music_type_list);
        View row = list.getChildAt(0);
        assertTrue("category row " + row.getHeight() + " high in a list " + list.getHeight() + " high",
                row.getHeight() < list.getHeight() / 2);
        assertFalse("back without a word", text(root(), "tv_music_page_back").isEmpty());
        assertTrue("search without an icon", hasIcon("iv_music_page_search"));

        step("rv_music_type_list#0");
        assertTrue("no download icon in the window", inWindow(root(), "iv_music_download") && hasIcon("iv_music_download"));
        // The download (RxJava's io) and its progress's 100 ms sample (computation) run when the test
        // says: the download ends, then the sample checks the row on another thread and posts while
        // the main looper, the queue held, shows the download's end, as a busy machine may interleave.
        TestScheduler rx = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> rx);
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> rx);
        try {
            assertTrue("no iv_music_download on the screen", tap("iv_music_download"));
            rx.triggerActions();
            Thread sample = new Thread(() -> rx.advanceTimeBy(100, TimeUnit.MILLISECONDS));
            synchronized (Looper.getMainLooper().getQueue()) {
                sample.start();
                while (sample.isAlive() && sample.getState() != Thread.State.BLOCKED) {
                    Thread.sleep(10);
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            sample.join();
        } finally {
            RxJavaPlugins.reset();
        }
        step("btn_music_use");
        assertFalse("no song on the timeline", all(root(), MusicViewGroup.class).isEmpty());
        for (String tool : new String[]{"audio_bgm_add", "audio_bgm_volume", "audio_bgm_trim", "audio_bgm_loop",
                "audio_bgm_replace", "audio_bgm_del", "audio_bgm_weaken"}) {
            View view = find(tool);
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            Rect seen = new Rect();
            assertTrue(tool + " is cut off", view.isShown() && view.getWidth() > 0 && view.getGlobalVisibleRect(seen)
                    && seen.width() == view.getWidth() && seen.height() == view.getHeight());
        }
    }

    private void step(String name) throws Exception {
        assertTrue("no " + name + " on the screen", tap(name));
        follow();
        layOut(root());
    }

    private View find(String idName) {
        for (View view : all(root(), View.class)) {
            if (view.isShown() && idName.equals(entryName(view))) {
                return view;
            }
        }
        throw new AssertionError("no " + idName + " shown");
    }

    private boolean hasIcon(String idName) {
        return ((ImageView) find(idName)).getDrawable() != null;
    }
}
