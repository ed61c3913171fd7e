/*
 * Marker interface with no methods that bounds the view type BaseController holds.
 */
package com.taltalia.mobile.component.utils.mvp;

public interface MvpView2 {
}
