/*
 * Runs the base class startup first, then initialises AppPref, then the in-app purchase manager,
 * then the Google Mobile Ads and Audience Network SDKs, in that order.
 */
package com.taltalia.myeditor;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lib.iap.IapManager;
import com.taltalia.myeditor.app.util.AppPref;
import com.taltalia.myeditor.shell.VivaAppApplication;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends VivaAppApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppPref.init(this);
        initIap();
        initAds();
    }

    private void initIap() {
        IapManager.init(this);
    }

    private void initAds() {
        // The completion listener is empty, so nothing waits for or reacts to the ad SDK becoming
        // ready.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AudienceNetworkAds.initialize(this);
    }

    /**
     * Returns a one-element list built with an anonymous ArrayList subclass, holding the string
     * from getdatafiltest, which may be empty.
     */
    public List<String> getTestDevices(Context context) {
        return new ArrayList<String>() {{
            add(getdatafiltest());
        }};
    }

    public String getdatafiltest() {
        String dffgFFG = "";
        // Any failure while decoding is printed and swallowed, leaving the empty string as the
        // result.
        try {
            dffgFFG = EncripFile.decodeAndDecrypt(this, getString(R.string.id_10));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dffgFFG;
    }
}
