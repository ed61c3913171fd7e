/*
 * Rx Function that turns a Boolean emission into a String through
 * RequestTasks.RequestTask.oaidOrNull. It is stateless, so INSTANCE can be shared.
 */
package com.taltalia.mobile.platform.mediasource.attribution;

import io.reactivex.functions.Function;

class BooleanResultMapper implements Function<Boolean,String> {
  public static final BooleanResultMapper INSTANCE = new BooleanResultMapper();

  public BooleanResultMapper() {}

  @Override
  public String apply(Boolean isLimitAdTrackingEnabled) {
    return RequestTasks.RequestTask.oaidOrNull(isLimitAdTrackingEnabled);
  }
}
