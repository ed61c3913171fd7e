/*
 * Implements the delegate by forwarding most calls to an EeyefulUseCaseImpl built around the given
 * TemplateSource, and by exposing the Rx subjects and LiveData that observers read. At
 * construction it subscribes to two sources. One is the login state, whose inverse it publishes as
 * the loading state. The other is each tab's template list, which it maps to DataVO items and
 * pushes into a per-tab subject that requestData returns. loadPage and loadPageAndReset run on the
 * use case's coroutine scope: they load a page's media, reuse a stored video found by its raw
 * path, or else start a download that reports start and finish through scrollEdge and progress
 * through progressLiveData. All subscriptions share one CompositeDisposable, which release
 * disposes after destroying the use case.
 */
package com.weldelix.gallery.eeyeful

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.taltalia.mobile.platform.template.api.model.TemplateSearchKeyResponse
import com.taltalia.mobile.platform.ucenter.model.UserInfo
import com.weldelix.eeyeful.download.DownloadServiceFacade
import com.weldelix.eeyeful.template.model.EeyeFulTempInfo
import com.weldelix.gallery.db.MediaDbFacade
import com.weldelix.gallery.eeyeful.EeyefulViewModelDelegate.DataVO
import com.weldelix.gallery.eeyeful.EeyefulViewModelDelegate.ScrollEdge
import com.weldelix.gallery.download.GalleryFileChain
import com.weldelix.gallery.download.MediaListListener
import com.weldelix.gallery.download.ProgressListener
import com.weldelix.gallery.eeyeful.domain.EeyefulUseCaseImpl
import com.weldelix.gallery.eeyeful.domain.TemplateSource
import com.weldelix.gallery.eeyeful.domain.UserController.Optional
import com.weldelix.gallery.eeyeful.model.FetchState
import com.weldelix.gallery.eeyeful.model.PageState
import com.weldelix.gallery.eeyeful.model.SearchTextInfo
import com.weldelix.gallery.eeyeful.model.TabType
import com.weldelix.gallery.model.MediaModel
import com.weldelix.gallery.util.ImageCompressor
import io.reactivex.Observable
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class EeyefulViewModelDelegateImpl(rep: TemplateSource) : EeyefulViewModelDelegate {
    /**
     * Holds every subscription made in the init blocks; once release disposes it, the tab subjects
     * and loading state stop receiving updates.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Created with a default SearchTextInfo, so any subscriber to itemEvents receives a value at
     * once.
     */
    private val searchTextSubject: BehaviorSubject<SearchTextInfo> = BehaviorSubject.createDefault(SearchTextInfo("", false))
    private val mediaResult: MutableLiveData<MediaModel> = MutableLiveData()
    private val previewStatus: MutableLiveData<ScrollEdge> = MutableLiveData()
    private val progressLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * Login, data, search and load-state calls all go through this use case, and coroutineScope is
     * borrowed from it as well.
     */
    private val repository = EeyefulUseCaseImpl(rep)
    /**
     * Starts false; the login observer in the next init block overwrites it with the inverse of
     * each logged-in value.
     */
    private val loadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)


    /**
     * Initializers and init blocks run top to bottom, so repository and loadingSubject are already
     * set here. For example, a logged-in value of true publishes false to loadingSubject.
     */
    init {
        repository.observeLoggedIn()
            .subscribeBy(onNext = InvertLoadingConsumer(loadingSubject))
            .addTo(disposables)
    }

    /**
     * Created without a value, so subscribers see nothing until loadPageAndReset emits a media.
     */
    private val selectedMediaSubject: BehaviorSubject<MediaModel> = BehaviorSubject.create()
    override fun login(act: FragmentActivity) {
        repository.login(act)
    }

    /**
     * One subject per tab, each starting with an empty list so requestData emits before any
     * templates arrive. Its keys fix which tabs exist, and requestData's getValue throws
     * NoSuchElementException for any other TabType.
     */
    private val tabLists = mapOf(
            TabType.Video to BehaviorSubject.createDefault(emptyList<DataVO>()),
            TabType.Photo to BehaviorSubject.createDefault(emptyList<DataVO>()),
            TabType.Purchased to BehaviorSubject.createDefault(emptyList<DataVO>()),
    )

    // Feeds each tab's subject with the mapped template list of that tab.
    init {
        // This block must come after tabLists, because an earlier init would run before the map is
        // assigned.
        for (tabType in tabLists.keys) {
            getTempInfoList(tabType)
                .map(TempInfoMapper)
                .subscribeBy(onNext = TabListConsumer(tabType, tabLists, this))
                .addTo(disposables)
        }
    }

    /**
     * Starts at 0; setSelectedTab pushes each new index, and pageCount hands out this same
     * subject.
     */
    private val selectedIndexSubject = BehaviorSubject.createDefault(0)

    override fun setSelectedTab(i: Int) {
        selectedIndexSubject.onNext(i)
    }

    override fun addSearchHistory(content: String): Completable {
        return repository.addSearchHistory(content)
    }

    override val loadingState: BehaviorSubject<Boolean>
       get() {
            return loadingSubject
        }
    override val selectedMedia: BehaviorSubject<MediaModel>
       get() {
           return selectedMediaSubject
        }
    /**
     * Returns the LiveData that the download progress callbacks write.
     */
    override val tabPosition: MutableLiveData<Int>
       get() {
           return progressLiveData
        }
    override val scrollEdge: MutableLiveData<ScrollEdge>
       get() {
           return previewStatus
        }
    override val itemEvents: BehaviorSubject<SearchTextInfo>
       get() {
           return searchTextSubject
        }
    override val pageCount: BehaviorSubject<Int>
       get() {
           return selectedIndexSubject
        }
    override val mediaChanges: MutableLiveData<MediaModel>
       get() {
           return mediaResult
        }

    override fun getLoadState(type: TabType): BehaviorSubject<FetchState> {
        return repository.getLoadState(type)
    }

    override suspend fun loadMedia(fileType: TabType, page: Int): MediaModel {
        return repository.loadMedia(fileType, page)
    }

    /**
     * Tag of the download most recently started by loadPage or loadPageAndReset, which refresh
     * uses for cancelling; it stays empty until a download starts.
     */
    var currentFilePath: String = ""
    /**
     * Only video paths are handled, and other files post nothing. A video already stored under the
     * raw path goes to mediaChanges; otherwise a download is started and its result goes there
     * instead.
     */
    override fun loadPage(tabType: TabType, position: Int) {
        coroutineScope.launch {
            try {
                val loadMedia = loadMedia(tabType, position)
                if (ImageCompressor.isVideoFile(loadMedia.filePath)) {
                    val video = MediaDbFacade.getVideoByRawPath(loadMedia.filePath)
                    if (video != null) {
                        mediaChanges.postValue(video)
                    } else {
                        // Start marks a pending download. End is posted when loading begins, when
                        // the list arrives, and on any exception.
                        scrollEdge.postValue(ScrollEdge.Start)
                        // Recorded before the download starts, so refresh can cancel it by this
                        // path.
                        currentFilePath = loadMedia.filePath
                        GalleryFileChain.startDownload(listOf(loadMedia), object : MediaListListener {
                            override fun onLoadStarted() { scrollEdge.postValue(ScrollEdge.End) }

                            override fun onMediaListLoaded(mediaModelList: List<MediaModel>) {
                                scrollEdge.postValue(ScrollEdge.End)
                                // Only the first model is read, since exactly one media was
                                // queued.
                                mediaChanges.postValue(mediaModelList[0])
                            }
                        }, object : ProgressListener {
                            // Each progress value is written straight to the LiveData behind
                            // tabPosition.
                            override fun onProgress(i: Int) { progressLiveData.value = i }
                        })
                    }

                }
            } catch (e: Exception) {
                // A failure in loading, lookup or starting the download still ends with End, so
                // observers leave the pending state.
                e.printStackTrace()
                scrollEdge.postValue(ScrollEdge.End)
            }

        }
    }


    /**
     * Works like loadPage but emits to selectedMedia. When needDownload is false, the loaded media
     * is emitted as is, with no file-type check or lookup, and exceptions on that path are not
     * caught here.
     */
    override fun loadPageAndReset(type: TabType, position: Int, needDownload: Boolean) {
        coroutineScope.launch {
            if (!needDownload) {
                selectedMedia.onNext(loadMedia(type, position))
            } else {
                try {
                    val loadMedia = loadMedia(type, position)
                    // Unlike loadPage, the path is looked up without first checking that it is a
                    // video file.
                    val video = MediaDbFacade.getVideoByRawPath(loadMedia.filePath)
                    if (video != null) {
                        // Copies the eyeful id and template info from the loaded page onto the
                        // stored record, so the emitted model carries both.
                        video.eyefulId = loadMedia.eyefulId
                        video.eeyeFulTempInfo = loadMedia.eeyeFulTempInfo
                        selectedMedia.onNext(video)
                    } else {
                        scrollEdge.postValue(ScrollEdge.Start)
                        currentFilePath = loadMedia.filePath
                        GalleryFileChain.startDownload(listOf(loadMedia), object : MediaListListener {
                            override fun onLoadStarted() { scrollEdge.postValue(ScrollEdge.End) }
                            override fun onMediaListLoaded(mediaModelList: List<MediaModel>) {
                                scrollEdge.postValue(ScrollEdge.End)
                                selectedMedia.onNext(mediaModelList.first())
                            }
                        }, object : ProgressListener {
                            override fun onProgress(i: Int) { progressLiveData.value = i }
                        })
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    scrollEdge.postValue(ScrollEdge.End)
                }

            }
        }
    }

    override fun loadMorePhoneOrVideoData(subType: TabType, refresh: Boolean, force: Boolean, keyword: String?) {
        repository.loadMorePhoneOrVideoData(subType, refresh, force, keyword)
    }

    /**
     * Returns the subject fed by the init block, so a new subscriber first gets the latest list,
     * which is empty before any templates arrive.
     */
    override fun requestData(type: TabType): Observable<List<DataVO>> {
        return tabLists.getValue(type)
    }

    override fun getPageState(type: TabType): BehaviorSubject<PageState> {
        return repository.getPageState(type)
    }

    /**
     * Read from the use case on each access, so coroutines launched here live as long as that
     * scope.
     */
    val coroutineScope: CoroutineScope
        get() = repository.coroutineScope


    /**
     * Only the most recently recorded path is cancelled, and nothing happens if no download has
     * been started.
     */
    override fun refresh() {
        if (currentFilePath.isNotEmpty()) {
            DownloadServiceFacade.INSTANCE.cancelByTag(currentFilePath)
        }
    }

    /**
     * Destroys the use case first and then disposes the subscriptions; destroy alone does not
     * dispose this class's own subscriptions.
     */
    fun release() {
        destroy()
        disposables.dispose()
    }

    override fun reload() {
        repository.reload()
    }
    override fun refreshUser() {
        repository.refreshUser()
    }

    override fun getSearchHistory(): Observable<List<String>> =
        repository.searchHistory

    override fun getSearchKeys(): Observable<List<TemplateSearchKeyResponse.Data>> =
        repository.searchKeys

    override fun observeLoggedIn(): BehaviorSubject<Boolean> {
        return repository.observeLoggedIn()
    }

    override fun observeUserInfo(): BehaviorSubject<Optional<UserInfo>> {
        return repository.observeUserInfo()
    }

    /**
     * Supplies each tab's raw template list, which the init block maps to DataVO items.
     */
    fun getTempInfoList(type: TabType): BehaviorSubject<List<EeyeFulTempInfo>> {
        return repository.getTemplateList(type)
    }

    override fun destroy() {
        repository.destroy()
    }

    override fun logOut() {
        repository.logOut()
    }
}
