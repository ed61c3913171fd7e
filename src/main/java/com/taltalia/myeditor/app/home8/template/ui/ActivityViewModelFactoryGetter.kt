package com.taltalia.myeditor.app.home8.template.ui

import adxcore.fragment.app.Fragment
import adxcore.lifecycle.ViewModelProvider

class ActivityViewModelFactoryGetter(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    /**
     * Uses the activity's default factory. It throws if called before the fragment is attached.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
