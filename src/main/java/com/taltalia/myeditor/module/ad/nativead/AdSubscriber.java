/*
 * Connects Observable.create to NativeAdLoader: it keeps the fragment, its weak reference and the
 * activity from loadNativeAd, and on subscribe hands them with the emitter to loadAd, which emits
 * the view or an error.
 */
package com.taltalia.myeditor.module.ad.nativead;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import android.view.View;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.ref.WeakReference;

class AdSubscriber implements ObservableOnSubscribe<View> {

    private final NativeAdLoader loader;
    private final WeakReference fragmentRef;
    private final Fragment fragment;
    private final FragmentActivity activity;

    public AdSubscriber(NativeAdLoader loader, WeakReference fragmentRef, Fragment fragment, FragmentActivity activity) {
        this.loader = loader;
        this.fragmentRef = fragmentRef;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<View> emitter) throws Exception {
        loader.loadAd(fragmentRef, fragment, activity, emitter);
    }
}
