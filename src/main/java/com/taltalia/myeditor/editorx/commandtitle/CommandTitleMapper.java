/*
 * Chooses an Android string resource id to title an editor operation by testing its runtime type,
 * and for some types a flag or field, in a fixed order where the first match wins; 0 means no
 * title was found. Theme operations, clip operations and effect operations each have their own
 * entry point. getGroupTitleRes first asks getEffectTitleRes for an action-specific title and only
 * when that returns 0 falls back to a title picked by command type or by group id. All methods are
 * static and the class has no fields, so calls need no order.
 */
package com.taltalia.myeditor.editorx.commandtitle;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.command.EditCommand;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.sdk.clipedit.ClipEndLogoOperate;
import com.taltalia.myeditor.sdk.clipedit.ClipFlagToggle;
import com.taltalia.myeditor.sdk.clipedit.ClipInsert;
import com.taltalia.myeditor.sdk.clipedit.ClipInsertOperate;
import com.taltalia.myeditor.sdk.clipedit.ClipMuteAction;
import com.taltalia.myeditor.sdk.clipedit.ClipBgUpdate;
import com.taltalia.myeditor.sdk.clipedit.ClipDurationOp;
import com.taltalia.myeditor.sdk.clipedit.ClipProportionOp;
import com.taltalia.myeditor.sdk.clipedit.ClipRotationOp;
import com.taltalia.myeditor.sdk.clipedit.ClipSpeedOp;
import com.taltalia.myeditor.sdk.clipedit.ClipSplitAction;
import com.taltalia.myeditor.sdk.clipedit.ClipTagOp;
import com.taltalia.myeditor.sdk.clipedit.AdjustEffect;
import com.taltalia.myeditor.sdk.operate.clip.EditorTextAction;
import com.taltalia.myeditor.sdk.clipedit.EffectPosition;
import com.taltalia.myeditor.sdk.clipedit.FilterUpdate;
import com.taltalia.myeditor.sdk.clipedit.MoveClip;
import com.taltalia.myeditor.sdk.clipedit.MuteClip;
import com.taltalia.myeditor.sdk.clipedit.SoundToneUpdate;
import com.taltalia.myeditor.sdk.clipedit.SplitClipOp;
import com.taltalia.myeditor.sdk.clipedit.CrossTransitionOp;
import com.taltalia.myeditor.sdk.clipedit.ToggleAnimation;
import com.taltalia.myeditor.sdk.effect.action.AddEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.AnimOnToggleAction;
import com.taltalia.myeditor.sdk.effect.action.DualModelEffectAction;
import com.taltalia.myeditor.sdk.effect.action.EffectBatchAdd;
import com.taltalia.myeditor.sdk.effect.action.EffectOperateRange;
import com.taltalia.myeditor.sdk.effect.action.EffectPosAction;
import com.taltalia.myeditor.sdk.effect.action.PipMixAction;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.TextBubbleAction;
import com.taltalia.myeditor.sdk.effect.action.UpdateEffectCommand;
import com.taltalia.myeditor.sdk.f.theme.ModifyTitleOperate;
import com.taltalia.myeditor.sdk.f.theme.ThemeApplyOperate;

/**
 * Maps editor operations to the string resource used as their title; 0 means no title.
 */
public class CommandTitleMapper {
    /**
     * Returns the apply title for a ThemeApplyOperate, the title-edit title for a
     * ModifyTitleOperate, and 0 for anything else, including null, because instanceof is false for
     * null.
     */
    public static int getThemeTitleRes(ModifyOperation modifyOperation) {
        if (modifyOperation instanceof ThemeApplyOperate) {
            return R.string.xiaoying_str_editor_theme_apply;
        }
        if (modifyOperation instanceof ModifyTitleOperate) {
            return R.string.xiaoying_str_editor_theme_title;
        }
        return 0;
    }

