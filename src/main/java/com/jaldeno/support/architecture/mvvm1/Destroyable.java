/*
 * Single teardown hook; DisposableViewModel.onCleared calls it when the ViewModel also implements
 * this interface.
 */
package com.jaldeno.support.architecture.mvvm1;

public interface Destroyable {
    void destroy();
}
