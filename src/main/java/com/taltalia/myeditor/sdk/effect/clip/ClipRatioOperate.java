package com.taltalia.myeditor.sdk.effect.clip;

/**
 * Kind of clip operation: Changes the clip proportion (crop/fit).
 * Implemented by sdk.clipedit.ClipProportionOp, so the editor logs label that operation by this kind.
 */
public interface ClipRatioOperate {
}
