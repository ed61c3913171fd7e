/*
 * Shows one category's templates in a two-column staggered grid, loading them a page at a time
 * through TemplatePresenter, which calls back into showTemplates or showError. Page 1 replaces the
 * adapter's items, and later pages, requested by the adapter's load-more, are appended; pageIndex
 * is the counter both paths read. Tapping an item publishes the adapter's whole list to the shared
 * category data and opens the detail screen at that index. For the first category, page 1 results
 * feed a refresh stream that is combined with a retry stream from the activity-scoped view model
 * and can raise a dialog recommending an installed template.
 */
package com.taltalia.myeditor.app.home8.template.ui

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jaldeno.support.ktx.createExceptionHandler
import com.taltalia.mobile.component.template.TemplateUtils
import com.taltalia.mobile.component.utils.DensityUtils
import com.taltalia.myeditor.R
import com.taltalia.myeditor.app.home8.template.presenter.TemplatePresenter
import com.taltalia.myeditor.app.home8.template.adapter.TemplateItemAdapter
import com.taltalia.myeditor.app.home8.template.data.TemplateCategory as TemplateDataInstance
import com.taltalia.myeditor.app.home8.template.TemplateAdsManager
import com.taltalia.myeditor.app.home8.template.view.TemplateActionListener
import com.taltalia.myeditor.app.home8.template.view.TemplateListView
import com.taltalia.myeditor.app.home8.template.widget.TemplateLoadMoreView
import com.taltalia.myeditor.app.homepage.LauncherPopMgr
import com.taltalia.myeditor.app.config.AppConfig as AppConfigDataCenter
import com.taltalia.myeditor.app.home8.videosame.widget.VideoSameStateView
import com.taltalia.myeditor.app.school.SchoolTemplateLauncher
import com.taltalia.myeditor.app.school.TemplateEventLogger
import com.taltalia.myeditor.app.util2.ContextUtils
import com.taltalia.myeditor.common.FragmentBase
import com.taltalia.myeditor.common.LogUtilsV2
import com.taltalia.myeditor.common.behavior.CommonBehaviorParam
import com.taltalia.myeditor.common.behavior.UserBehaviorParamUtil
import com.taltalia.myeditor.module.config.FeatureConfig
import com.taltalia.myeditor.module.iap.WarehouseServiceMgr
import com.taltalia.myeditor.templatex.datacenter.ResultCallback
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo
import com.taltalia.myeditor.ui.view.HotFixRecyclerView
import com.taltalia.myeditor.util.ActivityUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashMap

class TemplateItemFragment : FragmentBase(), BaseQuickAdapter.RequestLoadMoreListener, TemplateListView {

    /**
     * Read from the arguments and stored; setArguments only fills the other fields when this key
     * is non-zero.
     */
    private var labelKey = 0
    /**
     * Passed to the presenter with every page request to pick which templates are loaded.
     */
    private var groupCode: String? = null
    /**
     * Code of a template waiting to be highlighted; highlightTemplate consumes it and sets it back
     * to null, so it opens at most once.
     */
    private var templateId: String? = null
    private var categoryName: String? = null
    /**
     * Position of this category among its siblings; only index 0 loads ads on resume and takes
     * part in the recommendation dialog flow.
     */
    private var categoryIndex = 0
    private var recyclerView: HotFixRecyclerView? = null
    private var adapter: TemplateItemAdapter? = null
    private var isFromCreatePage = false
    private var presenter: TemplatePresenter? = null
    private var callback: TemplateActionListener? = null
    private var cache: HashMap<Any?, Any?>? = null
    private var mContext: Context? = null
    /**
     * Page of the current request, starting at 1; showTemplates reads it to choose between
     * replacing and appending, and buildDisplayList and isAdPosition read it too.
     */
    private var pageIndex = 1
    /**
     * Used as the adapter's preload number, so load-more fires once the list is scrolled within 5
     * items of its end.
     */
    private val OFFSET = 5

    /**
     * Built lazily from the activity's store and factory, so it is shared with other fragments of
     * the same activity and can only be touched once this fragment is attached.
     */
    private val viewModel by createViewModelLazy(TemplatePackageViewModel::class, ActivityViewModelStoreGetter(this), ActivityViewModelFactoryGetter(this))

    /**
     * Holds the refresh subscription; it is cleared with the view and rebuilt in onViewCreated.
     */
    private val disposables = CompositeDisposable()

    private val feedbackListener = object : TemplateLoadMoreView.OnFeedbackClickListener {
        override fun onFeedbackClick() {
            activity?.let {
                ContextUtils.openVipPage(it, 1, null)
            }
        }
    }

    /**
     * Latest page 1 result of the first category, kept so the recommendation dialog can search it.
     */
    private var templateList = emptyList<QETemplateInfo>()

