/*
 * Receives the category list from the request in TemplateGalleryController2 and forwards it to the
 * callback given at construction: a list goes to onCategoryListLoaded, and an error's message goes
 * to onCategoryError, each logged first. The callback may be null, in which case events are only
 * logged. Completion and the subscription handle are ignored.
 */
package com.weldelix.gallery.template;

import com.taltalia.myeditor.common.LogUtilsV2;
import com.weldelix.mediasourcelib.audio.AudioCategoryList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryListObserver
  implements Observer
{
  final TemplateGalleryController2.Companion.CategoryListCallback callback;
  
  CategoryListObserver(TemplateGalleryController2.Companion.CategoryListCallback callback)
  {
    this.callback = callback;
  }
  
  public void handleCategoryList(AudioCategoryList list)
  {
    Intrinsics.checkNotNullParameter(list, "list");
    LogUtilsV2.d("TemplateGalleryController getCategoryList : onNext list = " + list);
    TemplateGalleryController2.Companion.CategoryListCallback currentCallback = this.callback;
    if (currentCallback != null) {
      currentCallback.onCategoryListLoaded(list);
    }
  }
  
  @Override
  public void onComplete() {}
  
  @Override
  public void onError(Throwable e)
  {
    Intrinsics.checkNotNullParameter(e, "e");
    LogUtilsV2.d("TemplateGalleryController getCategoryList : onError e = " + e.getMessage());
    TemplateGalleryController2.Companion.CategoryListCallback currentCallback = this.callback;
    if (currentCallback != null) {
      currentCallback.onCategoryError(e.getMessage());
    }
  }
  
  @Override
  public void onNext(Object value)
  {
    handleCategoryList((AudioCategoryList)value);
  }
  
  @Override
  public void onSubscribe(Disposable d)
  {
    Intrinsics.checkNotNullParameter(d, "d");
  }
}
