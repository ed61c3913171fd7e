package com.weldelix.gallery.template;

import com.weldelix.mediasourcelib.audio.AudioCategoryList;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

/**
 * Maps each category list to itself, leaving the stream's values unchanged.
 */
final class CategoryIdentityFunction<T, R>
  implements Function
{
  public static final CategoryIdentityFunction INSTANCE = new CategoryIdentityFunction();
  
  @Override
  public Object apply(Object paramObject)
  {
    return identity((AudioCategoryList)paramObject);
  }
  
  public final AudioCategoryList identity(AudioCategoryList paramAudioCategoryList)
  {
    Intrinsics.checkNotNullParameter(paramAudioCategoryList, "it");
    return paramAudioCategoryList;
  }
}
