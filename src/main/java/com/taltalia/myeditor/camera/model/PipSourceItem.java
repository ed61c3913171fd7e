/*
 * Plain mutable record pairing a clip count with a QPIPSourceMode and a ClipCounter data type.
 */
package com.taltalia.myeditor.camera.model;

import com.pririvex.engine.QPIPSourceMode;
import com.taltalia.myeditor.camera.pip.ClipCounter;

/**
 * 画中画数据源条目
 */
public class PipSourceItem {
    public int mClipCount;
    public QPIPSourceMode mQpipSourceMode;
    public ClipCounter.DataType dataType;
}
