/*
 * Converts between Android Bitmaps and a plain container of raw pixel bytes, size, row stride and
 * a numeric format code. bitmap2FrameInfo copies pixels out into a byte array, and
 * frameInfo2Bitmap builds a new bitmap from that array. Both catch every Throwable and return
 * null.
 */
package com.dordeno.mobile.component.common;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AIFrameInfo {
    public int mStride;
    public int mFormat;
    public int mWidth;
    public int mHeight;
    public byte[] mData;

    public static AIFrameInfo bitmap2FrameInfo(Bitmap bmp, boolean bEXA) {
        try {
            AIFrameInfo info = new AIFrameInfo();
            // The buffer is sized to getByteCount so that copyPixelsToBuffer fits every row,
            // padding included. Its backing array then becomes mData directly.
            ByteBuffer buffer = ByteBuffer.allocate(bmp.getByteCount());
            bmp.copyPixelsToBuffer(buffer);
            info.mData = buffer.array();
            info.mWidth = bmp.getWidth();
            info.mHeight = bmp.getHeight();
            // format 9 is used for ALPHA_8 bitmaps
            if (bEXA) {
                info.mFormat = 11;
            } else {
                info.mFormat = bmp.getConfig() == Bitmap.Config.ALPHA_8 ? 9 : 2;
            }
            info.mStride = bmp.getRowBytes();
            return info;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public static Bitmap frameInfo2Bitmap(AIFrameInfo info) {
        if (info == null || info.mData == null) {
            return null;
        }
        try {
            // Only format 9 maps back to ALPHA_8, and any other code, 11 included, is rebuilt as
            // ARGB_8888. If mData is shorter than the new bitmap's byte count,
            // copyPixelsFromBuffer throws and null is returned.
            Bitmap bmp = Bitmap.createBitmap(info.mWidth, info.mHeight, info.mFormat == 9 ? Bitmap.Config.ALPHA_8 : Bitmap.Config.ARGB_8888);
            ByteBuffer buffer = ByteBuffer.wrap(info.mData);
            bmp.copyPixelsFromBuffer(buffer);
            ((Buffer) buffer).position(0);
            return bmp;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

}
