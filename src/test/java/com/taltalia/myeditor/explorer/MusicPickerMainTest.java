/*
 * Drives the music picker reached through the /Explorer/MusicNewV2 fragment route inside plain
 * FragmentActivity hosts. It covers tab switching, picking a local song and handing it to the
 * listener, a new picker not replaying the previous pick, search history, local and online search
 * results, the scan page and the effect delete page. DeviceAudio answers MediaStore queries from
 * the static SONGS list, which the song helper fills with empty .mp3 files; tests that need songs
 * clear the list first and register the provider afterwards. The helpers build pages
 * (openLocalTab, host), lay them out (laidOut), and wait on worker-thread loading by polling the
 * main looper (results).
 */
package com.taltalia.myeditor.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvalio.base.basea.ServicesKt;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;
import com.taltalia.myeditor.explorer.callback.MusicPickerCallback;
import com.taltalia.myeditor.explorer.musiceditor.MusicDataViewModel;
import com.taltalia.myeditor.explorer.musiceditor.MusicMainFragment;
import com.taltalia.myeditor.router.explorer.MusicDataItem;
import com.taltalia.myeditor.util2.ClickUtils;
import com.weldelix.eeyeful.InitContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The music picker the editor opens through the fragment route /Explorer/MusicNewV2: it starts on
 * the online tab and the local tab switches the page to the local music list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivaBaseApplication.class)
public class MusicPickerMainTest {

