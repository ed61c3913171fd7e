/*
 * Backs a search screen by forwarding its data streams to a delegate built around
 * SearchTemplateSource and deriving UI state from them. Each private BehaviorSubject subscribes at
 * construction to a delegate stream (searchKeys, searchHistory or itemEvents) and republishes a
 * mapped value, with every subscription collected in disposables. search() takes the current text
 * from itemEvents, starts video and photo loads with it and stores it in history. onCleared()
 * disposes the subscriptions, then releases the delegate and cancels its coroutine scope.
 */
package com.weldelix.gallery.eeyeful

import com.weldelix.gallery.eeyeful.domain.SearchTemplateSource
import com.weldelix.gallery.eeyeful.model.TabType
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.cancel

class EeyefulSearchViewModel private constructor(private val delegateImpl: EeyefulViewModelDelegateImpl) : EeyefulViewModel(),
    EeyefulViewModelDelegate by delegateImpl {
    /**
     * Keeping the instance in delegateImpl lets onCleared call release() and reach its
     * coroutineScope directly.
     */
    constructor() : this(EeyefulViewModelDelegateImpl(SearchTemplateSource()))

    data class HotKeyVO(val name: String)

    private val hotKeyListSubject =
        BehaviorSubject.createDefault<List<HotKeyVO>>(emptyList()).also {
            // Entries with a null or empty keyword are dropped, so keywords "cat", "" and null
            // yield a single HotKeyVO("cat").
            searchKeys.map { result ->
                result.filter { it.keyword.isNullOrEmpty().not() }
                    .map { HotKeyVO(it.keyword) }
            }.subscribeBy { hotKeys ->
                it.onNext(hotKeys)
            }.addTo(disposables)
        }
    private val hotKeyNotEmptySubject = BehaviorSubject.createDefault(false).also {
        hotKeyListSubject.map { list -> list.isNotEmpty() }
            .subscribeBy { hotKeyNotEmpty ->
                it.onNext(hotKeyNotEmpty)
            }.addTo(disposables)
    }

    private val historyNotEmptySubject = BehaviorSubject.createDefault(false).also {
        searchHistory.map { history -> history.isNotEmpty() }.subscribeBy { historyNotEmpty ->
            it.onNext(historyNotEmpty)
        }.addTo(disposables)
    }

    private val searchKeyNotEmptySubject = BehaviorSubject.createDefault(false).also {
        itemEvents.map { item -> item.content.isNotEmpty() }
            .subscribeBy { searchKeyNotEmpty ->
                it.onNext(searchKeyNotEmpty)
            }.addTo(disposables)
    }

    // Set to true by search(), reset to false once the search text is cleared
    private val searchKeyEmptySubject = BehaviorSubject.createDefault(false).also {
        itemEvents.subscribeBy { item ->
            if (item.content.isNullOrEmpty()) {
                it.onNext(false)
            }
        }.addTo(disposables)
    }


    init {
        // Property initializers run before this block, so every derived subject is already
        // subscribed when reload() runs.
        reload()
    }

    fun getHotKeyList() = hotKeyListSubject

    fun getHotKeyNotEmpty() = hotKeyNotEmptySubject

    fun getHistoryNotEmpty() = historyNotEmptySubject

    fun getSearchKeyNotEmpty() = searchKeyNotEmptySubject

    fun getSearchKeyEmpty() = searchKeyEmptySubject

    fun search() {
        // The !! throws if itemEvents holds no value yet.
        val keyword = itemEvents.value!!.content
        if (keyword.isNullOrEmpty()) {
            return
        }
        loadMorePhoneOrVideoData(TabType.Video, true, true, keyword)
        loadMorePhoneOrVideoData(TabType.Photo, true, true, keyword)
        // onErrorComplete turns a failed history write into completion, and the returned
        // disposable is not added to disposables.
        addSearchHistory(keyword).onErrorComplete().subscribe()
        searchKeyEmptySubject.onNext(true)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        delegateImpl.release()
        delegateImpl.coroutineScope.cancel()
    }
}
