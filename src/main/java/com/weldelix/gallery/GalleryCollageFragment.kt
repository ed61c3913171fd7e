/*
 * Lets the user pick one media item for a collage and hands it to a MediaSelectCallback. A change
 * to the activity-scoped current item is published as the only selection, then turned into a
 * resource list. For one media type, a stored or compressed copy of the file is fetched on a
 * background coroutine while a loading dialog shows; other items go to the callback at once.
 * Cancel and done buttons forward to the callback, and closing the dialog cancels the pending
 * load.
 */
package com.weldelix.gallery

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import com.taltalia.myeditor.R
import com.weldelix.eeyeful.template.model.EeyeFulTempInfo
import com.weldelix.gallery.db.MediaDbFacade
import com.weldelix.gallery.eeyeful.EeyefulFragment2
import com.weldelix.gallery.eeyeful.model.SearchMode
import com.weldelix.gallery.giphy.GiphyTabFragment
import com.weldelix.gallery.account.GooglePhotosFragment
import com.weldelix.gallery.model.MediaModel
import com.weldelix.gallery.template.TemplateGalleryFragment
import com.weldelix.gallery.util.ImageCompressor
import com.weldelix.gallery.viewmodel.GroupItemViewModel
import com.weldelix.gallery.viewmodel.SelectionViewModel
import com.weldelix.gallery.widget.LoadingDialog2
import com.weldelix.mediasourcelib.model.MediaFileUtils
import com.weldelix.mediasourcelib.model.MediaGroupItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GalleryCollageFragment : BaseGalleryFragment() {
    interface MediaSelectCallback {
        fun onSelected(model: MediaModel?, resList: MutableList<EeyeFulTempInfo>)
        fun onDone()
        fun onCancel()
    }

    /**
     * Both view models are assigned in onCreate, which runs before onViewCreated calls
     * initViewModel.
     */
    private lateinit var mediaSelectViewModel: SelectionViewModel
    private lateinit var mediaDirViewModel: GroupItemViewModel
    private var mediaModel: MediaModel? = null
    var callback: MediaSelectCallback? = null
    private val scope = MainScope()
    /**
     * Holds only the latest load, so a newer selection cancels the previous one.
     */
    private var loadingJob: Job? = null
    private val loadingDialog = LoadingDialog2()

    private fun initViewModel() {
        // The observer is tied to the view lifecycle, so it detaches when the view is destroyed.
        mediaSelectViewModel.currentItem.observe(viewLifecycleOwner, Observer { selectedItem ->
            mediaModel = selectedItem
            publishSelection(selectedItem)
            // The resource list is built before branching, so both paths pass the same list for
            // this selection.
            val resList = secondaryPresenter.toTempInfoList(listOf(mediaModel))
            // Only files whose media type code equals 306 take the background path.
            if (306 == MediaFileUtils.GetFileMediaType(selectedItem.filePath)) {
                loadingJob?.cancel()
                loadingJob = scope.launch {
                    // Any dialog left from an earlier load is dismissed first, so the same
                    // instance is not shown twice.
                    if (loadingDialog.isAdded || loadingDialog.isResumed) {
                        loadingDialog.dismissAllowingStateLoss()
                    }
                    loadingDialog.show(childFragmentManager, "loadingDialog")
                    withContext(Dispatchers.IO) {
                        // The new path is written to the result of copy(), not to mediaModel
                        // itself.
                        val copyMediaModel = mediaModel?.copy()
                        // A path already recorded for this raw file is reused; otherwise the file
                        // is compressed into the save directory.
                        val model = MediaDbFacade.getImageByRawPath(selectedItem.filePath)
                        if (model != null) {
                            copyMediaModel?.filePath = model.filePath
                        } else {
                            copyMediaModel?.filePath =
                                ImageCompressor.compressToDir(selectedItem.filePath, ImageCompressor.getSavePath())
                        }
                        // Dismissal and the callback run on the main thread. If the job was
                        // cancelled meanwhile, entering this block throws and nothing is
                        // delivered.
                        withContext(Dispatchers.Main) {
                            loadingDialog.dismissAllowingStateLoss()
                            callback?.onSelected(copyMediaModel, resList)
                        }
                    }
                }
            } else {
                callback?.onSelected(mediaModel, resList)
            }
        })
    }

    private fun initView() {
        (findCachedView(R.id.tv_cancel) as TextView).setOnClickListener {
            callback?.onCancel()
        }
        (findCachedView(R.id.tv_done) as TextView).setOnClickListener {
            callback?.onDone()
        }
        // Closing the dialog by hand cancels loadingJob, so its result is dropped.
        loadingDialog.setOnCloseListener(object : LoadingDialog2.OnCloseListener {
            override fun close() {
                loadingJob?.cancel()
            }
        })
    }

    /**
     * The map has a single entry: the model, with key 1 mapped to -1. This matches indexOfMedia
     * returning 1.
     */
    private fun publishSelection(model: MediaModel) {
        val selection = HashMap<MediaModel, SparseIntArray>()
        val array = SparseIntArray()
        array.put(1, -1)

        selection[model] = array
        mediaSelectViewModel.modelPositions.value = selection
    }

    override fun getLayoutId(): Int {
        return R.layout.gallery_collage_fragment_layout
    }

    override fun onGroupItemClick(item: MediaGroupItem) {
        mediaDirViewModel.groupItem.value = item
    }

    /**
     * An empty map clears every selection.
     */
    fun clearSelection() {
        val selection = HashMap<MediaModel, SparseIntArray>()

        mediaSelectViewModel.modelPositions.value = selection
    }

    /**
     * At most one item is selected, so every model reports position 1.
     */
    override fun indexOfMedia(model: MediaModel): Int {
        return 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so these view models are shared with the activity's other
        // fragments.
        val provider = ViewModelProvider(requireActivity())
        mediaDirViewModel = provider[GroupItemViewModel::class.java]
        // 使用provider(context)获取的ViewModel是Activity级别的。即下面的ViewModel只在这个activity中同享。
        // 如果是要fragment中共享。可以使用provider(this)函数。
        mediaSelectViewModel= provider[SelectionViewModel::class.java]

        giphyFragment = GiphyTabFragment.newInstance(false, true)
        eyefulFragment = EeyefulFragment2.FACTORY.create(SearchMode.Normal,true)
        extraFragment = GooglePhotosFragment.newInstance(true)
        templateFragment = TemplateGalleryFragment.FACTORY.create(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops any running load when the fragment is destroyed.
        scope.cancel()
        // This clears every view model in the activity's store, including ones other fragments
        // share.
        activity?.viewModelStore?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initViewModel()
    }

    private var viewCache: HashMap<Int, View>? = null
    /**
     * The cache is created on first use. The method returns null while no view exists.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }
        var childView = viewCache?.get(viewId)

        if (childView == null) {
            val rootView = view ?: return null
            childView = rootView.findViewById(viewId)
            viewCache?.put(viewId, childView)
        }
        return childView
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied so that views from a destroyed layout are not returned after it is
        // recreated.
        clearViewCache()
    }
}
