package com.taltalia.myeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltalia.mobile.engine.model.ClipModelV2;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The start command with the content server: New Project, the gallery's Stock tab lists the
 * folder's category of stock media (audio kind 3); a tap on its video and on its photo, then Next
 * downloads them and opens the editor with both.
 */
public class StockPickTest extends AppRunner {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Override
    @Test
    public void run() throws Exception {
        File nature = folder.newFolder("gallery", "Nature");
        picture(nature, "beach.png", 0xff3399cc);
        video(nature, "waves.mp4");
        serve(folder.getRoot());
        List<ClipModelV2> clips = editorClipsAfter("v_view_start,back,btn_allow_permission,layout_new_project,tv_allow,back,"
                + "rv_select_list#1,gallery_template_item_recyclerview#1,gallery_template_item_recyclerview#0,gallery_board_next_btn");
        assertEquals(2, clips.size());
        // Both downloaded: the video (picked first) and the photo are files of the device.
        assertTrue(clips.get(0).getClipFilePath(), clips.get(0).getClipFilePath().endsWith(".mp4") && new File(clips.get(0).getClipFilePath()).isFile());
        assertTrue(clips.get(1).getClipFilePath(), new File(clips.get(1).getClipFilePath()).isFile());
    }
}
