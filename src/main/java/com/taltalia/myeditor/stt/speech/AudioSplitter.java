/*
 * Cuts the first dataLength bytes of an array into consecutive copies of at most threshold bytes
 * each. The last copy holds the remainder. A non-positive threshold or length, a null array or one
 * shorter than dataLength gives an empty list.
 */
package com.taltalia.myeditor.stt.speech;

import java.util.ArrayList;

public class AudioSplitter {
    public static ArrayList<byte[]> splitAudio(byte[] data, int dataLength, int threshold) {
        ArrayList<byte[]> segments = new ArrayList<>();
        if (threshold <= 0 || dataLength <= 0 || data == null || data.length < dataLength) {
            return segments;
        }
        int remainingLength = dataLength;
        int srcPos = 0;
        while (srcPos < dataLength) {
            // Example: dataLength 10, threshold 4 gives chunks of 4, 4 and 2. A threshold equal to
            // or above the remaining length takes the else branch, so threshold == dataLength
            // yields one full copy.
            if (threshold < remainingLength) {
                byte[] copy = new byte[threshold];
                System.arraycopy(data, srcPos, copy, 0, threshold);
                segments.add(copy);
                srcPos += threshold;
                remainingLength -= threshold;
            } else {
                byte[] copy = new byte[remainingLength];
                System.arraycopy(data, srcPos, copy, 0, remainingLength);
                segments.add(copy);
                srcPos += remainingLength;
            }
        }
        return segments;
    }
}
