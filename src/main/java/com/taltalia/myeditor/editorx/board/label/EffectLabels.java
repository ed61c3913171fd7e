/*
 * Turns editor modification operations into short string labels. actionLabel is the entry point:
 * it picks a helper by the operation's broad type. Effect commands get a group prefix from
 * groupLabel followed by an action suffix from effectLabel. Clip operations go through clipLabel
 * and theme changes through themeLabel. Every helper tests instanceof in a fixed order, so the
 * first match wins, and it falls back to the runtime class's simple name when nothing matches.
 */
package com.taltalia.myeditor.editorx.board.label;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.base.ClipOperation;
import com.taltalia.mobile.engine.modify.command.EditCommand;
import com.taltalia.mobile.engine.modify.base.ClipChangeEvent;
import com.taltalia.myeditor.sdk.effect.action.AddEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.AnimOnToggleAction;
import com.taltalia.myeditor.sdk.effect.action.AudioFadeCommand;
import com.taltalia.myeditor.sdk.effect.action.AudioVolumeAction;
import com.taltalia.myeditor.sdk.effect.action.EffectFlagAction;
import com.taltalia.myeditor.sdk.effect.action.EffectOperateRange;
import com.taltalia.myeditor.sdk.effect.action.EffectPathOperate;
import com.taltalia.myeditor.sdk.effect.action.EffectPosAction;
import com.taltalia.myeditor.sdk.effect.action.LegacyEffectUpdateAction;
import com.taltalia.myeditor.sdk.effect.action.MosaicAction;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.SetAlphaCommand;
import com.taltalia.myeditor.sdk.effect.action.TextBubbleAction;
import com.taltalia.myeditor.sdk.effect.action.UpdateEffectCommand;
import com.taltalia.myeditor.sdk.effect.clip.ClipAddEndOperate;
import com.taltalia.myeditor.sdk.effect.clip.ClipAddOperate;
import com.taltalia.myeditor.sdk.effect.clip.ClipAdjustOperate;
import com.taltalia.myeditor.sdk.effect.clip.ClipBgOperate;
import com.taltalia.myeditor.sdk.effect.clip.ClipDeleteOperate;
import com.taltalia.myeditor.sdk.effect.clip.ClipEndTextOperate;
import com.taltalia.myeditor.sdk.effect.clip.ClipFilterOperate;
import com.taltalia.myeditor.sdk.effect.clip.ClipMuteOperate;
import com.taltalia.myeditor.sdk.effect.clip.ClipOrderOperate;
import com.taltalia.myeditor.sdk.effect.clip.ClipParamsOperate;
import com.taltalia.myeditor.sdk.effect.clip.ClipPicAnimOperate;
import com.taltalia.myeditor.sdk.effect.clip.ClipPicTrimOperate;
import com.taltalia.myeditor.sdk.effect.clip.ClipRatioOperate;
import com.taltalia.myeditor.sdk.effect.clip.ClipReverseOperate;
import com.taltalia.myeditor.sdk.effect.clip.ClipRotateOperate;
import com.taltalia.myeditor.sdk.effect.clip.ClipSpeedOperate;
import com.taltalia.myeditor.sdk.effect.clip.ClipSplitOperate;
import com.taltalia.myeditor.sdk.effect.clip.ClipTransOperate;
import com.taltalia.myeditor.sdk.effect.clip.ClipVideoTrimOperate;
import com.taltalia.myeditor.sdk.effect.clip.ClipVoiceChangerOperate;
import com.taltalia.myeditor.sdk.effect.clip.ClipVolumeOperate;
import com.taltalia.myeditor.sdk.f.theme.ThemeApplyOperate;
import com.taltalia.myeditor.sdk.effect.theme.ThemeModifyTitleOperate;

/**
 * Label mapping for effect / clip / music / theme operations.
 */
public class EffectLabels {

    /**
     * Only the eight listed group ids have fixed names. Any other id becomes "EffectGroup"
     * followed by the number, so 7 gives "EffectGroup7" and -2 gives "EffectGroup-2".
     */
    public static String groupLabel(int groupId) {
        switch (groupId) {
            case 6:
                return "EffectFX";
            case 3:
                return "EffectSubtitle";
            case 40:
                return "EffectMosaic";
            case 20:
                return "EffectCollage";
            case 8:
                return "EffectSticker";
            case 1:
                return "MusicBgm";
            case 4:
                return "MusicDubbing";
            case 11:
                return "MusicRecord";
            default:
                return "EffectGroup" + groupId;
        }
    }

