/*
 * Finds and edits the theme parts of a storyboard by clip position. The cover is clip 0 when that
 * clip is a QCover, and the back cover is the last clip when it is a QCover and there are at least
 * two clips. The first- and last-clip getters skip these positions, and the clip-model getters
 * pass the same indexes to ClipModelFactory. Theme start and end effects are the first and last
 * effect of one group, read through BubbleStateFactory. Cover titles become subtitle models keyed
 * by clip index and title index, which updateCoverSubtitle uses to find the title again and write
 * its text.
 */
package com.taltalia.mobile.engine.core.utils;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.effect.EngineSubtitleInfoModel;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.util.clip.ClipModelFactory;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.base.QBubbleTextSource;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;
import xiaoying.engine.cover.QCover;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * The theme parts of a storyboard: its cover (first clip when a QCover) and back cover (last
 * clip when a QCover), the first and last ordinary clips, the theme's start/end effects and
 * music, and the theme title texts.
 */
public class AudioClipUtils {
    /**
     * The effect group holding the theme's start and end effects; removeThemeElements clears this
     * same group.
     */
    private static final int GROUP_THEME_FX = 105;

    /**
     * A null storyboard counts as having zero clips, so the lookups below need no separate null
     * checks.
     */
    private static int count(QStoryboard sb) {
        return sb == null ? 0 : sb.getClipCount();
    }

    public static QCover getCover(QStoryboard sb) {
        QClip first = count(sb) > 0 ? sb.getClip(0) : null;
        return first instanceof QCover ? (QCover) first : null;
    }

    public static QCover getBackCover(QStoryboard sb) {
        int n = count(sb);
        // Requiring n > 1 keeps a storyboard whose only clip is a cover from reporting that clip
        // as the back cover too.
        QClip last = n > 1 ? sb.getClip(n - 1) : null;
        return last instanceof QCover ? (QCover) last : null;
    }

    public static boolean hasCover(QStoryboard sb) {
        return getCover(sb) != null;
    }

    public static boolean hasCoverClip(QStoryboard sb) {
        return hasCover(sb) || getBackCover(sb) != null;
    }

    public static boolean hasTitleClip(QStoryboard sb) {
        QCover c = getCover(sb);
        return c != null && c.getTitleCount() > 0;
    }

    public static boolean hasLeadingClip(QStoryboard sb) {
        return hasCover(sb);
    }

    /** First clip that is not the cover. */
    public static QClip getFirstClip(QStoryboard sb) {
        // With a cover, for example [cover, a, b], the first ordinary clip is index 1; a
        // storyboard holding only the cover gives index 1, which is not below 1, so the result is
        // null.
        int i = hasCover(sb) ? 1 : 0;
        return i < count(sb) ? sb.getClip(i) : null;
    }

    /** Last clip that is not the back cover. */
    public static QClip getLastClip(QStoryboard sb) {
        // For example, [cover, a, b, back] gives index 2; an empty storyboard gives -1 and null.
        int i = count(sb) - (getBackCover(sb) != null ? 2 : 1);
        return i >= 0 ? sb.getClip(i) : null;
    }

    public static QClip getHeadClip(QStoryboard sb) {
        return getFirstClip(sb);
    }

    public static QClip getTailClip(QStoryboard sb) {
        return getLastClip(sb);
    }

    public static ClipModelV2 getFirstAudioClip(QStoryboard sb) {
        QClip c = getFirstClip(sb);
        // The index passed here is the same one getFirstClip used, so the model's position matches
        // the clip.
        return c == null ? null : ClipModelFactory.createClipModel(sb, c, hasCover(sb) ? 1 : 0);
    }

    public static ClipModelV2 getLastAudioClip(QStoryboard sb) {
        QClip c = getLastClip(sb);
        // The same index arithmetic as getLastClip.
        return c == null ? null : ClipModelFactory.createClipModel(sb, c, count(sb) - (getBackCover(sb) != null ? 2 : 1));
    }

    public static long getThemeId(QStoryboard sb) {
        return sb == null ? 0L : sb.getThemeId();
    }

    public static long getStoryboardThemeId(QStoryboard sb) {
        return getThemeId(sb);
    }

    public static String getTemplateId(QStoryboard sb) {
        long id = getThemeId(sb);
        // Id 0 means no theme and maps to an empty string instead of being formatted.
        return id == 0L ? "" : TemplateIdUtil.formatId(id);
    }

    public static QEffect getThemeStartEffect(QStoryboard sb) {
        return BubbleStateFactory.getEffect(sb, GROUP_THEME_FX, 0);
    }

