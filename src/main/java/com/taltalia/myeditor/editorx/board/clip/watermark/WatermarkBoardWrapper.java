/*
 * Hosts WatermarkBoard inside the BaseBoard2 framework. It builds the board from fields the base
 * class sets up, passes on the project and the pause, resume and destroy calls, and routes back
 * presses and title clicks to confirmAndCloseBoard. The mode setters also remove the current
 * watermark effect when the mode is 1.
 */
package com.taltalia.myeditor.editorx.board.clip.watermark;

import android.content.Intent;
import android.view.View;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.controller.title.TitleController;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;

import java.util.HashMap;
import java.util.List;

public class WatermarkBoardWrapper extends BaseBoard2 {

    private WatermarkBoard watermarkBoard;

    public WatermarkBoardWrapper(HashMap<Class, Object> serviceMap) {
        super(serviceMap);
        watermarkBoard = new WatermarkBoard(boardManager, fakeLayerApi, context, vipController);
        titleController.setTitleClickListener(titleListener);
        // Overlay is shown while the board lives and hidden again in onDestroy.
        overlayView.setShow(true);
    }

    @Override
    public void setProject(EngineProject project) {
        super.setProject(project);
        // Opens the engine session and restores any existing watermark.
        watermarkBoard.attachProject(project);
    }

    @Override
    public View getView() {
        return watermarkBoard.getContentView();
    }

    @Override
    public boolean onBackPressed() {
        if (watermarkBoard != null) {
            // The back press is always consumed while the board exists.
            return watermarkBoard.confirmAndCloseBoard();
        }
        return false;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }


    private TitleController.TitleClickListener titleListener = new TitleController.TitleClickListener() {
        @Override
        public void onClick() {
            if (watermarkBoard != null) {
                watermarkBoard.confirmAndCloseBoard();
            }
        }
    };


    @Override
    public void onResume() {
        if (watermarkBoard != null) {
            watermarkBoard.onResume();
        }
    }

    @Override
    public void onBoardPause(Object param) {
        if (watermarkBoard != null) {
            watermarkBoard.onPause();
        }
    }

    @Override
    public void onDestroy() {
        titleController.removeTitleClickListener();
        titleListener = null;
        if (watermarkBoard != null) {
            // The session ends before the board unregisters from EventBus.
            watermarkBoard.releaseAll();
        }
        if (watermarkBoard != null) {
            watermarkBoard.onDestroy();
        }
        overlayView.setShow(false);
        releaseBoard();
    }

    public void setWatermarkMode(Object mode) {
        if (watermarkBoard != null) {
            watermarkBoard.setWatermarkMode(mode);
        }
        refreshBoard();
        // equals(1) compares against an autoboxed Integer, so only an Integer 1 removes the first
        // watermark effect and refreshes the overlay.
        if (mode != null && mode.equals(1) == true) {
            EffectDataModel currentModel = getSelectedModel();
            if (currentModel != null) {
                // The removal also reaches the board's projectListener while it is registered.
                project.execute(new RemoveEffectCommand(0, currentModel));
            }

            fakeLayerApi.refresh();
        }
    }

    /**
     * First effect in group 50, or null when the group is missing or empty.
     */
    private EffectDataModel getSelectedModel() {
        List<EffectDataModel> watermarkLayers = project.getAudioModel().getEffectList(50);
        return watermarkLayers != null && watermarkLayers.size() > 0 ? watermarkLayers.get(0) : null;
    }

    /**
     * Same as setWatermarkMode but without refreshBoard.
     */
    public void setWatermarkModeCompat(Object mode) {
        if (watermarkBoard != null) {
            watermarkBoard.setWatermarkModeCompat(mode);
        }
        if (mode != null && mode.equals(1) == true) {
            EffectDataModel currentModel = getSelectedModel();

            if (currentModel != null) {
                project.execute(new RemoveEffectCommand(0, currentModel));
            }

            fakeLayerApi.refresh();
        }
    }
}
