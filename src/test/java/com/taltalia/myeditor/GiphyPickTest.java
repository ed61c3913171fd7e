package com.taltalia.myeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.weldelix.eeyeful.download.DownloadServiceFacade;
import com.weldelix.eeyeful.download.DownloadServiceImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The start command with the content server: New Project, a tap on a GIF of the GIPHY tab's trending
 * list and on the GIF of Giphy's search for "cat", then Next download them and open the editor with both.
 */
public class GiphyPickTest extends AppRunner {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Override
    @Test
    public void run() throws Exception {
        File giphy = folder.newFolder("giphy");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "gif", new File(giphy, "happy cat.gif"));
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "gif", new File(giphy, "sad dog.gif"));
        serve(folder.getRoot());
        // As in a fresh process: a downloader an earlier test of this JVM made trusts no tunnel made since.
        Field delegate = DownloadServiceFacade.class.getDeclaredField("delegate");
        delegate.setAccessible(true);
        delegate.set(DownloadServiceFacade.INSTANCE, new DownloadServiceImpl());
        List<ClipModelV2> clips = editorClipsAfter("v_view_start,back,btn_allow_permission,layout_new_project,tv_allow,back,"
                + "rv_select_list#2,recyclerview#1,tv_search,editview_search=cat,recyclerview#0,gallery_board_next_btn");
        assertEquals(2, clips.size());
        assertTrue(clips.get(0).getClipFilePath(), clips.get(0).getClipFilePath().endsWith(".gif"));
        assertTrue(clips.get(1).getClipFilePath(), clips.get(1).getClipFilePath().endsWith(".gif"));
    }
}
