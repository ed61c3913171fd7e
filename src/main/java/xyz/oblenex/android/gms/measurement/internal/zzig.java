/*
 * Static helpers for the measurement code: a deep copy made by a serialization round trip, a
 * string-resource lookup that yields null when the resource is absent, and a lookup that maps a
 * key to the value at the same index in a parallel array.
 */
package xyz.oblenex.android.gms.measurement.internal;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.StringResourceValueReader;

public final class zzig {
    // Copies an object through Java serialization; returns null on I/O or class lookup failures
    public static Object zza(Object obj) {
        // A null input returns null without touching any stream.
        if (obj == null) {
            return null;
        }
        ObjectOutputStream objectOutputStream = null;
        ObjectInputStream objectInputStream = null;
        Object readObject;
        try {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                // obj and everything it references must be Serializable. Otherwise writeObject
                // throws NotSerializableException, which is an IOException, so the method returns
                // null.
                objectOutputStream.writeObject(obj);
                objectOutputStream.flush();
                objectInputStream = new ObjectInputStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
                readObject = objectInputStream.readObject();
            } catch (Throwable th) {
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
                throw th;
            }
            objectOutputStream.close();
            objectInputStream.close();
            return readObject;
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public static String zza(Context context, String str) {
        try {
            // A missing resource yields null instead of a Resources.NotFoundException.
            return new StringResourceValueReader(context).getString(str);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static String zza(String str, String[] strArr, String[] strArr2) {
        Preconditions.checkNotNull(strArr);
        Preconditions.checkNotNull(strArr2);
        // Only the first min(lengths) pairs are searched, so extra entries in the longer array are
        // ignored. For example, keys {a,b,c} with values {1,2} never match c.
        int min = Math.min(strArr.length, strArr2.length);
        for (int i = 0; i < min; i++) {
            // The reference check lets a null key match a null entry; otherwise equals decides.
            // With duplicate keys, the first match wins.
            if (str == strArr[i] || (str != null && str.equals(strArr[i]))) {
                return strArr2[i];
            }
        }
        return null;
    }
}