    /**
     * The setup order is MMKV, the init provider, the base services, and finally the route table
     * and ARouter, the same for every test in this class.
     */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        XYMMKVUtil.init(app);
        // The app's init provider (declared in the manifest) hands the gallery its context.
        Robolectric.setupContentProvider(InitContentProvider.class);
        // The app start registers the base services (the local page asks the system version).
        ServicesKt.getInstance().initServices(app);
        AppRouteTable.prime(app);
        ARouter.init(app);
    }

    @Test
    public void pickerOpensOnlineAndSwitchesToLocal() {
        Object routed = ARouter.getInstance().build("/Explorer/MusicNewV2")
                .withString("extra_from", "editor")
                .navigation();
        // The route resolves to a fragment rather than starting an activity, so the test attaches
        // it itself.
        assertTrue(routed instanceof MusicMainFragment);
        MusicMainFragment picker = (MusicMainFragment) routed;

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the picker synchronously; idleMainLooper then runs whatever the
        // picker posted to the main looper while it was created.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();
        ShadowLooper.idleMainLooper();

        // The tab pages are children of the picker, found by tag in its child manager:
        // "fragment_online" and, after the local tab is clicked, "fragment_local".
        Fragment online = picker.getChildFragmentManager().findFragmentByTag("fragment_online");
        assertNotNull(online);
        assertFalse(online.isHidden());

        picker.getView().findViewById(R.id.select_tab_local).performClick();
        ShadowLooper.idleMainLooper();
        Fragment local = picker.getChildFragmentManager().findFragmentByTag("fragment_local");
        assertNotNull(local);
        assertFalse(local.isHidden());
        // The switch hides the online page instead of removing it, so the same fragment object is
        // still there, only hidden.
        assertTrue(online.isHidden());
        assertEquals(picker, local.getParentFragment());
    }

    /** The device's songs as MediaStore lists them (newest first): two .mp3 files. */
    public static class DeviceAudio extends com.taltalia.myeditor.HostMediaStore {
        /**
         * Static, so songs added in one test stay until a test clears the list; each test that
         * reads songs clears it first.
         */
        static final List<Object[]> SONGS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns follow the caller's projection, so values come back in whatever
            // order the reader asked for them.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only URIs with an "audio" path segment get songs; any other query gets an empty
            // cursor with the same columns.
            for (Object[] song : uri.getPathSegments().contains("audio") ? SONGS : new ArrayList<Object[]>()) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        // Each song array is {path, title, duration}; the mime type is always
                        // "audio/mpeg", and any other requested column reads 0L.
                        case MediaStore.MediaColumns.DATA:
                            row[c] = song[0];
                            break;
                        case MediaStore.MediaColumns.TITLE:
                            row[c] = song[1];
                            break;
                        case "duration":
                            row[c] = song[2];
                            break;
                        case MediaStore.MediaColumns.MIME_TYPE:
                            row[c] = "audio/mpeg";
                            break;
                        default:
                            row[c] = 0L;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    /**
     * Creates an empty file named after the title in the app's files directory and records its
     * path, title and duration; song("Sunrise", 185000L) yields .../Sunrise.mp3 with 185000 ms.
     */
    private static void song(String title, long durationMs) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), title + ".mp3");
        // Opening and closing the stream creates the file empty, or empties it if it already
        // exists.
        new FileOutputStream(file).close();
        DeviceAudio.SONGS.add(new Object[]{file.getPath(), title, durationMs});
    }

    @Test
    public void localSongIsPickedAndUsedWithItsRange() throws Exception {
        DeviceAudio.SONGS.clear();
        song("Sunrise", 185000L);
        song("Night Drive", 64000L);
        // The provider reads SONGS at query time, so the two songs added above are what the local
        // page lists.
        Robolectric.setupContentProvider(DeviceAudio.class, MediaStore.AUTHORITY);
        // The editor's audio board opens the picker and hears the pick.
        final MusicDataItem[] picked = new MusicDataItem[1];
        MusicMainFragment picker = openLocalTab(new MusicPickerCallback() {
            @Override
            public void onMusicSelected(MusicDataItem musicDataItem) {
                picked[0] = musicDataItem;
            }

            @Override
            public void onCheckedChanged(boolean isChecked) {
            }

            @Override
            public void onDismiss() {
            }
        });

        // The songs are read on a worker thread, then listed on the main one.
        View page = picker.getChildFragmentManager().findFragmentByTag("fragment_local").getView();
        RecyclerView list = page.findViewById(R.id.rv_music_list);
        // Polls up to 200 times, 20 ms apart (about 4 s), idling the main looper each round so
        // results posted from the worker thread get delivered. The loop ends as soon as the
        // adapter exists and holds two items.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView creates view holders only when laid out, so it is measured and laid out
        // at 1080x1920 before any row is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sunrise", ((TextView) row.findViewById(R.id.tv_music_name)).getText().toString());
        // DeviceAudio has no artist column, so the author shows the unknown-author string.
        assertEquals(picker.getString(R.string.explorer_music_unknow_text),
                ((TextView) row.findViewById(R.id.tv_music_author)).getText().toString());
        // 185000 ms is 185 s, or 3 min 5 s, shown as "03:05".
        assertEquals("03:05", ((TextView) row.findViewById(R.id.tv_music_duration)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_music_use).getVisibility());

        // Picking the song opens its wave (where the start is chosen); "use" hands it on.
        // The click gate (last click time) is reset, so no earlier click counts as a double tap.
        java.lang.reflect.Field gate = ClickUtils.class.getDeclaredField("lastClickTime");
        // The field is private static, hence setAccessible, and set(null, ...) because no instance
        // is needed.
        gate.setAccessible(true);
        gate.set(null, 0L);
        row.performClick();
        ShadowLooper.idleMainLooper();
        // Laid out again after the click, and the holder is fetched anew, so the row shows its
        // expanded state.
        list.layout(0, 0, 1080, 1920);
        row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.music_wave_view).getVisibility());
        // Only the clicked row opens its wave; row 1's wave stays GONE.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.music_wave_view).getVisibility());
        row.findViewById(R.id.btn_music_use).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(picked[0]);
        assertEquals(DeviceAudio.SONGS.get(0)[0], picked[0].filePath);
        assertEquals("Sunrise", picked[0].title);
        // No start was moved, so the range handed on is the whole song: start 0 and stop 185000,
        // the full duration.
        assertEquals(0, picked[0].startTimeStamp);
        assertEquals(185000, picked[0].stopTimeStamp);
    }

    /**
     * The editor hides the picker after a pick and puts a new one in its place for the next song
     * (AudioPanel.showMusicPanel): the new one waits for its own pick instead of handing on the last.
     */
    @Test
    public void nextPickerWaitsForItsOwnPick() {
        // Records each title the callback receives, in order, so a replayed pick would show up as
        // a second entry.
        final List<String> picks = new ArrayList<>();
        MusicPickerCallback callback = new MusicPickerCallback() {
            @Override
            public void onMusicSelected(MusicDataItem musicDataItem) {
                picks.add(musicDataItem.title);
            }

            @Override
            public void onCheckedChanged(boolean isChecked) {
            }

            @Override
            public void onDismiss() {
            }
        };
        MusicMainFragment first = openLocalTab(callback);
        // Both pickers live in this host and so share its activity-scoped MusicDataViewModel,
        // which still holds "Rain" when the next picker attaches.
        FragmentActivity host = first.requireActivity();
        MusicDataItem rain = new MusicDataItem();
        rain.title = "Rain";
        // A list page's Use: the pick goes to the activity's MusicDataViewModel.
        new ViewModelProvider(host).get(MusicDataViewModel.class).selectMusic(rain);
        ShadowLooper.idleMainLooper();

        MusicMainFragment next = (MusicMainFragment) ARouter.getInstance().build("/Explorer/MusicNewV2")
                .withString("extra_from", "editor").navigation();
        next.setListener(callback);
        host.getSupportFragmentManager().beginTransaction().hide(first).commitNow();
        // replace removes every fragment in android.R.id.content, the hidden first picker
        // included, and adds the next one.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, next).commitNow();
        ShadowLooper.idleMainLooper();
        // Exactly one "Rain": the pick came from the first picker, and the next one adds nothing
        // even though the view model still holds it.
        assertEquals(java.util.Arrays.asList("Rain"), picks);
    }

    /** The picker as the editor opens it (route, then the local tab), telling the listener its pick. */
    private static MusicMainFragment openLocalTab(MusicPickerCallback listener) {
        MusicMainFragment picker = (MusicMainFragment) ARouter.getInstance().build("/Explorer/MusicNewV2")
                .withString("extra_from", "editor").navigation();
        // The listener is set before the picker is attached; openSearch passes null here.
        picker.setListener(listener);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();
        ShadowLooper.idleMainLooper();
        // The local tab is clicked only after the attach and an idle, so the picker's view exists
        // when it is looked up.
        picker.getView().findViewById(R.id.select_tab_local).performClick();
        ShadowLooper.idleMainLooper();
        return picker;
    }

    /** The search page, opened from the local tab's search icon. */
    private static View openSearch() {
        // No listener is needed, since the search tests read the pages directly.
        MusicMainFragment picker = openLocalTab(null);
        View local = picker.getChildFragmentManager().findFragmentByTag("fragment_local").getView();
        local.findViewById(R.id.iv_music_page_search).performClick();
        ShadowLooper.idleMainLooper();
        // The search page is the picker's child fragment tagged "download".
        return picker.getChildFragmentManager().findFragmentByTag("download").getView();
    }

    /** Types the words into the search field and presses the keyboard's search key. */
    private static void type(View search, String text) {
        android.widget.EditText words = search.findViewById(R.id.editview_search);
        words.setText(text);
        // onEditorAction with IME_ACTION_SEARCH runs the field's editor-action listener as a press
        // on the keyboard's search key would.
        words.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchedWordIsListedInTheHistory() throws Exception {
        View search = openSearch();
        type(search, "song");

        // The search runs on a worker thread; its results come back on the main one.
        RecyclerView history = search.findViewById(R.id.rv_history);
        // Up to 500 polls of 20 ms (about 10 s), stopping once the history holds an entry.
        for (int i = 0; i < 500 && history.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        history.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        history.layout(0, 0, 1080, 400);
        // One search gives one history entry.
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("song", ((TextView) history.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_history_text)).getText().toString());
    }

    /**
     * The search lists the device's songs under "Local" (three and a "more" row, which lists them all) and
     * the content server's songs under "Online", each row as tall as its content.
     */
    @Test
    @Config(application = com.taltalia.myeditor.HostApp.class) // the app's start points its HTTP core at the zone map
    public void searchListsLocalAndOnlineSongs() throws Exception {
        DeviceAudio.SONGS.clear();
        for (String title : new String[]{"song_one", "song_two", "song_three", "song_four", "song_five"}) {
            // Five local songs of 30 s each, all with "song" in the title.
            song(title, 30000L);
        }
        Robolectric.setupContentProvider(DeviceAudio.class, MediaStore.AUTHORITY);
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "server");
        new File(folder, "music/Pop").mkdirs();
        // The served folder holds a single file, music/Pop/Sunny Day.mp3, which the online search
        // for "Sunny" is expected to list.
        new File(folder, "music/Pop/Sunny Day.mp3").createNewFile();
        contentserver.ContentServer server = com.taltalia.myeditor.AppRunner.serve(folder);
        // The try/finally stops the server even when an assertion fails.
        try {
            View search = openSearch();
            RecyclerView list = search.findViewById(R.id.rv_search_result);
            results(search, () -> type(search, "song"));
            // Five local matches are cut to the first three in provider order, followed by the
            // more row.
            assertEquals("[Local, song_one, song_two, song_three, (more), Online]", rows(list));
            // On a music panel of 360x400, the heading, the three songs and the "more" row all show.
            RecyclerView.ViewHolder more = list.findViewHolderForAdapterPosition(4);
            assertNotNull(more);
            // A positive height and a bottom within the list's height mean the row is fully shown
            // inside the 400 px page.
            assertTrue(more.itemView.getHeight() > 0 && more.itemView.getBottom() <= list.getHeight());
            TextView expand = more.itemView.findViewById(R.id.tv_expand);
            assertEquals(search.getContext().getString(R.string.xiaoying_str_com_more), expand.getText().toString());

            results(search, expand::performClick);
            // After "more" all five songs are listed, still in provider order.
            assertEquals("[Local, song_one, song_two, song_three, song_four, song_five, Online]", rows(list));

            results(search, () -> type(search, "Sunny"));
            // No local song has "Sunny" in its title, so Local gets a (none) row at position 1,
            // whose whole item view is a TextView.
            assertEquals("[Local, (none), Online, Sunny Day]", rows(list));
            assertEquals(search.getContext().getString(R.string.explorer_music_search_no_match),
                    ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** The scan page lists the storage's folders under the path bar (the device's root). */
    @Test
    public void scanPageListsTheStorageFoldersUnderItsPath() {
        // The application holder gets the test application before the scan page is built.
        com.jaldeno.support.init.ApplicationHolder.instance.setApp(RuntimeEnvironment.getApplication());
        // A "Songs" folder at the storage root, expected as the first folder row.
        new File(android.os.Environment.getExternalStorageDirectory(), "Songs").mkdirs();
        View page = host(com.taltalia.myeditor.explorer.musiceditor.local.MusicLocalScanFragment.newInstance()).getView();
        RecyclerView folders = laidOut(page.findViewById(R.id.rv_folder_list));
        RecyclerView path = laidOut(page.findViewById(R.id.rv_folder_path_list));
        assertEquals("Songs", ((TextView) folders.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_folder_name)).getText().toString());
        // The first path entry keeps its left arrow INVISIBLE, so the arrow takes its space
        // without being drawn.
        assertEquals(View.INVISIBLE, path.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.iv_folder_left_arrow).getVisibility());
    }

    /** The sound effects' delete page lists the effects it was handed, each with its name. */
    @Test
    public void effectDeletePageListsTheEffects() {
        // The page is handed a single effect named "Boing".
        Fragment page = host(com.taltalia.myeditor.explorer.musiceditor.downloadpage.MusicEffectDeleteFragment.FACTORY.newInstance(items("Boing")));
        RecyclerView list = laidOut(page.getView().findViewById(R.id.rv_music_list));
        assertEquals("Boing", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_music_name)).getText().toString());
    }

    /**
     * Attaches the page to a fresh host with commitNow, runs the posted work, and returns the same
     * page with its view created.
     */
    private static Fragment host(Fragment page) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /**
     * An exact 1080x1920 measure and a layout, so the list creates holders for its rows.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Wraps one TemplateAudioInfo, named as given and lasting 3000 ms, in a one-item list of the
     * type the delete page's factory takes.
     */
    private static ArrayList<com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel<com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo>> items(String name) {
        com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo info = new com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo();
        info.name = name;
        info.duration = 3000;
        ArrayList<com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel<com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo>> list = new ArrayList<>();
        list.add(new com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel<>(0, info, 0, 0, 0, true, 2, 0));
        return list;
    }

    /** Does the step, then waits for the new list the search hands the page and lays the page out. */
    private static void results(View search, Runnable step) throws InterruptedException {
        RecyclerView list = search.findViewById(R.id.rv_search_result);
        // The current data list is kept so it can be compared by reference.
        Object before = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        step.run();
        // The wait ends once getData() returns a different list object, not when the old list's
        // contents change; it gives up after 500 rounds of 20 ms.
        for (int i = 0; i < 500 && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData() == before; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The whole search page is laid out at 360x400, so row positions can be checked against
        // that panel size.
        search.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        search.layout(0, 0, 360, 400);
    }

    /** Each row as the adapter lists it: a heading's or a song's words, "(more)" or "(none)". */
    private static String rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            com.taltalia.myeditor.explorer.musiceditor.model.MusicSearchModel row =
                    (com.taltalia.myeditor.explorer.musiceditor.model.MusicSearchModel) item;
            // The view type indexes the array: 0 is a song and gives its data's name, 1 is a
            // heading and gives its title, 2 is "(more)" and 3 is "(none)". getData() is called
            // only for type 0.
            String[] kinds = {row.getItemViewType() == 0 ? row.getData().name : null, row.getTitle(), "(more)", "(none)"};
            rows.add(kinds[row.getItemViewType()]);
        }
        // List.toString gives the "[Local, song_one, ...]" form the assertions compare against.
        return rows.toString();
    }
}
