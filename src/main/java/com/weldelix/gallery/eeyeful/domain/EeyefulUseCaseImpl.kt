/*
 * Keeps per-tab state for Video, Photo and Purchased in three maps of BehaviorSubjects (the
 * accumulated template list, the first-page fetch status and the paging state), plus a mutable
 * page counter. loadMorePhoneOrVideoData drives paging: on the main scope it fetches pages of 20
 * from tarRep, filters them by the gallery show mode, appends them and updates the subjects, which
 * callers observe through the getters. loadMedia turns an item already in a list into a MediaModel
 * and saves it through showDetail. Login, search and history behaviour come from the injected
 * delegates, and destroy forwards to them.
 */
package com.weldelix.gallery.eeyeful.domain

import androidx.fragment.app.FragmentActivity
import com.weldelix.eeyeful.template.model.EeyeFulTempInfo
import com.weldelix.eeyeful.template.model.EeyeFulTempInfoType
import com.weldelix.gallery.GalleryClient
import com.weldelix.gallery.eeyeful.filetype.getFileType
import com.weldelix.gallery.eeyeful.model.FetchState
import com.weldelix.gallery.eeyeful.model.PageState
import com.weldelix.gallery.eeyeful.model.TabType
import com.weldelix.gallery.model.MediaModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class EeyefulUseCaseImpl(
    val tarRep: TemplateSource,
    private val searchUseCase: SearchKeyContract = EeyefulSearchUseCaseImpl(),
    private val eeyefulPurchasedUseCase: UserController = EeyefulPurchasedUseCaseImpl(),
    private val eeyefulSearchHistoryUseCase: SearchHistory = SearchHistoryStore(),
) : UserController by eeyefulPurchasedUseCase,
    SearchHistory by eeyefulSearchHistoryUseCase,
    EeyefulUseCase,
    SearchKeyContract by searchUseCase {
    /**
     * Holds the logout subscription made in init.
     */
    override val disposables = CompositeDisposable()
    /**
     * Launched fetches run on the main dispatcher, so pageMap and the subjects are only changed
     * from the main thread.
     */
    override val coroutineScope: CoroutineScope = MainScope()

    // 从不同列表获取数据
    private val listMap = mapOf(
        TabType.Video to BehaviorSubject.createDefault(emptyList<EeyeFulTempInfo>()),
        TabType.Photo to BehaviorSubject.createDefault(emptyList<EeyeFulTempInfo>()),
        TabType.Purchased to BehaviorSubject.createDefault(emptyList<EeyeFulTempInfo>()),
    )

    /**
     * Reflects only the first-page request (Loading, Success or Error); later pages report through
     * loadStateMap alone.
     */
    private val statusMap = mapOf(
        TabType.Video to BehaviorSubject.createDefault(FetchState.None),
        TabType.Photo to BehaviorSubject.createDefault(FetchState.None),
        TabType.Purchased to BehaviorSubject.createDefault(FetchState.None),
    )

    /**
     * Completed means another page may be requested, Fail also allows a retry, and Loading or End
     * make loadMorePhoneOrVideoData return early.
     */
    private val loadStateMap = mapOf(
        TabType.Video to BehaviorSubject.createDefault(PageState.Completed),
        TabType.Photo to BehaviorSubject.createDefault(PageState.Completed),
        TabType.Purchased to BehaviorSubject.createDefault(PageState.Completed),
    )

    /**
     * Last page that returned items; 0 means none loaded yet, so the next request is page 1.
     */
    private val pageMap = mutableMapOf(
        TabType.Video to 0,
        TabType.Photo to 0,
        TabType.Purchased to 0
    )

    init {
        // Reset the purchased tab's state once the user is logged out
        eeyefulPurchasedUseCase.observeLoggedIn()
            .filter { !it }
            .subscribeBy(onNext = {
                statusMap.getValue(TabType.Purchased).onNext(FetchState.None)
            }).addTo(disposables)
    }

    override fun login(act: FragmentActivity) {
        eeyefulPurchasedUseCase.login(act)
    }

    override fun destroy() {
        searchUseCase.destroy()
        eeyefulPurchasedUseCase.destroy()
        eeyefulSearchHistoryUseCase.destroy()
    }

    override suspend fun loadMedia(type: TabType, index: Int): MediaModel {
        // The index must lie within the current list or this throws, unlike showDetail, which
        // ignores a missing item.
        val eeyeFulTemplateInfo: EeyeFulTempInfo = listMap.getValue(type).value!![index]
        showDetail(type, index)
        return MediaModel.Builder()
            .eyefulId(eeyeFulTemplateInfo.templateId)
            .netCoverUrl(eeyeFulTemplateInfo.coverUrl)
            .filePath(eeyeFulTemplateInfo.audioUrl)
            .sourceType(eeyeFulTemplateInfo.getFileType())
            .duration(eeyeFulTemplateInfo.duration * 1000L)
            .build()
    }


    override fun loadMorePhoneOrVideoData(
        subType: TabType,
        refresh: Boolean,
        flag: Boolean,
        keyword: String?
    ) {
        coroutineScope.launch {
            // Refresh also sets Completed, so it passes the guard below even when the tab was at
            // End or still Loading.
            if (refresh) {
                pageMap[subType] = 0
                listMap.getValue(subType).onNext(emptyList())
                loadStateMap.getValue(subType).onNext(PageState.Completed)
            }
            // Stops duplicate requests while one is in flight and any request after the last page.
            if (loadStateMap.getValue(subType).value === PageState.End ||
                loadStateMap.getValue(subType).value === PageState.Loading
            ) {
                return@launch
            }
            // Page to request is one past the last page that returned items.
            var page = pageMap.getValue(subType) + 1
            try {
                if (page == 1) {
                    statusMap.getValue(subType).onNext(FetchState.Loading)
                }
                loadStateMap.getValue(subType).onNext(PageState.Loading)
                // Waits 200 ms before each request.
                delay(200)
                val list = tarRep.fetchTemplates(subType, flag, keyword, page, 20)
                    .map { list ->
                        list.filter {
                            // Show mode 0 keeps every item, 1 keeps only videos, 2 keeps only
                            // photos, and any other value drops all items.
                            when (GalleryClient.getInstance().gallerySettings.showMode) {
                                0 -> true
                                1 -> it.type == EeyeFulTempInfoType.Video
                                2 -> it.type == EeyeFulTempInfoType.Photo
                                else -> false
                            }
                        }
                    }.await().toMutableList()
                // The size is counted after filtering, so with mode 1 a full page of 20 that holds
                // 5 photos leaves 15 items and marks the tab End.
                val hasEnd = list.size < 20
                if (list.isNotEmpty()) {
                    // An empty result leaves the counter unchanged, so page numbers only advance
                    // past pages that returned data.
                    pageMap[subType] = page
                }
                if (list.isNotEmpty()) {
                    val templates = listMap.getValue(subType)
                    // Builds a new list, so observers receive a fresh instance instead of a
                    // mutated one.
                    val newList = templates.value!!.toMutableList()
                    newList.addAll(list)
                    templates.onNext(newList)
                }
                if (page == 1) {
                    statusMap.getValue(subType).onNext(FetchState.Success)
                }
                if (hasEnd) {
                    loadStateMap.getValue(subType).onNext(PageState.End)
                } else {
                    loadStateMap.getValue(subType).onNext(PageState.Completed)
                }
            } catch (e: Exception) {
                // The page counter is not advanced, so the next call requests the same page again.
                loadStateMap.getValue(subType).onNext(PageState.Fail)
                if (page == 1) {
                    statusMap.getValue(subType).onNext(FetchState.Error)
                }
            }
        }
    }

    override fun showDetail(type: TabType, index: Int) {
        val list = listMap.getValue(type).value
        // An out-of-range index is ignored, but a null list value would throw.
        val eeyeFulTemplateInfo = list!!.getOrNull(index)
        if (eeyeFulTemplateInfo != null) {
            // Creates the shared MemoryTemplateCache on first use and saves the selected template
            // into it.
            if (TabTypeStore.tabType == null) {
                TabTypeStore.tabType = MemoryTemplateCache()
            }
            TabTypeStore.tabType?.saveTemplate(eeyeFulTemplateInfo)
        }
    }

    /**
     * These getters return the live subjects, so callers can subscribe to them and also push
     * values into them.
     */
    override fun getPageState(type: TabType): BehaviorSubject<PageState> {
        return loadStateMap.getValue(type)
    }

    override fun getTemplateList(type: TabType): BehaviorSubject<List<EeyeFulTempInfo>> {
        return listMap.getValue(type)
    }

    override fun getLoadState(type: TabType): BehaviorSubject<FetchState> {
        return statusMap.getValue(type)
    }
}
