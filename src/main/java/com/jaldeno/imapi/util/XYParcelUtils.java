/*
 * Writes nullable values into an Android Parcel as an int flag, followed by the value only when it
 * is present, and reads them back in the same shape. Reads must match writes in order and type,
 * because a reader takes the flag and then the value from the parcel's current position. One
 * mismatched pair shifts every field read after it.
 */
package com.jaldeno.imapi.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Null-safe parcel helpers: each value is written with a presence flag (1 present, 0 null).
 */
public final class XYParcelUtils {

    private static final int EXIST = 1;
    private static final int NOT_EXIST = 0;

    private XYParcelUtils() {
    }

    public static void writeToParcel(Parcel out, String value) {
        if (value != null) {
            out.writeInt(EXIST);
            out.writeString(value);
        } else {
            out.writeInt(NOT_EXIST);
        }
    }

    public static void writeToParcel(Parcel out, Integer value) {
        if (value != null) {
            out.writeInt(EXIST);
            out.writeInt(value);
        } else {
            out.writeInt(NOT_EXIST);
        }
    }

    public static void writeToParcel(Parcel out, Long value) {
        if (value != null) {
            out.writeInt(EXIST);
            out.writeLong(value);
        } else {
            out.writeInt(NOT_EXIST);
        }
    }

    public static <T extends Parcelable> void writeToParcel(Parcel out, T value) {
        if (value != null) {
            out.writeInt(EXIST);
            out.writeParcelable(value, 0);
        } else {
            out.writeInt(NOT_EXIST);
        }
    }

    public static String readFromParcel(Parcel in) {
        return in.readInt() == EXIST ? in.readString() : null;
    }

    /**
     * A null Integer written earlier reads back as 0, so null and a real zero cannot be told
     * apart; readLongFromParcel behaves the same way with 0L.
     */
    public static int readIntFromParcel(Parcel in) {
        return in.readInt() == EXIST ? in.readInt() : 0;
    }

    public static long readLongFromParcel(Parcel in) {
        return in.readInt() == EXIST ? in.readLong() : 0L;
    }

    @SuppressWarnings("unchecked")
    public static <T> T readFromParcel(Parcel in, Class<T> cls) {
        if (in.readInt() != EXIST) {
            return null;
        }
        // The class loader of cls lets the Parcelable's creator be found. The cast is unchecked,
        // so a cls that does not match the written type fails only when the caller uses the result
        // as T.
        return (T) in.readParcelable(cls.getClassLoader());
    }
}
