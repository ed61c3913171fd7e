/*
 * Ways a tip can be presented; Toast is the only constant.
 */
package com.jaldeno.support.architecture.mvvm1;

public enum TipMode {
    Toast,
}
