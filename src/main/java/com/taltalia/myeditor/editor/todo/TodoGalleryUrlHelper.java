/*
 * Builds the gallery-entry pass-through URL for clip and audio action codes by setting the
 * caller's builder and editor info before one shared generateUrl call on "/gallery/entry". Each
 * listed branch sets base mode 0. Source mode is 1 for 411, 413 and 414 and 0 for 422 and 440; the
 * first tab is CLIP, except 440 which opens AUDIO. Only 411 adds a paramMap entry. Unlisted codes
 * leave both objects as the caller passed them.
 */
package com.taltalia.myeditor.editor.todo;

import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

public class TodoGalleryUrlHelper {

    public static String buildGalleryUrl(TODOParamModel model, GalleryIntentInfo.Builder galleryIntentBuilder, EditorIntentInfo2 editorIntentInfo2) {
        String url;
        // The model's code is read directly, so model must be non-null.
        switch (model.mTODOCode) {
            case 411: //倒放
                galleryIntentBuilder.setSourceMode(1);

                editorIntentInfo2.baseMode = 0;
                editorIntentInfo2.firstTab = BoardType.CLIP;
                // The reverse flag is stored as this exact string; whatever reads the key must
                // accept it as given.
                editorIntentInfo2.paramMap.put("key_params_clip_reverse", "trueeer");
                url = PassThoughUrlGenerator.generateUrl("/gallery/entry", galleryIntentBuilder.build(), editorIntentInfo2, model);
                break;
            case 422:
                galleryIntentBuilder.setSourceMode(0);
                editorIntentInfo2.baseMode = 0;
                editorIntentInfo2.firstTab = BoardType.CLIP;
                url = PassThoughUrlGenerator.generateUrl("/gallery/entry", galleryIntentBuilder.build(), editorIntentInfo2, model);
                break;
            case 413:
            // 413 and 414 share one path and produce the same settings.
            case 414:
                galleryIntentBuilder.setSourceMode(1);
                editorIntentInfo2.baseMode = 0;
                editorIntentInfo2.firstTab = BoardType.CLIP;
                url = PassThoughUrlGenerator.generateUrl("/gallery/entry", galleryIntentBuilder.build(), editorIntentInfo2, model);
                break;
            case 440:    //配乐
                galleryIntentBuilder.setSourceMode(0);
                editorIntentInfo2.baseMode = 0;
                editorIntentInfo2.firstTab = BoardType.AUDIO;
                url = PassThoughUrlGenerator.generateUrl("/gallery/entry", galleryIntentBuilder.build(), editorIntentInfo2, model);
                break;
            default:
                url = PassThoughUrlGenerator.generateUrl("/gallery/entry", galleryIntentBuilder.build(), editorIntentInfo2, model);
        }

        return url;
    }

}
