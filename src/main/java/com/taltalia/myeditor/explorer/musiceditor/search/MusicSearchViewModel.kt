/*
 * Builds the sectioned list shown by a music search screen and keeps the user's search history.
 * searchMusic runs a local query and then an online query on the IO dispatcher. It stores the
 * local infos and the built online models in two shared lists, then posts one flat list of title,
 * item, expand and no-match entries to searchResults. expandList later rebuilds the result from
 * those same two stored lists, so it relies on an earlier search, and both methods hold the view
 * model's monitor while they touch the lists. History is stored in an encrypted preference store
 * as a Gson-encoded list of strings.
 */
package com.taltalia.myeditor.explorer.musiceditor.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import android.content.Context

import com.taltalia.myeditor.R
import com.taltalia.myeditor.VivaBaseApplication
import com.taltalia.myeditor.explorer.musiceditor.data.MusicItemDownloader
import com.taltalia.myeditor.explorer.musiceditor.downloadpage.MusicDownloadViewModelDelegate
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel
import com.taltalia.myeditor.explorer.musiceditor.model.MusicSearchModel
import com.taltalia.myeditor.explorer.musiceditor.support.MusicEventLog
import com.taltalia.myeditor.template.data.api.model.TemplateAudioCategory
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo
import com.weldelix.mobile.component.sharedpref.PreferenceStoreFactory

