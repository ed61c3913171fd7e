/*
 * Handler base that holds its owner weakly; getOwner returns null once the owner has been
 * garbage-collected, so subclasses must check it.
 */
package com.taltalia.myeditor.common.other;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 通过弱引用持有所有者的 Handler
 */

public abstract class WeakHandler<T> extends Handler {
    private WeakReference<T> ownerRef;

    public WeakHandler(T owner) {
        ownerRef = new WeakReference<T>(owner);
    }

    public T getOwner() {
        return ownerRef.get();
    }
}
