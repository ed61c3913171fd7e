package com.taltalia.myeditor.sdk.effect.clip;

import com.taltalia.mobile.engine.modify.base.ClipOperation;

/**
 * Base of the filter operations on clips (sdk.clipedit.FilterUpdate): the normal filter, or the fx
 * filter when isFxFilter is set.
 */
public abstract class ClipFilterOperate extends ClipOperation {
    public boolean isFxFilter;
}
