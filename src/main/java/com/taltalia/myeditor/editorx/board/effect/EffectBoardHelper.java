/*
 * Switches the editor between effect boards based on the type of a timeline overlay, and checks
 * whether an overlay still has a usable effect resource. switchEffectBoard and hasEffectResource
 * map overlay types to the same group ids: Sticker and Giltch to 8, Subtitle to 3, SpecialSticker
 * to 6, Mosaic to 40, and the three pip types to 20. Before showing a different effect sub-board,
 * switchEffectBoard calls exitEffectBoard so the current effect sub-board is hidden first. All
 * state lives in the BoardManager and EngineProject passed in; the class holds none.
 */
package com.taltalia.myeditor.editorx.board.effect;

import android.text.TextUtils;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;

public class EffectBoardHelper {

    /**
     * Shows the clip-end board with no payload.
     */
    public static void openClipEndBoard(BoardManager boardManager) {
        boardManager.showBoard(BoardType.CLIP_END, null);
    }

    /**
     * overlayBean must be non-null because its type is read first, and types outside the five
     * branches leave the boards and engine untouched. When the matching sub-board is already
     * current, the engine handle gets the group id as effect type and subtype, and the manager
     * switches from that sub-board to the general EFFECT board. Otherwise any open effect
     * sub-board is hidden and the matching one is shown for the overlay.
     */
    public static void switchEffectBoard(BoardManager boardManager, OverlayBean overlayBean, EngineProject engineProject) {
        if (OverlayBean.OverlayType.Sticker == overlayBean.overlayType ||
                OverlayBean.OverlayType.Giltch == overlayBean.overlayType) {
            if (boardManager.getCurrentBoard() == BoardType.EFFECT_STICKER) {
                if (engineProject != null) {
                    // The group id is sent as a decimal string, so 8 + "" gives "8"; a null
                    // engineProject skips this step but the board still switches.
                    engineProject.getEngineHandle().setEffectType(8 + "");
                    engineProject.getEngineHandle().setEffectSubType(8 + "");
                }

                boardManager.switchBoard(BoardType.EFFECT_STICKER, BoardType.EFFECT,overlayBean);
            } else {
                // Hides whichever of the five effect sub-boards is current before showing the new
                // one; any other current board stays as it is.
                exitEffectBoard(boardManager);
                boardManager.showBoard(BoardType.EFFECT_STICKER,overlayBean);
            }
        } else if (OverlayBean.OverlayType.Subtitle == overlayBean.overlayType) {
            if (boardManager.getCurrentBoard() == BoardType.EFFECT_SUBTITLE) {
                if (engineProject != null) {
                    engineProject.getEngineHandle().setEffectType(3 + "");
                    engineProject.getEngineHandle().setEffectSubType(3 + "");
                }

                boardManager.switchBoard(BoardType.EFFECT_SUBTITLE, BoardType.EFFECT,overlayBean);
            } else {
                exitEffectBoard(boardManager);
                boardManager.showBoard(BoardType.EFFECT_SUBTITLE,overlayBean);
            }
        } else if (OverlayBean.OverlayType.SpecialSticker == overlayBean.overlayType) {
            if (boardManager.getCurrentBoard() == BoardType.EFFECT_FX) {
                if (engineProject != null) {
                    engineProject.getEngineHandle().setEffectType(6 + "");
                    engineProject.getEngineHandle().setEffectSubType(6 + "");
                }

                boardManager.switchBoard(BoardType.EFFECT_FX, BoardType.EFFECT,overlayBean);
            } else {
                exitEffectBoard(boardManager);
                boardManager.showBoard(BoardType.EFFECT_FX,overlayBean);
            }
        } else if (OverlayBean.OverlayType.Mosaic == overlayBean.overlayType) {
            if (boardManager.getCurrentBoard() == BoardType.EFFECT_MOSAIC) {
                if (engineProject != null) {
                    engineProject.getEngineHandle().setEffectType(40 + "");
                    engineProject.getEngineHandle().setEffectSubType(40 + "");
                }
                boardManager.switchBoard(BoardType.EFFECT_MOSAIC, BoardType.EFFECT, overlayBean);
            } else {
                exitEffectBoard(boardManager);
                boardManager.showBoard(BoardType.EFFECT_MOSAIC, overlayBean);
            }
        } else if (OverlayBean.OverlayType.Pic_pip == overlayBean.overlayType ||
                OverlayBean.OverlayType.Video_pip == overlayBean.overlayType ||
                OverlayBean.OverlayType.Gif_pip == overlayBean.overlayType) {
            if (boardManager.getCurrentBoard() == BoardType.EFFECT_COLLAGE) {
                if (engineProject != null) {
                    engineProject.getEngineHandle().setEffectType(20 + "");
                    engineProject.getEngineHandle().setEffectSubType(20 + "");
                }
                boardManager.switchBoard(BoardType.EFFECT_COLLAGE, BoardType.EFFECT, overlayBean);
            } else {
                exitEffectBoard(boardManager);
                boardManager.showBoard(BoardType.EFFECT_COLLAGE, overlayBean);
            }
        }
    }