    /**
     * Checks run top to bottom and the first match returns, so moving a branch can change the
     * result for any class that passes more than one instanceof test; null matches nothing and
     * yields 0.
     */
    public static int getCommandTitleRes(ModifyOperation modifyOperation) {
        int i = 0;
        if (modifyOperation instanceof EditorTextAction) {
            return R.string.xiaoying_str_ve_subtitle_title;
        }
        // A ClipEndLogoOperate always gets the add-clip title, but a ClipInsertOperate gets it
        // only when isRebuild() is false; a rebuilding insert skips this branch and is caught by
        // the next one.
        if ((modifyOperation instanceof ClipEndLogoOperate) || ((modifyOperation instanceof ClipInsertOperate) && !((ClipInsertOperate) modifyOperation).isRebuild())) {
            return R.string.xiaoying_str_ve_str_add_clip_title;
        }
        // Only a ClipInsertOperate with isRebuild() true can reach this test, since the false case
        // has already returned above, so it gets the duplicate title.
        if ((modifyOperation instanceof ClipInsertOperate) && ((ClipInsertOperate) modifyOperation).isRebuild()) {
            return R.string.xiaoying_str_ve_basic_duplicate_title;
        }
        if (modifyOperation instanceof ClipBgUpdate) {
            return R.string.xiaoying_str_edit_clip_page_background_title;
        }
        // ClipInsert is tested separately from ClipInsertOperate, and only after both
        // ClipInsertOperate branches have had their turn.
        if (modifyOperation instanceof ClipInsert) {
            return R.string.xiaoying_str_ve_clip_delete_title;
        }
        if (modifyOperation instanceof FilterUpdate) {
            return R.string.xiaoying_str_ve_effect_title;
        }
        if (modifyOperation instanceof SoundToneUpdate) {
            return R.string.xiaoying_str_clip_func_magic_sound;
        }
        if (modifyOperation instanceof MoveClip) {
            return R.string.xiaoying_str_clip_order_title;
        }
        if (modifyOperation instanceof MuteClip) {
            return R.string.xiaoying_str_ve_basic_mute_title;
        }
        if (modifyOperation instanceof AdjustEffect) {
            return R.string.xiaoying_str_ve_video_param_adjust;
        }
        if (modifyOperation instanceof EffectPosition) {
            return R.string.xiaoying_str_edit_clip_scale;
        }
        if (modifyOperation instanceof ToggleAnimation) {
            return R.string.xiaoying_str_ve_edit_pic_anim_title;
        }
        if (modifyOperation instanceof ClipDurationOp) {
            return R.string.xiaoying_str_ve_img_duration_title;
        }
        if (modifyOperation instanceof ClipProportionOp) {
            return R.string.xiaoying_str_edit_clip_page_scale_title;
        }
        if (modifyOperation instanceof ClipTagOp) {
            return R.string.xiaoying_str_ve_basic_more_menu_reverse_title;
        }
        if (modifyOperation instanceof ClipRotationOp) {
            return R.string.xiaoying_str_ve_basic_rotate_title;
        }
        if (modifyOperation instanceof ClipSpeedOp) {
            return R.string.xiaoying_str_ve_basic_speed_tool_title;
        }
        if (modifyOperation instanceof SplitClipOp) {
            return R.string.xiaoying_str_ve_split_clip_title;
        }
        if (modifyOperation instanceof CrossTransitionOp) {
            return R.string.xiaoying_str_ve_transition_title;
        }
        if (modifyOperation instanceof ClipSplitAction) {
            return R.string.xiaoying_str_ve_basic_trim_title;
        }
        if (modifyOperation instanceof ClipMuteAction) {
            return R.string.xiaoying_str_edit_audio_volume_change_text;
        }
        if (modifyOperation instanceof ClipFlagToggle) {
            return R.string.xiaoying_str_ve_basic_mirror_title;
        }
        // i is never reassigned, so an unmatched or null operation returns 0.
        return i;
    }

    /**
     * Prefers an operation-specific title and falls back to the title of the effect group.
     */
    public static int getGroupTitleRes(ModifyOperation modifyOperation) {
        int temp = 0;
        // The cast makes EditCommand a precondition: any other operation throws
        // ClassCastException, and null throws NullPointerException on getGroupId.
        int groupId = ((EditCommand) modifyOperation).getGroupId();
        // The group id is passed down because getEffectTitleRes needs it for its
        // AnimOnToggleAction case; any non-zero answer here wins over every fallback below.
        int effectTitleRes = getEffectTitleRes(modifyOperation, groupId);
        if (effectTitleRes != 0) {
            return effectTitleRes;
        }
        // Type checks come before group-id checks, so an UpdateEffectCommand whose key-frame count
        // is unchanged gets the key-frame title even in group 3; it never reaches the group-3
        // subtitle title.
        if (modifyOperation instanceof UpdateEffectCommand) {
            temp = R.string.xiaoying_str_template_key_frame;
        } else if (modifyOperation instanceof EffectBatchAdd) {
            temp = R.string.xiaoying_str_speech_to_text_speech_title;
        } else if (modifyOperation instanceof PipMixAction) {
            temp = R.string.xiaoying_str_pip_mixed_mode_title;
        } else if (groupId == 1) {
            temp = R.string.xiaoying_str_ve_multi_bgm_title;
        } else if (groupId == 3) {
            temp = R.string.xiaoying_str_ve_subtitle_title;
        } else if (groupId == 4 || groupId == 11) {
            temp = R.string.xiaoying_str_ve_dub_title;
        } else if (groupId == 6) {
            temp = R.string.xiaoying_str_ve_animate_frame_title;
        } else if (groupId == 8) {
            temp = R.string.xiaoying_str_editor_sticker_title;
        } else if (groupId == 20) {
            temp = R.string.xiaoying_str_com_home_edit_pip;
        } else if (groupId == 40) {
            temp = R.string.xiaoying_str_ve_mosaic_title;
        } else if (groupId == 50) {
            temp = R.string.xiaoying_str_edit_clip_watermark;
        }
        // A group id with no branch, for example 2, leaves temp at 0, so the operation has no
        // title.
        return temp;
    }

