/*
 * Mutable holder that pairs a duration, zero by default, with an optional MSize size.
 */
package com.jaldeno.net.code;

import com.taltalia.myeditor.common.MSize;

public class MediaInfo {
    public int duration = 0;
    public MSize size = null;
}
