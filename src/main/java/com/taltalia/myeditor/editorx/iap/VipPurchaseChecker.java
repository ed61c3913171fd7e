/*
 * Works out which paid (VIP) features an editing project uses that are still locked for the
 * current user, and collects the ids of the matching resources. Two dispatchers map a VipCode to a
 * detector. isVipTypeLocked runs per-feature unlock checks (vip-free flags, purchases and, when
 * useCache is true, local IapManager3 or VipFuncCache state) before scanning the project.
 * isVipLocked uses the single isResourceUnlocked test instead. The detectors read timeline clips,
 * the storyboard's head and tail clips and numbered effect groups from the audio model, and
 * resolve template paths to XytInfo so the template manager's isSubscribed can flag each one.
 * getLockedVipCodes walks the static code table through isVipTypeLocked, getVipItemsExcept walks
 * VipCode.values() through isVipLocked, and getPurchasedResourceIds gathers ids for one type.
 */
package com.taltalia.myeditor.editorx.iap;

import android.text.TextUtils;
import android.util.SparseArray;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectPropData;
import com.taltalia.mobile.engine.model.effect.TextAnimInfo;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.mobile.engine.util.FileTypeUtils;
import com.taltalia.mobile.engine.util.FileUtils2;
import com.taltalia.myeditor.crash.CrashReporter;
import com.taltalia.myeditor.editorx.board.clip.watermark.WaterMarkHelper;
import com.taltalia.myeditor.editorx.board.filter.FilterParamHelper;
import com.taltalia.myeditor.editorx.util.PathUtils;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.VipCode;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 检测VIP购买状态
 */

public class VipPurchaseChecker {


    /**
     * Order in which getLockedVipCodes tests and reports codes. VIP_UNKNOWN and VIP_ALL have no
     * case in isVipTypeLocked, so they fall to its default and are never reported.
     * VIP_ANIM_SUBTITLE and VIP_NORMAL_SUBTITLE share one detector, so they are reported together
     * or not at all. A code left out of this table is never reported by getLockedVipCodes, even if
     * isVipTypeLocked handles it.
     */
    private static int[] vipCodes = {
            VipCode.VIP_UNKNOWN.code,
            VipCode.VIP_ALL.code,
            VipCode.VIP_THEME.code,
            VipCode.VIP_FILTER.code,
            VipCode.VIP_STICKER.code,
            VipCode.VIP_MAGIC_SOUND.code,
            VipCode.VIP_BACKGROUND.code,
            VipCode.VIP_ANIM_SUBTITLE.code,
            VipCode.VIP_NORMAL_SUBTITLE.code,
            VipCode.VIP_MOSAIC.code,
            VipCode.VIP_MUSIC_EXTRACT.code,
            VipCode.VIP_DURATION_LIMIT.code,
            VipCode.VIP_KEY_FRAME.code,
            VipCode.VIP_VIDEO_PARAM.code,
            VipCode.VIP_CUSTOMIZE_WM.code,
            VipCode.VIP_FX.code,
            VipCode.VIP_TRANSITION.code,
            VipCode.VIP_FONT.code,
            VipCode.VIP_WATERMARK.code,
            VipCode.VIP_RECORD_MAGIC_SOUND.code,
            VipCode.VIP_TEXT_ANIM.code

    };


    /**
     * 获取付费字体id
     */
    private static String extractFontName(EffectDataModel model) {
        // Reduces the font path to its bare file name, the text between the last '/' and the last
        // '.'. For "/sdcard/fonts/Sample.ttf" lastIndexOf gives 13 and 20, so substring(14, 20)
        // returns "Sample". A path lacking either character is returned unchanged, and a null or
        // blank path gives null. Unlike isFontVip, this method neither checks
        // getScaleRotateViewState for null nor catches exceptions.
        String fullFontPath = model.getScaleRotateViewState().getTextFontPath();
        if (fullFontPath == null || TextUtils.isEmpty(fullFontPath.trim())) {
            return null;
        }
        // If the last '.' comes before the last '/', as in "/dir.v2/font", the start index exceeds
        // the end index and substring throws, and nothing here catches it.
        int lastFontFolder = fullFontPath.lastIndexOf("/");
        int lastFontExpend = fullFontPath.lastIndexOf(".");
        if (lastFontFolder != -1 && lastFontExpend != -1) {
            fullFontPath = fullFontPath.substring(lastFontFolder + 1, lastFontExpend);
        }
        return fullFontPath;
    }

    /**
     * 返回是否是需要付费特效
     */
    public static boolean isEffectVip(EffectDataModel model) {
        // A path that resolves to no XytInfo counts as not VIP. Otherwise the template's long id
        // decides through the template manager's isSubscribed, and this class treats a true result
        // from it as a locked VIP resource.
        XytInfo info = TemplateUtils.getXytInfo(model.getEffectPath());
        if (info == null) return false;

        return IapManager3.getTemplateManager().isSubscribed(info.ttidLong);
    }

    /**
     * IN动画是否是VIP类型
     */
    public static boolean isAnimInVip(EffectDataModel model) {
        // mTextAnimInfo is read without a null check, so callers must pass effects that carry text
        // animation info. The out and loop variants below have the same requirement.
        return IapManager3.getTemplateManager().isSubscribed(model.mTextAnimInfo.getAnimInId());
    }

    /**
     * out动画是否是VIP类型
     */
    public static boolean isAnimOutVip(EffectDataModel model) {
        return IapManager3.getTemplateManager().isSubscribed(model.mTextAnimInfo.getAnimOutId());
    }

    /**
     * Loop动画是否是VIP类型
     */
    public static boolean isAnimLoopVip(EffectDataModel model) {
        return IapManager3.getTemplateManager().isSubscribed(model.mTextAnimInfo.getAnimLoopId());
    }

    /**
     * 获取所有的VIP Code
     */
    public static List<Integer> getVipCodes(EngineProject engineProject) {
        // Keeps the order of VipCode.values() without VIP_UNKNOWN, turning each constant into its
        // int code. The list is empty when the project is null.
        List<VipCode> vipCodes = getVipItems(engineProject);
        List<Integer> codes = new ArrayList<>(vipCodes.size());
        for (VipCode vip : vipCodes) {
            codes.add(vip.code);
        }
        return codes;
    }

