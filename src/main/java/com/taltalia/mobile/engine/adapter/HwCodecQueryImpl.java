/*
 * Answers the engine's hardware decode and encode queries by scanning the device's regular codecs
 * for one of the right direction that supports the format's MIME type and the frame size. Both
 * queries share one scan, and any exception during it counts as no support.
 */
package com.taltalia.mobile.engine.adapter;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import xiaoying.engine.base.IQHWCodecQuery;

/**
 * Tells the engine whether the device has a hardware codec for a format and size, from
 * Android's codec list (codec 4 = H.264, 8 = HEVC).
 */
public class HwCodecQueryImpl implements IQHWCodecQuery {

    private static String mime(int codecType) {
        // Any code other than 8 maps to H.264.
        return codecType == 8 ? "video/hevc" : "video/avc";
    }

    private static boolean query(int codecType, int width, int height, boolean encoder) {
        try {
            MediaCodecList list = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            for (MediaCodecInfo info : list.getCodecInfos()) {
                // Encoders are skipped for decode queries and decoders for encode queries.
                if (info.isEncoder() != encoder) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mime(codecType))) {
                        MediaCodecInfo.VideoCapabilities caps = info.getCapabilitiesForType(type).getVideoCapabilities();
                        // A codec without video capabilities is accepted whatever the size.
                        // Otherwise width x height must be supported.
                        if (caps == null || caps.isSizeSupported(width, height)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public boolean queryHWDecCap(int codecType, int width, int height) {
        return query(codecType, width, height, false);
    }

    @Override
    public boolean queryHWEncCap(int codecType, int width, int height) {
        return query(codecType, width, height, true);
    }
}
