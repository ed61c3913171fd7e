/*
 * Obtains the device OAID through the MdidSdkHelper library and caches it in a static field. The
 * constructor initialises the library, and initSdk registers a listener that stores the ID once
 * the library reports support. getOaid returns whatever is cached, which is null until that
 * callback has run, and is reset to null whenever initSdk fails to start.
 */
package com.taltalia.mobile.platform.device.util;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class OaidHelper {

    private volatile static String oaid;

    public OaidHelper(Context context) {
        try {
            Log.d("DeviceLogin:", "simple = " + JLibrary.class.getSimpleName());
            // Any Throwable, including a missing library class, is ignored, so construction never
            // fails.
            JLibrary.InitEntry(context);
        } catch (Throwable ignored) {
        }
    }

    public static String getOaid() {
        synchronized (OaidHelper.class) {
            return oaid;
        }
    }

    public void initSdk(Context context) {
        try {
            Log.d("DeviceLogin:", "simple = " + MdidSdkHelper.class.getSimpleName());
            int errCode = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean b, IdSupplier idSupplier) {
                    synchronized (OaidHelper.class) {
                        try {
                            // The ID is stored only when support is reported and a supplier is
                            // given, after which the supplier is shut down. Errors inside the
                            // callback are swallowed and leave the previous value.
                            if (b) {
                                if (idSupplier != null) {
                                    OaidHelper.oaid = idSupplier.getOAID();
                                    idSupplier.shutDown();
                                }
                            }
                        } catch (Throwable e) {
                        }
                    }
                }
            });
            // any result other than 0 means the SDK failed to start
            if (errCode != 0) {
                OaidHelper.oaid = null;
            }
        } catch (Throwable tr) {
            // A failure during start also clears any ID cached earlier.
            OaidHelper.oaid = null;
        }

    }

}
