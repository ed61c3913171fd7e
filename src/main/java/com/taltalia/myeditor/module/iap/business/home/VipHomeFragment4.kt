/*
 * Renders a subscription purchase page inside a fragment: a list of goods cards, a pay button
 * whose state follows the selected card, privilege grids, a scrolling notice marquee and a user
 * header. Goods arrive through renderGoods, which filters them against the user's current plans in
 * ProductViewModel, inflates one card per kept item and selects the first; the selected index then
 * drives updateButton through notifyGoodsChanged. MembershipPrivilegeViewModel carries page state
 * as LiveData (privilege lists, an enabled flag, pay info) observed in bindListeners, so views are
 * bound in onViewCreated before requestData runs. A countdown timer and a login round trip through
 * onActivityResult can each trigger a later reload of goods.
 */
package com.taltalia.myeditor.module.iap.business.home

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView

import com.taltalia.myeditor.R as R
import com.taltalia.myeditor.apicore.ResultCallback
import com.taltalia.myeditor.module.iap.IapManager2
import com.taltalia.myeditor.module.iap.IapManager3
import com.taltalia.myeditor.module.iap.IapServiceHolder
import com.taltalia.myeditor.module.iap.LocalInventory
import com.taltalia.myeditor.module.iap.SubGoodsGroupManager
import com.taltalia.myeditor.module.iap.business.VipItemsAbroadFragment
import com.taltalia.myeditor.module.iap.business.abroad.MembershipPrivilegeViewModel
import com.taltalia.myeditor.module.iap.business.abroad.ProductViewModel
import com.taltalia.myeditor.module.iap.business.exitvipoperate.ExitVipHelper
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem
import com.taltalia.myeditor.module.iap.business.product.ProductItem
import com.taltalia.myeditor.module.iap.business.goods.domestic.EventNotice
import com.taltalia.myeditor.module.iap.business.report.IapStatistics
import com.taltalia.myeditor.module.iap.business.report.IapTracker
import com.taltalia.myeditor.module.iap.business.state.ExportState as ExportStateHolder
import com.taltalia.myeditor.module.iap.goods.VipPriceFormatter
import com.taltalia.myeditor.module.iap.interceptor.IapService
import com.taltalia.myeditor.module.widget.ObservableScrollView
import com.taltalia.myeditor.module.widget.marquee.MarqueeAdapter
import com.taltalia.myeditor.module.widget.marquee.MarqueeView
import com.taltalia.myeditor.router.iaplitehw.ILiteIAPHWService
import com.taltalia.myeditor.router.iaplitehw.LiteIAPHWServiceProxy
import com.taltalia.myeditor.router.todoCode.BizAppTodoActionManager
import com.taltalia.myeditor.router.todoCode.TODOParamModel
import com.galtafen.framework.VersionInfo
import com.galtafen.framework.timer.ClickBinder

/**
 * goodsList, selectPosition, purchaseSelected, onSubscribeClicked and the reporting helpers are
 * not declared here and are used as inherited members of SubscriptionPageBaseFragment.
 */
class VipHomeFragment4 : SubscriptionPageBaseFragment() {
    /**
     * The pay button (button_pay); updateButton sets its text, colour and enabled state, and its
     * click buys the selected item.
     */
    private var vipAdDaily: Button? = null
    private var holderCache: HashMap<Any, Any>? = null
    private var timer: CountDownTimer? = null
    /**
     * Milliseconds left on the active countdown, written on each tick and read by updateEndTime;
     * onDestroy resets it to zero.
     */
    private var remainTime: Long = 0
    /**
     * Label of the card that owns the countdown; bindItem points it at that card's top tag
     * whenever it starts a timer.
     */
    private var activeEndTime: TextView? = null
    private var marqueeAdapter: MarqueeAdapter<EventNotice>? = null
    private var layoutContainer: ViewGroup? = null
    private var emptyLayout: ViewGroup? = null
    private var loginButton: TextView? = null
    private var toastLayout: ViewGroup? = null
    private var notLoginLayout: ViewGroup? = null
    private var imageLoading: ImageView? = null
    private var toastLoading: ViewGroup? = null
    private var rotateAnim: RotateAnimation? = null
    private var bugleMarqueeView: MarqueeView<TextView, EventNotice>? = null
    private var layoutMarquee: ViewGroup? = null
    private var layoutItems: ViewGroup? = null

