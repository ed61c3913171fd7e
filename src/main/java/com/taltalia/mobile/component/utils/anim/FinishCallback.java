/*
 * Single-method callback that translateAndNotify runs when its slide animation ends.
 */
package com.taltalia.mobile.component.utils.anim;

public interface FinishCallback {
    void onFinish();
}
