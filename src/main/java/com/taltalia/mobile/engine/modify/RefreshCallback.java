/*
 * Reports an edit operation and adjusts a size. It also defines the kinds of refresh and the event
 * that tells the player which refresh it needs after an edit.
 */
package com.taltalia.mobile.engine.modify;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.project.player.PlayerCore;

import xiaoying.engine.clip.QEffect;

public interface RefreshCallback {
    void onModify(ModifyOperation generalModify);

    VeMSize adjustSize(VeMSize size);

    enum RefreshType {
        TYPE_REBUILD, // 重新生成故事版
        TYPE_REOPEN, // 刷新故事版
        TYPE_CLIP_REOPEN, // 刷新某一个片段
        TYPE_REFRESH_DISPLAY,
        TYPE_REFRESH_SCREEN_RECT_DISPLAY,
        TYPE_REFRESH_CLIP,
        TYPE_REFRESH_CLIPEFFECT,
        TYPE_REFRESH_EFFECT,// 刷新Effect
        TYPE_REFRESH_EFFECT_ADD,
        TYPE_REFRESH_EFFECT_ALL,
        TYPE_REFRESH_EFFECT_AND_CLIP_ALL,
        TYPE_LOCK_EFFECT,
        TYPE_UNLOCK_EFFECT,
        /** 根据当前的位置seek一下 */
        TYPE_PLAYER_SEEK
    }

    /**
     * Fields that a producer leaves unset keep their defaults: seekTime -1, autoPlay false,
     * clipIndex 0 and null references, as in ModifyOperation.getRefreshEvent.
     */
    public static class RefreshEvent {
        public RefreshType refreshType;
        public int seekTime = -1;
        public boolean autoPlay = false;
        public PlayerCore.PlaySource seekTarget;
        public QEffect effect;
        public int clipIndex;
        public VeMSize screenRectSize; // 屏幕显示的尺寸

        /**
         * Prints seekTarget under the label seekBoy, and prints a missing screenRectSize as null.
         */
        @Override
        public String toString() {
            return "RefreshEvent{" +
                    "refreshType=" + refreshType +
                    ", seekTime=" + seekTime +
                    ", isAutoPlay=" + autoPlay +
                    ", seekBoy=" + seekTarget +
                    ", effect=" + effect +
                    ", clipIndex=" + clipIndex +
                    ", screenRectSize=" + (screenRectSize != null ? screenRectSize.toString() : "null") +
                    '}';
        }
    }
}
