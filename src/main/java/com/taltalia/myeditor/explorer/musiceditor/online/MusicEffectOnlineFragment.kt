/*
 * Connects two RecyclerViews to two fragment-scoped view models through LiveData. The category
 * model fills the horizontal bar, selectCategory marks one row and asks the effect model for that
 * category's list, and the effect observer swaps the list and the status view. Preview playback
 * comes from MusicBaseWithPlayerFragment, which this class drives on taps and lifecycle events.
 * The arguments read in onCreate decide, in refresh, which of the two load paths runs.
 */
package com.taltalia.myeditor.explorer.musiceditor.online

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.myeditor.R
import com.taltalia.myeditor.explorer.callback.MusicPickerCallback
import com.taltalia.myeditor.explorer.musiceditor.MusicBaseWithPlayerFragment
import com.taltalia.myeditor.explorer.musiceditor.model.MusicCategoryModel
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel
import com.taltalia.myeditor.explorer.musiceditor.support.MusicEventLog
import com.taltalia.myeditor.router.explorer.MusicDataItem
import com.taltalia.myeditor.template.data.api.model.TemplateAudioCategory
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo
import com.taltalia.myeditor.util2.NetworkUtils
import kotlinx.coroutines.launch

/**
 * The sound effect picker behind the fragment route /Explorer/MusicEffectV2 (editor audio and dub
 * boards). With "extra_category_id" it lists that category's effects; without, it first loads the
 * categories (MusicViewModel) into the bar on top and lists the selected one's effects
 * (MusicEffectViewModel, pages of 20). Tapping a row previews it; "use" hands the effect to the
 * MusicPickerCallback (onMusicSelected, then onDismiss); back / close only call onDismiss.
 */
class MusicEffectOnlineFragment : MusicBaseWithPlayerFragment() {
    private lateinit var categoryList: RecyclerView
    private lateinit var effectList: RecyclerView
    private lateinit var titleSub: TextView

    /**
     * Both adapters start empty. Data reaches them only through the observers set up in init.
     */
    private val categoryAdapter = MusicEffectCategoryAdapter(arrayListOf())
    private val adapter = MusicEffectOnlineAdapter(arrayListOf())

    private val categoryViewModel: MusicViewModel by viewModels()
    private val effectViewModel: MusicEffectViewModel by viewModels()

    /**
     * Set by the host through setListener and not restored from the arguments. Until the host sets
     * it, use and dismiss reach no callback.
     */
    private var listener: MusicPickerCallback? = null
    private var categoryId: String? = null
    private var from = ""
    /**
     * When page is 1, the next effect result replaces the list. Any other value makes it append.
     */
    private var page = 1
    private var currentCategory: TemplateAudioCategory? = null

    fun setListener(callback: MusicPickerCallback?) {
        listener = callback
    }

    fun setMusicPickerCallback(callback: MusicPickerCallback?) {
        setListener(callback)
    }

