/*
 * RxJava map step that checks the emitted AudioCategoryList is not null and passes the same
 * instance on unchanged; INSTANCE is shared because the function holds no state.
 */
package com.weldelix.gallery.template;

import com.weldelix.mediasourcelib.audio.AudioCategoryList;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class CategoryIdentityFunction<T, R>
  implements Function
{
  public static final CategoryIdentityFunction INSTANCE = new CategoryIdentityFunction();
  
  @Override
  public Object apply(Object value)
  {
    return identity((AudioCategoryList)value);
  }
  
  public final AudioCategoryList identity(AudioCategoryList list)
  {
    Intrinsics.checkNotNullParameter(list, "it");
    return list;
  }
}
