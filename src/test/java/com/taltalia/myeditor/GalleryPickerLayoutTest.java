package com.taltalia.myeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.weldelix.gallery.board.adapter.MediaBoardItemView;
import com.weldelix.mediasourcelib.login.MediaSourceProvider;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command's New Project gallery on two photos and a video, as laid out on the phone's
 * window: the grid takes the window's width and the row of sources shows below it; the three
 * picks sit in the board inside the window beside its Next; the folder list (from the sources
 * row's title, once storage may be written) holds rows sized to their content, in its panel under
 * the panel's handle.
 */
public class GalleryPickerLayoutTest extends AppRunner {

    @Override
    @Test
    public void run() throws Exception {
        MediaSourceProvider.clearCache(); // media lists an earlier test of this JVM left behind
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media");
        dir.mkdirs();
        System.setProperty("media", picture(dir, "beach.png", Color.BLUE) + "," + picture(dir, "sunset.png", Color.RED)
                + "," + video(dir, "waves.mp4"));
        System.setProperty("taps", "v_view_start,back,btn_allow_permission,layout_new_project,tv_allow,back");
        try {
            super.run();
        } finally {
            System.clearProperty("media");
            System.clearProperty("taps");
        }
        View root = topRoot(stack.peek().get());
        layOut(root);
        View grid = all(root, View.class).stream().filter(v -> v.isShown() && entryName(v).equals("recycler_view")).findFirst().get();
        assertEquals("grid width", root.getWidth(), grid.getWidth());
        assertTrue("sources row outside the window", inWindow(root, "rv_select_list"));

        for (String name : new String[]{"recycler_view#1", "recycler_view#2", "recycler_view#3"}) {
            assertTrue("no " + name, tap(name));
            follow();
        }
        root = topRoot(stack.peek().get());
        layOut(root);
        int inside = 0;
        for (View pick : all(root, MediaBoardItemView.class)) {
            int[] at = new int[2];
            pick.getLocationInWindow(at);
            if (pick.isShown() && pick.getHeight() > 0 && at[0] >= 0 && at[0] + pick.getWidth() <= root.getWidth()
                    && at[1] + pick.getHeight() <= root.getHeight()) {
                inside++;
            }
        }
        assertEquals("picks inside the window", 3, inside);
        assertTrue("Next outside the window", inWindow(root, "gallery_board_next_btn"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(tap("rv_select_list#0"));
        follow();
        root = topRoot(stack.peek().get());
        layOut(root);
        ViewGroup folders = root.findViewById(R.id.folder_list_recyclerview);
        List<View> rows = all(folders, View.class);
        rows.removeIf(v -> !entryName(v).equals("folder_item_layout_root"));
        assertTrue("folder rows " + rows.size(), rows.size() > 1);
        for (View row : rows) {
            assertTrue("folder row as tall as the list", row.getHeight() < folders.getHeight());
        }
        View handle = root.findViewById(R.id.fl_fold_container);
        int[] list = new int[2];
        int[] panel = new int[2];
        folders.getLocationInWindow(list);
        root.findViewById(R.id.ll_panel).getLocationInWindow(panel);
        assertTrue("folder list not in its panel under the handle", handle.getHeight() > 0 && list[1] >= panel[1] + handle.getHeight());
    }
}
