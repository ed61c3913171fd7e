/*
 * A base fragment that shows one gallery source as a grid and lets the user select items, with the
 * selection shared through an activity-scoped SelectionViewModel. Subclasses fill mediaList, then
 * call reloadData, loadMore, finishLoadMore and the empty-view state methods. The inner adapter
 * draws each item's selected state from the view model. When the selection map changes,
 * onOrderChanged passes it to updateOrder, which rebinds the rows that gained or lost selection.
 * In college mode, tapping an item that still needs downloading first downloads it behind a
 * progress dialog, and only then updates the selection.
 */
package com.weldelix.gallery

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.taltalia.myeditor.R
import com.weldelix.gallery.account.GooglePhotosFragment
import com.weldelix.gallery.analytics.GalleryAnalytics
import com.weldelix.gallery.db.MediaDbFacade
import com.weldelix.gallery.download.GalleryFileChain
import com.weldelix.gallery.download.MediaDownloader
import com.weldelix.gallery.download.MediaListListener
import com.weldelix.gallery.download.ProgressListener
import com.weldelix.gallery.model.MediaModel
import com.weldelix.gallery.preview.PhotoPreviewActivity
import com.weldelix.gallery.preview.VideoTrimActivity
import com.weldelix.gallery.util.GalleryUtils
import com.weldelix.gallery.util.ImageCompressor
import com.weldelix.gallery.util.addUniformSpacing
import com.weldelix.gallery.util.dpToPixels
import com.weldelix.gallery.util.hide
import com.weldelix.gallery.util.show
import com.weldelix.gallery.viewmodel.SelectionViewModel
import com.weldelix.gallery.widget.CustomSizeFrameLayout
import com.weldelix.gallery.widget.DefaultLoadMoreView
import com.weldelix.gallery.widget.DownloadProgressDialog2
import com.weldelix.gallery.widget.GalleryEmptyView
import com.weldelix.widgetlib.adapterhelper.BaseQuickAdapter
import com.weldelix.widgetlib.adapterhelper.BaseViewHolder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

abstract class BaseCategoryFragment: Fragment() {

    /**
     * The adapter is built on this same list instance, so the click handlers look up positions
     * here and get the adapter's rows.
     */
    protected val mediaList: ArrayList<MediaModel> = ArrayList()

    /**
     * Created on first use; only the download dialog's dismiss listener calls it, to cancel a
     * download.
     */
    private val selectionStore: MediaDownloader by lazy {
        MediaDownloader()
    }

    /**
     * Created in onAttach, so before that every call on it is skipped.
     */
    private var downloadDialog: DownloadProgressDialog2? = null

    protected lateinit var mRecyclerView: RecyclerView

    /**
     * Also called when the user taps retry on the empty view.
     */
    protected abstract fun reloadData()
    /**
     * Called by the adapter's load-more listener when the list scrolls to its end.
     */
    protected abstract fun loadMore()

    /**
     * Assigned in onViewCreated; before that, finishLoadMore and onOrderChanged do nothing.
     */
    protected var categoryAdapter: BaseCategoryRVAdapter? = null
        private set

    /**
     * Scoped to the activity, so every fragment of the same activity reads and writes the same
     * selection.
     */
    protected lateinit var mediaSelectViewModel: SelectionViewModel

    /**
     * 处理是否可以继续加载更多数据
     */
    protected fun finishLoadMore(state: Boolean, enable : Boolean) {
        // A failed load (state false) always marks load-more as failed, whatever enable is; a
        // successful load completes if more pages remain, or ends otherwise.
        if (state) {
            if (enable) {
                categoryAdapter?.loadMoreComplete()
            } else {
                categoryAdapter?.loadMoreEnd()
            }
        } else {
            categoryAdapter?.loadMoreFail()
        }
    }

    protected fun getPreviewPath(session: MediaModel): String? {
        // A blank filePath or a URL filePath falls back to netCoverUrl; only a local filePath is
        // returned as is.
        return if (session.filePath.isNullOrBlank()) {
            session.netCoverUrl
        } else {
            if (GalleryUtils.isUrl(session.filePath)) {
                session.netCoverUrl
            } else {
                session.filePath
            }
        }
    }

    /**
     * The reverse order of getPreviewPath: netCoverUrl wins unless it is null or blank, and then
     * filePath is returned even if it is empty.
     */
    protected fun getCoverPath(session: MediaModel) = session.netCoverUrl.takeUnless { it.isNullOrBlank() }?: session.filePath


    /**
     * Rebinds the whole list because the selected marks on every row are read from the view model.
     */
    protected fun refreshSelection(session: MediaModel){
        // 通知回调
        mediaSelectViewModel.getCurrentItem().value = session
        GalleryAnalytics.trackVideoChooseWhich(context, getSourceName())
        mRecyclerView.adapter?.notifyDataSetChanged()
    }

