/*
 * Starts the MSA identifier SDK at most once per process and keeps the OAID it hands back. init
 * loads the library entry point first, then registers a listener whose callback stores the OAID.
 * Until that callback runs or setup fails, getOaid returns null.
 */
package com.taltalia.mobile.platform.mediasource.device;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class OaidHelper {
    private static volatile boolean initialized = false;
    private static volatile String oaid;

    public static String getOaid() {
        return oaid;
    }

    private static void initMdidSdk(Context context) {
        int InitSdkErrorCode = -1;
        try {
            // Fails when the MSA SDK is not on the classpath
            Class sdkHelper = MdidSdkHelper.class;
            IIdentifierListener listener = new IIdentifierListener() {
                public void OnSupport(boolean support, IdSupplier idSupplier) {
                    if (idSupplier != null)
                        oaid = idSupplier.getOAID();
                }
            };
            InitSdkErrorCode = MdidSdkHelper.InitSdk(context, true, listener);
        } catch (Throwable t) {

        }
        // A non-zero InitSdk result, or a throwable that leaves the code at -1, sets the OAID to
        // "", so a failed setup can be told apart from one still waiting (null).
        if (InitSdkErrorCode != 0) {
            oaid = "";
        }
    }

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        try {
            // Set before loading, so a failed load is not retried on later calls.
            initialized = true;
            String initializedStr = JLibrary.class.getSimpleName();
            JLibrary.InitEntry(context);
            Log.d("XYMediaSource", "_MediaOaidMiitHelper init = " + initializedStr);

        } catch (Throwable e) {
            return;
        }
        initMdidSdk(context);
    }

}
