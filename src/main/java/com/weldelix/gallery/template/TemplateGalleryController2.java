/*
 * Fetches the category list from AudioApi with the type argument 3 plus the caller's language and
 * country code, and hands the result to a CategoryListObserver that wraps the caller's callback.
 * The identity map runs on an io thread, and results and errors are delivered on the Android main
 * thread, so callbacks may touch views. The call returns before any result arrives.
 */
package com.weldelix.gallery.template;

import com.weldelix.mediasourcelib.audio.AudioApi;
import com.weldelix.mediasourcelib.audio.AudioCategoryList;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TemplateGalleryController2
{
  public static final TemplateGalleryController2.Companion Companion = new TemplateGalleryController2.Companion(null);
  
  public final void requestCategoryList(String language, String countryCode, TemplateGalleryController2.Companion.CategoryListCallback callback)
  {
    Intrinsics.checkNotNullParameter(language, "language");
    Intrinsics.checkNotNullParameter(countryCode, "countryCode");
    AudioApi.Companion.fetchAudioInfoList(3, language, countryCode).observeOn(Schedulers.io()).map((Function)CategoryIdentityFunction.INSTANCE).observeOn(AndroidSchedulers.mainThread()).subscribe((Observer)new CategoryListObserver(callback));
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker marker)
    {
      this();
    }
    
    /**
     * Implemented by the caller to receive either the loaded list or an error message, on the main
     * thread.
     */
    public static abstract interface CategoryListCallback
    {
      public abstract void onCategoryError(String message);
      
      public abstract void onCategoryListLoaded(AudioCategoryList list);
    }
  }
}