    /**
     * Must run after recyclerView is found, since it installs the layout manager on it.
     */
    private fun initPresenter() {
        presenter = TemplatePresenter()

        presenter!!.attachView(this)
        presenter!!.init(context)

        val staggeredGridLayoutManager = SafeStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Gap strategy 0 is GAP_HANDLING_NONE, so the manager does not shift items around to close
        // gaps between columns.
        staggeredGridLayoutManager.setGapStrategy(0)

        recyclerView!!.setLayoutManager(staggeredGridLayoutManager)
    }

    /**
     * Needs recyclerView set, since the adapter binds to it at the end; it starts with an empty
     * list that the first showTemplates replaces.
     */
    private fun initAdapter() {
        adapter = TemplateItemAdapter(ArrayList<MultiItemEntity>(), categoryName)
        adapter!!.setCategoryIndex(categoryIndex)
        adapter!!.setOnLoadMoreListener(this, null)
        val loadMoreView = TemplateLoadMoreView()
        loadMoreView.setFeedbackListener(feedbackListener)

        adapter!!.setLoadMoreView(loadMoreView)
        adapter!!.setPreLoadNumber(OFFSET)
        adapter!!.setEnableLoadMore(true)
        adapter!!.bindToRecyclerView(recyclerView)
    }

    /**
     * Runs in the lifecycle scope, so it is cancelled with the fragment, and its exception handler
     * keeps a failure inside the coroutine from escaping.
     */
    private fun showRecommendedDialog() {
        lifecycleScope.launch(createExceptionHandler()) {
            // Stays quiet while the launcher popup is showing or when the app config rules the
            // dialog out.
            if (LauncherPopMgr.getInstance().isShowing) {
                return@launch
            }
            val appConfig = AppConfigDataCenter.getInstance()
            if (!appConfig.shouldShowRecommendedDialog()) {
                return@launch
            }

            // First template that is locally produced and already installed
            val list = templateList
            // Stays -1 when no template qualifies, and then no dialog is shown.
            var index = -1
            for (i in list.indices) {
                val info = list[i]
                // The template code is a hex string; it is turned into a Long and checked as its
                // decimal string form.
                val ttidLong = TemplateUtils.ttidHexStrToLong(info.templateCode)
                val isDownloaded = viewModel.checkTemplateInstalled(ttidLong.toString())
                // A produce source type of 0 counts as locally produced.
                val isLocal = info.templateProduceSourceType == 0

                if (isLocal && isDownloaded) {
                    index = i
                    break
                }
            }
            activity?.let { act ->
                if (index == -1) return@let
                viewModel.clearCache()
                // Only reached with a valid index, because the -1 case returned above.
                val dialog = TemplateRecommendDialog(act, templateList[index])
                // Choosing a template from the dialog routes it through the same highlight path as
                // a templateId argument, which scrolls to it and opens its detail page.
                dialog.chooseCallback = {
                    templateId = it.templateCode
                    val currentList = adapter?.data ?: emptyList()
                    highlightTemplate(currentList)
                }
                dialog.show()
            }
        }
    }

    /**
     * Returns null when there is no context or the activity is finishing; otherwise a view whose
     * retry button reloads page 1 and reloads ads for this category.
     */
    private fun createEmptyView(): VideoSameStateView? {
        (context as FragmentActivity?)?.let {
            if (it.isFinishing) return null

            val emptyView = VideoSameStateView(requireContext())
            emptyView.setTip(requireContext().resources.getString(R.string.xiaoying_app_home_template_empty_text))
            emptyView.setLayoutHeight(DensityUtils.dpToPixel(400f).toInt())
            emptyView.setImageRes(R.drawable.app_home8_template_empty_icon)
            emptyView.setRetryListener(View.OnClickListener {
                // Passing a null callback replaces any listener set by an earlier call.
                setPageAndCallback(1, null)
                if (categoryIndex == 0) {
                    TemplateAdsManager.getInstance().loadAdFirstIn()
                } else {
                    TemplateAdsManager.getInstance().loadAdForTemplateType()
                }
            })

            return emptyView
        }
        return null
    }

    /**
     * Shows the empty view only when the adapter exists, the activity is usable and the adapter
     * holds no items.
     */
    private fun updateEmptyView() {
        if (adapter == null) return
        if (createEmptyView() == null) return
        if (adapter!!.data != null && adapter!!.data.size != 0) return

        adapter!!.setEmptyView(createEmptyView())
    }