    /**
     * Both view models are scoped to this fragment by viewModels(), so they live as long as the
     * fragment and are not shared with the host activity.
     */
    private val vipInfoViewModel: ProductViewModel by viewModels()
    private val privilegeViewModel: MembershipPrivilegeViewModel by viewModels()

    /**
     * Maps each bound goods item to its card holder; clearSelection walks these to unselect cards.
     * Binding an equal GoodsItem again replaces the earlier holder.
     */
    private val itemViewHolders = HashMap<GoodsItem, VipItemsAbroadFragment.ItemViewHolder>()
    /**
     * Chosen once, on first use, by whether VersionInfo reports an internal build; the support
     * click appends query parameters to it.
     */
    private val termsUrl: String by lazy {
        val versionInfo = VersionInfo.getInstance()
        if (versionInfo.isInternalBuild) {
            "http://rc.internal-docs.example/web/editor/TermsPrivacy/dist/TermsPrivacy.html"
        } else {
            "https://rc.public-docs.example/web/app/TermsPrivacy.html"
        }
    }

    private val onAdDailyClick = View.OnClickListener { v ->
        val tag = v.tag as TODOParamModel
        BizAppTodoActionManager.getInstance().executeTodo(activity, tag)
    }

    /**
     * Called after a purchase attempt. The button is refreshed first; a result of 1 marks the host
     * activity RESULT_OK so the activity that started it receives success, and the restore toast
     * appears only when a restore was requested. The activity check skips both when the fragment
     * is detached.
     */
    override fun onPurchaseResult(result: Int) {
        notifyGoodsChanged()
        if (activity != null) {
            if (result == 1) {
                requireActivity().setResult(Activity.RESULT_OK)
            }
            if (isRestoreRequested()) {
                showRestoreToast(activity, result)
            }
        }
    }

    fun clearCache() {
        holderCache?.clear()
    }

    /**
     * Shared click handler for the back button, support link and the more-privileges row,
     * dispatched by view id.
     */
    private val notifyAdapter = View.OnClickListener { v ->
        when (v.id) {
            R.id.image_back -> requireActivity().onBackPressed()
            R.id.text_support -> {
                // With support enabled the support channel opens; otherwise the terms page opens
                // with the subscription description string as its text.
                if (IapManager2.getInstance().isSupportEnabled()) {
                    IapManager2.getInstance().openSupport(activity)
                } else {
                    IapManager2.getInstance().launchPaidPageWithTerms(
                        activity,
                        IapManager2.getInstance().appendUrlParams(termsUrl),
                        resources.getString(R.string.xiaoying_str_vip_subscription_desc)
                    )
                }
            }

            // Hides the more row and asks for the full privilege list; the mainPrivileges observer
            // then rebuilds the grid that first held the preview.
            R.id.layout_more_privilege -> {
                v.visibility = View.GONE
                privilegeViewModel.loadMainPrivileges()
            }
        }
    }

