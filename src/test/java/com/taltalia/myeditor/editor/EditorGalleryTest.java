package com.taltalia.myeditor.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.editor.todo.TodoActionLauncher;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.weldelix.gallery.GalleryManager;
import com.weldelix.gallery.model.GRange;
import com.weldelix.gallery.model.MediaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor gallery: todo 401 (the home's "edit video" tile) opens the gallery with the pass-through
 * url; picking a video and a picture hands both, as trimmed clips, to the editor and closes the
 * gallery.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class EditorGalleryTest {

    private static MediaModel media(String path, int sourceType, long duration) {
        MediaModel model = new MediaModel();
        model.setFilePath(path);
        model.setSourceType(sourceType);
        model.setDuration(duration);
        return model;
    }

    @Test
    public void pickedMediaOpenTheEditor() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TODOParamModel todo = new TODOParamModel();
        todo.mTODOCode = 401;
        TodoActionLauncher.getInstance().executeTodo2(home, todo, 401, null);

        Intent galleryIntent = shadowOf(home).getNextStartedActivity();
        assertNotNull(galleryIntent);
        assertEquals(TmpGalleryActivity.class.getName(), galleryIntent.getComponent().getClassName());

        TmpGalleryActivity gallery = Robolectric.buildActivity(TmpGalleryActivity.class, galleryIntent).setup().get();
        ArrayList<MediaModel> picked = new ArrayList<>();
        MediaModel video = media("/sdcard/DCIM/a.mp4", 0, 8000);
        video.setRangeInFile(new GRange(1000, 4000));
        picked.add(video);
        picked.add(media("/sdcard/DCIM/b.jpg", 1, 0));
        GalleryManager.getInstance().getMediaLoader().onMediaLoaded(picked);
        shadowOf(Looper.getMainLooper()).idle();

        Intent editorIntent = shadowOf(gallery).getNextStartedActivity();
        assertNotNull(editorIntent);
        assertEquals("com.taltalia.myeditor.editorx.EditorActivity", editorIntent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<TrimedClipItemDataModel> clips = (List<TrimedClipItemDataModel>) editorIntent.getSerializableExtra(com.taltalia.myeditor.router.editorx.EditorXRouter.EXTRA_EDITOR_DATA);
        assertNotNull(clips);
        assertEquals(2, clips.size());
        assertEquals("/sdcard/DCIM/a.mp4", clips.get(0).mRawFilePath);
        assertEquals(1000, clips.get(0).mVeRangeInRawVideo.getmPosition());
        assertEquals(3000, clips.get(0).mVeRangeInRawVideo.getmTimeLength());
        assertTrue(clips.get(1).isImage);
    }
}
