/*
 * Builds the template home screen from three parts: a looping banner, a strip of group tags, and a
 * pager that cannot be swiped, with one TemplateItemFragment per group plus a final
 * CourseFragment. Data comes from a TemplatePackageViewModel scoped to the activity. Its loading,
 * banner and group streams are observed on the main thread and drawn by showBanners and
 * setCategories. The tag listener, the pager, refresh, ad loading and currentTemplateFragment all
 * share currentIndex as the selected tab. selectGroup and setSelectLast store their requests, so
 * setCategories can apply them once the pager adapter exists.
 */
package com.taltalia.myeditor.app.home8.template.ui

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaldeno.support.ktx.getApp
import com.jaldeno.support.ktx.getStatusBarHeight
import com.taltalia.mobile.platform.school.api.model.XyFlowTagInfo
import com.taltalia.myeditor.MainActivity
import com.taltalia.myeditor.R
import com.taltalia.myeditor.app.config.AppConfig as AppConfigDataCenter
import com.taltalia.myeditor.app.home8.course.CourseFragment
import com.taltalia.myeditor.app.home8.template.TemplateAdsManager as TemplateAdsMgr
import com.taltalia.myeditor.app.home8.template.TemplateRetryView
import com.taltalia.myeditor.app.home8.template.adapter.TemplatePagerAdapter
import com.taltalia.myeditor.app.home8.template.view.TemplateActionListener
import com.taltalia.myeditor.app.home8.template.view.TemplateView
import com.taltalia.myeditor.app.school.TemplateInfoHolder
import com.taltalia.myeditor.common.Constants
import com.taltalia.myeditor.common.FragmentBase
import com.taltalia.myeditor.common.LogUtilsV2
import com.taltalia.myeditor.common.ui.NoScrollViewPager
import com.taltalia.myeditor.common.ui.banner.LoopViewPager
import com.taltalia.myeditor.router.LoginRouter
import com.taltalia.myeditor.router.community.ICommunityAPI
import com.taltalia.myeditor.router.user.UserServiceProxy
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage
import com.taltalia.myeditor.util2.DisplayUtils
import com.taltalia.myeditor.xyui.CustomSwipeRefreshLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.google.android.material.appbar.AppBarLayout

class TemplateFragment : FragmentBase(), TemplateView {

    /**
     * Both are stored by selectGroup. groupCode is reset to null after a match, so later
     * setCategories calls pass templateId into new item fragments only while the group request is
     * still pending.
     */
    private var groupCode: String? = null
    private var templateId: String? = null
    /**
     * Tags and pages share this index, because the tag list mirrors the group list plus one course
     * tag, just as the page list does.
     */
    private var currentIndex: Int = 0
    private var communityApi: ICommunityAPI? = null
    /**
     * Becomes true only after setCategories has bound a non-empty group list. Until then, onResume
     * calls loadTemplates again on every resume.
     */
    private var initialLoaded = false

    private var rootLayout: View? = null
    private var appBarLayout: AppBarLayout? = null
    private var messageLayout: View? = null
    private var retryView: TemplateRetryView? = null
    private var messageTip: View? = null
    private var swipeRefreshLayout: CustomSwipeRefreshLayout? = null
    private var coordinatorLayout: CoordinatorLayout? = null
    private var bannerPager: LoopViewPager? = null
    private var bannerDotLayout: LinearLayout? = null
    private var bannerLayout: android.widget.FrameLayout? = null
    private var flowLayout: TemplateFlowLayout? = null
    private var contentPager: NoScrollViewPager? = null
    private var loadingLayout: View? = null
    private var allEmptyContainer: android.widget.FrameLayout? = null
    private var emptyContainer: NestedScrollView? = null
    private var bannerList: MutableList<LoopViewPager.PagerFormatData>? = null

    private var categoryList: MutableList<QETemplatePackage>? = null
    private var pagerAdapter: TemplatePagerAdapter? = null
    /**
     * A pending request from setSelectLast. It is cleared only after the last tag has been
     * selected.
     */
    private var selectLastFlag = false
    /**
     * Written by the app bar offset listener and read by updateRefreshEnabled when the pager
     * changes page.
     */
    private var appBarExpanded = true

    private var rootView: View? = null
    private var viewCache: HashMap<*, *>? = null

    /**
     * Resolved from the activity's ViewModelStore, so any fragment of the same activity that asks
     * for this class this way gets the same instance and its streams.
     */
    private val viewModel: TemplatePackageViewModel by createViewModelLazy(TemplatePackageViewModel::class, {
        requireActivity().viewModelStore
    }, {
        requireActivity().defaultViewModelProviderFactory
    })