    /**
     * Returns true only when the overlay maps to a group id, the engine holds a model for its
     * engineId in that group, the model's path is non-empty, and, for a path ending in "xyt",
     * TemplateUtils can read template info from it. mEngineProject and currentOverlayBean must be
     * non-null.
     */
    public static boolean hasEffectResource(EngineProject mEngineProject, OverlayBean currentOverlayBean) {
        int effectGroupId = 0;
        if (OverlayBean.OverlayType.Sticker == currentOverlayBean.overlayType ||
                OverlayBean.OverlayType.Giltch == currentOverlayBean.overlayType) {
            effectGroupId = 8;
        } else if (OverlayBean.OverlayType.Subtitle == currentOverlayBean.overlayType) {
            effectGroupId = 3;
        } else if (OverlayBean.OverlayType.SpecialSticker == currentOverlayBean.overlayType) {
            effectGroupId = 6;
        } else if (OverlayBean.OverlayType.Mosaic == currentOverlayBean.overlayType) {
            effectGroupId = 40;
        } else if (OverlayBean.OverlayType.Pic_pip == currentOverlayBean.overlayType ||
                OverlayBean.OverlayType.Video_pip == currentOverlayBean.overlayType ||
                OverlayBean.OverlayType.Gif_pip == currentOverlayBean.overlayType) {
            effectGroupId = 20;
        }
        // 0 marks an overlay type that none of the branches above matched.
        if (effectGroupId == 0) {
            return false;
        }
        // The model is looked up by both the overlay's engineId and the group id derived from its
        // type.
        EffectDataModel effectDataModel = mEngineProject.getAudioModel().getEffectModel(currentOverlayBean.engineId, effectGroupId);
        if (effectDataModel == null) {
            return false;
        }
        if (TextUtils.isEmpty(effectDataModel.getEffectPath())) {
            return false;
        }
        // Template files must still be resolvable
        if (effectDataModel.getEffectPath().endsWith("xyt")) {
            XytInfo xytInfo = TemplateUtils.getXytInfo(effectDataModel.getEffectPath());
            if (xytInfo == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the five effect sub-boards are hidden; the general EFFECT board and every other board
     * are left open, so calling this when none of the five is current does nothing.
     */
    public static void exitEffectBoard(BoardManager boardManager) {
        if (boardManager.getCurrentBoard() == BoardType.EFFECT_STICKER ||
                boardManager.getCurrentBoard() == BoardType.EFFECT_SUBTITLE ||
                boardManager.getCurrentBoard() == BoardType.EFFECT_FX ||
                boardManager.getCurrentBoard() == BoardType.EFFECT_COLLAGE ||
                boardManager.getCurrentBoard() == BoardType.EFFECT_MOSAIC) {
            boardManager.hideBoard(boardManager.getCurrentBoard());
        }
    }
}
