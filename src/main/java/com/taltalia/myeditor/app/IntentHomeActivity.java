package com.taltalia.myeditor.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.platform.mediasource.MediaSourceOpener;
import com.taltalia.myeditor.app.applink.DeepLinkHandler;
import com.taltalia.myeditor.common.MediaFileUtils;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.router.editorx.EditorXRouter;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * The home opened from outside (route /app/IntentHome). A video shared into the app comes from
 * the editor.intent screens with the share's action and a mode (2003 trim, 2001 speed, 2002 meme)
 * and becomes a new project in the editor, on the clip tab (where trim and speed are) for the
 * modes that name one of its tools; the editor has no meme tool, so a meme opens on its first
 * tab. A link (videoplus:// or https on the app's hosts) runs the todo it carries; any other link
 * runs nothing.
 */
public class IntentHomeActivity extends Activity {

    /** The data uri of a VIEW intent, as VideoTrimPreActivity passes it on. */
    public static final String EXTRA_INTENT_DATA = "gallery_extra_intent_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int mode = getIntent().getIntExtra("extra_intent_mode_key", 0);
        if (mode != 0) {
            openInEditor(mode, sharedFilePath());
        } else {
            openLink();
        }
        finish();
    }

    /** SEND carries the file as its stream, VIEW as its data. */
    private String sharedFilePath() {
        String action = getIntent().getStringExtra("gallery_extra_intent_action");
        Uri uri = getIntent().getParcelableExtra(Intent.ACTION_VIEW.equals(action) ? EXTRA_INTENT_DATA : Intent.EXTRA_STREAM);
        if (uri == null || "file".equals(uri.getScheme())) {
            return uri == null ? null : uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private void openInEditor(int mode, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        TrimedClipItemDataModel clip = new TrimedClipItemDataModel();
        clip.mRawFilePath = path;
        clip.mExportPath = path;
        clip.mVeRangeInRawVideo = new VeRange(0, MediaFileUtils.getVideoDuration(path));
        ArrayList<TrimedClipItemDataModel> clips = new ArrayList<>();
        clips.add(clip);

        EditorIntentInfo2 editorInfo = new EditorIntentInfo2();
        if (mode == 2003 || mode == 2001) {
            editorInfo.firstTab = BoardType.CLIP;
        }
        GalleryIntentInfo galleryInfo = new GalleryIntentInfo.Builder().setSourceMode(1).setNewPrj(true).build();
        String url = PassThoughUrlGenerator.generateUrl(EditorXRouter.EDITOR_URL, galleryInfo, editorInfo);
        EditorXRouter.launchEditorActivityWithData(this, url, clips, new ArrayList<>(), false);
    }

    /** This screen is up, so the link's todo runs now (isAppInited). */
    private void openLink() {
        MediaSourceOpener.handleLinkIntent(this);
        try {
            if (DeepLinkHandler.instance.isVideoplusLink(this)) {
                DeepLinkHandler.instance.handleReferrerLink(this, true);
            } else if (DeepLinkHandler.instance.isWebAppLink(this)) {
                DeepLinkHandler.instance.handleAppLink(this, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
