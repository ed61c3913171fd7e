/*
 * Returns the hosting activity's ViewModelStore on each call, so ViewModels created through it are
 * shared at activity scope.
 */
package com.taltalia.myeditor.app.home8.template.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreGetter(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
