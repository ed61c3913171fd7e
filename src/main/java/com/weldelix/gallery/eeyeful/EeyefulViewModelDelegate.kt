/*
 * Declares the contract a gallery view model fulfils on top of GalleryPresenter: paged loading per
 * tab, media selection and UI state streams. The companion builds the tab titles from string
 * resources and filters them by the gallery show mode, so allTitles and getTabs return the same
 * list. State is exposed both as Rx BehaviorSubjects, which hand their latest value to each new
 * subscriber, and as LiveData.
 */
package com.weldelix.gallery.eeyeful

import androidx.lifecycle.LiveData
import com.taltalia.myeditor.R
import com.weldelix.common.util.app
import com.weldelix.gallery.GalleryClient
import com.weldelix.gallery.eeyeful.domain.GalleryPresenter
import com.weldelix.gallery.eeyeful.model.MediaType2
import com.weldelix.gallery.eeyeful.model.SearchTextInfo
import com.weldelix.gallery.eeyeful.model.TabType
import com.weldelix.gallery.model.MediaModel
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable

interface EeyefulViewModelDelegate : GalleryPresenter {

    /**
     * order, viewWidth and viewHeight are var, so they can be changed after an item is built;
     * duration and clarity default to an empty string but still accept null.
     */
    data class DataVO(
        val type: MediaType2,
        val coverUrl: String,
        val realUrl: String,
        val aspectRatio: Float,
        var order: Int,
        val duration: String? = "",
        val clarity: String? = "",
        var viewWidth: Int? = null,
        var viewHeight: Int? = null
    )

    enum class ScrollEdge {
        Start, End
    }

    data class TitleVO(val subType: TabType, val name: String)

    fun setSelectedTab(tab: Int)
    fun loadPage(tabType: TabType, page: Int)
    fun loadPageAndReset(tabType: TabType, page: Int, reset: Boolean)
    fun requestData(tabType: TabType): Observable<List<DataVO>>

    companion object tabsHolder {
        /**
         * Built once, when the companion is first used, so the resource strings are read at that
         * point; filtering keeps this Video, Photo, Purchased order.
         */
        private val titles = listOf(
            TitleVO(
                TabType.Video,
                app.resources.getString(R.string.xy_eeyeful_video)
            ),
            TitleVO(
                TabType.Photo,
                app.resources.getString(R.string.xy_eeyeful_photo)
            ),
            TitleVO(
                TabType.Purchased,
                app.resources.getString(R.string.xy_eeyeful_purchase)
            )
        )

        /** The tabs the current show mode allows (the pager and the title bar index this list). */
        fun allTitles(): List<TitleVO> = filterTitles()

        fun getTabs(): List<TitleVO> = filterTitles()

        fun filterTitles(): List<TitleVO> {
            // showMode is read on every call, so the list can differ between calls.
            val showMode = GalleryClient.getInstance().gallerySettings.showMode
            // 0: all tabs, 1: video tabs, 2: photo tabs; purchased is always shown
            return titles.filter {
                // Example: with showMode 1 the result is [Video, Purchased], so index 1 is
                // Purchased.
                when (showMode) {
                    0 -> true
                    1 -> {
                        (it.subType == TabType.Video
                                || it.subType == TabType.Purchased)
                    }
                    2 -> {
                        (it.subType == TabType.Photo
                                || it.subType == TabType.Purchased)
                    }
                    else -> throw IllegalStateException("not support")
                }
            }
        }
    }

    val loadingState: BehaviorSubject<Boolean>

    val pageCount: BehaviorSubject<Int>

    val selectedMedia: BehaviorSubject<MediaModel>

    val mediaChanges: LiveData<MediaModel>

    val tabPosition: LiveData<Int>

    val scrollEdge: LiveData<ScrollEdge>

    val itemEvents: BehaviorSubject<SearchTextInfo>

    fun refresh()

}
