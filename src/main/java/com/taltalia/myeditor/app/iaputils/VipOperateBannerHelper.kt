package com.taltalia.myeditor.app.iaputils

import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.taltalia.myeditor.action.ActionDispatcher
import com.taltalia.myeditor.action.ActionLauncher
import com.taltalia.myeditor.action.ActionManager
import com.taltalia.myeditor.common.model.AppStateModel
import com.taltalia.myeditor.module.iap.business.report.IapTracker
import com.taltalia.myeditor.router.banner.BannerInfo
import com.taltalia.myeditor.router.banner.IBannerService
import com.taltalia.myeditor.router.common.ICommonFuncRouter
import com.taltalia.myeditor.router.todoCode.TODOParamModel
import com.taltalia.myeditor.util2.ClickUtils
import com.taltalia.myeditor.util2.DisplayUtils
import com.galtafen.framework.ImageLoader2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

object VipOperateBannerHelper {
    // A missing view or context counts as finishing.
    private fun isActivityFinishing(view: View?): Boolean {
        // A null view gives true through the elvis; a context that is not itself an Activity, such
        // as a wrapper, gives false.
        val context = view?.context ?: return true
        return (context as? Activity)?.isFinishing == true
    }

    @JvmStatic
    fun createBanner(parent: ViewGroup, todoCode: Int): View? {
        // Returns null instead of a view when the host is already finishing, so callers must
        // handle a missing banner.
        if (isActivityFinishing(parent)) return null
        // No data is loaded here; loading starts only once the view is attached to a window.
        return Banner(parent.context, todoCode)
    }

    class Banner(ctx: Context, private val todoCode: Int) : FrameLayout(ctx) {

        private val viewPager: ScrollViewPager = ScrollViewPager(context)
        /**
         * Set true on ON_RESUME and cleared on pause or detach. Adding the lifecycle observer to
         * an already resumed host replays ON_RESUME, which sets it.
         */
        private var visible = false
        /**
         * Filled by getLocalVisibleRect in the scroll listener; isMostlyVisible reads this last
         * snapshot, not a fresh measurement.
         */
        private val rect = Rect()
        private val lifecycleObserver: LifecycleObserver
        /**
         * Runs on every scroll in the window, recomputing the visible rect and then either
         * restarting the five-second timer or cancelling it.
         */
        private val scrollChangedListener =
            ViewTreeObserver.OnScrollChangedListener {
                getLocalVisibleRect(rect)
                if (isMostlyVisible()) {
                    startAutoScroll()
                } else {
                    removeCallbacks(autoScrollTask)
                }
            }

