/*
 * Read-only contract exposing a boolean flow, a tip flow and a Unit event flow, plus destroy().
 */
package com.jaldeno.support.architecture.mvvm1;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

public interface ObservableState extends Destroyable {
    Flow<Boolean> getBooleanFlow();
    Flow<TipBean> getTipFlow();
    Flow<Unit> getEventFlow();
}