    /**
     * Branches are nested if/else by type, so each operation is tested against at most one type's
     * conditions. Returning 0 when the type matches but none of its conditions hold lets
     * getGroupTitleRes fall back to its own choice.
     */
    public static int getEffectTitleRes(ModifyOperation modifyOperation, int groupId) {
        int i = 0;
        if (modifyOperation instanceof AddEffectCommand) {
            // An AddEffectCommand whose getFixedIndex() is true gets no title here; it falls
            // through to the final return 0.
            if (!((AddEffectCommand) modifyOperation).getFixedIndex()) {
                return R.string.xiaoying_str_ve_undo_effect_copy;
            }
        } else if (modifyOperation instanceof RemoveEffectCommand) {
            return R.string.xiaoying_str_ve_undo_effect_delete;
        } else {
            if (modifyOperation instanceof EffectPosAction) {
                // Gives three outcomes: no flip change selects the move title; a flip change with
                // isSkipped() true selects the font-size title; a flip change with isSkipped()
                // false selects the overturn title.
                if (!((EffectPosAction) modifyOperation).hasFlipChanged()) {
                    return R.string.xiaoying_str_ve_undo_effect_move;
                }
                return ((EffectPosAction) modifyOperation).isSkipped() ? R.string.xiaoying_str_ve_undo_effect_font_size : R.string.xiaoying_str_ve_undo_effect_overturn;
            } else if (modifyOperation instanceof EffectOperateRange) {
                return R.string.xiaoying_str_editor_effect_range;
            } else {
                // An UpdateEffectCommand whose key-frame count neither grew nor shrank returns 0
                // here. getGroupTitleRes then gives it the generic key-frame title.
                if (modifyOperation instanceof UpdateEffectCommand) {
                    UpdateEffectCommand updateEffectCommand = (UpdateEffectCommand) modifyOperation;
                    if (updateEffectCommand.hasMoreKeyFrames()) {
                        return R.string.xiaoying_str_ve_undo_effect_keyframe_add;
                    }
                    if (updateEffectCommand.hasFewerKeyFrames()) {
                        return R.string.xiaoying_str_ve_undo_effect_keyframe_del;
                    }
                } else if (modifyOperation instanceof TextBubbleAction) {
                    // Each EditField value maps to its own title and is compared by identity. Any
                    // other field, or a null field type, matches no test and falls through to 0.
                    TextBubbleAction.EditField fieldType = ((TextBubbleAction) modifyOperation).getFieldType();
                    if (fieldType == TextBubbleAction.EditField.TEXT_EDITOR) {
                        return R.string.xiaoying_str_ve_undo_effect_text_edit;
                    }
                    if (fieldType == TextBubbleAction.EditField.TEXT_COLOR) {
                        return R.string.xiaoying_str_ve_undo_effect_text_color;
                    }
                    if (fieldType == TextBubbleAction.EditField.SHADOW_ON) {
                        return R.string.xiaoying_str_ve_undo_effect_shadow_on;
                    }
                    if (fieldType == TextBubbleAction.EditField.SHADOW_OFF) {
                        return R.string.xiaoying_str_ve_undo_effect_shadow_off;
                    }
                    if (fieldType == TextBubbleAction.EditField.SHADOW_COLOR) {
                        return R.string.xiaoying_str_ve_undo_effect_shadow_color;
                    }
                    if (fieldType == TextBubbleAction.EditField.SHADOW_SIZE) {
                        return R.string.xiaoying_str_ve_undo_effect_shadow_size;
                    }
                    if (fieldType == TextBubbleAction.EditField.STROKE_COLOR) {
                        return R.string.xiaoying_str_ve_undo_effect_stoke_color;
                    }
                    if (fieldType == TextBubbleAction.EditField.STROKE_SIZE) {
                        return R.string.xiaoying_str_ve_undo_effect_stoke_size;
                    }
                    if (fieldType == TextBubbleAction.EditField.FONT) {
                        return R.string.xiaoying_str_ve_undo_effect_font;
                    }
                    if (fieldType == TextBubbleAction.EditField.ALIGNMENT) {
                        return R.string.xiaoying_str_ve_undo_effect_align;
                    }
                } else if (modifyOperation instanceof AnimOnToggleAction) {
                    // The group id is used only in this branch. An AnimOnToggleAction outside
                    // group 3 keeps i at 0, so getGroupTitleRes falls back to a title by group.
                    if (groupId == 3) {
                        i = !((AnimOnToggleAction) modifyOperation).animOn ? R.string.xiaoying_str_ve_undo_effect_anmi_on : R.string.xiaoying_str_ve_undo_effect_anmi_off;
                    }
                    return i;
                } else if (modifyOperation instanceof DualModelEffectAction) {
                    return R.string.xiaoying_str_effect_collage_image_cut;
                }
            }
        }
        // Reached by an AddEffectCommand with a fixed index, an UpdateEffectCommand with an
        // unchanged key-frame count, a TextBubbleAction with an unlisted field, and any type not
        // tested above.
        return 0;
    }
}
