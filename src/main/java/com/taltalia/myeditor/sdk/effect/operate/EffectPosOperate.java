package com.taltalia.myeditor.sdk.effect.operate;

import com.taltalia.mobile.engine.modify.command.EditCommand;

/**
 * Base of the effect position changes (sdk.effect.action.EffectPosAction). mReset marks a change
 * that puts the position back; the effect boards then leave their key frames as they are.
 */
public abstract class EffectPosOperate extends EditCommand {
    public boolean mReset;
}
