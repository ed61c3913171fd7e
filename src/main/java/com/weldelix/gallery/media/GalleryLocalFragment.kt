/*
 * Hosts the local-media part of the gallery: a no-swipe pager of MediaFragment pages, a tab
 * indicator above it, and a title bar that is moved into an outside container. showMode, read from
 * the GalleryManager config in onCreate, picks either three pages (0) or a single video (1) or
 * photo (2) page. onViewCreated builds tabs, title bar and pager from fragmentList, then observes
 * two activity-scoped ViewModels and pushes every change to each page. Child pages report clicks
 * through one shared FragmentInterCallback, which checks files with the presenter, opens preview
 * or trim screens, or writes the chosen item into the selection ViewModel.
 */
package com.weldelix.gallery.media

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import android.content.Context
import android.os.Bundle
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.taltalia.myeditor.R
import com.weldelix.gallery.BaseGalleryFragment
import com.weldelix.gallery.GalleryManager
import com.weldelix.gallery.analytics.GalleryAnalytics
import com.weldelix.gallery.b.GalleryPresenter
import com.weldelix.gallery.b.GalleryView
import com.weldelix.gallery.media.MediaFragment.MediaFragmentCallback
import com.weldelix.gallery.media.adapter.MediaPagerAdapter
import com.weldelix.gallery.model.MediaModel
import com.weldelix.gallery.preview.PhotoPreviewActivity
import com.weldelix.gallery.preview.VideoTrimActivity
import com.weldelix.gallery.viewmodel.GroupItemViewModel
import com.weldelix.gallery.viewmodel.SelectionViewModel
import com.weldelix.gallery.widget.titlebar.BaseGalleryTitleBar
import com.weldelix.gallery.widget.titlebar.GalleryLocalTitleBar
import com.weldelix.mediasourcelib.model.MediaFileUtils
import com.weldelix.mediasourcelib.model.MediaGroupItem
import com.weldelix.widgetlib.magicindicator.CancelDialogClickListener
import com.weldelix.widgetlib.magicindicator.CommonNavigator
import com.weldelix.widgetlib.magicindicator.MagicIndicator
import com.weldelix.widgetlib.magicindicator.NavigatorAdapter
import com.weldelix.widgetlib.magicindicator.PagerTitleView
import com.weldelix.widgetlib.magicindicator.SimplePagerTitleView
import com.weldelix.widgetlib.viewpager.NoScrollViewPager
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class GalleryLocalFragment : Fragment() , GalleryView{

    /**
     * Parent that receives titleBar in onResume and onHiddenChanged; while it is null the title
     * bar is never attached anywhere.
     */
    private var containerView: ViewGroup? = null

    /**
     * 0 gives three tabs; 1 and 2 each give one tab, with the video or photo title respectively.
     */
    private var showMode = 0

    /**
     * Page order here is the tab index order used by the adapter, the tab click handler and the
     * jump to index 2 in initViewPager. The list lives as long as the fragment, so it outlasts a
     * destroyed view.
     */
    private val fragmentList: ArrayList<MediaFragment> = ArrayList()

    // 所有
    private val mixedFragment = MediaFragment.newInstance(3)

    // 仅视频
    private val videoFragment = MediaFragment.newInstance(0)

    // 仅图片
    private val photoFragment = MediaFragment.newInstance(1)

    /**
     * Assigned at the end of onViewCreated; the click and selection callbacks call
     * checkFileSupported on it.
     */
    private lateinit var fileController: GalleryPresenter

    /**
     * Recreated in every setupTitleBar call; it is moved between parents rather than being placed
     * in this fragment's own layout.
     */
    lateinit var titleBar: BaseGalleryTitleBar

    /**
     * Scoped to the activity in onCreate, so its group item is shared with any other fragment of
     * the same activity.
     */
    private lateinit var mediaDirViewModel: GroupItemViewModel

    private lateinit var mediaSelectViewModel: SelectionViewModel


    /**
     * One instance is handed to every page, so all pages report to the same handlers.
     */
    private val fragmentInterCallback: MediaFragmentCallback = FragmentInterCallback()

    /**
     * Both observers use viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered again on the next onViewCreated.
     */
    private fun observeViewModels() {
        mediaDirViewModel.getGroupItem().observe(
            viewLifecycleOwner,
            object : Observer<MediaGroupItem> {
                override fun onChanged(item: MediaGroupItem?) {
                    fragmentList.forEach {
                        // Every page receives the same group item, whatever media type it shows.
                        it.updateMediaGroup(item)
                    }
                }
            })
        mediaSelectViewModel.getModelPositions().observe(
            viewLifecycleOwner,
            object : Observer<HashMap<MediaModel, SparseIntArray>> {
                override fun onChanged(selectedModels: HashMap<MediaModel, SparseIntArray>?) {
                    fragmentList.forEach {
                        // A null map is passed through unchanged to each page.
                        it.updateMediaSelection(selectedModels)
                    }
                }
            })
    }

    /**
     * 渲染分类tab
     */
    private fun setupTabNavigator() {
        // tab navigator
        val navigator = CommonNavigator(context)
        navigator.setAdapter(object : NavigatorAdapter() {
            override fun getCount(): Int {
                // Must match the number of pages initViewPager adds for the same mode, or tabs and
                // pages fall out of step.
                return if (showMode == 0) 3 else 1
            }

            override fun getTitleView(context: Context?, index: Int): PagerTitleView {
                val simplePagerTitleView = LayoutInflater.from(context)
                    .inflate(R.layout.gallery_pager_title_layout, null, false) as SimplePagerTitleView
                if (showMode == 0) {
                    when (index) {
                        0 -> simplePagerTitleView.setText(R.string.xy_module_album_video_album_placeholder_title)
                        1 -> simplePagerTitleView.setText(R.string.xy_module_home_album_select_video)
                        2 -> simplePagerTitleView.setText(R.string.xy_module_home_album_select_photo)
                        else -> {}
                    }
                } else {
                    simplePagerTitleView.setText(if (showMode == 1) R.string.xy_module_home_album_select_video else R.string.xy_module_home_album_select_photo)
                    // In single-page mode the indicator is hidden again each time a title view is
                    // built, since one tab needs no strip.
                    val indicator =
                        requireView().findViewById<MagicIndicator>(R.id.magicIndicator)
                    indicator.visibility = View.GONE
                }

                // Colors are skipped when the navigator supplies no context, leaving the view's
                // default colors.
                if (context != null) {
                    simplePagerTitleView.normalColor =
                        androidx.core.content.ContextCompat.getColor(context, R.color.veds_color_fill_white_2)
                    simplePagerTitleView.selectedColor =
                        androidx.core.content.ContextCompat.getColor(context, R.color.veds_color_fill_white_1)
                }
                simplePagerTitleView.setSelectedBgRes(R.drawable.gallery_category_item_unselect_bg)
                simplePagerTitleView.setNormalBgRes(R.color.transparent)
                simplePagerTitleView.setTextAppearance(getContext(),R.style.tab_text_style)

                // Only the three-tab mode needs tap-to-switch; the pager itself has swiping turned
                // off in initViewPager.
                if (showMode == 0) {
                    simplePagerTitleView.setOnClickListener {
                        val viewPager = requireView().findViewById<NoScrollViewPager>(R.id.viewPager)
                        viewPager.currentItem = index
                    }
                }
                return simplePagerTitleView
            }

        })
        val indicator =
            requireView().findViewById<MagicIndicator>(R.id.magicIndicator)
        indicator.navigator = navigator

        // 关联 viewPager 以及回调
        val viewPager = requireView().findViewById<NoScrollViewPager>(R.id.viewPager)
        // The page listener is empty; the bind call is what keeps the indicator and pager in step.
        CancelDialogClickListener.bind(indicator, viewPager, object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
            }
        })
    }

    /**
     * 渲染标题
     */
    private fun setupTitleBar() {
        val context: Context = requireContext()

        titleBar = GalleryLocalTitleBar(context)
        val viewPager = requireView().findViewById<NoScrollViewPager>(R.id.viewPager)
        // The title bar's own indicator is bound to the same pager, so it follows page changes
        // too.
        CancelDialogClickListener.bind((titleBar as GalleryLocalTitleBar).magicIndicator, viewPager)
        (titleBar as GalleryLocalTitleBar).setChangeTabCallback {
            val pager = requireView().findViewById<NoScrollViewPager>(R.id.viewPager)
            pager.currentItem = it
        }
    }

    /**
     * 渲染 viewPager
     */
    private fun initViewPager() {
        // 设置各个页签对应的 Fragment
        when (showMode) {
            // The isEmpty guard stops a second page being added when the view is recreated and
            // this runs again. This local value is a new instance, separate from the videoFragment
            // field.
            1 -> if (fragmentList.isEmpty()) {
                val videoFragment = MediaFragment.newInstance(0)
                videoFragment.setCallback(fragmentInterCallback)
                fragmentList.add(videoFragment)
            }
            2 -> if (fragmentList.isEmpty()) {
                val photoFragment = MediaFragment.newInstance(1)
                photoFragment.setCallback(fragmentInterCallback)
                fragmentList.add(photoFragment)
            }
            // The contains checks reuse the same three field instances across view recreation and
            // keep their order all, video, photo.
            0 -> {
                // 1、所有
                if (!fragmentList.contains(mixedFragment)) {
                    mixedFragment.setCallback(fragmentInterCallback)
                    fragmentList.add(mixedFragment)
                }
                // 2、仅视频
                if (!fragmentList.contains(videoFragment)) {
                    videoFragment.setCallback(fragmentInterCallback)
                    fragmentList.add(videoFragment)
                }
                // 3、仅图片
                if (!fragmentList.contains(photoFragment)) {
                    photoFragment.setCallback(fragmentInterCallback)
                    fragmentList.add(photoFragment)
                }
            }
        }

        // 初始化 viewPager
        val viewPager = requireView().findViewById<NoScrollViewPager>(R.id.viewPager)
        // A limit of 3 keeps all three pages of mode 0 alive, so switching tabs does not rebuild
        // them.
        viewPager.offscreenPageLimit = 3
        // The child fragment manager ties the pages' lifecycles to this fragment.
        viewPager.adapter = MediaPagerAdapter(childFragmentManager, fragmentList)
        viewPager.setNoScroll(true)
        viewPager.setScrollAnim(false)

        // 直接展示单独页签内容
        val galleryManager = GalleryManager.getInstance()
        val mGalleryConfig = galleryManager.getConfig()
        // Only mode 0 fills more than one page, so this opens on index 2, the photo page, e.g.
        // with three pages and titles shown the pager starts on photos.
        if (mGalleryConfig.isShowTitle && fragmentList.size > 1) {
            viewPager.currentItem = 2
            fragmentList[2].setUserVisibleHint(true)
        }
    }

    fun setContainerView(container: ViewGroup?) {
        containerView = container
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val galleryManager = GalleryManager.getInstance()
        val mGalleryConfig = galleryManager.getConfig()
        showMode = mGalleryConfig.showMode

        val factory  =  ViewModelProvider(requireActivity() as ViewModelStoreOwner)
        val viewModel = factory.get(GroupItemViewModel::class.java)
        mediaDirViewModel = viewModel as GroupItemViewModel
        val selectionViewModel = factory.get(SelectionViewModel::class.java)
        mediaSelectViewModel = selectionViewModel as SelectionViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.gallery_local_media_fragment, container, false)
    }

    /**
     * Detaching the title bar and clearing the flag lets the next onResume attach the title bar
     * built for the new view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (titleBar.parent as? ViewGroup)?.removeView(titleBar)
        titleBarAttached = false
    }


    /**
     * A View can have only one parent, so it is removed from any current one before being added to
     * containerView.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            containerView?.let {
                val parent = titleBar.parent
                if (parent is ViewGroup) {
                    parent.removeView(titleBar)
                }
                it.addView(titleBar)
            }
        }
    }

    /**
     * Cleared in onDestroyView and set after the first attach in onResume.
     */
    private var titleBarAttached: Boolean = false

    override fun onResume() {
        super.onResume()

        // Only the first resume after the view is created attaches the title bar. Later
        // reappearances are handled by onHiddenChanged.
        if (!titleBarAttached) {
            containerView?.let {
                val parent = titleBar.parent
                if (parent is ViewGroup) {
                    parent.removeView(titleBar)
                }
                it.addView(titleBar)
            }
            titleBarAttached = true
        }
    }

    /**
     * The tab and title setup call requireView, so they run here, not earlier; the observers are
     * added after fragmentList is filled so their updates reach every page.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupTabNavigator()
        setupTitleBar()
        initViewPager()
        observeViewModels()
        fileController = GalleryPresenter(this)
    }

    //region public interface

    override fun onMediaSelected(models: ArrayList<MediaModel>?) {
    }

    //endregion

    /** 子内容点击回调 */
    private inner class FragmentInterCallback : MediaFragmentCallback {

        /**
         * Returns false unless the parent is a BaseGalleryFragment whose isBackAllowed is true.
         */
        override fun canShowShootOptions(): Boolean {
            val parent = parentFragment
            var isAllowed = false
            if (parent is BaseGalleryFragment) {
                isAllowed = (parent as BaseGalleryFragment).isBackAllowed
            }
            return isAllowed
        }


        /**
         * Both arguments are ignored; the whole current selection map is returned, or null if the
         * ViewModel has none yet.
         */
        override fun queryMediaSelection(
            sourceType: Int,
            filePath: String?
        ): Map<MediaModel?, SparseIntArray?>? {
            return mediaSelectViewModel.getModelPositions().getValue()
        }

        /**
         * A null model yields -1; otherwise the ViewModel decides the index.
         */
        override fun getSelectedIndex(model: MediaModel?): Int {
            return if (null != model) {
                mediaSelectViewModel.indexOf(model)
            } else {
                -1
            }
        }

        /**
         * Request code 8001 marks the preview result; the GIF flag comes from the file path's
         * type.
         */
        override fun onPreviewClick(
            sourceType: Int,
            model: MediaModel?,
            view: View?
        ) {
            model?.let{
                activity?.let {
                    PhotoPreviewActivity.launch(
                        it,
                        MediaFileUtils.IsGifFileType(model.filePath),
                        false,
                        model.filePath,
                        model,
                        view,
                        8001
                    )
                }
            }
        }

        override fun onMediaClick(
            model: MediaModel?,
            view: View?
        ) {
            model?.let {
            // Unsupported files stop here, before the trim screen opens.
            if (!fileController.checkFileSupported(it.getFilePath())) {
                return
            }
            activity?.let { activity ->
                if (mediaSelectViewModel.checkDuration(it.getDuration(), activity)
                ) {
                    VideoTrimActivity.start(activity, 8002, view, it, "", false)
                }
            }
        }}

        override fun onMediaSelected(model: MediaModel?) {
            model?.let {
            // The support check runs on the IO dispatcher; the coroutine belongs to the fragment's
            // lifecycleScope, so it is cancelled when the fragment is destroyed.
            this@GalleryLocalFragment.lifecycleScope.launch(Dispatchers.IO) {
                if (fileController.checkFileSupported(it.getFilePath())) {
                    // setValue must run on the main thread, hence the switch before any LiveData
                    // write.
                    withContext(Dispatchers.Main) {
                        GalleryAnalytics.trackVideoChooseWhich(getContext(), "本地相册")
                        // Source type 0 must also pass the duration check; any other source type
                        // becomes the current item at once.
                        if (it.getSourceType() == 0) {
                            // If the fragment has lost its activity by now, the selection is
                            // dropped silently.
                            val hostActivity = activity ?: return@withContext
                            if (mediaSelectViewModel.checkDuration(
                                    it.getDuration(),
                                    hostActivity
                                )
                            ) {
                                mediaSelectViewModel.getCurrentItem().setValue(it)

                            }
                        } else {
                            mediaSelectViewModel.getCurrentItem().setValue(it)

                        }
                    }
                }
            }}
        }
    }

    companion object
}