    public static ArrayList<VipCode> getVipItems(EngineProject engineProject) {
        // Excluding VIP_UNKNOWN means every other enum constant is tested through isVipLocked.
        return getVipItemsExcept(engineProject, VipCode.VIP_UNKNOWN);
    }

    private static boolean hasNoWatermarkEffect(EngineProject engineProject) {
        // The result depends only on whether effect group 50 has entries. A null or empty list
        // returns true, which isWatermarkLocked and isVipLocked pass on as locked. Any non-empty
        // list ends with false.
        List<EffectDataModel> effectDataModels = engineProject.getAudioModel().getEffectList(50);
        if (effectDataModels == null || effectDataModels.size() == 0) {
            return true;
        }
        for (EffectDataModel effectDataModel : effectDataModels) {
            String effectPath = effectDataModel.getEffectPath();
            if (WaterMarkHelper.isBuiltinWatermark(effectPath)) {
                break;
            }
        }
        return false;
    }

    private static boolean hasVipFontEffect(EngineProject engineProject) {
        // Group 3 is checked entry by entry with isFontVip, and the first VIP font ends the scan
        // with true.
        List<EffectDataModel> effectDataModels = engineProject.getAudioModel().getEffectList(3);
        if (effectDataModels == null || effectDataModels.isEmpty()) return false;
        for (EffectDataModel effectDataModel : effectDataModels) {
            if (isFontVip(effectDataModel)) return true;
        }

        return false;
    }

    private static boolean hasVipTransition(EngineProject engineProject) {
        if (engineProject == null) return false;

        // 1. 视频资源中是否使用了转场
        List<ClipModelV2> clipModels = engineProject.getTimelineModel().getClipList();
        // A null clip list returns false at once, before the head and tail clips are looked at.
        if (clipModels == null) return false;
        for (ClipModelV2 clip : clipModels) {
            if (clip == null) continue;
            // Clips without cross info or without a transition path are skipped, so only clips
            // that carry a transition template reach getXytInfo.
            if (clip.getCrossInfo() == null || clip.getCrossInfo().crossPath == null) {
                continue;
            }

            XytInfo info = TemplateUtils.getXytInfo(clip.getCrossInfo().crossPath);
            if (info == null) continue;
            // The first flagged transition returns true, and later clips and the head and tail
            // clips are not examined.
            if (IapManager3.getTemplateManager().isSubscribed(info.ttidLong)) return true;
        }

        // 2. 单片头转场是否使用了VIP
        ClipModelV2 headClip = engineProject.getEffectModel().getStoryboard().getHeadClip();
        if (headClip != null) {
            if (headClip.getCrossInfo() != null && headClip.getCrossInfo().crossPath != null) {
                XytInfo info = TemplateUtils.getXytInfo(headClip.getCrossInfo().crossPath);
                if (info != null) {
                    if (IapManager3.getTemplateManager().isSubscribed(info.ttidLong)) return true;
                }
            }
        }

        // 3. 单片尾转场是否使用了VIP
        ClipModelV2 tailClip = engineProject.getEffectModel().getStoryboard().getTailClip();
        if (tailClip != null) {
            if (tailClip.getCrossInfo() != null && tailClip.getCrossInfo().crossPath != null) {
                XytInfo info = TemplateUtils.getXytInfo(tailClip.getCrossInfo().crossPath);
                if (info != null) {
                    if (IapManager3.getTemplateManager().isSubscribed(info.ttidLong)) return true;
                }
            }
        }

        return false;
    }


    private static boolean hasVipFx(EngineProject engineProject) {
        // Effect group 6 goes through the shared template scan in hasVipEffectOfType.
        return hasVipEffectOfType(engineProject, 6);
    }

    private static boolean hasCustomWatermark(EngineProject engineProject) {
        // The first group-50 effect whose path is not a built-in watermark returns true. A list
        // holding only built-in watermarks, or an empty or null list, gives false.
        List<EffectDataModel> effectDataModels = engineProject.getAudioModel().getEffectList(50);
        if (effectDataModels == null || effectDataModels.size() == 0) {
            return false;
        }
        for (EffectDataModel dataModel : effectDataModels) {
            String effectPath = dataModel.getEffectPath();
            if (WaterMarkHelper.isBuiltinWatermark(effectPath)) {
                continue;
            }

            return true;

        }
        return false;
    }

    /**
     * Tests each VipCode constant in declaration order through isVipLocked, not isVipTypeLocked.
     * Unlock state therefore comes only from isResourceUnlocked, and no cache flag takes part.
     * Constants are compared by int code, and a null exclusion tests all of them.
     */
    public static ArrayList<VipCode> getVipItemsExcept(EngineProject engineProject, VipCode vipCodeExclude) {
        ArrayList<VipCode> codes = new ArrayList<>();
        if (engineProject == null) return codes;
        // This local array hides the static vipCodes field, so the walk covers every enum
        // constant, not only the codes listed in the table.
        VipCode[] vipCodes = VipCode.values();
        for (VipCode code : vipCodes) {

            if (vipCodeExclude == null || vipCodeExclude.code != code.code) {
                if (isVipLocked(engineProject, code.code)) {
                    codes.add(code);
                }
            }
        }
        return codes;
    }