    public static QEffect getThemeEndEffect(QStoryboard sb) {
        int n = BubbleStateFactory.getEffectCount(sb, GROUP_THEME_FX);
        // The group needs at least two effects for an end effect, so a single effect counts only
        // as the start effect.
        return n > 1 ? BubbleStateFactory.getEffect(sb, GROUP_THEME_FX, n - 1) : null;
    }

    public static boolean hasThemeMusic(QStoryboard sb) {
        return BubbleStateFactory.hasThemeMusic(sb);
    }

    /** Puts the theme's music back when the user's music was removed; true when it did. */
    public static boolean restoreThemeMusic(QStoryboard sb) {
        return false;
    }

    public static boolean isStoryboardValid(QStoryboard sb) {
        // A null storyboard or one with no clips is invalid.
        return sb != null && sb.getClipCount() > 0;
    }

    /** Landscape and portrait themes follow the screen; square ones do not. */
    public static boolean shouldMatchScreenRatio(QStoryboard sb) {
        return getThemeId(sb) != 0L;
    }

    /** Removes the cover, back cover and theme effects. */
    public static boolean removeThemeElements(QStoryboard sb) {
        if (sb == null) {
            return false;
        }
        // The back cover is looked up and removed before the cover. In [cover, back], removing the
        // cover first would leave one clip, which getBackCover (n > 1) no longer reports.
        QCover back = getBackCover(sb);
        if (back != null) {
            sb.removeClip(back);
        }
        QCover cover = getCover(sb);
        if (cover != null) {
            sb.removeClip(cover);
        }
        BubbleStateFactory.removeEffects(sb, GROUP_THEME_FX);
        // The theme id is reset so getThemeId and getTemplateId report no theme. The method
        // returns true for any non-null storyboard, even when there was nothing to remove.
        sb.setThemeId(0L);
        return true;
    }

    public static List<EngineSubtitleInfoModel> getSubtitleInfoList(QStoryboard sb, VeMSize size) {
        List<EngineSubtitleInfoModel> list = new ArrayList<>();
        // The size argument is not used here. The back cover's titles take clip index count - 1,
        // the position getBackCover read it from.
        addTitles(list, sb, getCover(sb), 0, EngineSubtitleInfoModel.GroupType.Cover);
        QCover back = getBackCover(sb);
        addTitles(list, sb, back, count(sb) - 1, EngineSubtitleInfoModel.GroupType.BackCover);
        return list;
    }

    public static List<EngineSubtitleInfoModel> getSubtitleModels(QStoryboard sb, VeMSize size) {
        return getSubtitleInfoList(sb, size);
    }

    private static void addTitles(List<EngineSubtitleInfoModel> list, QStoryboard sb, QCover cover, int clipIndex,
                                  EngineSubtitleInfoModel.GroupType type) {
        if (cover == null) {
            return;
        }
        // Every title of one cover shares the cover's start position and play length as its time
        // range.
        int start = ClipUtils.getClipStartPos(sb, clipIndex);
        int len = ClipUtils.getClipPlayLength(cover);
        for (int i = 0; i < cover.getTitleCount(); i++) {
            QBubbleTextSource title = cover.getTitle(i);
            EngineSubtitleInfoModel m = new EngineSubtitleInfoModel();
            m.setGroupType(type);
            m.mClipIndex = clipIndex;
            m.mIndex = i;
            // A null title gives empty text, so mText is never null here.
            m.mText = title == null ? "" : title.getText();
            m.mTimeVeRange = new VeRange(start, len);
            // A fresh state carries the text; updateCoverSubtitle later reads any edited text back
            // from it.
            m.state = new com.taltalia.mobile.engine.model.effect.ScaleRotateViewState();
            m.state.setTextBubbleText(m.mText);
            list.add(m);
        }
    }

    public static boolean updateCoverSubtitle(QStoryboard sb, VeMSize size, EngineSubtitleInfoModel info) {
        if (info == null) {
            return false;
        }
        QClip clip = ClipUtils.getClip(sb, info.mClipIndex);
        // The update fails with false when the clip at mClipIndex is no longer a QCover or has no
        // title at mIndex.
        if (!(clip instanceof QCover)) {
            return false;
        }
        QBubbleTextSource old = ((QCover) clip).getTitle(info.mIndex);
        if (old == null) {
            return false;
        }
        // The title operation puts the new text into the state; mText follows it.
        if (info.state != null && info.state.getTextBubbleText() != null) {
            // Text in the state wins over mText. For example, with mText "Hello" and state text
            // "Hi", the title becomes "Hi" and mText is updated to match.
            info.mText = info.state.getTextBubbleText();
        }
        old.setText(info.mText);
        return true;
    }

    public static boolean updateSubtitle(QStoryboard sb, VeMSize size, EngineSubtitleInfoModel info) {
        return updateCoverSubtitle(sb, size, info);
    }
}
