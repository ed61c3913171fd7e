/*
 * Static helpers for the theme page. They read the storyboard title property, build the subtitle
 * list for the host's surface size, and decide whether an effect is the current theme by comparing
 * it with the path in ThemeSelection.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme;

import android.text.TextUtils;

import com.taltalia.mobile.engine.core.utils.AudioClipUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.mobile.engine.model.effect.EngineSubtitleInfoModel;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.editor.base.EditorHost;

import java.util.List;

import xiaoying.engine.storyboard.QStoryboard;

public class ThemeUtils {

    public static String getStoryboardTitle(QStoryboard storyboard) {
        // A missing property or a value that is not a String gives null.
        Object obj = storyboard.getProperty(16391);
        if (obj instanceof String) {
            return (String)obj;
        }
        return null;
    }

    public static List<EngineSubtitleInfoModel> getSubtitles(EditorHost context) {
        if (context == null) return null;

        MSize preferredSize = context.getSurfaceSize();
        QStoryboard storyboard = context.getStoryboard();
        // Returns null when the storyboard or the surface size is missing, just as it does for a
        // null context.
        if (storyboard != null && preferredSize != null) {
            VeMSize veMSize = new VeMSize(preferredSize.width, preferredSize.height);
            return AudioClipUtils.getSubtitleInfoList(storyboard, veMSize);
        } else {
            return null;
        }
    }

    public static boolean isCurrentEffect(EffectInfoModel effectInfoModel) {
        if (effectInfoModel == null) {
            return false;
        }
        boolean isCurrent = false;
        String path = ThemeSelection.getInstance().getSelectedPath();
        // With an empty path, only the none-template id counts as current. Otherwise the paths
        // must be equal. For example, a path "a" matches an effect with mPath "a", while an empty
        // path with any other id gives false.
        isCurrent = (TextUtils.isEmpty(path) && ThemeTemplateManager.isNoneTemplate(effectInfoModel.mTemplateId)) ||
                (!TextUtils.isEmpty(path) && path.equals(effectInfoModel.mPath));
        return isCurrent;
    }
}