    /**
     * @return 返回给定VIPCODE已经购买的内容ID集合 注意:这个ID 是相应类型下的id,如果是查看是否是某个特定id的素材是否购买,需要在返回结果中判断,如要检测某一个内容是否已经购买过,使用isNeedToPurchase()
     */
    public static List<String> getPurchasedResourceIds(EngineProject engineProject, int VipType) {
        // Returns null, not an empty list, for a null project, so callers must check for it. Each
        // case appends ids of the project's resources that its check flags: template ids as
        // ttidHexStr, the theme as a ttid string, text animations as decimal ids and fonts as bare
        // file names. Codes without a case give an empty list. Duplicates are kept, so one filter
        // used on two clips adds its id twice.
        if (engineProject == null) return null;
        List<String> resourceIds = new ArrayList<>();
        VipCode vipCode = VipCode.fromCode(VipType);
        switch (vipCode) {

            case VIP_THEME: {
                long theme = engineProject.getEffectModel().getStoryboard().getThemeId();
                // The theme id is added only when LockIconHelper.isNeedLock reports it, converted
                // by TemplateIdUtil.toTtidString.
                if (LockIconHelper.isNeedLock(theme, false)) {
                    String stickerPath = TemplateIdUtil.toTtidString(theme);
                    resourceIds.add(stickerPath);
                }
            }
            break;
            case VIP_STICKER:
                // Group 8 templates go through appendEffectIds.
                appendEffectIds(engineProject, 8, resourceIds);
                break;
            case VIP_FILTER: {
                List<ClipModelV2> clipModels = engineProject.getTimelineModel().getClipList();
                if (clipModels == null) break;

                for (ClipModelV2 clip : clipModels) {
                    if (hasFilter(clip)) {
                        XytInfo info = TemplateUtils.getXytInfo(clip.getFilterInfo().filterPath);
                        // If the main filter resolves to no XytInfo, the loop moves to the next
                        // clip, and that clip's fx filter is not examined.
                        if (info == null) {
                            continue;
                        }

                        if (IapManager3.getTemplateManager().isSubscribed(info.ttidLong)) {
                            resourceIds.add(info.ttidHexStr);
                        }
                    }

                    // A clip can add up to two ids, one from its main filter and one from its fx
                    // filter.
                    if (hasFxFilter(clip)) {
                        XytInfo info = TemplateUtils.getXytInfo(clip.getFxFilterInfo().filterPath);
                        if (info == null) continue;

                        if (IapManager3.getTemplateManager().isSubscribed(info.ttidLong)) {
                            resourceIds.add(info.ttidHexStr);
                        }
                    }
                }
            }
            break;


            // Both subtitle codes read group 3, so they return the same ids.
            case VIP_ANIM_SUBTITLE:
            case VIP_NORMAL_SUBTITLE:
                appendEffectIds(engineProject, 3, resourceIds);
                break;
            case VIP_FX:
                appendEffectIds(engineProject, 6, resourceIds);
                break;
            case VIP_TRANSITION: {
                // Uses the same three sources as hasVipTransition: timeline clips, then the
                // storyboard head and tail clips. Every match is collected instead of stopping at
                // the first, and a null clip list still lets the head and tail clips be checked.
                List<ClipModelV2> clipModels = engineProject.getTimelineModel().getClipList();
                if (clipModels != null) {
                    for (ClipModelV2 clip : clipModels) {
                        if (clip == null) {
                            continue;
                        }
                        if (clip.getCrossInfo() == null || clip.getCrossInfo().crossPath == null) {
                            continue;
                        }

                        XytInfo info = TemplateUtils.getXytInfo(clip.getCrossInfo().crossPath);
                        if (info != null && IapManager3.getTemplateManager().isSubscribed(info.ttidLong)) {

                            resourceIds.add(info.ttidHexStr);
                        }

                    }
                }

                ClipModelV2 headClip = engineProject.getEffectModel().getStoryboard().getHeadClip();
                if (headClip != null) {
                    if (headClip.getCrossInfo() != null && headClip.getCrossInfo().crossPath != null) {
                        XytInfo info = TemplateUtils.getXytInfo(headClip.getCrossInfo().crossPath);
                        if (info != null) {
                            if (IapManager3.getTemplateManager().isSubscribed(info.ttidLong)) {
                                resourceIds.add(info.ttidHexStr);
                            }
                        }
                    }
                }

                ClipModelV2 tailClip = engineProject.getEffectModel().getStoryboard().getTailClip();
                if (tailClip != null) {
                    if (tailClip.getCrossInfo() != null && tailClip.getCrossInfo().crossPath != null) {
                        XytInfo info = TemplateUtils.getXytInfo(tailClip.getCrossInfo().crossPath);
                        if (info != null) {
                            if (IapManager3.getTemplateManager().isSubscribed(info.ttidLong)) {
                                resourceIds.add(info.ttidHexStr);
                            }
                        }
                    }
                }
            }
            break;

            case VIP_TEXT_ANIM:
                // Text animation ids come from appendTextAnimIds, which sends failures to
                // CrashReporter instead of throwing.
                appendTextAnimIds(engineProject, resourceIds);
                break;
            case VIP_FONT: {
                // Font entries are bare file names from extractFontName, not template ids, so they
                // cannot be compared with the ids of the other types.
                List<EffectDataModel> effectDataModels = engineProject.getAudioModel().getEffectList(3);
                if (effectDataModels == null || effectDataModels.isEmpty()) break;
                for (EffectDataModel effectDataModel : effectDataModels) {
                    if (isFontVip(effectDataModel)) {
                        resourceIds.add(extractFontName(effectDataModel));
                    }
                }
            }
            break;
            default:
                break;
        }
        return resourceIds;
    }

    private static void appendEffectIds(EngineProject engineProject, int effectType, List<String> resourceIds) {
        // Adds the ttidHexStr of every effect in the given group whose template resolves and is
        // flagged by isSubscribed. Effects whose path gives no XytInfo are skipped, and a null
        // list adds nothing.
        List<EffectDataModel> stickers = engineProject.getAudioModel().getEffectList(effectType);
        if (stickers != null) {
            for (EffectDataModel model : stickers) {
                XytInfo info = TemplateUtils.getXytInfo(model.getEffectPath());
                if (info != null) {
                    if (IapManager3.getTemplateManager().isSubscribed(info.ttidLong)) {
                        resourceIds.add(info.ttidHexStr);
                    }
                }
            }
        }
    }

    /**
     * Template-based features (theme, sticker, filter, subtitles, fx, transition, text animation,
     * font) only scan the project. Function features go through an is...Locked helper that checks
     * unlock state first and honours useCache. A null project returns false, and so does any code
     * without a case, including VIP_UNKNOWN and VIP_ALL.
     */
    public static boolean isVipTypeLocked(EngineProject engineProject, int VipType, boolean useCache) {
        if (engineProject == null) return false;

        boolean needToPurchase = false;
        VipCode vipCode = VipCode.fromCode(VipType);
        switch (vipCode) {

            case VIP_THEME:
                return hasVipTheme(engineProject);
            case VIP_STICKER:
                return hasVipSticker(engineProject);
            case VIP_FILTER:
                return hasVipFilter(engineProject);
            case VIP_BACKGROUND:
                return isBackgroundLocked(engineProject, useCache);
            case VIP_ANIM_SUBTITLE:
            case VIP_NORMAL_SUBTITLE:
                return hasVipSubtitle(engineProject);
            case VIP_FX:
                return hasVipFx(engineProject);
            case VIP_TRANSITION:
                return hasVipTransition(engineProject);

            case VIP_TEXT_ANIM:
                return hasVipTextAnim(engineProject);
            case VIP_FONT: {
                return hasVipFontEffect(engineProject);
            }
            case VIP_MAGIC_SOUND:
                return isMagicSoundLocked(engineProject, useCache);
            case VIP_MOSAIC:
                return isMosaicLocked(engineProject, useCache);
            case VIP_MUSIC_EXTRACT:
                return isAudioExtractLocked(engineProject, useCache);
            case VIP_DURATION_LIMIT:
                return isDurationLocked(engineProject, useCache);

            case VIP_KEY_FRAME:
                return isKeyFrameLocked(engineProject, useCache);
            case VIP_VIDEO_PARAM:
                return isVideoParamLocked(engineProject, useCache);
            case VIP_CUSTOMIZE_WM:
                return isCustomWatermarkLocked(engineProject, useCache);
            case VIP_WATERMARK:
                return isWatermarkLocked(engineProject, useCache);
            case VIP_RECORD_MAGIC_SOUND:
                return isRecordMagicSoundLocked(engineProject, useCache);
            default:
                break;
        }
        return needToPurchase;
    }

