/*
 * Converts engine clip and effect models into bean objects for the super timeline view. Clips
 * become VideoClip, audio effects become MusicBean, and pip, sticker, subtitle, special-sticker
 * and mosaic effects become the matching OverlayBean subclasses. Each list method returns a new
 * LinkedList, which is empty for null input, and maps each entry through the matching single-item
 * method. All effect converters copy the unique id, effect path, destination range and a layer
 * offset. Pip, sticker, subtitle and mosaic conversions also turn key frames into TimeMark lists.
 * The alias methods at the end only forward to these converters.
 */
package com.taltalia.myeditor.editorx.controller.thumbnail;

import android.text.TextUtils;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.clip.CrossInfo;
import com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange;
import com.taltalia.mobile.engine.model.effect.utils.EffectRangeUtils;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.supertimeline.bean.EffectBean;
import com.taltalia.myeditor.supertimeline.bean.MosaicBean;
import com.taltalia.myeditor.supertimeline.bean.MusicBean;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.SpecialStickerBean;
import com.taltalia.myeditor.supertimeline.bean.StickerBean;
import com.taltalia.myeditor.supertimeline.bean.SubtitleBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;
import com.taltalia.myeditor.supertimeline.bean.TransitionBean;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import xiaoying.engine.base.QUtils;

public class TimelineConverter {

    /**
     * Returns null for a null model; otherwise it builds a fresh VideoClip. Theme start and end
     * clips get fixed engine ids in place of the model's unique id, and the intro transition built
     * below reuses whichever id was chosen.
     */
    public static VideoClip toClipItem(ClipModelV2 clipModelV2) {
        if (clipModelV2 == null) {
            return null;
        }

        VideoClip clip = new VideoClip();

        clip.engineId = clipModelV2.getUniqueId();
        clip.sourceStart = clipModelV2.getClipTrimStart();
        clip.length = clipModelV2.getClipTrimLength();
        // startTime holds the larger of two values: the source length converted with the clip's
        // time scale, and the trimmed length. For example, a converted 5000 with a trimmed length
        // of 3000 gives 5000.
        clip.startTime = Math.max(QUtils.convertPosition(clipModelV2.getSrcLength(), clipModelV2.getTimeScale(), false), clip.length);
        clip.isMute = clipModelV2.isMute();
        clip.filePath = clipModelV2.getClipFilePath();
        clip.isLock = clipModelV2.getKitClipAttribute().isLock();
        // Types other than NORMAL and the two theme types leave kind at the VideoClip default. For
        // NORMAL, the ending-film flag takes precedence over the pip-scene flag.
        switch (clipModelV2.getType()) {
            case NORMAL:
                clip.kind = clipModelV2.isEndClipFilm() ?
                        VideoClip.ClipKind.ENDING :
                        clipModelV2.isPipScene() ? VideoClip.ClipKind.PIP_SCENE : VideoClip.ClipKind.NORMAL;
                break;
            case THEME_START:
                clip.engineId = "THEME_START";
                clip.kind = VideoClip.ClipKind.THEME_START;
                break;
            case THEME_END:
                clip.engineId = "THEME_END";
                clip.kind = VideoClip.ClipKind.THEME_END;
                break;
            default:
                break;
        }

        TransitionBean transition = new TransitionBean();
        // transitionPath receives the clip's engine id, not the cross path. leftTime and duration
        // take the engine's left and right cross durations, and isLocked is true only when a cross
        // path other than the built-in one is set.
        transition.transitionPath = clip.engineId;
        CrossInfo info = clipModelV2.getCrossInfo();
        transition.leftTime = info.engineLeftDuration;
        transition.duration = info.engineRightDuration;
        // the built-in "0300000000000000" transition counts as no transition
        transition.isLocked = !(TextUtils.isEmpty(info.crossPath) ||
                            info.crossPath.equals("assets_android://videoeditor/transition/0300000000000000.xyt"));
        clip.introTransition = transition;

        // Stores the reciprocal of the time scale; a zero scale falls back to 1 so there is no
        // division by zero.
        clip.scale = clipModelV2.getTimeScale() != 0 ? (1 / clipModelV2.getTimeScale()) : 1;
        // A single curve speed point is enough to give the clip the localized curve-speed tag;
        // with none, or a null array, the tag is empty.
        if (clipModelV2.getCurveSpeedPoints() != null
                && clipModelV2.getCurveSpeedPoints().length >= 1) {
            clip.tag = VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_curvilinear_speed_title);
        } else {
            clip.tag = "";
        }

