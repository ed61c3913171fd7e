/*
 * Stateless Rx Function that maps a Throwable to a String through
 * RequestTasks.RequestTask.emptyOnError, so one shared INSTANCE suffices.
 */
package com.taltalia.mobile.platform.mediasource.attribution;

import io.reactivex.functions.Function;

class ThrowableResultMapper implements Function<Throwable,String> {
  public static final ThrowableResultMapper INSTANCE = new ThrowableResultMapper();

  public ThrowableResultMapper() {}

  @Override
  public String apply(Throwable throwable) {
    return RequestTasks.RequestTask.emptyOnError(throwable);
  }
}
