package com.jaldeno.support.architecture.mvvm1

import androidx.fragment.app.Fragment
import adxcore.lifecycle.r
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import videocorex.coroutines.ax
import videocorex.coroutines.flow.d

abstract class BaseFrag<VM : DisposableViewModel>(contentLayoutId: Int = 0) :
    Fragment(contentLayoutId), TipView {

    private var rootView: View? = null
    private var viewModel: VM? = null
    private val compositeDisposable = io.rxcore.b.a_2()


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
            rootView = super.onCreateView(inflater, container, savedInstanceState)
        // Throws if super returned null.
        return rootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a reused root view still gets a fresh view model and new
        // collectors.
        viewModel = createViewModel()
        viewModel?.also {

            // Unlike the activity, eventFlow is never collected here.
            if (it !is ObservableState) return@also
            if (isLoadingObserved)
                d.a(d.a(d.a(it.booleanFlow) { loading ->
                    this@BaseFrag.showLoading(loading)
                }, ax.cVj()), r.h(this@BaseFrag))
            if (isTipObserved)
                d.a(d.a(d.a(it.tipFlow) { tip ->
                    this@BaseFrag.showTip(tip)
                }, ax.cVj()), r.h(this@BaseFrag))
        }
        // Called after observers are registered, and also when no view model exists.
        onViewReady()

    }
}
