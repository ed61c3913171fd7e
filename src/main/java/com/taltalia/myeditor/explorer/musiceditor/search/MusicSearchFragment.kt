/*
 * Drives a music search page: keywords typed in the box or tapped as history chips go to
 * MusicSearchViewModel, and its history and result LiveData decide which of the history chips, the
 * result list and the empty view are shown. Tapping a song row plays, pauses or switches tracks on
 * the shared MusicPlayerWorker singleton. The player's callbacks come back through refreshItem and
 * updatePlayState, which redraw only the adapter's current row. Row buttons (download, use,
 * expand, copy) are routed by a nested listener that reaches into this fragment's fields. Back
 * presses go first to a visible gallery or local-scan child, and otherwise remove this page.
 */
package com.taltalia.myeditor.explorer.musiceditor.search

import androidx.core.content.getSystemService
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaldeno.support.download.DownloadManager
import com.jaldeno.support.download.bean.DownloadProgressTask
import com.taltalia.myeditor.R
import com.taltalia.myeditor.common.ToastUtils
import com.taltalia.myeditor.explorer.musiceditor.BaseMusicFragment
import com.taltalia.myeditor.explorer.musiceditor.MusicDataViewModel
import com.taltalia.myeditor.explorer.musiceditor.local.MusicLocalScanFragment
import com.taltalia.myeditor.explorer.musiceditor.model.MusicSearchModel
import com.taltalia.myeditor.explorer.musiceditor.gallery.MusicGalleryFragment
import com.taltalia.myeditor.explorer.musiceditor.support.MusicDownloader
import com.taltalia.myeditor.explorer.musiceditor.support.MusicEventLog
import com.taltalia.myeditor.explorer.musiceditor.support.musicplayer.MusicPlayerWorker
import com.taltalia.myeditor.explorer.musiceditor.support.musicplayer.PlayerCallback
import com.taltalia.myeditor.explorer.musiceditor.widget.MusicEmptyView
import com.taltalia.myeditor.router.explorer.MusicDataItem
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo
import com.taltalia.myeditor.util2.ClickUtils
import com.taltalia.myeditor.util2.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * Fragment for music search
 */
class MusicSearchFragment : BaseMusicFragment() {

