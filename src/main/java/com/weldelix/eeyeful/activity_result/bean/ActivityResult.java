/*
 * Holds one answer of an activity started for result as final values: the request code that found
 * its callback, the result code the activity set, and the data intent, which may be null.
 */
package com.weldelix.eeyeful.activity_result.bean;

import android.content.Intent;

/**
 * What an activity started for result answered: its result code and data.
 */
public class ActivityResult {
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
