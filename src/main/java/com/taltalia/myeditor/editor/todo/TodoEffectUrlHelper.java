/*
 * Builds the gallery-entry pass-through URL for effect-related action codes. Every branch ends in
 * the same generateUrl call on "/gallery/entry"; branches differ only in how they first mutate the
 * caller's builder and editor info. That mutation is visible to the caller afterwards. Codes 415,
 * 430, 433, 439 and 432 set source mode 0, base mode 0 and the EFFECT tab, then add code-specific
 * entries to paramMap. Any other code passes both objects through untouched.
 */
package com.taltalia.myeditor.editor.todo;

import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import org.json.JSONObject;

public class TodoEffectUrlHelper {

    public static String buildEffectUrl(TODOParamModel model,GalleryIntentInfo.Builder galleryIntentBuilder, EditorIntentInfo2 editorIntentInfo2) {
        String url;

        // The switch reads model's code before anything else, so model must be non-null here.
        switch (model.mTODOCode) {
            case 415:
                galleryIntentBuilder.setSourceMode(0);
                editorIntentInfo2.baseMode = 0;
                editorIntentInfo2.firstTab = BoardType.EFFECT;
                if (null != model) {
                    JSONObject jsonObj = model.getJsonObj();
                    if (null != jsonObj) {
                        // optString returns "" when "roll" is absent, so the roll id entry is then
                        // an empty string rather than missing.
                        String roolId = jsonObj.optString("roll");
                        editorIntentInfo2.paramMap.put("map_params_template_roll_id", roolId);
                    }
                }
                // Only 415 adds the event id entry; 430 is otherwise identical to 415.
                editorIntentInfo2.paramMap.put("map_params_event_id", String.valueOf(4));
                url = PassThoughUrlGenerator.generateUrl("/gallery/entry", galleryIntentBuilder.build(), editorIntentInfo2, model);
                break;
            case 430:
                galleryIntentBuilder.setSourceMode(0);
                editorIntentInfo2.baseMode = 0;
                editorIntentInfo2.firstTab = BoardType.EFFECT;
                if (null != model) {
                    JSONObject jsonObj = model.getJsonObj();
                    if (null != jsonObj) {
                        String roolId = jsonObj.optString("roll");
                        editorIntentInfo2.paramMap.put("map_params_template_roll_id", roolId);
                    }
                }
                url = PassThoughUrlGenerator.generateUrl("/gallery/entry", galleryIntentBuilder.build(), editorIntentInfo2, model);
                break;
            case 433:
                galleryIntentBuilder.setSourceMode(0);
                editorIntentInfo2.baseMode = 0;
                editorIntentInfo2.firstTab = BoardType.EFFECT;
                if (model != null) {
                    JSONObject jsonObj = model.getJsonObj();
                    if (jsonObj != null) {
                        // A missing "package" key likewise yields "" for the package id entry.
                        String strPackageID = jsonObj.optString("package");
                        editorIntentInfo2.paramMap.put("map_params_template_package_id", strPackageID);
                    }
                }
                url = PassThoughUrlGenerator.generateUrl("/gallery/entry", galleryIntentBuilder.build(), editorIntentInfo2, model);
                break;
            case 439://打马赛克
                JSONObject jsonObj = model.getJsonObj();
                // The style is "0" both when there is no JSON object and, through the optString
                // fallback, when the "style" key is absent.
                String strStyleID = "0";
                if (jsonObj != null) {
                    strStyleID = jsonObj.optString("style", "0");
                }

                galleryIntentBuilder.setSourceMode(0);
                editorIntentInfo2.baseMode = 0;
                editorIntentInfo2.firstTab = BoardType.EFFECT;
                editorIntentInfo2.paramMap.put("map_param_mosaic_type", strStyleID);
                url = PassThoughUrlGenerator.generateUrl("/gallery/entry", galleryIntentBuilder.build(), editorIntentInfo2, model);
                break;
            // 432 only switches to the effect tab and adds no paramMap entries.
            case 432:
                galleryIntentBuilder.setSourceMode(0);
                editorIntentInfo2.baseMode = 0;
                editorIntentInfo2.firstTab = BoardType.EFFECT;
                url = PassThoughUrlGenerator.generateUrl("/gallery/entry", galleryIntentBuilder.build(), editorIntentInfo2, model);
                break;
            // Unlisted codes keep whatever source mode, base mode and tab the caller already set.
            default:
                url = PassThoughUrlGenerator.generateUrl("/gallery/entry", galleryIntentBuilder.build(), editorIntentInfo2, model);
        }
        return url;
    }

}
