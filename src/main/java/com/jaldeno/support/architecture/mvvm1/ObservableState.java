package com.jaldeno.support.architecture.mvvm1;

import calberix.v;

import videocorex.coroutines.flow.b_2;

/**
 * Extends Destroyable, so every implementation must be released through destroy().
 */
public interface ObservableState extends Destroyable {
    b_2<Boolean> getBooleanFlow();
    b_2<TipBean> getTipFlow();
    b_2<v> getEventFlow();
}
