package com.taltalia.mobile.engine.model;

import com.taltalia.mobile.engine.entity.VeMSize;

/**
 * GIF export settings: frame rate and largest size.
 */
public class GifExpModel {
    public int expFps = 10;
    public VeMSize expSize = new VeMSize(480, 480);
}