    /**
     * Inflates one card without attaching it (attachToRoot false), so its layout params come from
     * layoutItems. The card's tag holds the GoodsItem, which selectItemView reads back to find the
     * list index. layoutItems must already be bound or the final addView throws.
     */
    fun addItemView(item: GoodsItem, isPro: Boolean) {

        val root = LayoutInflater.from(requireActivity())
            .inflate(
                R.layout.iap_vip_membership_item_abroad,
                layoutItems,
                false
            )
        root.setOnClickListener(itemClickListener)
        root.tag = item
        val layoutItem = root.findViewById<ConstraintLayout>(R.id.layout_item)
        // The selector background lets the selected state set by selectItemView change the card's
        // look.
        layoutItem.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.iap_vip_video_leap_item_selector, null
        )
        val holder = VipItemsAbroadFragment.ItemViewHolder(root)
        bindItem(holder, item, isPro)
        itemViewHolders[item] = holder
        layoutItems!!.addView(root)
    }

    /**
     * Fills a card from a GoodsItem; each optional text sets its view's visibility in both
     * branches, so the result never depends on the layout default.
     */
    private fun bindItem(
        holder: VipItemsAbroadFragment.ItemViewHolder,
        item: GoodsItem,
        isPro: Boolean
    ) {
        // A null badge leaves the layout's own name text in place.
        item.badgeText?.let {
            holder.nameText.text = it
        }
        if (TextUtils.isEmpty(item.buttonText)) {
            holder.descText.visibility = View.GONE
        } else {
            holder.descText.visibility = View.VISIBLE
            holder.descText.text = item.buttonText
        }

        if (!TextUtils.isEmpty(item.subtitle)) {
            holder.priceText.text = item.subtitle
            holder.priceText.visibility = View.VISIBLE
        } else {
            holder.priceText.visibility = View.GONE
        }

        // tagText is hidden on every card.
        holder.tagText.visibility = View.GONE
        // countDownTime is in milliseconds; a countdown appears only on the card flagged isPro
        // (index 0 in renderGoods) and only when more than 100 ms remain.
        val dt = vipInfoViewModel.countDownTime
        if (isPro && dt > 100) {
            activeEndTime = holder.topTagText
            holder.topTagText.visibility = View.VISIBLE
            // Cancelling first keeps a single timer alive when cards are rebound. With dt of 5000
            // ms the timer ticks about once a second, each tick writing remainTime and the label,
            // then onFinish asks the view model to reload goods.
            timer?.cancel()
            timer = object : CountDownTimer(dt, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    remainTime = millisUntilFinished
                    updateEndTime()
                }

                override fun onFinish() {
                    vipInfoViewModel.reloadGoods()
                }
            }.start()
        } else {
            // Without a countdown the top tag shows actionText, or hides when it is empty.
            val actionText = item.actionText
            if (TextUtils.isEmpty(actionText)) {
                holder.topTagText.visibility = View.GONE
            } else {
                holder.topTagText.visibility = View.VISIBLE
                holder.topTagText.text = actionText
            }
        }
        // The original price is drawn struck through; assigning flags replaces any earlier paint
        // flags with exactly these two.
        if (TextUtils.isEmpty(item.originalPrice)) {
            holder.previousPriceText.visibility = View.GONE
        } else {
            holder.previousPriceText.visibility = View.VISIBLE
            holder.previousPriceText.text = item.originalPrice
            holder.previousPriceText.paint.flags =
                Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
        val bannerLabel = item.bannerLabel
        if (!TextUtils.isEmpty(bannerLabel)) {
            holder.bannerText.visibility = View.VISIBLE
            holder.bannerText.text = bannerLabel
        } else {
            holder.bannerText.visibility = View.GONE
        }
    }

    /**
     * Forces a goods load; this is the call posted after a successful login, while requestData is
     * the one run from onViewCreated.
     */
    fun reloadData() {
        loadGoodsItems(true)
    }


    private fun requestData() {
        loadGoodsItems(true)
    }

    /**
     * Sets the pay button for one item. enabled 0 with permanent 1 shows it as bought and disabled
     * and stops there; enabled 0 otherwise re-enables it before the product checks.
     */
    private fun updateButton(item: GoodsItem) {
        val activity = requireActivity()
        if (activity.isFinishing) return
        if (item.enabled == 0) {
            if (item.permanent == 1) {
                vipAdDaily!!.isEnabled = false
                vipAdDaily!!.text = getString(R.string.xiaoying_str_vip_purchased)
                vipAdDaily!!.setTextColor(resources.getColor(R.color.white))
                return
            }
            vipAdDaily!!.isEnabled = true
        }
        // Without a goods id, or without a matching product in the dispatcher, the button keeps
        // the state left by the steps above.
        val goodsSku = item.goodsId ?: return
        val productItem =
            IapService.getInstance().dispatcher.findProduct(goodsSku) as ProductItem?

        if (productItem != null) {
            // A sku in an auto-renew group is shown as purchased and disabled; any other shows the
            // item's footer text and, on isHuaweiBuild builds, is disabled when the asset service
            // reports the sku as owned.
            val groupId = SubGoodsGroupManager.findGroupIdBySku(productItem.id)
            if (!SubGoodsGroupManager.isAutoRenew(groupId)) {
                if (item.footer != null) {
                    vipAdDaily!!.text = item.footer
                    vipAdDaily!!.isEnabled = true
                }
                if (VersionInfo.getInstance().isHuaweiBuild) {
                    vipAdDaily!!.isEnabled =
                        !IapServiceHolder.getAssetsService().isItemOwned(productItem.id)
                }
            } else {
                vipAdDaily!!.text = getString(R.string.xiaoying_str_vip_purchased)
                vipAdDaily!!.isEnabled = false
                vipAdDaily!!.setTextColor(resources.getColor(R.color.white))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.iap_vip_frgment_home_new_d, container, false)
    }


    /**
     * Cancels the countdown so its onFinish cannot reload goods after destruction, stops the
     * loading spin and resets the shared export mode to -1.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timer != null) {
            timer!!.cancel()
            remainTime = 0L
        }
        if (imageLoading != null) {
            imageLoading!!.clearAnimation()
        }
        ExportStateHolder.exportMode = -1
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onGoodsReloadNeeded() {
    }

    /**
     * Rebuilding the profile on each resume pushes fresh pay info through the payInfo observer, so
     * the header refreshes whenever the page returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        privilegeViewModel.setPayInfo(vipInfoViewModel.buildUserProfile())
    }

    /**
     * Order matters: views are looked up first, listeners and observers use them, and only then
     * are goods requested, whose rendering needs layoutItems and vipAdDaily.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        bindListeners(view)
        requestData()
    }

    /**
     * Only looks up views and creates the marquee adapter; nothing is shown or hidden here.
     */
    private fun bindViews(view: View) {
        emptyLayout = view.findViewById(R.id.empty_layout)
        imageLoading = view.findViewById(R.id.toast_image_loading)
        notLoginLayout = view.findViewById(R.id.not_login_layout)
        toastLayout = view.findViewById(R.id.toast_layout)
        toastLoading = view.findViewById(R.id.toast_loading)
        layoutItems = view.findViewById(R.id.layout_items_container)
        layoutContainer = view.findViewById(R.id.layout_container)
        bugleMarqueeView = view.findViewById(R.id.mv_bugle_advertise)
        layoutMarquee = view.findViewById(R.id.layout_marquee)
        vipAdDaily = view.findViewById(R.id.button_pay)
        marqueeAdapter = MarqueeAdapter(context)
        loginButton = view.findViewById(R.id.btn_login)
    }

    /**
     * Observers are registered against viewLifecycleOwner, so they stop when the view is destroyed
     * and are added again on the next onViewCreated.
     */
    private fun bindListeners(view: View) {
        view.findViewById<View>(R.id.text_restore).setOnClickListener { onSubscribeClicked() }
        view.findViewById<View>(R.id.image_back).setOnClickListener(notifyAdapter)
        view.findViewById<View>(R.id.text_support).setOnClickListener(notifyAdapter)
        if (loginButton != null) {
            // The login tap reports the click, starts login with REQUEST_CODE_LOGIN and shows the
            // spinner until onActivityResult decides which view to show.
            ClickBinder.bind(object : ClickBinder.ClickCallback<View> {
                override fun accept(view: View) {
                    IapStatistics.reportVipClick(1)
                    launchHwLogin()
                    showLoading()
                }
            }, loginButton!!)
        }

        val textPrivilegeTitle = view.findViewById<TextView>(R.id.text_privilege_title)

        // The gradient needs the laid-out size, so it is built in a posted runnable. It runs
        // diagonally across the title with the same colour at both ends and the middle stop at 39%
        // of the span; CLAMP repeats edge colours beyond it.
        textPrivilegeTitle.post(Runnable {
            val textViewWidth = textPrivilegeTitle.width.toFloat()
            val textViewHeight = textPrivilegeTitle.height.toFloat()
            val shader: android.graphics.Shader = LinearGradient(
                0f, 0f, textViewWidth, textViewHeight,
                intArrayOf(
                    Color.parseColor("#966B2A"),
                    Color.parseColor("#D3A259"),
                    Color.parseColor("#966B2A")
                ),
                floatArrayOf(0f, 0.39f, 1f),
                Shader.TileMode.CLAMP
            )
            textPrivilegeTitle.paint.shader = shader
        })

        val layoutPrivilege =
            view.findViewById<GridLayout>(R.id.layout_privileges_container)

        // Each emission replaces the whole grid: the preview list first, then the full list after
        // the more click. Only items with a non-empty url get a click that opens that url.
        privilegeViewModel.mainPrivileges.observe(viewLifecycleOwner) { items ->
            layoutPrivilege.removeAllViews()
            for (item in items) {
                val itemView = LayoutInflater.from(context).inflate(
                    R.layout.iap_vip_membership_item_ic_privilege,
                    layoutPrivilege,
                    false
                )
                val textName = itemView.findViewById<TextView>(R.id.text_privilege_name)
                val imageIcon = itemView.findViewById<ImageView>(R.id.image_privilege_icon)
                textName.text = item.name
                imageIcon.setImageResource(item.iconRes)
                val url = item.url
                if (!url.isNullOrEmpty()) {
                    itemView.setOnClickListener {
                        IapManager2.getInstance()
                            .launchPaidPageWithTerms(activity, item.url, "")
                    }
                }
                layoutPrivilege.addView(itemView)
            }
        }

        privilegeViewModel.loadMainPrivilegesPreview()
        view.findViewById<View>(R.id.layout_more_privilege).setOnClickListener(notifyAdapter)

        val layoutMainPrivilege =
            view.findViewById<GridLayout>(R.id.layout_main_privilege_container)
        // The second grid holds the extra privileges; its items get no click handling.
        privilegeViewModel.extraPrivileges.observe(viewLifecycleOwner) { menuItems ->
            layoutMainPrivilege.removeAllViews()
            for (item in menuItems) {
                val itemView = LayoutInflater.from(context).inflate(
                    R.layout.iap_vip_membership_item_main_privilege,
                    layoutMainPrivilege,
                    false
                )
                val imageView = itemView.findViewById<ImageView>(R.id.image_icon)
                imageView.setImageResource(item.iconRes)
                val textView = itemView.findViewById<TextView>(R.id.text_name)
                textView.text = item.name
                layoutMainPrivilege.addView(itemView)
            }
        }
        privilegeViewModel.loadExtraPrivileges()
        val layoutItemsContainer = view.findViewById<View>(R.id.layout_items_container)
        val viewDivider = view.findViewById<View>(R.id.view_divider)
        // enabledData is set by renderGoods from the card count. With cards the list and divider
        // show; with none, they and the content container hide. The content and login views switch
        // only on isHuaweiBuild builds for users LocalInventory does not report as VIP.
        privilegeViewModel.enabledData.observe(viewLifecycleOwner) { isEnable ->
            if (isEnable) {
                layoutItemsContainer.visibility = View.VISIBLE
                viewDivider.visibility = View.VISIBLE
                if (VersionInfo.getInstance().isHuaweiBuild) {
                    if (!LocalInventory.getInstance()
                            .isVip
                    ) {
                        showContent()
                    }
                }
            } else {
                layoutItemsContainer.visibility = View.GONE
                viewDivider.visibility = View.GONE
                layoutContainer?.visibility = View.GONE

                if (VersionInfo.getInstance().isHuaweiBuild) {
                    if (!LocalInventory.getInstance()
                            .isVip
                    ) {
                        showNotLogin()
                    }
                }
            }
        }

        marqueeAdapter!!.setItemBinder(object : MarqueeAdapter.ItemBinder<EventNotice> {
            override fun bind(pItem: TextView, pData: EventNotice) {
                pItem.text = pData.title
                val todoParamModel = TODOParamModel()
                todoParamModel.mJsonParam = pData.eventContent
                todoParamModel.mTODOCode = pData.eventType
                pItem.tag = todoParamModel
                pItem.setOnClickListener(onAdDailyClick)
            }
        })


        bugleMarqueeView!!.setMarqueeChangeListener(object : MarqueeView.MarqueeChangeListener {
            override fun onMarqueeChanged(pVisibleView: View?, pVisiblePosition: Int) {
                // Mark every item after the first once it has been shown
                if (pVisibleView != null
                    && pVisibleView.getTag(customTagId) == null
                    && pVisiblePosition != 0
                ) {
                    pVisibleView.setTag(customTagId, true)
                }
            }
        })
        loadMarqueeData()
        val userInfoTextView = view.findViewById<TextView>(R.id.text_user_name)
        val txtUserDesc = view.findViewById<TextView>(R.id.text_user_desc)
        view.findViewById<TextView>(R.id.text_activity_entry)
        // Header texts come from payInfo; the name view's selected state follows the VIP flag.
        privilegeViewModel.payInfo.observe(viewLifecycleOwner) { header ->
            userInfoTextView.text = header.getBadge()
            userInfoTextView.isSelected = header.isVip
            txtUserDesc.text = header.subtitle
        }
        val scrollView = view.findViewById<ObservableScrollView>(R.id.scroll_view)
        // When scrolling stops, IapTracker records the idle event.
        scrollView.setListener(object : ObservableScrollView.ScrollIdleListener {
            override fun onScrollIdle() {
                IapTracker.trackScrollIdle()
            }
        })

        // The pay button buys the item at selectPosition through the inherited purchaseSelected.
        vipAdDaily!!.setOnClickListener {
            purchaseSelected(false)
        }

        ExitVipHelper.onBind()
    }

    /**
     * Handles only the login request started by launchHwLogin. On success the goods info and VIP
     * header refresh at once and the goods list reloads after an 800 ms delay; on failure the
     * not-logged-in view is shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_LOGIN) {
            LiteIAPHWServiceProxy.isHWLogin(
                activity,
                object : ILiteIAPHWService.IapCallback {
                    override fun onResult(state: Boolean, code: Int, errorMsg: String?) {
                        if (state) {
                            IapManager3.getInstance().refreshGoodsInfo()
                            refreshVipState()
                            Handler().postDelayed({ reloadData() }, 800L)
                        } else {
                            showNotLogin()
                        }
                    }
                })
        }
    }


    /**
     * Copies the input into goodsList, so selectPosition indexes every input item, not only shown
     * cards. Per item: a permanent VIP stops the loop with no cards; a yearly platinum subscriber
     * sees only owned skus; another platinum plan holder sees owned or special-list skus; anyone
     * else sees all. Only index 0 is passed as isPro, so only the first input item can get the
     * countdown, and only if it passes the filter.
     */
    override fun renderGoods(
        renderInfoList: List<GoodsItem>,
        errorCode: Int
    ) {
        VipPriceFormatter.updateBannerLabels(renderInfoList)
        layoutItems!!.removeAllViews()
        goodsList.clear()
        goodsList.addAll(renderInfoList)
        layoutItems!!.removeAllViews()
        if (goodsList.isNotEmpty()) {
            vipAdDaily?.visibility = View.VISIBLE
            reportSkuItems(goodsList)
        }

        for ((index, item) in renderInfoList.withIndex()) {
            val sku = item.goodsId
            val isActive =
                vipInfoViewModel.hasAnyPlatinumPlan()
            if (vipInfoViewModel.isPermanentVip) {
                Log.d(TAG, "[onChanged] permanent purchased")
                break
            }
            if (vipInfoViewModel.hasYearlyPlatinum()) {
                Log.d(TAG, "[onChanged] yearly subscribed")
                if (vipInfoViewModel.isOwned(sku)) {
                    Log.d(TAG, "[onChanged] add item permanent goods")
                    addItemView(item, index == 0)
                }
            } else if (isActive) {
                Log.d(TAG, "[onChanged] autoRenew")
                if (vipInfoViewModel.isInSpecialList(sku) || vipInfoViewModel.isOwned(sku)) {
                    Log.d(TAG, "[onChanged] add item $sku")
                    addItemView(item, index == 0)
                }
            } else {
                Log.d(TAG, "[onChanged] add item")
                addItemView(item, index == 0)
            }
        }
        // With no cards the privilege model is disabled, which hides the list through enabledData.
        // Otherwise the first card is selected: with three items, a yearly subscriber owning only
        // the second sees one card and selectPosition becomes 1.
        if (layoutItems!!.childCount <= 0) {
            privilegeViewModel.setEnabled(false)
        } else {
            privilegeViewModel.setEnabled(true)
            val itemView = layoutItems!!.getChildAt(0)
            selectItemView(itemView, true)
        }
    }

    private fun launchHwLogin() {
        LiteIAPHWServiceProxy.HWLogin(requireActivity(), null, REQUEST_CODE_LOGIN)
    }

    /**
     * Loads marquee notices; a non-empty list starts the marquee flipping, otherwise its row
     * becomes INVISIBLE and keeps its space. Only onSuccess is handled.
     */
    private fun loadMarqueeData() {
        val iapManager = IapManager2.getInstance()
        iapManager.loadPriceList(object : ResultCallback<List<EventNotice>>() {
            override fun onSuccess(pResult: List<EventNotice>?) {
                if (!pResult.isNullOrEmpty()) {
                    marqueeAdapter!!.setData(pResult)
                    bugleMarqueeView!!.setMarqueeFactory(marqueeAdapter)
                    bugleMarqueeView!!.startFlipping()
                    layoutMarquee!!.visibility = View.VISIBLE
                } else {
                    layoutMarquee!!.visibility = View.INVISIBLE
                }
            }
        })
    }

    /**
     * Formats remainTime as hh:mm:ss after a fixed label prefix. 3,723,000 ms is 3723 s, giving
     * 01:02:03; hours are not wrapped, so 90,000,000 ms shows 25:00:00.
     */
    private fun updateEndTime() {
        if (activeEndTime == null && remainTime <= 0) return
        val hour = String.format("%02d", remainTime / 1000 / 60 / 60)
        val minute = String.format("%02d", remainTime / 1000 % 3600 / 60)
        val second = String.format("%02d", remainTime / 1000 % 60)
        activeEndTime!!.text = "活动倒计时$hour:$minute:$second"
    }

    /**
     * Shows the loading toast and hides the login prompt. The spin goes from 0 to 3599 degrees
     * over 100,000 ms, about 36 degrees per second, linear and centred on the view; the animation
     * object is built once and reused.
     */
    private fun showLoading() {
        if (toastLayout != null) {
            toastLayout!!.visibility = View.VISIBLE
        }
        if (notLoginLayout != null) {
            notLoginLayout!!.visibility = View.GONE
        }
        if (imageLoading != null) {
            if (rotateAnim == null) {
                rotateAnim = RotateAnimation(
                    0f,
                    3599f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                )
                rotateAnim!!.duration = 100000
                rotateAnim!!.repeatMode = Animation.RESTART
                rotateAnim!!.interpolator = LinearInterpolator()
            }
            imageLoading!!.clearAnimation()
            imageLoading!!.animation = rotateAnim
        }
    }

    /**
     * Swaps the loading toast for the login prompt and hides both the content container and the
     * goods list.
     */
    private fun showNotLogin() {
        if (toastLayout != null) {
            toastLayout!!.visibility = View.GONE
        }
        if (notLoginLayout != null) {
            notLoginLayout!!.visibility = View.VISIBLE
        }
        layoutContainer?.visibility = View.GONE
        layoutItems?.visibility = View.GONE
    }

    /**
     * Reports the current skus again, shows the content and goods list, hides the login prompt and
     * stops the spinner.
     */
    private fun showContent() {
        if (goodsList.isNotEmpty()) {
            reportSkuItems(goodsList)
        }
        layoutItems?.visibility = View.VISIBLE
        layoutContainer?.visibility = View.VISIBLE
        notLoginLayout?.visibility = View.GONE
        imageLoading?.clearAnimation()
    }

    /**
     * Rebuilds the user header from ProductViewModel and pushes it to the privilege model, whose
     * payInfo observer updates the header views.
     */
    private fun refreshVipState() {
        val header = vipInfoViewModel.buildUserProfile()
        privilegeViewModel.setPayInfo(header)
    }

    /**
     * Refreshes the pay button for the item at selectPosition; it indexes goodsList directly, so
     * renderGoods must have filled the list first.
     */
    override fun notifyGoodsChanged() {
        val goodsItem: GoodsItem = goodsList[selectPosition]
        updateButton(goodsItem)
    }
    /**
     * Selection is exclusive: a card already selected is ignored, all others are cleared, then
     * this one is marked. selectPosition becomes the item's index in goodsList before the
     * selection is reported and the button updated.
     */
    private fun selectItemView(itemView: View, isPreview: Boolean) {
        if (itemView.isSelected) return
        clearSelection()
        itemView.isSelected = true
        val item = itemView.tag as GoodsItem
        val index = goodsList.indexOf(item)
        if (selectPosition != index) {
            selectPosition = index
        }
        reportSelectedGoods()
        updateButton(item)
    }

    private val itemClickListener = View.OnClickListener { v ->
        selectItemView(v, false)
    }



    /**
     * Declared below its use, but property initializers run at construction, before onViewCreated
     * registers the marquee listener that reads it.
     */
    private val customTagId = R.id.txt_custom_tag
    private fun clearSelection() {
        for (itemViewHolder in itemViewHolders.values) {
            itemViewHolder.view.isSelected = false
        }
    }


    companion object {
        private const val TAG = "VipHome"

        /**
         * Ties launchHwLogin to the check in onActivityResult; both use this same value.
         */
        private const val REQUEST_CODE_LOGIN = 3984
    }
}
