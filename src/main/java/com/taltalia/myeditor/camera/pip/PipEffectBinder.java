package com.taltalia.myeditor.camera.pip;

import com.taltalia.myeditor.template.effect.EffectMgr;

/**
 * A view or panel that lists the picture-in-picture templates: PipModeController.bindPipEffect
 * hands it the controller's PIP effect manager.
 */
public interface PipEffectBinder {
    void setPipEffectMgr(EffectMgr effectMgr);
}
