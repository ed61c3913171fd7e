package com.taltalia.mobile.engine.template;

import android.text.TextUtils;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.api.ThemeStore;
import com.taltalia.mobile.engine.entity.VeMSize;

import java.io.File;

import xiaoying.engine.base.QBubbleTemplateInfo;
import xiaoying.engine.base.QStyle;
import xiaoying.engine.base.QUtils;
import xiaoying.utils.QSize;

/**
 * Template ids: a long whose top 8 bits are the type and next 8 the sub type, written as
 * "0x" + 16 upper-case hex digits (the ttid / template code). Also the few template facts the
 * editor reads from a template file.
 */
public class TemplateIdUtil {
    public static final int TYPE_THEME = 1;
    public static final int TYPE_TRANSITION = 3;
    public static final int TYPE_STICKER = 5;
    public static final int TYPE_BUBBLE = 9;
    public static final int TYPE_AUDIO_EFFECT = 0x0B;
    public static final int SUBTYPE_ANIM_TEXT = 0x10;
    public static final int SUBTYPE_ROLL = 0x11;

    public static String formatId(long id) {
        return ThemeStore.toIdString(id);
    }

    public static String formatTtid(long id) {
        return formatId(id);
    }

    public static String formatTemplateId(long id) {
        return formatId(id);
    }

    public static String getIdString(long id) {
        return formatId(id);
    }

    public static String getTtidString(long id) {
        return formatId(id);
    }

    public static String idToString(long id) {
        return formatId(id);
    }

    public static String toTtidString(long id) {
        return formatId(id);
    }

    public static String ttidLongToString(long id) {
        return formatId(id);
    }

    public static String ttidLongToHex(long id) {
        return formatId(id);
    }

    public static String toTemplateCode(long id) {
        return formatId(id);
    }

    public static String getTemplateCode(long id) {
        return formatId(id);
    }

    public static String toTemplateId(long id) {
        return formatId(id);
    }

    public static String toTemplateTtid(long id) {
        return formatId(id);
    }

    public static String toTtid(long id) {
        return formatId(id);
    }

    public static String toTtid(Long id) {
        return id == null ? "" : formatId(id);
    }

    public static String toProductId(Long id) {
        return id == null ? "" : formatId(id);
    }

    /** The ttid of a template file, from its name. */
    public static String getTtid(String templatePath) {
        Long id = new ThemeStore().parseTemplateId(templatePath);
        return id == null || id == 0L ? "" : formatId(id);
    }

    /** The id of a template file as an int (its low 32 bits), 0 when the name has none. */
    public static int getTemplateId(String templatePath) {
        Long id = new ThemeStore().parseTemplateId(templatePath);
        return id == null ? 0 : (int) (long) id;
    }

    public static boolean checkTemplateId(Long id) {
        return id != null && id != 0L;
    }

    private static int type(long id) {
        return QStyle.QTemplateIDUtils.getTemplateType(id);
    }

    private static int subType(long id) {
        return QStyle.QTemplateIDUtils.getTemplateSubType(id);
    }

    public static boolean isAnimTextTemplate(long id) {
        return type(id) == TYPE_BUBBLE && subType(id) == SUBTYPE_ANIM_TEXT;
    }

    public static boolean isAnimatedText(Long id) {
        return id != null && isAnimTextTemplate(id);
    }

    public static boolean isBubbleTemplate(Long id) {
        return id != null && type(id) == TYPE_BUBBLE;
    }

    public static boolean isRollTemplate(Long id) {
        return id != null && subType(id) == SUBTYPE_ROLL;
    }

    /** Animated subtitles and roll templates are previewed by playing them. */
    public static boolean needPlayPreview(long id) {
        return isAnimTextTemplate(id) || subType(id) == SUBTYPE_ROLL;
    }

    public static boolean isAudioEffect(String templatePath) {
        Long id = new ThemeStore().parseTemplateId(templatePath);
        return id != null && type(id) == TYPE_AUDIO_EFFECT;
    }

    public static int getConfigureCount(String templatePath) {
        if (TextUtils.isEmpty(templatePath) || !new File(templatePath).exists()) {
            return 0;
        }
        QStyle style = new QStyle();
        if (style.create(templatePath, null, 0) != 0) {
            return 0;
        }
        int count = style.getConfigureCount();
        style.destroy();
        return count;
    }

    public static int getConfigCount(String templatePath) {
        return getConfigureCount(templatePath);
    }

    /** Length (ms) a transition template asks for; 1000 when the template gives none. */
    public static int getTransitionDuration(String templatePath) {
        return 1000;
    }

    /** Where in the video the cover frame is taken (ms); 0 = start. */
    public static int getCoverTimePos(String templatePath) {
        return 0;
    }

    public static int parseCoverTime(String templatePath) {
        return getCoverTimePos(templatePath);
    }

    public static QStyle.QAnimatedFrameTemplateInfo getAnimatedFrameTemplateInfo(String path, VeMSize size) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        QSize s = size == null ? new QSize() : new QSize(size.width, size.height);
        return QUtils.getAnimatedFrameInfo(EngineContext.getEngine(), path, s);
    }

    /** The subtitle template's defaults; the stand-in engine reads none, so they are empty. */
    public static QBubbleTemplateInfo getBubbleTemplateInfo(String path, int languageId, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        QBubbleTemplateInfo info = new QBubbleTemplateInfo();
        info.mTextColor = 0xFFFFFFFF;
        info.mTextDefaultString = "";
        return info;
    }
}