    protected open fun onItemSelected(session: MediaModel){
        val orderMap =  mediaSelectViewModel.getModelPositions().value
        // An item already in the positions map just refreshes, so it is never downloaded again.
        val contains = orderMap != null && orderMap.containsKey(session)
        if (contains) {
            //选中状态 只刷新UI
            refreshSelection(session)
        } else {
            //未选中状态
            if (isFromCollege) {
                downloadIfNeeded(session) { refreshSelection(session) }
            } else {
                refreshSelection(session)
            }
        }
    }

    protected abstract fun getSourceName(): String
    /**
     * Passed to CustomSizeFrameLayout.setMRate for every row; the default 1f gives the same ratio
     * to every item.
     */
    protected open fun getItemRatio(session: MediaModel) = 1f

    private fun downloadIfNeeded(session: MediaModel, onDownloadComplete: () -> Unit) {
        // Items that need no download call the callback at once, on the caller's thread.
        if (!session.isNeedDownload) {
            onDownloadComplete()
            return
        }
        // Resets the dialog to 0 before showing it, so a progress value from an earlier download
        // is not shown.
        downloadDialog?.updateProgress(0)
        downloadDialog?.show()
        // The listeners post to mainHandler so the dialog and the callback run on the handler's
        // thread. onDownloadComplete runs only from onMediaListLoaded, and it clears
        // isNeedDownload so a later tap skips the download.
        GalleryFileChain.startDownload(listOf(session), object : MediaListListener {
            override fun onLoadStarted() {
                mainHandler.post {
                    downloadDialog?.dismiss()
                }
            }

            override fun onMediaListLoaded(mediaList: List<MediaModel>) {
                mainHandler.post {
                    downloadDialog?.dismiss()
                    session.isNeedDownload = false
                    onDownloadComplete()
                }
            }
        }, object : ProgressListener {
            override fun onProgress(progress: Int) {
                mainHandler.post {
                    downloadDialog?.updateProgress(progress)
                }
            }
        })
    }

