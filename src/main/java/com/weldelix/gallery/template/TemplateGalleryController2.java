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
  
  /**
   * Each result and any error reach the callback through CategoryListObserver. No subscription
   * handle is kept, so a started request cannot be cancelled from here.
   */
  public final void requestCategoryList(String paramString1, String paramString2, TemplateGalleryController2.Companion.CategoryListCallback paramCategoryListCallback)
  {
    Intrinsics.checkNotNullParameter(paramString1, "language");
    Intrinsics.checkNotNullParameter(paramString2, "countryCode");
    AudioApi.Companion.fetchAudioInfoList(3, paramString1, paramString2).observeOn(Schedulers.io()).map((Function)CategoryIdentityFunction.INSTANCE).observeOn(AndroidSchedulers.mainThread()).subscribe((Observer)new CategoryListObserver(paramCategoryListCallback));
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker paramDefaultConstructorMarker)
    {
      this();
    }
    
    /**
     * Receives each loaded list, or the error message, which may be null.
     */
    public static abstract interface CategoryListCallback
    {
      public abstract void onCategoryError(String paramString);
      
      public abstract void onCategoryListLoaded(AudioCategoryList paramAudioCategoryList);
    }
  }
}
