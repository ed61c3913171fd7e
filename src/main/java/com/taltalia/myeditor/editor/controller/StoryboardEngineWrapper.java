/*
 * Wraps one storyboard as a SessionProvider. The constructor sets an engine mode property chosen
 * from editor config, createSession builds a display stream with even dimensions, and the
 * remaining methods report whether the storyboard and device can be used.
 */
package com.taltalia.myeditor.editor.controller;

import com.taltalia.mobile.engine.core.utils.AudioClipUtils;
import com.taltalia.mobile.engine.device.info.DeviceInfo2;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.util.SizeUtil;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.editor.common.config.EditorConfigManager;
import com.taltalia.myeditor.sdk.display.SessionStreamHelper;

import xiaoying.engine.base.QSessionStream;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QRect;

public class StoryboardEngineWrapper implements SessionProvider {

    private QStoryboard mStoryboard;

    public StoryboardEngineWrapper(QStoryboard storyboard) {
        mStoryboard = storyboard;
        if (mStoryboard != null) {
            // Primary mode is checked first, so when both modes are enabled only property 16399 is
            // set; when neither is, no property is set.
            if (EditorConfigManager.isPrimaryModeEnabled()) {
                mStoryboard.setProperty(16399, true);
            } else if (EditorConfigManager.isSecondaryModeEnabled()) {
                mStoryboard.setProperty(16398, true);
            }
        }
    }

    @Override
    public QSessionStream createSession(MSize size, int type, int flag) {
        // A missing storyboard or size yields no session.
        if (mStoryboard == null || size == null) {
            return null;
        }
        int prefWidth = size.width;
        int prefHeight = size.height;
        // Each dimension is rounded to a multiple of 2 before the display rect is built at origin
        // 0,0.
        prefWidth = SizeUtil.roundToMultiple(prefWidth, 2);
        prefHeight = SizeUtil.roundToMultiple(prefHeight, 2);
        QRect dispRect = new QRect(0, 0, prefWidth, prefHeight);
        int streamFlag = 65537;
        return SessionStreamHelper.createSessionStream(type, mStoryboard, 0, 0, dispRect, streamFlag, 0, flag);
    }

    @Override
    public boolean isSessionValid() {
        // Valid needs a storyboard with an engine and a supported device.
        if (mStoryboard == null || mStoryboard.getEngine() == null) {
            return false;
        }
        return DeviceInfo2.isDeviceSupported();
    }

    @Override
    public boolean isSessionReady() {
        // Ready means a valid storyboard that also holds a cover clip.
        if (!hasValidStoryboard()) {
            return false;
        }
        return AudioClipUtils.hasCoverClip(mStoryboard);
    }

    public boolean hasValidStoryboard() {
        if (mStoryboard != null) {
            return AudioClipUtils.isStoryboardValid(mStoryboard);
        }
        return false;
    }

    @Override
    public boolean isSizeSupported(MSize size) {
        // A null size is passed on as a null VeMSize.
        VeMSize veMSize = null;
        if (null != size) {
            veMSize = new VeMSize(size.width, size.height);
        }
        return StoryboardUtils.supportsSize(mStoryboard, veMSize);
    }
}
