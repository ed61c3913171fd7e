package com.taltalia.myeditor.editor.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small editor helpers the code calls through this name: the draft-list time text, the low-disk
 * check, the clip panel state, the speed-length check, the theme-title range fit (needsAdjust/adjust) and the
 * clip transform templates (getTransformTemplateId). isVipTemplate / isVipTemplateCode answer from the
 * template locks the purchase module saved.
 */
public final class ClipSpeedUtils {

    /** Below this many free bytes on the external storage, imports and exports are refused. */
    public static final long MIN_FREE_DISK_BYTES = 50L * 1024L * 1024L;

    /**
     * The template a clip's group-105 effect (the one holding the clip's background/adjust params,
     * PROP_BG_PARAMS) starts from: the only template the code places in that group
     * (sdk/clipedit/AdjustEffect, installed by sdk/asset/AssetResources).
     */
    public static final Long DEFAULT_BACKGROUND_ID = 0x4B00000000080001L;

    private ClipSpeedUtils() {
    }

    /**
     * Formats a project time stored as yyyyMMddHHmmss (DataItemProject.strCreateTime). Index 0 is
     * the date alone and index 1 the date with hours and minutes, both in the device locale. Both
     * are "" when the text is empty or not in that shape.
     */
    public static String[] formatTime(Context context, String createTime) {
        String[] result = {"", ""};
        if (TextUtils.isEmpty(createTime)) {
            return result;
        }
        Date date;
        try {
            date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(createTime);
        } catch (ParseException e) {
            return result;
        }
        if (date == null) {
            return result;
        }
        result[0] = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
        result[1] = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
        return result;
    }