    /**
     * Checks run top to bottom and the first match decides the label. If any of these operate
     * classes extends another, reordering the checks would change which label a subclass gets.
     */
    public static String clipLabel(ClipOperation operation) {
        if (operation instanceof ClipEndTextOperate) {
            return "ClipEndText";
        } else if (operation instanceof ClipAddEndOperate) {
            return "ClipAddEnd";
        } else if (operation instanceof ClipAddOperate) {
            // The same add type gives two labels: isRebuild() true yields "ClipDuplicate", and
            // false yields "ClipAdd".
            ClipAddOperate add = (ClipAddOperate) operation;
            return add.isRebuild() ? "ClipDuplicate" : "ClipAdd";
        } else if (operation instanceof ClipBgOperate) {
            return "ClipBg";
        } else if (operation instanceof ClipDeleteOperate) {
            return "ClipDelete";
        } else if (operation instanceof ClipFilterOperate) {
            ClipFilterOperate f = (ClipFilterOperate) operation;
            // The public isFxFilter flag splits filter operations into "ClipFxFilter" and
            // "ClipFilter".
            return f.isFxFilter ? "ClipFxFilter" : "ClipFilter";
        } else if (operation instanceof ClipVoiceChangerOperate) {
            return "ClipVoiceChanger";
        } else if (operation instanceof ClipOrderOperate) {
            return "ClipOrder";
        } else if (operation instanceof ClipMuteOperate) {
            return "ClipMute";
        } else if (operation instanceof ClipAdjustOperate) {
            return "ClipAdjust";
        } else if (operation instanceof ClipParamsOperate) {
            return "ClipParams";
        } else if (operation instanceof ClipPicAnimOperate) {
            // The label here adds "Operate", unlike the neighbouring "Clip…" labels, so anything
            // matching on labels must use this exact string.
            return "ClipOperatePicAnim";
        } else if (operation instanceof ClipPicTrimOperate) {
            return "ClipPicTrim";
        } else if (operation instanceof ClipRatioOperate) {
            return "ClipRatio";
        } else if (operation instanceof ClipReverseOperate) {
            return "ClipReverse";
        } else if (operation instanceof ClipRotateOperate) {
            return "ClipRotate";
        } else if (operation instanceof ClipSpeedOperate) {
            return "ClipSpeed";
        } else if (operation instanceof ClipSplitOperate) {
            return "ClipSplit";
        } else if (operation instanceof ClipTransOperate) {
            return "ClipTrans";
        } else if (operation instanceof ClipVideoTrimOperate) {
            return "ClipVideoTrim";
        } else if (operation instanceof ClipVolumeOperate) {
            return "ClipVolume";
        } else {
            // Unlisted operation types are labelled with their simple class name. An anonymous
            // class yields an empty string, and a null operation fails every instanceof and then
            // throws NullPointerException at getClass().
            return operation.getClass().getSimpleName();
        }
    }

    /**
     * Returns only the action suffix. actionLabel puts the group label in front, so an
     * AddEffectCommand in group 3 becomes "EffectSubtitleAdd". As in clipLabel, the first
     * instanceof match wins.
     */
    public static String effectLabel(EditCommand command) {
        if (command instanceof AnimOnToggleAction) {
            return "Anim";
        } else if (command instanceof AddEffectCommand) {
            return "Add";
        } else if (command instanceof RemoveEffectCommand) {
            return "Del";
        } else if (command instanceof SetAlphaCommand) {
            return "Alpha";
        } else if (command instanceof AudioFadeCommand) {
            return "Fade";
        } else if (command instanceof UpdateEffectCommand) {
            return "KeyFrame";
        } else if (command instanceof MosaicAction) {
            return "ModifyMosaicInfo";
        } else if (command instanceof EffectPosAction) {
            return "ModifyPosition";
        } else if (command instanceof EffectOperateRange) {
            return "Range";
        } else if (command instanceof EffectPathOperate) {
            return "Replace";
        } else if (command instanceof LegacyEffectUpdateAction) {
            return "Update";
        } else if (command instanceof AudioVolumeAction) {
            return "Volume";
        } else if (command instanceof EffectFlagAction) {
            return "StaticPic";
        } else if (command instanceof TextBubbleAction) {
            return "TextBubble";
        } else {
            // The fallback is the simple class name, which actionLabel still prefixes with the
            // group label, for example "EffectFX" followed by the class name.
            return command.getClass().getSimpleName();
        }
    }

    /**
     * Only two theme event types have fixed labels.
     */
    public static String themeLabel(ClipChangeEvent event) {
        if (event instanceof ThemeApplyOperate) {
            return "ThemeApply";
        } else if (event instanceof ThemeModifyTitleOperate) {
            return "ThemeModifyTitle";
        } else {
            // Any other change event gets its simple class name, and a null event throws
            // NullPointerException here.
            return event.getClass().getSimpleName();
        }
    }

    /**
     * Dispatch order matters. An object that is both an EditCommand and a ClipOperation is
     * labelled as an effect. A null operation fails all three instanceof tests and returns
     * "Unknown" rather than throwing.
     */
    public static String actionLabel(ModifyOperation operation) {
        if (operation instanceof EditCommand) {
            EditCommand command = (EditCommand) operation;
            // Group prefix plus action suffix: an AudioVolumeAction in group 1 gives "MusicBgm" +
            // "Volume" = "MusicBgmVolume", and an AddEffectCommand in group 99 gives
            // "EffectGroup99Add".
            return groupLabel(command.getGroupId()) + effectLabel(command);
        } else if (operation instanceof ClipOperation) {
            return clipLabel((ClipOperation) operation);
        } else if (operation instanceof ClipChangeEvent) {
            return themeLabel((ClipChangeEvent) operation);
        }
        // Reached for null or for any operation that is none of the three handled types.
        return "Unknown";
    }
}
