/*
 * Writes a rotation value to one storyboard clip and reports success when the engine returns 0.
 * canUndo follows an enabled flag that starts true and can be changed with setEnabled.
 */
package com.taltalia.myeditor.sdk.clipedit;

import com.taltalia.mobile.engine.util.ClipUtils;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * 旋转
 */
public class ClipRotationOp extends com.taltalia.mobile.engine.modify.base.ClipOperation implements com.taltalia.myeditor.sdk.effect.clip.ClipRotateOperate {
	private int index;
	private int rotation;
	/**
	 * Returned directly by canUndo, so callers can mark this rotation as not undoable through
	 * setEnabled(false).
	 */
	private boolean enabled = true;
	private int curTime;

    public ClipRotationOp(int index, int rotation, int curTime) {
        this.index = index;
        this.rotation = rotation;
        this.curTime = curTime;
    }

    /**
     * Returns false if there is no storyboard or no clip at index. The rotation is passed to the
     * engine exactly as given, with no normalisation.
     */
    @Override
    public boolean apply(com.taltalia.mobile.engine.modify.ModifyContext context) {
        QClip clip;
        QStoryboard storyboard = context.getStoryboard();
		if (storyboard == null) {
			return false;
		}
        clip = ClipUtils.getClip(storyboard, index);
		if (clip == null) {
			return false;
		}
		int r = clip.setProperty(12315, rotation);
		return r == 0;
	}

	@Override
	public int getTypeCode() {
                return 31;
	}

	@Override
	public boolean canUndo() {
		return enabled;
	}

	/**
	 * Only a clip reload is requested, with no effect reload, unlike the duration and speed
	 * operations.
	 */
	@Override
    protected List<com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent> createModifyEvents() {
        List<com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent> list = new ArrayList<>();
        list.add(new com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips(com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType.MODIFY_TYPE_NEED_RELOAD, null));
        return list;
	}

	@Override
    protected boolean applyReverse(com.taltalia.mobile.engine.modify.ModifyContext context) {
		return false;
	}

	@Override
    protected com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent getRefreshEvent(com.taltalia.mobile.engine.modify.ModifyContext context) {
        com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent event = new com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent();
        event.refreshType = com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType.TYPE_REBUILD;
		return event;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
