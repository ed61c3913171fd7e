/*
 * Base activity that can obtain a view model and connect its state flows to the screen. In
 * onCreate the view model comes from ViewModelProvider, using the class a subclass returns. If the
 * view model implements ObservableState, its loading, tip and event flows are collected in the
 * activity's lifecycle scope, which cancels them on destroy. Loading goes to showLoading, tips go
 * to showTip, and any event closes the activity through closeActivity.
 */
package com.jaldeno.support.architecture.mvvm1

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import android.os.Bundle
import android.view.MenuItem
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseAct<VM : DisposableViewModel> : AppCompatActivity(), TipView {

    protected open val viewModelClass: Class<VM>? get() = null
    /**
     * Throws a NullPointerException when viewModelClass is null or before onCreate has run, so
     * subclasses that supply no class must not read it.
     */
    val viewModel: VM get() = _viewModel!!
    private var _viewModel: VM? = null
    private var className = javaClass.simpleName
    private val compositeDisposable = io.reactivex.disposables.CompositeDisposable()


    /**
     * Set in onCreate, so reading it or hostActivity earlier throws because the lateinit property
     * is still uninitialized.
     */
    protected lateinit var mContext: FragmentActivity

    protected val hostActivity get() = mContext

    /**
     * Whether the view model's loading flow is shown (see TipView.TipViewHelper).
     */
    protected open val isLoadingObserved: Boolean get() = TipView.TipViewHelper.canHideTip(this)

    /**
     * Whether the view model's tip flow is shown (see TipView.TipViewHelper).
     */
    protected open val isTipObserved: Boolean get() = TipView.TipViewHelper.canShowTip(this)

    /**
     * Loading state from the view model: shown through setVisible.
     */
    protected open fun showLoading(loading: Boolean) {
        setVisible(loading)
    }

    protected open fun closeActivity() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this@BaseAct
        viewModelClass?.let {
            // ViewModelProvider keeps the instance across configuration changes, so a recreated
            // activity gets the same view model.
            _viewModel = ViewModelProvider(this@BaseAct).get(it)
        }
        _viewModel?.also {
            if (it !is ObservableState) return@also

            // Each view-model flow is collected for as long as the activity's lifecycle scope lives
            if (isLoadingObserved)
                it.booleanFlow.onEach { loading -> this@BaseAct.showLoading(loading) }.launchIn(this@BaseAct.lifecycleScope)
            if (isTipObserved)
                it.tipFlow.onEach { tip -> this@BaseAct.showTip(tip) }.launchIn(this@BaseAct.lifecycleScope)
            // Collected whatever the two flags say; the emitted value is ignored, so every event
            // closes the activity.
            it.eventFlow.onEach { this@BaseAct.closeActivity() }.launchIn(this@BaseAct.lifecycleScope)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home (Up) item finishes the activity; every other item goes to the superclass.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
