/*
 * Shows the tracks of one online music category in a paged list, loaded through an activity-scoped
 * view model whose musicData LiveData drives the list. The category and source path come from the
 * arguments that newInstance writes and onCreate reads. They must be set before onViewReady runs,
 * because load-more and downloads only work when the category is non-null. A download click runs
 * in a coroutine that follows MusicDownloader progress while the view model fetches the track,
 * then hands the result to onDownloadClicked on the UI thread. Player callbacks from the base
 * class refresh the selected row, and onDestroyView clears the view model's data.
 */
package com.taltalia.myeditor.explorer.musiceditor.online

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.taltalia.myeditor.R
import com.taltalia.myeditor.common.ToastUtils
import com.taltalia.myeditor.explorer.musiceditor.BaseMusicItemAdapter
import com.taltalia.myeditor.explorer.musiceditor.MusicBaseWithPlayerFragment
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel
import com.taltalia.myeditor.explorer.musiceditor.support.MusicDownloader
import com.taltalia.myeditor.explorer.musiceditor.support.MusicEventLog
import com.taltalia.myeditor.explorer.musiceditor.widget.MusicLoadMoreView
import com.taltalia.myeditor.template.data.api.model.TemplateAudioCategory
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo
import com.taltalia.myeditor.util2.NetworkUtils
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class OnlineMusicFragment : MusicBaseWithPlayerFragment() {
    private lateinit var title: TextView
    private lateinit var titleSub: TextView
    private lateinit var musicItemList: RecyclerView

    /**
     * Starts with an empty list; the musicData observer in init fills it through setNewData or
     * addData.
     */
    private val adapter = MusicOnlineAdapter(arrayListOf())

    /**
     * Scoped to the host activity, so musicData and the per-category cache outlive this fragment's
     * view until onDestroyView resets them.
     */
    private val viewModel: MusicOnlineViewModel by activityViewModels()
    private var category: TemplateAudioCategory? = null
    /**
     * Passed to loadMusicItem as its path, and stays empty when the argument is absent.
     */
    private var from = ""

    override fun onViewReady(view: View) {
        title = view.findViewById(R.id.tv_music_page_title)
        titleSub = view.findViewById(R.id.tv_title_sub)
        musicItemList = view.findViewById<RecyclerView>(R.id.rv_music_list)
        musicItemList.layoutManager = LinearLayoutManager(context)
        adapter.setLoadMoreView(MusicLoadMoreView())

        category?.let {
            // Every load-more request passes the category index and the constant 1. The result
            // comes back through musicData and is handled by the observer in init.
            adapter.setOnLoadMoreListener({ viewModel.loadMusicPage(it.index, 1) }, musicItemList)
        }

        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adpt: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.iv_music_download) {
                    if (category != null) {
                        // The safe cast gives null for items of another type, and the later let
                        // then skips the download.
                        val musicItem = adpt.getItem(position) as? MusicItemModel<TemplateAudioInfo>
                        // Offline, only a toast is shown and no coroutine is started.
                        if (!NetworkUtils.isNetworkConnected(requireContext())) {
                            ToastUtils.shortShow(requireContext(), resources.getString(R.string.explorer_no_network_title))
                        } else {
                            scope.launch {
                                musicItem?.let {
                                    // Show the download progress of this item while it is being fetched
                                    val progressSubscription = MusicDownloader.observe().sample(100, TimeUnit.MILLISECONDS).subscribe {
                                        // Only events whose task tag equals this track's
                                        // originalUrl update the row. Sampling at 100 ms caps
                                        // these updates at about ten per second.
                                        if (it.task.tag == musicItem.itemData.originalUrl) {
                                            // Progress arrives off the UI thread, so the row
                                            // update is posted to the list's view, and the state is
                                            // checked there, where the download's end sets it.
                                            musicItemList.post {
                                                // The progress value is truncated to an Int, so 42.7
                                                // shows as 42.
                                                if (musicItem.downloadState != 2) adapter.showDownloadProgress(MusicItemModel(2, musicItem.itemData, position, it.progress.toInt(), 0, false, 1, 1))
                                            }
                                        }
                                    }
                                    // The finally block disposes the progress subscription whether
                                    // loadMusicItem returns or throws. If it throws, the exception
                                    // leaves the coroutine and onDownloadClicked is not reached.
                                    val temp = try { viewModel.loadMusicItem(category!!, musicItem.itemData, type = 0, position = position, path = from) } finally { progressSubscription.dispose() }
                                    if (temp.downloadState == 2) {
                                        musicItem.downloadState = 2
                                    }
                                    // Posting to the view queues this call after any progress
                                    // updates already posted.
                                    musicItemList.post {
                                        onDownloadClicked(adapter, temp, position)
                                    }
                                }
                            }
                        }
                    }
                } else if (view.id == R.id.btn_music_use) {
                    val musicItem = adpt.getItem(position) as? MusicItemModel<TemplateAudioInfo>
                    musicItem?.let {
                        playMusicItem(it)
                        // The category name may be null here, because this branch does not check
                        // category.
                        MusicEventLog.sendBgmAddEvent(requireContext(), 1, (musicItem.itemData as TemplateAudioInfo).name, category?.name, "网络音乐", (musicItem.itemData as TemplateAudioInfo).index)
                    }
                }else if (view.id == R.id.btn_copy) {
                    val item = adapter.getItem(position) as MusicItemModel<TemplateAudioInfo>?
                    if (item != null) {
                        // buildDetailText formats the track's data, and the result goes to the
                        // clipboard.
                        val text = adapter.buildDetailText(item.itemData)
                        copyToClipboard(text)
                    }
                }
            }
        })

        adapter.setOnItemClickListener { adpt, view, position ->
            val musicItem = adpt.getItem(position) as? MusicItemModel<TemplateAudioInfo>
            musicItem?.let {
                if (!NetworkUtils.isNetworkConnected(requireContext())) {
                    ToastUtils.shortShow(requireContext(), resources.getString(R.string.explorer_no_network_title))
                } else {
                    // Playback starts only when the network is connected, the same check the
                    // download path uses.
                    onPlayClicked(adapter, it, position)
                }
            }
        }

        adapter.setProgressCallback(object : BaseMusicItemAdapter.ProgressCallback {
            override fun onPositionChanged(position: Int) {
                // Seeks first. If the selected item's playState is 1, it then pauses, sets the
                // state to 2 and redraws the icon.
                seekTo(position)
                val musicItem = adapter.getItem(adapter.getSelectedPosition()) as MusicItemModel<TemplateAudioInfo>?
                // Pause a playing item while the user moves its position
                if (musicItem != null && musicItem.playState == 1) {
                    pausePlayback()
                    musicItem.playState = 2
                    adapter.updatePlayIcon(musicItem)
                }
            }
        })

        musicItemList.adapter = adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.xiaoying_music_category_sub_page_layout
    }

    /**
     * Repeats the last steps of init: it sets both titles, shows status 1 and requests page 1 with
     * the cache. It does nothing when there is no category.
     */
    override fun refresh() {
        category?.apply {
            title.text = name
            titleSub.text = name
            showStatusView(View.VISIBLE, 1)
            viewModel.loadMusicWithCache(index, 1)
        }
    }

    override fun dismissFragment() {
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun init() {
        // The observer is bound to viewLifecycleOwner, so init can only run once the view exists.
        viewModel.musicData
            .observe(viewLifecycleOwner) {
                val msgModel = it as MusicBaseDelegateViewModel.MusicDataResp
                // For state 0, an empty cache for the index hides the list and shows status 2.
                // Otherwise, when hasCachedMusic is true the data is replaced, and when it is
                // false the page is appended, or load-more ends on an empty page.
                if (msgModel.state == 0) {
                    // The local copy shadows the property so that category cannot change inside
                    // apply, where index and name belong to the category.
                    val category = category
                    category?.apply {
                        if (viewModel.getCachedMusic(index).isEmpty()) {
                            musicItemList.visibility = View.INVISIBLE
                            showStatusView(View.VISIBLE, 2)
                        } else {
                            showStatusView(View.GONE, 0)
                            // Qualified so that it names the fragment's list rather than a member
                            // of the category.
                            this@OnlineMusicFragment.musicItemList.visibility = View.VISIBLE
                            if (viewModel.hasCachedMusic(index)) {
                                adapter.setNewData(msgModel.data)
                            } else {
                                if (msgModel.data.isNotEmpty()) {
                                    adapter.addData(msgModel.data)
                                    adapter.loadMoreComplete()
                                } else {
                                    adapter.loadMoreEnd()
                                }
                            }
                        }
                    }
                } else {
                    // For any other state, when hasCachedMusic is true the list is hidden and
                    // status 4 (offline) or 3 (online) is shown. Otherwise load-more is marked as
                    // failed.
                    category?.apply {
                        if (viewModel.hasCachedMusic(index)) {
                            musicItemList.visibility = View.INVISIBLE
                            if (!NetworkUtils.isNetworkConnected(context)) {
                                showStatusView(View.VISIBLE, 4)
                            } else {
                                showStatusView(View.VISIBLE, 3)
                            }
                        } else {
                            adapter.loadMoreFail()
                        }
                    }
                }
            }
        category?.apply {
            title.text = name
            titleSub.text = name
            showStatusView(View.VISIBLE, 1)
            viewModel.loadMusicWithCache(index, 1)
        }
    }

    /**
     * dismiss when onBackPressed
     */
    fun onBackPressed(): Boolean {
        // Only a resumed fragment removes itself and reports the back press as handled; otherwise
        // it returns false.
        if (isResumed) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument leaves category null, which turns off loading, load-more and
        // downloads.
        category = arguments?.getSerializable("music_category_info") as TemplateAudioCategory?
        from = arguments?.getString("extra_from", "") ?: ""
    }

    override fun onDestroyView() {
        // The shared view model is cleared before super, so the next page that uses it does not
        // receive this category's data.
        viewModel.releaseSupportCache()
        viewModel.resetMusicData()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // onPause, onPlayStarted and onPlayComplete all call refreshPlayState with 1.
        refreshPlayState(adapter, 1)
    }

    override fun onPlayStateChanged(playState: Int) {
        // A selected position of -1 is skipped, so no row is looked up.
        if (adapter.getSelectedPosition() != -1) {
            val item =
                adapter.getItem(adapter.getSelectedPosition()) as? MusicItemModel<TemplateAudioInfo>
            item?.apply {
                // pos is set to the selected position before onItemChanged so that the adapter
                // updates that row.
                this.pos = adapter.getSelectedPosition()
                adapter.onItemChanged(item, playState)
                adapter.updatePlayingColor(item, 2)
            }
        }
    }

    override fun onPlayStarted() {
        refreshPlayState(adapter, 1)
    }

    override fun onPlayComplete() {
        refreshPlayState(adapter, 1)
    }

    companion object {
        /**
         * Writes the arguments under the same keys that onCreate reads.
         */
        fun newInstance(category: TemplateAudioCategory, from: String): OnlineMusicFragment {
            val instance = OnlineMusicFragment()
            val args = Bundle()
            args.putSerializable("music_category_info", category)
            args.putString("extra_from", from)
            instance.arguments = args
            return instance
        }
    }
}