        init {
            // A freshly constructed view has no layout params, so defaults are installed before
            // the width and height are written below.
            if (getLayoutParams() == null) {
                setLayoutParams(LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT
								))
            }
            // WRAP_CONTENT is negative, so loadImage later sees a height of at most zero and
            // replaces it with one derived from the image.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            addView(
                viewPager,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The listener is registered again in onAttachedToWindow after a removal, so attaching
            // does not add it twice.
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
            }
            // Observes the host FragmentActivity only while the banner is attached. Pause stops
            // auto-scroll; resume restarts it only if the banner is mostly on screen.
            lifecycleObserver = object :
								LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                fun onPause() {
                    visible = false
                    removeCallbacks(autoScrollTask)
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume() {
                    visible = true
                    if (isMostlyVisible()) {
                        startAutoScroll()
                    }
                }
            }
        }

        /**
         * Attribute resource ids are reused as view ids: createOverlayItem tags the image and
         * caption with them, and instantiateItem looks them up.
         */
        val vipOperatorImg: Int = com.taltalia.myeditor.R.attr.customReference

        val vipOperatorText: Int = com.taltalia.myeditor.R.attr.customStringValue

        /**
         * Shows the banner and downloads the first banner's bitmap only to work out the view
         * height; the bitmap is not displayed, because each page loads its own image.
         */
        private fun loadImage(info: BannerInfo) {
            visibility = VISIBLE
            ImageLoader2.with2(context)
							.asBitmap()
							.load(info.strContentUrl)
							.into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(bmp: Bitmap, transition: Transition<in Bitmap>?) {
                        // The load completes asynchronously, so the result is dropped if the host
                        // has finished or the view has left the window in the meantime.
                        if (isActivityFinishing(this@Banner)) return
                        if (!this@Banner.isAttachedToWindow) {
                            return
                        }
                        // Height follows the image aspect ratio at content width, e.g. a 1080×360
                        // bitmap in 1000px of width gives 360 × 1000 / 1080 = 333px.
                        if (this@Banner.layoutParams.height <= 0) {
                            val params = this@Banner.layoutParams
                            params.width = this@Banner.measuredWidth -
                            this@Banner.paddingLeft - this@Banner.paddingRight
                            params.height = bmp.height * params.width / bmp.width
                            this@Banner.layoutParams = params
                        }
                    }
                })
        }

        /**
         * Requires the last visible rect to start at the view's top and cover at least three
         * quarters of its height, with the host resumed; for a height of 400, bottom must lie
         * between 300 and 400. A banner clipped at the top never qualifies.
         */
        private fun isMostlyVisible(): Boolean {
            return rect.top == 0 && rect.bottom >= height * 3 / 4 && rect.bottom <= height && visible
        }

        private fun startAutoScroll() {
            // Removing first keeps a single pending task, so repeated scroll callbacks push the
            // next page change back instead of queueing several.
            removeCallbacks(autoScrollTask)
            postDelayed(autoScrollTask, 5000)
        }

        /**
         * The dot has no content, so its size comes from the 3.75dp padding on each side, about
         * 7.5dp square; IndicatorPageListener toggles its selected state.
         */
        private fun createIndicatorDot(): View {
            val v = FrameLayout(context)
            val selector = StateListDrawable()
            val selected = IndicatorDrawableFactory.createBackground(true)
            selector.addState(intArrayOf(android.R.attr.state_selected), selected)
            val normal = IndicatorDrawableFactory.createBackground(false)
            selector.addState(intArrayOf(-android.R.attr.state_selected), normal)
            v.background = selector
            val d = DisplayUtils.dpFloatToPixel(context, 3.75f)
            ViewCompat.setPaddingRelative(v, d, d, d, d)
            return v
        }

        private fun setBanners(banners: List<BannerInfo>) {
            // Runs only once, because the installed adapter blocks later calls. The list must be
            // non-empty, since banners[0] is read and positions are taken modulo banners.size;
            // fetchBanners filters out empty results.
            if (adapter != null) return
            loadImage(banners[0])
            // The show listener goes in before the adapter, so the jump to the middle position
            // below can already report the first banner.
            addPageListener(banners)
            adapter = object : PagerAdapter() {
                override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                    container.removeView(`object` as View)
                }

                // Large count so the pager can keep looping through the banners.
                override fun getCount(): Int {
                    return 100000
                }

                override fun isViewFromObject(view: View, `object`: Any): Boolean {
                    return view == `object`
                }

                // Each call builds a new page view; the position is folded onto the list, e.g.
                // with three banners position 50001 shows banner 0.
                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val overlay = createOverlayItem(context)
                    val info = banners[position % banners.size]
                    container.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.MATCH_PARENT)
                    val img: ImageView = overlay.findViewById(vipOperatorImg)
                    ImageLoader2.with2(context)
											.load(info.strContentUrl)
											.into(img)
                    val tv = overlay.findViewById<TextView>(vipOperatorText)
                    tv.text = info.strContentTitle
                    // The caption shows only when the channel, lower-cased, equals "ts"; a null
                    // channel turns into the text "null" in the template and hides it.
                    tv.visibility = if ("${ClickUtils.getChannel(context)}".lowercase() == "ts") VISIBLE else GONE
                    img.setOnClickListener {
                        val service = ARouter.getInstance()
                            .navigation(ICommonFuncRouter::class.java)
                        val param = TODOParamModel().apply {
                            mTODOCode = info.todoType
                            mJsonParam = info.strTodoContent
                        }
                        if (context is Activity) {
                            service.executeTodo(context as Activity, param, null)
                        }
                        IapTracker.reportBannerClick("${info.id}", info.strContentTitle)
                    }
                    return overlay
                }

            }

            // Set up before currentItem is assigned, so the jump to the middle position selects
            // the first dot through IndicatorPageListener.
            setupIndicators(viewPager, banners.size)
            val count = adapter?.count ?: 0
            // Starts mid-range so the pager can be swiped either way. With three banners: 50000 -
            // 50000 % 3 = 49998, and 49998 % 3 = 0 is the first banner.
            currentItem = count / 2 -
                    (count / 2) % banners.size
            // With a single banner, swiping is disabled and autoScrollTask returns at once without
            // rescheduling.
            viewPager.scrollAble = banners.size > 1
        }

        private fun addPageListener(banners: List<BannerInfo>) {
            // Reports an impression for each selected page, but only while the banner is mostly on
            // screen and resumed, so pages selected while hidden are not counted.
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
									position: Int,
									positionOffset: Float,
									positionOffsetPixels: Int
								) {
                }

                override fun onPageSelected(position: Int) {
                    if (isMostlyVisible()) {
                        val info = banners[position % banners.size]
                        IapTracker.reportBannerShow("${info.id}", info.strContentTitle)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }

        /**
         * Delegates to the pager; a non-null adapter is also the "already loaded" check used by
         * setBanners and fetchBanners.
         */
        private var adapter: PagerAdapter?
            get() = viewPager.adapter
            set(value) {
                viewPager.adapter = value
            }

        private var currentItem: Int
            get() = viewPager.currentItem
            set(value) {
                viewPager.currentItem = value
            }

        /**
         * Advances one page and then reposts itself, so the loop keeps running every five seconds
         * until something removes the callback.
         */
        private val autoScrollTask: Runnable = object : Runnable {
            override fun run() {
                if (!viewPager.scrollAble) return
                val next = currentItem + 1
                val count = adapter?.count ?: 0
                currentItem = next.coerceAtMost(count)
                removeCallbacks(this@Banner.autoScrollTask)
                postDelayed(this@Banner.autoScrollTask, 5000)
            }

        }

        /**
         * Walks ContextWrapper base contexts until it finds a FragmentActivity. For any other
         * context it returns null, no lifecycle observer is attached, and visible never becomes
         * true.
         */
        private fun findFragmentActivity(context: Context): FragmentActivity? {
            return when (context) {
								is FragmentActivity -> context
								is ContextWrapper -> findFragmentActivity(context.baseContext)
								else -> null
							}
        }

        /**
         * Builds one page: a center-cropped image filling the page with a caption strip over its
         * bottom edge.
         */
        private fun createOverlayItem(context: Context): View {
            val holder = FrameLayout(context)
            val img = ImageView(context)
            img.id = vipOperatorImg
            img.scaleType = ImageView.ScaleType.CENTER_CROP
            holder.addView(img)
            val tv = TextView(context)
            tv.id = vipOperatorText
            tv.textSize = 12f
            tv.setTextColor(Color.parseColor("#E6ffffff"))
            val margin = DisplayUtils.dpToPixelForApp(6)
            ViewCompat.setPaddingRelative(tv, margin, margin, margin, margin)
            tv.setBackgroundColor(Color.parseColor("#66000000"))
            val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { gravity = Gravity.BOTTOM }
            holder.addView(tv, params)
            return holder
        }

        /**
         * Resolves the banner service through the router, queries on the io scheduler and delivers
         * on the main thread. With no service the banner stays empty; errors go to ErrorConsumer.
         */
        private fun fetchBanners(parent: ViewGroup) {
            if (isActivityFinishing(parent)) return
            val activity = parent.context
            val service = ARouter.getInstance().navigation(IBannerService::class.java)
            if (service != null) {
                service.queryBannerInfo(
									activity.applicationContext,
									todoCode
								)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<BannerInfo>> {
                    // Each result is checked again on arrival: a finished host, an adapter already
                    // installed by an earlier result, or an empty list is ignored.
                    if (isActivityFinishing(parent)) return@Consumer
                    if (adapter != null) return@Consumer
                    if (it.isEmpty()) return@Consumer
                    this@Banner.setBanners(it)
                }, ErrorConsumer)
            }
        }

        /**
         * Auto-scroll pauses while a finger is down and the next advance is scheduled five seconds
         * after release or cancel. The event is always passed on, so the pager still handles
         * swipes.
         */
        override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
            when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                removeCallbacks(autoScrollTask)
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                postDelayed(autoScrollTask, 5000)
            }

            }
            return super.dispatchTouchEvent(event)
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            if (viewTreeObserver.isAlive) {
                // Removing before adding keeps repeated attaches from registering the listener
                // twice.
                viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
                viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
            }
            findFragmentActivity(context)?.lifecycle?.addObserver(lifecycleObserver)
            val countryCode = AppStateModel.getInstance().countryCode
            // The callback unregisters itself before fetching, so each registration loads data at
            // most once when the "activity.banner.page" action is dispatched.
            ActionManager.getInstance().register("activity.banner.page",
										object : ActionDispatcher.Callback {
                override fun onAction(
									context: Context?,
									action: String?,
									type: Int,
									params: Bundle?
								) {
                    ActionManager.getInstance().unregister("activity.banner.page")
                    fetchBanners(this@Banner)
                }
            })
            ActionLauncher.launch(
									context, 0,
									countryCode, todoCode.toString(), "", ""
								)
        }

        /**
         * Undoes the attach work: drops a pending action callback, stops auto-scroll, and removes
         * the scroll and lifecycle listeners. visible stays false until the observer reports a
         * resume again.
         */
        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            ActionManager.getInstance().unregister("activity.banner.page")
            removeCallbacks(autoScrollTask)
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
            }
            findFragmentActivity(context)?.lifecycle?.removeObserver(lifecycleObserver)
            visible = false
        }

        /**
         * Adds a bottom-centered row of count dots over the pager, plus a listener that keeps the
         * matching dot selected; the row is hidden when there is one banner or none.
         */
        private fun setupIndicators(pager: ViewPager, count: Int) {
            val indicatorLayout = LinearLayout(context)
            pager.addOnPageChangeListener(
								IndicatorPageListener(count,
										indicatorLayout)
							)
            for (i in 0 until count) {
                val indicator = createIndicatorDot()
                indicatorLayout.addView(indicator)
                val padding = DisplayUtils.dpToPixelForApp(4)
                (indicator.layoutParams as? MarginLayoutParams)?.setMargins(
                    padding,
                    padding, padding, padding
                )
            }
            addView(
                indicatorLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            (indicatorLayout.layoutParams as LayoutParams)
							.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            indicatorLayout.visibility = if (count <= 1) GONE else VISIBLE
        }
    }

}