    private static boolean hasVipVideoParam(EngineProject engineProject) {
        // Returns true as soon as one timeline clip's adjust parameters differ from the defaults.
        // The flag is overwritten for each clip, so the break is what stops later clips from
        // resetting a true. The clip list must be non-null.
        boolean hasVipParam = false;
        List<ClipModelV2> clips = engineProject.getTimelineModel().getClipList();
        for (ClipModelV2 clip : clips) {
            hasVipParam = hasNonDefaultAdjust(clip.getAdjustParams());
            if (hasVipParam) {
                break;
            }
        }
        return hasVipParam;
    }

    public static boolean hasAnimIn(EngineProject engineProject) {
        if (engineProject == null) return false;
        // Scans group 3 and returns true at the first effect whose in-animation id is flagged.
        // hasAnimOut and hasAnimLoop below repeat this for the out and loop ids.
        List<EffectDataModel> effectDataModels = engineProject.getAudioModel().getEffectList(3);
        if (effectDataModels == null) return false;

        for (EffectDataModel effectDataModel : effectDataModels) {
            if (isAnimInVip(effectDataModel)) return true;
        }

        return false;
    }

    public static boolean hasAnimOut(EngineProject engineProject) {
        if (engineProject == null) return false;

        List<EffectDataModel> effectDataModels = engineProject.getAudioModel().getEffectList(3);
        if (effectDataModels == null) return false;

        for (EffectDataModel effectDataModel : effectDataModels) {
            if (isAnimOutVip(effectDataModel)) return true;
        }

        return false;
    }

    public static boolean hasAnimLoop(EngineProject engineProject) {
        if (engineProject == null) return false;

        List<EffectDataModel> effectDataModels = engineProject.getAudioModel().getEffectList(3);
        if (effectDataModels == null) return false;

        for (EffectDataModel effectDataModel : effectDataModels) {
            if (isAnimLoopVip(effectDataModel)) return true;
        }

        return false;
    }


    public static boolean hasVipTextAnim(EngineProject engineProject) {
        if (engineProject == null) return false;

        // An effect passes if any of its three animation ids is flagged, as decided by
        // hasTextAnimVip.
        List<EffectDataModel> effectDataModels = engineProject.getAudioModel().getEffectList(3);
        if (effectDataModels == null) return false;

        for (EffectDataModel effectDataModel : effectDataModels) {
            if (hasTextAnimVip(effectDataModel)) return true;
        }

        return false;
    }

    private static boolean hasVipSubtitle(EngineProject engineProject) {
        if (engineProject == null) return false;
        // Subtitle VIP status comes from the effect's own template through isEffectVip, not from
        // its font or animations, which have separate codes.
        List<EffectDataModel> effectDataModels = engineProject.getAudioModel().getEffectList(3);
        if (effectDataModels == null) return false;
        for (EffectDataModel effectDataModel : effectDataModels) {
            if (isEffectVip(effectDataModel)) return true;
        }

        return false;


    }