    /**
     * Read once from the fragment arguments; requireArguments throws if the fragment was created
     * without any.
     */
    protected val isFromCollege by lazy { requireArguments().getBoolean("isFromCollege", false) }
    private fun onPreviewClick(mSession: MediaModel) {
        // Source type 0 opens the trimmer. Every other type opens the photo preview, with a flag
        // set for type 2, the same type that shows the GIF tag.
        when (mSession.sourceType) {
            0 -> {
                MainScope().launch {
                    try {
                        // Other files of type 0 open nothing.
                        if (ImageCompressor.isVideoFile(mSession.filePath) || GooglePhotosFragment.isDownloadUri(mSession.filePath)) {
                            val model = MediaDbFacade.getVideoByRawPath(mSession.filePath)
                            // A database record for this path is opened as it is; otherwise the
                            // item is downloaded first and then opened.
                            if (model != null) {
                                VideoTrimActivity.start(requireActivity(), 0, null, model,"Off", false)
                            } else {
                                downloadIfNeeded(mSession){
                                    VideoTrimActivity.start(requireActivity(), 0, null, mSession,"Off", false)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            else -> {
                // Returns without opening anything if the fragment is no longer attached to an
                // activity.
                PhotoPreviewActivity.launch(activity?:return, 2 == mSession.sourceType, false, getPreviewPath(mSession), mSession, view, 0, getSourceName() == "Google_photo")
            }
        }
    }


    /**
     * The selection map from the previous updateOrder call, so that rows which have left the
     * selection can be rebound.
     */
    private val orderMap = HashMap<MediaModel, SparseIntArray>()

    protected lateinit var emptyView: GalleryEmptyView
    /**
     * Empty view states: 1 loading, 0 content, 2 empty, 3 error.
     */
    protected fun showLoading() {
        emptyView.setState(1)
    }

    protected fun showContentState() {
        emptyView.setState(0)
    }

    protected fun showEmptyState() {
        emptyView.setState(2)
    }

    protected fun showErrorState() {
        emptyView.setState(3)
    }
    private val mainHandler: Handler by lazy { Handler() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        downloadDialog = DownloadProgressDialog2(context)
        // Any dismiss, including the ones in the download listeners, calls cancelDownload on
        // selectionStore.
        downloadDialog?.setOnDismissListener {
            selectionStore.cancelDownload() // 取消下载任务
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mediaSelectViewModel = ViewModelProvider(requireActivity()).get(SelectionViewModel::class.java)
        // Observed with the fragment as lifecycle owner, so updates stop when the fragment is
        // destroyed.
        mediaSelectViewModel.getModelPositions().observe(this) {
            onOrderChanged(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mRecyclerView = view.findViewById(R.id.recyclerview)
        emptyView = view.findViewById(R.id.gallery_template_item_empty)
        emptyView.setMCallback(object : GalleryEmptyView.EmptyViewCallbacks.RetryCallback {
            override fun onRetryClick() {
                reloadData()
            }
        })
        categoryAdapter = BaseCategoryRVAdapter(mediaList)
        // Load-more runs only once setEnableLoadMore(true) below has been called.
        categoryAdapter?.setOnLoadMoreListener({
            loadMore()
        }, null)
        categoryAdapter!!.setLoadMoreView(DefaultLoadMoreView())
        categoryAdapter!!.bindToRecyclerView(mRecyclerView)
        categoryAdapter!!.setEnableLoadMore(true)
        categoryAdapter!!.setOnItemClickListener { _, _, position ->
            mediaList.getOrNull(position)?.let {
                onItemSelected(it)
            }
        }
        categoryAdapter!!.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.preview_icon) {
                mediaList.getOrNull(position)?.let {
                    onPreviewClick(it)
                }
            }
        }
        mRecyclerView.addUniformSpacing(4.dpToPixels())
    }


    /**
     * Re-reads the current value from the view model instead of the argument. It does nothing
     * while the fragment is not visible, so the snapshot in orderMap is only updated while it is
     * shown.
     */
    private fun onOrderChanged(selectedMap: HashMap<MediaModel, SparseIntArray>?) {
        if (isVisible) {
            if (categoryAdapter != null) {
                val map = mediaSelectViewModel.getModelPositions().value
                if (map != null) {
                    categoryAdapter?.updateOrder(map)
                }
            }
        }
    }

    inner class BaseCategoryRVAdapter(private val items: ArrayList<MediaModel>) :
        BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.gallery_categoty_base_photo_item,items) {
            override fun convert(holder: BaseViewHolder, item: MediaModel?) {
                bindItemView(holder, item)
            }

            private fun bindItemView(helper: BaseViewHolder, item: MediaModel?){
                item?.let {
                    val imageView = helper.getView<ImageView>(R.id.iv_image)
                    val frameLayout = helper.getView<CustomSizeFrameLayout>(R.id.layout)
                    val vSelectBg = helper.getView<View>(R.id.select_bg)
                    val ivDownLoad = helper.getView<ImageView>(R.id.iv_download)
                    val tvOrder = helper.getView<TextView>(R.id.tv_order)
                    val previewIcon = helper.getView<ImageView>(R.id.preview_icon)
                    val tvGifTag = helper.getView<TextView>(R.id.tv_gif_tag)
                    frameLayout?.setMRate(getItemRatio(it))
                    // Registering the child view is what makes setOnItemChildClickListener fire
                    // for the preview icon.
                    helper.addOnClickListener(R.id.preview_icon)
                    val picPath = getCoverPath(it)
                    val context = this@BaseCategoryFragment.context
                    if (imageView != null) {
                        GalleryUtils.loadPlaceholderImage(context, imageView, R.drawable.gallery_default_pic_cover, picPath)
                        // Rows are recycled, so the order label is hidden first and shown again
                        // only for a selected item outside college mode.
                        tvOrder?.hide()
                        // The download badge appears only in college mode and only for items whose
                        // filePath is still a URL.
                        if (isFromCollege && GalleryUtils.isUrl(it.filePath)) {
                            ivDownLoad?.show()
                        } else {
                            ivDownLoad?.hide()
                        }

                        if (it.sourceType == 2) {
                            tvGifTag?.show()
                        } else {
                            tvGifTag?.hide()
                        }

                        val orderMap =  mediaSelectViewModel.getModelPositions().value
                        val contains = orderMap != null && orderMap.containsKey(it)
                        if (contains) {
                            vSelectBg?.show()
                            previewIcon?.show()
                            if (!isFromCollege && tvOrder != null) {
                                tvOrder.show()
                                //选中状态
                                tvOrder.text = GalleryUtils.padTwoDigits(it.order)
                            }
                        } else {
                            //未选中状态
                            vSelectBg?.hide()
                            previewIcon?.hide()
                        }
                    }
                }
            }

        /**
         * Worked example: the new map holds A and B and the snapshot holds B and C. A and B get
         * their order and are rebound, and each is removed from the snapshot. Only C is left, and
         * it is rebound so its selected marks clear. The snapshot then becomes a copy of A and B.
         */
        fun updateOrder(orderMap: HashMap<MediaModel, SparseIntArray>) {
            orderMap.forEach { (medea, positions) ->
                val position = mData.indexOf(medea)
                if (position != -1) {
                    // The first key of the item's positions is used as its display order, which
                    // padTwoDigits shows on the row.
                    val order = positions.keyAt(0)
                    mData[position].order = order
                    notifyItemChanged(position)
                }
                // Removed even when the item is not in this adapter's list, so the second loop
                // only visits items that have left the selection.
                this@BaseCategoryFragment.orderMap.remove(medea)
            }
            this@BaseCategoryFragment.orderMap.forEach { (medea, _) ->
                val position = mData.indexOf(medea)
                if (position != -1) {
                    notifyItemChanged(position)
                }
            }
            this@BaseCategoryFragment.orderMap.clear()
            this@BaseCategoryFragment.orderMap.putAll(orderMap)
        }
    }

    companion object

}
