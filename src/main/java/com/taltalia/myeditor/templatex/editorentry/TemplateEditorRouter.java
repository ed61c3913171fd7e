package com.taltalia.myeditor.templatex.editorentry;

import android.app.Activity;
import android.text.TextUtils;

import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editor.gallery.GalleryRouter;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

public class TemplateEditorRouter {
    /**
     * FONT_TYPE_CODE is compared with type codes in toTemplateType. The other "101" constants are
     * compared with subtype codes.
     */
    public static String FONT_TYPE_CODE = "101";
    public static String TEMPLATE_TCID = "1";
    public static String LEGACY_TYPE_CODE_3 = "3";
    public static String LEGACY_TYPE_CODE_4 = "4";
    public static String LEGACY_TYPE_CODE_5 = "5";
    public static String LEGACY_TYPE_CODE_6 = "6";
    public static String LEGACY_TYPE_CODE_9 = "9";
    public static String LEGACY_TYPE_CODE_10 = "10";
    public static String SUBTYPE_CODE_101 = "101";
    public static String FREE_TCID = "12";
    public static String OVERLAY_SUBTYPE_1 = "1";
    public static String OVERLAY_SUBTYPE_2 = "2";
    public static String OVERLAY_SUBTYPE_8 = "8";
    public static String OVERLAY_SUBTYPE_18 = "18";
    public static String SUBTYPE_CODE_100 = "100";
    public static String SUBTYPE_CODE_101_ALT = "101";
    public static String FREE_SUBTYPE_CODE = "0";

    /**
     * These are the type codes read by toTemplateType. Each maps to one TemplateType, except
     * filter code "4", which splits on the subtype.
     */
    public static String THEME_TYPE_CODE = "1";
    public static String TRANSITION_TYPE_CODE = "3";
    public static String FILTER_TYPE_CODE = "4";
    public static String STICKER_TYPE_CODE = "5";
    public static String FX_TYPE_CODE = "6";
    public static String SUBTITLE_TYPE_CODE = "9";
    public static String BACKGROUND_TYPE_CODE = "10";

    /**
     * True only for tcid "1" with subTcid "100" or "101". Null info or an empty code gives false.
     * Example: tcid "1", subTcid "2" is false here but true for isOverlayTemplate.
     */
    public static boolean isEditableTemplate(QETemplateInfo info) {
        return info != null
                && !TextUtils.isEmpty(info.getTcid())
                && !TextUtils.isEmpty(info.getSubTcid())
                && TEMPLATE_TCID.equals(info.getTcid())
                && (SUBTYPE_CODE_100.equals(info.getSubTcid())
                || SUBTYPE_CODE_101_ALT.equals(info.getSubTcid()));
    }


    public static void openEditorWithTemplate(Activity activity, TemplateType templateType, String templateCode, String subGroupCode) {
        // Any null or empty argument makes the call do nothing: no result is set and nothing is
        // launched.
        if (activity == null || templateType == null || TextUtils.isEmpty(templateCode) || TextUtils.isEmpty(subGroupCode)) {
            return;
        }

        // The result code is set on the calling activity before the gallery is launched.
        activity.setResult(32768);

        // The gallery is configured for a new project with source mode 0, action 0 and magic code
        // 0.
        GalleryIntentInfo.Builder galleryBuilder = new GalleryIntentInfo.Builder()
                .setSourceMode(0)
                .setNewPrj(true)
                .setAction(0)
                .setMagicCode(0L);

        EditorIntentInfo2 builder = new EditorIntentInfo2();

        galleryBuilder.setSourceMode(0);
        builder.baseMode = 0;


        // The template and group codes are passed through unchanged in the editor intent info.
        builder.templateId = templateCode;
        builder.groupCode = subGroupCode;

        switch (templateType) {
            case BACKGROUND:
                builder.firstTab = BoardType.CLIP;
                builder.todoCode = 450007;
                break;
            case THEME:
                builder.firstTab = BoardType.THEME;
                builder.todoCode = 450008;
                break;
            case STICKER:
                builder.firstTab = BoardType.EFFECT;
                builder.todoCode = 450010;
                break;
            case SUBTITLE:
                builder.firstTab = BoardType.EFFECT;
                builder.todoCode = 450009;
                break;
            case FX:
                builder.firstTab = BoardType.EFFECT;
                builder.todoCode = 450011;
                break;
            case TRANSITION:
                builder.firstTab = BoardType.CLIP;
                builder.todoCode = -990001;
                break;
            case FILTER:
                builder.firstTab = BoardType.FILTER;
                builder.todoCode = 450003;
                break;
            case FONT:
                builder.firstTab = BoardType.EFFECT;
                builder.todoCode = 450006;
                break;
            case EFFECT_FILTER:
                builder.firstTab = BoardType.FILTER;
                builder.todoCode = 450004;
                break;
            default:
                break;
        }

        TODOParamModel todoParamModel = new TODOParamModel();
        String url = PassThoughUrlGenerator.generateUrl(
                "/gallery/entry",
                galleryBuilder.build(),
                builder,
                todoParamModel);

        GalleryRouter.getInstance().launchActivity(activity, url, -1, false);

    }

