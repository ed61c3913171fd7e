package com.taltalia.myeditor.sdk.effect.clip;

/**
 * Kind of clip operation: inserts clips. Implemented by sdk.clipedit.ClipInsertOperate, so the
 * editor logs label that operation by this kind.
 */
public interface ClipAddOperate {

    /** True when the insert restores (duplicates) clips with a rebuild instead of a plain insert. */
    boolean isRebuild();
}
