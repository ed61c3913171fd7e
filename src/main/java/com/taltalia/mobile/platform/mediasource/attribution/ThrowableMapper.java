/*
 * Stateless Rx Function that maps a Throwable to a String through
 * HuaWeiTasks.HuaWeiRequestTask.emptyOnError; INSTANCE can be shared.
 */
package com.taltalia.mobile.platform.mediasource.attribution;

import io.reactivex.functions.Function;

class ThrowableMapper implements Function<Throwable,String> {
  public static final ThrowableMapper INSTANCE = new ThrowableMapper();

  public ThrowableMapper() {}

  @Override
  public String apply(Throwable throwable) {
    return HuaWeiTasks.HuaWeiRequestTask.emptyOnError(throwable);
  }
}
