/*
 * Receives the RxJava result of a category load and passes it to an optional CategoryListListener.
 * Each emitted list goes to onCategoryLoaded, and an error's message goes to onCategoryError, each
 * logged first. Completion does nothing, and the Disposable is not stored, so the load cannot be
 * cancelled through this class.
 */
package com.weldelix.gallery.template;

import com.taltalia.myeditor.common.LogUtilsV2;
import com.weldelix.gallery.model.MediaModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class CategorySubscriber implements Observer {

    final TemplateGalleryController.Companion.CategoryListListener listener;

    @Override
    public void onNext(Object o) {
        // Each emission is cast to a list without any check.
        deliverItems((ArrayList) o);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        Intrinsics.checkNotNullParameter(d, "d");
    }

    public void deliverItems(ArrayList<MediaModel> items) {
        // Throws if items is null, before logging or calling the listener.
        Intrinsics.checkNotNullParameter(items, "t");
        LogUtilsV2.d("TemplateGalleryCategoryController getCategoryItemList : onNext info = " + items.toString());
        TemplateGalleryController.Companion.CategoryListListener callback = this.listener;
        if (callback != null) {
            callback.onCategoryLoaded(items);
        }

    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        LogUtilsV2.d("TemplateGalleryCategoryController getCategoryItemList : onError e = " + e.getMessage());
        TemplateGalleryController.Companion.CategoryListListener callback = this.listener;
        if (callback != null) {
            callback.onCategoryError(e.getMessage());
        }

    }

    CategorySubscriber(TemplateGalleryController.Companion.CategoryListListener listener) {
        this.listener = listener;
    }
}
