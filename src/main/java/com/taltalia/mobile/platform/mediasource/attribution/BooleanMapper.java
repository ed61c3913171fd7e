/*
 * Rx Function that maps a Boolean emission to a String by passing it to
 * HuaWeiTasks.HuaWeiRequestTask.getOaidOrNull.
 */
package com.taltalia.mobile.platform.mediasource.attribution;

import io.reactivex.functions.Function;

class BooleanMapper implements Function<Boolean, String> {

  public static final BooleanMapper INSTANCE = new BooleanMapper();

  public BooleanMapper() {}

  @Override
  public String apply(Boolean ignored) {
    return HuaWeiTasks.HuaWeiRequestTask.getOaidOrNull(ignored);
  }
}
