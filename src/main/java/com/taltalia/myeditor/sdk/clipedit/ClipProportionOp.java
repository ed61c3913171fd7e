/*
 * Changes the storyboard's output size and fill mode, then reapplies every clip's kit attribute
 * with the propRatio flag set. The chosen clip index serves only to check that a clip exists and
 * to set one boolean property on it. Per-clip failures in the attribute pass are caught and
 * printed, so apply still returns true once the storyboard and the clip are found.
 */
package com.taltalia.myeditor.sdk.clipedit;

import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.kit.KitClipAttribute;
import com.taltalia.mobile.engine.kit.KitClipUtils;
import com.taltalia.mobile.engine.model.ClipModelV2;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * 裁剪
 */
public class ClipProportionOp extends com.taltalia.mobile.engine.modify.base.ClipOperation implements com.taltalia.myeditor.sdk.effect.clip.ClipRatioOperate {
	private int mClipIndex;
	private VeMSize targetSize;
	private int curTime;
	// 显示全景
	private boolean fitInside;
	/**
	 * Copied into every clip's kit attribute before that attribute is reapplied to the engine
	 * clip.
	 */
	private boolean propRatio;

    public ClipProportionOp(int clipIndex, VeMSize target, boolean fitInside, int curTime, boolean propRatio) {
		this.mClipIndex = clipIndex;
        targetSize = target;
        this.curTime = curTime;
		this.fitInside = fitInside;
		this.propRatio = propRatio;
	}

    /**
     * The targetSize parameter shadows the field of the same name, and apply passes the field in.
     */
    private boolean applyProportion(com.taltalia.mobile.engine.modify.ModifyContext context, int index,
                                    VeMSize targetSize) {
        QStoryboard storyboard = context.getStoryboard();
		if (storyboard == null) {
			return false;
		}
		QClip clip = ClipUtils.getClip(storyboard, index);
		if (clip == null) {
			return false;
		}
        clip.setProperty(12321, Boolean.TRUE);
        // The fill mode is the inverse of fitInside: when fitInside is true, fill mode is switched
        // off so the whole picture shows.
        StoryboardUtils.setFillMode(storyboard, !fitInside);

        StoryboardUtils.setOutputSize(storyboard, targetSize);

        List<ClipModelV2> clipModel = context.getClipModel().getClipList();
		int count = ClipUtils.getClipCount(storyboard);
		int dataSize = clipModel == null ? 0 : clipModel.size();
		// Attributes are reapplied only when the engine clip count equals the model count, for
		// example 4 and 4. A count of 4 against 3 models skips the loop, but the method still
		// returns true.
		if (count > 0 && count == dataSize) {

			for (int i = 0; i < count; i++) {
				// Each clip has its own try block, so an exception on one clip is printed and the
				// loop moves on to the next.
				try {
					KitClipAttribute clipAttr = clipModel.get(i).getKitClipAttribute();
					clipAttr.setPropRatioSelected(propRatio);
					KitClipUtils.applyAttribute(clipAttr, ClipUtils.getClip(storyboard, i));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return true;

	}

	@Override
    public boolean apply(com.taltalia.mobile.engine.modify.ModifyContext context) {
		return applyProportion(context, mClipIndex, targetSize);
	}

	@Override
	public int getTypeCode() {
		return 6;
	}

	@Override
	public boolean canUndo() {
		return true;
	}

	@Override
	protected boolean applyReverse(com.taltalia.mobile.engine.modify.ModifyContext context) {
		return false;
	}

	@Override
    protected List<com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent> createModifyEvents() {
        List<com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent> list = new ArrayList<>();
        list.add(new com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips(com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType.MODIFY_TYPE_NEED_RELOAD, null));
        list.add(new com.taltalia.mobile.engine.modify.ModifyOperation.EffectReloadEvent());
		return list;
	}

	@Override
    protected com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent getRefreshEvent(com.taltalia.mobile.engine.modify.ModifyContext context) {
        com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent event = new com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent();
        event.refreshType = com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType.TYPE_REBUILD;
		return event;
	}
}
