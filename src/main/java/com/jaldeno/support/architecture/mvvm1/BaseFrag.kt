/*
 * Base fragment that keeps a single root view and asks the subclass for a view model each time the
 * view is created. If that view model implements ObservableState, its loading and tip flows are
 * collected in the view lifecycle's scope. That collection stops when the view is destroyed and
 * starts again on the next onViewCreated, so collectors do not pile up. Unlike the activity base,
 * it collects no event flow.
 */
package com.jaldeno.support.architecture.mvvm1

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseFrag<VM : DisposableViewModel>(contentLayoutId: Int = 0) :
    Fragment(contentLayoutId), TipView {

    private var rootView: View? = null
    private var viewModel: VM? = null
    private val compositeDisposable = io.reactivex.disposables.CompositeDisposable()


    protected open val isLoadingObserved: Boolean get() = TipView.TipViewHelper.canHideTip(this)

    protected open val isTipObserved: Boolean get() = TipView.TipViewHelper.canShowTip(this)

    protected open fun showLoading(loading: Boolean) {
        setVisible(loading)
    }

    protected open fun onViewReady() {

    }

    protected open fun createViewModel(): VM? = null

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root view is created once and reused afterwards
        if (rootView == null)
            // Super inflates the constructor's layout id; with the default id 0 it returns null
            // and the !! below throws, so subclasses need a real layout or their own onCreateView.
            rootView = super.onCreateView(inflater, container, savedInstanceState)
        return rootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so createViewModel is called again each time the view is
        // rebuilt.
        viewModel = createViewModel()
        viewModel?.also {

            if (it !is ObservableState) return@also
            if (isLoadingObserved)
                // flowOn comes after onEach, so showLoading and showTip run on the main
                // dispatcher.
                it.booleanFlow.onEach { loading ->
                    this@BaseFrag.showLoading(loading)
                }.flowOn(Dispatchers.Main).launchIn(this@BaseFrag.viewLifecycleOwner.lifecycleScope)
            if (isTipObserved)
                it.tipFlow.onEach { tip ->
                    this@BaseFrag.showTip(tip)
                }.flowOn(Dispatchers.Main).launchIn(this@BaseFrag.viewLifecycleOwner.lifecycleScope)
        }
        // Called after the observers are attached, and also when there is no view model.
        onViewReady()

    }
}