    private val disposables = CompositeDisposable()

    // Reloads the template list when younger mode is switched on or off
    private val youngerModeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtilsV2.i("onReceive : " + intent.action)
            viewModel.refreshTemplateList()
        }
    }

    /**
     * Called from initView after every view has been looked up. The non-null assertions below
     * therefore rely on the inflated layout containing those ids.
     */
    private fun initListeners() {
        // A retry goes back to the first tab, then reloads banners and groups.
        retryView?.setRetryListener {
            currentIndex = 0
            loadTemplates()
        }
        // Does nothing while detached. A logged-out user is sent to the bind-account screen.
        // Otherwise the messages screen opens, but only if the community API was resolved in
        // onCreate.
        messageLayout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (this@TemplateFragment.activity == null) {
                    return
                }
                if (!UserServiceProxy.isLogin()) {
                    LoginRouter.startSettingBindAccountActivity(this@TemplateFragment.requireActivity())
                    return
                }
                this@TemplateFragment.communityApi?.let { api ->
                    api.launchMessageActivity(this@TemplateFragment.activity, 0)
                }
            }
        })
        appBarLayout!!.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
                // An offset of 0 means the bar is fully expanded. Any negative value, for example
                // -12 during a partial collapse, counts as collapsed and disables pull-to-refresh.
                val expanded = if (verticalOffset >= 0) 1 else 0
                appBarExpanded = expanded != 0
                val topVisible = isTopVisible()
                val refreshLayout = swipeRefreshLayout!!
                refreshLayout.setEnabled(expanded != 0 && topVisible)
            }
        })
        // Negative indices are ignored. A valid index updates the ad manager's group position, may
        // load an ad, and refreshes the target item fragment's list before the pager switches to
        // that page.
        flowLayout?.chooseListener = { index: Int ->
            if (index >= 0) {
                currentIndex = index
                val adsManager = TemplateAdsMgr.getInstance()
                adsManager.setGroupPosition(currentIndex)
                loadAd()
                val adapter = pagerAdapter
                if (adapter != null) {
                    adapter.getItem(currentIndex)?.let { fragment ->
                        if (fragment is TemplateItemFragment && fragment.getAdapter() != null) {
                            fragment.getAdapter()?.notifyDataSetChanged()
                        }
                    }
                }
                contentPager!!.setCurrentItem(currentIndex)
            }
        }
        swipeRefreshLayout!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refresh()
            }
        })
        // A single shared listener object handles taps for every banner.
        bannerPager!!.setOnMyPageClickListener(BannerClickListener)
        contentPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}

            // The newly selected page may not be scrolled to its top, so refresh enablement is
            // checked again here.
            override fun onPageSelected(position: Int) {
                updateRefreshEnabled()
            }
        })
    }

    private fun updateMessageTip() {
        communityApi!!.let { api ->
            if (api.totalUnreadMessageCount > 0) {
                val tip = messageTip ?: return
                tip.setVisibility(View.VISIBLE)
            } else {
                val tip = messageTip ?: return
                tip.setVisibility(View.GONE)
            }
        }
    }

    private fun observeViewModel() {
        // true shows the empty/retry container and makes the content INVISIBLE, which keeps its
        // layout space. false does the reverse.
        val showRetryObservable: Observable<Boolean> = viewModel.observeLoading()
            .observeOn(AndroidSchedulers.mainThread())
        // Subscriptions are cleared when the view is destroyed and disposed in onDestroy.
        showRetryObservable.subscribeBy(onNext = { result: Boolean ->
            coordinatorLayout?.setVisibility(if (!result) View.VISIBLE else View.INVISIBLE)
            allEmptyContainer?.setVisibility(if (result) View.VISIBLE else View.INVISIBLE)
        }).addTo(disposables)
        // The banner and group streams drive the two render paths. Each of them also stops the
        // refresh spinner.
        val bannerObservable: Observable<List<LoopViewPager.PagerFormatData>> = viewModel.observePageFormats()
            .observeOn(AndroidSchedulers.mainThread())
        bannerObservable.subscribeBy(onNext = { list ->
            showBanners(list)
        }).addTo(disposables)
        val categoryObservable: Observable<List<QETemplatePackage>> = viewModel.observeTemplateGroups()
            .observeOn(AndroidSchedulers.mainThread())
        categoryObservable.subscribeBy(onNext = { list ->
            setCategories(list)
        }).addTo(disposables)
    }

    /**
     * Applies the same rule as the offset listener, but reads the stored appBarExpanded flag
     * because no offset is available here.
     */
    private fun updateRefreshEnabled() {
        if (swipeRefreshLayout == null) {
            return
        }
        val topVisible = isTopVisible()
        val refreshLayout = swipeRefreshLayout!!
        refreshLayout.setEnabled(appBarExpanded && topVisible)
    }

    /**
     * Returns false when no item fragment is current, for example on the course tab or before the
     * adapter exists. In those cases pull-to-refresh stays disabled.
     */
    private fun isTopVisible(): Boolean {
        currentTemplateFragment?.let { fragment: TemplateItemFragment ->
            val atTop = fragment.isAtTop()
            LogUtilsV2.d("TemplateFragment : isTopVisiable = $atTop")
            return atTop
        }
        return false
    }

    /**
     * Banners and groups both come from this one view model reload. Their streams then emit
     * separately.
     */
    private fun loadBanners() {
        viewModel.refreshTemplateList()
    }

    /**
     * Yields a page only when currentIndex is within the adapter's range and that page is a
     * TemplateItemFragment. Example: with 3 groups the adapter holds 4 pages, and index 3 is the
     * CourseFragment, so the result is null.
     */
    val currentTemplateFragment: TemplateItemFragment?
        get() {
            var fragment: TemplateItemFragment? = null
            if (pagerAdapter != null && currentIndex >= 0) {
                pagerAdapter?.let { adapter ->
                    if (adapter.count - 1 >= currentIndex) {
                        val item: Fragment? = adapter.getItem(currentIndex)
                        if (item is TemplateItemFragment) {
                            fragment = item
                        }
                    }
                }
            }
            return fragment
        }

    private fun hideLoading() {
        loadingLayout?.setVisibility(View.GONE)
    }

    /**
     * Starts the view model reload, then retryLoad. Results arrive through the streams subscribed
     * in observeViewModel.
     */
    private fun loadTemplates() {
        loadBanners()
        viewModel.retryLoad()
    }

    /**
     * Does nothing unless the tag strip exists and the fragment is attached with a context. The
     * page fragments are built before the empty check, so an empty list only hides the loading
     * view and keeps the previous adapter and categoryList.
     */
    private fun setCategories(list: List<QETemplatePackage>) {
        if (flowLayout != null && context != null && isAdded) {
            LogUtilsV2.d("TemplateFragment : onTemplateGroupListSucc qeTemplatePackages = ${list.size}")
            val collection: MutableList<Fragment> = ArrayList(list.size)
            var position = 0
            for (templatePackage in list) {
                val fragment: Fragment = TemplateItemFragment()
                val bundle = Bundle()
                bundle.putInt("labelkey", templatePackage._id.toInt())
                bundle.putString("labelName", templatePackage.title)
                bundle.putString("groupCode", templatePackage.groupCode)
                // The list position, which equals the index of the matching tag and page.
                bundle.putInt("groupPosition", position)
                if (!TextUtils.isEmpty(groupCode) && !TextUtils.isEmpty(templateId)) {
                    bundle.putString("templateId", templateId)
                }
                bundle.putBoolean("isFromCreatePage", false)
                fragment.setArguments(bundle)
                collection.add(fragment)
                position++
            }
            // The course page is shown as an extra last tab
            val fragments = collection.toMutableList()
            fragments.add(CourseFragment())
            val pageFragments: List<Fragment> = fragments.toList()
            hideLoading()
            if (list.isEmpty()) {
                return
            }

            // A private copy used later for group lookups and for the bounds check in refresh.
            this.categoryList = ArrayList<QETemplatePackage>().apply {
                addAll(list)
            }

            swipeRefreshLayout!!.setRefreshing(false)
            // The group packages serve directly as tags, followed by one course tag, so tags and
            // pages stay aligned one-to-one. Example: 3 packages give 4 tags and 4 pages.
            val tagInfos = ArrayList<XyFlowTagInfo>(list)
            tagInfos.add(object : XyFlowTagInfo {
                override fun getTagTitle(): String {
                    val context = this@TemplateFragment.requireContext()
                    return context.resources.getString(R.string.xiaoying_home_school_course_nav_title)
                }
            })
            val tags = tagInfos
            flowLayout!!.bindTags(tags)
            // A new adapter is created for each group list, using the child fragment manager.
            val adapter = TemplatePagerAdapter(getChildFragmentManager(), pageFragments)
            pagerAdapter = adapter
            contentPager!!.setAdapter(adapter)
            // currentIndex is restored first, and then the pending requests are applied. This
            // order matters: selectGroup and setSelectLast need categoryList, contentPager and
            // pagerAdapter, which are all set above.
            contentPager!!.setCurrentItem(currentIndex)
            selectGroup(groupCode, templateId)
            setSelectLast(selectLastFlag)
            initialLoaded = true
        }
    }

    /**
     * Does nothing until the banner views exist. An empty list stops the spinner and hides the
     * banner area, but leaves the loading view in place.
     */
    private fun showBanners(list: List<LoopViewPager.PagerFormatData>) {
        if (bannerLayout != null && swipeRefreshLayout != null) {
            LogUtilsV2.d("TemplateFragment : onBannerListSucc list = ${list.size}")
            if (list.isEmpty()) {
                swipeRefreshLayout!!.setRefreshing(false)
                bannerLayout!!.setVisibility(View.GONE)
                return
            }
            hideLoading()
            bannerList = mutableListOf<LoopViewPager.PagerFormatData>().apply {
                addAll(list)
            }
            bannerLayout!!.setVisibility(View.VISIBLE)
            swipeRefreshLayout!!.setRefreshing(false)
            bannerPager!!.init(list, true, true)
            // Dots appear only when there is more than one banner. A single banner loops without
            // an indicator.
            if (list.size > 1) {
                bannerPager!!.initIndicator(R.drawable.app_shape_school_banner_dot_focus, R.drawable.app_shape_school_banner_dot, bannerDotLayout)
                bannerDotLayout!!.setVisibility(View.VISIBLE)
            }
        }
    }

    private fun initView() {
        rootLayout = rootView!!.findViewById(R.id.ll_root)
        rootLayout?.let { view ->
            val statusBarHeight = getStatusBarHeight()
            view.setPadding(view.paddingLeft, statusBarHeight, view.paddingRight, view.paddingBottom)
        }
        messageLayout = rootView!!.findViewById(R.id.layoutMessage)
        retryView = rootView!!.findViewById(R.id.templateRetryView)
        messageTip = rootView!!.findViewById(R.id.messageTip)
        swipeRefreshLayout = rootView!!.findViewById(R.id.template_swipe_refresh_layout)
        appBarLayout = rootView!!.findViewById(R.id.template_appbar_layout)
        coordinatorLayout = rootView!!.findViewById(R.id.template_coordinator_layout)
        loadingLayout = rootView!!.findViewById(R.id.template_loadding_layout)
        allEmptyContainer = rootView!!.findViewById(R.id.template_all_empty_continer)
        emptyContainer = rootView!!.findViewById(R.id.template_fragment_empty_continer)
        bannerPager = rootView!!.findViewById(R.id.template_view_banner)
        bannerDotLayout = rootView!!.findViewById(R.id.template_layout_pager_dot)
        bannerLayout = rootView!!.findViewById(R.id.template_layout_banner)
        flowLayout = rootView!!.findViewById(R.id.newTemplateFlowlayout)
        contentPager = rootView!!.findViewById(R.id.template_act_viewpager)
        contentPager?.setCanScroll(false)
        // The banner height is derived from the screen width. Example: a width of 1080px and 30dp
        // of 90px at density 3 give 990 / 3.45 ≈ 286.9, truncated to 286px.
        bannerLayout!!.layoutParams.height = ((Constants.getScreenSize().width - DisplayUtils.dpToPixelForApp(30)) / 3.45f).toInt()
        bannerPager!!.setPlaceHolderImg(R.drawable.app_bg_creation_banner_default)
        bannerPager!!.setCornerRadius(DisplayUtils.dpToPixelForApp(8))
        bannerPager!!.mBannerCode = 101
        initListeners()
    }

    /**
     * Applies the info only to the current item fragment. On the course tab it is dropped.
     */
    private fun dispatchTemplateInfo(info: QETemplateInfo) {
        currentTemplateFragment?.let { fragment: TemplateItemFragment ->
            fragment.refreshItem(info)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // May resolve to null. The message click listener handles that case by skipping the
        // launch.
        communityApi = ARouter.getInstance().navigation(ICommunityAPI::class.java)
        // Registered once per fragment, as onDestroy unregisters it, not once per view.
        val filter = IntentFilter()
        filter.addAction("action_younger_mode_open")
        filter.addAction("action_younger_mode_close")
        LocalBroadcastManager.getInstance(getApp()).registerReceiver(youngerModeReceiver, filter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        // The app config load starts before the layout is inflated and the views are set up.
        AppConfigDataCenter.getInstance().loadConfig()
        val view = inflater.inflate(R.layout.app_home8_fragmen_template_layout, container, false)
        rootView = view
        initView()
        // Registered on the first view creation, unregistered only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return view
    }

    /**
     * Dispose is final: a disposed CompositeDisposable disposes anything added later. It must
     * therefore happen only here, at the end of the fragment's life.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(getApp()).unregisterReceiver(youngerModeReceiver)
        EventBus.getDefault().unregister(this)
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * clear, unlike dispose, leaves the composite usable, so observeViewModel can subscribe again
     * when the next view is created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        clearViewCache()
    }

    /**
     * EventBus delivers this on the main thread, so it can touch the current page's views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TemplateInfoHolder) {
        dispatchTemplateInfo(event.info)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Loads an ad only while resumed and only for tab indices 1 through 4. For example, index 0 or
     * 5 loads nothing.
     */
    private fun loadAd() {
        if (isResumed && 1 <= currentIndex && 4 >= currentIndex) {
            TemplateAdsMgr.getInstance().loadAdForTemplateType()
        }
    }

    /**
     * Reloads the banners first. If no groups have been loaded, or the stored list is empty, it
     * retries the whole load. Otherwise it asks the current item fragment to reload page 1, and
     * that fragment's callback stops the spinner.
     */
    private fun refresh() {
        if (swipeRefreshLayout == null) {
            return
        }
        loadBanners()
        categoryList?.let { list: MutableList<QETemplatePackage> ->
            if (list.size == 0) {
                viewModel.retryLoad()
                return
            }
            if (currentIndex >= 0) {
                // Excludes the course page, whose index equals list.size. On that tab the spinner
                // stops only when banner or group data arrive.
                if (list.size - 1 >= currentIndex) {
                    currentTemplateFragment?.let { fragment: TemplateItemFragment ->
                        fragment.setPageAndCallback(1, object : TemplateActionListener {
                            override fun onAction() {
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout!!.setRefreshing(false)
                                }
                            }
                        })
                    }
                }
            }
        } ?: viewModel.retryLoad()
    }

    /**
     * Signals retrySubject on every resume, whether or not the first load has finished.
     */
    override fun onResume() {
        super.onResume()
        if (!initialLoaded) {
            loadTemplates()
        }
        viewModel.retrySubject.onNext(Unit)
    }

    /**
     * Subscriptions are made per view and removed again in onDestroyView.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        observeViewModel()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    companion object {
    }

    /**
     * Stores the request, then applies it only if the groups and the pager are ready. The first
     * package whose groupCode matches is selected: for example, "B" in [A, B, C] gives index 1.
     * The tag, page and item fragment all move to that index. groupCode is cleared only on a
     * match, so a request without a match stays pending for the next setCategories.
     */
    fun selectGroup(groupCode: String?, templateId: String?) {
        this.groupCode = groupCode
        this.templateId = templateId
        if (!TextUtils.isEmpty(groupCode) && contentPager != null) {
            categoryList?.let { list: MutableList<QETemplatePackage> ->
                if (flowLayout != null) {
                    var foundIndex = -1
                    for ((index, templatePackage) in list.withIndex()) {
                        if (groupCode == templatePackage.groupCode) {
                            foundIndex = index
                            break
                        }
                    }
                    if (foundIndex != -1) {
                        currentIndex = foundIndex
                        flowLayout!!.selectTag(foundIndex)
                        contentPager!!.setCurrentItem(foundIndex)
                        pagerAdapter?.let { adapter ->
                            if (adapter.getItem(foundIndex) is TemplateItemFragment) {
                                val itemFragment = adapter.getItem(currentIndex) as TemplateItemFragment
                                itemFragment.setTemplateId(this.templateId)
                                // The item fragment's current adapter data, or an empty list when
                                // it has no adapter, is passed back for highlighting.
                                val highlightedData: List<MultiItemEntity> = itemFragment.getAdapter()?.data ?: emptyList()
                                itemFragment.highlightTemplate(highlightedData)
                            }
                        }
                        this.groupCode = null
                    }
                }
            }
        }
    }

    /**
     * Assumes the host activity is MainActivity. The cast throws under any other host.
     */
    override fun clickBackTemplate(view: View?) {
        (activity as MainActivity).goneViewTemplate()
    }

    /**
     * The last tag is the course tag appended by setCategories. If no adapter exists yet, or it
     * holds no pages, the flag stays set for setCategories to apply later.
     */
    fun setSelectLast(selectLast: Boolean) {
        selectLastFlag = selectLast
        if (selectLastFlag) {
            pagerAdapter?.let { adapter ->
                if (adapter.count > 0) {
                    flowLayout?.let { it.selectTag(adapter.count - 1) }
                    selectLastFlag = false
                }
            }
        }
    }
}