    /**
     * Returns an empty list for null or empty input; for VIP users, a session timeout setting of
     * 1, or pages past 2, the input is copied in one step.
     */
    private fun buildDisplayList(list: List<QETemplateInfo>?): List<MultiItemEntity> {
        val result = mutableListOf<MultiItemEntity>()
        if (list.isNullOrEmpty()) return result

        if (WarehouseServiceMgr.getAssetsService().isVip() || FeatureConfig.getSessionTimeout() == 1 || pageIndex > 2) {
            result.addAll(list)
            return result
        }

        val count = list.size
        for (i in 0 until count) {
            isAdPosition(i)
            result.add(list[i])
        }
        isAdPosition(count)

        return result
    }

    /**
     * An empty page marks the end of loading; any other page completes the current load so the
     * next one can fire.
     */
    private fun setLoadMoreState(loadEnd: Boolean) {
        if (loadEnd) {
            adapter!!.loadMoreEnd(false)
        } else {
            adapter!!.loadMoreComplete()
        }
    }

    private fun loadAd() {
        // Only loads while the fragment is resumed and only for the first category.
        if (this.isResumed && categoryIndex == 0) {
            TemplateAdsManager.getInstance().loadAdFirstIn()
        }
    }

    /**
     * Returns false for VIP users or a session timeout setting of 1. On page 1 it is true at
     * position 3 when that setting is 0 and at positions 11, 19 and 27; on page 2 only at position
     * 7. For example, page 1 with setting 0 gives true for 3, and position 7 on page 1 gives
     * false.
     */
    private fun isAdPosition(position: Int): Boolean {
        val assets = WarehouseServiceMgr.getAssetsService()
        val isVip = assets.isVip()
        if (isVip || FeatureConfig.getSessionTimeout() == 1) {
            return false
        } else if (pageIndex == 1) {
            if (FeatureConfig.getSessionTimeout() == 0 && position == 3) {
                return true
            } else return position == 11 || position == 19 || position == 27
        } else if (pageIndex == 2 && position == 7) {
            return true
        } else {
            return false

        }
    }