    /**
     * Returns null if either code is empty or the type code is unknown. Types that ignore the
     * subtype still need a non-empty subTypeCode. Examples: ("4","10") gives EFFECT_FILTER,
     * ("4","2") gives FILTER, ("101","x") gives FONT and ("2","x") gives null.
     */
    public static TemplateType toTemplateType(String typeCode, String subTypeCode) {
        if (TextUtils.isEmpty(typeCode) || TextUtils.isEmpty(subTypeCode)) {
            return null;
        }
        if (THEME_TYPE_CODE.equals(typeCode)) {
            return TemplateType.THEME;
        } else if (TRANSITION_TYPE_CODE.equals(typeCode)) {
            return TemplateType.TRANSITION;
        } else if (FILTER_TYPE_CODE.equals(typeCode)) {
            if ("10".equals(subTypeCode)) {
                return TemplateType.EFFECT_FILTER;
            } else {
                return TemplateType.FILTER;
            }
        } else if (STICKER_TYPE_CODE.equals(typeCode)) {
            return TemplateType.STICKER;
        } else if (FX_TYPE_CODE.equals(typeCode)) {
            return TemplateType.FX;
        } else if (SUBTITLE_TYPE_CODE.equals(typeCode)) {
            return TemplateType.SUBTITLE;
        } else if (FONT_TYPE_CODE.equals(typeCode)) {
            return TemplateType.FONT;
        } else if (BACKGROUND_TYPE_CODE.equals(typeCode)) {
            return TemplateType.BACKGROUND;
        } else {
            return null;
        }
    }

    /**
     * Needs tcid "1" and a subTcid of "1", "2", "8", "18", "100" or "101". The editable subtypes
     * 100 and 101 are in this set, so every template that passes isEditableTemplate also passes
     * this check.
     */
    public static boolean isOverlayTemplate(String tcid, String subTcid) {
        if (!TextUtils.isEmpty(tcid) && !TextUtils.isEmpty(subTcid)) {
            return TEMPLATE_TCID.equals(tcid)
                    && (OVERLAY_SUBTYPE_1.equals(subTcid)
                    || OVERLAY_SUBTYPE_2.equals(subTcid)
                    || OVERLAY_SUBTYPE_8.equals(subTcid)
                    || OVERLAY_SUBTYPE_18.equals(subTcid)
                    || SUBTYPE_CODE_100.equals(subTcid)
                    || SUBTYPE_CODE_101_ALT.equals(subTcid));
        } else {
            return false;
        }
    }

    /**
     * A template is free only for tcid "12" with subTcid "0". An empty code gives false.
     */
    public static boolean isFreeTemplate(String tcid, String subTcid) {
        return !TextUtils.isEmpty(tcid) && !TextUtils.isEmpty(subTcid) && FREE_TCID.equals(tcid) && FREE_SUBTYPE_CODE.equals(subTcid);
    }
}
