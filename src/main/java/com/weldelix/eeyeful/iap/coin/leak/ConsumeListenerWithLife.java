/*
 * Holds a coin listener tied to a lifecycle owner and lets go of it when that owner is destroyed.
 * As a lifecycle observer, its onDestroy runs on ON_DESTROY, clears the listener and unregisters
 * itself from the owner's lifecycle. The owner is held through a WeakReference, so this observer
 * alone does not keep it reachable.
 */
package com.weldelix.eeyeful.iap.coin.leak;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.weldelix.eeyeful.iap.coin.CoinObserver;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ConsumeListenerWithLife implements LifecycleObserver {
    private CoinObserver listener;
    /**
     * May be null, or its referent already collected; in either case onDestroy still clears the
     * listener but skips unregistering.
     */
    private WeakReference<LifecycleOwner> lifecycleOwner;

    public static final Companion Companion = new Companion(null);

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        // Dropping the listener first means no coin callback can reach it after the owner is gone,
        // even if unregistering is skipped.
        this.listener = (CoinObserver) null;
        LifecycleOwner owner = this.lifecycleOwner != null ? this.lifecycleOwner.get() : null;
        if (owner != null) {
            Lifecycle lifecycle = owner.getLifecycle();
            if (lifecycle != null) {
                lifecycle.removeObserver((LifecycleObserver) this);
            }
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
