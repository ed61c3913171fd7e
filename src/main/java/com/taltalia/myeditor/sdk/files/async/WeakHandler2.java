/*
 * Android Handler base that reaches its owner only through a WeakReference, so subclasses must
 * check getOwner for null.
 */
package com.taltalia.myeditor.sdk.files.async;

import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class WeakHandler2<T> extends Handler {

    private WeakReference<T> ownerRef;

    /**
     * 使用弱引用来引用到宿主对象
     */
    public WeakHandler2(T owner) {
        this.ownerRef = new WeakReference<T>(owner);
    }

    /**
     * Returns null once the owner has been garbage-collected.
     */
    public T getOwner() {
        return ownerRef.get();
    }

}
