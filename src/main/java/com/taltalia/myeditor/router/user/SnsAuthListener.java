package com.taltalia.myeditor.router.user;

import android.os.Bundle;

/**
 * The result of an SNS authorisation (type is the SNS type asked for).
 */
public interface SnsAuthListener {

    /** result holds at least "uid" and "nickname". */
    void onAuthComplete(int type, Bundle result);

    void onAuthFail(int type, int errorCode, String msg);

    void onAuthCancel(int type);
}
