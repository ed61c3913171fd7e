/*
 * Maps twelve blend-mode asset paths to panel positions and back, reads a pip's current blend path
 * from the engine storyboard, and applies a new path and intensity as a PipMixAction. getModelPath
 * and getModelIndex list the same twelve paths in the same order, so for any of them
 * getModelPath(getModelIndex(p)) returns p. Applying and resolving both need the pip to have an
 * engine index in the workspace's audio model. Without one, applyPipMix sends nothing and
 * resolveMixPath returns null.
 */
package com.taltalia.myeditor.editorx.board.effect.mix;

import android.text.TextUtils;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.util.effect.EffectUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.sdk.effect.action.PipMixAction;

public class PipMixModels {
    /**
     * 获取画中画混合模式的ModelPath
     * @param modelIndex 0~11
     * @return 资源路径，无对应下标时返回 null
     */
    public String getModelPath(int modelIndex) {
        // The index order here must match getModelIndex, or selections and paths stop
        // corresponding.
        if(0 == modelIndex)
        {
            return "assets_android://videoeditor/mixmodel/0x4B000000000F000B.xyt";
        }
        else if(1 == modelIndex)
        {
            return "assets_android://videoeditor/mixmodel/0x4B000000000F0001.xyt";
        }
        else if(2 == modelIndex)
        {
            return "assets_android://videoeditor/mixmodel/0x4B000000000F0003.xyt";
        }
        else if(3 == modelIndex)
        {
            return "assets_android://videoeditor/mixmodel/0x4B000000000F000C.xyt";
        }
        else if(4 == modelIndex)
        {
            return "assets_android://videoeditor/mixmodel/0x4B000000000F0004.xyt";
        }
        else if(5 == modelIndex)
        {
            return "assets_android://videoeditor/mixmodel/0x4B000000000F0005.xyt";
        }
        else if(6 == modelIndex)
        {
            return "assets_android://videoeditor/mixmodel/0x4B000000000F0002.xyt";
        }
        else if(7 == modelIndex)
        {
            return "assets_android://videoeditor/mixmodel/0x4B000000000F0008.xyt";
        }
        else if(8 == modelIndex)
        {
            return "assets_android://videoeditor/mixmodel/0x4B000000000F0006.xyt";
        }
        else if(9 == modelIndex)
        {
            return "assets_android://videoeditor/mixmodel/0x4B000000000F0007.xyt";
        }
        else if(10 == modelIndex)
        {
            return "assets_android://videoeditor/mixmodel/0x4B000000000F0009.xyt";
        }
        else if(11 == modelIndex)
        {
            return "assets_android://videoeditor/mixmodel/0x4B000000000F000A.xyt";
        }
        else
        {
            // Negative or larger indexes give null, which the board's apply callback skips.
            return null;
        }
    }

    /**
     * 将[混合模式资源路径]应用到指定画中画
     *
     * @param workSpace 工作区
     * @param pipModel 画中画模型
     * @param pipModelBackup 画中画模型备份
     * @param modelPath 混合模式资源路径
     */
    public void applyPipMix(EngineProject workSpace, EffectDataModel pipModel,
            EffectDataModel pipModelBackup,
            String modelPath, int degree, boolean isAddUndo) {

        // Every input must be present, including the backup, even when no undo step is wanted; if
        // any is missing the call ends silently.
        if (null == workSpace
                || null == pipModel
                || null == pipModelBackup
                || TextUtils.isEmpty(pipModel.getUniqueId())
                || TextUtils.isEmpty(modelPath)) {
            return;
        }
        // Only models in group 20 are handled.
        if (20 != pipModel.groupId) {
            return;
        }

        int pipEngineId = workSpace.getAudioModel().getEffectIndex(pipModel.getUniqueId(),
                pipModel.groupId);
        // A negative engine index means the engine holds no such effect, so no action is sent.
        if (pipEngineId < 0) {
            return;
        }
        EffectDataModel clone;
        try {
            // The new values go onto a clone, so pipModel itself is not edited here; the action
            // receives the edited clone as the new state.
            clone = pipModel.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return;
        }
        clone.mPipMixInfo.setPath(modelPath);
        clone.alphaOverlay = degree;
        LogUtilsV2.d("PipMixTab : supportUndo ? " + isAddUndo);
        // With isAddUndo false the action is given null instead of the backup; the board's discard
        // uses this to restore the opening values.
        EffectDataModel backup = isAddUndo ? pipModelBackup : null;
        workSpace.executeOperation(new PipMixAction(pipEngineId, clone, backup));
    }

    /**
     * 获取画中画混合模式资源路径
     *
     * @param workSpace 工作区
     * @param pipModel 画中画模型
     * @return mixModelPath
     */
    public String resolveMixPath(EngineProject workSpace, EffectDataModel pipModel) {
        if (null == workSpace
                || null == pipModel) {
            return null;
        }

        int nPipEngineId = workSpace.getAudioModel().getEffectIndex(pipModel.getUniqueId(), pipModel.groupId);
        if (nPipEngineId < 0) {
            return null;
        }
        // The path is read from the storyboard at the pip's engine index in group 20, not from the
        // model.
        return EffectUtils.getPipMixPath(workSpace.getStoryboard(), 20, nPipEngineId);
    }

    public int getModelIndex(String path){

        // Reverse of getModelPath. Any other string, null included, falls back to 0, so the result
        // is always a valid index.
        if("assets_android://videoeditor/mixmodel/0x4B000000000F000B.xyt".equals(path))
            return 0;
        else if("assets_android://videoeditor/mixmodel/0x4B000000000F0001.xyt".equals(path))
            return 1;
        else if("assets_android://videoeditor/mixmodel/0x4B000000000F0003.xyt".equals(path))
            return 2;
        else if("assets_android://videoeditor/mixmodel/0x4B000000000F000C.xyt".equals(path))
            return 3;
        else if("assets_android://videoeditor/mixmodel/0x4B000000000F0004.xyt".equals(path))
            return 4;
        else if("assets_android://videoeditor/mixmodel/0x4B000000000F0005.xyt".equals(path))
            return 5;
        else if("assets_android://videoeditor/mixmodel/0x4B000000000F0002.xyt".equals(path))
            return 6;
        else if("assets_android://videoeditor/mixmodel/0x4B000000000F0008.xyt".equals(path))
            return 7;
        else if("assets_android://videoeditor/mixmodel/0x4B000000000F0006.xyt".equals(path))
            return 8;
        else if("assets_android://videoeditor/mixmodel/0x4B000000000F0007.xyt".equals(path))
            return 9;
        else if("assets_android://videoeditor/mixmodel/0x4B000000000F0009.xyt".equals(path))
            return 10;
        else if("assets_android://videoeditor/mixmodel/0x4B000000000F000A.xyt".equals(path))
            return 11;
        else
            return 0;
    }

}
