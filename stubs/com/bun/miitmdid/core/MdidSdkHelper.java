// Stand-in for the MSA OAID SDK (vendor AAR, not served by any registry). No MSA service exists
// here, so it answers "device not supported" (1008612, the SDK's code) and calls no listener.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