    private static boolean hasKeyFrames(EngineProject engineProject) {
        // Walks every effect group in the SparseArray by index through valueAt, so all groups are
        // covered whatever their keys. A single model with a non-empty key frame range list is
        // enough.
        SparseArray<List<EffectDataModel>> fxModels = engineProject.getAudioModel().getAllEffects();
        if (fxModels == null) {
            return false;
        }
        for (int i = 0; i < fxModels.size(); i++) {
            List<EffectDataModel> fxModelList = fxModels.valueAt(i);
            if (fxModelList != null) {
                for (EffectDataModel model : fxModelList) {
                    if (model.getKeyFrameRanges() != null && model.getKeyFrameRanges().size() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean isDurationOverLimit(EngineProject engineProject) {
        // The limit is inclusive: a duration of exactly 300000, in the unit getDuration returns,
        // already counts as over the limit, while 299999 does not.
        return engineProject.getEffectModel().getDuration() >= 300000;
    }

    private static boolean hasAudioExtract(EngineProject engineProject) {

        // Looks in group 1 for a media file that exists on disk, has a video file type and starts
        // no later than the project's duration. Existence is checked first, so GetFileMediaType is
        // only asked about files that exist. Matches are OR-ed across all effects.
        List<EffectDataModel> effectDataModels = engineProject.getAudioModel().getEffectList(1);
        if (effectDataModels == null) return false;
        boolean hasVipFilter = false;
        for (EffectDataModel dataModel : effectDataModels) {
            String path = dataModel.getEffectPath();
            boolean isOutMedia = FileUtils2.isFileExisted(path);
            if (isOutMedia) {
                isOutMedia = FileTypeUtils.IsVideoFileType(FileTypeUtils.GetFileMediaType(path));
            }
            // A null destination range returns false at once, even if an earlier effect already
            // matched.
            if (dataModel.getDestRange() == null) {
                return false;
            }
            // An effect that starts after the project ends is ignored. With a duration of 4000, a
            // position of 5000 clears the flag, while 4000 keeps it.
            if (isOutMedia && dataModel.getDestRange().getmPosition() > engineProject.getEffectModel().getDuration()) {
                isOutMedia = false;
            }
            hasVipFilter |= isOutMedia;
        }
        return hasVipFilter;
    }

    private static boolean hasMosaic(EngineProject engineProject) {
        // Any entry in group 40 counts, and the entries themselves are not inspected.
        List<EffectDataModel> effectDataModels = engineProject.getAudioModel().getEffectList(40);
        if (effectDataModels == null || effectDataModels.size() <= 0) return false;
        return true;
    }

    private static boolean hasCustomBackground(EngineProject engineProject) {
        // Each clip's image background path goes through needsPurchaseForPath, and the first one
        // that needs purchase returns true. The clip list must be non-null.
        List<ClipModelV2> clipModels = engineProject.getTimelineModel().getClipList();
        for (ClipModelV2 clipModel : clipModels) {
            if (needsPurchaseForPath(clipModel.getClipImgBgPath())) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasMagicSound(EngineProject engineProject) {
        // A clip counts when its sound tone passes isValidSoundTone, that is, when it is none of
        // the exact values listed there.
        List<ClipModelV2> clipModels = engineProject.getTimelineModel().getClipList();
        for (ClipModelV2 clip : clipModels) {
            float soundTone = clip.getSoundTone();
            if (isValidSoundTone(soundTone)) return true;
        }

        return false;
    }

    private static boolean hasRecordMagicSound(EngineProject engineProject) {
        // 录制黑科技
        List<EffectDataModel> recordAudioTrackList = engineProject.getAudioModel().getEffectList(11);
        // Entries without a destination range or audio info are skipped. A tone counts only if its
        // destination position is at or before the project duration, so position 4000 with
        // duration 4000 still counts.
        for (EffectDataModel audioEffect : recordAudioTrackList) {
            if (audioEffect == null || audioEffect.getDestRange() == null || audioEffect.mAudioInfo == null) {
                continue;
            }
            float soundTone = audioEffect.mAudioInfo.soundTone;
            if (isValidSoundTone(soundTone) && audioEffect.getDestRange().getmPosition() <= engineProject.getEffectModel().getDuration()) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasVipSticker(EngineProject engineProject) {
        return hasVipEffectOfType(engineProject, 8);
    }

    private static boolean hasVipFilter(EngineProject engineProject) {
        // Delegates to hasVipFilterEffect, which checks both the main filter and the fx filter of
        // every clip.
        return hasVipFilterEffect(engineProject);
    }

    private static boolean hasVipTheme(EngineProject engineProject) {
        // Any exception while reading the storyboard's theme id is printed, and the theme is
        // treated as not locked.
        try {
            long theme = engineProject.getEffectModel().getStoryboard().getThemeId();
            return LockIconHelper.isNeedLock(theme, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否包含VIP滤镜效果
     */
    private static boolean hasVipFilterEffect(EngineProject engineProject) {
        if (engineProject == null) return false;

        // For each clip the main filter is checked first and the fx filter second, and the first
        // flagged template returns true. A main filter path with no XytInfo moves straight to the
        // next clip, skipping that clip's fx filter.
        List<ClipModelV2> clipModels = engineProject.getTimelineModel().getClipList();
        if (clipModels == null) return false;
        for (ClipModelV2 clip : clipModels) {
            if (hasFilter(clip)) {
                XytInfo info = TemplateUtils.getXytInfo(clip.getFilterInfo().filterPath);
                if (info == null) {
                    continue;
                }
                if (IapManager3.getTemplateManager().isSubscribed(info.ttidLong)) return true;
            }

            if (hasFxFilter(clip)) {
                XytInfo info = TemplateUtils.getXytInfo(clip.getFxFilterInfo().filterPath);
                if (info == null) continue;
                if (IapManager3.getTemplateManager().isSubscribed(info.ttidLong)) return true;
            }
        }
        return false;
    }


    /** The codes of the VIP features the project uses and the user has not unlocked; same as getLockedVipCodes. */
    public static ArrayList<Integer> getActiveVipIds(EngineProject engineProject, boolean useCache) {
        return getLockedVipCodes(engineProject, useCache);
    }

    /** The subtitle panel's name for getLockedVipCodes (useCache as there). */
    public static List<Integer> getVipCodes(EngineProject engineProject, boolean useCache) {
        return getLockedVipCodes(engineProject, useCache);
    }

    /** The subtitle panel's names: does a subtitle of the project use a VIP in / out / loop animation. */
    public static boolean isInAnimVip(EngineProject engineProject) {
        return hasAnimIn(engineProject);
    }

    public static boolean isOutAnimVip(EngineProject engineProject) {
        return hasAnimOut(engineProject);
    }

    public static boolean isLoopAnimVip(EngineProject engineProject) {
        return hasAnimLoop(engineProject);
    }

    public static ArrayList<Integer> getLockedVipCodes(EngineProject engineProject, boolean useCache) {
        // Walks the static vipCodes table in its listed order through isVipTypeLocked. The result
        // therefore follows the table order, and useCache reaches the function-feature checks. A
        // null project gives an empty list.
        ArrayList<Integer> list = new ArrayList<>();
        if (engineProject == null) return list;

        for (int vipcode : vipCodes) {
            if (isVipTypeLocked(engineProject, vipcode, useCache)) {
                list.add(vipcode);
            }
        }
        return list;
    }

    private static void appendTextAnimIds(EngineProject engineProject, List<String> resourceIds) {

        try {
            // Only animations that are present (hasAnimIn, hasAnimLoop, hasAnimOut) are checked,
            // in the order in, loop, out, and each id is added as a decimal string. This check
            // goes through IapManager3.getInstance().isSubscribed rather than the template manager
            // used elsewhere. An exception is sent to CrashReporter, and ids added before it stay
            // in the list.
            List<EffectDataModel> datamodelList = engineProject.getAudioModel().getEffectList(3);
            if (datamodelList == null || datamodelList.isEmpty()) return;

            for (EffectDataModel effectDataModel : datamodelList) {
                TextAnimInfo textAnimInfo = effectDataModel.mTextAnimInfo;
                if (textAnimInfo == null) {
                    break;
                }

                if (textAnimInfo.hasAnimIn() && IapManager3.getInstance().isSubscribed(textAnimInfo.getAnimInId())) {
                    resourceIds.add(String.valueOf(textAnimInfo.getAnimInId()));
                }

                if (textAnimInfo.hasAnimLoop() && IapManager3.getInstance().isSubscribed(textAnimInfo.getAnimLoopId())) {
                    resourceIds.add(String.valueOf(textAnimInfo.getAnimLoopId()));
                }
                if (textAnimInfo.hasAnimOut() && IapManager3.getInstance().isSubscribed(textAnimInfo.getAnimOutId())) {
                    resourceIds.add(String.valueOf(textAnimInfo.getAnimOutId()));
                }
            }

        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    private static boolean hasFilter(ClipModelV2 clip) {
        // Callers read filterPath right after this check, so both conditions are needed. A null
        // info or an empty path means the clip has no filter to look up.
        return clip.getFilterInfo() != null
                && !TextUtils.isEmpty(clip.getFilterInfo().filterPath);
    }

    private static boolean hasFxFilter(ClipModelV2 clip) {
        return clip.getFxFilterInfo() != null
                && !TextUtils.isEmpty(clip.getFxFilterInfo().filterPath);
    }

    /**
     * Each unlock check that applies returns false, and only when none applies does the project
     * scan decide. With useCache true, a recorded purchase or VipFuncCache.isTypeThree for the
     * product also unlocks it. With useCache false, the only unlock consulted is the assets
     * service's vip-free flag. The other is...Locked helpers follow the same sequence and differ
     * in product id, and some use isFunctionUnlocked instead of VipFuncCache.
     */
    private static boolean isWatermarkLocked(EngineProject engineProject, boolean useCache) {
        //是否开启会员免水印
        boolean vipNoWatermark = IapServiceHolder.getAssetsService().isVipFree(IapProductType.WATER_MARK.getId());
        if (vipNoWatermark) return false;
        if (useCache) {
            if (IapManager3.getInstance().isPurchased(IapProductType.WATER_MARK.getId())) {
                return false;
            }
            if (VipFuncCache.isTypeThree(IapProductType.WATER_MARK.getId())) {
                return false;
            }
        } else {
            //2.判断是否已经购买了
            if (IapServiceHolder.getAssetsService().isVipFree(IapProductType.WATER_MARK.getId())) {
                return false;
            }
        }
        return hasNoWatermarkEffect(engineProject);
    }


    /**
     * Runs the same unlock sequence as isWatermarkLocked for the user watermark product, then
     * decides with hasCustomWatermark.
     */
    private static boolean isCustomWatermarkLocked(EngineProject engineProject, boolean useCache) {
        //是否开启会员免水印
        boolean vipNoWatermark = IapServiceHolder.getAssetsService().isVipFree(IapProductType.USER_WATER_MARK.getId());
        if (vipNoWatermark) return false;
        if (useCache) {

            if (IapManager3.getInstance().isPurchased(IapProductType.USER_WATER_MARK.getId())) {
                return false;
            }

            if (VipFuncCache.isTypeThree(IapProductType.USER_WATER_MARK.getId())) {
                return false;
            }
        } else {
            //2.判断是否已经购买了
            if (IapServiceHolder.getAssetsService().isVipFree(IapProductType.USER_WATER_MARK.getId())) {
                return false;
            }
        }
        return hasCustomWatermark(engineProject);
    }

    /**
     * The seven exact values listed, including 0, do not count, and every other float does.
     * Comparisons are exact, so 8.0001f counts while 8.0f does not. NaN also counts, because it
     * equals none of them.
     */
    public static boolean isValidSoundTone(float soundTone) {
        if (soundTone == 0) return false;
        if (soundTone == 8.f) return false;
        if (soundTone == -8.f) return false;
        if (soundTone == 10.f) return false;
        if (soundTone == 12.f) return false;
        if (soundTone == -15.f) return false;
        if (soundTone == -5.f) return false;

        return true;
    }


    public static boolean hasTextAnimVip(EffectDataModel effectData) {
        // Short-circuits in the order in, out, loop, so a later id is only queried when the
        // earlier ones are not flagged. mTextAnimInfo must be non-null.
        boolean vip = IapManager3.getTemplateManager().isSubscribed(effectData.mTextAnimInfo.getAnimInId())
                || IapManager3.getTemplateManager().isSubscribed(effectData.mTextAnimInfo.getAnimOutId())
                || IapManager3.getTemplateManager().isSubscribed(effectData.mTextAnimInfo.getAnimLoopId());
        return vip;
    }


    /**
     * @param vipCode see More {@link VipCode#values()}
     */
    public static boolean isVipLocked(EngineProject engineProject, int vipCode) {
        // Unlike isVipTypeLocked, a function feature counts as unlocked here through
        // isResourceUnlocked alone (a purchase or a vip-free flag), without any cache or
        // isFunctionUnlocked check, and then the same project scans run. needToPurchase stays
        // false, so an unlocked feature and a code with no case both return false.
        if (engineProject == null) return false;

        boolean needToPurchase = false;
        VipCode code = VipCode.fromCode(vipCode);
        switch (code) {

            case VIP_THEME:
                return hasVipTheme(engineProject);
            case VIP_STICKER:
                return hasVipSticker(engineProject);
            case VIP_FILTER:
                return hasVipFilter(engineProject);
            case VIP_BACKGROUND:
                return isResourceUnlocked(IapProductType.CUSTOMIZED_BACKGROUND.getId()) ? needToPurchase : hasCustomBackground(engineProject);
            case VIP_NORMAL_SUBTITLE:
                return hasVipSubtitle(engineProject);
            case VIP_FX:
                return hasVipFx(engineProject);
            case VIP_TRANSITION:
                return hasVipTransition(engineProject);
            case VIP_TEXT_ANIM:
                return hasVipTextAnim(engineProject);
            case VIP_FONT:
                return hasVipFontEffect(engineProject);
            case VIP_MAGIC_SOUND:
                return isResourceUnlocked(IapProductType.MAGIC_SOUND.getId()) ? needToPurchase : hasMagicSound(engineProject);
            case VIP_MOSAIC:
                return isResourceUnlocked(IapProductType.MOSAIC.getId()) ? needToPurchase : hasMosaic(engineProject);
            case VIP_MUSIC_EXTRACT:
                return isResourceUnlocked(IapProductType.AUDIO_EXTRA.getId()) ? needToPurchase : hasAudioExtract(engineProject);
            case VIP_DURATION_LIMIT:
                return isResourceUnlocked(IapProductType.DURATION_LIMIT.getId()) ? needToPurchase : isDurationOverLimit(engineProject);
            case VIP_KEY_FRAME:
                return isResourceUnlocked(IapProductType.KEY_FRAME.getId()) ? needToPurchase : hasKeyFrames(engineProject);
            case VIP_VIDEO_PARAM:
                return isResourceUnlocked(IapProductType.VIDEO_PARAM_ADJUST.getId()) ? needToPurchase : hasVipVideoParam(engineProject);
            case VIP_CUSTOMIZE_WM:
                return isResourceUnlocked(IapProductType.USER_WATER_MARK.getId()) ? needToPurchase : hasCustomWatermark(engineProject);
            case VIP_WATERMARK:
                return isResourceUnlocked(IapProductType.WATER_MARK.getId()) ? needToPurchase : hasNoWatermarkEffect(engineProject);
            case VIP_RECORD_MAGIC_SOUND:
                // Recorded magic sound uses the same product id as clip magic sound, so one unlock
                // covers both.
                return isResourceUnlocked(IapProductType.MAGIC_SOUND.getId()) ? needToPurchase : hasRecordMagicSound(engineProject);
            default:
                break;
        }
        return needToPurchase;
    }

    /**
     * With useCache true, a purchase or isFunctionUnlocked for the product skips the scan. The
     * scan compares each clip's adjust parameters with the defaults.
     */
    private static boolean isVideoParamLocked(EngineProject engineProject, boolean useCache) {
        //1.判断是否开启会员免费
        boolean vipFreeVideoParam = IapServiceHolder.getAssetsService().isVipFree(
                IapProductType.VIDEO_PARAM_ADJUST.getId());
        if (vipFreeVideoParam) return false;

        //2.判断是否已经购买了
        if (useCache) {
            if (IapManager3.getInstance().isPurchased(IapProductType.VIDEO_PARAM_ADJUST.getId()) || IapManager3
                    .getInstance().isFunctionUnlocked(IapProductType.VIDEO_PARAM_ADJUST.getId())) {
                return false;
            }
        } else {
            //从服务获取是否免费
            if (IapServiceHolder.getAssetsService().isVipFree(
                    IapProductType.VIDEO_PARAM_ADJUST.getId())) {
                return false;
            }
        }
        return hasVipVideoParam(engineProject);
    }


    public static boolean isFontVip(EffectDataModel effectDataModel) {

        // Reduces the font path to its bare file name the same way extractFontName does, maps it
        // to a template id with getFontTtid, and asks IapManager3.getInstance().isSubscribed. Any
        // exception along the way yields false, including a substring failure when the last '.'
        // comes before the last '/'.
        if (effectDataModel == null) return false;
        if (effectDataModel.getScaleRotateViewState() == null) return false;
        try {
            String fullFontPath = effectDataModel.getScaleRotateViewState().getTextFontPath();
            if (fullFontPath == null || TextUtils.isEmpty(fullFontPath.trim())) {
                return false;
            }
            int lastFontFolder = fullFontPath.lastIndexOf("/");
            int lastFontExpend = fullFontPath.lastIndexOf(".");
            if (lastFontFolder != -1 && lastFontExpend != -1) {
                fullFontPath = fullFontPath.substring(lastFontFolder + 1, lastFontExpend);
            }
            return IapManager3.getInstance().isSubscribed(IapManager3.getTemplateManager().getFontTtid(fullFontPath));
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Shared scan for template-backed effect groups: the first effect whose template resolves and
     * is flagged returns true. Paths that give no XytInfo are skipped.
     */
    private static boolean hasVipEffectOfType(EngineProject engineProject, int effectType) {
        if (engineProject == null) return false;

        List<EffectDataModel> effectDataModels = engineProject.getAudioModel().getEffectList(effectType);
        if (effectDataModels == null) return false;

        for (EffectDataModel effectDataModel : effectDataModels) {
            XytInfo info = TemplateUtils.getXytInfo(effectDataModel.getEffectPath());
            if (info == null) continue;

            if (IapManager3.getTemplateManager().isSubscribed(info.ttidLong)) return true;
        }


        return false;
    }

    /**
     * The final scan, hasKeyFrames, inspects every effect group, not just one, so a key frame on
     * any kind of effect locks the feature.
     */
    private static boolean isKeyFrameLocked(EngineProject engineProject, boolean useCache) {
        //1.判断是否开启会员免费
        boolean vipFreeKeyFrame = IapServiceHolder.getAssetsService().isVipFree(IapProductType.KEY_FRAME.getId());
        if (vipFreeKeyFrame) return false;

        //2.判断是否已经购买了
        if (useCache) {
            if (IapManager3.getInstance().isPurchased(IapProductType.KEY_FRAME.getId()) || IapManager3.getInstance().isFunctionUnlocked(
                    IapProductType.KEY_FRAME.getId())) {
                return false;
            }
        } else {
            //从服务获取是否免费
            if (IapServiceHolder.getAssetsService().isVipFree(IapProductType.KEY_FRAME.getId())) {
                return false;
            }
        }
        return hasKeyFrames(engineProject);
    }

    private static boolean hasNonDefaultAdjust(EffectPropData[] effectPropDatas) {
        // The parameters are normalized, then compared element by element with DEFAULT_PARAMS
        // through Arrays.equals. A difference in length or in any element counts as adjusted,
        // while null or empty input counts as default.
        if (effectPropDatas == null || effectPropDatas.length == 0) {
            return false;
        }
        if (!Arrays.equals(FilterParamHelper.normalize(effectPropDatas), FilterParamHelper.DEFAULT_PARAMS)) {
            return true;
        }
        return false;
    }

    /**
     * Unlocks the same way as the other helpers, then applies the inclusive 300000 duration
     * threshold.
     */
    private static boolean isDurationLocked(EngineProject engineProject, boolean useCache) {
        //1.判断是否开启会员免费
        boolean vipFreeDuration = IapServiceHolder.getAssetsService().isVipFree(IapProductType.DURATION_LIMIT.getId());
        if (vipFreeDuration) return false;

        //2.判断是否已经购买了
        if (useCache) {
            if (IapManager3.getInstance().isPurchased(IapProductType.DURATION_LIMIT.getId()) || IapManager3.getInstance().isFunctionUnlocked(
                    IapProductType.DURATION_LIMIT.getId())) {
                return false;
            }
        } else {
            //从服务获取是否免费
            if (IapServiceHolder.getAssetsService().isVipFree(IapProductType.DURATION_LIMIT.getId())) {
                return false;
            }
        }
        return isDurationOverLimit(engineProject);
    }

    private static boolean isAudioExtractLocked(EngineProject engineProject, boolean useCache) {
        //1.判断是否开启会员免费
        boolean vipFreeAudioExtract = IapServiceHolder.getAssetsService().isVipFree(IapProductType.AUDIO_EXTRA.getId());
        if (vipFreeAudioExtract) return false;

        //2.判断是否已经购买了
        if (useCache) {
            if (IapManager3.getInstance().isPurchased(IapProductType.AUDIO_EXTRA.getId()) || IapManager3.getInstance().isFunctionUnlocked(
                    IapProductType.AUDIO_EXTRA.getId())) {
                return false;
            }
        } else {
            //从服务获取是否免费
            if (IapServiceHolder.getAssetsService().isVipFree(IapProductType.AUDIO_EXTRA.getId())) {
                return false;
            }
        }
        return hasAudioExtract(engineProject);
    }

    /**
     * Like the watermark helpers, mosaic uses VipFuncCache.isTypeThree rather than
     * isFunctionUnlocked on the cached path. Background and clip magic sound below follow the same
     * pattern.
     */
    private static boolean isMosaicLocked(EngineProject engineProject, boolean useCache) {
        //1.判断是否开启会员免费
        boolean vipFreeMosaic = IapServiceHolder.getAssetsService().isVipFree(IapProductType.MOSAIC.getId());
        if (vipFreeMosaic) return false;

        //2.判断是否已经购买了
        if (useCache) {
            if (IapManager3.getInstance().isPurchased(IapProductType.MOSAIC.getId())) {
                return false;
            }
            if (VipFuncCache.isTypeThree(IapProductType.MOSAIC.getId())) {
                return false;
            }
        } else {
            //从服务获取是否免费
            if (IapServiceHolder.getAssetsService().isVipFree(IapProductType.MOSAIC.getId())) {
                return false;
            }
        }
        return hasMosaic(engineProject);
    }

    private static boolean isBackgroundLocked(EngineProject engineProject, boolean useCache) {
        //1.判断是否开启会员免费
        boolean vipFreeBackground = IapServiceHolder.getAssetsService().isVipFree(IapProductType.CUSTOMIZED_BACKGROUND.getId());
        if (vipFreeBackground) return false;

        //2.判断是否已经购买了
        if (useCache) {
            if (IapManager3.getInstance().isPurchased(IapProductType.CUSTOMIZED_BACKGROUND.getId())) {
                return false;
            }
            if (VipFuncCache.isTypeThree(IapProductType.CUSTOMIZED_BACKGROUND.getId())) {
                return false;
            }
        } else {
            //从服务获取是否免费
            if (IapServiceHolder.getAssetsService().isVipFree(IapProductType.CUSTOMIZED_BACKGROUND.getId())) {
                return false;
            }
        }
        return hasCustomBackground(engineProject);
    }

    private static boolean isMagicSoundLocked(EngineProject engineProject, boolean useCache) {
        //1.判断是否开启会员免费
        boolean vipFreeMagicSound = IapServiceHolder.getAssetsService().isVipFree(IapProductType.MAGIC_SOUND.getId());
        if (vipFreeMagicSound) return false;

        //2.判断是否已经购买了
        if (useCache) {
            if (IapManager3.getInstance().isPurchased(IapProductType.MAGIC_SOUND.getId())) {
                return false;
            }
            if (VipFuncCache.isTypeThree(IapProductType.MAGIC_SOUND.getId())) {
                return false;
            }
        } else {
            //从服务获取是否免费
            if (IapServiceHolder.getAssetsService().isVipFree(IapProductType.MAGIC_SOUND.getId())) {
                return false;
            }
        }
        return hasMagicSound(engineProject);
    }

    /**
     * Uses the same MAGIC_SOUND product id as isMagicSoundLocked, but on the cached path it uses
     * isFunctionUnlocked where that helper uses VipFuncCache.
     */
    private static boolean isRecordMagicSoundLocked(EngineProject engineProject, boolean useCache) {
        //1.判断是否开启会员免费
        boolean vipFreeMagicSound = IapServiceHolder.getAssetsService().isVipFree(IapProductType.MAGIC_SOUND.getId());
        if (vipFreeMagicSound) return false;

        //2.判断是否已经购买了
        if (useCache) {
            if (IapManager3.getInstance().isPurchased(IapProductType.MAGIC_SOUND.getId()) || IapManager3.getInstance().isFunctionUnlocked(
                    IapProductType.MAGIC_SOUND.getId())) {
                return false;
            }
        } else {
            //从服务获取是否免费
            if (IapServiceHolder.getAssetsService().isVipFree(IapProductType.MAGIC_SOUND.getId())) {
                return false;
            }
        }
        return hasRecordMagicSound(engineProject);
    }

    private static boolean needsPurchaseForPath(String path) {
        // Empty paths never need purchase. A path containing one of the two template directory
        // markers, or accepted by PathUtils.isKitPath, is reduced to a template id and decided by
        // isNeedToPurchase. Any other non-empty path returns true. For
        // "/x/VideoEditor/Templates/bg01.png" the id passed on is "bg01".
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // 外部模板路径不做校验(未使用模板路径格式)
        if (path.contains("XiaoYingLiteHuaWei/Templates/")
                || path.contains("VideoEditor/Templates/")
                || PathUtils.isKitPath(path)) {
            String ttId = extractTemplateId(path);
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            if (IapManager3.getInstance().isNeedToPurchase(ttId)) {
                return true;
            }
            return false;

        } else {
            return true;
        }
    }

    private static String extractTemplateId(String s) {
        // Takes the text before the first '.' and returns its last '/' segment, so "a/b/c.xyt"
        // gives "c". A dot in a directory name cuts earlier, so "a.d/c.xyt" gives "a". A string
        // made only of dots splits into an empty array and returns "".
        if (TextUtils.isEmpty(s)) {
            return null;
        }

        String sourceId = null;
        String[] tmpRef = s.split("\\.");
        if (tmpRef.length > 0) {
            String[] tmpPathList = tmpRef[0].split("\\/");
            if (tmpPathList.length > 0) {
                sourceId = tmpPathList[tmpPathList.length - 1];
            }
        } else {
            return "";
        }
        return sourceId;
    }

    private static boolean isResourceUnlocked(String productId) {
        // A recorded purchase or a vip-free flag unlocks the product. isVipLocked relies on this
        // single test for every function feature.
        return IapManager3.getInstance().isPurchased(productId) || IapServiceHolder.getAssetsService().isVipFree(productId);
    }

}
