package com.jaldeno.support.architecture.mvvm1

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import adxcore.lifecycle.ag
import adxcore.lifecycle.r
import android.os.Bundle
import android.view.MenuItem
import videocorex.coroutines.flow.d

abstract class BaseAct<VM : DisposableViewModel> : AppCompatActivity(), TipView {

    protected open val viewModelClass: Class<VM>? get() = null
    /**
     * Throws until onCreate has run, and always when viewModelClass is null.
     */
    val viewModel: VM get() = _viewModel!!
    private var _viewModel: VM? = null
    private var className = javaClass.simpleName
    private val compositeDisposable = io.rxcore.b.a_2()


    protected lateinit var mContext: FragmentActivity

    protected val hostActivity get() = mContext

    protected open fun closeActivity() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned first so hostActivity works for the rest of creation; reading it earlier
        // throws.
        mContext = this@BaseAct
        viewModelClass?.let {
            _viewModel = ag(this@BaseAct).r(it)
        }
        _viewModel?.also {
            // View models without ObservableState get no observers.
            if (it !is ObservableState) return@also

            // Each view-model flow is collected for as long as the activity's lifecycle scope lives
            if (isLoadingObserved)
                d.a(d.a(it.booleanFlow) { loading -> this@BaseAct.showLoading(loading) }, r.h(this@BaseAct))
            if (isTipObserved)
                d.a(d.a(it.tipFlow) { tip -> this@BaseAct.showTip(tip) }, r.h(this@BaseAct))
            // Collected regardless of the loading and tip flags; every emission calls
            // closeActivity, which subclasses may override.
            d.a(d.a(it.eventFlow) { this@BaseAct.closeActivity() }, r.h(this@BaseAct))
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Finishes directly, bypassing closeActivity.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
