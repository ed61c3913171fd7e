/*
 * Carries a map from clip index to that clip's panel state to the category-14 handler, fixed at
 * construction.
 */
package com.taltalia.myeditor.editor.player.action;

import com.taltalia.myeditor.editor.common.model.ClipEditPanelStateModel;
import com.taltalia.myeditor.editor.player.action.base.PlayerAction;

import java.util.Map;

/**
 * Category 14: effect parameters per clip index (each entry's group and parameter data).
 */
public class ClipParamsAction extends PlayerAction {
    /**
     * The caller's map itself, not a copy; later edits to it are visible to the handler.
     */
    private final Map<Integer, ClipEditPanelStateModel> paramsMap;

    public ClipParamsAction(Map<Integer, ClipEditPanelStateModel> paramsMap) {
        super(14);
        this.paramsMap = paramsMap;
    }

    public Map<Integer, ClipEditPanelStateModel> getParamsMap() {
        return paramsMap;
    }
}
