/*
 * Shows one tab of an online photo and video catalog in a wrapping grid, with paged loading,
 * selection-order badges, preview, and login or account views. Items arrive from an
 * activity-scoped view model chosen by the search mode. They go through calculateWidthHeight for
 * sizing and then into the adapter. Separate Rx streams drive the load-more footer, the empty
 * state and the loading, error and content panels. Item clicks pass through a one-time trial
 * dialog before doItemClick, while LiveData observers open the trim screen and the download
 * progress dialog. onViewCreated must bind every lateinit view before bindListeners and
 * observeViewModels run, because both use those views.
 */
package com.weldelix.gallery.eeyeful

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.taltalia.myeditor.R
import com.weldelix.common.util.getApp
import com.weldelix.common.util.getScreenWidth
import com.weldelix.common.util.toPx
import com.weldelix.component.permission.PermissionChecker
import com.weldelix.eeyeful.EeyeFulSdk
import com.weldelix.eeyeful.iap.AccountCoinDialog
import com.weldelix.eeyeful.iap.CoinTradeAct
import com.weldelix.eeyeful.iap.LogoutConfirmDialog
import com.weldelix.eeyeful.iap.coin.CoinPayment
import com.weldelix.eeyeful.support.ToastHelper
import com.weldelix.gallery.eeyeful.model.FetchState
import com.weldelix.gallery.eeyeful.model.SearchMode as FragmentType
import com.weldelix.gallery.eeyeful.model.MediaType2
import com.weldelix.gallery.eeyeful.model.PageState
import com.weldelix.gallery.eeyeful.model.TabType
import com.weldelix.gallery.model.MediaModel
import com.weldelix.gallery.preview.PhotoPreviewActivity
import com.weldelix.gallery.preview.VideoTrimActivity
import com.weldelix.gallery.util.formatOrder
import com.weldelix.gallery.util.hide
import com.weldelix.gallery.util.show
import com.weldelix.gallery.viewmodel.PermissionViewModel
import com.weldelix.gallery.viewmodel.SelectionViewModel
import com.weldelix.gallery.widget.CustomSizeFrameLayout1
import com.weldelix.gallery.widget.DownloadProgressDialog
import com.weldelix.gallery.widget.EeyefulLoadMoreView
import com.weldelix.mobile.component.sharedpref.PreferenceStoreFactory
import com.weldelix.widgetlib.adapterhelper.BaseQuickAdapter
import com.weldelix.widgetlib.adapterhelper.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import com.google.android.flexbox.FlexboxLayoutManager

public open class EeyefulCategoryFragment(layoutResId: Int = R.layout.gallery_eeyeful_category_fragment) : EeyefulFragment(layoutResId) {