    companion object{
        /**
         * The origin tag is stored under "extra_from"; onCreate reads it back with an empty
         * default and passes it on to event logging and to downloadMusicItem.
         */
        fun newInstance(from: String) : MusicSearchFragment{
            val fragment = MusicSearchFragment()
            val bundle = Bundle().apply {
                putString("extra_from", from)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var deleteImage: ImageView
    private lateinit var editText: EditText
    private lateinit var historyTitle: TextView
    private lateinit var historyList: RecyclerView
    private lateinit var searchResultList: RecyclerView
    private lateinit var emptyView: MusicEmptyView

    /**
     * Both adapters are created with the fragment, not with its view, so they outlive
     * onDestroyView; initView binds them to the new RecyclerViews each time a view is made.
     */
    private val historyAdapter = MusicSearchHistoryItemAdapter(ArrayList())
    private val resultAdapter = MusicSearchResultAdapter(ArrayList())
    /**
     * A single gallery instance is made eagerly and reused on every attach; its isVisible drives
     * both onResume focusing and the back-press order.
     */
    private val galleryFragment = MusicGalleryFragment()
    /**
     * Created lazily on the first local-scan attach and reused after that.
     */
    private var localScanFragment: MusicLocalScanFragment? = null
    private var cachedViews = HashMap<Any, Any>()
    private var from = ""

    //用于保存本次Activity生存周期内的历史记录
    private val historySet = LinkedHashSet<String>()
    /**
     * Scoped to this fragment; musicViewModel below is shared with the activity and receives the
     * track the user picks.
     */
    private val searchViewModel by viewModels<MusicSearchViewModel>()
    private val musicViewModel by activityViewModels<MusicDataViewModel>()
    /**
     * MainScope runs on Dispatchers.Main by default; the download coroutines in
     * HistoryItemChildClickListener are launched here.
     */
    private val scope: CoroutineScope = MainScope()
    /**
     * Together with playerCallback, this records which worker and which callback this page
     * registered, so onDestroy can compare them by identity.
     */
    private var player: MusicPlayerWorker? = null
    private var playerCallback: PlayerCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.apply{
            lifecycle.run {
                // The worker singleton observes the host activity's lifecycle, not this
                // fragment's.
                addObserver(MusicPlayerWorker.getInstance())
            }
        }
        // Progress ticks redraw the current row; completion rewinds the track and marks the row
        // paused; a pause event marks the row paused.
        MusicPlayerWorker.getInstance().setPlayerCallback(object : PlayerCallback {
            override fun onProgress(progress: Int) {
                refreshItem(progress)
            }

            override fun onPlayComplete() {
                this@MusicSearchFragment.lifecycleScope.launch {
                    // The player calls run on the IO dispatcher, and the row reset switches back
                    // to Main because adapter and view updates must happen on the UI thread.
                    withContext(Dispatchers.IO) {
                        if(isPlaying()) {
                            pausePlayback()
                        }
                        seekTo(0)

                        withContext(Dispatchers.Main) {
                            resetSelectedItem()
                        }
                    }
                }
            }

            override fun onPlayPause() {
                this@MusicSearchFragment.lifecycleScope.launch {
                    resetPlayingItem()
                }
            }
        })
        player = MusicPlayerWorker.getInstance()
        // This is read right after setPlayerCallback, so it holds whatever the worker now reports
        // as its listener, and onDestroy compares against that value.
        playerCallback = player?.listener
        val from = arguments?.getString("extra_from", "") ?: ""
        this@MusicSearchFragment.from = from
        // Logged once per fragment creation, not once per view creation.
        MusicEventLog.sendEnterEvent(context, from)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.xiaoying_music_search_main_page_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Consuming every touch on the root stops taps on empty areas of this page from reaching
        // views drawn beneath it.
        view.setOnTouchListener(ConsumeTouchListener)
        initView(view)
        // initView must run first: the observers registered in init touch the lateinit views,
        // which would throw if they were still unassigned.
        init()
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is only raised when the gallery child is not covering the page.
        if (!galleryFragment.isVisible) {
            focusEditText()
        }
    }

    override fun onPause() {
        super.onPause()
        // The current row is marked paused (state 1) before the player pauses, so its button
        // matches when the page returns.
        updatePlayState(1)
        pausePlayback()
    }

    override fun onStop() {
        super.onStop()
        // History is persisted on every stop, in the LinkedHashSet's insertion order, with
        // duplicates already dropped.
        searchViewModel.saveHistory(requireContext(), historySet.toList())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(hidden) {
            pausePlayback()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the view cache is cleared; the adapters and child fragments are kept.
        clearViewCache()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared on the worker it was set on (getInstance would build a new one once the
        // activity's destroy has released it), and only while it is still this page's callback.
        if (player?.listener === playerCallback) player?.setPlayerCallback(null)
    }

    override fun clearViewCache() {
        cachedViews.clear()
    }

    /**
     * 处理返回操作
     */
    fun onBackPressed(): Boolean {
        // Returns true when this page or one of its children handled the back press.
        return dispatchBack()
    }

    fun init() {
        // Empty history shows the result list in place of the chips; non-empty history shows the
        // chips and removes the results from layout (GONE). In both cases historySet is rebuilt
        // from the emission, so it mirrors the latest LiveData value.
        searchViewModel.historyData.observe(viewLifecycleOwner, Observer {
            if (it.isEmpty()) {
                historyTitle.visibility = View.INVISIBLE
                historyList.visibility = View.INVISIBLE
                searchResultList.visibility = View.VISIBLE
            } else {
                historyTitle.visibility = View.VISIBLE
                historyList.visibility = View.VISIBLE
                searchResultList.visibility = View.GONE
                historyAdapter.updateHistory(it)
            }
            historySet.clear()
            historySet.addAll(it)
        })
        // On results, an empty list hides everything and shows empty-view state 5. A non-empty
        // list replaces the adapter data, and loadMoreEnd marks the list as having no further
        // pages. Both branches then refresh the chips, which picks up the keyword that
        // searchKeyword just added.
        searchViewModel.searchResults.observe(viewLifecycleOwner, Observer {
            if (it.isEmpty()) {
                historyTitle.visibility = View.INVISIBLE
                historyList.visibility = View.INVISIBLE
                searchResultList.visibility = View.INVISIBLE
                showEmptyView(5, View.VISIBLE)
            } else {
                searchResultList.visibility = View.VISIBLE
                showEmptyView(0, View.GONE)
                resultAdapter.setNewData(it)
                resultAdapter.loadMoreComplete()
                resultAdapter.loadMoreEnd()
            }
            historyAdapter.updateHistory(historySet.toList())
        })

        // Loaded after both observers are registered, so the first history emission lands on a
        // bound view.
        searchViewModel.loadHistory(requireContext())
    }

    object ConsumeTouchListener : View.OnTouchListener {
        /**
         * Consumes every touch event so it does not reach the views underneath.
         */
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            // This is a stateless singleton, so one instance serves every view it is set on.
            return true
        }
    }

    /**
     * initialization
     */
    fun initView(view: View) {
        editText = view.findViewById(R.id.editview_search)
        editText.apply{
            //点击软键盘上的搜索按钮的回调
            setOnEditorActionListener { textView, actionId, _ ->
                return@setOnEditorActionListener when (actionId) {
                    // The IME search key hides the keyboard and searches the current text; any
                    // other action returns false and leaves the default handling in place.
                    EditorInfo.IME_ACTION_SEARCH -> {
                        hideKeyboard()
                        searchKeyword(textView.text.toString())
                        true
                    }

                    else -> {
                        false
                    }
                }
            }

            /**
             * 在文本改变之后,会根据是否输入字符串,而改变出现删除按钮
             */
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    editable?.run {
                        // INVISIBLE rather than GONE keeps the icon's space reserved, so the text
                        // field does not shift while typing.
                        deleteImage.visibility = if (this.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            })
        }

        deleteImage = view.findViewById(R.id.iv_delete)
        deleteImage.apply{
            setOnClickListener {
                // Clearing the box also pauses audio and returns the page to the history view,
                // without issuing a new search.
                editText.setText("")
                pausePlayback()
                showEmptyView(0, View.GONE)
                searchResultList.visibility = View.GONE
                historyTitle.visibility = View.VISIBLE
                historyList.visibility = View.VISIBLE
                historyAdapter.updateHistory(historySet.toList())
            }
        }
        view.findViewById<TextView>(R.id.tv_cancel).apply {
            setOnClickListener { //取消,返回上一级
                dispatchBack()
            }
        }

        historyTitle = view.findViewById(R.id.tv_history)
        historyList = view.findViewById(R.id.rv_history)

        val flexLayoutManager = FlexboxLayoutManager(context)
        flexLayoutManager.apply{
            //子项排列方向  0是从左到右    1是从右到左
            flexDirection = FlexDirection.ROW
            //当子项超过一行是否换行  0不换行   1换行
            flexWrap = FlexWrap.WRAP
        }
        historyList.layoutManager = flexLayoutManager

        // A chip tap copies its word into the box with the cursor at the end, then searches; empty
        // chip text is ignored.
        historyAdapter.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as String).apply {
                if (!TextUtils.isEmpty(this)) {
                    editText.setText(this)
                    editText.setSelection(this.length)
                    searchKeyword(this)
                    hideKeyboard()
                }
            }
        }
        historyList.adapter = historyAdapter

        emptyView = view.findViewById(R.id.music_empty_view)

        // Both empty-view buttons hide the keyboard and add a child page into
        // fl_music_sub_container through the parent fragment manager.
        emptyView.setMusicOperator(object : MusicEmptyView.Companion.MusicOperator {
            override fun onLocalScanClick() {
                hideKeyboard()
                attachLocalScanFragment()
            }

            override fun onGalleryClick() {
                hideKeyboard()
                attachGalleryFragment()
            }
        })

        emptyView.setMCallback(object : MusicEmptyView.Companion.RetryListener {
            override fun onRetry() {
                // Retry reuses the last non-empty keyword; if nothing was searched yet, keyword is
                // "" and searchKeyword does nothing.
                searchKeyword(keyword)
            }
        })

        searchResultList = view.findViewById(R.id.rv_search_result)
        searchResultList.layoutManager = LinearLayoutManager(requireContext())
        resultAdapter.run {
            bindToRecyclerView(searchResultList)
            // A type 2 row is an expand row: expandList(1) when it is the last item, otherwise
            // expandList(0). A type 0 row is a song, and taps within 300 ms of the last are
            // dropped by isFastDoubleClick. Any other type is ignored.
            setOnItemClickListener { adapter, _, position ->
                (adapter.getItem(position) as? MusicSearchModel)?.apply {
                    if (this.itemViewType == 2) {
                        if (resultAdapter.data.size - 1 == position) {
                            searchViewModel.expandList(1)
                        } else {
                            searchViewModel.expandList(0)
                        }
                    } else if (this.itemViewType == 0 && !ClickUtils.isFastDoubleClick(300)) {
                        // Tapping the current row sets its target state before toggling. For
                        // example, if row 3 is playing, playState becomes 1 and togglePlayback
                        // pauses; if it is paused, playState becomes 2 and playback resumes.
                        if (resultAdapter.currentPosition() == position) {
                            //暂停或者开始播放
                            if (isPlaying()) {
                                playState = 1
                            } else {
                                playState = 2
                            }
                            this.pos = position
                            resultAdapter.refreshPlayState(this)
                            togglePlayback()
                        } else {
                            //开始播放其他item，首先停止前面一个在播放的item
                            if (resultAdapter.currentPosition() != -1) {
                                // The previous row is stopped and reset to itemState 0 and
                                // playState 0 before the new row starts, so at most one row shows
                                // as playing.
                                stopPlayback()
                                (adapter.getItem(resultAdapter.currentPosition()) as? MusicSearchModel)?.run {
                                    itemState = 0
                                    playState = 0
                                    resultAdapter.setData(resultAdapter.currentPosition(), this)
                                }
                            }
                            // If the tapped row has no audio URL, the old track is still stopped,
                            // but nothing new plays and currentPosition keeps the old index.
                            if(!TextUtils.isEmpty(this.data.audioUrl)) {
                                this.itemState = 1
                                this.playState = 2
                                resultAdapter.setData(position, this)
                                //播放其他item
                                playAudio(this.data.audioUrl)
                                // This is recorded after play, so later progress and completion
                                // callbacks target the new row.
                                resultAdapter.updateCurrentPosition(position)
                            }
                        }
                    }
                }
            }

            setOnItemChildClickListener(HistoryItemChildClickListener(resultAdapter, this@MusicSearchFragment))

            // Dragging the start time always seeks. A paused row (state 1) also resumes and is
            // marked 2, while a playing row just keeps playing from the new point.
            setStartTimeListener(object : MusicSearchResultAdapter.StartTimeListener {
                override fun onStartTimeChanged(seekTime: Int) {
                    seekTo(seekTime)
                    (resultAdapter.getItem(resultAdapter.currentPosition()) as MusicSearchModel?)?.let { data ->
                        if (data.playState == 1) {
                            startPlayback()
                            data.playState = 2
                            resultAdapter.refreshPlayState(data)
                        }
                    }
                }
            })
        }
        searchResultList.adapter = resultAdapter
    }

    /**
     * 显示空视图
     */
    private fun showEmptyView(state: Int, vis: Int, isConnect: Boolean = true) {
        // When isConnect is true and the device is offline, state 4 overrides the requested state.
        // For example, searchKeyword asks for state 1 but gets 4 while offline; the visibility
        // argument is applied either way.
        if (isConnect && !NetworkUtils.isNetworkConnected(requireContext())) {
            emptyView.setState(4)
            emptyView.visibility = vis
        } else {
            emptyView.setState(state)
            emptyView.visibility = vis
        }
    }


    /**
     * 设置播放按钮的状态
     */
    private fun updatePlayState(progress: Int){
        // Does nothing when no row is current (-1). The parameter is written into playState, so
        // callers pass 0, 1 or 2 rather than a progress value.
        if (resultAdapter.currentPosition() != -1) {
            (resultAdapter.getItem(resultAdapter.currentPosition()) as MusicSearchModel?)?.apply{
                pos = resultAdapter.currentPosition()
                playState = progress
                resultAdapter.refreshPlayState(this)
            }
        }
    }

    private fun resetPlayingItem(){
        // Marks the current row as paused (state 1).
        updatePlayState(1)
    }

    private fun resetSelectedItem(){
        // Sets pos and then calls updatePlayState(1), which sets pos to the same index again and
        // marks the row paused.
        if (resultAdapter.currentPosition() != -1) {
            (resultAdapter.getItem(resultAdapter.currentPosition()) as? MusicSearchModel)?.apply {
                pos = resultAdapter.currentPosition()
                updatePlayState(1)
            }
        }
    }

    private fun refreshItem(index: Int){
        // The argument is the player's progress value; only the current row's progress bar and
        // animation (mode 2) are redrawn.
        if(resultAdapter.currentPosition() != -1) {
            (resultAdapter.getItem(resultAdapter.currentPosition()) as? MusicSearchModel)?.apply {
                pos = resultAdapter.currentPosition()
                resultAdapter.refreshProgress(this, index)//只刷新这一item
                resultAdapter.refreshAnimation(this, 2)//只刷新这一item
            }
        }
    }

    /**
     * 点击后退键
     */
    private fun dispatchBack(): Boolean {
        // The keyboard is hidden on every back press. The gallery is checked before local scan,
        // and each child returns its own handled flag; a null local-scan fragment counts as not
        // handled. Otherwise the page removes itself, and commitAllowingStateLoss does not throw
        // after state has been saved.
        hideKeyboard()
        return when {
            //musicGallery dispatch
            galleryFragment.isVisible -> {
                galleryFragment.onBackPressed()
            }
            //musicLocalScanPage dispatch
            localScanFragment?.isVisible == true -> {
                localScanFragment?.onBackPressed() ?: false
            }
            else -> {//当前页面
                // Exit the search page
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                true
            }
        }
    }

    private fun hideKeyboard() {
        // Focus is cleared first, so the cursor does not stay active once the keyboard is gone.
        editText.clearFocus()
        (editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.run {
            hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }

    private fun focusEditText() {
        // Focusability is forced on before requesting focus, so the request cannot be refused by a
        // non-focusable field.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        editText.findFocus()
        (editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.run {
            showSoftInput(editText, 0)
        }
    }

    private fun attachLocalScanFragment() {
        val transaction = parentFragmentManager.beginTransaction()
        // Only the first attach creates the fragment; later attaches add the same instance again.
        if (localScanFragment == null) {
            localScanFragment = MusicLocalScanFragment.newInstance()
        }
        transaction.add(R.id.fl_music_sub_container, localScanFragment!!, "localScan")
        transaction.commitAllowingStateLoss()
    }

    private fun attachGalleryFragment() {
        val transaction = parentFragmentManager.beginTransaction()
        // Tagged "gallery"; the event is logged each time the gallery is opened from the empty
        // view.
        transaction.add(R.id.fl_music_sub_container, galleryFragment, "gallery")
        transaction.commitAllowingStateLoss()
        MusicEventLog.sendFromVideoEntryClick(requireContext().applicationContext, "\u641c\u7d22\u97f3\u4e50\u4e3a\u7a7a")
    }

    /**
     * Kotlin nested classes can read the outer class's private members, so this listener uses the
     * fragment's scope, adapters, views and view model directly. Clicks are routed by view id, and
     * ids not listed here are ignored.
     */
    class HistoryItemChildClickListener(
        private val resultAdapter: MusicSearchResultAdapter,
        private val fragment: MusicSearchFragment
    ) : BaseQuickAdapter.OnItemChildClickListener {

        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            when (view.id) {
                R.id.iv_music_download -> {
                    (adapter.getItem(position) as? MusicSearchModel)?.let { model ->
                        fragment.scope.launch {
                            // Progress events are filtered by matching the task tag to this row's
                            // audio URL, and are ignored once the model is marked downloaded
                            // (state 2).
                            val progressSubscription = DownloadManager.DownloadManagerFactory.observeProgress(MusicDownloader)
                                .subscribe { task: DownloadProgressTask ->
                                    if (model.downloadState != 2 &&
                                        task.task.tag == model.data.audioUrl
                                    ) {
                                        // post runs the redraw on the list's UI thread, whatever
                                        // thread the subscription delivers on.
                                        fragment.searchResultList.post(Runnable {
                                            fragment.resultAdapter.showDownloadProgress(MusicSearchModel().apply {
                                                itemState = 2
                                                downloadState = 1
                                                data = model.data
                                                itemViewType = 0
                                                progress = task.progress.toInt()
                                                pos = position
                                            })
                                        })
                                    }
                                }

                            // This runs inside the launched coroutine, and the steps below only
                            // happen after the call returns.
                            val musicItemModel = fragment.searchViewModel.downloadMusicItem(
                                null, model.data,
                                0,
                                position,
                                fragment.from
                            )
                            // Disposed after the download call returns, so no late progress event
                            // overwrites the final row state set below.
                            progressSubscription.dispose()
                            if (musicItemModel.downloadState == 2) {
                                // The shared row model is marked done even if the page is not
                                // resumed, so future progress events for it stay filtered.
                                model.downloadState = 2
                            }
                            fragment.searchResultList.post(Runnable {
                                // When the page is not resumed, the final row redraw is skipped.
                                if (fragment.isResumed) {
                                    if (musicItemModel.downloadState == 2) {
                                        val completedModel = MusicSearchModel().apply {
                                            itemState = 3
                                            downloadState = 2
                                            data = musicItemModel.itemData as TemplateAudioInfo
                                            itemViewType = 0
                                            progress = 100
                                            pos = position
                                        }
                                        // The view model's copy is updated too, so later result
                                        // emissions still show the item as downloaded.
                                        fragment.searchViewModel.updateSearchModel(completedModel)
                                        fragment.resultAdapter.showDownloadComplete(completedModel)
                                    } else {
                                        // The bounds check covers the result list having shrunk or
                                        // been replaced while the download ran; on failure, the
                                        // row is reset to idle with 0 progress.
                                        if (fragment.resultAdapter.data != null && position < fragment.resultAdapter.data.size) {
                                            fragment.resultAdapter.setData(position, MusicSearchModel().apply {
                                                itemState = 0
                                                downloadState = 0
                                                data = musicItemModel.itemData as TemplateAudioInfo
                                                itemViewType = 0
                                                progress = 0
                                                pos = position
                                            })
                                        }
                                    }
                                }
                            })
                        }
                    }
                }
                // The chosen row becomes a MusicDataItem that starts at the row's musicStartTime,
                // stops at the full duration and has its current time at 0; it goes to the
                // activity-scoped view model.
                R.id.btn_music_use -> {
                    fragment.run {
                        hideKeyboard()
                        (adapter.getItem(position) as? MusicSearchModel)?.let { model ->
                            val dataItem = MusicDataItem().apply {
                                filePath = model.data.audioUrl
                                title = model.data.name
                                sourceLength = model.data.duration
                                startTimeStamp = model.musicStartTime
                                stopTimeStamp = model.data.duration
                                currentTimeStamp = 0
                            }
                            musicViewModel.selectMusic(dataItem)
                            MusicEventLog.sendBgmAddEvent(requireContext(), 4, model.data.name, model.data.categoryIndex, "\u641c\u7d22", model.data.index)
                        }
                    }
                }
                // Uses the same last-item rule as tapping an expand row.
                R.id.tv_expand -> {
                    fragment.run {
                        if (resultAdapter.data.size - 1 == position) {
                            searchViewModel.expandList(1)
                        } else {
                            searchViewModel.expandList(0)
                        }
                    }
                }
                // The text comes from the adapter's buildCopyText, and empty text copies nothing.
                R.id.btn_copy -> {
                    fragment.run {
                        (adapter.getItem(position) as? MusicSearchModel)?.also {
                            val url = this@HistoryItemChildClickListener.resultAdapter.buildCopyText(it.data)
                            copyToClipboard(url)
                        }
                    }
                }
            }
        }
    }

    fun startPlayback() {
        // Each playback helper asks getInstance for the worker rather than using the stored player
        // field.
        MusicPlayerWorker.getInstance().resume()
    }

    fun pausePlayback() {
        MusicPlayerWorker.getInstance().pause()
    }

    private fun stopPlayback(){
        MusicPlayerWorker.getInstance().stop()
    }

    private fun togglePlayback() {
        // Pauses when the worker reports it is playing, and otherwise resumes.
        if (MusicPlayerWorker.getInstance().isPlaying()) {
            MusicPlayerWorker.getInstance().pause()
        } else {
            MusicPlayerWorker.getInstance().resume()
        }
    }

    fun isPlaying() : Boolean{
        return MusicPlayerWorker.getInstance().isPlaying()
    }

    fun seekTo(seekTime: Int){
        MusicPlayerWorker.getInstance().seekTo(seekTime)
    }

    /**
     * 将文字复制到粘贴板
     * @param url : 复制的路径
     */
    private fun copyToClipboard(url: String){
        // Empty text leaves the clipboard untouched and shows no toast.
        if (!TextUtils.isEmpty(url)) {
            val cm = requireContext().getSystemService<ClipboardManager>()
            val cmData = ClipData.newPlainText("Label", url)
            cm?.setPrimaryClip(cmData)
            ToastUtils.shortShow(requireContext().applicationContext, resources.getString(R.string.explorer_music_copy_message_success_text))
        }
    }


    private fun playAudio(url: String) {
        MusicPlayerWorker.getInstance().play(url)
    }

    /**
     * Holds the last non-empty search term, which the empty view's retry uses.
     */
    private var keyword: String = ""

    /**
     * 开始搜索,
     * @param word : 关键字
     */
    private fun searchKeyword(word: String){
        // Empty words are ignored. Otherwise the keyword is stored, the empty view shows state 1
        // until the results observer replaces it, and the word goes into historySet, where a
        // repeat keeps its first position.
        if(!TextUtils.isEmpty(word)){
            this.keyword = word
            showEmptyView(1, View.VISIBLE)
            historySet.add(word)
            searchViewModel.searchMusic(word)
        }
    }
}
