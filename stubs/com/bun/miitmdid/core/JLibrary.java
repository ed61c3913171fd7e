// Stand-in for the MSA OAID SDK (vendor AAR, not served by any registry): library start-up.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
