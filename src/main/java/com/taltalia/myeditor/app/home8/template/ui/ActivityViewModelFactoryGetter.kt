/*
 * Supplies the hosting activity's default ViewModel factory, read on each call, so the fragment
 * must already be attached when it is invoked.
 */
package com.taltalia.myeditor.app.home8.template.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryGetter(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