import kotlinx.coroutines.Job
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MusicSearchViewModel : ViewModel() {
    private val musicItemDownloader = MusicItemDownloader()

    private val historyLiveData = MutableLiveData<List<String>>()
    val historyData: LiveData<List<String>>
        get() = historyLiveData
    private val musicSearchLoader = MusicSearchLoader()
    private val searchResultLiveData = MutableLiveData<List<MusicSearchModel>>()
    /**
     * Exposed with its mutable type, unlike historyData, which is exposed as read-only LiveData.
     */
    val searchResults: MutableLiveData<List<MusicSearchModel>>
        get() = searchResultLiveData

    /**
     * Infos from the last local search. searchMusic replaces or clears this list and expandList
     * reads it, in both cases under synchronized on this view model.
     */
    private val localMusicList = ArrayList<TemplateAudioInfo>()
    /**
     * Models from the last online search, with downloaded items first. updateSearchModel patches
     * its entries in place.
     */
    private val onlineMusicList = ArrayList<MusicSearchModel>()

    /**
     * Kept so that a new search can cancel the previous one before that one posts its results.
     */
    private var searchJob: Job? = null

    /**
     * Item entries get view type 0. When isOnline is true the item state is 3 and the download
     * state is 2; when it is false both are 0. isSearch has no effect on the result.
     */
    private fun createSearchModel(info: TemplateAudioInfo, isSearch: Boolean, isOnline: Boolean): MusicSearchModel {
        return MusicSearchModel().apply {
            setItemViewType(0)
            setData(info)
            if (isOnline) {
                setItemState(3)
                setDownloadState(2)
            } else {
                setItemState(0)
                setDownloadState(0)
            }
        }
    }

    private fun appendAll(source: ArrayList<MusicSearchModel>, target: ArrayList<MusicSearchModel>, isTop: Boolean) {
        target.addAll(source)
    }

    /**
     * With the default isSearch of false, isOnline is true, so every item gets states 3 and 2. An
     * empty list adds one view-type-3 entry. Five infos give three items plus one view-type-2
     * entry, four entries in all.
     */
    private fun addSearchModels(list: List<TemplateAudioInfo>, searchResultsList: ArrayList<MusicSearchModel>, isSearch: Boolean = false) {
        if (list.isEmpty()) {
            val noMatchModel = MusicSearchModel().apply {
                setItemViewType(3)
            }
            searchResultsList.add(noMatchModel)
        } else if (list.size <= 3) {
            val models = list.map { item -> createSearchModel(item, isSearch, !isSearch) }
            searchResultsList.addAll(models)
        } else {
            // Only the first three entries are shown, followed by an expand item
            val firstThree = list.take(3)
            val models = firstThree.map { item -> createSearchModel(item, isSearch, !isSearch) }
            searchResultsList.addAll(models)
            val localExtendModel = MusicSearchModel().apply {
                setItemViewType(2)
            }
            searchResultsList.add(localExtendModel)
        }
    }

    private suspend fun addOnlineSearchData(list: List<TemplateAudioInfo>, searchResultsList: ArrayList<MusicSearchModel>, isSearch: Boolean = false) {
        // Downloaded items come first with states 3 and 2, and the rest follow with states 0 and
        // 0. isDownloaded is called twice for each item, once in each filter.
        val downloadedList = list.filter { MusicDownloadViewModelDelegate.isDownloaded(it, 0) }
            .map { item ->
                item.duration *= 1000
                createSearchModel(item, true, true)
            }

        val undownloadedList = list.filter { !MusicDownloadViewModelDelegate.isDownloaded(it, 0) }
            .map { item ->
                item.duration *= 1000
                createSearchModel(item, true, false)
            }

        // The stored list is replaced under the lock so that expandList never reads it half
        // filled. The same models are then appended to the caller's result list.
        synchronized(this) {
            onlineMusicList.clear()
            onlineMusicList.addAll(downloadedList)
            onlineMusicList.addAll(undownloadedList)

            appendAll(onlineMusicList, searchResultsList, isSearch)
        }
    }

    /**
     * Type 0 lists every stored local item, and type 1 collapses them to three plus an expand
     * entry. In both cases the online title and all stored online models follow. Any other value
     * posts only the local title.
     */
    fun expandList(type: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val searchModels = ArrayList<MusicSearchModel>()

                val localMusicTitle = MusicSearchModel().apply {
                    setItemViewType(1)
                    setTitle(VivaBaseApplication.getInstance().resources.getString(R.string.explorer_music_local_title))
                }
                searchModels.add(localMusicTitle)

                synchronized(this@MusicSearchViewModel) {
                    if (type == 0) {
                        val localModels = localMusicList.map { item -> createSearchModel(item, false, true) }
                        searchModels.addAll(localModels)

                        val onlineMusicTitle = MusicSearchModel().apply {
                            setItemViewType(1)
                            setTitle(VivaBaseApplication.getInstance().resources.getString(R.string.explorer_music_main_page_title))
                        }
                        searchModels.add(onlineMusicTitle)
                        appendAll(onlineMusicList, searchModels, false)
                    } else if (type == 1) {

                        addSearchModels(localMusicList, searchModels, false)

                        val onlineMusicTitle = MusicSearchModel().apply {
                            setItemViewType(1)
                            setTitle(VivaBaseApplication.getInstance().resources.getString(R.string.explorer_music_main_page_title))
                        }
                        searchModels.add(onlineMusicTitle)

                        searchModels.addAll(onlineMusicList)
                    }
                }
                // postValue is used because this code runs on an IO thread.
                searchResults.postValue(searchModels)
            }
        }

    }
    /**
     * A null source is passed on as an empty string.
     */
    suspend fun downloadMusicItem(category: TemplateAudioCategory?, info: TemplateAudioInfo, type: Int, videoDuration: Int, source: String?): MusicItemModel<TemplateAudioInfo> {

        return musicItemDownloader.downloadMusicItem(category, info, type, videoDuration, source ?: "")
    }
    /**
     * A null key is searched as an empty string.
     */
    suspend fun searchOnlineMusic(key: String?, width: Int, height: Int, pageSize: Int): List<TemplateAudioInfo> {
        return musicSearchLoader.searchOnlineMusic(key.orEmpty(), width, height, pageSize)
    }

    suspend fun searchLocalMusic(key: String?, duration: Int): List<TemplateAudioInfo> {
        return musicSearchLoader.searchLocalMusic(key.orEmpty(), duration)
    }
    /**
     * Matches on the data index and replaces the data of the first match; if nothing matches,
     * nothing changes. It does not take the lock that the search coroutines use.
     */
    fun updateSearchModel(searchModel: MusicSearchModel) {
        for (model in onlineMusicList) {
            if (model.getData().index == searchModel.getData().index) {
                model.setData(searchModel.getData())
                break
            }
        }
    }
    fun loadHistory(context: Context) {
        val sharedPref = PreferenceStoreFactory.createEncrypted(context, "music_search_history_list")
        val json = sharedPref.getString("sp_key_music_search_history", "")
        // A null parse result becomes an empty list on the next line.
        val list = Gson().fromJson<ArrayList<String>>(json, object : TypeToken<ArrayList<String>>() {}.type)
        // This uses setValue, so loadHistory must be called on the main thread.
        historyLiveData.setValue(list ?: emptyList())
    }

    fun saveHistory(context: Context, historyDataList: List<String>) {
        // At most 8 entries are stored
        val saveList = ArrayList<String>()
        // With more than eight entries, the list is walked from its end and the last eight are
        // kept in reverse order: ten entries at indices 0 to 9 save 9 down to 2. Eight or fewer
        // entries are saved in their given order.
        if (historyDataList.size > 8) {
            for (i in historyDataList.indices.reversed()) {
                if (saveList.size < 8) {
                    saveList.add(historyDataList[i])
                }
            }
        } else {
            saveList.addAll(historyDataList)
        }
        val json = Gson().toJson(saveList)
        PreferenceStoreFactory.createEncrypted(context, "music_search_history_list").setString("sp_key_music_search_history", json)
    }
    fun searchMusic(keyword: String) {
        // Cancelling first stops a slower earlier search from posting over this one.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {

                val searchResultsList = ArrayList<MusicSearchModel>()
                val localParts = MusicSearchModel().apply {
                    setItemViewType(1)
                    setTitle(VivaBaseApplication.getInstance().resources.getString(R.string.explorer_music_local_title))
                }
                searchResultsList.add(localParts)

                try {
                    val localMusicInfos = searchLocalMusic(keyword, 1)
                    val filteredLocalMusicInfos = localMusicInfos.map { info ->
                        info.duration = info.duration
                        info
                    }
                    synchronized(this@MusicSearchViewModel) {
                        localMusicList.clear()
                        localMusicList.addAll(filteredLocalMusicInfos)
                    }

                    // Reached only when the local search succeeds. On failure, the catch below
                    // adds a no-match entry instead and clears the stored local list.
                    addSearchModels(filteredLocalMusicInfos, searchResultsList)
                } catch (e: Exception) {
                    // Cancellation is rethrown so that a cancelled search stops instead of being
                    // logged as an error and going on to post results.
                    if (e is CancellationException) throw e
                    e.printStackTrace()
                    MusicEventLog.sendSearchResultEvent(VivaBaseApplication.getInstance(), "error", keyword)
                    searchResultsList.add(MusicSearchModel().apply {
                        setItemViewType(3)
                    })
                    synchronized(this@MusicSearchViewModel) { localMusicList.clear() }
                }
                val onlineMusicTitle = MusicSearchModel().apply {
                    setItemViewType(1)
                    setTitle(VivaBaseApplication.getInstance().resources.getString(R.string.explorer_music_main_page_title))
                }
                searchResultsList.add(onlineMusicTitle)

                try {
                    val onlineMusicInfos = searchOnlineMusic(keyword, 1, 1, 100)
                    addOnlineSearchData(onlineMusicInfos, searchResultsList)
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    e.printStackTrace()
                    MusicEventLog.sendSearchResultEvent(VivaBaseApplication.getInstance(), "error", keyword)
                    // Clearing the list here lets the final check treat a failed online search the
                    // same as an empty one.
                    synchronized(this@MusicSearchViewModel) { onlineMusicList.clear() }
                    searchResultsList.add(MusicSearchModel().apply {
                        setItemViewType(3)
                    })

                }

                // When both stored lists are empty, including when both searches failed, an empty
                // list is posted instead of the titles and no-match entries, and the "no" event is
                // logged.
                if (localMusicList.isEmpty() && onlineMusicList.isEmpty()) {
                    searchResults.postValue(emptyList())
                    MusicEventLog.sendSearchResultEvent(VivaBaseApplication.getInstance(), "no", keyword)
                } else {
                    MusicEventLog.sendSearchResultEvent(VivaBaseApplication.getInstance(), "yes", keyword)

                    searchResults.postValue(searchResultsList)
                }
            }
        }
    }

    companion object
}
