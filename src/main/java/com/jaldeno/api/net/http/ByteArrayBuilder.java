/*
 * Collects bytes into one array that grows as needed, then hands out a copy trimmed to the bytes
 * written.
 */
package com.jaldeno.api.net.http;

import java.util.Arrays;

/**
 * Growing byte buffer used while reading response bodies.
 */
public class ByteArrayBuilder {

    private byte[] buffer;
    private int length;

    public ByteArrayBuilder() {
        this(4096);
    }

    public ByteArrayBuilder(int capacity) {
        buffer = new byte[Math.max(16, capacity)];
    }

    public ByteArrayBuilder append(byte[] data, int offset, int count) {
        if (count <= 0) {
            return this;
        }
        if (length + count > buffer.length) {
            // The array grows to double its size or to the exact need, whichever is larger: 16
            // bytes holding 10, appending 30, gives max(32, 40) = 40.
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, length + count));
        }
        System.arraycopy(data, offset, buffer, length, count);
        length += count;
        return this;
    }

    public int length() {
        return length;
    }

    public void clear() {
        // Keeps the array, so reuse does not reallocate.
        length = 0;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buffer, length);
    }
}