        clip.mediaType = clipModelV2.isVideo() ? VideoClip.MediaType2.Video : VideoClip.MediaType2.Pic;
        // Only clips already marked as video are checked, and one with a .gif extension (case
        // ignored) is shown as Gif.
        if (clip.mediaType == VideoClip.MediaType2.Video) {
            String fileExt = FileUtils.getFileExtFromAbPath(clipModelV2.getClipFilePath());
            if (!TextUtils.isEmpty(fileExt)
                    && fileExt.equalsIgnoreCase(".gif")) {
                clip.mediaType = VideoClip.MediaType2.Gif;
            }
        }
        // isFrozen receives the model's reversed flag.
        clip.isFrozen = clipModelV2.isReversed();

        return clip;
    }

    /**
     * A null entry in the input becomes a null entry in the result, because toClipItem returns
     * null for it.
     */
    public static List<VideoClip> toClipItems(List<ClipModelV2> clipModelV2List) {
        List<VideoClip> clipList = new LinkedList<>();
        if (clipModelV2List == null)
            return clipList;
        for (ClipModelV2 clipV2 : clipModelV2List) {
            clipList.add(toClipItem(clipV2));
        }
        return clipList;
    }

    /**
     * Fills a new MusicBean; totalDuration replaces lengths of -1, as handled in fillAudioItem.
     */
    public static MusicBean toAudioItem(EffectDataModel effectDataModel, int totalDuration) {
        return fillAudioItem(effectDataModel, new MusicBean(), totalDuration);
    }

    /**
     * Produces one bean per model, all using the same totalDuration.
     */
    public static List<MusicBean> toAudioItems(List<EffectDataModel> effectDataModels, int totalDuration) {
        List<MusicBean> audioList = new LinkedList<>();
        if (effectDataModels == null)
            return audioList;
        for (EffectDataModel model : effectDataModels) {
            audioList.add(toAudioItem(model, totalDuration));
        }
        return audioList;
    }

    /**
     * Expects a non-null model with a destination range, since neither is checked before use.
     */
    public static OverlayBean toPipItem(EffectDataModel effectDataModel) {
        VeRange range = effectDataModel.getDestRange();
        VeRange srcRange = effectDataModel.getSrcRange();
        VeRange rawDestRange = effectDataModel.getRawDestRange();
        // fileType: 1 = video, 2 = gif, otherwise picture
        OverlayBean.OverlayType overlayType = (effectDataModel.fileType == 1 ? OverlayBean.OverlayType.Video_pip : (effectDataModel.fileType == 2 ? OverlayBean.OverlayType.Gif_pip : OverlayBean.OverlayType.Pic_pip));

        EffectBean pipItem = new EffectBean(overlayType);
        // Gif pips take startTime from the raw destination length whenever that range exists.
        // Video pips need both the source and raw destination ranges, and picture pips keep the
        // bean defaults for these fields.
        if (effectDataModel.fileType == 2 && rawDestRange != null) {
            pipItem.startTime = rawDestRange.getmTimeLength();
        }
        if (srcRange != null && rawDestRange != null) {
            if (effectDataModel.fileType == 1) {
                pipItem.startTime = rawDestRange.getmTimeLength();
                // The source offset is the source position minus the raw destination position; for
                // example, 1200 and 200 give 1000.
                pipItem.sourceStart = srcRange.getmPosition() - rawDestRange.getmPosition();
                // A video pip counts as muted only when its audio volume is exactly 0.
                pipItem.isMute = (effectDataModel.audioVolume == 0);
            }
        }
        pipItem.filePath = effectDataModel.getEffectPath();
        pipItem.engineId = effectDataModel.getUniqueId();
        pipItem.order = effectDataModel.getCreateTime();
        pipItem.sourceEnd = range.getmPosition();
        pipItem.length = range.getmTimeLength();
        // fadeMode is the floored layer id relative to LAYER_ID_INIT; a layer id that floors to
        // LAYER_ID_INIT + 3 gives 3.
        pipItem.fadeMode = (int) Math.floor(effectDataModel.effectLayerId) - EffectRangeUtils.LAYER_ID_INIT;

        List<EffectKeyFrameRange> keyFrameRanges = effectDataModel.keyFrameRanges;
        List<TimeMark> timeMarks = new ArrayList<>();
        if (keyFrameRanges != null) {
            for (EffectKeyFrameRange r : keyFrameRanges) {
                TimeMark mark = new TimeMark(r.curTime);
                mark.isSelect = r.select;
                timeMarks.add(mark);
            }
        }
        // timeMarks and keyFrames point at one shared list, so a change through either field is
        // visible in both. A null key-frame list yields an empty list.
        pipItem.timeMarks = pipItem.keyFrames = timeMarks;

        return pipItem;
    }

    public static List<OverlayBean> toPipItems(List<EffectDataModel> effectDataModels) {
        List<OverlayBean> pipList = new LinkedList<>();
        if (effectDataModels == null)
            return pipList;
        for (EffectDataModel model : effectDataModels) {
            pipList.add(toPipItem(model));
        }
        return pipList;
    }

    /**
     * Fills the given bean in place and returns it. A null model returns the bean untouched, so
     * callers get an empty bean rather than null.
     */
    public static OverlayBean fillEffectItem(EffectDataModel effectDataModel, OverlayBean effectItem) {
        if (effectDataModel == null)
            return effectItem;

        VeRange range = effectDataModel.getDestRange();

        effectItem.filePath = effectDataModel.getEffectPath();
        effectItem.engineId = effectDataModel.getUniqueId();
        effectItem.order = effectDataModel.getCreateTime();
        effectItem.sourceEnd = range.getmPosition();
        effectItem.length = range.getmTimeLength();

        effectItem.fadeMode = (int) Math.floor(effectDataModel.effectLayerId) - EffectRangeUtils.LAYER_ID_INIT;

        List<EffectKeyFrameRange> keyFrameRanges = effectDataModel.keyFrameRanges;
        List<TimeMark> timeMarks = new ArrayList<>();
        if (keyFrameRanges != null) {
            for (EffectKeyFrameRange r : keyFrameRanges) {
                TimeMark mark = new TimeMark(r.curTime);
                mark.isSelect = r.select;
                timeMarks.add(mark);
            }
        }
        effectItem.timeMarks = effectItem.keyFrames = timeMarks;

        return effectItem;
    }

    public static OverlayBean toEffectItem(EffectDataModel effectDataModel) {
        // Paths ending in gif (case-sensitive, with or without a dot) produce a locked sticker.
        // Everything else, including a null model, goes through fillEffectItem and stays unlocked.
        if (effectDataModel != null && effectDataModel.getEffectPath().endsWith("gif")) {
            OverlayBean gifStickerItem = fillEffectItem(effectDataModel, new StickerBean());
            gifStickerItem.isLocked = true;
            return gifStickerItem;
        } else {
            return fillEffectItem(effectDataModel, new StickerBean());
        }
    }

    public static List<OverlayBean> toEffectItems(List<EffectDataModel> effectDataModels) {
        List<OverlayBean> effectList = new LinkedList<>();
        if (effectDataModels == null)
            return effectList;
        for (EffectDataModel model : effectDataModels) {
            // Each entry is filled into a fresh StickerBean through fillEffectItem, so a null
            // entry yields a default StickerBean.
            effectList.add(fillEffectItem(model, new StickerBean()));
        }
        return effectList;
    }

    /**
     * Expects a non-null model with a destination range.
     */
    public static SubtitleBean toTextItem(EffectDataModel effectDataModel) {
        SubtitleBean textItem = new SubtitleBean();

        VeRange range = effectDataModel.getDestRange();

        textItem.filePath = effectDataModel.getEffectPath();
        textItem.engineId = effectDataModel.getUniqueId();
        // The subtitle text is copied only when a scale-rotate view state exists; otherwise text
        // keeps the SubtitleBean default.
        if (effectDataModel.getScaleRotateViewState() != null)
            textItem.text = effectDataModel.getScaleRotateViewState().getTextBubbleText();
        textItem.sourceEnd = range.getmPosition();
        textItem.order = effectDataModel.getCreateTime();
        textItem.length = range.getmTimeLength();
        textItem.fadeMode = (int) Math.floor(effectDataModel.effectLayerId) - EffectRangeUtils.LAYER_ID_INIT;

        List<EffectKeyFrameRange> keyFrameRanges = effectDataModel.keyFrameRanges;
        List<TimeMark> timeMarks = new ArrayList<>();
        if (keyFrameRanges != null) {

            for (EffectKeyFrameRange r : keyFrameRanges) {
                TimeMark mark = new TimeMark(r.curTime);
                mark.isSelect = r.select;
                timeMarks.add(mark);
            }
        }
        textItem.timeMarks = textItem.keyFrames = timeMarks;
        return textItem;
    }

    public static List<OverlayBean> toTextItems(List<EffectDataModel> effectDataModels) {
        List<OverlayBean> textList = new LinkedList<>();
        if (effectDataModels == null)
            return textList;
        for (EffectDataModel model : effectDataModels) {
            textList.add(toTextItem(model));
        }
        return textList;
    }

    /**
     * Copies only timing, ids and the layer offset; unlike the other overlay converters, it adds
     * no key frames.
     */
    public static SpecialStickerBean toSimpleItem(EffectDataModel effectDataModel) {
        SpecialStickerBean simpleItem = new SpecialStickerBean();

        VeRange range = effectDataModel.getDestRange();

        simpleItem.engineId = effectDataModel.getUniqueId();
        simpleItem.filePath = effectDataModel.getEffectPath();
        simpleItem.sourceEnd = range.getmPosition();
        simpleItem.order = effectDataModel.getCreateTime();
        simpleItem.length = range.getmTimeLength();
        simpleItem.fadeMode = (int) Math.floor(effectDataModel.effectLayerId) - EffectRangeUtils.LAYER_ID_INIT;
        return simpleItem;
    }

    public static List<OverlayBean> toSimpleItems(List<EffectDataModel> effectDataModels) {
        List<OverlayBean> simpleList = new LinkedList<>();
        if (effectDataModels == null)
            return simpleList;
        for (EffectDataModel model : effectDataModels) {
            simpleList.add(toSimpleItem(model));
        }
        return simpleList;
    }

    /**
     * Performs the same field copy as toTextItem minus the text, producing a MosaicBean with
     * key-frame marks.
     */
    public static MosaicBean toOverlayItem(EffectDataModel effectDataModel) {
        MosaicBean mosaicBean = new MosaicBean();
        VeRange range = effectDataModel.getDestRange();

        mosaicBean.engineId = effectDataModel.getUniqueId();
        mosaicBean.filePath = effectDataModel.getEffectPath();
        mosaicBean.sourceEnd = range.getmPosition();
        mosaicBean.order = effectDataModel.getCreateTime();
        mosaicBean.length = range.getmTimeLength();
        mosaicBean.fadeMode = (int) Math.floor(effectDataModel.effectLayerId) - EffectRangeUtils.LAYER_ID_INIT;

        List<EffectKeyFrameRange> keyFrameRanges = effectDataModel.keyFrameRanges;
        List<TimeMark> timeMarks = new ArrayList<>();
        if (keyFrameRanges != null) {

            for (EffectKeyFrameRange r : keyFrameRanges) {
                TimeMark mark = new TimeMark(r.curTime);
                mark.isSelect = r.select;
                timeMarks.add(mark);
            }
        }
        mosaicBean.timeMarks = mosaicBean.keyFrames = timeMarks;
        return mosaicBean;
    }

    public static List<OverlayBean> toOverlayItems(List<EffectDataModel> effectDataModels) {
        List<OverlayBean> overlayList = new LinkedList<>();
        if (effectDataModels == null)
            return overlayList;
        for (EffectDataModel model : effectDataModels) {
            overlayList.add(toOverlayItem(model));
        }
        return overlayList;
    }

    /**
     * Writes into the given bean and returns it. totalDuration stands in for any length of -1, in
     * both the destination range and the raw destination range.
     */
    public static MusicBean fillAudioItem(EffectDataModel effectDataModel, MusicBean musicItem, int totalDuration) {

        VeRange range = effectDataModel.getDestRange();

        musicItem.engineId = effectDataModel.getUniqueId();

        musicItem.sourceEnd = range.getmPosition();

        // Audio uses getLayerIdInit(true) as its base rather than LAYER_ID_INIT.
        musicItem.fadeMode = (int) Math.floor(effectDataModel.effectLayerId) - EffectRangeUtils.getLayerIdInit(true);
        // a length of -1 means the audio spans the whole project
        musicItem.length = (range.getmTimeLength() == -1) ? totalDuration : range.getmTimeLength();

        // With a raw destination range, sourceStart is the source position minus the raw position,
        // startTime is the raw length (or totalDuration when that length is -1), and fadeDuration
        // is the raw position. For example, a raw length of -1 with totalDuration 60000 gives
        // startTime 60000.
        if (effectDataModel.getRawDestRange() != null) {
            musicItem.sourceStart = effectDataModel.getSrcRange().getmPosition() - effectDataModel.getRawDestRange().getmPosition();
            musicItem.startTime = (effectDataModel.getRawDestRange().getmTimeLength() != -1) ? effectDataModel.getRawDestRange().getmTimeLength() : totalDuration;
            musicItem.fadeDuration = effectDataModel.getRawDestRange().getmPosition();
        }
        musicItem.filePath = effectDataModel.getEffectPath();
        if (effectDataModel.mAudioInfo != null) {
            // A null title is replaced with an empty string on the model itself, so the input
            // model is modified.
            if (effectDataModel.mAudioInfo.musicTitle == null) {
                effectDataModel.mAudioInfo.musicTitle = "";
            }
            musicItem.name = effectDataModel.isApplyByTheme ?
                    resolveMusicTitle(effectDataModel.mAudioInfo.musicTitle)
                    : effectDataModel.mAudioInfo.musicTitle;
        } else {
            musicItem.name = "";
        }

        // Group 1 splits into theme music and user music by isApplyByTheme, 11 maps to RECORD and
        // 4 maps to EFFECT. Any other group leaves musicKind as the bean already had it.
        if (effectDataModel.groupId == 1 && effectDataModel.isApplyByTheme) {
            musicItem.musicKind = MusicBean.MusicKind.THEME_MUSIC;
        } else if (effectDataModel.groupId == 1 && !effectDataModel.isApplyByTheme) {
            musicItem.musicKind = MusicBean.MusicKind.MUSIC;
        } else if (effectDataModel.groupId == 11) {
            musicItem.musicKind = MusicBean.MusicKind.RECORD;
        } else if (effectDataModel.groupId == 4) {
            musicItem.musicKind = MusicBean.MusicKind.EFFECT;
        }

        return musicItem;
    }

    /**
     * Empty or null titles are returned unchanged. The exact title "music" becomes the default
     * title plus the tip string. Any other title gets a space and the tip appended unless it
     * already contains the tip, so applying this twice does not repeat it.
     */
    private static String resolveMusicTitle(String originalText) {
        if (TextUtils.isEmpty(originalText))
            return originalText;

        if ("music".equals(originalText)) {
            return VivaBaseApplication.getInstance().getString(
                    R.string.xiaoying_str_editor_default_music_title_text) + " " +
                    VivaBaseApplication.getInstance().getString(
                            R.string.xiaoying_str_editor_default_music_title_text_tip);
        }

        String title = VivaBaseApplication.getInstance().getString(
                R.string.xiaoying_str_editor_default_music_title_text_tip);

        if (!originalText.contains(title))
            originalText += " " + title;

        return originalText;
    }

    // Names BoardController uses for the same conversions.
    public static VideoClip toVideoClip(ClipModelV2 clipModelV2) {
        return toClipItem(clipModelV2);
    }

    /**
     * Paster beans come from toEffectItems, special beans from toSimpleItems and mosaic beans from
     * toOverlayItems.
     */
    public static List<OverlayBean> toPasterBeans(List<EffectDataModel> effectDataModels) {
        return toEffectItems(effectDataModels);
    }

    public static List<OverlayBean> toSubtitleBeans(List<EffectDataModel> effectDataModels) {
        return toTextItems(effectDataModels);
    }

    public static List<OverlayBean> toSpecialBeans(List<EffectDataModel> effectDataModels) {
        return toSimpleItems(effectDataModels);
    }

    public static List<OverlayBean> toPipBeans(List<EffectDataModel> effectDataModels) {
        return toPipItems(effectDataModels);
    }

    public static List<OverlayBean> toMosaicBeans(List<EffectDataModel> effectDataModels) {
        return toOverlayItems(effectDataModels);
    }

    public static List<MusicBean> toMusicBeans(List<EffectDataModel> effectDataModels, int totalDuration) {
        return toAudioItems(effectDataModels, totalDuration);
    }
}
