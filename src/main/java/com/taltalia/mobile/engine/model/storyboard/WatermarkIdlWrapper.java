/*
 * Holds one watermark's settings for a storyboard: its id (0L until the constructor sets it), a
 * surface size, a custom-watermark flag, effect data and a stream size.
 */
package com.taltalia.mobile.engine.model.storyboard;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.EffectDataModel;

public class WatermarkIdlWrapper {
    /**
     * 水印ID
     */
    public Long waterMarkID = 0L;
    public VeMSize surfaceSize;
    public boolean isCustomWaterMark = false;
    public EffectDataModel effectDataModel;
    public VeMSize mStreamSizeVe;

    public WatermarkIdlWrapper(Long waterMarkID) {
        this.waterMarkID = waterMarkID;
    }
}
