package com.taltalia.myeditor.app.home8.template.ui

import adxcore.fragment.app.Fragment
import adxcore.lifecycle.ViewModelStore

class ActivityViewModelStoreGetter(
    private val fragment: Fragment
) : () -> ViewModelStore {
    /**
     * Uses the activity's store. It throws if called before the fragment is attached.
     */
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
