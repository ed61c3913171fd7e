// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms:play-services-ads 19.x), which no
// registry serves. Ads never fill: every load reports ERROR_CODE_NO_FILL, so callers go on as with no ad.
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.");
    }
}