    companion object {
        /**
         * Argument keys are the simple class names, plus "isFromCollage". The lazy fields below
         * read the same keys, so this factory is the expected way to create the fragment; without
         * these arguments the lazy reads throw on first use.
         */
        fun newInstance(tabType: TabType, fragmentType: FragmentType, isFromCollage: Boolean): EeyefulCategoryFragment {
            val args = Bundle().apply {
                putSerializable(TabType::class.simpleName, tabType)
                putSerializable(FragmentType::class.simpleName, fragmentType)
                putBoolean("isFromCollage", isFromCollage)
            }
            val fragment = EeyefulCategoryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Encrypted store holding the "isShow" flag. The flag decides whether the trial dialog still
     * has to be accepted before an item click goes through.
     */
    private val trialDialogPrefs = PreferenceStoreFactory.createEncrypted(getApp(), "eeyeful_trial_dialog")
    private val isFromCollage: Boolean by lazy {
        requireArguments().getBoolean("isFromCollage", false)
    }
    private val fragmentType: FragmentType by lazy {
        requireArguments().getSerializable(FragmentType::class.simpleName) as FragmentType
    }
    /**
     * Normal and Search resolve to different view model classes, both scoped to the activity.
     * Every fragment of the same search mode in that activity therefore shares one model, and its
     * streams are keyed by tabType where they accept one.
     */
    private val eeyefulViewModel: EeyefulViewModelDelegate by lazy {
        when (fragmentType) {
            FragmentType.Normal -> activityViewModels<EeyefulViewModelImpl>()
            FragmentType.Search -> activityViewModels<EeyefulSearchViewModel>()
        }.value
    }
    private val downloadViewModel by activityViewModels<PermissionViewModel>()
    private val tabType: TabType by lazy {
        // Reads with nullable arguments, but the cast to the non-null TabType throws if the
        // argument is missing.
        arguments?.getSerializable(TabType::class.simpleName) as TabType
    }
    private val mediaSelectViewModel by activityViewModels<SelectionViewModel>()
    private lateinit var recyclerView: RecyclerView
    private lateinit var loginText: View
    private lateinit var loadingView: View
    private lateinit var loginLayout: ViewGroup
    private lateinit var emptyView: View
    private lateinit var emptySearchTip: TextView
    private lateinit var errorView: View
    private lateinit var errorRetryText: View
    private lateinit var contentView: View
    private lateinit var photoPurposeInfoView: View
    private lateinit var loginInfoView: View
    private lateinit var accountText: TextView
    private lateinit var contentListView: View
    /**
     * Built when the fragment is constructed. The lazy fields its callbacks use are only resolved
     * when binding or clicks first happen, which is after the view exists.
     */
    private val adapter: BaseQuickAdapter<EeyefulViewModelDelegate.DataVO, BaseViewHolder> =
            object : BaseQuickAdapter<EeyefulViewModelDelegate.DataVO, BaseViewHolder>(R.layout.gallery_eeyeful_category_fragment_phone_video_item) {
                override fun convert(helper: BaseViewHolder, item: EeyefulViewModelDelegate.DataVO) {
                    bindItem(helper, item)
                }

                private fun bindItem(helper: BaseViewHolder, item: EeyefulViewModelDelegate.DataVO) {
                    val rootView = helper.getView<CustomSizeFrameLayout1>(R.id.layout)
                    val ivThumbnail = helper.getView<ImageView>(R.id.ivContent)
                    val durationText = helper.getView<TextView>(R.id.tv_duration)
                    val hdText = helper.getView<TextView>(R.id.tv_clarity)
                    val fourKText = helper.getView<TextView>(R.id.tv_is4k)
                    // All three badges are hidden first because view holders are recycled, and a
                    // reused holder may still show a badge from its previous item.
                    fourKText.hide()
                    hdText.hide()
                    durationText.hide()
                    if (item.type == MediaType2.Video) {
                        durationText.text = item.duration
                        durationText.show()
                        // Only the exact lowercase "4k" value gets the dedicated badge. Any other
                        // non-empty clarity is shown as text in the HD badge, and photos get no
                        // badges at all.
                        if ("4k" == item.clarity) {
                            fourKText.show()
                        } else if (!item.clarity.isNullOrEmpty()) {
                            hdText.show()
                            hdText.text = item.clarity
                        }
                    }
                    // Sizes come from calculateWidthHeight; an item that was never sized falls
                    // back to 0.
                    rootView.targetWidth = item.viewWidth ?: 0
                    rootView.targetHeight = item.viewHeight ?: 0
                    // Registers the preview icon as a child click target so that bindListeners'
                    // child-click listener receives it.
                    helper.addOnClickListener(R.id.preview_icon)
                    // Context is null while the fragment is detached, and the thumbnail load is
                    // then skipped.
                    context?.let {
                        Glide.with(it)
                                .applyDefaultRequestOptions(RequestOptions()
                                        .placeholder(R.drawable.gallery_image_holder)
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .dontAnimate())
                                .load(item.coverUrl)
                                .into(ivThumbnail)
                    }
                    val previewIcon = helper.getView<ImageView>(R.id.preview_icon)
                    val tvOrder = helper.getView<TextView>(R.id.tv_order)
                    val bgView = helper.getView<View>(R.id.select_bg)

                    // An item is highlighted only if the selection holds its URL and
                    // updateSelectOrder has given it a positive order. Otherwise the highlight,
                    // order and preview icon are all hidden.
                    if (mediaSelectViewModel.containsPath(item.realUrl) && item.order > 0) {
                        bgView.visibility = View.VISIBLE
                        tvOrder.visibility = View.VISIBLE
                        // From the collage flow the highlight stays, but the order number is
                        // hidden.
                        if (isFromCollage) {
                            tvOrder.visibility = View.INVISIBLE
                        } else {
                            tvOrder.visibility = View.VISIBLE
                            tvOrder.setText(formatOrder(item.order))
                        }
                        previewIcon.visibility = View.VISIBLE
                    } else {
                        bgView.visibility = View.INVISIBLE
                        tvOrder.visibility = View.INVISIBLE
                        previewIcon.visibility = View.INVISIBLE
                    }
                }

            }.apply {
                setEnableLoadMore(true)
                setLoadMoreView(EeyefulLoadMoreView())
                setOnLoadMoreListener({
                    // Passes the current content of itemEvents. The !! throws if that LiveData has
                    // no value yet when the footer asks for more.
                    eeyefulViewModel.loadMorePhoneOrVideoData(tabType, false, fragmentType == FragmentType.Search, eeyefulViewModel.itemEvents.value!!.content)
                }, null)
                setOnItemClickListener { _, _, position ->
                    if (!trialDialogPrefs.getBoolean("isShow", false)) {
                        TrialDialog(requireContext()).apply {
                            setOnAgreeAction {
                                trialDialogPrefs.setBoolean("isShow", true)
                                doItemClick(position)
                            }
                        }.show()
                    } else {
                        doItemClick(position)
                    }
                }
            }

    /**
     * In Search mode the tapped item is resolved into a MediaModel and returned to the caller. In
     * Normal mode the work is handed to the view model.
     */
    private fun doItemClick(position: Int) {
        if (fragmentType == FragmentType.Search) {
            // Runs in lifecycleScope, so a pending load is cancelled if the fragment is destroyed.
            // The result goes back as the "data" extra with RESULT_OK, and the activity finishes.
            lifecycleScope.launch {
                val mediaModel = eeyefulViewModel.loadMedia(tabType, position)
                activity?.run {
                    val intent = Intent()
                    intent.putExtra("data", mediaModel)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        } else {
            eeyefulViewModel.loadPageAndReset(tabType, position, isFromCollage)
        }
    }
    private lateinit var downloadDialog: DownloadProgressDialog
    /**
     * Position of the item whose preview was requested while storage permission was missing; -1
     * means none.
     */
    private var previewPos = -1
    /**
     * Photos open PhotoPreviewActivity with a MediaModel whose filePath is the item's real URL and
     * whose sourceType is 1, using the cover URL as the thumbnail. Videos call loadPage for this
     * tab and position, and other types do nothing.
     */
    private fun previewItem(position: Int) {
        adapter.data?.get(position)?.let {
            when (it.type) {
                MediaType2.Photo -> {
                    activity?.run {
                        val thumbnail = it.coverUrl
                        val model = MediaModel().apply {
                            sourceType = 1
                            filePath = it.realUrl
                        }
                        PhotoPreviewActivity.launch(this, true, true, thumbnail, model, view, 0)
                    }
                }
                MediaType2.Video -> {
                    activity?.run {
                        eeyefulViewModel.loadPage(tabType, position)
                    }
                }
                else -> {}
            }
        }
    }

    private fun observeViewModels() {
        // The view model is shared across tabs, so the isResumed check keeps hidden or paused
        // fragments from also starting the trim screen.
        eeyefulViewModel.mediaChanges.observe(viewLifecycleOwner) {
            if (isResumed) {
                VideoTrimActivity.start(requireActivity(), 0, null, it, "Off", true)
            }
        }
        // Start shows the download dialog and End dismisses it. Dismissal triggers refresh through
        // the listener set in onViewCreated.
        eeyefulViewModel.scrollEdge.observe(viewLifecycleOwner) {
            when (it) {
                null -> {
                }
                EeyefulViewModelDelegate.ScrollEdge.Start -> {
                    if (isResumed) {
                        downloadDialog.show(1)
                    }
                }
                EeyefulViewModelDelegate.ScrollEdge.End -> {
                    if (downloadDialog.isShowing) {
                        downloadDialog.dismiss()
                    }
                }
            }
        }
        // Progress values go to the dialog only while this fragment is resumed, matching the Start
        // guard above.
        eeyefulViewModel.tabPosition.observe(viewLifecycleOwner) {
            if (isResumed) {
                downloadDialog.updateProgress(it)
            }
        }
        // Only visible fragments renumber their items. A hidden tab catches up when requestData
        // next emits, because that subscriber reapplies the current positions.
        mediaSelectViewModel.modelPositions.observe(viewLifecycleOwner) {
            if (isVisible) {
                updateSelectOrder(it)
            }
        }
    }

    private fun bindListeners() {
        // Previewing needs read and write storage permission. Without it the fragment requests
        // permission and remembers the position instead of previewing.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.preview_icon) {
                if (!PermissionChecker.hasPermissions(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    downloadViewModel.requestPermission(requireActivity())
                    previewPos = position
                } else {
                    previewItem(position)
                }
            }
        }
        loginText.setOnClickListener {
            eeyefulViewModel.login(requireActivity())
        }
        photoPurposeInfoView.setOnClickListener {
            ToastHelper.INSTANCE.showToastRes(R.string.xy_eeyeful_commercial_text)
        }
        loginInfoView.setOnClickListener {
            // The callbacks open the coin purchase screen with trade mode 0, show the provider's
            // coin dialog, or chain into the logout confirmation.
            val dialog = AccountCoinDialog(object : AccountCoinDialog.DialogListener{
                override fun onCoinPurchase() {
                    val intent = Intent(requireActivity(), CoinTradeAct::class.java)
                    intent.putExtra("trade_mode", 0)
                    startActivity(intent)
                }

                override fun onPrivacyAgreement() {
                    EeyeFulSdk.instance.iapProvider?.showCoinDialog(requireActivity())
                }

                override fun onLogout() {
                    showLogoutDialog()
                }
            })
            val arg = Bundle().apply {
                // The dialog receives the current coin total through its arguments under
                // "keyCoin".
                putLong("keyCoin", CoinPayment.companion.instance.getCoinTotal().coins)
            }
            dialog.arguments = arg
            dialog.show(childFragmentManager,"accountCoin")
        }
        errorRetryText.setOnClickListener {
            eeyefulViewModel.loadMorePhoneOrVideoData(tabType, false, fragmentType == FragmentType.Search, eeyefulViewModel.itemEvents.value!!.content)
        }
        // On the Purchased tab only, loading shows the login layout and hides the content list;
        // when loading ends the two swap back.
        eeyefulViewModel.loadingState
                .filter { tabType == TabType.Purchased }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy { isLoading ->
                    loginLayout.visibility = when (isLoading) {
                        true -> View.VISIBLE
                        false -> View.GONE
                    }
                    contentListView.visibility = when (isLoading) {
                        false -> View.VISIBLE
                        true -> View.GONE
                    }
                }
                .addTo(disposables)
        // The login info view can only appear on the Purchased tab in Normal mode outside the
        // collage flow, and there only while not loading. Every other combination keeps it gone.
        eeyefulViewModel.loadingState
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy { loading ->
                    if (isFromCollage || fragmentType != FragmentType.Normal || tabType != TabType.Purchased) {
                        loginInfoView.visibility = View.GONE
                    } else {
                        loginInfoView.visibility = when (loading) {
                            false -> View.VISIBLE
                            true -> View.GONE
                        }
                    }
                }.addTo(disposables)
        eeyefulViewModel.observeUserInfo()
                .filter { tabType == TabType.Purchased }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy {
                    // A missing data object and a null account id both clear the text to an empty
                    // string.
                    if (it.data == null) {
                        accountText.text = ""
                    } else {
                        accountText.text = it.data?.accountId ?: ""
                    }
                }.addTo(disposables)
        // Item sizes are computed in map, before the switch to the main thread. The adapter then
        // receives lists whose viewWidth and viewHeight are already filled in.
        eeyefulViewModel.requestData(tabType)
                .map { calculateWidthHeight(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy { items ->
                    adapter.setNewData(items)
                    // An empty result swaps the list for the empty view. The search tip with its
                    // feedback link appears only for Photo and Video results in Search mode.
                    if (items.isEmpty()) {
                        recyclerView.visibility = View.GONE
                        emptyView.visibility = View.VISIBLE
                        if (fragmentType == FragmentType.Search && (tabType == TabType.Photo || tabType == TabType.Video)) {
                            emptySearchTip.visibility = View.VISIBLE
                        } else {
                            emptySearchTip.visibility = View.GONE
                        }
                    } else {
                        recyclerView.visibility = View.VISIBLE
                        emptyView.visibility = View.GONE
                    }
                    // Resets the footer after new data. Selection order is then reapplied, since
                    // the modelPositions observer fires only on changes and would otherwise leave
                    // the new items unnumbered.
                    adapter.loadMoreComplete()
                    val modelPositions = mediaSelectViewModel.modelPositions.value
                    if (modelPositions != null){
                        updateSelectOrder(modelPositions)
                    }
                }.addTo(disposables)
        // Page states arrive 100 ms late. Loading forces the footer into its loading look only
        // when the adapter is not already loading, so a load the adapter started is not signalled
        // twice.
        eeyefulViewModel.getPageState(tabType)
                .delay(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy {
                    when (it) {
                        null -> {
                        }
                        PageState.Loading -> {
                            if (!adapter.isLoading) {
                                adapter.notifyLoadMoreToLoading()
                            }
                        }
                        PageState.Completed -> {
                            adapter.loadMoreComplete()
                        }
                        PageState.End -> {
                            adapter.loadMoreEnd()
                        }
                        PageState.Fail -> {
                            adapter.loadMoreFail()
                        }
                    }
                }.addTo(disposables)
        // All four panels are hidden first, and at most one is then shown. A null state leaves
        // every panel hidden.
        eeyefulViewModel.getLoadState(tabType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy {
                    errorView.visibility = View.GONE
                    loadingView.visibility = View.GONE
                    contentView.visibility = View.GONE
                    photoPurposeInfoView.visibility = View.GONE
                    when (it) {
                        null -> {
                        }
                        FetchState.Loading -> {
                            loadingView.visibility = View.VISIBLE
                        }
                        FetchState.Error -> {
                            errorView.visibility = View.VISIBLE
                        }
                        FetchState.Success,
                        FetchState.None -> {
                            contentView.visibility = View.VISIBLE
                            // The commercial-use info view is shown beside the content only on the
                            // Photo and Video tabs.
                            if (tabType == TabType.Photo || tabType == TabType.Video) {
                                photoPurposeInfoView.visibility = View.VISIBLE
                            } else {
                                photoPurposeInfoView.visibility = View.GONE
                            }
                        }
                    }
                }.addTo(disposables)
    }
    /**
     * On confirm, the session is logged out and login is started again right away, so the user can
     * switch accounts. isPaymentMode is passed as false.
     */
    private fun showLogoutDialog() {
        LogoutConfirmDialog(View.OnClickListener {
            eeyefulViewModel.logOut()
            eeyefulViewModel.login(requireActivity())
        }).apply {
            arguments = Bundle().apply {
                putBoolean("isPaymentMode",false)
            }
        }.show(childFragmentManager, "logoutConfirm")
    }

    // Photos narrower than wide are paired side by side at a shared height; others take the full row.
    private fun calculateWidthHeight(items: List<EeyefulViewModelDelegate.DataVO>): List<EeyefulViewModelDelegate.DataVO> {
        // Row width is the screen width minus 24 dp. For example, a 1000 px screen with 24 dp
        // equal to 60 px gives width 940.
        val width = getScreenWidth() - 24.toPx()
        // With width 1000: a photo of ratio 2 fills the row at 1000x500. Two photos of ratio 0.5
        // and 0.75 share height 1000/1.25 = 800 and get widths 400 and 600, which together fill
        // the row.
        if (tabType == TabType.Photo) {
            var pos = 0
            while (pos <= items.lastIndex) {
                val cur = items[pos]
                // Square and portrait photos (ratio at most 1) are paired with the next item
                // whatever that item's ratio is. With 0.5 and 2 at width 1000, the height is 400
                // and the widths are 200 and 800. A lone last item always takes the full width; at
                // ratio 0.5 that gives 1000x2000.
                if (cur.aspectRatio > 1 || pos == items.lastIndex) {
                    cur.viewWidth = width
                    cur.viewHeight = (width / cur.aspectRatio).toInt()
                } else {
                    pos++
                    val next = items[pos]
                    val adjHeight = width / (cur.aspectRatio + next.aspectRatio)
                    cur.viewHeight = adjHeight.toInt()
                    next.viewHeight = adjHeight.toInt()
                    cur.viewWidth = (cur.aspectRatio * adjHeight).toInt()
                    next.viewWidth = (adjHeight * next.aspectRatio).toInt()
                }
                // Advances past the current item, and, after a pairing, past its partner too, so
                // each item is sized exactly once.
                pos++
            }
        } else {
            // Non-photo tabs use two half-width cells at 16:9 in integer math. Width 1000 gives
            // 500x281, since 500*9/16 truncates 281.25.
            val cellWidth = width / 2
            items.forEach {
                it.viewWidth = cellWidth
                it.viewHeight = cellWidth * 9 / 16
            }
        }
        return items
    }

    /**
     * For every selected model, each item whose realUrl equals the model's filePath or rawFilepath
     * takes the first key of the model's SparseIntArray as its order. The cost is selected count
     * times item count.
     */
    private fun updateSelectOrder(modelPositions: HashMap<MediaModel, SparseIntArray>) {
        if (modelPositions.size >= 1) {
            val items = adapter.data
            for ((key, _) in modelPositions) {
                items.forEach {
                    if (it.realUrl == key.filePath || it.realUrl == key.rawFilepath) {
                        modelPositions[key]?.let { positions ->
                            it.order = positions.keyAt(0)
                        }
                    }
                }
            }
        }
        // Rebinds every row even when the map is empty. Binding rechecks containsPath, so
        // deselected items lose their highlight although their stored order is left as is.
        adapter.notifyDataSetChanged()
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loginLayout = view.findViewById(R.id.ll_login)
        loginText = view.findViewById(R.id.tv_login)
        emptyView = view.findViewById(R.id.view_empty)
        emptySearchTip = view.findViewById(R.id.tv_empty_search_tip)
        loadingView = view.findViewById(R.id.view_loading)
        errorView = view.findViewById(R.id.view_error)
        errorRetryText = view.findViewById(R.id.tv_error_retry)
        contentView = view.findViewById(R.id.view_content)
        photoPurposeInfoView = view.findViewById(R.id.view_photo_purpose_info)
        loginInfoView = view.findViewById(R.id.view_login_info)
        accountText = view.findViewById(R.id.tv_account)
        contentListView = view.findViewById(R.id.view_content_list)
        recyclerView = view.findViewById(R.id.recyclerview)
        // Item animations are turned off, so the full rebinds from updateSelectOrder repaint rows
        // directly.
        recyclerView.setItemAnimator(null)
        // Flexbox wraps cells by their actual widths. Paired photo widths add up to the row width,
        // so pairs share a row and landscape photos take a row alone.
        recyclerView.setLayoutManager(FlexboxLayoutManager(requireContext()))
        recyclerView.setAdapter(adapter)
        // The dialog is created once per view and used by the scrollEdge and tabPosition
        // observers.
        downloadDialog = DownloadProgressDialog(requireContext())
        downloadDialog.setOnDismissListener {
            eeyefulViewModel.refresh()
        }
        // The feedback phrase is inserted into the tip template, and its position is then found by
        // indexOf. The spans below assume the formatted text contains that phrase exactly once.
        val emptySearchTipText = String.format(getApp().resources.getString(R.string.xy_eeyeful_search_empty_tip), getApp().resources.getString(R.string.xy_eeyeful_page_feedback))
        val pagerStart = emptySearchTipText.indexOf(getApp().resources.getString(R.string.xy_eeyeful_page_feedback))
        val spannableString = SpannableString(emptySearchTipText)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#3374ff"))
        // Tapping the phrase opens the provider's order dialog. Overriding updateDrawState removes
        // the default link underline, while the colour span supplies the link colour.
        val annotationSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                EeyeFulSdk.instance.iapProvider?.showOrderDialog(requireActivity())
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setUnderlineText(false)
            }
        }
        spannableString.setSpan(annotationSpan, pagerStart, pagerStart + getApp().resources.getString(R.string.xy_eeyeful_page_feedback).length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(colorSpan, pagerStart, pagerStart + getApp().resources.getString(R.string.xy_eeyeful_page_feedback).length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is needed for the ClickableSpan in the TextView to receive taps.
        emptySearchTip.movementMethod = LinkMovementMethod.getInstance()
        emptySearchTip.text = spannableString
        // Runs only after every lateinit view and the download dialog are assigned above, because
        // the listeners and observers use them at once.
        bindListeners()
        observeViewModels()
    }
}
