/*
 * Shows template categories in a tab pager, in either normal or search mode, and passes the media
 * a user picks to a shared selection view model. The companion factory stores the mode and the
 * collage flag in the arguments. Those values decide which activity-scoped view model backs the
 * screen, whether the purchased tab appears, and what each page receives. The title bar is built
 * once and moved into whatever container is set from outside. Rx subscriptions made in
 * onViewCreated keep the pager in step with the view model and forward selected media. They are
 * cleared with the view and disposed with the fragment.
 */
package com.weldelix.gallery.eeyeful

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.taltalia.myeditor.R
import com.weldelix.common.util.AppUtils
import com.weldelix.gallery.analytics.GalleryAnalytics
import com.weldelix.gallery.eeyeful.model.SearchMode as FragmentType
import com.weldelix.gallery.eeyeful.model.TabType
import com.weldelix.gallery.eeyeful.domain.TemplateCache
import com.weldelix.gallery.viewmodel.SelectionViewModel
import com.weldelix.gallery.widget.titlebar.GalleryEeyefulTitleBar
import com.weldelix.widgetlib.viewpager.NoScrollViewPager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class EeyefulFragment2 : Fragment(R.layout.gallery_eeyeful_fragment) {
    companion object FragmentFactory {

        /** The factory as Java and Kotlin callers name it (EeyefulFragment2.FACTORY). */
        @JvmField
        val FACTORY: FragmentFactory = this

        /**
         * Same as newInstance, but both values must be given explicitly.
         */
        fun create(fragmentType: FragmentType, isFromCollage: Boolean): EeyefulFragment2 =
            newInstance(fragmentType, isFromCollage)

        fun newInstance(fragmentType: FragmentType = FragmentType.Normal, isFromCollage: Boolean = false): EeyefulFragment2 {
            return EeyefulFragment2().apply {
                arguments = Bundle().apply {
                    // The key is the mode type's simple class name, and the lazy fragmentType
                    // getter reads the same key, so the two must change together.
                    putSerializable(FragmentType::class.simpleName, fragmentType)
                    putBoolean("isFromCollage", isFromCollage)
                }
            }
        }
    }

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * requireArguments throws if the fragment was built without arguments, as happens with the
     * plain constructor instead of the factory.
     */
    private val isFromCollage: Boolean by lazy {
        requireArguments().getBoolean("isFromCollage", false)
    }

    private val fragmentType: FragmentType by lazy {
        // The cast fails if the mode key is missing from the arguments.
        requireArguments().getSerializable(FragmentType::class.simpleName) as FragmentType
    }

    private val titleBar: GalleryEeyefulTitleBar by lazy {
        // One title bar per fragment instance, reused when the view is recreated.
        GalleryEeyefulTitleBar(requireContext(), null, 0, fragmentType)
    }

    /**
     * Both candidate view models use the activity's store, so they outlive this fragment and are
     * shared with other fragments of that activity.
     */
    private val eeyefulViewModel: EeyefulViewModelDelegate by lazy {
        when (fragmentType) {
            FragmentType.Normal -> {
                createViewModelLazy(EeyefulViewModelImpl::class, { requireActivity().viewModelStore }) { requireActivity().defaultViewModelProviderFactory }.value
            }
            FragmentType.Search -> {
                createViewModelLazy(EeyefulSearchViewModel::class, { requireActivity().viewModelStore }) { requireActivity().defaultViewModelProviderFactory }.value
            }
        }
    }

    private val mediaSelectViewModel: SelectionViewModel by createViewModelLazy(SelectionViewModel::class, { requireActivity().viewModelStore }) { requireActivity().defaultViewModelProviderFactory }

    // The purchased tab is hidden in search mode
    private val visibleItems: List<EeyefulViewModelDelegate.TitleVO> by lazy {
        // In search mode a Purchased title is dropped, which shifts later tabs down by one. Pager
        // positions and setSelectedTab indexes refer to this filtered list.
        EeyefulViewModelDelegate.tabsHolder.allTitles().filter {
            fragmentType != FragmentType.Search || it.subType != TabType.Purchased
        }
    }

    /**
     * While this is null, attachTitleBar does nothing.
     */
    var titleBarContainer: ViewGroup? = null

    private var viewCache: HashMap<Any, Any>? = null

    private fun attachTitleBar() {
        // The bar is detached from any earlier parent first, because addView throws for a child
        // that already has a parent.
        titleBarContainer?.let {
            (titleBar.parent as? ViewGroup)?.removeView(titleBar)
            it.addView(titleBar)
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroy() {
        // dispose, unlike clear in onDestroyView, makes the composite reject later additions, so
        // it runs only once the fragment itself ends.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear keeps the composite usable for the subscriptions added when the view is created
        // again.
        disposables.clear()
        clearViewCache()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            attachTitleBar()
        }
    }

    override fun onResume() {
        super.onResume()
        eeyefulViewModel.refreshUser()
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown forced.
        val imm = AppUtils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        activity?.let {
            if (imm != null && imm.isActive) {
                imm.hideSoftInputFromWindow(it.window.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewPager = view.findViewById<NoScrollViewPager>(R.id.viewPager)
        viewPager.setNoScroll(true)

        // Behavior 1 resumes only the current page. Pages live in childFragmentManager, so they
        // follow this fragment's lifecycle.
        val viewPagerAdapter = object : FragmentStatePagerAdapter(childFragmentManager, 1) {
            override fun getItem(position: Int): Fragment {
                return EeyefulCategoryFragment.newInstance(visibleItems[position].subType, fragmentType, isFromCollage)
            }

            override fun getCount(): Int {
                return visibleItems.size
            }
        }
        viewPager.setAdapter(viewPagerAdapter)

        attachTitleBar()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                eeyefulViewModel.setSelectedTab(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // The stream carries a page index. The guard skips setCurrentItem when the pager already
        // shows that page.
        eeyefulViewModel.pageCount.observeOn(AndroidSchedulers.mainThread()).subscribeBy(onNext = {
            if (viewPager.currentItem != it) {
                viewPager.setCurrentItem(it)
            }
        })
                .addTo(disposables)

        // Media is always forwarded to the selection view model. Analytics are sent only when the
        // cached lookup finds the template by eyefulId.
        eeyefulViewModel.selectedMedia
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    val eeyeFulTempInfos = TemplateCache.instance.tabType?.findByIds(listOf(it.eyefulId))
                    if(!eeyeFulTempInfos.isNullOrEmpty()) {
                        // Only the first match is tracked, and only if it is non-null.
                        eeyeFulTempInfos[0]?.let { template ->
                            GalleryAnalytics.trackVideoChoose(context, "eeyeful", template.commodityLinkKey)
                        }
                    }
                    mediaSelectViewModel.currentItem.value = it
                })
                .addTo(disposables)
    }
}