    private fun setListener() {
        recyclerView!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View, i: Int) {
                UserBehaviorParamUtil.putParam("template_common_from_param", "\u6a21\u677f\u9875")
                itemClick(i)
            }
        })
    }

    /**
     * Requires the presenter made in onCreateView; the result comes back through showTemplates or
     * showError, which also invoke the callback once.
     */
    fun setPageAndCallback(page: Int, callback: TemplateActionListener?) {
        this.pageIndex = page
        this.callback = callback
        presenter!!.loadTemplates(groupCode, pageIndex)
    }

    /**
     * Clears only the map kept in cache; the adapter's items are left as they are.
     */
    fun clearCache() {
        this.cache?.clear()
    }

    fun getAdapter(): TemplateItemAdapter? {
        return adapter
    }

    /**
     * Checks only the first span's first visible position, and returns false before the view
     * exists.
     */
    fun isAtTop(): Boolean {
        if (recyclerView == null) return false
        val lm = recyclerView!!.layoutManager as StaggeredGridLayoutManager
        val l = lm.findFirstVisibleItemPositions(null)
        return l != null && l.isNotEmpty() && l[0] == 0
    }

    override fun showTemplates(loadMode: ResultCallback.LoadOrigin, list: List<QETemplateInfo>) {
        // A null context counts as finishing, so results that arrive after detach or after the
        // view is torn down are dropped.
        if ((context as FragmentActivity?)?.isFinishing != false || adapter == null || recyclerView == null) {
            return
        }
        callback?.onAction()
        // The refresh signal is only pushed for the first page of the first category, which is
        // what the recommendation dialog needs.
        if (categoryIndex == 0 && pageIndex == 1) {
            templateList = list
            viewModel.getRefreshSubject().onNext(Unit)
        }
        // Page 1 replaces the whole list and then tries a pending highlight; later pages only
        // append, so a templateId set meanwhile waits for the next page 1.
        if (pageIndex == 1) {
            val entityList = buildDisplayList(list)
            adapter!!.setNewData(entityList)
            highlightTemplate(entityList)
        } else {
            adapter!!.addData(buildDisplayList(list))
        }

        // When the presenter reports it removed entries from the adapter's list, the whole list is
        // redrawn, since the positions of the remaining items may have shifted.
        if (presenter!!.removeDuplicateTemplates(adapter!!.data)) {
            adapter!!.notifyDataSetChanged()
        }

        // For example, page 3 coming back empty ends load-more, so no page 4 is requested.
        setLoadMoreState(list.isEmpty())
        updateEmptyView()
    }

    /**
     * Only the first QETemplateInfo whose code matches templateId is scrolled to and opened;
     * without a match templateId stays set for a later list.
     */
    fun highlightTemplate(list: List<MultiItemEntity>?) {
        if (list == null || TextUtils.isEmpty(templateId)) return

        for (i in list.indices) {
            val item = list[i]
            if (item is QETemplateInfo && templateId == item.templateCode) {
                scrollToItem(i)
                itemClick(i)
                templateId = null
                break
            }
        }
    }

    fun itemClick(position: Int) {
        // Skips the click when ActivityUtils decides it should be ignored.
        if (ActivityUtils.shouldIgnoreClick(activity)) {
            return
        }
        // Positions outside the adapter's list and entries that are not templates are ignored.
        if (adapter == null || adapter!!.data == null || adapter!!.data.size == 0 || position >= adapter!!.data.size) {
            return
        }
        if (adapter!!.data[position] !is QETemplateInfo) {
            return
        }
        val info = adapter!!.data[position] as QETemplateInfo
        val type = SchoolTemplateLauncher.getTemplateType(info)
        info.templateCode
        TemplateEventLogger.getTemplateTypeName(type)

        TemplateDataInstance.getInstance().setCategoryName(categoryName)
        // The detail screen gets the whole adapter list plus an index into it, so position must be
        // counted in that same list.
        TemplateDataInstance.getInstance().setTemplates(adapter!!.data)


        CommonBehaviorParam.updateComCreatePos("3002")
        activity?.let {
            // Mode 0 when the fragment was opened from the create page, otherwise 1.
            TemplateDetailAct.start(it, position, if (isFromCreatePage) 0 else 1)
        }
    }

    /**
     * Redraws only the first item with a matching template code; the adapter must already exist.
     */
    fun refreshItem(info: QETemplateInfo) {
        val size = adapter!!.data.size
        for (i in 0 until size) {
            val item = adapter!!.data[i]
            if (item is QETemplateInfo) {
                if (item.templateCode == info.templateCode) {
                    adapter!!.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    fun setTemplateId(id: String?) {
        this.templateId = id
    }

    /**
     * The stored context is used for inflation in onCreateView.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Order matters: the recycler view is found before the presenter sets its layout manager and
     * before the adapter binds to it.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.app_frag_template_item_layout, viewGroup, false)
        recyclerView = inflate.findViewById<HotFixRecyclerView>(R.id.frag_template_recy)
        initPresenter()
        initAdapter()
        LogUtilsV2.d("TemplateItemFragment : onCreateView mLabelName = $categoryName")

        setListener()
        return inflate
    }

    override fun onDestroy() {
        super.onDestroy()
        // The refresh subscription is cleared with the view and disposed for good here.
        disposables.dispose()
    }

    /**
     * Clearing rather than disposing lets onViewCreated add a new subscription if the view is
     * created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        clearCache()
    }

    /**
     * For example, while page 1 is shown this requests page 2 and its result is appended; the
     * callback is reset to null.
     */
    override fun onLoadMoreRequested() {
        pageIndex++
        setPageAndCallback(pageIndex, null)
    }

    override fun onResume() {
        super.onResume()
        loadAd()
    }

    /**
     * combineLatest emits only after both the refresh and retry subjects have emitted, then on
     * every later emission from either; the subscription is in place before page 1 is requested
     * below.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        Observable.combineLatest(
            viewModel.getRefreshSubject(),
            viewModel.getRetrySubject(),
            NoOpCombiner.noOpCombiner
        ).filter { categoryIndex == 0 }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { showRecommendedDialog() }
            ).addTo(disposables)

        setPageAndCallback(1, null)
    }

    /**
     * Fields are filled only when a non-zero labelkey is present; isFromCreatePage defaults to
     * true when its key is missing.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        args?.let {
            if (arguments != null && requireArguments().getInt("labelkey") != 0) {
                labelKey = requireArguments().getInt("labelkey")
                groupCode = arguments!!.getString("groupCode")
                templateId = arguments!!.getString("templateId")
                categoryName = arguments!!.getString("labelName")
                categoryIndex = arguments!!.getInt("groupPosition")
                isFromCreatePage = requireArguments().getBoolean("isFromCreatePage", true)
            }
        }
    }

    /**
     * Does nothing without a view, adapter or data, or when position is at or past the end of the
     * list.
     */
    fun scrollToItem(position: Int) {
        recyclerView ?: run { return }
        adapter ?: run { return }
        adapter?.data ?: run { return }
        if (adapter?.data?.size!! > position) {
            recyclerView?.scrollToPosition(position)
        }
    }

    /**
     * Ends load-more for this request and shows the empty view when the list has no items.
     */
    override fun showError(mode: Int, message: String) {
        if ((context as FragmentActivity?)?.isFinishing != false || adapter == null || recyclerView == null) {
            return
        }
        callback?.onAction()
        adapter!!.loadMoreEnd(false)
        updateEmptyView()
    }
}