    override fun getLayoutId(): Int = R.layout.explorer_music_effect_online_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These are read before the view exists, so refresh() can already choose the
        // single-category path when init runs.
        categoryId = arguments?.getString("extra_category_id")
        from = arguments?.getString("extra_from", "") ?: ""
    }

    override fun onViewReady(view: View) {
        titleSub = view.findViewById(R.id.tv_title_sub)
        categoryList = view.findViewById(R.id.rv_effect_category)
        categoryList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        categoryList.adapter = categoryAdapter
        // A tap on the bar selects by position and reloads that category's effects.
        categoryAdapter.setOnItemClickListener { _, _, position -> selectCategory(position) }

        effectList = view.findViewById(R.id.rv_music_list)
        effectList.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(effectList)
        adapter.setOnItemClickListener { adpt, _, position ->
            val item = adpt.getItem(position) as? MusicItemModel<TemplateAudioInfo>
            if (item != null) {
                onPlayClicked(adapter, item, position)
            }
        }
        adapter.setOnItemChildClickListener { adpt, child, position ->
            val item = adpt.getItem(position) as? MusicItemModel<TemplateAudioInfo>
            // Child taps are routed by view id: the use button hands the effect over, and the
            // download icon fetches it.
            if (item != null && child.id == R.id.btn_music_use) {
                useEffect(item)
            } else if (item != null && child.id == R.id.iv_music_download) {
                downloadEffect(item, position)
            }
        }
    }

    override fun init() {
        effectViewModel.musicData.observe(viewLifecycleOwner) {
            // State 1 hides the list and shows status 3 when a network is connected, or 4 when it
            // is not.
            if (it.state == 1) {
                effectList.visibility = View.INVISIBLE
                showStatusView(View.VISIBLE, if (NetworkUtils.isNetworkConnected(context)) 3 else 4)
            } else if (it.data.isEmpty() && adapter.data.isEmpty()) {
                effectList.visibility = View.INVISIBLE
                showStatusView(View.VISIBLE, 2)
            } else {
                showStatusView(View.GONE, 0)
                effectList.visibility = View.VISIBLE
                if (page == 1) adapter.setNewData(it.data) else adapter.addData(it.data)
            }
        }
        categoryViewModel.categoryLiveData.observe(viewLifecycleOwner) { state ->
            if (state.state != 0 || state.data.isEmpty()) {
                showStatusView(View.VISIBLE, if (NetworkUtils.isNetworkConnected(context)) 3 else 4)
            } else {
                categoryAdapter.setNewData(state.data)
                // The first category is selected as soon as the list arrives, which starts loading
                // its effects.
                selectCategory(0)
            }
        }
        refresh()
    }

    override fun refresh() {
        // Status 1 stays on screen until one of the observers replaces it.
        showStatusView(View.VISIBLE, 1)
        val id = categoryId
        // A non-empty extra_category_id hides the bar and skips the category request entirely.
        if (!id.isNullOrEmpty()) {
            categoryList.visibility = View.GONE
            loadEffects(id)
        } else {
            categoryViewModel.loadMusicCategories(MusicCategoryModel.TYPE_MUSIC_EFFECT_DOWNLOAD, true)
        }
    }

    private fun selectCategory(position: Int) {
        val data = categoryAdapter.data
        // Positions outside the current data are ignored.
        if (position < 0 || position >= data.size) return
        for (i in data.indices) {
            (data[i] as? MusicCategoryModel<TemplateAudioCategory>)?.setSelected(i == position)
        }
        categoryAdapter.notifyDataSetChanged()
        // The selection flags are set before this check, so a row without data still shows as
        // selected but loads nothing.
        val category = (data[position] as? MusicCategoryModel<TemplateAudioCategory>)?.getData() ?: return
        titleSub.text = category.name
        currentCategory = category
        loadEffects(category.index)
    }

    private fun loadEffects(id: String) {
        // The list is cleared and page reset to 1 first, so the next musicData emission replaces
        // the list and rows from the previous category are not shown.
        page = 1
        adapter.setNewData(arrayListOf<MusicItemModel<TemplateAudioInfo>>())
        // The effect loader pages by itself; what the view model hands it as the page is the audio kind.
        effectViewModel.getCacheOrRequestData(id, MusicCategoryModel.TYPE_MUSIC_EFFECT_DOWNLOAD)
    }

    private fun downloadEffect(item: MusicItemModel<TemplateAudioInfo>, position: Int) {
        // When offline, status 4 is shown and no request starts.
        if (!NetworkUtils.isNetworkConnected(requireContext())) {
            showStatusView(View.VISIBLE, 4)
            return
        }
        // With no category selected, as in single-category mode, a new category object is passed
        // that carries only the argument id as its index.
        val category = currentCategory ?: TemplateAudioCategory().apply { index = categoryId }
        // The result is posted through the list view, so the row update runs on the UI thread
        // after the suspending call returns.
        scope.launch {
            val done = effectViewModel.loadMusicItem(category, item.itemData, 0, position, from)
            effectList.post { onDownloadClicked(adapter, done, position) }
        }
    }

    private fun useEffect(item: MusicItemModel<TemplateAudioInfo>) {
        // The preview stops before the handoff, so it does not keep playing once the picker
        // closes.
        stopPlayback()
        // The record spans the whole effect: start and current position are 0, and both stop and
        // source length equal the duration, so a duration of 3000 gives the range 0..3000.
        val record = MusicDataItem()
        record.filePath = item.itemData.audioUrl
        record.title = item.itemData.name
        record.sourceLength = item.itemData.duration
        record.startTimeStamp = 0
        record.stopTimeStamp = item.itemData.duration
        record.currentTimeStamp = 0
        // The logged category name is the text currently shown in the subtitle view.
        MusicEventLog.sendSoundAddEvent(requireContext(), 1, item.itemData.name, titleSub.text?.toString(), from)
        listener?.onMusicSelected(record)
        listener?.onDismiss()
    }

    override fun dismissFragment() {
        stopPlayback()
        listener?.onDismiss()
    }

    /** Back closes the picker while it is shown; otherwise the caller handles it. */
    fun onBackPressed(): Boolean {
        // Back is consumed only while the picker is resumed and visible. Otherwise it returns
        // false and the host handles it.
        if (isResumed && isVisible) {
            dismissFragment()
            return true
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        // Pausing refreshes the list's play indicators with state 1, the same call made when
        // playback starts or completes.
        refreshPlayState(adapter, 1)
    }

    override fun onPlayStarted() {
        refreshPlayState(adapter, 1)
    }

    override fun onPlayComplete() {
        refreshPlayState(adapter, 1)
    }
}