    /**
     * True when the external storage has at least MIN_FREE_DISK_BYTES free. When the free space
     * cannot be read, this answers true so the action is not blocked for that reason alone.
     */
    public static boolean isDiskSpaceEnough() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes() >= MIN_FREE_DISK_BYTES;
        } catch (RuntimeException e) {
            return true;
        }
    }

    /**
     * Opens the export (publish) page for a saved editor project, as SlideshowRouter.launchSlideshowPublish
     * does for slideshows: the publish activity id and hash tag come from the project's extra data.
     * isSlideshow marks a slideshow project.
     */
    public static void launchProjectPublish(android.app.Activity activity,
            com.taltalia.myeditor.sdk.model.editor.DataItemProject project, String fromPage, boolean isSlideshow) {
        if (activity == null || project == null) {
            return;
        }
        com.taltalia.myeditor.router.editor.export.model.ExportActIntentModel model =
                new com.taltalia.myeditor.router.editor.export.model.ExportActIntentModel();
        model.isSlideshowVideo = isSlideshow;
        model.prjUrl = project.strPrjURL;
        model.pageFrom = fromPage;
        model.activityID = com.taltalia.myeditor.sdk.display.ProjectStringUtils.getFirstPublishParam(project.strExtra);
        model.shareHashTag = com.taltalia.myeditor.sdk.display.ProjectStringUtils.getSecondPublishParam(project.strExtra);
        com.taltalia.myeditor.router.editor.export.VivaExportRouter.gotoExportActivity(activity, model, null);
    }

    /**
     * True when the template (its hex ttid, any case, with or without 0x) is saved as a VIP
     * template by the purchase module (TemplateIdUtils, lock code VIP). The effect list shows the
     * VIP badge by it.
     */
    public static boolean isVipTemplate(String ttid) {
        return com.taltalia.myeditor.module.iap.business.template.TemplateIdUtils.isVipTemplate(ttid);
    }

    /**
     * The theme page's name for the same check: a theme whose code is locked as VIP needs the
     * subscription while the template center is on (ThemePresenter: "vip" type, skipped as the
     * last playable theme).
     */
    public static boolean isSpeedTemplate(String templateCode) {
        return isVipTemplate(templateCode);
    }

    /** The same check for a template code (0x... text), as the theme page passes it. */
    public static boolean isVipTemplateCode(String templateCode) {
        return isVipTemplate(templateCode);
    }

    /**
     * The clip edit panel's state of a clip: picture (clip type image), audio on (on unless switched
     * off), picture animation on, and its background-animation parameters (group 105, the group the
     * player applies them to). A null clip gives a video clip with audio on.
     */
    public static com.taltalia.myeditor.editor.common.model.ClipEditPanelStateModel getPanelState(xiaoying.engine.clip.QClip clip) {
        com.taltalia.myeditor.editor.common.model.ClipEditPanelStateModel state =
                new com.taltalia.myeditor.editor.common.model.ClipEditPanelStateModel();
        if (clip == null) {
            return state;
        }
        Object type = clip.getProperty(xiaoying.engine.clip.QClip.PROP_CLIP_TYPE);
        state.setImageClip(type instanceof Integer
                && (Integer) type == com.taltalia.mobile.engine.util.ClipUtils.CLIP_TYPE_IMAGE);
        Object audio = clip.getProperty(com.taltalia.mobile.engine.util.ClipUtils.PROP_AUDIO_ENABLED);
        state.setbAudioEnable(!(audio instanceof Boolean) || (Boolean) audio);
        Object anim = clip.getProperty(com.taltalia.mobile.engine.util.ClipUtils.PROP_BG_ANIM);
        state.setbAnimEnable(anim instanceof Boolean && (Boolean) anim);
        state.setGroupId(105);
        Object params = clip.getProperty(com.taltalia.mobile.engine.util.ClipUtils.PROP_BG_PARAMS);
        if (params instanceof com.taltalia.mobile.engine.model.effect.EffectPropData[]) {
            state.setmClipParamDatas((com.taltalia.mobile.engine.model.effect.EffectPropData[]) params);
        }
        return state;
    }

    /** Shortest play length (ms) a speed change may leave a clip (as the editorx speed board checks). */
    public static final int MIN_SPEED_CLIP_LENGTH = 100;

    /**
     * Whether the clip, now played at currentSpeed, still lasts at least MIN_SPEED_CLIP_LENGTH ms
     * at newSpeed (its source length converted back, then forward at the new speed).
     */
    public static boolean isSpeedAllowed(float currentSpeed, float newSpeed, xiaoying.engine.clip.QClip clip) {
        if (clip == null) {
            return false;
        }
        int playLength = com.taltalia.mobile.engine.util.ClipUtils.getClipPlayLength(clip);
        int sourceLength = xiaoying.engine.base.QUtils.convertPosition(playLength, currentSpeed, true);
        int lengthAfter = xiaoying.engine.base.QUtils.convertPosition(sourceLength, newSpeed, false);
        return lengthAfter >= MIN_SPEED_CLIP_LENGTH;
    }

    /** The same check, under the name the clip speed panel uses for applying to all clips. */
    public static boolean canApplySpeed(float currentSpeed, float newSpeed, xiaoying.engine.clip.QClip clip) {
        return isSpeedAllowed(currentSpeed, newSpeed, clip);
    }

    /**
     * Whether a theme title's time range runs past the storyboard's end (a speed change or a trim
     * shortened the storyboard after the title was placed). The title list keeps a title that
     * starts at or before the end (ThemeTitleView.loadSubtitles), so only its length can stick out.
     */
    public static boolean needsAdjust(xiaoying.engine.storyboard.QStoryboard storyboard,
            com.taltalia.mobile.engine.model.effect.EngineSubtitleInfoModel model) {
        if (storyboard == null || model == null || model.mTimeVeRange == null) {
            return false;
        }
        int end = model.mTimeVeRange.getmPosition() + model.mTimeVeRange.getmTimeLength();
        return end > storyboard.getDuration();
    }

    /**
     * Cuts the title's time range back to the storyboard's end, before the title edit is recorded
     * and applied (the history entry then holds the range the engine really shows).
     */
    public static void adjust(com.taltalia.myeditor.editor.base.EditorHost host,
            com.taltalia.mobile.engine.model.effect.EngineSubtitleInfoModel model) {
        if (host == null || !needsAdjust(host.getStoryboard(), model)) {
            return;
        }
        int length = host.getStoryboard().getDuration() - model.mTimeVeRange.getmPosition();
        model.mTimeVeRange.setmTimeLength(Math.max(length, 0));
    }

    /**
     * The template of a clip transform type, as the ratio panel reads it back from a clip
     * (ClipRatioPanel.detectTransformType): 9 solid colour, 6 picture background, 7 picture
     * background without blur, anything else (8) blur.
     */
    public static long getTransformTemplateId(int transformType) {
        switch (transformType) {
            case 9:
                return 5404319552844595212L;
            case 6:
                return 5404319552844595214L;
            case 7:
                return 5404319552844595215L;
            case 8:
            default:
                return 5404319552844595213L;
        }
    }
}
