package com.weldelix.gallery.template;

import com.taltalia.myeditor.common.LogUtilsV2;
import com.weldelix.mediasourcelib.audio.AudioCategoryList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards results to the callback. With a null callback, results and errors are only logged.
 */
public final class CategoryListObserver
  implements Observer
{
  final TemplateGalleryController2.Companion.CategoryListCallback callback;
  
  CategoryListObserver(TemplateGalleryController2.Companion.CategoryListCallback paramCategoryListCallback)
  {
    this.callback = paramCategoryListCallback;
  }
  
  public void handleCategoryList(AudioCategoryList paramAudioCategoryList)
  {
    Intrinsics.checkNotNullParameter(paramAudioCategoryList, "list");
    LogUtilsV2.d("TemplateGalleryController getCategoryList : onNext list = " + paramAudioCategoryList);
    TemplateGalleryController2.Companion.CategoryListCallback localCategoryListCallback = this.callback;
    if (localCategoryListCallback != null) {
      localCategoryListCallback.onCategoryListLoaded(paramAudioCategoryList);
    }
  }
  
  /**
   * Completion is not forwarded, so the callback only hears about data or errors.
   */
  @Override
  public void onComplete() {}
  
  /**
   * The forwarded text is getMessage(), which can be null.
   */
  @Override
  public void onError(Throwable paramThrowable)
  {
    Intrinsics.checkNotNullParameter(paramThrowable, "e");
    LogUtilsV2.d("TemplateGalleryController getCategoryList : onError e = " + paramThrowable.getMessage());
    TemplateGalleryController2.Companion.CategoryListCallback localCategoryListCallback = this.callback;
    if (localCategoryListCallback != null) {
      localCategoryListCallback.onCategoryError(paramThrowable.getMessage());
    }
  }
  
  @Override
  public void onNext(Object paramObject)
  {
    handleCategoryList((AudioCategoryList)paramObject);
  }
  
  /**
   * The Disposable is not stored, so this observer cannot stop the request.
   */
  @Override
  public void onSubscribe(Disposable paramDisposable)
  {
    Intrinsics.checkNotNullParameter(paramDisposable, "d");
  }
}
