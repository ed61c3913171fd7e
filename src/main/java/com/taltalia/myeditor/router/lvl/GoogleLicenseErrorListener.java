package com.taltalia.myeditor.router.lvl;

/**
 * Result callback of GoogleLicenseService.checkLicense.
 */
public interface GoogleLicenseErrorListener {
    void onResult(int code);
}
